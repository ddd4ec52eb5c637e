/*
 * Stand-in for the WeChat share / sign-in entry screen: WeChat sign-in and share are not rebuilt,
 * so this screen only reports that WeChat is not installed on this device and closes.
 */
package com.ixdezo.emobile.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
		finish();
	}
}
