// Stand-in for KSYun's ImgShaderXSingleFilter (com.ksyun.media.streamer.filter.imgtex): the X-ray effect.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * The X-ray effect, applied to the edit preview as a timed effect.
 */
public class ImgShaderXSingleFilter extends ImgTexFilter {

    public ImgShaderXSingleFilter(GLRender glRender) {
        super(glRender);
    }
}
