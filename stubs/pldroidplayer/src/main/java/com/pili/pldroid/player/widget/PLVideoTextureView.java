// Stand-in for PLDroidPlayer's PLVideoTextureView (com.pili.pldroid.player.widget): a blank view around PLMediaPlayer.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.io.IOException;

/**
 * A video view that shows no picture. setVideoPath prepares the source and start() plays it
 * once prepared; the events, position and duration are those of its PLMediaPlayer.
 */
public class PLVideoTextureView extends View {

    public static final int ASPECT_RATIO_PAVED_PARENT = 2;

    private final PLMediaPlayer mPlayer;

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayer = new PLMediaPlayer(context);
    }

    /** Nothing is decoded here, so no setting changes anything. */
    public void setAVOptions(AVOptions options) {
    }

    /** No picture is shown here. */
    public void setDisplayAspectRatio(int ratio) {
    }

    /** Nothing is heard here. */
    public void setVolume(float left, float right) {
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mPlayer.setOnInfoListener(listener);
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        mPlayer.setOnErrorListener(listener);
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        mPlayer.setOnVideoSizeChangedListener(listener);
    }

    public void setVideoPath(String path) {
        try {
            mPlayer.setDataSource(path);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mPlayer.prepareAsync();
    }

    public void start() {
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void stopPlayback() {
        mPlayer.stop();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    public void seekTo(long position) {
        mPlayer.seekTo(position);
    }
}
