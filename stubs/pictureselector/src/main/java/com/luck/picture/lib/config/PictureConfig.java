// Stand-in for PictureSelector 2.x PictureConfig (com.luck.picture.lib, not on Maven Central).
package com.luck.picture.lib.config;

/** The request code the picker answers under, and its selection modes. */
public final class PictureConfig {

    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;

    private PictureConfig() {
    }
}
