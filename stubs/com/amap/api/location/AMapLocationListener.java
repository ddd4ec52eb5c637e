// Stand-in for the AMap location SDK (com.amap.api.location): who hears of a location fix.
package com.amap.api.location;

/** Told of each fix the client makes. */
public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
