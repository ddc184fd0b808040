// Stand-in for KSYun's KMCFilterManager (com.ksyun.media.kmcfilter): the downloaded KMC filters.
package com.ksyun.media.kmcfilter;

/**
 * The store of downloaded KMC filters. Without a licence none are downloaded, so it holds
 * nothing to release.
 */
public class KMCFilterManager {

    private static final KMCFilterManager INSTANCE = new KMCFilterManager();

    public static KMCFilterManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
