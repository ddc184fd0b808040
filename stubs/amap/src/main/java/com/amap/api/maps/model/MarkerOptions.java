// Stand-in for AMap's MarkerOptions (com.amap.api.maps.model): a marker to add.
package com.amap.api.maps.model;

/**
 * Where a marker goes, what it shows and whether it can be dragged. The placeholder map draws
 * no markers, so none of these is kept.
 */
public class MarkerOptions {

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}
