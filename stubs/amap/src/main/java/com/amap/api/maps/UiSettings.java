// Stand-in for AMap's UiSettings (com.amap.api.maps): which controls the map shows.
package com.amap.api.maps;

/**
 * The map's controls. The placeholder map draws none of them, so they are not kept.
 */
public class UiSettings {

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
