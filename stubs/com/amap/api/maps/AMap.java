// Stand-in for the AMap 3D map SDK (com.amap.api.maps): the map a MapView shows, its camera and markers.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the camera (centre and zoom, at first 0,0 and 10) and the markers; each change redraws the view. */
public class AMap {
	private final MapView view;
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);

	AMap(MapView view) {
		this.view = view;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera);
		view.invalidate();
	}

	/**
	 * Returns nothing here, whereas AMap's addMarker returns the Marker it places.
	 */
	public void addMarker(MarkerOptions options) {
		markers.add(options);
		view.invalidate();
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}
}
