// Stand-in for KSYun's ImgBeautyProFilter (com.ksyun.media.streamer.filter.imgtex): the fine beauty filter.
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Smoothing, whitening and rosiness of one of the filter's styles; keeps its settings.
 */
public class ImgBeautyProFilter extends ImgTexFilter {

    private final int mType;
    private float mGrindRatio;
    private float mWhitenRatio;
    private float mRuddyRatio;

    public ImgBeautyProFilter(GLRender glRender, Context context) {
        this(glRender, context, 0);
    }

    public ImgBeautyProFilter(GLRender glRender, Context context, int type) {
        super(glRender);
        mType = type;
    }

    /** 0 to 1, as the two setters below. */
    public void setGrindRatio(float ratio) {
        mGrindRatio = ratio;
    }

    public void setWhitenRatio(float ratio) {
        mWhitenRatio = ratio;
    }

    public void setRuddyRatio(float ratio) {
        mRuddyRatio = ratio;
    }
}
