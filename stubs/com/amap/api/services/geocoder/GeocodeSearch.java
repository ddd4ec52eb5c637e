// Stand-in for the AMap search SDK's geocoder (com.amap.api.services.geocoder). Geocoding is a remote
// map service that is not rebuilt: it answers from the setting amap.location, a system property
// "latitude,longitude" saying where the device, and so the address being entered, is (the setting that
// AMap's location stand-in reports too).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns an address into coordinates. The answer comes later on the main thread, with rCode 0 for a
 * search that ran (the SDK version the screens were written for); it finds the place of the setting
 * amap.location for any address that is not empty, and nothing without the setting.
 */
public class GeocodeSearch {

	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}

	private final Handler handler;
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		final List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
		String setting = System.getProperty("amap.location");
		if (setting != null && query.locationName != null && query.locationName.length() > 0) {
			String[] latLon = setting.split(",");
			found.add(new GeocodeAddress(new LatLonPoint(Double.parseDouble(latLon[0].trim()),
					Double.parseDouble(latLon[1].trim()))));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGeocodeSearched(new GeocodeResult(found), 0);
			}
		});
	}
}
