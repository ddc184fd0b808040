package com.am.shitan.constant;

import android.os.Environment;

import java.util.Collections;
import java.util.List;

/**
 * App-wide constants.
 */
public class Constant {

    /**
     * Ids of the administrators who may delete any video (others only their own). None are known
     * here; the list is filled with the real accounts' ids.
     */
    public static final List<Integer> SUIDLIST = Collections.emptyList();

    /** Where saved videos go so that the gallery shows them (the camera folder), no trailing '/'. */
    public static final String SD_LOCAL_PATH =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";

    /** The WeChat open platform app id for payments: a placeholder, no real id is known. */
    public static final String WECHAT_ID = "WECHAT_APP_ID";
}
