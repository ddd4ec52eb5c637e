/*
 * Stand-in for the Bmob SDK's cn.bmob.v3.listener.VerifySMSCodeListener: told whether a code was right.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class VerifySMSCodeListener {

	/** ex is null when the code was right. */
	public abstract void done(BmobException ex);
}
