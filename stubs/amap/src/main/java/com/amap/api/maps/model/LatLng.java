// Stand-in for AMap's LatLng (com.amap.api.maps.model): a point on the map.
package com.amap.api.maps.model;

/**
 * Latitude and longitude in degrees.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
