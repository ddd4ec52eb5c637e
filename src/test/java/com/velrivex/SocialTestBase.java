/*
 * Sets up the social tests. Before each one it makes a fresh tag, signs in a user named "me" plus
 * that tag through UserManager, and opens the IM connection under that user's client id.
 * Subclasses add users with login(), switch between them with as(), and collect notices through
 * clientOf(). Every cloud failure callback adds to failures, which tests check is empty at the
 * end. The remaining helpers host fragments, build the screen an activity started, and read lists
 * and texts out of views.
 */
package com.velrivex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.arrownock.im.AnIM;
import com.arrownock.im.callback.AnIMBinaryCallbackData;
import com.arrownock.im.callback.AnIMCallback;
import com.arrownock.im.callback.AnIMMessageCallbackData;
import com.arrownock.social.IAnSocialCallback;
import com.example.chihuoquan.R;
import com.ixdezo.emobile.AppServerRule;
import com.ixdezo.emobile.FrameActivity.FrameActivity;
import com.velrivex.controller.IMManager;
import com.velrivex.controller.UserManager;
import com.velrivex.model.Users;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the social screens' tests share: users of their own on the cloud stand-in, signed in as the app does. */
public abstract class SocialTestBase {

	/** The cloud lives as long as the process, so every test uses names of its own. */
	private static int run;

	/**
	 * Filled only by onFailure callbacks, both created's and user()'s.
	 */
	protected final List<JSONObject> failures = new ArrayList<JSONObject>();
	/**
	 * The callback for posts and comments a test creates directly; success needs no handling.
	 */
	protected final IAnSocialCallback created = new IAnSocialCallback() {
		@Override
		public void onSuccess(JSONObject result) {
		}

		@Override
		public void onFailure(JSONObject result) {
			failures.add(result);
		}
	};
	protected String tag;
	protected Users me;

	@Before
	public void signIn() throws Exception {
		// The counter plus nanoTime keeps names apart: the third test's tag is "t3-" followed by
		// the current nanoTime, and login("me") signs in "me" plus that tag.
		tag = "t" + (++run) + "-" + System.nanoTime();
		me = login("me");
		as(me);
	}

	protected Users login(String name) throws Exception {
		// Signs in the name plus this test's tag through UserManager, passing the callback that
		// user() supplies.
		return user(cb -> UserManager.getInstance(RuntimeEnvironment.getApplication()).login(name + tag, cb));
	}

	/** The user (response.user) that the cloud answers the sign-in with. */
	protected Users user(Consumer<IAnSocialCallback> signIn) throws Exception {
		// A one-element array lets the callback hand back the user. A failed sign-in only records
		// the failure, so the wait below does not pass.
		final JSONObject[] user = new JSONObject[1];
		signIn.accept(new IAnSocialCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				user[0] = result.optJSONObject("response").optJSONObject("user");
			}

			@Override
			public void onFailure(JSONObject result) {
				failures.add(result);
			}
		});
		AppServerRule.await(() -> user[0] != null);
		return new Users(user[0]);
	}

	/** The app signed in as user: the current user, and the IM connection under the user's client id. */
	protected static void as(Users user) {
		// Sets the current user before connecting, so IM connects under the new user's client id.
		UserManager.getInstance(RuntimeEnvironment.getApplication()).setCurrentUser(user);
		IMManager.getInstance(RuntimeEnvironment.getApplication()).connect(user.clientId);
	}

	/** Another user's IM client: collects what is sent to that user. */
	protected static List<AnIMBinaryCallbackData> clientOf(Users user) {
		// Collects only binary messages, which carry the notices' custom data; plain messages are
		// ignored. Callers read the list's size through await, since callbacks arrive
		// asynchronously.
		final List<AnIMBinaryCallbackData> got = new ArrayList<AnIMBinaryCallbackData>();
		AnIM client = new AnIM();
		client.setCallback(new AnIMCallback() {
			@Override
			public void receivedMessage(AnIMMessageCallbackData data) {
			}

			@Override
			public void receivedBinary(AnIMBinaryCallbackData data) {
				got.add(data);
			}
		});
		client.connect(user.clientId);
		return got;
	}

	/** A plain activity hosting the fragment, added the way the main screen adds its tabs. */
	protected static ActivityController<Activity> host(Fragment fragment) {
		ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
		// executePendingTransactions runs the add now, so the fragment's views exist when this
		// returns.
		host.get().getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.get().getFragmentManager().executePendingTransactions();
		return host;
	}

	/** The main screen's message tab, opened by its tab as a user does. */
	protected static Activity messageTab() {
		// the host plays any sound the app has (the main screen's message sound)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Activity main = Robolectric.buildActivity(FrameActivity.class).setup().get();
		// The tab click queues a fragment change; executing it now makes the message tab's views
		// available.
		main.findViewById(R.id.message_layout).performClick();
		main.getFragmentManager().executePendingTransactions();
		return main;
	}

	/** The activity that from started last, started. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) throws Exception {
		// Consumes the queued intent, so another call on the same activity returns a different
		// one. With none queued, the call throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	protected static ListView listOf(View wall) {
		// Only direct children are searched, and the first ListView wins.
		for (int i = 0; i < ((ViewGroup) wall).getChildCount(); i++) {
			if (((ViewGroup) wall).getChildAt(i) instanceof ListView) return (ListView) ((ViewGroup) wall).getChildAt(i);
		}
		throw new AssertionError("no list in the wall");
	}

	protected static String text(View row, int id) {
		// The view under id must be a TextView inside row.
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
