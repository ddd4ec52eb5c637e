// Stand-in for the Arrownock IM SDK (com.arrownock.im): a small working replacement of the members this
// app calls.
package com.arrownock.im.callback;

import java.util.Map;

/** A text message received by an AnIM client. */
public class AnIMMessageCallbackData {
	private final String msgId;
	private final String from;
	private final String message;
	private final Map<String, String> customData;
	private final long timestamp;

	public AnIMMessageCallbackData(String msgId, String from, String message,
			Map<String, String> customData, long timestamp) {
		this.msgId = msgId;
		this.from = from;
		this.message = message;
		this.customData = customData;
		this.timestamp = timestamp;
	}

	public String getMsgId() {
		return msgId;
	}

	/** Client id of the sender. */
	public String getFrom() {
		return from;
	}

	public String getMessage() {
		return message;
	}

	public Map<String, String> getCustomData() {
		return customData;
	}

	/** Send time, epoch milliseconds. */
	public long getTimestamp() {
		return timestamp;
	}
}
