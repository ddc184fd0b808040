// Stand-in for KSYun's KSYEditKit (com.ksyun.media.shortvideo.kit): the edit preview without a picture.
package com.ksyun.media.shortvideo.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.shortvideo.timereffect.TimerEffectInfo;
import com.ksyun.media.shortvideo.utils.ProbeMediaInfoTools;
import com.ksyun.media.streamer.capture.AudioPlayerCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Previews a video while the app picks filters, timed effects and music. Nothing is drawn or
 * heard: the preview is a KSYMediaPlayer that keeps the duration, position and range, and
 * reports "preview prepared" (info 1) once startEditPreview has read the source. Filters are kept
 * in getImgTexFilterMgt(), timed effects get an id, the original audio's volume is kept; music
 * plays through getAudioPlayerCapture().
 */
public class KSYEditKit {

    public static final int SCALE_TYPE_9_16 = 1;
    private static final int INFO_PREVIEW_PREPARED = 1;

    public interface OnInfoListener {
        void onInfo(int what, String... msgs);
    }

    public interface OnErrorListener {
        void onError(int what, long msg);
    }

    private final KSYMediaPlayer mPlayer = new KSYMediaPlayer();
    private final AudioPlayerCapture mAudioPlayerCapture = new AudioPlayerCapture();
    private final GLRender mGLRender = new GLRender();
    private final ImgTexFilterMgt mImgTexFilterMgt = new ImgTexFilterMgt();
    private int mLastTimerEffectId;
    private OnInfoListener mOnInfoListener;
    private String mPreviewUrl;
    private float mOriginAudioVolume = 1;

    public KSYEditKit(Context context) {
        mPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(INFO_PREVIEW_PREPARED);
                }
            }
        });
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /** Ignored; nothing is decoded or composed here, so nothing fails. */
    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setDisplayPreview(GLSurfaceView view) {
    }

    public void setEditPreviewUrl(String url) {
        mPreviewUrl = url;
    }

    /** Milliseconds; the preview moves to start. */
    public void setEditPreviewRanges(long start, long end, boolean loop) {
        mPlayer.setRange(start, end);
        mPlayer.setLooping(loop);
        mPlayer.seekTo(start);
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public void setTimerEffectOverlying(boolean overlying) {
    }

    public void setOriginAudioVolume(float volume) {
        mOriginAudioVolume = volume;
    }

    public float getOriginAudioVolume() {
        return mOriginAudioVolume;
    }

    public void setBgmVolume(float volume) {
    }

    public void startEditPreview() {
        mPlayer.open(mPreviewUrl);
    }

    public void stopEditPreview() {
        mPlayer.stop();
    }

    public void pausePlay(boolean pause) {
        if (pause) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
    }

    public void seekTo(long position) {
        mPlayer.seekTo(position);
    }

    /** Milliseconds of the whole source. */
    public long getEditDuration() {
        return mPlayer.getDuration();
    }

    public long getEditPreviewCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public KSYMediaPlayer getMediaPlayer() {
        return mPlayer;
    }

    /** Plays the music at path; false when there is none. */
    public boolean startBgm(String path, boolean loop) {
        return mAudioPlayerCapture.start(path, loop);
    }

    /** Milliseconds of the music; restart plays it again from start. */
    public void setBGMRanges(long start, long end, boolean restart) {
        mAudioPlayerCapture.setPlayableRanges(start, end);
        if (restart) {
            mAudioPlayerCapture.restart();
        }
    }

    public AudioPlayerCapture getAudioPlayerCapture() {
        return mAudioPlayerCapture;
    }

    public GLRender getGLRender() {
        return mGLRender;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return mImgTexFilterMgt;
    }

    /** Returns the effect's id; nothing is drawn, so the effect itself is not kept. */
    public int addTimerEffectFilter(TimerEffectInfo info) {
        return ++mLastTimerEffectId;
    }

    public void updateTimerEffectEndTime(int id, long endTime) {
    }

    public void removeTimerEffectFilter(int id) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** The preview source's frame at timeMs, as ProbeMediaInfoTools reads it; null when there is none. */
    public Bitmap getVideoThumbnailAtTime(long timeMs, int width, int height, boolean accurate) {
        return new ProbeMediaInfoTools().getVideoThumbnailAtTime(mPreviewUrl, timeMs, width, height, accurate);
    }

    public void release() {
        mPlayer.stop();
        mAudioPlayerCapture.stop();
    }
}
