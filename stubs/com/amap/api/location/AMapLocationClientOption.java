// Stand-in for the AMap location SDK (com.amap.api.location): how the client locates.
package com.amap.api.location;

/** The mode and whether one fix is enough; the stand-in device makes one fix in any mode. */
public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	/**
	 * Ignored here, while AMap's option keeps the mode.
	 */
	public void setLocationMode(AMapLocationMode mode) {
	}

	public void setOnceLocation(boolean once) {
	}
}
