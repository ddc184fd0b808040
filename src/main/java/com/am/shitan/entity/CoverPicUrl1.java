package com.am.shitan.entity;

/**
 * The server address of an uploaded cover picture (the still cover).
 */
public class CoverPicUrl1 {
    private String url;

    public String getUrl() {
        return url;
    }
}
