// Stand-in for PLDroidPlayer's PLOnPreparedListener (com.pili.pldroid.player).
package com.pili.pldroid.player;

/**
 * Told once the player has read its source and can start.
 */
public interface PLOnPreparedListener {

    /**
     * @param preparedTime milliseconds the preparing took
     */
    void onPrepared(int preparedTime);
}
