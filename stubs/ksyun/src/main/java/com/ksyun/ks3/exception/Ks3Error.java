// Stand-in for the KS3 SDK's Ks3Error (com.ksyun.ks3.exception).
package com.ksyun.ks3.exception;

/**
 * Why a KS3 request failed: the HTTP status the store answered with, or 0 when no answer came.
 */
public class Ks3Error {

    public final int statusCode;

    public Ks3Error(int statusCode) {
        this.statusCode = statusCode;
    }
}
