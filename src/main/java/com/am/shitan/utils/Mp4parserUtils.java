package com.am.shitan.utils;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the sound out of an MP4 video, to shoot a follow video to the same music: the audio
 * track is copied as it is (no re-encoding) into an MP4 audio file at the given path.
 */
public class Mp4parserUtils {

    private Mp4parserUtils() {
    }

    /** False when the video cannot be read, has no sound track, or the file cannot be written. */
    public static boolean extractMp3(String videoPath, String audioPath) {
        Movie video = null;
        try {
            Movie audio = new Movie();
            video = MovieCreator.build(videoPath);
            for (Track track : video.getTracks()) {
                if ("soun".equals(track.getHandler())) {
                    audio.addTrack(track);
                }
            }
            if (audio.getTracks().isEmpty()) {
                return false;
            }
            Container container = new DefaultMp4Builder().build(audio);
            FileOutputStream out = new FileOutputStream(audioPath);
            try {
                container.writeContainer(out.getChannel());
            } finally {
                out.close();
            }
            return true;
        } catch (IOException | RuntimeException e) {
            LogUtils.e("Mp4parserUtils", "extractMp3: " + e.getMessage());
            return false;
        } finally {
            if (video != null) {
                closeTracks(video);
            }
        }
    }

    private static void closeTracks(Movie movie) {
        for (Track track : movie.getTracks()) {
            try {
                track.close();
            } catch (IOException e) {
                LogUtils.e("Mp4parserUtils", "closeTracks: " + e.getMessage());
            }
        }
    }
}
