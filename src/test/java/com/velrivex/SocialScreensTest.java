/*
 * Tests the social screens by entering them as a user would. Fragments are hosted in plain
 * activities, and each started screen is built through next() from the intent its predecessor
 * queued. Every asynchronous server or IM reply is waited for with AppServerRule.await. Users and
 * texts carry the tag from SocialTestBase, so posts and comments left by other tests in the same
 * process never match. Changing who is signed in goes through as(), and the tests switch back and
 * forth to see one action from both sides.
 */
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.arrownock.im.AnIM;
import com.example.chihuoquan.R;
import com.ixdezo.emobile.Activity.SendCircleActivity;
import com.ixdezo.emobile.AppServerRule;
import com.ixdezo.emobile.Fragment.CirclesFragment;
import com.ixdezo.emobile.Fragment.MessageFragment;
import com.ixdezo.emobile.Fragments.Fragment_activity_details_commit;
import com.ixdezo.emobile.FrameActivity.CommentlistActivity;
import com.velrivex.adapter.SearchUserAdapter;
import com.velrivex.controller.IMManager;
import com.velrivex.controller.UserManager;
import com.velrivex.imwall.CommentActivity;
import com.velrivex.imwall.Post_DetailActivity;
import com.velrivex.imwall.ChatActivity;
import com.velrivex.model.Chat;
import com.velrivex.model.Post;
import com.velrivex.model.Users;
import com.velrivex.util.SpfHelper;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.User;

/** The social screens from their entries: the circle and its composer, comments and their notices, chat. */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest extends SocialTestBase {

	/**
	 * Runs the local app server for each test.
	 */
	@Rule
	public AppServerRule server = new AppServerRule();

	/** The circle tab, once its newest post is the one with this text. */
	private static ListView circle(String content) throws Exception {
		// A fresh CirclesFragment on each call, so the wall loads again. Returning only once the
		// newest post has this content means the just-sent post has arrived.
		final ListView wall = listOf(host(new CirclesFragment()).get().findViewById(R.id.circle_wall));
		AppServerRule.await(() -> wall.getCount() > 0 && content.equals(((Post) wall.getItemAtPosition(0)).content));
		return wall;
	}

	/** The rows of a list without its header and footer rows. */
	private static int rows(ListView list) {
		// Returns -1 while the list has no adapter, so an await on rows(...) keeps polling instead
		// of throwing. The wrapped adapter leaves out header and footer, so a list of four with
		// one header and one footer gives 2.
		return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The composer, opened from the circle's camera icon, publishes text (and photo, when not null). */
	private static void send(Activity circle, String text, File photo) throws Exception {
		circle.findViewById(R.id.tv_titleRight).performClick();
		final SendCircleActivity composer = next(circle);
		if (photo != null) {
			composer.findViewById(R.id.send_circle_add_photo).performClick();
			// The photo button starts a GET_CONTENT pick for a result; answering it with a file
			// URI plays the picker's part.
			Intent pick = shadowOf(composer).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
			shadowOf(composer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		}
		((EditText) composer.findViewById(R.id.send_circle_content)).setText(text);
		composer.findViewById(R.id.send_circle_send).performClick();
		// The composer finishes once the post is published, so this wait marks the send as done.
		AppServerRule.await(composer::isFinishing);
	}

	@Test
	public void aPostSentFromTheComposerShowsOnTheCircle() throws Exception {
		User account = server.signIn("13800000000", "Me" + tag);
		// The stored user carries the server id and an empty cid, so the circle screen has to
		// supply the chat client id itself before the wait below passes.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
				.putString("user", "{\"id\":" + account.id + ",\"cid\":\"\",\"nickname\":\"Me" + tag + "\"}").commit();
		Activity host = host(new CirclesFragment()).get();
		// the chat client id goes to the app's server, and the nickname to the chat profile
		AppServerRule.await(() -> me.clientId.equals(account.cid));

		// a post with neither text nor picture is refused
		host.findViewById(R.id.tv_titleRight).performClick();
		// A separate empty composer; it stays open after the refusal and is not used again.
		SendCircleActivity empty = next(host);
		empty.findViewById(R.id.send_circle_send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		File photo = File.createTempFile("dish", ".jpg");
		// Three known bytes, read back below from the stored photo.
		Files.write(photo.toPath(), new byte[] {7, 8, 9});
		send(host, "dinner " + tag, photo);
		// the circle, opened again, shows it first
		ListView wall = circle("dinner " + tag);
		// Rows are taken from the adapter directly, so no layout pass is needed to read them.
		View row = wall.getAdapter().getView(0, null, wall);
		assertEquals("Me" + tag, text(row, R.id.view_post_user_name));
		Post post = (Post) wall.getAdapter().getItem(0);
		// The post's photo URL is a URI naming a file that holds exactly the picked bytes.
		assertArrayEquals(new byte[] {7, 8, 9}, Files.readAllBytes(Paths.get(URI.create(post.photoUrls))));
		// its detail shows the picture
		row.findViewById(R.id.view_post_user_content).performClick();
		// The wall's context is the hosting activity, which queued the detail screen.
		Activity detail = next((Activity) wall.getContext());
		AppServerRule.await(() -> detail.findViewById(R.id.img_gridview).isShown());

		// my posts on my home page
		Fragment_activity_details_commit mine = new Fragment_activity_details_commit();
		Bundle key = new Bundle();
		// The key argument is my chat client id, which selects whose posts the fragment lists.
		key.putString("key", me.clientId);
		mine.setArguments(key);
		final ListView posts = listOf(host(mine).get().findViewById(R.id.userdetail_wallView));
		// Exactly one post, since only this test's post belongs to this tag's user.
		AppServerRule.await(() -> posts.getAdapter().getCount() == 1);
		// Any cloud callback failure collected during the test fails it here.
		assertTrue(failures.isEmpty());
	}

	@Test
	public void commentsShowOnThePostAndAsNoticesOfItsOwner() throws Exception {
		// Two more users besides the one setUp signed in.
		Users alice = login("alice"), bob = login("bob");
		as(alice);
		// Posted by the first new user, without a photo.
		send(host(new CirclesFragment()).get(), "soup " + tag, null);

		// bob opens the post from the circle and comments on it; an empty comment is not sent
		as(bob);
		ListView wall = circle("soup " + tag);
		wall.getAdapter().getView(0, null, wall).findViewById(R.id.view_post_user_content).performClick();
		Activity detail = next((Activity) wall.getContext());
		detail.findViewById(R.id.lin_comment).performClick();
		// peek keeps the intent queued: next(detail) consumes it once, and the comment screen is
		// built from the saved copy twice more below.
		Intent toComments = shadowOf(detail).peekNextStartedActivity();
		// The empty comment is not sent: the list stays at 0 and the send button ends up enabled.
		comment(next(detail), null, "", 0);
		comment(Robolectric.buildActivity(CommentActivity.class, toComments).setup().get(), null, "smells good", 1);

		// alice's "评论与回复" lists it
		as(alice);
		// The post owner's message tab, whose comment entry opens the notice list.
		Activity tab = messageTab();
		tab.findViewById(R.id.message_comment).performClick();
		CommentlistActivity notices = next(tab);
		final ListView list = (ListView) notices.findViewById(R.id.comment_list);
		AppServerRule.await(() -> rows(list) == 1);

		// my reply to bob shows there after a refresh, and on the post
		as(me);
		// A reply to row 0, the earlier comment; the list had one comment and ends with two.
		comment(Robolectric.buildActivity(CommentActivity.class, toComments).setup().get(), 0, "me too", 2);
		as(alice);
		// Reloads the notices so my reply shows.
		notices.onRefresh(0);
		AppServerRule.await(() -> rows(list) == 2);
		// Newest first after the header: my reply at row 1, the earlier comment at row 2.
		assertEquals(me.userName + " 评论了  我", text(list.getAdapter().getView(1, null, list), R.id.view_comment_rep));
		assertEquals(bob.userName + " 评论了  我", text(list.getAdapter().getView(2, null, list), R.id.view_comment_rep));
		// A fresh detail screen built from the same intent lists both comments on the post.
		final ListView onPost = (ListView) Robolectric.buildActivity(Post_DetailActivity.class, detail.getIntent()).setup().get()
				.findViewById(R.id.comment_listview);
		AppServerRule.await(() -> onPost.getAdapter().getCount() == 2);

		// there is no more to load, and the footer stops loading
		TextView footer = (TextView) ((ViewGroup) list.getAdapter().getView(3, null, list)).getChildAt(0);
		footer.performClick();
		assertEquals("没有更多内容", ShadowToast.getTextOfLatestToast());
		assertEquals("查看更多", footer.getText().toString());
		assertTrue(failures.isEmpty());
	}

	/** Sends text on the comment screen (as a reply to the comment at replyTo, if given); then it shows count comments. */
	private static void comment(CommentActivity screen, Integer replyTo, String text, int count) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.comment_listview);
		AppServerRule.await(() -> list.getCount() == Math.max(0, count - 1));
		if (replyTo != null) list.performItemClick(null, replyTo, 0);
		((EditText) screen.findViewById(R.id.comment_btn_et)).setText(text);
		screen.findViewById(R.id.comment_btn_send).performClick();
		AppServerRule.await(() -> list.getCount() == count && screen.findViewById(R.id.comment_btn_send).isEnabled());
	}

	@Test
	public void aChatMessageReachesTheOthersChatListAndIsReadThere() throws Exception {
		Users bob = login("bob");
		// Saves my name and ids for the adapter to compare against, so my own row refuses a chat.
		SpfHelper.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(me.userName, me.userName, me.userId, me.clientId);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ListView found = new ListView(host);
		// Three rows: me, the second user, and a user with no chat id.
		found.setAdapter(new SearchUserAdapter(host, Arrays.asList(me, bob, new Users())));
		found.getAdapter().getView(0, null, found).findViewById(R.id.chat_list_item_badge).performClick();
		assertEquals("不能联系自己", ShadowToast.getTextOfLatestToast());
		found.getAdapter().getView(2, null, found).findViewById(R.id.chat_list_item_badge).performClick(); // no chat id: nothing opens
		// The third row started nothing, so next(host) below gets the chat with the second user.
		found.getAdapter().getView(1, null, found).findViewById(R.id.chat_list_item_badge).performClick();
		ChatActivity chat = next(host);
		((EditText) chat.findViewById(R.id.chat_btn_et)).setText("hi bob");
		chat.findViewById(R.id.chat_btn_send).performClick();
		// The sent message shows in the list at once, without waiting for a reply.
		assertEquals(1, ((ListView) chat.findViewById(R.id.chat_listview)).getCount());

		// bob's message tab, as his app connects: the message waits there, unread
		UserManager.getInstance(host).setCurrentUser(bob);
		MessageFragment tab = new MessageFragment();
		ActivityController<Activity> bobs = host(tab);
		IMManager.getInstance(host).addObserver(tab); // the main screen hands the IM events on
		// Connected after the observer is added, so the waiting message reaches the tab.
		IMManager.getInstance(host).connect(bob.clientId);
		final ListView chats = (ListView) bobs.get().findViewById(R.id.message_list);
		AppServerRule.await(() -> chats.getCount() == 1
				&& me.userName.equals(text(chats.getAdapter().getView(0, null, chats), R.id.chat_list_item_name)));
		// After this, the tab updates only through the pause and resume below.
		IMManager.getInstance(host).deleteObserver(tab);
		View row = chats.getAdapter().getView(0, null, chats);
		assertEquals("hi bob", text(row, R.id.chat_list_item_msg));
		// The badge counts one unread message.
		assertEquals("1", text(row, R.id.chat_list_item_badge));

		// opening it shows the message, and what I send meanwhile; back on the tab they are read
		chats.performItemClick(row, 0, 0);
		final ListView messages = (ListView) next(bobs.get()).findViewById(R.id.chat_listview);
		assertEquals("hi bob", text(messages.getAdapter().getView(0, null, messages), R.id.chat_message_text));
		// A separate IM client connected as me sends while the chat is open, and the open chat
		// gets the second message.
		AnIM myPhone = new AnIM();
		myPhone.connect(me.clientId);
		myPhone.sendMessage(bob.clientId, "dinner at 7?", null);
		AppServerRule.await(() -> messages.getCount() == 2);
		// Disconnected so it receives nothing in later tests.
		myPhone.disconnect();
		// Pausing and resuming reloads the tab. The newest message shows, and the badge is gone
		// since both messages were read.
		bobs.pause().resume();
		AppServerRule.await(() -> "dinner at 7?".equals(text(chats.getAdapter().getView(0, null, chats), R.id.chat_list_item_msg))
				&& chats.getAdapter().getView(0, null, chats).findViewById(R.id.chat_list_item_badge).getVisibility() == View.GONE);

		// a chat opened with someone not known yet, nothing said: a row recycled for it keeps nothing of the other chat
		IMManager.getInstance(host).addChat("nobody" + tag);
		bobs.pause().resume();
		AppServerRule.await(() -> chats.getCount() == 2);
		// The two chats' order is not fixed, so the new chat's row is found by checking which one
		// is with me.
		int nobody = me.clientId.equals(((Chat) chats.getItemAtPosition(0)).targetClientId) ? 1 : 0;
		// The other chat's row is rendered first and passed as the convert view, so any text it
		// left would show here; all three texts must be empty.
		View recycled = chats.getAdapter().getView(nobody, chats.getAdapter().getView(1 - nobody, null, chats), chats);
		assertEquals("", text(recycled, R.id.chat_list_item_name) + text(recycled, R.id.chat_list_item_msg)
				+ text(recycled, R.id.chat_list_item_timestamp));
	}
}
