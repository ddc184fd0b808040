// Stand-in for AMap's CoordinateConverter (com.amap.api.maps): GPS points onto the map's grid.
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

/**
 * Converts raw GPS (WGS-84) points to the GCJ-02 grid Chinese maps are drawn on, by the
 * published GCJ-02 offset formula; points outside China stay as they are.
 */
public class CoordinateConverter {

    public enum CoordType {
        GPS
    }

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private LatLng mCoord;

    public CoordinateConverter(Context context) {
    }

    /** GPS is the one source grid there is. */
    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        mCoord = coord;
        return this;
    }

    public LatLng convert() {
        double lat = mCoord.latitude;
        double lng = mCoord.longitude;
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return mCoord;
        }
        double x = lng - 105.0;
        double y = lat - 35.0;
        double common = 0.1 * x * y + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.2 * Math.sqrt(Math.abs(x)) + common
                + wave(y, 20.0, 40.0, 160.0, 320.0);
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * Math.sqrt(Math.abs(x)) + common
                + wave(x, 20.0, 40.0, 150.0, 300.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180.0 / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = dLng * 180.0 / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(lat + dLat, lng + dLng);
    }

    private static double wave(double v, double a, double b, double c, double d) {
        return (a * Math.sin(v * Math.PI) + b * Math.sin(v / 3.0 * Math.PI)) * 2.0 / 3.0
                + (c * Math.sin(v / 12.0 * Math.PI) + d * Math.sin(v / 30.0 * Math.PI)) * 2.0 / 3.0;
    }
}
