// Stand-in for PictureSelector 2.x LocalMedia (com.luck.picture.lib, not on Maven Central).
package com.luck.picture.lib.entity;

/**
 * A picked picture as a local file. The stand-in neither crops nor compresses, so the cut and
 * compressed paths stay empty and only the path is set.
 */
public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return null;
    }

    public String getCompressPath() {
        return null;
    }

    public boolean isCut() {
        return false;
    }

    public boolean isCompressed() {
        return false;
    }
}
