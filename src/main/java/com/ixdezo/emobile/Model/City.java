/*
 * Holds the three region names chosen for an address and carries them between screens as a
 * Parcelable. writeToParcel and CREATOR must agree on the order province, city, district, because
 * the constructor reads the three strings back by position.
 */
package com.ixdezo.emobile.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A region picked in CitySelectActivity: the names of its province, city and district, as the
 * region table (REGION_INFO.region_name) gives them.
 */
public class City implements Parcelable {

	private String province;
	private String city;
	private String district;

	public City(String province, String city, String district) {
		this.province = province;
		this.city = city;
		this.district = district;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(district);
	}

	public static final Creator<City> CREATOR = new Creator<City>() {
		@Override
		public City createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the three reads follow the write order; a
			// null name comes back as null.
			return new City(source.readString(), source.readString(), source.readString());
		}

		@Override
		public City[] newArray(int size) {
			return new City[size];
		}
	};
}
