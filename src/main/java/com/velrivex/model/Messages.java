/*
 * Keeps every message of the process in one static LinkedHashMap keyed "clientId|msgId", guarded
 * by synchronizing on that map. update puts a message in. of scans all entries and copies those
 * whose chat equals the given chat into a new list, which callers may change freely.
 */
package com.velrivex.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One chat message. update() stores it (by msgId, for the client it was stored for: sender and
 * receiver each keep their copy) in the local message store of the process.
 */
public class Messages {
	private static final Map<String, Messages> store = new LinkedHashMap<String, Messages>();

	public String msgId;
	public Chat chat;
	/** The client this message was stored for. */
	public String currentClientId;
	public String fromClient;
	public String fromUsername;
	public String fromUserIconUrl;
	public String message;
	/** "text", "image" or "record". */
	public String type;
	/** Epoch milliseconds. */
	public long timestamp;
	public boolean readed;

	/** Inserts this message, or replaces the stored one with the same msgId and currentClientId. */
	public void update() {
		synchronized (store) {
			// Replacing an existing key keeps the key's first insertion position, so storing a
			// message again after marking it read does not move it to the end.
			store.put(currentClientId + "|" + msgId, this);
		}
	}

	/** The stored messages of a chat, oldest stored first. */
	public static List<Messages> of(Chat chat) {
		List<Messages> list = new ArrayList<Messages>();
		synchronized (store) {
			for (Messages m : store.values()) {
				if (chat.equals(m.chat)) {
					list.add(m);
				}
			}
		}
		return list;
	}
}
