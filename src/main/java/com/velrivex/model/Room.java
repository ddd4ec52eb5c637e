/*
 * Pairs a topic id with the URL of its room picture.
 */
package com.velrivex.model;

/** The room of a group topic (its picture). */
public class Room {
	public String topicId;
	public String photoUrl;
}
