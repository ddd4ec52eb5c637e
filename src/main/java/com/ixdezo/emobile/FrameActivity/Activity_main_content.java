/*
 * Shows the detail screen for one dish, taken from a FOODS object passed in the intent under
 * "buy": a picture carousel, the owner's profile, service flags, a booking footer and a paged
 * comment list. onCreate binds the views and registers this activity as FoodModel's response
 * listener, then checkInitData gates everything on that extra; initView fills the views and starts
 * the first comment fetch. FoodModel answers come back through OnMessageResponse, which routes
 * them by URL suffix either to the like icon or to the comment list. The follow state lives in
 * isfollow, which an asynchronous relation lookup fills and the attention label's click handler
 * reads.
 */
package com.ixdezo.emobile.FrameActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lightsky.infiniteindicator.InfiniteIndicator;
import cn.lightsky.infiniteindicator.page.OnPageClickListener;
import cn.lightsky.infiniteindicator.page.Page;

import com.ZalteZa.Utils.Utils;
import com.ZalteZa.model.BusinessResponse;
import com.arrownock.social.IAnSocialCallback;
import com.ixdezo.emobile.Adapter.Adapter_Labol;
import com.ixdezo.emobile.Adapter.F8_ReviewAdapter;
import com.ixdezo.emobile.Model.FoodModel;
import com.ixdezo.emobile.Protocol.FOODS;
import com.ixdezo.emobile.Protocol.commentlistResponse;
import com.ixdezo.emobile.Utils.ToastUtils;
import com.ixdezo.emobile.View.CircleImageView;
import com.ixdezo.emobile.View.MyScrollView;
import com.ixdezo.emobile.View.Popup_Share;
import com.ixdezo.emobile.View.View_Button_ImageButton_ImageButton;
import com.ixdezo.emobile.View.View_image_text_imageText;
import com.ixdezo.emobile.tool.UILoader;
import com.ixdezo.emobile.wxapi.WXEntryActivity;
import com.velrivex.controller.IMManager;
import com.velrivex.controller.UserManager;
import com.velrivex.imwall.ChatActivity;
import com.velrivex.imwall.ImagePagerActivity;
import com.velrivex.model.Chat;
import com.velrivex.model.Users;
import com.velrivex.util.ImageLoaders;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListViews;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as page listener and page-click listener for the carousel, as the BusinessResponse sink
 * for FoodModel, as a scroll listener, and as the XListViews listener that drives pull-to-refresh
 * and load-more of comments.
 */
@SuppressLint("NewApi")
public class Activity_main_content extends Activity implements ViewPager.OnPageChangeListener, OnPageClickListener,
        BusinessResponse, MyScrollView.OnScrollListener,IXListViewListener {

    @ViewInject(R.id.vbii_title_bar)
    private View_Button_ImageButton_ImageButton vbii_title_bar;
    private View view;
    @ViewInject(R.id.infinite_anim_circle)
    private InfiniteIndicator infinite_anim_circle;
    @ViewInject(R.id.scrollView)
    private MyScrollView scrollView;
    @ViewInject(R.id.activity_details_info_title)
    private LinearLayout activity_details_info_title;
    @ViewInject(R.id.commentlist)
    private XListViews commentlist;
    @ViewInject(R.id.include_img_eat)
    private ImageView include_img_eat;
    @ViewInject(R.id.include_tv_eat)
    private TextView include_tv_eat;
    @ViewInject(R.id.include_img_get)
    private ImageView include_img_get;
    @ViewInject(R.id.include_tv_get)
    private TextView include_tv_get;
    @ViewInject(R.id.include_img_send)
    private ImageView include_img_send;
    @ViewInject(R.id.include_tv_send)
    private TextView include_tv_send;
    @ViewInject(R.id.rv_labol)
    private RecyclerView rv_labol;
    @ViewInject(R.id.include_tv_name)
    private TextView include_tv_name;
    @ViewInject(R.id.include_iv_icon)
    private CircleImageView include_iv_icon;
    @ViewInject(R.id.tv_signature)
    private TextView tv_signature;
    @ViewInject(R.id.tv_age)
    private TextView tv_age;
    @ViewInject(R.id.tv_menu_note)
    private TextView tv_menu_note;
    @ViewInject(R.id.viti_time)
    private View_image_text_imageText viti_time;
    @ViewInject(R.id.viti_location)
    private View_image_text_imageText viti_location;
    @ViewInject(R.id.viti_price)
    private View_image_text_imageText viti_price;
    @ViewInject(R.id.tv_good_comment)
    private TextView tv_good_comment;
    @ViewInject(R.id.tv_foot)
    private TextView tv_foot;
    @ViewInject(R.id.tv_attention)
    private TextView tv_attention;


    /**
     * Labels for the horizontal RecyclerView; initContent_One fills it with the dish note as its
     * only entry.
     */
    private List<String> list_labol;
    private Adapter_Labol adapter_Labol;
    private Context context;
    /**
     * The dish on show, assigned once in checkInitData and dereferenced by nearly every handler;
     * if the extra is missing it stays null and initView never runs.
     */
    private FOODS data;
    private Popup_Share popop_share;
    /**
     * Network model for likes and comments; its answers reach OnMessageResponse because onCreate
     * registers this activity as its listener.
     */
    private FoodModel trandsModel;
    /**
     * Created on the first comment response and only refreshed after that.
     */
    private F8_ReviewAdapter mListAdapter;
    /**
     * Whether the current user follows the dish owner. It stays false until the relation lookup in
     * initContent_One answers, and it flips only when a follow or unfollow call reports success.
     */
    private boolean isfollow=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_content);
        // Binding must come first, because every @ViewInject field is null until inject returns,
        // and tv_attention is used two lines later.
        ViewUtils.inject(this);
        context = this;
        trandsModel=new FoodModel(context);
        // Registering here, before initView fires any request, makes sure that no like or comment
        // response goes undelivered.
        trandsModel.addResponseListener(this);
        Drawable drawable = getResources().getDrawable(
                R.drawable.guanzhu_zhuye_xhdpi);
        // Default follow icon, drawn above the label text; the relation lookup may swap it later.
        tv_attention.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawable,null,null);
        checkInitData();
    }

    /**
     * Needs a FOODS serializable under "buy". Without it only a toast appears: no views are
     * filled, no listeners are set and data stays null.
     */
    private void checkInitData() {
        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("buy")) {
            data = (FOODS) getIntent().getExtras().getSerializable("buy");
            initView();
        } else {
            ToastUtils.showLong("获取数据失败");
        }

    }

    private void initView() {
        // Each of these three methods dereferences data, data.user or data.pics, so they can run
        // only after checkInitData has assigned data.
        setAutoViewPager();
        initContent_One();
        initComment();
        vbii_title_bar.setBt_left_text(" ");
        vbii_title_bar.setBt_title_text("美食详情");
        vbii_title_bar.setIb_right_one_ImageDrawable(R.drawable.fenxiang_xhdpi);
        // An is_praise value of 1 shows the already-liked icon; any other value shows the plain
        // one.
        if(data.is_praise==1){
            vbii_title_bar.setIb_right_two_ImageDrawable(R.drawable.xiangchi_yitianjia_xhdpi);
        }else{
            vbii_title_bar.setIb_right_two_ImageDrawable(R.drawable.xiangchi_xhdpi);
        }
        
        vbii_title_bar.setAllOnclick(new View_Button_ImageButton_ImageButton.AllOnclick() {

            @Override
            public void onRightTwoClick(View v) {
                if(data!=null){
                    if (data.is_praise == 1) {
                        ToastUtils.showShort("取消想吃");
                        trandsModel.delLike(String.valueOf(data.id));
                    }else{
                        ToastUtils.showShort("想吃");
                        trandsModel.addLike(String.valueOf(data.id));
                    }
                }else{
                    ToastUtils.showLong("数据有误");
                }
            }

            @Override
            public void onRightOneClick(View v) {
                if (data == null) {
                    ToastUtils.showShort("分享数据有误");
                    return;
                }

                // The share screen gets the dish title as content and the dish id as a string
                // under "share_circle_id".
                Intent i = new Intent(Activity_main_content.this, WXEntryActivity.class);
                i.putExtra("is_sharetrends", true);
                i.putExtra("share_content", data.title);
                i.putExtra("share_circle_id", String.valueOf(data.id));
                startActivity(i);
                // Slides the share screen in from the bottom rather than using the default
                // transition.
                overridePendingTransition(R.anim.push_buttom_in,
                        R.anim.push_buttom_out);
            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
        // Runs on every global layout pass and passes the current scroll offset to onTheScroll.
        // The scroll view's own listener below does the same clamping while the user scrolls.
        findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        int y = scrollView.getScrollY();
                        onTheScroll(y);
                    }
                });
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onTheScroll(int scrollY) {
                scrollY = Math.max(scrollY, activity_details_info_title.getTop());
            }
        });
    }

    /**
     * Turns on pull-to-refresh and load-more with list id 0, then requests the first comment page
     * for this owner and dish. The results arrive in OnMessageResponse under /comment/foodlist.
     */
    private void initComment() {
        commentlist.setXListViewListener(this, 0);
        commentlist.setPullLoadEnable(true);
        commentlist.setPullRefreshEnable(true);

        trandsModel.fetchCommentPre(data.user.uid,data.id);
    }

    private void initContent_One() {
        list_labol = new ArrayList<String>();
        list_labol.add(data.note);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_labol.setLayoutManager(linearLayoutManager);
        adapter_Labol = new Adapter_Labol(this, list_labol);
        rv_labol.setAdapter(adapter_Labol);
        adapter_Labol
                .setOnItemClickLitener(new Adapter_Labol.OnItemClickLitener() {

                    @Override
                    public void onItemClick(View view, int position) {

                    }
                });

        // The server codes gender 1 male, 2 female: 2 gets the girl icon and colour; every other
        // value, including 0 (not given), gets the boy style.
        if (data.user.gender == 2) {
            Drawable drawable = getResources().getDrawable(R.drawable.gril_icon);
            tv_age.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable,
                    null, null, null);
            tv_age.setBackgroundResource(R.color.them_girl);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.boy_icon);
            tv_age.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable,
                    null, null, null);
            tv_age.setBackgroundResource(R.color.them_boy);
        }
        tv_age.setText(data.user.brief);
        tv_menu_note.setText(data.title);
        viti_time.setLeftSrc(getResources().getDrawable(R.drawable.shijian_xhdpi));
        // The time row shows data.time as is; the booking footer below parses the same string
        // again.
        viti_time.setTv_titleText_left(data.time);
        viti_time.setTv_titleText_left_Visibility(View.VISIBLE);
        viti_time.setTv_titleText_center_Visibility(View.GONE);
        viti_time.setTv_titleText_Right("");
        viti_location.setLeftSrc(getResources().getDrawable(R.drawable.dizhi_xhdpi));
        viti_location.setTv_titleText_left(data.user.location.name);
        viti_location.setTv_titleText_left_Visibility(View.VISIBLE);
        viti_location.setTv_titleText_center_Visibility(View.GONE);
        // The right-hand text acts as a button that opens the map for this dish.
        viti_location.setTv_titleText_Right("地图");
        viti_location.setTitleBarAllClickListener(new View_image_text_imageText.TitleBarAllClickListener() {
            @Override
            public void tv_right(View v) {
                // The whole dish goes to the map screen under "map", so the map screen reads its
                // location from the same object.
                Intent i = new Intent(Activity_main_content.this,addressMapActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("map", data);
                i.putExtras(b);
                startActivity(i);
            }
            
            @Override
            public void ib_right(View v) {
                
            }
            
            @Override
            public void ib_left(View v) {
                
            }
        });
        viti_price.setLeftSrc(getResources().getDrawable(R.drawable.jiage_xhdpi));
        // Appends the per-portion unit to the raw price, so a price of 25 shows as "25元/份".
        viti_price.setTv_titleText_left(data.price + "元/"+"份");
        viti_price.setTv_titleText_left_Visibility(View.VISIBLE);
        viti_price.setTv_titleText_center_Visibility(View.GONE);
        viti_price.setTv_titleText_Color(getResources().getColor(R.color.red));
        viti_price.setTv_titleText_Right_Visibility(View.GONE);
        viti_price.setLineVisibility(View.GONE);
        // A trailing space is added to the good-comment count before it is displayed.
        tv_good_comment.setText(data.good_comment + " ");
        // Each of the three service flags treats 0 as unavailable and any other value as
        // available. The delivery case also prints data.send_fee in its label.
        if (data.is_toeat == 0) {
            include_tv_eat.setText("不可家宴");
            include_img_eat.setImageResource(R.drawable.hj_kitchen_detail_home_eat_nol);
        } else {
            include_tv_eat.setText("可家宴");
            include_img_eat.setImageResource(R.drawable.hj_kitchen_detail_home_eat_sel);
        }
        if (data.is_desirable == 0) {
            include_tv_get.setText("不可自取");
            include_img_get.setImageResource(R.drawable.hj_kitchen_detail_get_nol);
        } else {
            include_tv_get.setText("可自取");
            include_img_get.setImageResource(R.drawable.hj_kitchen_detail_get_sel);
        }
        if (data.is_cansend == 0) {
            include_tv_send.setText("不可外送");
            include_img_send.setImageResource(R.drawable.hj_kitchen_detail_send_nol);
        } else {
            include_tv_send.setText("外送费:" + data.send_fee);
            include_img_send.setImageResource(R.drawable.hj_kitchen_detail_send_sel);
        }
        include_tv_name.setText(data.user.nickname);
        // Loads the owner's avatar thumbnail into the circular icon, with friend_default as the
        // placeholder.
        ImageLoaders.getInstance(this).DisplayImage(data.user.avatar.thumb,
                include_iv_icon, R.drawable.friend_default, true);
        tv_signature.setText(data.user.signature);

        // An is_book value of 0 disables booking outright. Any other value makes the footer depend
        // on the current hour compared with the closing hour parsed from data.time.
        if(data.is_book==0){
            tv_foot.setBackgroundColor(getResources().getColor(R.color.them_color_text));
            tv_foot.setText("休息中");
            tv_foot.setClickable(false);
        }else{
            System.out.println("data.time"+data.time);
            // The string must have more than five characters, so a null or short time string skips
            // the check and leaves the footer as laid out.
            if(data.time!=null&&data.time.length()>5){
                // the closing hour follows the "-" in the service time
                int end=data.time.trim().indexOf("-");
                System.out.println("end"+end);
                if(end!=-1){
                    // For "10:00-22:00" the dash is at index 5, so indices 6 and 7 give "22". Two
                    // characters must follow the dash for this substring to succeed.
                    String str=data.time.trim().substring(end+1, end+3);
                    System.out.println("str"+str);
                    // A non-numeric hour leaves the footer as laid out.
                    if(Utils.isNumber(str)){
                        int suviceTime=Integer.parseInt(str);
                        
                        Time t=new Time();
                        t.setToNow(); // 取得系统时间。
                        int curryTime=t.hour; // 0-23
                        System.out.println("suviceTime"+suviceTime+"curryTime"+curryTime);
                        // Only whole hours are compared. With a closing hour of 22, booking stays
                        // open at 22:59 (22-22=0) but closes at 23:00 (22-23=-1).
                        if(suviceTime-curryTime>=0){
                            tv_foot.setBackgroundColor(getResources().getColor(R.color.them_color));
                            tv_foot.setText("马上预定");
                            tv_foot.setClickable(true);
                        }else{
                            tv_foot.setBackgroundColor(getResources().getColor(R.color.them_color_text));
                            tv_foot.setText("不在服务时间");
                            tv_foot.setClickable(false);
                        }
                    }
                }
            }
        }
        // Looks the owner up by client id in the local user cache. On a hit the relation is asked
        // for at once; on a miss the user is fetched first and then asked for. Both branches apply
        // the same update.
        if(UserManager.getInstance(Activity_main_content.this).getUserByClientId(data.user.cid)!=null){
            Users user=UserManager.getInstance(Activity_main_content.this).getUserByClientId(data.user.cid);
            UserManager.getInstance(Activity_main_content.this).IsFollowers(user.userId,
                    new IAnSocialCallback() {
                        @Override
                        public void onFailure(JSONObject arg0) {  
                        }
                        @Override
                        public void onSuccess(JSONObject jo) {
                            try {
                                // The answer is read as response.relations mapping the owner's
                                // userId to a relation word. "following" sets isfollow and shows
                                // the unfollow icon and label. A missing key throws JSONException,
                                // which is printed, and the default icon stays.
                                JSONObject response= jo.getJSONObject("response");
                                JSONObject json=response.getJSONObject("relations");
                                String is=json.getString(user.userId);
                                if(is!=null){
                                    if(is.equals("following")){
                                        isfollow=true;
                                        Drawable d = getResources().getDrawable(
                                                R.drawable.quxiaoguanzhu_zhuye_xhdpi);
                                        tv_attention.setCompoundDrawablesRelativeWithIntrinsicBounds(null,d,null,null);
                                         tv_attention.setText("取消关注");
                                    }else{
                                        isfollow=false;
                                        Drawable d = getResources().getDrawable(
                                                R.drawable.guanzhu_zhuye_xhdpi);
                                        tv_attention.setCompoundDrawablesRelativeWithIntrinsicBounds(null,d,null,null);
                                    }
                                }else{
                                    Drawable guanzhu_d = getResources().getDrawable(
                                            R.drawable.guanzhu_zhuye_xhdpi);
                                    tv_attention.setCompoundDrawablesRelativeWithIntrinsicBounds(null,guanzhu_d,null,null);
                                }
                                System.out.println("什么关系"+is);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }else{
            System.out.println("没有保存user");
            UserManager.getInstance(Activity_main_content.this).fetchSIngleUserDataByClientId(data.user.cid,
                    new UserManager.FetchSingleUserCallback() {

                        @Override
                        public void onFinish(Users users) {
                            // Same relation request as the cached branch, made with the user
                            // returned by the fetch.
                            UserManager.getInstance(Activity_main_content.this).IsFollowers(users.userId,
                                    new IAnSocialCallback() {
                                        @Override
                                        public void onFailure(JSONObject arg0) {  
                                        }
                                        @Override
                                        public void onSuccess(JSONObject jo) {
                                            try {
                                                JSONObject response= jo.getJSONObject("response");
                                                JSONObject json=response.getJSONObject("relations");
                                                String is=json.getString(users.userId);
                                                if(is!=null){
                                                    if(is.equals("following")){
                                                        System.out.println("elsenone");
                                                        isfollow=true;
                                                        Drawable d = getResources().getDrawable(
                                                                R.drawable.quxiaoguanzhu_zhuye_xhdpi);
                                                        tv_attention.setCompoundDrawablesRelativeWithIntrinsicBounds(null,d,null,null);
                                                        tv_attention.setText("取消关注");
                                                    }else{
                                                        System.out.println("none");
                                                        isfollow=false;
                                                        Drawable d = getResources().getDrawable(
                                                                R.drawable.guanzhu_zhuye_xhdpi);
                                                        tv_attention.setCompoundDrawablesRelativeWithIntrinsicBounds(null,d,null,null);
                                                    }
                                                }else{
                                                    Drawable d = getResources().getDrawable(
                                                            R.drawable.guanzhu_zhuye_xhdpi);
                                                    tv_attention.setCompoundDrawablesRelativeWithIntrinsicBounds(null,d,null,null);
                                                }
                                                System.out.println("什么关系"+is);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            
                                            
                                        }
                                    });
                        }
                    });
        }
        
    }

    /**
     * ImagePagerActivity receives the full URL list and the index to open first.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(Activity_main_content.this,
                ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Builds one carousel page per picture, tagged "A0", "A1" and so on, with this activity as the
     * click listener. An empty pics list adds no pages.
     */
    private void setAutoViewPager() {
        ArrayList<Page> pageViews = new ArrayList<Page>();
        for (int i = 0; i < data.pics.size(); i++) {
            pageViews.add(new Page("A" + i, data.pics.get(i).path,
                    Activity_main_content.this));
        }
        infinite_anim_circle.setImageLoader(new UILoader());
        infinite_anim_circle.addPages(pageViews);
        infinite_anim_circle
                .setPosition(InfiniteIndicator.IndicatorPosition.Center_Bottom);
        infinite_anim_circle.setOnPageChangeListener(this);
    }

    @Override
    public void onPageClick(int position, Page page) {
        // Rebuilds the path list in the same order as the carousel pages, so the tapped position
        // indexes both lists alike.
        if (data.pics.size() > 0) {
            ArrayList<String> urls = new ArrayList<String>();
            for (int i = 0; i < data.pics.size(); i++) {
                urls.add(data.pics.get(i).path);
            }
            imageBrower(position, urls);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onTheScroll(int scrollY) {
        scrollY = Math.max(scrollY, activity_details_info_title.getTop());
    }

    /**
     * Only the foot, home page, icon, contact and attention ids have cases. Name, age and
     * signature are bound too but match no case, so tapping them does nothing.
     */
    @OnClick({R.id.tv_contact, R.id.tv_foot, R.id.include_tv_name, R.id.tv_age, R.id.tv_home_page, R.id.tv_signature, R.id.tv_attention, R.id.iv_icon})
    private void onTheClick(View v) {
        switch (v.getId()) {
            case R.id.tv_foot:
                Intent i = new Intent(Activity_main_content.this,
                        SendOrderActivity.class);
                Bundle b = new Bundle();
                // SendOrderActivity receives the whole dish under "sendorder".
                b.putSerializable("sendorder", data);
                i.putExtras(b);
                startActivity(i);
                ToastUtils.showShort("马上预订");
                break;
            // There is no break here: the home page label falls through to the icon case, so both
            // open the owner's home page.
            case R.id.tv_home_page:

            case R.id.iv_icon:
                ToNextActivity();
                break;
            case R.id.tv_contact:
                ConnectMe();
                break;
            case R.id.tv_attention:
                AddAttention();
                break;
        }
    }

    /**
     * Passes the owner under "user" when data is set; otherwise the home page starts with no
     * extras.
     */
    private void ToNextActivity() {

        Intent i = new Intent(Activity_main_content.this,
                Activity_home_page.class);
        Bundle b = new Bundle();
        if (data != null) {
            b.putSerializable("user", data.user);
            i.putExtras(b);
        }
        startActivity(i);
    }

    private void ConnectMe() {
        // Chat is offered only when the owner is someone else. If the owner's client id equals the
        // current user's, a not-connect message is shown instead.
        if (!data.user.cid.equals(UserManager.getInstance(this).getCurrentUser().clientId)) {
            // Requests the owner's profile, adds a chat for the owner's client id, and announces
            // the chat change before ChatActivity opens with that chat.
            UserManager.getInstance(this).fetchUserDataByClientId(data.user.cid);
            Chat chat = IMManager.getInstance(this).addChat(data.user.cid);
            System.out.println("chat" + chat);
            IMManager.getInstance(this).notifyChatUpdated();
            Intent i = new Intent(this, ChatActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("chat", chat);
            i.putExtras(b);
            startActivity(i);
        } else
            Toast.makeText(
                    this,
                    getResources().getString(R.string.circle_not_connect), 1000)
                    .show();
    }

    /** The owner may not be cached yet, so it is fetched first. */
    private void AddAttention() {
        // The fetched user is handed to the overload, which uses isfollow to choose between follow
        // and unfollow.
        UserManager.getInstance(this).fetchSIngleUserDataByClientId(data.user.cid,
                new UserManager.FetchSingleUserCallback() {
                    @Override
                    public void onFinish(Users user) {
                        AddAttention(user);
                    }
                });
    }

    /**
     * The action mirrors the last known relation. When isOK is false, isfollow, the icon and the
     * label all keep their old values.
     */
    private void AddAttention(Users user) {
        final Users currentuser = UserManager.getInstance(this).getCurrentUser();
        if(isfollow){
            UserManager.getInstance(this).deleteFriend(currentuser, user,
                    new UserManager.AddFriendCallback() {
                        @Override
                        public void onFinish(boolean isOK) {
                            if (isOK) {
                                isfollow=false;
                                Drawable d = getResources().getDrawable(
                                        R.drawable.guanzhu_zhuye_xhdpi);
                                tv_attention.setCompoundDrawablesRelativeWithIntrinsicBounds(null,d,null,null);
                                // After unfollowing, the label and icon return to the add-follow
                                // state, so the next tap follows again.
                                tv_attention.setText("添加关注");
                                ToastUtils.showShort("取消关注成功");
                            }
                        }
                    });
        }else{
            UserManager.getInstance(this).addFriend(currentuser, user,
                    new UserManager.AddFriendCallback() {
                        @Override
                        public void onFinish(boolean isOK) {
                            if (isOK) {
                                isfollow=true;
                                ToastUtils.showShort("添加关注成功");
                                // After following, the label and icon switch to the unfollow
                                // state, so the next tap removes the follow.
                                tv_attention.setText("取消关注");
                                Drawable d = getResources().getDrawable(
                                        R.drawable.quxiaoguanzhu_zhuye_xhdpi);
                                tv_attention.setCompoundDrawablesRelativeWithIntrinsicBounds(null,d,null,null);
                            }
                        }
                    });
        }
       
    }

    /**
     * Routes FoodModel answers by URL suffix: the praise responses set data.is_praise and the like
     * icon, and the comment response updates the list. Other suffixes are ignored.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        if (url.endsWith("/foods/add-praise")) {
            data.is_praise = 1;
            vbii_title_bar.setIb_right_two_ImageDrawable(R.drawable.xiangchi_yitianjia_xhdpi);
        } else if (url.endsWith("/foods/del-praise")) {
            data.is_praise = 0;
            vbii_title_bar.setIb_right_two_ImageDrawable(R.drawable.xiangchi_xhdpi);
        }else if(url.endsWith("/comment/foodlist")){
            // Stops both the refresh and load-more indicators first, whichever of the two started
            // this request.
            commentlist.stopRefresh();
            commentlist.stopLoadMore();
            if (url.endsWith("/comment/foodlist")) {
                // The adapter is built over the model's publicDataList on the first page. Later
                // responses only call notifyDataSetChanged, so the adapter keeps the list
                // reference it got first.
                if (mListAdapter == null) {
                    mListAdapter = new F8_ReviewAdapter(this,trandsModel.publicDataList);
                    commentlist.setAdapter(mListAdapter);
                } else {
                    mListAdapter.notifyDataSetChanged();
                }
                // The raw JSON is parsed here only for its more flag; the comments shown come from
                // the model's list.
                commentlistResponse response=new commentlistResponse();
                response.fromJson(jo);
                // more == 0 means the server has no further pages, so pull-to-load is switched
                // off; a later page with more switches it back on.
                if(response.more==0){
                    commentlist.stopLoadMore();
                    commentlist.setPullLoadEnable(false);
                } else {
                    commentlist.setPullLoadEnable(true);
                }
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // A refresh asks again for the first page for this owner and dish, and the answer is
        // handled in OnMessageResponse.
        trandsModel.fetchCommentPre(data.user.uid,data.id);
    }

    @Override
    public void onLoadMore(int id) {
        // Asks the model for the page after those already loaded. This stops being reachable once
        // a response reports more as 0 and load-more is switched off.
        trandsModel.fetchNext(data.user.uid,data.id);
    }

}
