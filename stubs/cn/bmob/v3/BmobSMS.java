/*
 * Stand-in for the Bmob cloud's SMS codes (cn.bmob.v3.BmobSMS): no SMS leaves the machine.
 * requestSMSCode makes a six-digit code for the number, keeps it and writes it to the log (tag
 * "BmobSMS"); verifySmsCode checks a code against the one kept, which is then used up.
 */
package cn.bmob.v3;

import android.content.Context;
import android.util.Log;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.VerifySMSCodeListener;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class BmobSMS {

	/** error code of a wrong or used-up code. */
	public static final int WRONG_CODE = 207;

	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();
	private static int nextId = 1;

	/** Sends (here: logs) a new code to mobile with the named SMS template. */
	public static synchronized void requestSMSCode(Context context, String mobile, String template,
			RequestSMSCodeListener listener) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		Log.i("BmobSMS", "SMS to " + mobile + " (" + template + "): " + code);
		// The listener hears back before this method returns and never gets an error, unlike
		// Bmob's cloud, which answers after a network call that can fail.
		listener.done(nextId++, null);
	}

	public static synchronized void verifySmsCode(Context context, String mobile, String code,
			VerifySMSCodeListener listener) {
		if (code != null && code.equals(codes.get(mobile))) {
			codes.remove(mobile);
			listener.done(null);
		} else {
			listener.done(new BmobException(WRONG_CODE, "验证码错误"));
		}
	}
}
