/*
 * Holds a process-wide map of rooms by topic id and toggles likes on posts through the social
 * client. isRoomExists only reads that map, under the map's own lock. triggerLikeButton parses the
 * post from the toggle reply and hands it back. When the call or the parse fails, it hands back
 * the post it was given.
 */
package com.velrivex.controller;

import android.content.Context;

import com.arrownock.social.AnSocial;
import com.arrownock.social.IAnSocialCallback;
import com.velrivex.model.Post;
import com.velrivex.model.Room;
import com.velrivex.model.Users;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Rooms of group topics (local store) and likes on room posts. Callbacks run on the main thread. */
public class RoomManager {
	/** Rooms by topic id. */
	private static final Map<String, Room> rooms = new HashMap<String, Room>();

	/**
	 * Each RoomManager has its own social client, while the room map is static and shared.
	 */
	private final AnSocial social = new AnSocial();

	public interface LikeCallback {
		void onSuccess(Post post);

		void onFailure(Post post);
	}

	public RoomManager(Context ct) {
	}

	/** The room of the topic, or null when there is none. */
	public Room isRoomExists(String topicId) {
		// Reads under the map's own lock.
		synchronized (rooms) {
			return rooms.get(topicId);
		}
	}

	/** Likes the post for me, or removes my like; cb gets the updated post. */
	public void triggerLikeButton(Users me, final Post post, final LikeCallback cb) {
		social.toggleLike(post.postId, me.userId, new IAnSocialCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					// Unlike WallManager.triggerLikeButton, this does not put the updated post
					// into the shared local post store.
					Post updated = new Post();
					updated.parseJSON(result.getJSONObject("response").getJSONObject("post"));
					cb.onSuccess(updated);
				} catch (JSONException e) {
					cb.onFailure(post);
				}
			}

			@Override
			public void onFailure(JSONObject result) {
				cb.onFailure(post);
			}
		});
	}
}
