// Stand-in for KSYun's GLRender (com.ksyun.media.streamer.util.gles): the GL thread filters draw on.
package com.ksyun.media.streamer.util.gles;

/**
 * The render a kit's filters belong to. Nothing is drawn here.
 */
public class GLRender {
}
