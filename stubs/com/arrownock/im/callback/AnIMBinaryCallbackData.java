// Stand-in for the Arrownock IM SDK (com.arrownock.im): a small working replacement of the members this
// app calls.
package com.arrownock.im.callback;

import java.util.Map;

/** A binary received by an AnIM client: its custom data. */
public class AnIMBinaryCallbackData {
	private final Map<String, String> customData;

	public AnIMBinaryCallbackData(Map<String, String> customData) {
		this.customData = customData;
	}

	public Map<String, String> getCustomData() {
		return customData;
	}
}
