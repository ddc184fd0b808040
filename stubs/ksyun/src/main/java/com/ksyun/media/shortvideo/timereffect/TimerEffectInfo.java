// Stand-in for KSYun's TimerEffectInfo (com.ksyun.media.shortvideo.timereffect): a timed effect.
package com.ksyun.media.shortvideo.timereffect;

/**
 * An effect shown from startTime to endTime (milliseconds of the edited video).
 */
public class TimerEffectInfo {

    public final long startTime;
    public long endTime;
    public final TimerEffectFilter filter;

    public TimerEffectInfo(long startTime, long endTime, TimerEffectFilter filter) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.filter = filter;
    }
}
