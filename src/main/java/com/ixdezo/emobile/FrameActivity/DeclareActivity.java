/*
 * Loads the disclaimer text through UserModel when the screen opens and shows it once the
 * "/comment/disclaimer" reply arrives.
 */
package com.ixdezo.emobile.FrameActivity;

import android.os.Bundle;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ixdezo.emobile.Model.UserModel;
import com.velrivex.imwall.BaseActivity;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于吃货圈的免责声明等界面
 * 
 */
public class DeclareActivity extends BaseActivity implements BusinessResponse{
	private UserModel userModel;
	private TextView tv_declare;
	@Override
	    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b3_declare);
		tv_declare = (TextView) findViewById(R.id.tv_declare);
		userModel = new UserModel(this);
		userModel.addResponseListener(this);
		// Asynchronous; the text shows up only when OnMessageResponse handles the matching reply.
		userModel.getDisclaimer();
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
	        throws JSONException {
		if (url.endsWith("/comment/disclaimer")) {
			// Reads the text from the model field, which is expected to be filled from the reply
			// before this listener runs.
			tv_declare.setText(userModel.mContent);
		}
	}
}
