// Stand-in for AMap's UiSettings (com.amap.api.maps): which controls the map shows.
package com.amap.api.maps;

/**
 * The map's controls; kept as set. The placeholder map draws none of them.
 */
public class UiSettings {

    private boolean mScaleControlsEnabled;
    private boolean mMyLocationButtonEnabled;
    private boolean mZoomControlsEnabled = true;
    private boolean mCompassEnabled;

    public void setScaleControlsEnabled(boolean enabled) {
        mScaleControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }
}
