// Stand-in for the KS3 SDK's Ks3Error (com.ksyun.ks3.exception).
package com.ksyun.ks3.exception;

/**
 * Why a KS3 request failed. Made with the HTTP status the store answered with, or 0 when no
 * answer came; nothing reads the status, so it is not kept.
 */
public class Ks3Error {

    public Ks3Error(int statusCode) {
    }
}
