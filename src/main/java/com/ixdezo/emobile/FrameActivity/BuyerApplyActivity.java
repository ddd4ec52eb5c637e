/*
 * Collects a certification application (real name, ID number, one ID photo, an address with
 * coordinates and agreement to the terms) and submits it with UserModel.certify. On creation one
 * UserModel asks for the deposit amount, and its reply fills certify_money in OnMessageResponse. A
 * second UserModel sends the application. When the deposit is zero, the apply button submits at
 * once. Otherwise it swaps in payment buttons: PaymentTask posts a charge request and opens the
 * pay screen, and a "success" result in onActivityResult submits the application using the values
 * captured at the last apply click.
 */
package com.ixdezo.emobile.FrameActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.Utils.ImageUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BeeQuery;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.ixdezo.emobile.Model.UserModel;
import com.ixdezo.emobile.O2OMobileAppConst;
import com.ixdezo.emobile.Protocol.usercertifyResponse;
import com.ixdezo.emobile.SESSION;
import com.ixdezo.emobile.Utils.VerifyIdCard;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

//认证申请页面
public class BuyerApplyActivity extends BaseActivity implements
		BusinessResponse, OnClickListener {
	/**
	 * Sends only the certify call, while userModel handles the deposit query; both register this
	 * activity as the listener, so OnMessageResponse tells their replies apart by URL.
	 */
	private UserModel mUserApply;
	private int mUserId;
	private ImageView top_view_back;
	private TextView top_view_title;
	private EditText et_driver_real_name, et_driver_identification;// 司机姓名。司机身份证号
	private TextView tv_buyer_identification_a, appoint_edit_endlocation;// 上传身份证照, 选择地址
	private TextView  tv_agree;// 认证协议
	private Button btn_apply;// 申请
	private ImageView a_avatar, b_avatar;// 该显示图片
	/**
	 * Stays null until an image is picked while isfirstpicture is true; the apply checks refuse to
	 * go on while it is null.
	 */
	private File vetify_avatar_a;// 身份证照
	private Dialog mDialog;
	private File mFileZoomDir;// 存放压缩后的图片
	protected static final int requestAddAdress = 0x01;
	/**
	 * Request codes 3 and 4, together with 6 for the address and 2 for payment, must stay
	 * distinct, because onActivityResult dispatches on them alone.
	 */
	private final int REQUEST_CAMERA = 3;// 标识拍照activity请求，返回结果
	private final int REQUEST_PHOTO = 4;// 标识相册activity请求，返回结果
	/**
	 * Set by the upload tap; camera and gallery results fill the ID photo slot only while it is
	 * true.
	 */
	public boolean isfirstpicture = false;
	private String address;// 选择的地址
	/**
	 * Read on each apply click and kept, because the payment result handler later reuses them for
	 * the certify call.
	 */
	private String driver_real_name;// 司机真实姓名
	private String driver_identification;// 司机身份证号

	/**
	 * Zero means no coordinates yet; the apply checks reject any value that is not above zero.
	 */
	private double latitude = 0;// 纬度
	private double longitude = 0;// 经度
	/**
	 * Holds the deposit as text, exactly as the server sends it; it is null until the deposit
	 * reply arrives.
	 */
	private String certify_money;
	private UserModel userModel;
	private Button order_pay_cancel;
	private LinearLayout order_pay_button_view;
	private Button btn_alipay, btn_pay_weixin;
	private CheckBox cb_agree;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyer_apply);
		
		this.initView();
		
	}

	private void initView() {

		userModel = new UserModel(this);
		// Asks for the deposit as soon as the screen opens; the apply click asks again if the
		// amount is still missing.
		userModel.getCertifyMoney();
		userModel.addResponseListener(this);
		this.mUserApply = new UserModel(this);
		this.mUserApply.addResponseListener(this);
		mUserId = SESSION.getInstance().uid;
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_title = (TextView) findViewById(R.id.top_view_title);
		top_view_title.setText(getString(R.string.apply_buyer));
		appoint_edit_endlocation = (TextView) findViewById(R.id.appoint_edit_endlocation);

		et_driver_real_name = (EditText) findViewById(R.id.et_driver_real_name);
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		et_driver_identification = (EditText) findViewById(R.id.et_driver_identification);

		tv_buyer_identification_a = (TextView) findViewById(R.id.tv_buyer_identification_a);
		btn_apply = (Button) findViewById(R.id.btn_apply);
		a_avatar = (ImageView) findViewById(R.id.a_avatar);
		b_avatar = (ImageView) findViewById(R.id.b_avatar);
		
		order_pay_button_view=(LinearLayout)findViewById(R.id.order_pay_button_view);
		btn_alipay=(Button)findViewById(R.id.btn_alipay);
		btn_pay_weixin=(Button)findViewById(R.id.btn_pay_weixin);
		order_pay_cancel=(Button)findViewById(R.id.order_pay_cancel);
		
		tv_agree = (TextView) findViewById(R.id.tv_agree);
		
		tv_agree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv_agree.setOnClickListener(this);
		tv_buyer_identification_a.setOnClickListener(this);
		et_driver_identification.setOnClickListener(this);
		btn_apply.setOnClickListener(this);
		top_view_back.setOnClickListener(this);
		btn_alipay.setOnClickListener(this);
		btn_pay_weixin.setOnClickListener(this);
		order_pay_cancel.setOnClickListener(this);
		appoint_edit_endlocation.setOnClickListener(this);
		// Uses et_driver_real_name's window token, so it has to run after the view lookups above.
		CloseKeyBoard();// 隐藏键盘
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appoint_edit_endlocation:// 选择地址
			// 添加地址
			Intent intent = new Intent(BuyerApplyActivity.this,
					AddDCAdressActivity.class);
			// Code 6 is handled at the end of onActivityResult, which reads the "name", "lat" and
			// "lon" extras.
			startActivityForResult(intent, 6);
			break;
		case R.id.tv_buyer_identification_a:// 上传头像
			isfirstpicture = true;
			showDialog();

			break;
		case R.id.tv_agree:// 查看认证协议
			Intent i = new Intent(BuyerApplyActivity.this,
					DeclareActivity.class);
			startActivity(i);
			break;
		case R.id.btn_apply:// 各种判断
			// 先进行分一系列判断
			driver_real_name = et_driver_real_name.getText().toString().trim();
			driver_identification = et_driver_identification.getText()
					.toString().trim();

			if ("".equals(driver_real_name)) {
				ToastView toast = new ToastView(BuyerApplyActivity.this,
						getString(R.string.please_input_your_real_name));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			if ("".equals(driver_identification)) {
				ToastView toast = new ToastView(BuyerApplyActivity.this,
						getString(R.string.please_input_verify_indentification));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				et_driver_identification.setText("");
				return;
			}
			// Anything shorter than 17 characters, such as a 15-digit number, fails here before
			// VerifyIdCard is consulted.
			if (driver_identification.length() < 17
					|| !VerifyIdCard.verify(driver_identification)) {
				ToastView toast = new ToastView(BuyerApplyActivity.this,
						getString(R.string.please_input_correct_indentification));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if (null == vetify_avatar_a) {
				ToastView toast = new ToastView(BuyerApplyActivity.this,
						getString(R.string.please_input_verify_head));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if(!cb_agree.isChecked()){
				ToastView toast = new ToastView(BuyerApplyActivity.this,"请同意吃货圈大厨认证协议！");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if(address==null){
				ToastView toast = new ToastView(BuyerApplyActivity.this,"请选择地址！");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// Only coordinates above zero pass; 0 is also what the address result leaves when its
			// "lat" or "lon" extra is absent.
			if(latitude<=0||longitude<=0){
				ToastView toast = new ToastView(BuyerApplyActivity.this,"地址解析有误，请重新选择！");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if(certify_money==null){
				// The deposit has not come (yet): ask for it again.
				ToastView toast = new ToastView(BuyerApplyActivity.this,"正在获取保证金，请稍后再试！");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				userModel.getCertifyMoney();
				return;
			}
			// "0" and "0.00" both parse to zero and submit directly, with no payment; text that
			// cannot be parsed throws NumberFormatException.
			if(Float.parseFloat(certify_money)==0){
				mUserApply.certify(driver_real_name, driver_identification,
						certify_money + "", vetify_avatar_a, address,latitude,longitude);
			}else{
				// Swaps the apply button for the payment row; order_pay_cancel swaps them back.
				order_pay_button_view.setVisibility(View.VISIBLE);
				btn_apply.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_alipay:
			// The amount is multiplied by 100 before it is sent, so a deposit of "50" is posted as
			// 5000.0.
			new PaymentTask().execute(new PaymentRequest(CHANNEL_ALIPAY,Float.parseFloat(certify_money)*100));
			break;
		case R.id.btn_pay_weixin:
			new PaymentTask().execute(new PaymentRequest(CHANNEL_WECHAT,Float.parseFloat(certify_money)*100));
			break;
		case R.id.order_pay_cancel:
			order_pay_button_view.setVisibility(View.GONE);
			btn_apply.setVisibility(View.VISIBLE);
			break;
		case R.id.top_view_back:
			CloseKeyBoard();
			finish();
			break;
		}
	}

	// 头像选择dialog设置
	@SuppressWarnings("deprecation")
	private void showDialog() {
		// 初始化Dialog
		View view = LayoutInflater.from(BuyerApplyActivity.this).inflate(
				R.layout.photo_dialog, null);
		// Rebuilt on every tap; each option dismisses the dialog before it starts its picker.
		mDialog = new Dialog(BuyerApplyActivity.this, R.style.dialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();

		LinearLayout requsetCameraLayout = (LinearLayout) view
				.findViewById(R.id.register_camera);
		LinearLayout requestPhotoLayout = (LinearLayout) view
				.findViewById(R.id.register_photo);

		requsetCameraLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// 调用系统相机
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, REQUEST_CAMERA);
			}
		});

		requestPhotoLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				Intent picture = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picture, REQUEST_PHOTO);
			}
		});

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Photo results need RESULT_OK; the payment and address results are handled further down
		// and do not pass through this check.
		if (resultCode == RESULT_OK && requestCode != REQUEST_CODE_PAYMENT) {
			if (requestCode == REQUEST_CAMERA) {
				mFileZoomDir = null;
				if (mFileZoomDir == null) {

					mFileZoomDir = new File(O2OMobileAppConst.FILEPATH + "img/");
					if (!mFileZoomDir.exists()) {
						mFileZoomDir.mkdirs(); // 创建路径
					}
				}

				String fileName = "temp.jpg";
				String filePath = mFileZoomDir.getPath() + fileName;// 图片路径

				// Without an output URI, the camera returns its picture as a Bitmap in the "data"
				// extra; that bitmap is written as a JPEG at quality 100 and overwrites the same
				// temp.jpg on every capture.
				Bundle bundle = data.getExtras();
				Bitmap bitmap = (Bitmap) bundle.get("data");

				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(filePath);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				System.out.println("isfirstpicture的值");
				// 显示图片
				if (isfirstpicture) {
					a_avatar.setVisibility(View.VISIBLE);
					a_avatar.setImageBitmap(bitmap);
					// The saved file's path goes through ImageUtil.zoomImage with 800, and the
					// path it returns becomes the photo that is uploaded.
					vetify_avatar_a = new File(ImageUtil.zoomImage(filePath, 800));
				}

			}
			if (requestCode == REQUEST_PHOTO && requestCode != REQUEST_CODE_PAYMENT) {
				Uri selectedImage = data.getData();
				String[] filePathColumns = { MediaStore.Images.Media.DATA };
				// Looks up the DATA column of the picked content URI to get a file path that
				// BitmapFactory and ImageUtil can read.
				Cursor c = getContentResolver().query(selectedImage,
						filePathColumns, null, null, null);
				c.moveToFirst();
				int columnIndex = c.getColumnIndex(filePathColumns[0]);
				String picturePath = c.getString(columnIndex);
				c.close();
				Bitmap bitmap;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				// The preview is decoded subsampled about tenfold per side, so a large photo shows
				// as a small bitmap; the upload still comes from the full file through zoomImage.
				options.inSampleSize = 10; // width，hight设为原来的十分一

				bitmap = BitmapFactory.decodeFile(picturePath, options);

				if (isfirstpicture) {
					a_avatar.setVisibility(View.VISIBLE);
					a_avatar.setImageBitmap(bitmap);
					vetify_avatar_a = new File(ImageUtil.zoomImage(picturePath, 800));
				}

			}
		}
		 // The pay screen reports "success", "fail", "cancel" or "invalid" in the pay_result
		 // extra; only "success" leads to the certify call, and "invalid" does nothing.
		 if (requestCode == REQUEST_CODE_PAYMENT) {
			   if (resultCode == Activity.RESULT_OK) {
			       String result = data.getExtras().getString("pay_result");
			       String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
			       String extraMsg = data.getExtras().getString("extra_msg"); // 错误信息
			    System.out.println("result"+result+"errorMsg"+errorMsg+"extraMsg"+extraMsg);
			    if(result!=null){
			        if(result.equals("success")){
			        	Toast.makeText(this, "支付成功", 2000).show();  
			        	// Sends the name, ID number, photo and address saved at the apply click
			        	// that opened the payment row.
			        	mUserApply.certify(driver_real_name, driver_identification,
			   					certify_money + "", vetify_avatar_a, address,latitude,longitude);
			        }else if(result.equals("fail")){
			        	Toast.makeText(this, "支付失败", 2000).show();  
			     
			        }else if(result.equals("cancel")){
			        	Toast.makeText(this, "取消支付", 2000).show();  
			
			        }else if(result.equals("invalid")){
			   
			        }
			    }
			    }
			}
		// Runs whatever the result code is; a null intent keeps the previous address, and missing
		// coordinate extras become 0.
		if (requestCode == 6) {
			if (data != null) {
				address = data.getStringExtra("name");
				latitude = data.getDoubleExtra("lat", 0);
				longitude = data.getDoubleExtra("lon", 0);
				appoint_edit_endlocation.setText(address);
				System.out.println("address" + address);
				System.out.println("longitude_buy" + longitude);
			}

		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo,
			AjaxStatus status) throws JSONException {
				
		// Replies are matched by URL suffix; only succeed == 1 is acted on, so a failed reply
		// leaves the screen as it is with no message.
		if (url.endsWith("/user/certify")) {

			usercertifyResponse response = new usercertifyResponse();
			response.fromJson(jo);

			if (response.succeed == 1) {
				Toast.makeText(this, "申请成功，等待审核通过即可接单", Toast.LENGTH_LONG)
						.show();
				finish();
			}
		}
		// A successful deposit reply stores the server's deposit string, which the apply click
		// then reads.
		if (url.endsWith("/order/deposit")) {
			usercertifyResponse response = new usercertifyResponse();
			response.fromJson(jo);
			if (response.succeed == 1) {
				certify_money = response.deposit;
				System.out.println("certify_money" + "========" + certify_money);
			}
		}
	}

	// 收起键盘
	private void CloseKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_driver_real_name.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Every event is cast to Message; a message whose what is 0 closes this screen.
	 */
	public void onEvent(Object event) {
		Message msg = (Message) event;

		if (msg.what == 0) {
			finish();
		}
	}
	
	/** The charge server's path, under the server base URL (BeeQuery.serverUrl). */
	public static final String URL = "/withdraw/pay";
	private static final String CHANNEL_ALIPAY = "alipay";  
    private static final String CHANNEL_WECHAT = "wx";
    public static final String USER_ID = "user_id";
    private static final int REQUEST_CODE_PAYMENT = 2;   
    
    /**
     * Serialised by Gson from its fields, so the request body carries channel and amount, e.g.
     * "alipay" and 5000.0.
     */
    class PaymentRequest {   
        String channel;   
        double amount;   
   
        public PaymentRequest(String channel, double amount) {   
            this.channel = channel;   
            this.amount = amount;   
        }   
    }   
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {   
        @Override   
        protected void onPreExecute() {   
        }   
   
        @Override   
        protected String doInBackground(PaymentRequest... pr) {   
            String data = null;   
            // Only the first request is used, and each click passes exactly one.
            PaymentRequest paymentRequest= pr[0];   
            Gson gson = new Gson();   
               
            String json = gson.toJson(paymentRequest);   
            System.out.println("paymentRequest"+paymentRequest);
            System.out.println("json"+json);
            try {   
                // 借助 okhttp 访问服务端接口   
                data = postJson(BeeQuery.serverUrl(BuyerApplyActivity.this) + URL, json);   
            } catch (Exception e) {   
                e.printStackTrace();   
            }   
            return data;   
        }   
   
        @Override   
        protected void onPostExecute(String data) {   
            // A null result means the post failed, and nothing further happens.
            if (data != null) {   
                Log.d("charge", data);   
                   
                Intent intent = new Intent();   
                String packageName = getPackageName();   
                // The pay screen is addressed by a class name under this app's own package name,
                // and the charge text from the server goes to it as an extra.
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");   
          
                intent.setComponent(componentName);   
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);   
                // Its result comes back to onActivityResult under REQUEST_CODE_PAYMENT, which
                // routes it to the pay_result handling.
                startActivityForResult(intent, REQUEST_CODE_PAYMENT);   
            }   
        }   
    }  
    
    /**
     * Blocks until the reply arrives and uses a new client on each call. Only I/O failures throw;
     * the body text is returned whatever the HTTP status is.
     */
    private static String postJson(String url, String json) throws IOException {   
        MediaType type = MediaType.parse("application/json; charset=utf-8");   
        RequestBody body = RequestBody.create(type, json);   
        Request request = new Request.Builder().url(url).post(body).build();   
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();   
        return response.body().string();   
    }
}
