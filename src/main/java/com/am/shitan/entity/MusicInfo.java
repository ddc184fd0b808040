package com.am.shitan.entity;

/**
 * One background-music track: duration in seconds, url of the audio file, isFavorite "1" when the
 * user collected it and "0" when not.
 */
public class MusicInfo {
    private int id;
    private String title;
    private String author;
    private String coverPicUrl;
    private Integer duration;
    private String url;
    private String isFavorite;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }
}
