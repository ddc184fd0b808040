// Stand-in for PictureSelector 2.x PictureMimeType (com.luck.picture.lib, not on Maven Central).
package com.luck.picture.lib.config;

/** Kinds of media the picker offers, and file suffixes. */
public final class PictureMimeType {

    public static final String PNG = ".png";

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
