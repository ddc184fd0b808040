package com.am.shitan.view;

import android.content.Context;
import android.graphics.Color;

/**
 * The footer of the full-screen video feed: the normal footer with light text on the dark video
 * background.
 */
public class PreViewClassicsFooter extends NormalClassicsFooter {

    public PreViewClassicsFooter(Context context) {
        super(context);
        mTitle.setTextColor(Color.WHITE);
    }
}
