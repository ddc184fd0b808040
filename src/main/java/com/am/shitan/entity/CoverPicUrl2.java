package com.am.shitan.entity;

/**
 * The server address of an uploaded cover picture (the animated webp cover).
 */
public class CoverPicUrl2 {
    private String url;

    public String getUrl() {
        return url;
    }
}
