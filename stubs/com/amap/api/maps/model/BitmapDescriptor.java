// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model): a marker's icon.
package com.amap.api.maps.model;

/** The icon's drawable resource, decoded by the map view that draws it. */
public class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
