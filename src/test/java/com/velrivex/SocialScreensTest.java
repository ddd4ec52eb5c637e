package com.velrivex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.chihuoquan.R;
import com.ixdezo.emobile.Activity.SendCircleActivity;
import com.ixdezo.emobile.AppServerRule;
import com.ixdezo.emobile.Fragment.CirclesFragment;
import com.ixdezo.emobile.Fragments.Fragment_activity_details_commit;
import com.velrivex.model.Post;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.User;

/** The social screens from their entries: the circle and its composer, comments and their notices, chat. */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest extends SocialTestBase {

	@Rule
	public AppServerRule server = new AppServerRule();

	/** The circle tab, once its newest post is the one with this text. */
	private static ListView circle(String content) throws Exception {
		final ListView wall = listOf(host(new CirclesFragment()).get().findViewById(R.id.circle_wall));
		AppServerRule.await(() -> wall.getCount() > 0 && content.equals(((Post) wall.getItemAtPosition(0)).content));
		return wall;
	}

	/** The composer, opened from the circle's camera icon, publishes text (and photo, when not null). */
	private static void send(Activity circle, String text, File photo) throws Exception {
		circle.findViewById(R.id.tv_titleRight).performClick();
		final SendCircleActivity composer = next(circle);
		if (photo != null) {
			composer.findViewById(R.id.send_circle_add_photo).performClick();
			Intent pick = shadowOf(composer).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
			shadowOf(composer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		}
		((EditText) composer.findViewById(R.id.send_circle_content)).setText(text);
		composer.findViewById(R.id.send_circle_send).performClick();
		AppServerRule.await(composer::isFinishing);
	}

	@Test
	public void aPostSentFromTheComposerShowsOnTheCircle() throws Exception {
		User account = server.signIn("13800000000", "Me" + tag);
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
				.putString("user", "{\"id\":" + account.id + ",\"cid\":\"\",\"nickname\":\"Me" + tag + "\"}").commit();
		Activity host = host(new CirclesFragment()).get();
		// the chat client id goes to the app's server, and the nickname to the chat profile
		AppServerRule.await(() -> me.clientId.equals(account.cid));

		// a post with neither text nor picture is refused
		host.findViewById(R.id.tv_titleRight).performClick();
		SendCircleActivity empty = next(host);
		empty.findViewById(R.id.send_circle_send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		File photo = File.createTempFile("dish", ".jpg");
		Files.write(photo.toPath(), new byte[] {7, 8, 9});
		send(host, "dinner " + tag, photo);
		// the circle, opened again, shows it first
		ListView wall = circle("dinner " + tag);
		View row = wall.getAdapter().getView(0, null, wall);
		assertEquals("Me" + tag, text(row, R.id.view_post_user_name));
		Post post = (Post) wall.getAdapter().getItem(0);
		assertArrayEquals(new byte[] {7, 8, 9}, Files.readAllBytes(Paths.get(URI.create(post.photoUrls))));

		// my posts on my home page
		Fragment_activity_details_commit mine = new Fragment_activity_details_commit();
		Bundle key = new Bundle();
		key.putString("key", me.clientId);
		mine.setArguments(key);
		final ListView posts = listOf(host(mine).get().findViewById(R.id.userdetail_wallView));
		AppServerRule.await(() -> posts.getAdapter().getCount() == 1);
		assertTrue(failures.isEmpty());
	}
}
