/*
 * Runs KS3ClientWrap uploads against an in-process HTTP server that mimics the object store: a PUT
 * under /ks3/ keeps the body and Authorization header by path, and any other method serves the
 * kept body or 404. startStore publishes the server's base URL under ServerConfig.PROPERTY before
 * each test and stopStore clears it. upload hands putObject a Recorder, as handler and inside the
 * KS3UploadInfo, then blocks on its latch, so assertions read callback results only after
 * onTaskFinish.
 */
package com.am.shitan.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Publishing a video rests on KS3ClientWrap: the signed file must reach the store and be served
 * back at its object key, and an upload the backend would not sign must fail.
 */
@RunWith(RobolectricTestRunner.class)
public class KS3ClientWrapTest {

    /** A store like the backend's: PUT /ks3/bucket/key keeps the body, GET serves it back. */
    private final Map<String, byte[]> mObjects = new ConcurrentHashMap<>();
    /**
     * Keyed by request path like mObjects, so the signature sent with each PUT can be matched to
     * the object it stored.
     */
    private final Map<String, String> mAuthorizations = new ConcurrentHashMap<>();
    private HttpServer mServer;
    private String mBaseUrl;

    @Before
    public void startStore() throws IOException {
        // Port 0 lets the OS pick a free port, which is read back from getAddress after start to
        // form mBaseUrl.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/ks3/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if ("PUT".equals(exchange.getRequestMethod())) {
                    mObjects.put(path, read(exchange.getRequestBody()));
                    mAuthorizations.put(path, exchange.getRequestHeaders().getFirst("Authorization"));
                    exchange.sendResponseHeaders(200, -1);
                } else {
                    byte[] object = mObjects.get(path);
                    // A missing key gets 404 with no body; a stored one gets its exact length so
                    // the client reads the bytes back unchanged.
                    exchange.sendResponseHeaders(object == null ? 404 : 200, object == null ? -1 : object.length);
                    if (object != null) {
                        exchange.getResponseBody().write(object);
                    }
                }
                exchange.close();
            }
        });
        mServer.start();
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        System.setProperty(ServerConfig.PROPERTY, mBaseUrl);
    }

    @After
    public void stopStore() {
        // Cleared before stopping so no later test reads a URL that points at a closed server.
        System.clearProperty(ServerConfig.PROPERTY);
        mServer.stop(0);
    }

    @Test
    public void theSignedFileIsStoredAndServedBackAtItsKey() throws Exception {
        // 300 KiB from Random seeded with 7 gives the same bytes every run, and the byte-for-byte
        // comparison at the end catches any truncation or reordering.
        byte[] video = new byte[300 * 1024];
        new Random(7).nextBytes(video);
        File file = File.createTempFile("clip", ".mp4");
        FileOutputStream out = new FileOutputStream(file);
        out.write(video);
        out.close();
        final String[] signed = new String[3];
        Recorder recorder = upload(file, new KS3ClientWrap.OnGetAuthInfoListener() {
            @Override
            public KS3ClientWrap.KS3AuthInfo onGetAuthInfo(String AccessKey, String BucketName, String objKey, String date, String method, String ContentType) {
                // The listener plays the signer: it records what it was asked to sign and returns
                // a fixed signature, which the store must later see verbatim as the Authorization
                // header.
                signed[0] = BucketName + "/" + objKey;
                signed[1] = method;
                signed[2] = ContentType;
                return new KS3ClientWrap.KS3AuthInfo("KSS signature", objKey);
            }
        });

        // Recorder collapses adjacent repeats, so any number of consecutive progress calls still
        // reads as one word.
        assertEquals("start progress success finish", recorder.events.toString().trim());
        assertEquals(100.0, recorder.lastProgress, 0.0001);
        assertArrayEquals(new String[]{"videos/u7/clip.mp4", "PUT", "video/mp4"}, signed);
        assertEquals("KSS signature", mAuthorizations.get("/ks3/videos/u7/clip.mp4"));
        assertArrayEquals(video, read(new URL(mBaseUrl + "/ks3/videos/u7/clip.mp4").openStream()));
    }

    @Test
    public void anUnsignedUploadFailsWithoutReachingTheStore() throws Exception {
        // An empty temp file is enough, since the null returned by the listener below must end the
        // upload without a PUT reaching the store.
        Recorder recorder = upload(File.createTempFile("clip", ".mp4"), new KS3ClientWrap.OnGetAuthInfoListener() {
            @Override
            public KS3ClientWrap.KS3AuthInfo onGetAuthInfo(String AccessKey, String BucketName, String objKey, String date, String method, String ContentType) {
                return null;
            }
        });

        assertEquals("start failure finish", recorder.events.toString().trim());
        assertTrue(mObjects.isEmpty());
    }

    private Recorder upload(File file, KS3ClientWrap.OnGetAuthInfoListener listener) throws InterruptedException {
        Recorder recorder = new Recorder();
        // getInstance is given null, and the same Recorder goes in both as part of the upload info
        // and as the response handler.
        KS3ClientWrap.getInstance(null).putObject(new KS3ClientWrap.KS3UploadInfo("videos", "u7/clip.mp4", recorder),
                file.getPath(), recorder, listener);
        // The ten-second bound turns a missing onTaskFinish into a failed assertion instead of a
        // hung test.
        assertTrue(recorder.finished.await(10, TimeUnit.SECONDS));
        return recorder;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    /** Notes the callbacks in order; repeated progress counts once. */
    private static class Recorder extends PutObjectResponseHandler {
        final StringBuilder events = new StringBuilder();
        /**
         * Counted down only after finish is noted, so await returning ensures events already holds
         * the whole sequence written on the callback thread.
         */
        final CountDownLatch finished = new CountDownLatch(1);
        volatile double lastProgress;

        private void note(String event) {
            // Only the last recorded word is compared, so progress, progress collapses to one, but
            // start, progress, start would keep both starts.
            if (!events.toString().endsWith(event + " ")) {
                events.append(event).append(' ');
            }
        }

        @Override
        public void onTaskStart() {
            note("start");
        }

        @Override
        public void onTaskProgress(double progress) {
            lastProgress = progress;
            note("progress");
        }

        @Override
        public void onTaskSuccess(int taskId, Header[] responceHeaders) {
            note("success");
        }

        @Override
        public void onTaskFailure(int taskId, Ks3Error error, Header[] responceHeaders, String content, Throwable e) {
            note("failure");
        }

        @Override
        public void onTaskCancel() {
            note("cancel");
        }

        @Override
        public void onTaskFinish() {
            note("finish");
            finished.countDown();
        }
    }
}
