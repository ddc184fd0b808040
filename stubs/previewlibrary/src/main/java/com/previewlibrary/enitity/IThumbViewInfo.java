// Stand-in for ImagePreview (com.ycjiang:ImagePreview) IThumbViewInfo (not on Maven Central).
package com.previewlibrary.enitity;

/** A picture GPreviewBuilder can open: where it is. */
public interface IThumbViewInfo {
    String getUrl();
}
