package com.am.shitan.entity;

/**
 * Where a video upload goes in the object store: the bucket and the object key.
 */
public class KS3Key {
    private String bucketName;
    private String objKey;

    public String getBucketName() {
        return bucketName;
    }

    public String getObjKey() {
        return objKey;
    }
}
