/*
 * Holds app-wide static state and a blocking image download. FILEPATH stays null until the
 * Application's onCreate sets it.
 */
package com.ixdezo.emobile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class O2OMobileAppConst {
	/** The app's storage directory, ending in "/". Set by O2OMobile.onCreate. */
	public static String FILEPATH;

	/**
	 * Downloads and decodes an image. It blocks, so call it on a worker thread. Returns null when
	 * the download fails or the data is not an image.
	 */
	public static Bitmap getbitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Timeouts are in milliseconds: 5 s to connect and 10 s between reads. A stalled
			// server makes the call throw a timeout, which is an IOException, so it returns null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on both success and failure, after the stream has been closed.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
