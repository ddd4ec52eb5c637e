/*
 * Tests the circle's wall rows. Posts and comments are created directly through an AnSocial client
 * under this test's tag; then a WallView, or a screen holding one, is built, and its list adapter
 * is polled until the expected posts are in. Likes, follows, deletes and replies made from rows
 * are checked in the rebound row, through a fresh query to the cloud, and as notices received by
 * IM clients from clientOf. Several steps act on rows rendered before a pending reply replaces or
 * removes their data.
 */
package com.velrivex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.view.MyDialog;
import com.arrownock.im.callback.AnIMBinaryCallbackData;
import com.arrownock.social.AnSocial;
import com.arrownock.social.IAnSocialCallback;
import com.example.chihuoquan.R;
import com.ixdezo.emobile.AppServerRule;
import com.ixdezo.emobile.FrameActivity.CommentlistActivity;
import com.ixdezo.emobile.FrameActivity.LikelistActivity;
import com.ixdezo.emobile.FrameActivity.MyFansActivity;
import com.ixdezo.emobile.FrameActivity.MyAttentionActivity;
import com.velrivex.SocialTestBase;
import com.velrivex.adapter.PostListAdapter;
import com.velrivex.controller.UserManager;
import com.velrivex.controller.WallManager;
import com.velrivex.imwall.CommentActivity;
import com.velrivex.imwall.My_DetailActivity;
import com.velrivex.imwall.User_DetailActivity;
import com.velrivex.model.Comments;
import com.velrivex.model.Post;
import com.velrivex.model.Users;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The circle's wall rows: the first commit's PostListAdapter in a WallView, on the social cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WallViewTest extends SocialTestBase {

	/**
	 * Creates posts and comments directly, outside the screens, reporting failures through
	 * created.
	 */
	private final AnSocial cloud = new AnSocial();

	/** A WallView on this test's wall, as the circle shows it, once it holds count posts. */
	private ListView wall(int count) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Set as the content so the view is attached before its manager is given.
		WallView wall = new WallView(activity, null);
		activity.setContentView(wall);
		// The manager takes this test's tag as its wall, so posts on other walls do not appear.
		wall.setWallManager(new WallManager(activity, tag, null, 0));
		final ListView list = listOf(wall);
		// Waiting for the exact count means every created post is in before rows are read.
		AppServerRule.await(() -> list.getAdapter().getCount() == count);
		return list;
	}

	/** Pulls the wall down, as a user does to load it again. */
	private static void pull(ListView list) throws Exception {
		// Reads the private mListener of the SwipeRefreshLayout that is the list's parent and
		// calls onRefresh, as a pull would; this relies on the list's parent being that layout.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
	}

	/** The users I follow, as the cloud lists them (JSON text). */
	private String friendsOfMe() throws Exception {
		final String[] friends = new String[1];
		// Returns the response's friends array as JSON text, so callers can search it with
		// contains or compare it to "[]".
		UserManager.getInstance(RuntimeEnvironment.getApplication()).fetchWasFollowers(new IAnSocialCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				friends[0] = result.optJSONObject("response").optJSONArray("friends").toString();
			}

			@Override
			public void onFailure(JSONObject result) {
				failures.add(result);
			}
		});
		AppServerRule.await(() -> friends[0] != null);
		return friends[0];
	}

	@Test
	public void postsOfTwoUsersAppearNewestFirst() throws Exception {
		Users alice = login("alice"), bob = login("bob");
		cloud.createPost(tag, alice.userId, "alice 1", null, created);
		cloud.createPost(tag, bob.userId, "bob 1", null, created);
		// The newest post on this wall has two one-byte photos; the post on another wall must not
		// show.
		cloud.createPost(tag, alice.userId, "alice 2", Arrays.asList(new byte[] {1}, new byte[] {2}), created);
		cloud.createPost("another wall", bob.userId, "elsewhere", null, created);

		ListView list = wall(3);

		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			shown.add(text(row, R.id.view_post_user_name) + ":" + text(row, R.id.view_post_user_content));
		}
		// Newest first, the reverse of creation order.
		assertEquals(Arrays.asList(alice.userName + ":alice 2", bob.userName + ":bob 1", alice.userName + ":alice 1"), shown);
		NoScrollGridView photos = (NoScrollGridView) list.getAdapter().getView(0, null, list).findViewById(R.id.img_gridview);
		assertEquals(View.VISIBLE, photos.getVisibility());
		// One grid item per photo.
		assertEquals(2, photos.getAdapter().getCount());

		// pulled down, and a like sent from a row shown before the new list came: it goes to its own post
		cloud.createPost(tag, bob.userId, "bob 2", null, created);
		pull(list);
		// The refresh reply has not arrived yet, so row 2 still holds the oldest post. In the new
		// list that post moves to position 3, where the like must be found, while position 2 holds
		// the second user's first post.
		list.getAdapter().getView(2, null, list).findViewById(R.id.lin_like).performClick();
		AppServerRule.await(() -> list.getAdapter().getCount() == 4);
		assertEquals("bob 1", ((Post) list.getAdapter().getItem(2)).content);
		assertNotNull(((Post) list.getAdapter().getItem(3)).myLike(me));
		assertTrue(failures.isEmpty());
	}

	@Test
	public void likeTogglesItsCountAndNotifiesTheOwner() throws Exception {
		Users alice = login("alice");
		cloud.createPost(tag, alice.userId, "hello", null, created);
		// Connected before the like, so its notice is collected.
		final List<AnIMBinaryCallbackData> aliceGot = clientOf(alice);

		// alice's wall, opened from her avatar, as another user sees it: its like listener sends the notice
		ListView circle = wall(1);
		// The avatar opens the owner's detail screen, whose wall uses its own like listener.
		circle.getAdapter().getView(0, null, circle).findViewById(R.id.view_post_user_icon).performClick();
		User_DetailActivity activity = next((Activity) circle.getContext());
		final ListView list = listOf((ViewGroup) activity.findViewById(R.id.userdetail_wallView));
		AppServerRule.await(() -> list.getAdapter().getCount() == 1);
		// The label reads "赞" while the post has no likes.
		assertEquals("赞", text(list.getAdapter().getView(0, null, list), R.id.view_post_like_text));

		list.getAdapter().getView(0, null, list).findViewById(R.id.lin_like).performClick();
		// After the like, the label shows the count, 1.
		AppServerRule.await(() -> "1".equals(text(list.getAdapter().getView(0, null, list), R.id.view_post_like_text)));
		AppServerRule.await(() -> aliceGot.size() == 1);
		// The notice carries its type, the new like's id, and my chat client id as the one who
		// acted.
		assertEquals("like", aliceGot.get(0).getCustomData().get("type"));
		assertNotNull(aliceGot.get(0).getCustomData().get("like_id"));
		assertEquals(me.clientId, aliceGot.get(0).getCustomData().get("who_do_cid"));
		assertNotNull(((Post) list.getAdapter().getItem(0)).myLike(me));

		// a second tap takes the like back; no notice for that
		list.getAdapter().getView(0, null, list).findViewById(R.id.lin_like).performClick();
		AppServerRule.await(() -> "赞".equals(text(list.getAdapter().getView(0, null, list), R.id.view_post_like_text)));
		assertEquals(null, ((Post) list.getAdapter().getItem(0)).myLike(me));
		assertEquals(1, aliceGot.size());

		// alice's "赞" row lists the like
		as(alice);
		// As the owner, the message tab's like entry opens the list of likes.
		Activity tab = messageTab();
		tab.findViewById(R.id.message_like).performClick();
		final ListView likes = (ListView) next(tab).findViewById(R.id.comment_list);
		AppServerRule.await(() -> likes.getAdapter() != null && likes.getAdapter().getCount() > 1);
		// Row 1 is the first row after the list's header.
		assertEquals(me.userName + " 给我点赞", text(likes.getAdapter().getView(1, null, likes), R.id.view_comment_rep));
	}

	@Test
	public void followFromTheWallThenUnfollowFromMyAttention() throws Exception {
		Users alice = login("alice"), bob = login("bob");
		cloud.createPost(tag, alice.userId, "me too", null, created);
		cloud.createPost(tag, bob.userId, "follow me", null, created);
		ListView list = wall(2);

		// Row 0 is the newer post, by the second user.
		final View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.attention).performClick();
		AppServerRule.await(() -> friendsOfMe().contains(bob.userId));
		// Once the follow went through, the button stays disabled with the followed label.
		assertFalse(row.findViewById(R.id.attention).isEnabled());
		assertEquals("已关注", text(row, R.id.view_post_attention_text));
		// the row, scrolled on to alice's post, offers to follow her
		list.getAdapter().getView(1, row, list);
		assertTrue(row.findViewById(R.id.attention).isEnabled());
		assertEquals("+ 关注", text(row, R.id.view_post_attention_text));
		row.findViewById(R.id.attention).performClick();
		AppServerRule.await(() -> friendsOfMe().contains(alice.userId));

		// The second user now has exactly one follower.
		assertEquals(1, fansOf(bob));

		Activity attention = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
		final ListView followed = (ListView) attention.findViewById(R.id.lv_attention);
		AppServerRule.await(() -> followed.getAdapter() != null);
		// The count before unfollowing includes the header row.
		int rows = followed.getAdapter().getCount();
		// both unfollowed, the second confirmed before the first is done (row 0 is the list's header)
		for (int i = 1; i <= 2; i++) {
			// Each pass opens the confirm dialog for row i and confirms it at once, so the second
			// confirm comes before the first unfollow's reply.
			followed.getAdapter().getView(i, null, followed).findViewById(R.id.btn_cancle_attention).performClick();
			((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		}
		// Both users are gone from the cloud's list, and the screen's list is two rows shorter.
		AppServerRule.await(() -> friendsOfMe().equals("[]") && followed.getAdapter().getCount() == rows - 2);
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, fansOf(bob));
		assertTrue(failures.isEmpty());
	}

	/** The number of followers MyFansActivity lists for user. */
	private int fansOf(Users user) throws Exception {
		// MyFansActivity lists the current user's followers, so the current user is switched for
		// its build and set back to me before returning.
		UserManager.getInstance(RuntimeEnvironment.getApplication()).setCurrentUser(user);
		final ListView fans = (ListView) Robolectric.buildActivity(MyFansActivity.class).setup().get().findViewById(R.id.lv_fans);
		AppServerRule.await(() -> fans.getAdapter() != null);
		UserManager.getInstance(RuntimeEnvironment.getApplication()).setCurrentUser(me);
		return fans.getAdapter().getCount();
	}

	@Test
	public void anUnknownAuthorCannotBeFollowed() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Post post = new Post();
		// A post and owner whose ids the cloud does not know, put into the adapter without any
		// fetch.
		post.postId = "no-such-post";
		post.owner = new Users();
		post.owner.userId = "no-such-user";
		PostListAdapter adapter = new PostListAdapter(activity, new WallManager(activity, tag, null, 0));
		adapter.applyData(Arrays.asList(post));
		ListView list = new ListView(activity);
		final View row = adapter.getView(0, null, list);

		row.findViewById(R.id.attention).performClick();
		// A failed follow enables the button again and shows the failure string.
		AppServerRule.await(() -> row.findViewById(R.id.attention).isEnabled());
		assertEquals(activity.getString(R.string.circle_attention_failure), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myWallOpensTheCommentsAndDeletesAPost() throws Exception {
		Users bob = login("bob");
		cloud.createPost(tag, me.userId, "my lunch", null, created);
		cloud.createPost(tag, me.userId, "my dinner", null, created);
		// The user to show is passed as the "user" extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), My_DetailActivity.class).putExtra("user", me);
		Activity activity = Robolectric.buildActivity(My_DetailActivity.class, intent).setup().get();
		final ListView list = listOf((ViewGroup) activity.findViewById(R.id.userdetail_wallView));
		AppServerRule.await(() -> list.getAdapter().getCount() == 2);
		Post post = (Post) list.getAdapter().getItem(0);
		// The comment is created after the wall loaded, so the comment screen has to fetch it
		// itself.
		cloud.createComment(post.postId, bob.userId, "looks good", null, created);

		// the comment screen gets the post and shows its comments
		list.getAdapter().getView(0, null, list).findViewById(R.id.lin_comment).performClick();
		// The comment entry starts CommentActivity with the post in its intent.
		Intent comments = shadowOf(activity).getNextStartedActivity();
		CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, comments).setup().get();
		final ListView commentList = (ListView) screen.findViewById(R.id.comment_listview);
		AppServerRule.await(() -> commentList.getAdapter().getCount() == 1);
		assertEquals("looks good", ((Comments) commentList.getAdapter().getItem(0)).content);

		// both deleted, the second liked meanwhile, before any reply is back
		list.getAdapter().getView(0, null, list).findViewById(R.id.del_post).performClick();
		((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		// Row 1 is rendered before the first delete's reply, so it still holds the older post,
		// which is then liked and deleted.
		View lunch = list.getAdapter().getView(1, null, list);
		lunch.findViewById(R.id.lin_like).performClick();
		lunch.findViewById(R.id.del_post).performClick();
		((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		// The screen's list empties once both deletes are back.
		AppServerRule.await(() -> list.getAdapter().getCount() == 0);
		final List<List<Post>> left = new ArrayList<List<Post>>();
		Set<String> mine = new HashSet<String>(Arrays.asList(me.userId));
		// A second fetch, keyed by my user id instead of the tag, asks the cloud itself whether
		// any of my posts remain.
		new WallManager(activity, null, mine, 1).fetchRemotePosts(new WallManager.FetchPostsCallback() {
			@Override
			public void onFinish(List<Post> data) {
				left.add(data);
			}

			@Override
			public void onFailure(String errorMsg) {
			}
		});
		AppServerRule.await(() -> left.size() == 1);
		assertTrue("the post is gone from the cloud", left.get(0).isEmpty());
		assertTrue(failures.isEmpty());
	}

	@Test
	public void aReplyReachesTheRepliedUserAndTheOwner() throws Exception {
		Users alice = login("alice"), bob = login("bob");
		// Both clients connect before the reply is sent, so each one's notice is collected.
		List<AnIMBinaryCallbackData> aliceGot = clientOf(alice), bobGot = clientOf(bob);
		cloud.createPost(tag, alice.userId, "dinner at mine", null, created);
		final List<Post> posts = new ArrayList<Post>();
		// Fetched through WallManager to get the Post and its id, which the comment screen takes
		// in its extras.
		new WallManager(RuntimeEnvironment.getApplication(), tag, null, 0).fetchRemotePosts(new WallManager.FetchPostsCallback() {
			@Override
			public void onFinish(List<Post> data) {
				posts.addAll(data);
			}

			@Override
			public void onFailure(String errorMsg) {
			}
		});
		AppServerRule.await(() -> posts.size() == 1);
		// The second user's comment, the one replied to below.
		cloud.createComment(posts.get(0).postId, bob.userId, "count me in", null, created);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
				.putExtra("post", posts.get(0).postId).putExtra("post_data", posts.get(0));
		CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		final ListView commentList = (ListView) screen.findViewById(R.id.comment_listview);
		AppServerRule.await(() -> commentList.getAdapter().getCount() == 1);
		// Clicking row 0 makes that comment the one replied to.
		commentList.performItemClick(null, 0, 0);
		((EditText) screen.findViewById(R.id.comment_btn_et)).setText("me too");
		screen.findViewById(R.id.comment_btn_send).performClick();

		// One notice each: the replied user gets the reply text, and the post's owner also gets a
		// comment notice.
		AppServerRule.await(() -> bobGot.size() == 1 && aliceGot.size() == 1);
		assertEquals("comment", bobGot.get(0).getCustomData().get("type"));
		assertEquals("me too", bobGot.get(0).getCustomData().get("notification_content"));
		assertEquals("comment", aliceGot.get(0).getCustomData().get("type"));
		assertEquals(2, commentList.getAdapter().getCount());

		// bob's list of comments to him shows it as a reply
		UserManager.getInstance(screen).setCurrentUser(bob);
		Activity notices = Robolectric.buildActivity(CommentlistActivity.class).setup().get();
		final ListView rows = (ListView) notices.findViewById(R.id.comment_list);
		AppServerRule.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
		View row = rows.getAdapter().getView(1, null, rows); // row 0 is the list's header
		assertEquals(me.userName + " 回复了  我", text(row, R.id.view_comment_rep));
		assertTrue(failures.isEmpty());
	}
}
