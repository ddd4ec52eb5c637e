/*
 * Stand-in for the payment SDK's pay screen, which the app starts as <package>.wxapi.WXPayEntryActivity,
 * for a result, with a charge (JSON text) in the extra "com.pingplusplus.android.PaymentActivity.CHARGE".
 * Payment is not rebuilt: it answers that the charge was not paid. Only a test's own call to answer()
 * makes the next payment answer otherwise.
 */
package com.example.chihuoquan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Its result is always RESULT_OK with the extras pay_result ("success", "fail", "cancel" or "invalid"),
 * error_msg and extra_msg.
 */
public class WXPayEntryActivity extends Activity {

	private static String next;

	/** For a test: the pay_result of the next payment only. */
	public static void answer(String payResult) {
		next = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = next == null ? "fail" : next;
		next = null;
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		data.putExtra("error_msg", "success".equals(result) ? "" : "未支付");
		data.putExtra("extra_msg", "");
		setResult(RESULT_OK, data);
		finish();
	}
}
