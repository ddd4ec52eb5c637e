// Stand-in for the AMap search SDK (com.amap.api.services): a point on the map.
package com.amap.api.services.core;

/** A latitude and a longitude, in degrees. */
public class LatLonPoint {
	private final double latitude, longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
