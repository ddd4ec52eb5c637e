/*
 * Process-wide holder of the signed-in user, plus two concurrent caches of users: one keyed by
 * user id and one by client id. Every fetch that returns users runs them through cache. It does so
 * either directly, through cacheUser and cacheUsers, or by wrapping the caller's callback in
 * Caching, which caches before passing the raw reply on. Methods that act for the current user
 * read currentUser at call time, so setCurrentUser must run first. Follow and unfollow reduce the
 * reply to a boolean through FinishCallback.
 */
package com.velrivex.controller;

import android.content.Context;

import com.arrownock.social.AnSocial;
import com.arrownock.social.IAnSocialCallback;
import com.velrivex.model.Users;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in social user and a local cache of users, filled by every fetch (safe to read from
 * any thread). Callbacks run on the main thread.
 */
public class UserManager {
	/**
	 * Created lazily by getInstance under the class lock.
	 */
	private static UserManager instance;

	private final AnSocial social = new AnSocial();
	/**
	 * Both maps hold the same Users objects; a later fetch of the same user replaces both entries
	 * with the new object.
	 */
	private final Map<String, Users> byUserId = new ConcurrentHashMap<String, Users>();
	private final Map<String, Users> byClientId = new ConcurrentHashMap<String, Users>();
	/**
	 * volatile, so a sign-in made on one thread is seen by others without locking.
	 */
	private volatile Users currentUser;

	public interface FetchUserCallback {
		void onFinish(List<Users> data);
	}

	/** user is null when it could not be fetched. */
	public interface FetchSingleUserCallback {
		void onFinish(Users user);
	}

	public interface AddFriendCallback {
		void onFinish(boolean isOK);
	}

	public static synchronized UserManager getInstance(Context ct) {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	public Users getCurrentUser() {
		return currentUser;
	}

	/** Sets the signed-in user (null signs out); it is also cached. */
	public void setCurrentUser(Users user) {
		// Signing out clears only currentUser; cached users stay.
		currentUser = user;
		if (user != null) {
			cache(user);
		}
	}

	/** Cached user, or null. */
	public Users getUserByClientId(String clientId) {
		// ConcurrentHashMap rejects null keys, so a null id returns null here instead of throwing.
		return clientId == null ? null : byClientId.get(clientId);
	}

	/** Cached user, or null. */
	public Users getUserByUserId(String userId) {
		return userId == null ? null : byUserId.get(userId);
	}

	/** Logs in by username (the user is created the first time). Success: response.user. */
	public void login(String username, IAnSocialCallback cb) {
		// Caching with key "user" reads response.user as a single object before cb runs.
		social.login(username, new Caching("user", cb));
	}

	/** Fetches and caches the users of the comma-separated client ids; an empty list on failure. */
	public void searchMoreRemoteUser(String clientIds, final FetchUserCallback cb) {
		social.getUsersByClientIds(clientIds, new IAnSocialCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				// cacheUsers does not throw: a malformed reply yields the users parsed before the
				// error, or an empty list.
				cb.onFinish(cacheUsers(result, "users"));
			}

			@Override
			public void onFailure(JSONObject result) {
				cb.onFinish(new ArrayList<Users>());
			}
		});
	}

	/** Fetches the user into the cache; it is there once the reply has arrived. */
	public void fetchUserDataByClientId(String clientId) {
		// Both callbacks are empty on purpose, because the caching happens inside the Caching
		// wrapper.
		fetchUserDataByClientIdReturn(clientId, new IAnSocialCallback() {
			@Override
			public void onSuccess(JSONObject result) {
			}

			@Override
			public void onFailure(JSONObject result) {
			}
		});
	}

	/** Fetches and caches the user. Success: response.users (one user). */
	public void fetchUserDataByClientIdReturn(String clientId, IAnSocialCallback cb) {
		social.getUsersByClientIds(clientId, new Caching("users", cb));
	}

	public void fetchSIngleUserDataByUserId(String userId, final FetchSingleUserCallback cb) {
		social.getUser(userId, new IAnSocialCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				cb.onFinish(cacheUser(result, "user"));
			}

			@Override
			public void onFailure(JSONObject result) {
				cb.onFinish(null);
			}
		});
	}

	public void fetchSIngleUserDataByClientId(String clientId, final FetchSingleUserCallback cb) {
		social.getUsersByClientIds(clientId, new IAnSocialCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				List<Users> users = cacheUsers(result, "users");
				// Only the first user is returned when several come back; an empty reply gives
				// null.
				cb.onFinish(users.isEmpty() ? null : users.get(0));
			}

			@Override
			public void onFailure(JSONObject result) {
				cb.onFinish(null);
			}
		});
	}

	/** me follows target. */
	public void addFriend(Users me, Users target, final AddFriendCallback cb) {
		social.follow(me.userId, target.userId, new FinishCallback(cb));
	}

	/** me stops following target. */
	public void deleteFriend(Users me, Users target, final AddFriendCallback cb) {
		social.unfollow(me.userId, target.userId, new FinishCallback(cb));
	}

	/** Fetches the users the current user follows into the cache; cb (may be null) gets them. */
	public void fetchMyRemoteFriend(final FetchUserCallback cb) {
		// Reads currentUser.userId, so a signed-in user is required.
		social.getFriends(currentUser.userId, new IAnSocialCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				List<Users> friends = cacheUsers(result, "friends");
				if (cb != null) {
					cb.onFinish(friends);
				}
			}

			@Override
			public void onFailure(JSONObject result) {
				if (cb != null) {
					cb.onFinish(new ArrayList<Users>());
				}
			}
		});
	}

	/** Sets the current user's photo and/or display name (null leaves it). Success: response.user. */
	public void updateMyPhoto(byte[] photo, String firstName, final IAnSocialCallback cb) {
		social.updateUser(currentUser.userId, photo, firstName, new IAnSocialCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				Users user = cacheUser(result, "user");
				// Copies the new name and photo into the existing currentUser object rather than
				// replacing it, so code holding that object sees the change. The check skips the
				// copy when the reply is for another user or when the user signed out meanwhile.
				if (user != null && currentUser != null && user.userId.equals(currentUser.userId)) {
					currentUser.firstName = user.firstName;
					currentUser.userPhotoUrl = user.userPhotoUrl;
				}
				cb.onSuccess(result);
			}

			@Override
			public void onFailure(JSONObject result) {
				cb.onFailure(result);
			}
		});
	}

	/** Users who follow the current user. Success: response.followers. */
	public void fetchMyFollowers(IAnSocialCallback cb) {
		social.getFollowers(currentUser.userId, new Caching("followers", cb));
	}

	/** Users the current user follows. Success: response.friends. */
	public void fetchWasFollowers(IAnSocialCallback cb) {
		social.getFriends(currentUser.userId, new Caching("friends", cb));
	}

	/** Success: response.relations.&lt;userId&gt; is "following" when the current user follows userId, else "none". */
	public void IsFollowers(String userId, IAnSocialCallback cb) {
		// cb gets the raw reply, and nothing is cached.
		social.getRelation(currentUser.userId, userId, cb);
	}

	private void cache(Users user) {
		// Both ids must be non-null, because ConcurrentHashMap rejects null keys.
		byUserId.put(user.userId, user);
		byClientId.put(user.clientId, user);
	}

	/** Caches response.&lt;key&gt; (a user object) and returns it; null if it cannot be read. */
	private Users cacheUser(JSONObject result, String key) {
		try {
			Users user = new Users(result.getJSONObject("response").getJSONObject(key));
			cache(user);
			return user;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Caches the users of the array response.&lt;key&gt; and returns them. */
	private List<Users> cacheUsers(JSONObject result, String key) {
		// Users parsed before a bad element are kept and returned; the rest are dropped.
		List<Users> list = new ArrayList<Users>();
		try {
			JSONArray a = result.getJSONObject("response").getJSONArray(key);
			for (int i = 0; i < a.length(); i++) {
				Users user = new Users(a.getJSONObject(i));
				cache(user);
				list.add(user);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** Caches the users of response.&lt;key&gt; ("user" is one user, other keys an array), then hands the reply on. */
	private class Caching implements IAnSocialCallback {
		private final String key;
		private final IAnSocialCallback cb;

		Caching(String key, IAnSocialCallback cb) {
			this.key = key;
			this.cb = cb;
		}

		@Override
		public void onSuccess(JSONObject result) {
			// Only "user" is read as a single object; "users", "friends" and "followers" are read
			// as arrays.
			if (key.equals("user")) {
				cacheUser(result, key);
			} else {
				cacheUsers(result, key);
			}
			// cb always gets the full reply, even when caching could not parse it.
			cb.onSuccess(result);
		}

		@Override
		public void onFailure(JSONObject result) {
			cb.onFailure(result);
		}
	}

	private static class FinishCallback implements IAnSocialCallback {
		private final AddFriendCallback cb;

		FinishCallback(AddFriendCallback cb) {
			this.cb = cb;
		}

		@Override
		public void onSuccess(JSONObject result) {
			// The reply body is ignored; only success or failure is reported.
			cb.onFinish(true);
		}

		@Override
		public void onFailure(JSONObject result) {
			cb.onFinish(false);
		}
	}
}
