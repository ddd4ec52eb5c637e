// Stand-in for the AMap search SDK (com.amap.api.services): the answer to a reverse geocode, which
// the app never asks for; it only names the type in its listeners.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
