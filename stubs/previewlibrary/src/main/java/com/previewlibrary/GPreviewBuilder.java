// Stand-in for ImagePreview (com.ycjiang:ImagePreview) GPreviewBuilder (not on Maven Central).
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.List;

/**
 * Opens a picture of a list full-screen. Here the phone's own picture viewer shows the current
 * one; the look of the vendor's pager (fling, drag, indicator) has no counterpart and is not kept.
 */
public class GPreviewBuilder {

    public enum IndicatorType {
        Dot, Number
    }

    private final Activity mActivity;
    private List<? extends IThumbViewInfo> mData;
    private int mCurrentIndex;

    private GPreviewBuilder(Activity activity) {
        mActivity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> imgUrls) {
        mData = imgUrls;
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
        return this;
    }

    public GPreviewBuilder setSingleFling(boolean isSingleFling) {
        return this;
    }

    public GPreviewBuilder setDrag(boolean isDrag) {
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        return this;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(mData.get(mCurrentIndex).getUrl()), "image/*");
        mActivity.startActivity(intent);
    }
}
