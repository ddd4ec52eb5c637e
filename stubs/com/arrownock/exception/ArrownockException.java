// Stand-in for the Arrownock SDK's exception (com.arrownock.exception): a small working replacement of the
// members this app calls.
package com.arrownock.exception;

/** Thrown by the IM client (AnIM) when a call cannot be done, e.g. sending while not connected. */
public class ArrownockException extends Exception {
	private static final long serialVersionUID = 1L;

	public ArrownockException(String message) {
		super(message);
	}
}
