// Stand-in for KSYun's TimerEffectInfo (com.ksyun.media.shortvideo.timereffect): a timed effect.
package com.ksyun.media.shortvideo.timereffect;

/**
 * An effect shown from startTime to endTime (milliseconds of the edited video); nothing is drawn
 * here, so neither the times nor the filter are kept.
 */
public class TimerEffectInfo {

    public TimerEffectInfo(long startTime, long endTime, TimerEffectFilter filter) {
    }
}
