// Stand-in for the Arrownock social cloud and its SDK client (com.arrownock.social): own small design, not
// the vendor's API. The "cloud" is held in memory in the process (static store, empty at start): users,
// follows, wall posts with likes, comments and notice records. Every operation replies asynchronously on
// the main thread: success {"response":{...}}, failure {"meta":{"message":"..."}}.
package com.arrownock.social;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the in-memory social cloud. JSON objects in replies:
 * user {id, username, clientId, firstName?, photoUrl?};
 * post {id, wallId?, user, content?, photoUrls?, createdAt, likeCount, commentCount, likes[{id, user, createdAt}]};
 * comment {id, postId, content, createdAt, user, replyUser?};
 * notice {id, kind ("comment"|"like"), type?, actorName, actorPhotoUrl?, user (the target), postId,
 * postContent?, comment?, createdAt}. Times are epoch milliseconds. Lists that page take page (from 1)
 * and limit and also reply "total".
 */
public class AnSocial {

	private static class User {
		String id, clientId, username, firstName, photoUrl;
		final Set<String> following = new LinkedHashSet<String>();
	}

	private static class Post {
		String id, wallId, userId, content, photoUrls;
		long createdAt;
		int commentCount;
		final List<Like> likes = new ArrayList<Like>();
	}

	private static class Like {
		String id, userId;
		long createdAt;
	}

	private static class Comment {
		String id, postId, userId, replyUserId, content;
		long createdAt;
	}

	private static class Notice {
		String id, kind, type, actorName, actorPhotoUrl, targetId, postId, postContent, comment;
		long createdAt;
	}

	// The cloud. Guarded by AnSocial.class; kept in creation order.
	private static final Map<String, User> users = new LinkedHashMap<String, User>();
	private static final List<Post> posts = new ArrayList<Post>();
	private static final List<Comment> comments = new ArrayList<Comment>();
	private static final List<Notice> notices = new ArrayList<Notice>();
	private static long seq;

	private static class Failure extends Exception {
		private static final long serialVersionUID = 1L;

		Failure(String message) {
			super(message);
		}
	}

	private interface Op {
		JSONObject run() throws Failure, JSONException, IOException;
	}

	// ---- users ----

	/** Logs in by username, creating the user the first time. Reply: user. */
	public void login(final String username, IAnSocialCallback cb) {
		call(cb, () -> {
			if (username == null || username.length() == 0) {
				throw new Failure("username is required");
			}
			User u = null;
			for (User x : users.values()) {
				if (x.username.equals(username)) {
					u = x;
				}
			}
			if (u == null) {
				u = new User();
				u.id = newId("user");
				u.clientId = newId("client");
				u.username = username;
				users.put(u.id, u);
			}
			return new JSONObject().put("user", json(u));
		});
	}

	/** Reply: user. */
	public void getUser(final String userId, IAnSocialCallback cb) {
		call(cb, () -> new JSONObject().put("user", json(user(userId))));
	}

	/** Users of the comma-separated client ids, in that order; unknown ids are left out. Reply: users. */
	public void getUsersByClientIds(final String clientIds, IAnSocialCallback cb) {
		call(cb, () -> {
			JSONArray a = new JSONArray();
			for (String cid : clientIds.split(",")) {
				for (User u : users.values()) {
					if (u.clientId.equals(cid.trim())) {
						a.put(json(u));
					}
				}
			}
			if (a.length() == 0) {
				throw new Failure("user not found");
			}
			return new JSONObject().put("users", a);
		});
	}

	/** Sets the photo (stored, photoUrl becomes its file:// URL) and/or firstName; null leaves it. Reply: user. */
	public void updateUser(final String userId, final byte[] photo, final String firstName,
			IAnSocialCallback cb) {
		call(cb, () -> {
			User u = user(userId);
			if (photo != null) {
				u.photoUrl = storePhoto(photo);
			}
			if (firstName != null) {
				u.firstName = firstName;
			}
			return new JSONObject().put("user", json(u));
		});
	}

	// ---- follows ----

	/** userId follows targetUserId. Reply: user (the target). */
	public void follow(final String userId, final String targetUserId, IAnSocialCallback cb) {
		call(cb, () -> {
			User t = user(targetUserId);
			user(userId).following.add(t.id);
			return new JSONObject().put("user", json(t));
		});
	}

	/** Reply: user (the target). */
	public void unfollow(final String userId, final String targetUserId, IAnSocialCallback cb) {
		call(cb, () -> {
			User t = user(targetUserId);
			user(userId).following.remove(t.id);
			return new JSONObject().put("user", json(t));
		});
	}

	/** Users who follow userId. Reply: followers. */
	public void getFollowers(final String userId, IAnSocialCallback cb) {
		call(cb, () -> {
			user(userId);
			JSONArray a = new JSONArray();
			for (User u : users.values()) {
				if (u.following.contains(userId)) {
					a.put(json(u));
				}
			}
			return new JSONObject().put("followers", a);
		});
	}

	/** Users userId follows. Reply: friends. */
	public void getFriends(final String userId, IAnSocialCallback cb) {
		call(cb, () -> {
			JSONArray a = new JSONArray();
			for (String id : user(userId).following) {
				a.put(json(users.get(id)));
			}
			return new JSONObject().put("friends", a);
		});
	}

	/** Reply: relations {targetUserId: "following" if userId follows the target, else "none"}. */
	public void getRelation(final String userId, final String targetUserId, IAnSocialCallback cb) {
		call(cb, () -> {
			User t = user(targetUserId);
			String r = user(userId).following.contains(t.id) ? "following" : "none";
			return new JSONObject().put("relations", new JSONObject().put(t.id, r));
		});
	}

	// ---- wall posts and likes ----

	/** Creates a post of userId on wall wallId (may be null) with the photos (stored; may be null). Reply: post. */
	public void createPost(final String wallId, final String userId, final String content,
			final List<byte[]> photos, IAnSocialCallback cb) {
		call(cb, () -> {
			Post p = new Post();
			p.userId = user(userId).id;
			p.id = newId("post");
			p.wallId = wallId;
			p.content = content;
			for (int i = 0; photos != null && i < photos.size(); i++) {
				p.photoUrls = (i == 0 ? "" : p.photoUrls + ",") + storePhoto(photos.get(i));
			}
			p.createdAt = System.currentTimeMillis();
			posts.add(p);
			return new JSONObject().put("post", json(p));
		});
	}

	/**
	 * Posts on wall wallId and/or by the given authors (a null filter is not applied), newest first,
	 * one page. Reply: posts, total.
	 */
	public void getPosts(final String wallId, final Collection<String> userIds, final int page,
			final int limit, IAnSocialCallback cb) {
		call(cb, () -> {
			List<Post> found = new ArrayList<Post>();
			for (int i = posts.size() - 1; i >= 0; i--) {
				Post p = posts.get(i);
				if ((wallId == null || wallId.equals(p.wallId))
						&& (userIds == null || userIds.contains(p.userId))) {
					found.add(p);
				}
			}
			JSONArray a = new JSONArray();
			for (int i = (page - 1) * limit; i < found.size() && i < page * limit; i++) {
				a.put(json(found.get(i)));
			}
			return new JSONObject().put("posts", a).put("total", found.size());
		});
	}

	/** Reply: post. */
	public void getPost(final String postId, IAnSocialCallback cb) {
		call(cb, () -> new JSONObject().put("post", json(post(postId))));
	}

	/** Deletes a post of userId with its comments. Reply: post (as it was). */
	public void deletePost(final String postId, final String userId, IAnSocialCallback cb) {
		call(cb, () -> {
			Post p = post(postId);
			if (!p.userId.equals(userId)) {
				throw new Failure("only the author can delete a post");
			}
			posts.remove(p);
			for (int i = comments.size() - 1; i >= 0; i--) {
				if (comments.get(i).postId.equals(postId)) {
					comments.remove(i);
				}
			}
			return new JSONObject().put("post", json(p));
		});
	}

	/** Likes the post for userId, or removes that like if there is one. Reply: post, and like when one was created. */
	public void toggleLike(final String postId, final String userId, IAnSocialCallback cb) {
		call(cb, () -> {
			Post p = post(postId);
			User u = user(userId);
			JSONObject r = new JSONObject();
			Like mine = null;
			for (Like l : p.likes) {
				if (l.userId.equals(u.id)) {
					mine = l;
				}
			}
			if (mine != null) {
				p.likes.remove(mine);
			} else {
				Like l = new Like();
				l.id = newId("like");
				l.userId = u.id;
				l.createdAt = System.currentTimeMillis();
				p.likes.add(l);
				r.put("like", json(l));
			}
			return r.put("post", json(p));
		});
	}

	// ---- comments ----

	/** Comment of userId on the post, replying to replyUserId (may be null); bumps commentCount. Reply: comment. */
	public void createComment(final String postId, final String userId, final String content,
			final String replyUserId, IAnSocialCallback cb) {
		call(cb, () -> {
			Post p = post(postId);
			Comment c = new Comment();
			c.userId = user(userId).id;
			c.replyUserId = replyUserId == null ? null : user(replyUserId).id;
			c.id = newId("comment");
			c.postId = p.id;
			c.content = content;
			c.createdAt = System.currentTimeMillis();
			comments.add(c);
			p.commentCount++;
			return new JSONObject().put("comment", json(c));
		});
	}

	/** Comments of the post, oldest first. Reply: comments. */
	public void getComments(final String postId, IAnSocialCallback cb) {
		call(cb, () -> {
			post(postId);
			JSONArray a = new JSONArray();
			for (Comment c : comments) {
				if (c.postId.equals(postId)) {
					a.put(json(c));
				}
			}
			return new JSONObject().put("comments", a);
		});
	}

	// ---- notice records ----

	/** A "comment"/"reply" record for targetUserId (type "1" comment, "2" reply). Reply: notice. */
	public void createCommentNotice(final String actorUserId, final String actorPhotoUrl,
			final String targetUserId, final String postId, final String postContent,
			final String comment, final String type, IAnSocialCallback cb) {
		call(cb, () -> {
			Notice n = notice("comment", actorUserId, targetUserId, postId, postContent);
			n.actorPhotoUrl = actorPhotoUrl;
			n.comment = comment;
			n.type = type;
			return new JSONObject().put("notice", json(n));
		});
	}

	/** A "like" record for targetUserId; the actor's photo is their current one. Reply: notice. */
	public void createLikeNotice(final String actorUserId, final String targetUserId,
			final String postId, final String postContent, IAnSocialCallback cb) {
		call(cb, () -> {
			Notice n = notice("like", actorUserId, targetUserId, postId, postContent);
			n.actorPhotoUrl = users.get(actorUserId).photoUrl;
			return new JSONObject().put("notice", json(n));
		});
	}

	/** Records of kind ("comment" or "like") whose target is targetUserId, newest first, one page. Reply: notices, total. */
	public void getNotices(final String kind, final String targetUserId, final int page,
			final int limit, IAnSocialCallback cb) {
		call(cb, () -> {
			user(targetUserId);
			List<Notice> found = new ArrayList<Notice>();
			for (int i = notices.size() - 1; i >= 0; i--) {
				Notice n = notices.get(i);
				if (n.kind.equals(kind) && n.targetId.equals(targetUserId)) {
					found.add(n);
				}
			}
			JSONArray a = new JSONArray();
			for (int i = (page - 1) * limit; i < found.size() && i < page * limit; i++) {
				a.put(json(found.get(i)));
			}
			return new JSONObject().put("notices", a).put("total", found.size());
		});
	}

	// ---- store helpers (called with the lock held) ----

	/** Keeps a photo as a file of the cloud; returns its file:// URL. */
	private static String storePhoto(byte[] photo) throws IOException {
		File f = File.createTempFile("ansocial-photo-", ".jpg");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		try {
			out.write(photo);
		} finally {
			out.close();
		}
		return "file://" + f.getAbsolutePath();
	}

	private static String newId(String kind) {
		return String.format("%s-%06d", kind, ++seq);
	}

	private static User user(String id) throws Failure {
		User u = id == null ? null : users.get(id);
		if (u == null) {
			throw new Failure("user not found");
		}
		return u;
	}

	private static Post post(String id) throws Failure {
		for (Post p : posts) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		throw new Failure("post not found");
	}

	private static Notice notice(String kind, String actorUserId, String targetUserId,
			String postId, String postContent) throws Failure {
		User actor = user(actorUserId);
		Notice n = new Notice();
		n.targetId = user(targetUserId).id;
		n.postId = post(postId).id;
		n.id = newId("notice");
		n.kind = kind;
		n.actorName = actor.firstName != null && actor.firstName.length() > 0 ? actor.firstName
				: actor.username;
		n.postContent = postContent;
		n.createdAt = System.currentTimeMillis();
		notices.add(n);
		return n;
	}

	private static JSONObject json(User u) throws JSONException {
		return new JSONObject().put("id", u.id).put("username", u.username)
				.put("clientId", u.clientId).put("firstName", u.firstName)
				.put("photoUrl", u.photoUrl);
	}

	private static JSONObject json(Post p) throws JSONException {
		JSONArray likes = new JSONArray();
		for (Like l : p.likes) {
			likes.put(json(l));
		}
		return new JSONObject().put("id", p.id).put("wallId", p.wallId)
				.put("user", json(users.get(p.userId))).put("content", p.content)
				.put("photoUrls", p.photoUrls).put("createdAt", p.createdAt)
				.put("likeCount", p.likes.size()).put("commentCount", p.commentCount)
				.put("likes", likes);
	}

	private static JSONObject json(Like l) throws JSONException {
		return new JSONObject().put("id", l.id).put("user", json(users.get(l.userId)))
				.put("createdAt", l.createdAt);
	}

	private static JSONObject json(Comment c) throws JSONException {
		JSONObject o = new JSONObject().put("id", c.id).put("postId", c.postId)
				.put("content", c.content).put("createdAt", c.createdAt)
				.put("user", json(users.get(c.userId)));
		if (c.replyUserId != null) {
			o.put("replyUser", json(users.get(c.replyUserId)));
		}
		return o;
	}

	private static JSONObject json(Notice n) throws JSONException {
		return new JSONObject().put("id", n.id).put("kind", n.kind).put("type", n.type)
				.put("actorName", n.actorName).put("actorPhotoUrl", n.actorPhotoUrl)
				.put("user", json(users.get(n.targetId))).put("postId", n.postId)
				.put("postContent", n.postContent).put("comment", n.comment)
				.put("createdAt", n.createdAt);
	}

	/** Runs op on the store, then hands its reply to cb on the main thread. */
	private static void call(final IAnSocialCallback cb, Op op) {
		JSONObject reply;
		boolean ok;
		synchronized (AnSocial.class) {
			try {
				reply = new JSONObject().put("response", op.run());
				ok = true;
			} catch (Failure f) {
				reply = meta(f.getMessage());
				ok = false;
			} catch (JSONException e) {
				reply = meta(e.toString());
				ok = false;
			} catch (IOException e) {
				reply = meta(e.toString());
				ok = false;
			}
		}
		final JSONObject result = reply;
		final boolean success = ok;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					cb.onSuccess(result);
				} else {
					cb.onFailure(result);
				}
			}
		});
	}

	private static JSONObject meta(String message) {
		try {
			return new JSONObject().put("meta", new JSONObject().put("message", message));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
