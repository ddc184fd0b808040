package com.am.shitan.entity;

/**
 * The server's signature for one object-store request, parsed by hand from the upload-auth answer
 * (code 200 = signed).
 */
public class Ks3Token {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The signature and the date it was made for.
     */
    public static class DataBean {
        private String authorization6;
        private String date;

        public String getAuthorization6() {
            return authorization6;
        }

        public String getDate() {
            return date;
        }
    }
}
