/*
 * Shows a food feed in a pull-to-refresh list. A cached page appears at once, then the first page
 * is fetched through FoodModel. Every fetch result arrives in OnMessageResponse, which stops the
 * list's indicators, builds or refreshes the adapter and decides whether further pages may be
 * loaded. Pull-down asks for the first page again, pull-up asks for the next one, and tapping an
 * item opens the detail screen with that food object. When a fetch returns nothing and no items
 * are held, a tappable empty image replaces the list and retries the first page.
 */
package com.ixdezo.emobile.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ZalteZa.model.BusinessResponse;
import com.ixdezo.emobile.Adapter.Adapter_Main;
import com.ixdezo.emobile.FrameActivity.Activity_main_content;
import com.ixdezo.emobile.Model.FoodModel;
import com.ixdezo.emobile.Protocol.trandslistResponse;
import com.ixdezo.emobile.Utils.ScreenUtil;
import com.ixdezo.emobile.Utils.ToastUtils;
import com.ixdezo.emobile.View.Popup_Conditions;
import com.ixdezo.emobile.View.View_image_text_imageText;
import com.ixdezo.emobile.tool.LocationManager;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyerFragment extends Fragment implements BusinessResponse,
        IXListViewListener {
    private View view;
    private Adapter_Main adapter_Main;

    @ViewInject(R.id.title_bar)
    private View_image_text_imageText title_bar;
    @ViewInject(R.id.e0_empty_view)
    ImageView mEmptyView;

    private FoodModel trandsModel;
    @ViewInject(R.id.listView1)
    XListView xList;
    private Context context;
    private Popup_Conditions popup_Conditions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main, parent, false);
        // Fills the @ViewInject fields from the inflated view; initView uses them, so this has to
        // run first or they stay null.
        ViewUtils.inject(this, view);
        context = getActivity();
        // Where the device is: the feed's distances and the city in the title bar read it.
        new LocationManager(context).refreshLocation();
        trandsModel = new FoodModel(context);
        // Registers this fragment so the results of FoodModel's fetches come back through
        // OnMessageResponse.
        trandsModel.addResponseListener(this);
        initView();
        return view;
    }

    private void initView() {
        mEmptyView.setVisibility(View.GONE);
        title_bar.setTv_titleText(getString(com.wq.photo.R.string.app_name));
        title_bar.setLeftSrc(getResources().getDrawable(
                R.drawable.dizhi_xhdpi));
        title_bar.setTv_titleText_left_Visibility(View.VISIBLE);
        title_bar.setTv_titleText_left(LocationManager.getCityName());
        mEmptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tapping the empty image retries the same first-page fetch that pull-down uses.
                trandsModel.fetchPreFoodList(null, -1, null);

            }
        });
        title_bar
                .setTitleBarAllClickListener(new View_image_text_imageText.TitleBarAllClickListener() {
                    @Override
                    public void tv_right(View v) {
                        popup_Conditions = new Popup_Conditions(context);
                        // Anchors the popup at the top-right of the screen, pushed down by the
                        // status bar height plus 50dp in pixels so it opens below the title bar.
                        popup_Conditions.showAtLocation(
                                v,
                                Gravity.RIGHT | Gravity.TOP,
                                0,
                                ScreenUtil.getStatusHeight(context)
                                        + ScreenUtil.dip2px(context, 50));
                        popup_Conditions
                                .setTheOnItemClickListener(new Popup_Conditions.TheOnItemClickListener() {
                                    @Override
                                    public void onItemClick(int p, String content) {
                                        // Picking a condition only shows its text and closes the
                                        // popup; the feed itself is not changed.
                                        ToastUtils.showShort(content);
                                        popup_Conditions.popupDismiss();
                                    }
                                });
                    }
                    @Override
                    public void ib_right(View v) {
                    }
                    @Override
                    public void ib_left(View v) {
                    }
                });

        xList.setPullRefreshEnable(true);
        xList.setPullLoadEnable(true);
        // The 0 is the id handed back to onRefresh and onLoadMore, and both of those ignore it.
        xList.setXListViewListener(this, 0);

        initListData();

        xList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                Intent i = new Intent(getActivity(),
                        Activity_main_content.class);
                Bundle b = new Bundle();
                // The click position runs one ahead of foodsslist, so p = 1 opens index 0; the
                // chosen item reaches the detail screen as the serializable "buy" extra.
                b.putSerializable("buy", trandsModel.foodsslist.get(p-1));
                i.putExtras(b);
                startActivity(i);
            }
        });

    }

    private void initListData() {
        // Cached items, if there are any, show before the network answers, and the load-more
        // footer stays hidden until a response arrives.
        trandsModel.loadCacheFoodList();
        if (trandsModel.foodsslist != null
                && trandsModel.foodsslist.size() > 0) {
            adapter_Main = new Adapter_Main(context,
                    trandsModel.foodsslist);
            xList.setAdapter(adapter_Main);
            xList.loadMoreHide();
        }
        // Runs whether or not the cache had data, so a fresh first page always follows the cached
        // one.
        trandsModel.fetchPreFoodList(null, -1, null);
    }

    @Override
    public void onRefresh(int id) {
        trandsModel.fetchPreFoodList(null, -1, null);
    }

    @Override
    public void onLoadMore(int id) {
        trandsModel.fetchNextFoodList(null, -1, null);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Both indicators are stopped, because either a refresh or a load-more may have started
        // this request.
        xList.stopRefresh();
        xList.stopLoadMore();

        if (jo != null) {
            xList.loadMoreShow();
            mEmptyView.setVisibility(View.GONE);
            xList.setVisibility(View.VISIBLE);
            // The adapter is created on the first successful response when the cache did not
            // create it; later responses only ask it to redraw.
            if (adapter_Main == null) {
                adapter_Main = new Adapter_Main(getActivity(),
                        trandsModel.foodsslist);
                xList.setAdapter(adapter_Main);
            } else {
                adapter_Main.notifyDataSetChanged();
            }

            trandslistResponse response = new trandslistResponse();
            response.fromJson(jo);
            // A more value of 0 marks the last page, so pull-up loading stays off until a later
            // response reports more pages.
            if (response.more == 0) {// more==0表示已经是最后一页
                xList.stopLoadMore();
                xList.setPullLoadEnable(false);
            } else {
                xList.stopLoadMore();
                xList.setPullLoadEnable(true);
            }
        } else if (trandsModel.foodsslist.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            xList.setVisibility(View.GONE);
        }
    }

}
