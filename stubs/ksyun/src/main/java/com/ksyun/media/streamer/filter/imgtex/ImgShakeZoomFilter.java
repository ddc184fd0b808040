// Stand-in for KSYun's ImgShakeZoomFilter (com.ksyun.media.streamer.filter.imgtex): the zoom shake effect.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * The zoom shake effect, applied to the edit preview as a timed effect.
 */
public class ImgShakeZoomFilter extends ImgTexFilter {

    public ImgShakeZoomFilter(GLRender glRender) {
        super(glRender);
    }
}
