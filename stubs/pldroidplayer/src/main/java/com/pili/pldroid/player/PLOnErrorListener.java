// Stand-in for PLDroidPlayer's PLOnErrorListener (com.pili.pldroid.player).
package com.pili.pldroid.player;

/**
 * Told when playing fails; returns whether the error was handled.
 */
public interface PLOnErrorListener {

    boolean onError(int errorCode);
}
