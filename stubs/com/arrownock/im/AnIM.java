// Stand-in for the Arrownock IM SDK (com.arrownock.im): a small working replacement of the members this
// app calls. The "IM server" is held in memory in the process: every AnIM connected under a client id
// receives what is sent to that id; what is sent to an id nobody is connected under waits until one connects.
package com.arrownock.im;

import android.os.Handler;
import android.os.Looper;

import com.arrownock.exception.ArrownockException;
import com.arrownock.im.callback.AnIMBinaryCallbackData;
import com.arrownock.im.callback.AnIMCallback;
import com.arrownock.im.callback.AnIMMessageCallbackData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One IM client. connect(clientId) makes it receive, on the main thread through its AnIMCallback,
 * the messages and binaries sent to that client id.
 */
public class AnIM {
	/** A group topic: id, name and member client ids. */
	public static class TopicInfo {
		public final String id;
		public final String name;
		public final Set<String> members;

		TopicInfo(String id, String name, Set<String> members) {
			this.id = id;
			this.name = name;
			this.members = members;
		}
	}

	public interface TopicsCallback {
		void onTopics(List<TopicInfo> topics);
	}

	// The server side, shared by every client in the process. Guarded by AnIM.class.
	private static final Map<String, List<AnIM>> connected = new HashMap<String, List<AnIM>>();
	private static final Map<String, List<Object>> pending = new HashMap<String, List<Object>>();
	private static final List<TopicInfo> topics = new ArrayList<TopicInfo>();
	private static long seq;

	private AnIMCallback callback;
	private String clientId;

	public void setCallback(AnIMCallback callback) {
		this.callback = callback;
	}

	/** Connects under clientId (leaving any earlier id) and hands over what waited for it. */
	public void connect(String clientId) {
		List<Object> waiting;
		synchronized (AnIM.class) {
			leave();
			this.clientId = clientId;
			List<AnIM> list = connected.get(clientId);
			if (list == null) {
				list = new ArrayList<AnIM>();
				connected.put(clientId, list);
			}
			list.add(this);
			waiting = pending.remove(clientId);
		}
		if (waiting != null) {
			for (Object o : waiting) {
				deliver(this, o);
			}
		}
	}

	public void disconnect() {
		synchronized (AnIM.class) {
			leave();
		}
	}

	/** The client id this client is connected under, null when not connected. */
	public String getCurrentClientId() {
		return clientId;
	}

	/** Sends a text message; returns its message id. */
	public String sendMessage(String toClientId, String message, Map<String, String> customData)
			throws ArrownockException {
		String id;
		synchronized (AnIM.class) {
			id = "msg-" + (++seq);
		}
		send(toClientId, new AnIMMessageCallbackData(id, clientId, message, customData,
				System.currentTimeMillis()));
		return id;
	}

	public void sendBinary(String toClientId, byte[] data, String fileType,
			Map<String, String> customData) throws ArrownockException {
		send(toClientId, new AnIMBinaryCallbackData(customData));
	}

	/** Lists, on the main thread, the topics this client is a member of. */
	public void getMyTopics(final TopicsCallback cb) throws ArrownockException {
		checkConnected();
		final List<TopicInfo> mine = new ArrayList<TopicInfo>();
		synchronized (AnIM.class) {
			for (TopicInfo t : topics) {
				if (t.members.contains(clientId)) {
					mine.add(t);
				}
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cb.onTopics(mine);
			}
		});
	}

	private void checkConnected() throws ArrownockException {
		if (clientId == null) {
			throw new ArrownockException("not connected");
		}
	}

	private void send(String toClientId, Object item) throws ArrownockException {
		checkConnected();
		if (toClientId == null) {
			throw new ArrownockException("no receiver client id");
		}
		List<AnIM> receivers;
		synchronized (AnIM.class) {
			List<AnIM> list = connected.get(toClientId);
			if (list == null || list.isEmpty()) {
				List<Object> queue = pending.get(toClientId);
				if (queue == null) {
					queue = new ArrayList<Object>();
					pending.put(toClientId, queue);
				}
				queue.add(item);
				return;
			}
			receivers = new ArrayList<AnIM>(list);
		}
		for (AnIM r : receivers) {
			deliver(r, item);
		}
	}

	private void leave() {
		if (clientId != null) {
			List<AnIM> list = connected.get(clientId);
			if (list != null) {
				list.remove(this);
			}
			clientId = null;
		}
	}

	private static void deliver(final AnIM to, final Object item) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (to.callback == null) {
					return;
				}
				if (item instanceof AnIMBinaryCallbackData) {
					to.callback.receivedBinary((AnIMBinaryCallbackData) item);
				} else {
					to.callback.receivedMessage((AnIMMessageCallbackData) item);
				}
			}
		});
	}
}
