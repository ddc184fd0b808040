// Stand-in for KSYun's ImgTexFilterBase (com.ksyun.media.streamer.filter.imgtex): a filter on a GL render.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * A filter bound to the render of the kit that made it. Nothing is drawn here, so neither the
 * render nor the filter's settings are kept.
 */
public abstract class ImgTexFilterBase extends ImgFilterBase {

    public ImgTexFilterBase(GLRender glRender) {
    }
}
