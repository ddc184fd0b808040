// Stand-in for PLDroidPlayer's PLOnInfoListener (com.pili.pldroid.player).
package com.pili.pldroid.player;

/**
 * Told of the player's progress: buffering, the first picture shown, the end of each loop.
 */
public interface PLOnInfoListener {

    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    void onInfo(int what, int extra);
}
