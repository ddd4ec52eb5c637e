/*
 * Holds a group topic's id, name and member client ids. The constructor copies the given ids into
 * the topic's own ordered set, dropping duplicates.
 */
package com.velrivex.model;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/** A group chat topic. */
public class Topic implements Serializable {
	private static final long serialVersionUID = 1L;

	public String topicId;
	public String topicName;
	private final Set<String> memberClientIds = new LinkedHashSet<String>();

	public Topic(String topicId, String topicName, Set<String> memberClientIds) {
		this.topicId = topicId;
		this.topicName = topicName;
		this.memberClientIds.addAll(memberClientIds);
	}

	/** Client ids of the members. */
	public Set<String> members() {
		// Returns the set itself, so changes made through it change the topic.
		return memberClientIds;
	}
}
