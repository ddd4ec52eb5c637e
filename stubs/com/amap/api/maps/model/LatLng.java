// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model): a point on the map.
package com.amap.api.maps.model;

/** A latitude and a longitude, in degrees. */
public class LatLng {
	public final double latitude, longitude;

	/**
	 * Keeps both values as given, while AMap's LatLng clamps latitude to -90..90 and wraps
	 * longitude into -180..180.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
