// Stand-in for the AMap search SDK (com.amap.api.services): what to geocode.
package com.amap.api.services.geocoder;

/**
 * An address to find, and the city to look in (a name, or null for the whole country); the
 * stand-in's one place needs no city.
 */
public class GeocodeQuery {
	final String locationName;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
	}
}
