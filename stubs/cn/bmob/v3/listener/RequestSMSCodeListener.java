/*
 * Stand-in for the Bmob SDK's cn.bmob.v3.listener.RequestSMSCodeListener: told when a code was sent.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class RequestSMSCodeListener {

	/** ex is null when the code went out; smsId names the message. */
	public abstract void done(Integer smsId, BmobException ex);
}
