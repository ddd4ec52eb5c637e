// Stand-in for the Arrownock IM SDK (com.arrownock.im): a small working replacement of the members this
// app calls.
package com.arrownock.im.callback;

import java.util.Map;

/** A binary received by an AnIM client: who sent it, the bytes, their file type and the custom data. */
public class AnIMBinaryCallbackData {
	private final String from;
	private final byte[] data;
	private final String fileType;
	private final Map<String, String> customData;

	public AnIMBinaryCallbackData(String from, byte[] data, String fileType,
			Map<String, String> customData) {
		this.from = from;
		this.data = data;
		this.fileType = fileType;
		this.customData = customData;
	}

	/** Client id of the sender. */
	public String getFrom() {
		return from;
	}

	public byte[] getData() {
		return data;
	}

	public String getFileType() {
		return fileType;
	}

	public Map<String, String> getCustomData() {
		return customData;
	}
}
