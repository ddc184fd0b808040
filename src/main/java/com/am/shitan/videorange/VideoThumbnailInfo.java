package com.am.shitan.videorange;

/**
 * One entry of the import screen's thumbnail strip: a frame of the video or one of the two masks
 * at the strip's ends.
 */
public class VideoThumbnailInfo {
    /**
     * Time of the frame in the video, in seconds.
     */
    public float mCurrentTime;
    /**
     * 1 the leading mask, 2 a frame, 3 the trailing mask.
     */
    public int mType;
    /**
     * Width of the entry in pixels.
     */
    public int mWidth;
}
