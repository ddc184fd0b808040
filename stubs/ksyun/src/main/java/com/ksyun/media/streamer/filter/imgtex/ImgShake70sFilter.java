// Stand-in for KSYun's ImgShake70sFilter (com.ksyun.media.streamer.filter.imgtex): the 70s shake effect.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * The 70s shake effect, applied to the edit preview as a timed effect.
 */
public class ImgShake70sFilter extends ImgTexFilter {

    public ImgShake70sFilter(GLRender glRender) {
        super(glRender);
    }
}
