package com.am.shitan.entity;

/**
 * EventBus event: a locked video was bought. Lists holding the same video at position set its
 * unlock flag to isUnlock.
 */
public class BuyVideo {
    private int videoId;
    private int position;
    private int isUnlock;

    public BuyVideo(int videoId, int position, int isUnlock) {
        this.videoId = videoId;
        this.position = position;
        this.isUnlock = isUnlock;
    }

    public int getPosition() {
        return position;
    }

    public int getIsUnlock() {
        return isUnlock;
    }
}
