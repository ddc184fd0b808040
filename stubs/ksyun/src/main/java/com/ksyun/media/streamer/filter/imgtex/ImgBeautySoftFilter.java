// Stand-in for KSYun's ImgBeautySoftFilter (com.ksyun.media.streamer.filter.imgtex): the natural beauty filter.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Skin smoothing; keeps its strength.
 */
public class ImgBeautySoftFilter extends ImgTexFilter {

    private float mGrindRatio;

    public ImgBeautySoftFilter(GLRender glRender) {
        super(glRender);
    }

    /** 0 to 1. */
    public void setGrindRatio(float ratio) {
        mGrindRatio = ratio;
    }
}
