// Stand-in for KSYun's KSYRecordKit (com.ksyun.media.shortvideo.kit): clip recording without a camera.
package com.ksyun.media.shortvideo.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.capture.AudioPlayerCapture;
import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Records a video as clips, then merges them into one file. There is no camera or encoder here:
 * each clip is an empty file at the path the app gives, and merging joins the clips' bytes into
 * the output file. It reports on the main thread as the kit would: the camera ready (1000) after
 * startCameraPreview, the clip file open (1) after startRecord, the clip file closed (2) after
 * stopRecord, -4001 when a clip file can't be made. Camera and encoder settings are taken and
 * have nothing to act on; filters are kept in getImgTexFilterMgt(); music plays through
 * getAudioPlayerCapture().
 */
public class KSYRecordKit {

    private static final int INFO_OPEN_FILE_SUCCESS = 1;
    private static final int INFO_FILE_RECORD_STOPPED = 2;
    private static final int INFO_CAMERA_INIT_DONE = 1000;
    private static final int ERROR_FILE_OPEN_FAILED = -4001;

    public interface MergeFilesFinishedListener {
        /** Called on the merging thread; outputPath is null when the merge failed. */
        void onFinished(String outputPath);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CameraCapture mCameraCapture = new CameraCapture();
    private final AudioPlayerCapture mAudioPlayerCapture = new AudioPlayerCapture();
    private final GLRender mGLRender = new GLRender();
    private final ImgTexFilterMgt mImgTexFilterMgt = new ImgTexFilterMgt();
    private final List<String> mRecordedFiles = new ArrayList<>();
    private KSYStreamer.OnInfoListener mOnInfoListener;
    private KSYStreamer.OnErrorListener mOnErrorListener;
    private boolean mPreviewing;
    /** The clip being recorded, null between clips. */
    private String mRecordingFile;
    private int mEncodeMethod;

    public KSYRecordKit(Context context) {
    }

    public void setOnInfoListener(KSYStreamer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(KSYStreamer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /** Ignored; no statistics are gathered here. */
    public void setOnLogEventListener(StatsLogReport.OnLogEventListener listener) {
    }

    public void setPreviewFps(float fps) {
    }

    public void setTargetFps(float fps) {
    }

    public void setVideoKBitrate(int kBitrate) {
    }

    public void setAudioKBitrate(int kBitrate) {
    }

    public void setPreviewResolution(int resolution) {
    }

    public void setTargetResolution(int resolution) {
    }

    public void setVideoCodecId(int codecId) {
    }

    public void setVideoEncodeProfile(int profile) {
    }

    public void setRotateDegrees(int degrees) {
    }

    public void setDisplayPreview(GLSurfaceView view) {
    }

    public void setEnableRepeatLastFrame(boolean enable) {
    }

    public void setCameraFacing(int facing) {
    }

    public void setFrontCameraMirror(boolean mirror) {
    }

    public void setEnableAudioMix(boolean enable) {
    }

    public void setVoiceVolume(float volume) {
    }

    public void setRecordSpeed(float speed) {
    }

    public void toggleTorch(boolean open) {
    }

    public void switchCamera() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void setEncodeMethod(int method) {
        mEncodeMethod = method;
    }

    public int getVideoEncodeMethod() {
        return mEncodeMethod;
    }

    public CameraCapture getCameraCapture() {
        return mCameraCapture;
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

    public void startCameraPreview() {
        if (!mPreviewing) {
            mPreviewing = true;
            info(INFO_CAMERA_INIT_DONE);
        }
    }

    public void stopCameraPreview() {
        mPreviewing = false;
    }

    public void startBgm(String url, boolean loop) {
        mAudioPlayerCapture.start(url, loop);
    }

    public void stopBgm() {
        mAudioPlayerCapture.stop();
    }

    /** Starts a clip at path; false while a clip is being recorded or when the file can't be made. */
    public boolean startRecord(String path) {
        if (mRecordingFile != null) {
            return false;
        }
        try {
            new FileOutputStream(path).close();
        } catch (IOException e) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(ERROR_FILE_OPEN_FAILED, 0, 0);
                    }
                }
            });
            return false;
        }
        mRecordingFile = path;
        info(INFO_OPEN_FILE_SUCCESS);
        return true;
    }

    /** Ends the clip being recorded and adds it to the recorded clips. */
    public void stopRecord() {
        if (mRecordingFile == null) {
            return;
        }
        mRecordedFiles.add(mRecordingFile);
        mRecordingFile = null;
        info(INFO_FILE_RECORD_STOPPED);
    }

    /** Ends the clip being recorded, then joins all recorded clips into outputPath on a new thread. */
    public void stopRecord(final String outputPath, final MergeFilesFinishedListener listener) {
        stopRecord();
        final List<String> clips = new ArrayList<>(mRecordedFiles);
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onFinished(merge(clips, outputPath) ? outputPath : null);
            }
        }).start();
    }

    public boolean isRecording() {
        return mRecordingFile != null;
    }

    public boolean isFileRecording() {
        return mRecordingFile != null;
    }

    public int getRecordedFilesCount() {
        return mRecordedFiles.size();
    }

    /** The last recorded clip, null when there is none. */
    public String getLastRecordedFiles() {
        return mRecordedFiles.isEmpty() ? null : mRecordedFiles.get(mRecordedFiles.size() - 1);
    }

    /** Drops a recorded clip and deletes its file. */
    public void deleteRecordFile(String path) {
        if (mRecordedFiles.remove(path)) {
            new File(path).delete();
        }
    }

    public void release() {
        stopRecord();
        stopBgm();
        mPreviewing = false;
    }

    private void info(final int what) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(what, 0, 0);
                }
            }
        });
    }

    private static boolean merge(List<String> clips, String outputPath) {
        try {
            OutputStream out = new FileOutputStream(outputPath);
            try {
                byte[] buffer = new byte[64 * 1024];
                for (String clip : clips) {
                    InputStream in = new FileInputStream(clip);
                    try {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                }
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
