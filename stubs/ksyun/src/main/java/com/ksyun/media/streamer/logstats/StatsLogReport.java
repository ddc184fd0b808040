// Stand-in for KSYun's StatsLogReport listener (com.ksyun.media.streamer.logstats).
package com.ksyun.media.streamer.logstats;

/**
 * The listener of the streamer's statistics log.
 */
public class StatsLogReport {

    public interface OnLogEventListener {
        void onLogEvent(StringBuilder builder);
    }
}
