package com.am.shitan.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 text to plain text (the chat password comes Base64-encoded in the login answer).
 */
public class Base64Util {

    private Base64Util() {
    }

    public static String decodeData(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT), Charset.forName("UTF-8"));
    }
}
