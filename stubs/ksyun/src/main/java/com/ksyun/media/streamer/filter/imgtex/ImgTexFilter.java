// Stand-in for KSYun's ImgTexFilter (com.ksyun.media.streamer.filter.imgtex): a shader filter.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * A single-pass shader filter; the base of the SDK's effects and of the app's own filters.
 */
public class ImgTexFilter extends ImgTexFilterBase {

    public ImgTexFilter(GLRender glRender) {
        super(glRender);
    }
}
