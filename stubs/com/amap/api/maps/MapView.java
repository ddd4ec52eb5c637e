// Stand-in for the AMap 3D map SDK (com.amap.api.maps). The map is a renderer, not rebuilt: MapView is a
// plain view that keeps its AMap's camera and markers and draws each marker's icon where it lies from
// the camera's centre (no tiles, no gestures).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

/** The map's view; the lifecycle calls it is handed have nothing to keep. */
public class MapView extends View {
	private final AMap map = new AMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFEDE8DC);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public AMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	/** Each marker's icon, placed by its anchor, at 256 * 2^zoom pixels to 360 degrees from the centre. */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		LatLng centre = map.getCameraPosition().target;
		double scale = 256 * Math.pow(2, map.getCameraPosition().zoom) / 360;
		for (MarkerOptions marker : map.getMarkers()) {
			Bitmap icon = BitmapFactory.decodeResource(getResources(), marker.getIcon().resourceId);
			float x = getWidth() / 2f + (float) ((marker.getPosition().longitude - centre.longitude) * scale);
			float y = getHeight() / 2f - (float) ((marker.getPosition().latitude - centre.latitude) * scale);
			canvas.drawBitmap(icon, x - marker.getAnchorU() * icon.getWidth(), y - marker.getAnchorV() * icon.getHeight(), null);
		}
	}
}
