/*
 * Starts an AppServer on AppServer.PORT before each test and stops it after, as a JUnit rule, and
 * gives the screen tests static helpers. signIn puts a server user into the client session and the
 * "user_info" preferences. await idles the Robolectric main looper until a condition holds. text
 * and type read and set TextViews by id, starting either from a screen's decor view or from any
 * parent view.
 */
package com.ixdezo.emobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.chihuoquan.R;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.AppServer;
import server.User;

/** Runs the app-server stand-in on the port the app's setting names, for one test. */
public class AppServerRule extends ExternalResource {

	/**
	 * Null until before() runs, so tests can use it only after the rule has started.
	 */
	public AppServer server;

	@Override
	protected void before() throws java.io.IOException {
		server = new AppServer();
		server.start(AppServer.PORT);
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** A new user on the server, signed in the way the app keeps its session (and its uid in "user_info"). */
	public User signIn(String mobile, String nickname) {
		return signIn(server.addUser(mobile, nickname));
	}

	/** Signs this user in (again). */
	public User signIn(User user) {
		SESSION.getInstance().uid = user.id;
		SESSION.getInstance().sid = user.sid;
		// commit() writes synchronously, so a screen built right after this call already reads the
		// new uid.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putInt("uid", user.id).commit();
		return user;
	}

	/** Idles the main looper (where replies arrive) until the condition holds, at most 10 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The condition is tested before each idle, so a condition that already holds returns
		// without running queued tasks. The sleep gives the server's threads time to reply.
		while (!condition.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The condition is checked once more after the deadline, so one that turns true on the
		// last pass still passes.
		assertTrue("timed out", condition.call());
	}

	/** On the SMS-code screen (B0_FindPassWorld): asks for a code, types the one the SMS stand-in logged, goes on. */
	public static void enterSmsCode(Activity screen) {
		screen.findViewById(R.id.b0_btn_get_verify_code_again).performClick();
		List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("BmobSMS");
		// The newest entry under that tag is taken, and the code is its last six characters: a
		// message ending in 482913 types 482913.
		String message = sms.get(sms.size() - 1).msg;
		type(screen, R.id.b0_et_verify_code, message.substring(message.length() - 6));
		screen.findViewById(R.id.b0_btn_next).performClick();
	}

	/** The text of the TextView `id` on the screen, or under parent. */
	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	public static String text(View parent, int id) {
		// An id that is missing under parent makes findViewById return null, and the call then
		// throws a NullPointerException.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Types text into the field `id` on the screen, or under parent. */
	public static void type(Activity screen, int id, String text) {
		type(screen.getWindow().getDecorView(), id, text);
	}

	public static void type(View parent, int id, String text) {
		((TextView) parent.findViewById(id)).setText(text);
	}
}
