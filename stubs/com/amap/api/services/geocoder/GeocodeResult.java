// Stand-in for the AMap search SDK (com.amap.api.services): the answer to a GeocodeQuery.
package com.amap.api.services.geocoder;

import java.util.List;

/** The places found, best first; empty when none was. */
public class GeocodeResult {
	private final List<GeocodeAddress> addresses;

	GeocodeResult(List<GeocodeAddress> addresses) {
		this.addresses = addresses;
	}

	public List<GeocodeAddress> getGeocodeAddressList() {
		return addresses;
	}
}
