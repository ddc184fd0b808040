// Stand-in for AMap's CameraUpdate (com.amap.api.maps): a move of the map's camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Moves the camera to a position.
 */
public class CameraUpdate {

    final CameraPosition mPosition;

    CameraUpdate(CameraPosition position) {
        mPosition = position;
    }
}
