/*
 * Stand-in for the afinal library's request callback (net.tsz.afinal.http.AjaxCallBack): the hooks a
 * download reports to; each does nothing unless overridden.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** count: the whole size in bytes (-1 when unknown); current: the bytes had so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
