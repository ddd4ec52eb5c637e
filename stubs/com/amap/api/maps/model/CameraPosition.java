// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model): where the camera looks.
package com.amap.api.maps.model;

/** The map's centre and its zoom level. */
public class CameraPosition {
	/**
	 * Has no members, while AMap's RegeocodeResult carries the address found, read through
	 * getRegeocodeAddress().
	 */
	public final LatLng target;
	public final float zoom;

	/**
	 * Takes only a target and a zoom, while AMap's CameraPosition also carries tilt and bearing.
	 */
	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
