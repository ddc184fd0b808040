/*
 * Carries a coordinate pair and an address across an Intent; the fields are set only in the
 * constructor and are read through getters.
 */
package com.am.shitan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place to show on the map screen: coordinates and the address text. Passed as the Parcelable
 * extra "location".
 */
public class LocationBean implements Parcelable {
    private Double lat;
    private Double lng;
    private String address;

    public LocationBean(Double lat, Double lng, String address) {
        this.lat = lat;
        this.lng = lng;
        this.address = address;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the boxed Doubles with writeValue tags their type and keeps a null coordinate
        // null, which writeDouble could not.
        dest.writeValue(lat);
        dest.writeValue(lng);
        dest.writeString(address);
    }

    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads run in write order: lat, lng,
            // address; the Double casts hold because writeValue tagged each value's type.
            return new LocationBean((Double) in.readValue(null), (Double) in.readValue(null), in.readString());
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };
}
