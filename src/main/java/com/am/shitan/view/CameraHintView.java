package com.am.shitan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The layer over the camera preview where the camera's touch helper shows focus and zoom hints.
 * The helper of the stand-in camera shows none, so the layer stays clear; {@link #hideAll()}
 * clears it, e.g. when the record screen comes back.
 */
public class CameraHintView extends View {

    public CameraHintView(Context context) {
        super(context);
    }

    public CameraHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideAll() {
        clearAnimation();
        invalidate();
    }
}
