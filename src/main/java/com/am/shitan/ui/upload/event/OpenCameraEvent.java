package com.am.shitan.ui.upload.event;

/**
 * EventBus event: open the camera to take a picture for uploadType (an image upload or an avatar).
 */
public class OpenCameraEvent {
    private String uploadType;

    public OpenCameraEvent(String uploadType) {
        this.uploadType = uploadType;
    }

    public String getUploadType() {
        return uploadType;
    }
}
