// Stand-in for KSYun's ImgTexFilterBase (com.ksyun.media.streamer.filter.imgtex): a filter on a GL render.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * A filter bound to the render of the kit that made it. Nothing is drawn here; the filter keeps
 * its settings.
 */
public abstract class ImgTexFilterBase extends ImgFilterBase {

    protected final GLRender mGLRender;

    public ImgTexFilterBase(GLRender glRender) {
        mGLRender = glRender;
    }
}
