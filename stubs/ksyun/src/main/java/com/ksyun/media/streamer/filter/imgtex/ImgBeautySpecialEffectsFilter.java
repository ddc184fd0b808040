// Stand-in for KSYun's ImgBeautySpecialEffectsFilter (com.ksyun.media.streamer.filter.imgtex): colour effects.
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * One of the numbered colour effects; keeps its number.
 */
public class ImgBeautySpecialEffectsFilter extends ImgTexFilter {

    private final int mType;

    public ImgBeautySpecialEffectsFilter(GLRender glRender, Context context, int type) {
        super(glRender);
        mType = type;
    }
}
