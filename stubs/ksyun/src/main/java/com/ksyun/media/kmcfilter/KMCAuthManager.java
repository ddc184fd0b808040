// Stand-in for KSYun's KMCAuthManager (com.ksyun.media.kmcfilter): the licence of the KMC filters.
package com.ksyun.media.kmcfilter;

/**
 * The licence holder of the KMC beauty filters. There is no licence server here: it never
 * grants, and holds nothing to release.
 */
public class KMCAuthManager {

    private static final KMCAuthManager INSTANCE = new KMCAuthManager();

    public static KMCAuthManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
