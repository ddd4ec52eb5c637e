/*
 * Builds each screen of a chain with Robolectric's activity controller, starting from the
 * manifest's launcher activity or from -Dapp.activity. Each step idles the main looper in real
 * time so that replies and posted work run. It then writes the screen's shown texts and a PNG of
 * its decor view, taps a configured view if the screen started nothing, and takes the next started
 * intent that has a component. A local AppServer runs on its fixed port for the whole walk and is
 * stopped in finally, whatever fails.
 */
package com.ixdezo.emobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.chihuoquan.R;
import com.ixdezo.emobile.Activity.B0_SigninActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.AppServer;

/**
 * The start command (README): launches the app the way Android does, under Robolectric, with the app-server
 * stand-in on the port the app's setting names. It starts the manifest's launcher, or the activity named by
 * -Dapp.activity, follows each activity the screens start (up to -Dapp.follow, default 5), and writes the
 * visible texts and a screenshot of each under target/run/; on a screen that starts nothing it taps the first
 * view of -Dapp.tap shown (id names, default the guide's btn_lead_start). -Dapp.signin=mobile:password makes it a later
 * start: the guide seen and that user signed in (registered on the first sign-in) on the sign-in screen. Not a test: surefire picks it up only by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		AppServer server = new AppServer();
		// AppServer.PORT is the port the app's setting names, so the app's requests reach this
		// server.
		server.start(AppServer.PORT);
		try {
			String qualifiers = System.getProperty("app.qualifiers");
			// Qualifiers go in before any activity is built, so every screen in the walk uses
			// them.
			if (qualifiers != null) RuntimeEnvironment.setQualifiers(qualifiers);
			// the host plays any sound the app has (the main screen's message sound)
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
			String signin = System.getProperty("app.signin");
			// The value splits at the first colon: "m:p" gives mobile "m" and password "p".
			// Without a colon, indexOf is -1 and substring throws.
			if (signin != null) signIn(signin.substring(0, signin.indexOf(':')), signin.substring(signin.indexOf(':') + 1));
			Intent intent = new Intent(Intent.ACTION_MAIN);
			String name = System.getProperty("app.activity");
			if (name == null) {
				// Resolves the launcher activity declared for this package and takes the first
				// match; with none, get(0) throws.
				Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
						.setPackage(RuntimeEnvironment.getApplication().getPackageName());
				List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
						.queryIntentActivities(launcher, 0);
				name = found.get(0).activityInfo.name;
			}
			// An explicit component, so the loop below can load the class from the intent's class
			// name.
			intent.setClassName(RuntimeEnvironment.getApplication(), name);
			File dir = new File("target/run");
			dir.mkdirs();
			// The loop runs i from 0 to follow inclusive, so the default 5 allows up to six
			// screens.
			int follow = Integer.getInteger("app.follow", 5);
			for (int i = 0; intent != null && i <= follow; i++) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
				// app.waitMs, default 3000 ms, is how long each screen gets for its start-up work
				// before it is written.
				idle(Long.getLong("app.waitMs", 3000));
				// Files are named by step number and simple class name, so a screen reached twice
				// gets two sets.
				write(activity, new File(dir, i + "-" + cls.getSimpleName()));
				// peek leaves the intent queued, so the tap runs only when nothing was started;
				// whatever the tap starts is then taken by getNextStartedActivity.
				if (shadowOf(activity).peekNextStartedActivity() == null) tap(activity);
				// Intents without a component are skipped; when none are left, intent is null and
				// the walk ends.
				intent = shadowOf(activity).getNextStartedActivity();
				while (intent != null && intent.getComponent() == null) intent = shadowOf(activity).getNextStartedActivity();
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * On a screen that waits for the user, taps the first shown view of -Dapp.tap (id names, default
	 * btn_lead_start: the guide's "立即体验"), as a new user goes on.
	 */
	private static void tap(Activity activity) throws InterruptedException {
		// Names are tried in order, and only the first shown view is clicked.
		for (String name : System.getProperty("app.tap", "btn_lead_start").split(",")) {
			View v = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
			if (v != null && v.isShown()) {
				v.performClick();
				// A short idle lets work posted by the click run before the caller reads the
				// started intents.
				idle(200);
				return;
			}
		}
	}

	/** A start after an earlier one: the guide was seen, and the user signed in on the sign-in screen. */
	private static void signIn(String mobile, String password) throws InterruptedException {
		// With this flag false, the app treats the guide as already seen.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putBoolean("isFirstRunLead", false).commit();
		B0_SigninActivity screen = Robolectric.buildActivity(B0_SigninActivity.class).setup().get();
		((TextView) screen.findViewById(R.id.b0_et_mobile)).setText(mobile);
		((TextView) screen.findViewById(R.id.b0_et_password)).setText(password);
		screen.findViewById(R.id.b0_btn_signin).performClick();
		// Polls in 20 ms idles, at most 500 times (about ten seconds or more), until the sign-in
		// screen finishes after its request succeeds.
		for (int i = 0; i < 500 && !screen.isFinishing(); i++) idle(20);
		while (shadowOf(screen).getNextStartedActivity() != null) ; // the main screen it opened is not this start's
	}

	private static void idle(long ms) throws InterruptedException {
		// Runs the main looper every 20 ms for ms of wall time, because replies come from other
		// threads and only run once the looper is idled.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static void write(Activity activity, File base) throws Exception {
		View root = activity.getWindow().getDecorView();
		try (PrintWriter out = new PrintWriter(base.getPath() + ".txt", "UTF-8")) {
			out.println("activity: " + activity.getClass().getName() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
			texts(root, out);
		}
		// createBitmap rejects zero sizes, so a screen not yet laid out still gets a 1x1 image.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream png = new FileOutputStream(base.getPath() + ".png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("wrote " + base + ".txt/.png");
	}

	private static void texts(View v, PrintWriter out) {
		// Only TextViews that are shown and have a visible rectangle are written; buttons and edit
		// fields count, as TextView subclasses.
		if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
			// A view without an id prints an empty name.
			String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
			out.println("text " + id + ": " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			// Depth-first in child order, so texts appear in layout order.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
