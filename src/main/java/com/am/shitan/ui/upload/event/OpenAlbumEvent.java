package com.am.shitan.ui.upload.event;

/**
 * EventBus event: open the picture album to pick a picture for uploadType (an image upload or an avatar).
 */
public class OpenAlbumEvent {
    private String uploadType;

    public OpenAlbumEvent(String uploadType) {
        this.uploadType = uploadType;
    }

    public String getUploadType() {
        return uploadType;
    }
}
