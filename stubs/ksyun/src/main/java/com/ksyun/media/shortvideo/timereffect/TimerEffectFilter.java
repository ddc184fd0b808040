// Stand-in for KSYun's TimerEffectFilter (com.ksyun.media.shortvideo.timereffect): a filter used as a timed effect.
package com.ksyun.media.shortvideo.timereffect;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;

/**
 * Wraps the filter a timed effect shows; nothing is drawn here, so the filter is not kept.
 */
public class TimerEffectFilter {

    public TimerEffectFilter(ImgTexFilterBase filter) {
    }
}
