// Stand-in for AMap's MarkerOptions (com.amap.api.maps.model): a marker to add.
package com.amap.api.maps.model;

/**
 * Where a marker goes, what it shows and whether it can be dragged.
 */
public class MarkerOptions {

    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private boolean mDraggable;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        mDraggable = draggable;
        return this;
    }
}
