// Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model): a marker's picture.
package com.amap.api.maps.model;

/**
 * The drawable resource a marker shows.
 */
public class BitmapDescriptor {

    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
