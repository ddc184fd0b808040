// Stand-in for PLDroidPlayer's AVOptions (com.pili.pldroid.player): the player settings.
package com.pili.pldroid.player;

/**
 * Settings handed to a video view. The stand-in player decodes nothing, so none of them changes
 * what it does, and they are not kept.
 */
public class AVOptions {

    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_PREPARE_TIMEOUT = "prepare-timeout";
    public static final int MEDIA_CODEC_AUTO = 2;

    public void setInteger(String key, int value) {
    }
}
