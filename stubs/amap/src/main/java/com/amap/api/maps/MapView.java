// Stand-in for AMap's MapView (com.amap.api.maps): a placeholder in place of the map.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws no tiles: it fills itself with one colour per map type (normal light green, satellite
 * dark green, night dark blue). Its AMap reports the map loaded after the first onResume.
 */
public class MapView extends View {

    private final AMap mMap = new AMap(this);
    private boolean mLoaded;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        if (!mLoaded) {
            mLoaded = true;
            mMap.loaded();
        }
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int type = mMap.getMapType();
        canvas.drawColor(type == AMap.MAP_TYPE_SATELLITE ? Color.rgb(46, 84, 46)
                : type == AMap.MAP_TYPE_NIGHT ? Color.rgb(24, 32, 64) : Color.rgb(214, 232, 200));
    }
}
