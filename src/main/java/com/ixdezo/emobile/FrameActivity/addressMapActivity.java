/*
 * Shows one user's location on an AMap map. The FOODS object passed under the "map" extra supplies
 * its user's latitude and longitude, where a centred marker is placed and the camera is moved. The
 * activity forwards its lifecycle calls to the MapView, which needs them to create, pause, save
 * and release its state.
 */
package com.ixdezo.emobile.FrameActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.ixdezo.emobile.Protocol.FOODS;
import com.ixdezo.emobile.Utils.ToastUtils;
import com.example.chihuoquan.R;

/**
 * 地址位置
 * 
 */
public class addressMapActivity extends Activity{
	private MapView mMapView;
	private AMap mAmap;
	private FOODS data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_track);
		mMapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate with the saved state before getMap is used.
		mMapView.onCreate(savedInstanceState);
		mAmap = mMapView.getMap();
		// The zoom level is set first; the later changeLatLng call moves the centre without
		// changing the zoom.
		mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
		ImageView top_view_back=(ImageView)findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView)findViewById(R.id.top_view_title)).setText("主人地址");
		getData();
	}
	private void getData() {
		if(getIntent().getExtras() != null&& getIntent().getExtras().containsKey("map")){
			data = (FOODS) getIntent().getExtras().getSerializable("map");	
			// A latitude of zero or below is treated as missing data, so a point on the equator or
			// in the southern hemisphere shows the failure toast instead of a marker.
			if(data.user.location.lat > 0.00){
				initRoadData();
			}else{
				ToastUtils.showLong("获取数据失败");
			}
			
		}else{
			ToastUtils.showLong("获取数据失败");
		}
	}
	private void initRoadData() {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.setFlat(true);
		// Anchoring at 0.5,0.5 puts the icon's centre, not its bottom edge, on the position.
		markerOptions.anchor(0.5f,0.5f);
		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
		markerOptions.position(new LatLng(data.user.location.lat,data.user.location.lon));
		mAmap.addMarker(markerOptions);
		mAmap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(data.user.location.lat,data.user.location.lon)));
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		mMapView.onDestroy();
	}
}
