// Stand-in for the app's backend (API server, KS3 object storage, Baidu translate), in memory, for local runs and tests.
package com.am.shitan.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The HTTP side of the stand-in: every call of com.am.shitan.network.Ok is a POST to /api/NAME
 * with form fields (uploads: the file as the body, fields in the query), answered in the envelope
 * {code, msg, data, total} by {@link Backend}; login state travels in the "token" header. Beside
 * it: PUT/GET /ks3/BUCKET/KEY (object storage), GET /files/NAME (uploaded images, seed media),
 * GET /pay/ORDER (the pay page, which never takes money) and GET /api/trans/vip/translate, which
 * does not translate: it answers in Baidu's shape with each line tagged by the target language,
 * "[en] text". SMS codes go to this log, and tests read them with {@link #smsCode}.
 */
public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer sServer;
    private static Backend sBackend;
    /** Uploaded objects and files by path ("/ks3/b/k", "/files/n"). */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    /** Starts a fresh server with the seed data on the port (0 = a free one) and returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        FILES.clear();
        sBackend = new Backend();
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        sServer.createContext("/", StubServer::handle);
        sServer.setExecutor(Executors.newCachedThreadPool());
        sServer.start();
        log("listening on http://127.0.0.1:" + sServer.getAddress().getPort());
        return sServer.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    /** The last SMS code sent to this phone and not used yet, or null. */
    public static String smsCode(String areaCode, String phone) {
        return sBackend.smsCodes.get(areaCode + phone);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (path.startsWith("/ks3/") && method.equals("PUT")) {
                FILES.put(path, body);
                send(ex, 200, "text/plain", new byte[0]);
            } else if (path.startsWith("/ks3/") || path.startsWith("/files/")) {
                byte[] data = FILES.get(path);
                send(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
            } else if (path.startsWith("/pay/")) {
                String page = "<html><body><p>Order " + path.substring(5)
                        + ": payment is not available here, the order stays unpaid.</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/trans/vip/translate")) {
                sendJson(ex, translate(params(ex, body)));
            } else if (path.startsWith("/api/") && method.equals("POST")) {
                Map<String, String> p = params(ex, body);
                Backend.Req req = new Backend.Req(path.substring(5), p, ex.getRequestHeaders().getFirst("token"),
                        "http://" + ex.getRequestHeaders().getFirst("Host"), body);
                Object out;
                synchronized (sBackend) {
                    out = sBackend.call(req);
                }
                if (out == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    sendJson(ex, out);
                }
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            log(path + " failed: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Baidu's answer shape; one result per line of q, each tagged with the target language. */
    private static Map<String, Object> translate(Map<String, String> p) {
        List<Map<String, Object>> results = new java.util.ArrayList<>();
        for (String line : p.getOrDefault("q", "").split("\n")) {
            results.add(Backend.obj("src", line, "dst", "[" + p.get("to") + "] " + line));
        }
        return Backend.obj("from", p.get("from"), "to", p.get("to"), "trans_result", results);
    }

    /** Query fields, and form fields of a url-encoded body. */
    private static Map<String, String> params(HttpExchange ex, byte[] body) throws UnsupportedEncodingException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static Map<String, Object> envelope(String code, String msg, Object data, Integer total) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        m.put("total", total);
        return m;
    }
}
