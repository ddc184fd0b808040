// Stand-in for KSYun's ImgBeautyStylizeFilter (com.ksyun.media.streamer.filter.imgtex): style filters.
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * One of the numbered style filters; keeps its number.
 */
public class ImgBeautyStylizeFilter extends ImgTexFilter {

    private final int mType;

    public ImgBeautyStylizeFilter(GLRender glRender, Context context, int type) {
        super(glRender);
        mType = type;
    }
}
