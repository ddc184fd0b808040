// Stand-in for KSYun's ImgBeautyProFilter (com.ksyun.media.streamer.filter.imgtex): the fine beauty filter.
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Smoothing, whitening and rosiness of one of the filter's styles; nothing is drawn, so the style
 * and settings are not kept.
 */
public class ImgBeautyProFilter extends ImgTexFilter {

    public ImgBeautyProFilter(GLRender glRender, Context context) {
        this(glRender, context, 0);
    }

    public ImgBeautyProFilter(GLRender glRender, Context context, int type) {
        super(glRender);
    }

    /** 0 to 1, as the two setters below. */
    public void setGrindRatio(float ratio) {
    }

    public void setWhitenRatio(float ratio) {
    }

    public void setRuddyRatio(float ratio) {
    }
}
