// Stand-in for KSYun's AuthInfoManager (com.ksyun.media.shortvideo.utils): the short-video SDK licence.
package com.ksyun.media.shortvideo.utils;

/**
 * Takes the licence text the app reads from its assets. There is no licence server to check it
 * with, so the text is not kept and the check never grants: getAuthState() is always false.
 */
public class AuthInfoManager {

    private static final AuthInfoManager INSTANCE = new AuthInfoManager();

    public static AuthInfoManager getInstance() {
        return INSTANCE;
    }

    public void setAuthInfo(String authInfo) {
    }

    /** Without a licence server nothing can vouch for the licence, so it stays refused. */
    public void checkAuth() {
    }

    public boolean getAuthState() {
        return false;
    }
}
