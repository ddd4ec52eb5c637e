// Stand-in for the Arrownock IM SDK (com.arrownock.im): a small working replacement of the members this
// app calls.
package com.arrownock.im.callback;

/** Listener of an AnIM client; called on the main thread for everything sent to its client id. */
public interface AnIMCallback {
	void receivedMessage(AnIMMessageCallbackData data);

	void receivedBinary(AnIMBinaryCallbackData data);
}
