// Stand-in for KSYun's ImgBeautySpecialEffectsFilter (com.ksyun.media.streamer.filter.imgtex): colour effects.
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * One of the numbered colour effects; nothing is drawn, so its number is not kept.
 */
public class ImgBeautySpecialEffectsFilter extends ImgTexFilter {

    public ImgBeautySpecialEffectsFilter(GLRender glRender, Context context, int type) {
        super(glRender);
    }
}
