// Stand-in for KSYun's ImgBeautyStylizeFilter (com.ksyun.media.streamer.filter.imgtex): style filters.
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * One of the numbered style filters; nothing is drawn, so its number is not kept.
 */
public class ImgBeautyStylizeFilter extends ImgTexFilter {

    public ImgBeautyStylizeFilter(GLRender glRender, Context context, int type) {
        super(glRender);
    }
}
