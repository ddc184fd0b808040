// Stand-in for AMap's Marker (com.amap.api.maps.model): a marker on the map.
package com.amap.api.maps.model;

/**
 * A marker the map holds, made from its options.
 */
public class Marker {

    private final MarkerOptions mOptions;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }
}
