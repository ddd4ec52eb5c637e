/*
 * Carries a latitude, longitude and version number, and reads and writes them under the same three
 * keys of a JSONObject.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="locationinfoRequest")
public class locationinfoRequest extends DataBaseModel{
	@Column(name = "lat")
	public double lat ;
	@Column(name = "lon")
	public double lon ;
	@Column(name = "ver")
	public int ver ;

	@Override
	public void fromJson(JSONObject paramJSONObject) throws JSONException {
		if(paramJSONObject==null) return;
//		ver	int	H		版本号
//		lon	double	H		经度
//		lat	double	H		纬度
		this.lon = paramJSONObject.optDouble("lon");
		this.ver = paramJSONObject.optInt("ver");
		this.lat = paramJSONObject.optDouble("lat");
		
		
		
		
		
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// put with a double throws JSONException for NaN. optDouble gives NaN for a missing key,
		// so if fromJson read an input without lat or lon, this method fails.
		localItemObject.put("lon", this.lon);
		localItemObject.put("ver", this.ver);
		localItemObject.put("lat", this.lat);
		return localItemObject;
	}
	
}
