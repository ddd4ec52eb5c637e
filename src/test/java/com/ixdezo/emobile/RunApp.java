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

import server.AppServer;

/**
 * The start command (README): launches the app the way Android does, under Robolectric, with the app-server
 * stand-in on the port the app's setting names. It starts the manifest's launcher, or the activity named by
 * -Dapp.activity, follows each activity the screens start (up to -Dapp.follow, default 5), and writes the
 * visible texts and a screenshot of each under target/run/. Not a test: surefire picks it up only by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		AppServer server = new AppServer();
		server.start(AppServer.PORT);
		try {
			String qualifiers = System.getProperty("app.qualifiers");
			if (qualifiers != null) RuntimeEnvironment.setQualifiers(qualifiers);
			Intent intent = new Intent(Intent.ACTION_MAIN);
			String name = System.getProperty("app.activity");
			if (name == null) {
				Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
						.setPackage(RuntimeEnvironment.getApplication().getPackageName());
				List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
						.queryIntentActivities(launcher, 0);
				name = found.get(0).activityInfo.name;
			}
			intent.setClassName(RuntimeEnvironment.getApplication(), name);
			File dir = new File("target/run");
			dir.mkdirs();
			int follow = Integer.getInteger("app.follow", 5);
			for (int i = 0; intent != null && i <= follow; i++) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
				idle(Long.getLong("app.waitMs", 3000));
				write(activity, new File(dir, i + "-" + cls.getSimpleName()));
				intent = shadowOf(activity).getNextStartedActivity();
				while (intent != null && intent.getComponent() == null) intent = shadowOf(activity).getNextStartedActivity();
			}
		} finally {
			server.stop();
		}
	}

	private static void idle(long ms) throws InterruptedException {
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
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream png = new FileOutputStream(base.getPath() + ".png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("wrote " + base + ".txt/.png");
	}

	private static void texts(View v, PrintWriter out) {
		if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
			String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
			out.println("text " + id + ": " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
