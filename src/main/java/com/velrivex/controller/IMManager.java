/*
 * Wraps one AnIM client behind a process-wide singleton and keeps an in-memory map of chats keyed
 * by the Chat itself. Each incoming text message becomes a Messages, is attached to the sender's
 * 1:1 chat through addChat, is saved with update() and is then broadcast to observers. Binary
 * payloads are forwarded untouched. fetchAllRemoteTopic merges group topics into the same map. The
 * two read methods filter that map to the current client id, so chats made under another client id
 * never appear.
 */
package com.velrivex.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.arrownock.exception.ArrownockException;
import com.arrownock.im.AnIM;
import com.arrownock.im.callback.AnIMBinaryCallbackData;
import com.arrownock.im.callback.AnIMCallback;
import com.arrownock.im.callback.AnIMMessageCallbackData;
import com.velrivex.model.Chat;
import com.velrivex.model.Messages;
import com.velrivex.model.Topic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * The IM connection of this app and its local chat store. Observers are notified with a Messages
 * (a chat message arrived), an AnIMBinaryCallbackData (a like/comment notice arrived) or an
 * UpdateType (the topics or the chat list changed).
 */
public class IMManager extends Observable {
	/**
	 * Created lazily by getInstance under the class lock.
	 */
	private static IMManager instance;

	/** What changed: the group topics were loaded, or the chat list changed. */
	public enum UpdateType {
		Topic, Chat
	}

	public interface GetChatCallback {
		void onFinish(List<Chat> data);
	}

	public interface GetUnReadedMessageCountCallback {
		void onFinish(int size);
	}

	/**
	 * One client serves the whole process; its callback is set once, in the constructor.
	 */
	private final AnIM anIM = new AnIM();
	/** Chats by the Chat itself (equal chats are one entry). Guarded by this. */
	private final Map<Chat, Chat> chats = new LinkedHashMap<Chat, Chat>();

	/**
	 * Synchronized so that two concurrent first calls cannot create two clients, each registering
	 * its own callback.
	 */
	public static synchronized IMManager getInstance(Context ct) {
		if (instance == null) {
			instance = new IMManager();
		}
		return instance;
	}

	private IMManager() {
		anIM.setCallback(new AnIMCallback() {
			@Override
			public void receivedMessage(AnIMMessageCallbackData data) {
				Messages msg = new Messages();
				msg.msgId = data.getMsgId();
				msg.fromClient = data.getFrom();
				msg.message = data.getMessage();
				// Always typed "text", whatever the content; the sender's name and photo come from
				// the custom-data keys "name" and "photoUrl" when custom data is present.
				msg.type = "text";
				msg.timestamp = data.getTimestamp();
				if (data.getCustomData() != null) {
					msg.fromUsername = data.getCustomData().get("name");
					msg.fromUserIconUrl = data.getCustomData().get("photoUrl");
				}
				msg.currentClientId = getCurrentClientId();
				// addChat returns the existing chat for this sender when there is one, so repeated
				// messages land in one chat. Moving its updateTime to the message time is what
				// getAllMyChat sorts by.
				msg.chat = addChat(data.getFrom());
				msg.chat.updateTime = msg.timestamp;
				msg.readed = false;
				msg.update();
				// setChanged must come first, or Observable skips the notification.
				setChanged();
				notifyObservers(msg);
			}

			@Override
			public void receivedBinary(AnIMBinaryCallbackData data) {
				setChanged();
				notifyObservers(data);
			}
		});
	}

	/** The IM client, connected under the current client id once connect has been called. */
	public AnIM getAnIM() {
		return anIM;
	}

	/** Connects under clientId; what was sent to it meanwhile is then received. */
	public void connect(String clientId) {
		anIM.connect(clientId);
	}

	public String getCurrentClientId() {
		return anIM.getCurrentClientId();
	}

	/** Notices reach this app through the IM connection itself, so there is no push service to register. */
	public void bindAnPush() {
	}

	/** Loads the group topics of the current client as group chats, then notifies UpdateType.Topic. */
	public void fetchAllRemoteTopic() {
		try {
			anIM.getMyTopics(new AnIM.TopicsCallback() {
				@Override
				public void onTopics(List<AnIM.TopicInfo> topics) {
					for (AnIM.TopicInfo t : topics) {
						// The probe Chat is looked up by equality. A chat already in the map keeps
						// its entry and its updateTime and only takes the new topic object. A new
						// chat is inserted with the current time.
						Chat chat = new Chat();
						chat.currentClientId = getCurrentClientId();
						chat.topic = new Topic(t.id, t.name, t.members);
						chat.updateTime = System.currentTimeMillis();
						// Takes the same lock as addChat and myChats, because all three use this
						// map.
						synchronized (IMManager.this) {
							Chat old = chats.get(chat);
							if (old != null) {
								old.topic = chat.topic;
							} else {
								chats.put(chat, chat);
							}
						}
					}
					// Observers are notified once, after every topic has been merged, not once per
					// topic.
					setChanged();
					notifyObservers(UpdateType.Topic);
				}
			});
		} catch (ArrownockException e) {
			e.printStackTrace();
		}
	}

	/** The 1:1 chat of the current client with targetClientId, created if there is none yet. */
	public synchronized Chat addChat(String targetClientId) {
		// The probe is built first so that it can be compared with existing entries. On a hit it
		// is discarded, and updateTime is set only for a new chat.
		Chat chat = new Chat();
		chat.currentClientId = getCurrentClientId();
		chat.targetClientId = targetClientId;
		Chat old = chats.get(chat);
		if (old != null) {
			return old;
		}
		chat.updateTime = System.currentTimeMillis();
		chats.put(chat, chat);
		return chat;
	}

	/** Tells the observers that the chat list changed (UpdateType.Chat). */
	public void notifyChatUpdated() {
		setChanged();
		notifyObservers(UpdateType.Chat);
	}

	/** The chats of the current client, latest activity first, on the main thread. */
	public void getAllMyChat(final GetChatCallback cb) {
		final List<Chat> list = myChats();
		Collections.sort(list, new Comparator<Chat>() {
			@Override
			public int compare(Chat a, Chat b) {
				// Sorts in descending order: a chat at 200 comes before one at 100. Equal times
				// keep their order, because Collections.sort is stable.
				return a.updateTime < b.updateTime ? 1 : (a.updateTime > b.updateTime ? -1 : 0);
			}
		});
		// The sorted copy is built on the calling thread; only the callback is posted.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cb.onFinish(list);
			}
		});
	}

	/** The number of unread messages in the chats of the current client, on the main thread. */
	public void getUnReadMessageCount(final GetUnReadedMessageCountCallback cb) {
		int n = 0;
		for (Chat chat : myChats()) {
			n += chat.unReadedMessages().size();
		}
		final int size = n;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cb.onFinish(size);
			}
		});
	}

	/**
	 * Returns a copy taken under the lock, so callers can sort or iterate it without holding the
	 * lock.
	 */
	private synchronized List<Chat> myChats() {
		List<Chat> list = new ArrayList<Chat>();
		String me = getCurrentClientId();
		for (Chat chat : chats.values()) {
			// When the current client id is null, no chat matches and the list is empty.
			if (me != null && me.equals(chat.currentClientId)) {
				list.add(chat);
			}
		}
		return list;
	}
}
