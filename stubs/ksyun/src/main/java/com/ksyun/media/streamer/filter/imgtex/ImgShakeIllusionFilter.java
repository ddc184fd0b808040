// Stand-in for KSYun's ImgShakeIllusionFilter (com.ksyun.media.streamer.filter.imgtex): the illusion shake effect.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * The illusion shake effect, applied to the edit preview as a timed effect.
 */
public class ImgShakeIllusionFilter extends ImgTexFilter {

    public ImgShakeIllusionFilter(GLRender glRender) {
        super(glRender);
    }
}
