/*
 * Mutable carrier passed by reference, so setters called during the upload change what every
 * holder of the instance sees. No constructor is declared, so every field starts at its Java
 * default. title alone has a getter without a setter, so nothing in the class assigns it.
 */
package com.am.shitan.entity;

import java.util.List;

/**
 * EventBus event from the publish screen: a video to upload and everything sent with it. Both
 * covers start as local files and are replaced by their server addresses once uploaded.
 */
public class UploadingVideo {
    private String path;
    private String title;
    private String description;
    private String xmlDescription;
    private String coverPicUrl;
    private String coverPicUrl2;
    /**
     * Coordinates are kept as text, exactly as set; nothing here parses or range-checks them.
     */
    private String lat;
    private String lng;
    private String addr;
    /**
     * setToUserIds keeps the caller's list itself, not a copy, so later changes to that list show
     * through getToUserIds.
     */
    private List<Integer> toUserIds;
    /**
     * Boxed, so it is null while no music is set; musicStartAt below is a primitive and reads 0 in
     * that case, so a start of 0 alone does not tell whether music was chosen.
     */
    private Integer musicId;
    private int musicStartAt;
    /**
     * Also boxed: it is null until setOriginalVideoId is called, and unboxing it to int while null
     * would throw.
     */
    private Integer originalVideoId;
    private String originalVideoNickName;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getXmlDescription() {
        return xmlDescription;
    }

    public void setXmlDescription(String xmlDescription) {
        this.xmlDescription = xmlDescription;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public String getCoverPicUrl2() {
        return coverPicUrl2;
    }

    public void setCoverPicUrl2(String coverPicUrl2) {
        this.coverPicUrl2 = coverPicUrl2;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public List<Integer> getToUserIds() {
        return toUserIds;
    }

    public void setToUserIds(List<Integer> toUserIds) {
        this.toUserIds = toUserIds;
    }

    public Integer getMusicId() {
        return musicId;
    }

    public void setMusicId(Integer musicId) {
        this.musicId = musicId;
    }

    public int getMusicStartAt() {
        return musicStartAt;
    }

    public void setMusicStartAt(int musicStartAt) {
        this.musicStartAt = musicStartAt;
    }

    public Integer getOriginalVideoId() {
        return originalVideoId;
    }

    public void setOriginalVideoId(Integer originalVideoId) {
        this.originalVideoId = originalVideoId;
    }

    public String getOriginalVideoNickName() {
        return originalVideoNickName;
    }

    public void setOriginalVideoNickName(String originalVideoNickName) {
        this.originalVideoNickName = originalVideoNickName;
    }
}
