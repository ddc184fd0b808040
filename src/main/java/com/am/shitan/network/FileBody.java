/*
 * Streams a file as an HTTP request body and reports the running byte count after each chunk.
 */
package com.am.shitan.network;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file sent as a request body, telling how many of its bytes have gone after each chunk (Ok's
 * uploads and KS3ClientWrap's).
 */
class FileBody extends RequestBody {

    interface Progress {
        void onProgress(long done, long total);
    }

    private final File mFile;
    private final MediaType mType;
    private final Progress mProgress;

    FileBody(File file, MediaType type, Progress progress) {
        mFile = file;
        mType = type;
        mProgress = progress;
    }

    @Override
    public MediaType contentType() {
        return mType;
    }

    @Override
    public long contentLength() {
        // The length is read again in writeTo. The declared length and the reported total only
        // hold if the file doesn't change during the upload.
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = mFile.length();
        long done = 0;
        try (Source source = Okio.source(mFile)) {
            // Each pass moves at most 8192 bytes into the sink and flushes them before reporting.
            // A 20000-byte file might report 8192, 16384, then 20000. Progress runs on whichever
            // thread writes the body.
            for (long n; (n = source.read(sink.buffer(), 8192)) != -1; ) {
                sink.flush();
                done += n;
                mProgress.onProgress(done, total);
            }
        }
    }
}
