// Stand-in for the AMap location SDK (com.amap.api.location): one location fix.
package com.amap.api.location;

import android.location.Location;

/**
 * Where the device is: latitude and longitude in degrees (0 and 0 when no fix was had). The device
 * knows only its position, so the address and city are empty.
 */
public class AMapLocation extends Location {

	AMapLocation(double latitude, double longitude) {
		super("amap");
		setLatitude(latitude);
		setLongitude(longitude);
	}

	/**
	 * The address is always empty here, unlike AMap, which returns the looked-up address.
	 */
	public String getAddress() {
		return "";
	}

	public String getCity() {
		return "";
	}
}
