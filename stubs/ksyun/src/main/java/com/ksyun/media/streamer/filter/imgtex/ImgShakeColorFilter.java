// Stand-in for KSYun's ImgShakeColorFilter (com.ksyun.media.streamer.filter.imgtex): the colour shake effect.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * The colour shake effect, applied to the edit preview as a timed effect.
 */
public class ImgShakeColorFilter extends ImgTexFilter {

    public ImgShakeColorFilter(GLRender glRender) {
        super(glRender);
    }
}
