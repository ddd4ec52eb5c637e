/*
 * Requests one device position at a time through the AMap location client, caches coordinates,
 * address and city in the "user_info" preferences, and formats distances measured from that cached
 * point. The constructor must run first, because it sets the static context, preferences, editor
 * and instance that getInstance, the static getters and onLocationChanged depend on.
 * refreshLocation starts a request whose result arrives in onLocationChanged, which writes the
 * preferences. The getters then reread those preferences on every call instead of trusting the
 * fields.
 */
package com.ixdezo.emobile.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.chihuoquan.R;

public class LocationManager implements AMapLocationListener {
	public static SharedPreferences shared;
	public static SharedPreferences.Editor editor;
	public static Context context;
	private static LocationManager Instance;
	/**
	 * Coordinates are stored in preferences as float, so values read back carry only float
	 * precision.
	 */
	private static double latitude = 0;
	private static double longitude = 0;
	private static String locationName;
	private static String locationDistrict;
	private static String cityName;

	/* 声明AMapLocationClient类对象 */
	private AMapLocationClient locationClient = null;
	/* 声明AMapLocationClientOption对象 */
	private AMapLocationClientOption locationOption = null;

	public LocationManager(Context c) {
		context = c;
		shared = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		editor = shared.edit();
		latitude = shared.getFloat("latitude", 0);
		longitude = shared.getFloat("longitude", 0);
		// getInstance returns the most recently constructed manager, or null before any
		// construction.
		Instance = this;
	}

	public static LocationManager getInstance() {
		return Instance;
	}

	/**
	 * Each call builds a new client and option set to a single high-accuracy fix, so each call
	 * leads to one callback.
	 */
	public void refreshLocation() {

		/* 初始化定位 */
		locationClient = new AMapLocationClient(context);
		/* 初始化AMapLocationClientOption对象 */
		locationOption = new AMapLocationClientOption();
		/* 设置定位模式为高精度模式 */
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		/* 设置定位监听 */
		locationClient.setLocationListener(this);
		/* 设置定位一次，适合路线规划等单次定位的场景 */
		locationOption.setOnceLocation(true);
		locationClient.setLocationOption(locationOption);
		// The result arrives later in onLocationChanged, through the listener registered above.
		locationClient.startLocation();

	}

	/**
	 * 地球半径，单位：米
	 */
	public static final double EARTH_RADIUS = 6378137.0;


	/**
	 * 将经纬度换算成距离, 单位：米
	 * 
	 * @param lat_a
	 * @param lng_a
	 * @param lat_b
	 * @param lng_b
	 * @return
	 */
	public static double gps2m(double lat_a, double lng_a, double lat_b,
			double lng_b) {
		// Computes the haversine great-circle distance: degrees are converted to radians,
		// half-angle sines are combined, and the arc is scaled by EARTH_RADIUS. For two points one
		// degree of latitude apart on one meridian, the arc is about 0.0174533 rad, or about
		// 111319.49 m.
		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s *= EARTH_RADIUS;
		// Rounds to four decimal places; for example, 111319.490793 becomes 111319.4908.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	public static double getLatitude() {
		// context is static and set only by the constructor, so this throws if called before any
		// construction. It returns 0 until a fix has been saved.
		shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		editor = shared.edit();
		latitude = shared.getFloat("latitude", 0);
		return latitude;
	}

	public static double getLongitude() {
		shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		editor = shared.edit();
		longitude = shared.getFloat("longitude", 0);
		return longitude;
	}

	public static String getLocationName() {
		shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		editor = shared.edit();
		locationName = shared.getString("locationname", "中国");
		return locationName;
	}

	public static String getCityName() {
		shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		editor = shared.edit();
		cityName = shared.getString("cityname", " ");
		return cityName;
	}

	public static String getLocation(double latitudeTo, double longitudeTo) {
		// The distance is measured from the last saved position, not from a live fix.
		double length = gps2m(getLatitude(), getLongitude(), latitudeTo,
				longitudeTo);
		String distance = null;
		// Exactly 1000 m still falls in the metre branch.
		if (length > 1000) {
			length = length / 1000;
			// For example, 1234.5 m becomes 1.2345, times 100 is 123.45, plus 0.5 is 123.95, ceil
			// gives 124, and the result is 1.24 km.
			length = Math.ceil(length * 100 + 0.5) / 100;
			distance = length + context.getString(R.string.kilometre);
		} else {
			length = Math.ceil(length * 100 + 0.5) / 100;
			distance = length + context.getString(R.string.meter);
		}
		return distance;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		System.out.println("amapLocation" + amapLocation);
		latitude = amapLocation.getLatitude();
		longitude = amapLocation.getLongitude();
		locationName = amapLocation.getAddress();
		cityName = amapLocation.getCity();
		// 去掉地址中"市"及之前的部分 (a failed fix has no address)
		if (locationName != null) {
			// indexOf returns -1 when the character is absent, so substring(0) then keeps the
			// whole address.
			int lastIndex = locationName.indexOf("市");
			locationName = locationName.substring(lastIndex + 1,
					locationName.length());
		}
		// Only a fix with both coordinates above 1 and an address is saved. Anything else,
		// including a zero position, shows a failure toast and leaves the stored values unchanged.
		if (latitude > 1 && longitude > 1 && locationName != null) {
			editor.putString("locationdistrict", locationDistrict);
			editor.putString("locationname", locationName);
			editor.putString("cityname", cityName);
			editor.putFloat("latitude", (float) latitude);
			editor.putFloat("longitude", (float) longitude);
			// commit writes synchronously, so the getters see the new values as soon as this
			// returns.
			editor.commit();
		} else {
			Toast.makeText(context, "定位失败", 1000).show();
		}
	}
}
