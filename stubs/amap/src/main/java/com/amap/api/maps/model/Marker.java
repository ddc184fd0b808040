// Stand-in for AMap's Marker (com.amap.api.maps.model): a marker on the map.
package com.amap.api.maps.model;

/**
 * A marker made from its options; the placeholder map draws no markers, so the options are not
 * kept.
 */
public class Marker {

    public Marker(MarkerOptions options) {
    }
}
