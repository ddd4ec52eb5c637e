/*
 * Stand-in for the Bmob SDK's cn.bmob.v3.exception.BmobException: a failed cloud call, with its code.
 */
package cn.bmob.v3.exception;

public class BmobException extends Exception {

	private final int errorCode;

	public BmobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
