package com.am.shitan.entity;

/**
 * The answer to publishing a video. The app only needs to know that the call succeeded.
 */
public class VideoAdd {
}
