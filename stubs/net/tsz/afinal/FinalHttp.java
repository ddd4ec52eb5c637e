/*
 * Stand-in for the afinal library's HTTP client (net.tsz.afinal.FinalHttp): only the download the app
 * calls, done with the JDK's HttpURLConnection on a worker thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

	/**
	 * Downloads url to the file target. The callback hears, on the main thread, the progress
	 * (onLoading(total, done)) and then onSuccess(file), or onFailure (error number: the HTTP status,
	 * 0 when no connection was had) after which the partial file is gone.
	 */
	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final File file = new File(target);
				int status = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					status = conn.getResponseCode();
					if (status != 200) {
						throw new java.io.IOException("HTTP " + status);
					}
					final long total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					long done = 0;
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						done += n;
						final long current = done;
						// Progress is posted after every buffer read; afinal reports it only while
						// the callback's progress is on, at most once per its rate, and calls
						// onStart first, which this stub never does.
						main.post(new Runnable() {
							@Override
							public void run() {
								callBack.onLoading(total, current);
							}
						});
					}
					out.close();
					in.close();
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(file);
						}
					});
				} catch (final Exception e) {
					file.delete();
					final int errorNo = status;
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, errorNo, e.getMessage());
						}
					});
				}
			}
		}.start();
	}
}
