package com.am.shitan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Conversions of image data; used for the avatars read from the chat server's vCards.
 */
public class FormatTools {

    private static final FormatTools sInstance = new FormatTools();

    private FormatTools() {
    }

    public static FormatTools getInstance() {
        return sInstance;
    }

    /** null when the stream holds no image Android can decode. */
    public Bitmap InputStream2Bitmap(InputStream is) {
        return BitmapFactory.decodeStream(is);
    }
}
