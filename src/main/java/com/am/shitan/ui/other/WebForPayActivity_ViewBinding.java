/*
 * Binds a WebForPayActivity's WebView, progress bar, back button and title to its fields, and
 * forwards back-button clicks to the activity's no-argument onClick. Only the back view gets a
 * listener, so only that view is kept in a private field. unbind nulls the four fields, detaches
 * that listener and clears target.
 */
package com.am.shitan.ui.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;

public class WebForPayActivity_ViewBinding<T extends WebForPayActivity> implements Unbinder {
    protected T target;

    private View ivBackView;

    @UiThread
    public WebForPayActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mWeb = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWeb'", WebView.class);
        target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
        // Like the other required lookups here, this throws if iv_back is missing from the layout.
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a second call throws instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWeb = null;
        target.mPb = null;
        target.mIvBack = null;
        target.mTvTitle = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;

        this.target = null;
    }
}
