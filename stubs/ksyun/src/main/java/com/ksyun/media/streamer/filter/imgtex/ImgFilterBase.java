// Stand-in for KSYun's ImgFilterBase (com.ksyun.media.streamer.filter.imgtex): the base of picture filters.
package com.ksyun.media.streamer.filter.imgtex;

/**
 * A picture filter a kit's ImgTexFilterMgt can hold.
 */
public abstract class ImgFilterBase {
}
