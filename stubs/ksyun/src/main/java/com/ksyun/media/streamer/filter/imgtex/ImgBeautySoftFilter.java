// Stand-in for KSYun's ImgBeautySoftFilter (com.ksyun.media.streamer.filter.imgtex): the natural beauty filter.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Skin smoothing; nothing is drawn, so its strength is not kept.
 */
public class ImgBeautySoftFilter extends ImgTexFilter {

    public ImgBeautySoftFilter(GLRender glRender) {
        super(glRender);
    }

    /** 0 to 1. */
    public void setGrindRatio(float ratio) {
    }
}
