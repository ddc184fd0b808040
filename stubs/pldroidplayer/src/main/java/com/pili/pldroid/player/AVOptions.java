// Stand-in for PLDroidPlayer's AVOptions (com.pili.pldroid.player): the player settings, kept by name.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings handed to a video view. They are kept; the stand-in player decodes nothing, so none
 * of them changes what it does.
 */
public class AVOptions {

    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_PREPARE_TIMEOUT = "prepare-timeout";
    public static final int MEDIA_CODEC_AUTO = 2;

    private final Map<String, Integer> mIntegers = new HashMap<>();

    public void setInteger(String key, int value) {
        mIntegers.put(key, value);
    }
}
