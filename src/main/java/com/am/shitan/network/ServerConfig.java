package com.am.shitan.network;

/**
 * Where the app's backend is: the Java system property "shitan.server" when set, otherwise this
 * machine. It is read on each use, so a test can point the app at a server it has started.
 */
public final class ServerConfig {

    public static final String PROPERTY = "shitan.server";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080";

    private ServerConfig() {
    }

    public static String baseUrl() {
        return System.getProperty(PROPERTY, DEFAULT_BASE_URL);
    }
}
