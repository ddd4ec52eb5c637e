// Stand-in for the AMap search SDK (com.amap.api.services): one place that a geocode found.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** A found place: where it is. */
public class GeocodeAddress {
	private final LatLonPoint point;

	GeocodeAddress(LatLonPoint point) {
		this.point = point;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
