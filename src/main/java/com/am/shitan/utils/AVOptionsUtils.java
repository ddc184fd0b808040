package com.am.shitan.utils;

import com.pili.pldroid.player.AVOptions;

/**
 * The player options every video view of the app uses: on-demand files (not live streams),
 * hardware decoding where the device has it, and a 10 s limit for preparing.
 */
public class AVOptionsUtils {

    private AVOptionsUtils() {
    }

    public static AVOptions createAVOptions() {
        AVOptions options = new AVOptions();
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, 0);
        options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_AUTO);
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        return options;
    }
}
