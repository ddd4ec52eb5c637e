/*
 * Equality and hashing both go through one string key, so fields outside it, such as updateTime,
 * never affect equality. The message queries scan the whole Messages store and keep the entries
 * whose chat equals this one.
 */
package com.velrivex.model;

import java.io.Serializable;
import java.util.List;

/**
 * One conversation of the client currentClientId: a 1:1 chat with targetClientId, or a group chat
 * (topic != null). Two Chat objects are equal when they name the same conversation. Its messages
 * are the ones stored through Messages.update().
 */
public class Chat implements Serializable {
	private static final long serialVersionUID = 1L;

	public String currentClientId;
	public String targetClientId;
	/** Null for a 1:1 chat. */
	public Topic topic;
	/** Time of the last activity, epoch milliseconds. */
	public long updateTime;

	/** The newest stored message, or null. */
	public Messages lastMessage() {
		Messages last = null;
		for (Messages m : Messages.of(this)) {
			// With >=, when two messages share a timestamp, the one later in store order wins.
			if (last == null || m.timestamp >= last.timestamp) {
				last = m;
			}
		}
		return last;
	}

	/** The stored messages not read yet. */
	public List<Messages> unReadedMessages() {
		List<Messages> list = Messages.of(this);
		// Walks backwards, so a removal never shifts an item that has not been visited yet. The
		// list is a copy, so the store is untouched.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).readed) {
				list.remove(i);
			}
		}
		return list;
	}

	private String key() {
		// E.g. client a with target b gives "a|b"; with topic t1 it gives "a|topic:t1", and the
		// target is then ignored.
		return currentClientId + "|" + (topic != null ? "topic:" + topic.topicId : targetClientId);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Chat && ((Chat) o).key().equals(key());
	}

	@Override
	public int hashCode() {
		return key().hashCode();
	}
}
