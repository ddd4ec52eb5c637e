/*
 * Shows the signed-in user's invite code as text and as a QR image, and opens a share screen that
 * carries the code. The code is cached in the "user_info" preferences under a key built from the
 * session uid. On a cache miss, onCreate asks UserModel for the code, and OnMessageResponse later
 * fills the text, writes the cache and draws the QR image. An EventBus message whose what is 0
 * starts a new fetch while the screen is registered, which is from onCreate to onDestroy.
 */
package com.ixdezo.emobile.FrameActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ixdezo.emobile.Model.UserModel;
import com.ixdezo.emobile.SESSION;
import com.ixdezo.emobile.wxapi.WXEntryActivity;
import com.velrivex.imwall.BaseActivity;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.external.imagezoom.utils.EncodingHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class F4_RefferalActivity  extends BaseActivity implements BusinessResponse {

	private TextView mInviteCode;
	private ImageView iv_InviteCode;
	private Button mShare;
	/**
	 * Holds the last bitmap built by createQRCode; each successful build replaces it.
	 */
	Bitmap qrCodeBitmap;
	private UserModel mUserModel;
	
	private SharedPreferences mShared;
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f4_refferal);
		mShare = (Button) findViewById(R.id.btn_share);
		iv_InviteCode = (ImageView)findViewById(R.id.iv_inviteCode);
		ImageView top_view_back = (ImageView) findViewById(R.id.top_view_back); 
		top_view_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView top_view_title = (TextView) findViewById(R.id.top_view_title); 
		top_view_title.setText(getString(R.string.invite_firend));
		mInviteCode = (TextView) findViewById(R.id.tv_invite_code);
		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);
		mShared = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		editor = mShared.edit();
		// The key is per user, e.g. uid 42 gives "invitecode_42", so a cached code is never read
		// for another account; the default "" marks a cache miss.
		String invitecode = mShared.getString("invitecode_"+SESSION.getInstance().uid, "");
		if("".equals(invitecode)){
			// The request is asynchronous and its answer arrives in OnMessageResponse; the
			// createQRCode call that follows gets "" and draws nothing, so the image stays blank
			// until then.
			mUserModel.getInviteCode();
			createQRCode(invitecode);
		}else{
			mInviteCode.setText(invitecode);
			createQRCode(invitecode);
		}
		mShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(F4_RefferalActivity.this,
						WXEntryActivity.class);
				intent.putExtra("is_comment", false);
				// Sends whatever text is shown at click time, which is still empty if the fetch
				// has not answered yet.
				intent.putExtra("invitecode", mInviteCode.getText());
				startActivity(intent);
				F4_RefferalActivity.this
						.overridePendingTransition(R.anim.push_buttom_in,
								R.anim.push_buttom_out);
			}
		});
		// The isRegistered check stops the same instance from being registered twice; onDestroy
		// undoes it.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}
	

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The model may report other endpoints to this listener, so only the invite-code URL is
		// handled.
		if(url.endsWith("/user/invite-code")){
			mInviteCode.setText(mUserModel.invite_code);
			// commit() writes synchronously, so the next onCreate finds the code in the cache and
			// skips the request.
			editor.putString("invitecode_"+SESSION.getInstance().uid, mUserModel.invite_code).commit();
			createQRCode(mUserModel.invite_code);
		}
	}
	
	private void createQRCode(String invite_code) {
		// Null, empty or whitespace-only codes are skipped and the current image is left
		// unchanged.
		if (invite_code!=null && invite_code.trim().length() > 0) {
            try {
                // 350 is passed as the size of the square image; if encoding throws, the previous
                // image stays in place.
                qrCodeBitmap = EncodingHandler.createQRCode(invite_code,
                        350);
                iv_InviteCode.setImageBitmap(qrCodeBitmap);
            } catch (Exception e) {
            }
        }
	}
	

	/**
	 * EventBus finds this handler by its method name; what == 0 re-requests the invite code, and
	 * the answer flows through OnMessageResponse.
	 */
	public void onEvent(Object event){
		Message message = (Message) event;
		if(message.what==0){
			mUserModel.getInviteCode();
		}
	}
}
