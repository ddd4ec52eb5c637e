// Stand-in for the AMap location SDK (com.amap.api.location). The location is a device, not rebuilt: it
// reports the position given by the setting amap.location, a system property "latitude,longitude"
// (e.g. -Damap.location=22.84,113.25), the setting AMap's geocoder stand-in answers from too.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;

/**
 * Locates the device: startLocation reports one fix, later on the main thread, at the place of the
 * setting amap.location; without the setting the fix fails (latitude and longitude 0).
 */
public class AMapLocationClient {
	private final Handler handler;
	private AMapLocationListener listener;

	public AMapLocationClient(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	/** Any option: the stand-in device makes one fix in any mode. */
	public void setLocationOption(AMapLocationClientOption option) {
	}

	/**
	 * One fix per call, with no error code when the setting is missing; AMap's client keeps
	 * reporting until stopped unless told to locate once.
	 */
	public void startLocation() {
		String setting = System.getProperty("amap.location");
		double lat = 0, lon = 0;
		if (setting != null) {
			String[] latLon = setting.split(",");
			lat = Double.parseDouble(latLon[0].trim());
			lon = Double.parseDouble(latLon[1].trim());
		}
		final AMapLocation fix = new AMapLocation(lat, lon);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onLocationChanged(fix);
			}
		});
	}
}
