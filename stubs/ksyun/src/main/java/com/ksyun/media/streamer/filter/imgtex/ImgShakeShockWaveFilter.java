// Stand-in for KSYun's ImgShakeShockWaveFilter (com.ksyun.media.streamer.filter.imgtex): the shock-wave shake effect.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * The shock-wave shake effect, applied to the edit preview as a timed effect.
 */
public class ImgShakeShockWaveFilter extends ImgTexFilter {

    public ImgShakeShockWaveFilter(GLRender glRender) {
        super(glRender);
    }
}
