/*
 * Lets a user create a new food listing or edit an existing one passed in through the "edit"
 * extra. The flow is that onCreate injects the views, wires a FoodModel that reports back through
 * OnMessageResponse, then runs initView, checkInitData and showPop in that order. Newly picked
 * photos live in the shared static Bimp.tempSelectBitmap and are drawn by GridAdapter, while
 * photos already on an edited listing live in the static editImage list and are drawn by
 * setPhotos. commit (create) and editMenu (save) run the same field checks before calling
 * FoodModel, and a matching response URL closes the screen. onDestroy resets the shared static
 * picker state so the next instance starts empty.
 */
package com.ixdezo.emobile.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.ixdezo.emobile.Model.FoodModel;
import com.ixdezo.emobile.Protocol.FOODS;
import com.ixdezo.emobile.Protocol.USER;
import com.ixdezo.emobile.Utils.ToastUtils;
import com.ixdezo.emobile.View.DoubleDatePickerDialog;
import com.ixdezo.emobile.View.View_Button_ImageButton_ImageButton;
import com.ixdezo.emobile.View.View_image_text_imageText;
import com.ixdezo.emobile.View.View_image_text_imageText.TitleBarAllClickListener;
import com.ixdezo.emobile.View.View_text_edittext_checkbox;
import com.ixdezo.emobile.View.View_text_edittext_checkbox.TitleClickListener;
import com.ixdezo.emobile.View.View_text_edittext_checkbox1;
import com.velrivex.imwall.Utils;
import com.velrivex.view.NoScrollGridView;
import com.velrivex.util.ImageLoaders;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;
import com.king.photo.util.AlbumActivity;
import com.king.photo.util.Bimp;
import com.king.photo.util.FileUtils;
import com.king.photo.util.GalleryActivity;
import com.king.photo.util.ImageItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so that FoodModel can hand the server reply for a create or edit
 * request back to OnMessageResponse.
 */
public class SendCreatMenuActivity extends Activity implements
		BusinessResponse {
	/**
	 * The inner Handler of GridAdapter calls notifyDataSetChanged on this field, so it is assigned
	 * in showPop before update() starts posting messages.
	 */
	GridAdapter adapter;
	SimpleAdapter Simpleadapter;
	/**
	 * Root of the inflated layout, used as the anchor whenever the photo-source popup is shown at
	 * the bottom of the screen.
	 */
	private View parentView;

	/**
	 * Built once in showPop; both getMeitu and the grid's trailing add cell show this same popup.
	 */
	private PopupWindow pop = null;
	private LinearLayout ll_popup;

	@ViewInject(R.id.title_bar)
	private View_Button_ImageButton_ImageButton title_bar;

	@ViewInject(R.id.vitit_time)
	private View_image_text_imageText vitit_time;
	@ViewInject(R.id.vitit_meitu)
	private View_image_text_imageText vitit_meitu;

	@ViewInject(R.id.vtec_ziqu)
	private View_text_edittext_checkbox1 vtec_ziqu;
	@ViewInject(R.id.vtec_yuding)
	private View_text_edittext_checkbox vtec_yuding;
	@ViewInject(R.id.vtec_daochi)
	private View_text_edittext_checkbox1 vtec_daochi;
	@ViewInject(R.id.vtec_waimai)
	private View_text_edittext_checkbox1 vtec_waimai;
	@ViewInject(R.id.vtec_danjia)
	private View_text_edittext_checkbox vtec_danjia;
	@ViewInject(R.id.vtec_dizhi)
	private View_text_edittext_checkbox vtec_dizhi;

	@ViewInject(R.id.ed_introduction)
	private EditText ed_introduction;

	@ViewInject(R.id.bt_commit)
	private Button bt_commit;

	private ListView listView;
	private HorizontalScrollView horizontalScrollView1;
	private LinearLayout photoContainer;
	private AbsListView.LayoutParams layoutParams;
	private NoScrollGridView gdPhotos;
	private EditText appoint_edit_price;
	private TextView top_view_title, top_view_right_text;
	private ImageView top_view_back;
	private Context context;
	/**
	 * Holds the paths of photos already on the listing, in the same order as data.pics, so index i
	 * in both refers to the same photo. initData appends to it and it is static, so onDestroy
	 * clears it.
	 */
	public static ArrayList<String> editImage = new ArrayList<String>();
	private SharedPreferences mShared;
	private SharedPreferences.Editor editor;
	FoodModel foodmodel;
	/**
	 * Listing read from the "edit" extra; it stays null when creating, and editMenu and the photo
	 * delete dialog read it.
	 */
	private FOODS data;
	/**
	 * Set by initData; when true, the back button asks for confirmation instead of closing at
	 * once.
	 */
	private boolean isEdit;
	/**
	 * Comma-separated photo_id values of existing photos the user removed, null until the first
	 * removal; removing ids 12 and then 7 gives "12,7", which editMenu sends with the request.
	 */
	private String del_pic_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(
				R.layout.activity_create_meal_content, null);
		setContentView(parentView);
		// Must run before initView, because it fills the @ViewInject fields such as vitit_time
		// that initView configures.
		ViewUtils.inject(this);
		mShared = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		editor = mShared.edit();
		foodmodel = new FoodModel(this);
		foodmodel.addResponseListener(this);
		context = this;
		// initView has to run before checkInitData, since initData writes into views that initView
		// looks up, such as top_view_right_text and horizontalScrollView1.
		initView();
		checkInitData();
		showPop();
	}

	/**
	 * Edit mode is entered only when the launching intent has extras containing the "edit" key.
	 */
	private void checkInitData() {
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("edit")) {
			data = (FOODS) getIntent().getExtras().getSerializable("edit");
			initData();
		}
	}

	/**
	 * Switches the screen to edit mode by hiding bt_commit and turning the top-right text into the
	 * save action. It copies data.time into the_time so that editMenu's time check passes without
	 * re-picking a slot.
	 */
	private void initData() {
		isEdit = true;
		bt_commit.setVisibility(View.GONE);
		top_view_right_text.setText("保存");
		top_view_right_text.setVisibility(View.VISIBLE);
		the_time = data.time;
		top_view_right_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editMenu();
			}
		});
		top_view_title.setText("修改美食");
		// Copies the paths in order, so index i of editImage matches index i of data.pics for the
		// delete dialog.
		int length = data.pics.size();
		for (int i = 0; i < length; i++) {
			editImage.add(data.pics.get(i).path);
		}
		if (editImage.size() > 0) {
			horizontalScrollView1.setVisibility(View.VISIBLE);
			setPhotos(editImage);
		}
		ed_introduction.setText(data.note);
		vitit_time.setTv_titleText_Right(data.time);
		appoint_edit_price.setText(data.title);
		// A flag equal to 1 ticks the matching row; any other value leaves the checkbox in its
		// default state.
		if(data.is_book==1){
			vtec_yuding.setCb_Checked(true);
		}
		if(data.is_cansend==1){
			vtec_waimai.setCb_Checked(true);
			vtec_waimai.setEt_text(data.send_fee);
		}
		if(data.is_toeat==1){
			vtec_daochi.setCb_Checked(true);
		}
		if(data.is_desirable==1){
			vtec_ziqu.setCb_Checked(true);
		}
		vtec_danjia.setEt_text(data.price);
	}

	/**
	 * Rebuilds the horizontal strip from scratch on each call. It clears it and hides it for a
	 * null or empty list; otherwise it adds a 12dp left spacer, one 68dp-wide image per path with
	 * a 4dp left margin, and a 16dp right spacer. It is called again after each deletion.
	 */
	private void setPhotos(final ArrayList<String> images) {
		photoContainer.removeAllViews();
		photoContainer.setVisibility(View.GONE);
		if (null == images || 0 == images.size()) {
			return;
		}
		photoContainer.setVisibility(View.VISIBLE);
		View leftMargin = new View(this);
		photoContainer.addView(leftMargin, new LinearLayout.LayoutParams(
				Utils.dp2Px(this, 12), LinearLayout.LayoutParams.MATCH_PARENT));
		for (int i = 0, size = images.size(); i < size; i++) {
			ImageView imgPhoto = new ImageView(this);
			imgPhoto.setScaleType(ScaleType.CENTER_CROP);

			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					Utils.dp2Px(this, 68),
					LinearLayout.LayoutParams.MATCH_PARENT);
			llp.leftMargin = Utils.dp2Px(this, 4);
			photoContainer.addView(imgPhoto, llp);
			// Each image keeps its own position. Because setPhotos rebuilds every view after a
			// removal, the positions are renumbered and stay aligned with both lists.
			final int index = i;
			imgPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final MyDialog dialog = new MyDialog(
							SendCreatMenuActivity.this, "是否要删除该图片？");
					dialog.show();
					dialog.positive.setText(R.string.confirm);
					dialog.negative.setText(R.string.cancel);
					dialog.positive.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The first removal starts the list with a bare id, and later removals
							// append ",id".
							if (del_pic_id != null)
								del_pic_id = del_pic_id
										.concat(","
												+ data.pics.get(index).photo_id);
							else
								del_pic_id = data.pics.get(index).photo_id+"";
							// The same index is removed from editImage and data.pics, which keeps
							// the two lists aligned before the strip is redrawn.
							editImage.remove(index);
							data.pics.remove(index);
							setPhotos(editImage);
							dialog.dismiss();
						}
					});
					dialog.negative.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			});
			ImageLoaders.getInstance(this).DisplayImage(images.get(i), imgPhoto,
					null, false);
		}
		View rightMargin = new View(this);
		photoContainer.addView(rightMargin,
				new LinearLayout.LayoutParams(Utils.dp2Px(this, 16),
						LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Looks up the plain views by id and sets the labels, hints and visibility of the injected
	 * custom rows; it depends on ViewUtils.inject having already run.
	 */
	private void initView() {
		gdPhotos = (NoScrollGridView) this.findViewById(R.id.buy_create_grid);
		appoint_edit_price = (EditText) this
				.findViewById(R.id.appoint_edit_price);

		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_right_text = (TextView) findViewById(R.id.top_view_right_text);
		top_view_title = (TextView) findViewById(R.id.top_view_title);
		horizontalScrollView1 = (HorizontalScrollView) this
				.findViewById(R.id.horizontalScrollView1);
		photoContainer = (LinearLayout) this
				.findViewById(R.id.view_post_scrollView);

		top_view_title.setText("发布美食");
		top_view_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// In edit mode the positive button closes the screen and the negative one only
				// dismisses the dialog; when creating, the screen closes straight away.
				if (isEdit) {
					final MyDialog dialog = new MyDialog(
							SendCreatMenuActivity.this, "是否已经保存了美食");
					dialog.show();
					dialog.positive.setText("已保存");
					dialog.negative.setText("未保存");
					dialog.positive.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							finish();
						}
					});
					dialog.negative.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				} else {
					finish();
				}
			}
		});
		vitit_time.setLeftSrc(getResources().getDrawable(R.drawable.shijian_new));
		vitit_time.setTv_titleText_left_Visibility(View.VISIBLE);
		vitit_time.setTv_titleText_center_Visibility(View.GONE);
		vitit_time.setTv_titleText_left("时段");
		vitit_time.setTv_titleText_Right("点击选择");
		// Only the right-hand text of the time row reacts, by opening the slot picker; the two
		// image-button callbacks do nothing.
		vitit_time
				.setTitleBarAllClickListener(new TitleBarAllClickListener() {

					@Override
					public void tv_right(View v) {
						getTime();
					}

					@Override
					public void ib_right(View v) {

					}

					@Override
					public void ib_left(View v) {

					}
				});
		vitit_meitu.setLeftSrc(getResources().getDrawable(R.drawable.meishi));
		vitit_meitu.setTv_titleText_left_Visibility(View.VISIBLE);
		vitit_meitu.setTv_titleText_center_Visibility(View.GONE);
		vitit_meitu.setTv_titleText_left("美食美图");
		vitit_meitu.setTv_titleText_Right("点击选择");
		vitit_meitu.setLineVisibility(View.GONE);
		vitit_meitu
				.setTitleBarAllClickListener(new TitleBarAllClickListener() {

					@Override
					public void tv_right(View v) {
						getMeitu();
					}

					@Override
					public void ib_right(View v) {

					}

					@Override
					public void ib_left(View v) {

					}
				});
		vtec_ziqu.setTv_titleText("自取");
		vtec_ziqu.setEt_visibility(View.GONE);
		vtec_yuding.setTv_titleText("正常接单");
		vtec_yuding.setTv_leftvisibility(View.VISIBLE);
		vtec_yuding.setTv_titleleftText("勾选即可接单,若不接单就不勾选");
		vtec_yuding.setEt_visibility(View.GONE);
		vtec_daochi.setTv_titleText("家宴");
		vtec_daochi.setEt_visibility(View.GONE);
		vtec_waimai.setTv_titleText("外卖");
		vtec_waimai.setEt_hint_text("外卖费(元)");
		vtec_danjia.setTv_titleText("单价/份");
		vtec_danjia.setEt_hint_text("填写单价(元)");
		vtec_danjia.setCb_visibility(View.GONE);
		vtec_danjia.setLineVisibility(View.GONE);
		vtec_dizhi.setTv_titleText("用餐地址");
		vtec_dizhi.setEt_visibility(View.GONE);
		vtec_dizhi.setTv_rightvisibility(View.VISIBLE);
		vtec_dizhi.setCb_visibility(View.GONE);
		// Reads the stored user JSON to show the location name in the address row; a parse failure
		// is printed and the row keeps its default text.
		String userStr = mShared.getString("user", "");
		if (userStr != null) {
			try {
				JSONObject userJson = new JSONObject(userStr);
				USER user = new USER();
				user.fromJson(userJson);
				vtec_dizhi.setTv_titlerightText(user.location.name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		vtec_dizhi.setTitleClickListener(new TitleClickListener() {

			@Override
			public void tv_right(View v) {
				// The address row cannot be edited here; tapping it only shows a toast.
				ToastUtils.showLong("返回我的美食界面,修改地址");
			}
		});
	}

	/**
	 * Builds the photo-source popup with camera, album and cancel buttons. Each button and the
	 * background dismisses it and clears the slide-in animation on ll_popup. It also attaches
	 * GridAdapter to the photo grid.
	 */
	private void showPop() {
		pop = new PopupWindow(this);

		View view = getLayoutInflater().inflate(R.layout.item_popupwindow,
				null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);

		// A background drawable is set along with focusable and outside-touchable so that a tap
		// outside the popup closes it.
		pop.setBackgroundDrawable(new BitmapDrawable());

		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view
				.findViewById(R.id.parent);
		Button btCamera = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button btAlbum = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button btCancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		btCamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the camera; the captured picture comes back to onActivityResult under
				// TAKE_PICTURE.
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		btAlbum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SendCreatMenuActivity.this,
						AlbumActivity.class);
				intent.putExtra("formwhere", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);

				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		btCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		gdPhotos.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		// update() starts the background loader that posts refresh messages to the grid.
		adapter.update();
		gdPhotos.setAdapter(adapter);

		gdPhotos.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The cell whose position equals the number of picked photos is the trailing add
				// cell. With 3 photos, cells 0 to 2 open GalleryActivity with their index as "ID",
				// and cell 3 opens the popup.
				if (arg2 == Bimp.tempSelectBitmap.size()) {
					Log.i("ddddddd", "----------");
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							SendCreatMenuActivity.this,
							R.anim.push_buttom_in));
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				} else {
					Intent intent = new Intent(SendCreatMenuActivity.this,
							GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Stays null until a slot is accepted or initData copies one in; commit and editMenu refuse to
	 * submit while it is null.
	 */
	String the_time = null;
	String the_location = null;

	/**
	 * Opens the two-time picker, starting from the current hour and minute.
	 */
	private void getTime() {
		Calendar c = Calendar.getInstance();
		new DoubleDatePickerDialog(this, 0,
				new DoubleDatePickerDialog.OnDateSetListener() {

					public void onDateSet(TimePicker StartDatePicker,
							int startHour, int startMin,
							TimePicker endDatePicker, int endHour, int endMin) {
						// Builds the slot as zero-padded "HH:mm-HH:mm". For example, 9:05 to 11:00
						// gives "09:05-11:00". Only the hours are compared, so 10:50 to 11:10
						// gives 1 and is accepted. A rejected slot is not kept.
						String time = formatTime(startHour) + ":"
								+ formatTime(startMin) + "-"
								+ formatTime(endHour) + ":"
								+ formatTime(endMin);
						if (endHour - startHour < 1) {
							ToastUtils.showLong("时段间隔必须大于一小时");
						} else {
							the_time = time;
							vitit_time.setTv_titleText_Right(the_time);
						}
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)).show();
	}

	/**
	 * Pads a single digit with a leading zero, so 5 gives "05" and 12 gives "12".
	 */
	private String formatTime(int time) {
		String times;
		if (time < 10)
			times = "0" + String.valueOf(time);
		else
			times = String.valueOf(time);
		return times;
	}

	/**
	 * Shows the same popup the grid's add cell opens, with the same slide-in animation.
	 */
	private void getMeitu() {
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_buttom_in));
		pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Rebuilt from Bimp.tempSelectBitmap on every submit attempt and cleared first, so repeated
	 * taps do not add the same files twice.
	 */
	ArrayList<File> photo = new ArrayList<File>();

	/**
	 * Runs the checks in order and stops at the first failure with a toast and no request. It
	 * requires a slot, a name, a unit price, an introduction longer than 3 characters after
	 * trimming, and a send fee when the waimai row is ticked. For example, "abc" is rejected and
	 * "abcd" passes.
	 */
	private void commit() {
		String send_fee;
		int is_cansend;
		photo.clear();
		if (the_time == null) {
			ToastUtils.showShort("请选择就餐时间");
		} else if (TextUtils.isEmpty(appoint_edit_price.getText().toString().trim())) {
			ToastUtils.showShort("请选择菜名");
		} else if (TextUtils.isEmpty(vtec_danjia.getEt_text().trim())) {
			ToastUtils.showShort("请输入饭局单价（菜品单价不包含外卖送餐费用）");
		} else if (ed_introduction.getText().toString().trim().length() <= 3) {
			ToastUtils.showShort("请输入饭局简介，简介字数需要大于3个");
		} else if (vtec_waimai.getCb_Checked()
				&& vtec_waimai.getCb_Checked()
				&& TextUtils.isEmpty(vtec_waimai.getEt_text().trim())) {
			ToastUtils.showShort("请输入外卖送餐费用");
		} else {
			// When the waimai row is unticked, the fee is sent as "0" and any text in its field is
			// ignored.
			if (vtec_waimai.getCb_Checked()) {
				is_cansend = 1;
				send_fee = vtec_waimai.getEt_text().trim();
			} else {
				is_cansend = 0;
				send_fee = "0";
			}
			// Creating needs at least one picked photo; each one becomes a File from its stored
			// imagePath before FoodModel.CreatMenu is called.
			if (Bimp.tempSelectBitmap != null
					&& Bimp.tempSelectBitmap.size() > 0) {
				int lenth = Bimp.tempSelectBitmap.size();
				for (int i = 0; i < lenth; i++) {
					photo.add(new File(Bimp.tempSelectBitmap.get(i).imagePath));
				}
				foodmodel.CreatMenu(appoint_edit_price.getText().toString()
						.trim(), vtec_yuding.getCb_Checked() ? 1 : 0,
						is_cansend, send_fee, vtec_danjia.getEt_text()
								.trim(), vtec_ziqu.getCb_Checked() ? 1
								: 0,
						vtec_daochi.getCb_Checked() ? 1 : 0, the_time,
						ed_introduction.getText().toString().trim(), 1, photo);
			} else {
				ToastUtils.showShort("请选择图片");
			}

		}
	}

	/**
	 * Uses the same checks as commit, but picked photos are optional because existing photos stay
	 * unless their ids are in del_pic_id. It sends data.id together with the new files, which may
	 * be an empty list.
	 */
	private void editMenu() {
		String send_fee;
		int is_cansend;
		photo.clear();
		if (the_time == null) {
			ToastUtils.showShort("请选择就餐时间");
		} else if (TextUtils.isEmpty(appoint_edit_price.getText().toString().trim())) {
			ToastUtils.showShort("请选择菜名");
		} else if (TextUtils.isEmpty(vtec_danjia.getEt_text().trim())) {
			ToastUtils.showShort("请输入饭局单价（菜品单价不包含外卖送餐费用）");
		} else if (ed_introduction.getText().toString().trim().length() <= 3) {
			ToastUtils.showShort("请输入饭局简介，简介字数需要大于3个");
		} else if (vtec_waimai.getCb_Checked()
				&& vtec_waimai.getCb_Checked()
				&& TextUtils.isEmpty(vtec_waimai.getEt_text().trim())) {
			ToastUtils.showShort("请输入外卖送餐费用");
		} else {
			if (vtec_waimai.getCb_Checked()) {
				is_cansend = 1;
				send_fee = vtec_waimai.getEt_text().trim();
			} else {
				is_cansend = 0;
				send_fee = "0";
			}
			if (Bimp.tempSelectBitmap != null
					&& Bimp.tempSelectBitmap.size() > 0) {
				int lenth = Bimp.tempSelectBitmap.size();
				for (int i = 0; i < lenth; i++) {
					photo.add(new File(Bimp.tempSelectBitmap.get(i).imagePath));
				}
			}
			foodmodel.EditMenu(data.id, appoint_edit_price.getText().toString()
					.trim(), vtec_yuding.getCb_Checked() ? 1 : 0,is_cansend, send_fee, 
					vtec_danjia.getEt_text().trim(), vtec_ziqu.getCb_Checked() ? 1 : 0,
					vtec_daochi.getCb_Checked() ? 1 : 0, the_time,
					ed_introduction.getText().toString().trim(), 1, photo,
					del_pic_id);
		}
	}

	/**
	 * xUtils routes clicks on these three ids here. bt_commit is hidden in edit mode, so commit is
	 * reached only when creating.
	 */
	@OnClick({ R.id.vitit_time, R.id.vitit_meitu, R.id.bt_commit })
	private void theClick(View v) {
		switch (v.getId()) {
		case R.id.vitit_time:
			getTime();
			break;
		case R.id.vitit_meitu:
			getMeitu();
			break;
		case R.id.bt_commit:
			commit();
			break;
		}
	}

	/**
	 * Request code that onActivityResult matches to recognise the camera result.
	 */
	private static final int TAKE_PICTURE = 1;
	public static Bitmap bimap;

	/**
	 * Shows one cell per photo in Bimp.tempSelectBitmap plus a trailing add cell, up to 9 cells.
	 * With 4 photos getCount returns 5; with 9 photos it returns 9 and no add cell appears.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			if (Bimp.tempSelectBitmap.size() == 9) {
				return 9;
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.image_del = (ImageView) convertView
						.findViewById(R.id.item_del);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The cell at the picked-photo count gets the add icon; every lower position shows the
			// bitmap stored at that index.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
						.getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public ImageView image_del;
		}

		/**
		 * Created on the main thread when the adapter is built in showPop, so messages from the
		 * loader thread run notifyDataSetChanged on the UI thread.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * A background thread raises Bimp.max one step at a time until it equals the number of
		 * picked photos, posting a refresh after each step and once more at the end. Starting from
		 * max 0 with 2 photos, max goes to 1 and then 2, giving three refreshes.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}

	/**
	 * A successful camera result adds the thumbnail from the "data" extra while fewer than 9
	 * photos are picked. The bitmap is saved to a file named by the current time in milliseconds,
	 * and that path and bitmap are stored as a new ImageItem.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				ImageItem takePhoto = new ImageItem();
				takePhoto.imagePath = FileUtils.saveBitmap(bm, fileName);
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		}
	}

	/**
	 * Picks the outcome by the request URL suffix: an edit or an add shows a success toast and
	 * closes the screen, and any other URL is ignored.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/foods/editfood")) {
			ToastUtils.showLong("修改美食成功");
			finish();
		} else if (url.endsWith("/foods/addfood")) {
			ToastUtils.showLong("创建美食成功");
			finish();
		}
	}

	/**
	 * Sums the measured height of every row the adapter produces, measuring each row with
	 * unspecified size specs; it returns 0 when the list has no adapter.
	 */
	public static int setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		int totalHeight = 0;

		if (listAdapter == null) {
			return 0;
		} else {

			for (int i = 0; i < listAdapter.getCount(); i++) {
				// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				if (i == listAdapter.getCount()) {
					// 统计所有子项的总高度,此项按4/3倍计算
					totalHeight += listItem.getMeasuredHeight() * 4 / 3;
				} else {
					// 统计所有子项的总高度
					totalHeight += listItem.getMeasuredHeight();
				}
			}
		}

		return totalHeight;
	}

	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * Refreshes the grid so that changes made to Bimp.tempSelectBitmap while another screen was on
	 * top show up when this one returns.
	 */
	@Override
	protected void onRestart() {
		if (adapter != null) {
			adapter.update();
		}
		super.onRestart();
	}

	/**
	 * Resets the static picker state shared with the photo screens: Bimp.max goes back to 0 and
	 * the selections and editImage are cleared. bimap is recycled when set, so the next instance
	 * starts with nothing picked.
	 */
	protected void onDestroy() {
		System.out.println("onDestroy");
		Bimp.max = 0;
		Bimp.tempSelectBitmap.clear();
		if (bimap != null) {
			bimap.recycle();
		}
		if (editImage != null) {
			editImage.clear();
		}
		super.onDestroy();
	}
}
