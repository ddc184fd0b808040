/*
 * Checks TransApi against a local HttpServer on a free port that serves one fixed body at the
 * translate path and records the raw query string. The ServerConfig.PROPERTY system property
 * points the client at that server; translate starts a request and polls, running the main looper
 * between naps, until success or failure fills a slot of mResult. After each test the property is
 * cleared and the server stopped.
 */
package com.am.shitan.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.am.shitan.network.ServerConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/** TransApi asks the service with the text and target language, and reads Baidu's answer. */
@RunWith(RobolectricTestRunner.class)
public class TransApiTest {
    private HttpServer mServer;
    private String mQuery;
    /**
     * Slot 0 takes the success text, slot 1 the failure message; both start null, which is how the
     * polling loop tells that no answer has arrived.
     */
    private final String[] mResult = new String[2];

    private void serve(final String answer) throws Exception {
        // Port 0 lets the system pick a free port, read back from getAddress when setting the
        // property.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/api/trans/vip/translate", ex -> {
            // The raw query is kept still percent-encoded; query decodes one parameter at a time.
            mQuery = ex.getRequestURI().getRawQuery();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, since each Chinese
            // character in the answers takes three bytes.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
        System.setProperty(ServerConfig.PROPERTY, "http://127.0.0.1:" + mServer.getAddress().getPort());
    }

    private void translate(String text, String to) throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TransApi.getTransResult(activity, text, to, new BaiduHttpGet.OnHttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                mResult[0] = response;
            }

            @Override
            public void onFailed(String error) {
                mResult[1] = error;
            }
        });
        // At most 500 rounds of 10 ms, about five seconds; the loop ends early once either
        // callback has filled its slot.
        for (int i = 0; i < 500 && mResult[0] == null && mResult[1] == null; i++) {
            Thread.sleep(10);
            // Callbacks posted to the main thread run only when the looper is idled here.
            ShadowLooper.idleMainLooper();
        }
    }

    @After
    public void stop() {
        System.clearProperty(ServerConfig.PROPERTY);
        // stop(0) closes the server at once, without waiting for open exchanges.
        mServer.stop(0);
    }

    @Test
    public void eachLineComesBackTranslated() throws Exception {
        // Two trans_result entries are expected to come back joined by a newline, "好\n夜", matching
        // the two lines sent.
        serve("{\"from\":\"en\",\"to\":\"zh\",\"trans_result\":[{\"src\":\"good\",\"dst\":\"好\"},{\"src\":\"night\",\"dst\":\"夜\"}]}");
        translate("good\nnight", "zh");

        assertEquals("好\n夜", mResult[0]);
        assertEquals("zh", query("to"));
        // The newline inside the text survives the round trip through the URL encoding.
        assertEquals("good\nnight", query("q"));
        assertFalse(mQuery.contains("sign"));
    }

    @Test
    public void theServiceErrorMessageReachesOnFailed() throws Exception {
        // With no trans_result, the error_msg text is what reaches onFailed, and onSuccess is
        // never called.
        serve("{\"error_code\":\"54003\",\"error_msg\":\"Invalid Access Limit\"}");
        translate("hi", "en");

        assertEquals(null, mResult[0]);
        assertEquals("Invalid Access Limit", mResult[1]);
    }

    /**
     * Splits the query on "&", takes the first pair starting with name plus "=", and URL-decodes
     * the rest, so "to=zh" gives "zh"; an absent name gives null.
     */
    private String query(String name) throws Exception {
        for (String pair : mQuery.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }
}
