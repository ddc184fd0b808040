/*
 * Connects a ReportActivity's layout views to its fields and sends clicks on the confirm text,
 * nine radio buttons and back button to its single onClick(View) handler. The constructor looks up
 * each view in source by id, casts it and stores it on target. It also keeps a private reference
 * to every clickable view so unbind can detach that view's listener later. unbind is meant to run
 * once after the constructor: it nulls the target's view fields, removes every listener and clears
 * target, so a second call throws.
 */
package com.am.shitan.ui.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;

/**
 * T is generic so the same binding also serves subclasses of ReportActivity; target is the only
 * link back to the activity and is nulled in unbind.
 */
public class ReportActivity_ViewBinding<T extends ReportActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these private fields holds the same view instance that is assigned to a target
     * field, or for ivBackView the only reference. This lets unbind remove listeners after it has
     * already nulled the target's fields.
     */
    private View sureView;
    private View rb0View;
    private View rb1View;
    private View rb2View;
    private View rb3View;
    private View rb4View;
    private View rb5View;
    private View rb6View;
    private View rb7View;
    private View rb8View;
    private View ivBackView;

    @UiThread
    public ReportActivity_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, with this description in the message, if the id is absent from
        // source, so a layout without tv_sure fails here instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'mTvSure' and method 'onClick'");
        target.mTvSure = Utils.castView(view, R.id.tv_sure, "field 'mTvSure'", TextView.class);
        sureView = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, so a quick double tap on confirm calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All eleven clickable views call the same target.onClick(View); the view passed
                // as v is the only thing that tells them apart here.
                target.onClick(v);
            }
        });
        // The title is bound as a field only and gets no listener, so unbind just nulls it and
        // needs no private copy.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // rb0 through rb8 repeat one pattern: find the view, cast it to RadioButton (failing if it
        // is another type), keep it for unbind and forward its clicks.
        view = Utils.findRequiredView(source, R.id.rb0, "field 'mRb0' and method 'onClick'");
        target.mRb0 = Utils.castView(view, R.id.rb0, "field 'mRb0'", RadioButton.class);
        rb0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb1, "field 'mRb1' and method 'onClick'");
        target.mRb1 = Utils.castView(view, R.id.rb1, "field 'mRb1'", RadioButton.class);
        rb1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb2, "field 'mRb2' and method 'onClick'");
        target.mRb2 = Utils.castView(view, R.id.rb2, "field 'mRb2'", RadioButton.class);
        rb2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb3, "field 'mRb3' and method 'onClick'");
        target.mRb3 = Utils.castView(view, R.id.rb3, "field 'mRb3'", RadioButton.class);
        rb3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb4, "field 'mRb4' and method 'onClick'");
        target.mRb4 = Utils.castView(view, R.id.rb4, "field 'mRb4'", RadioButton.class);
        rb4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb5, "field 'mRb5' and method 'onClick'");
        target.mRb5 = Utils.castView(view, R.id.rb5, "field 'mRb5'", RadioButton.class);
        rb5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb6, "field 'mRb6' and method 'onClick'");
        target.mRb6 = Utils.castView(view, R.id.rb6, "field 'mRb6'", RadioButton.class);
        rb6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb7, "field 'mRb7' and method 'onClick'");
        target.mRb7 = Utils.castView(view, R.id.rb7, "field 'mRb7'", RadioButton.class);
        rb7View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb8, "field 'mRb8' and method 'onClick'");
        target.mRb8 = Utils.castView(view, R.id.rb8, "field 'mRb8'", RadioButton.class);
        rb8View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The back view is looked up only for its click, since target has no field for it, so
        // ivBackView is the only reference unbind can use.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target doubles as the already-unbound flag: it is nulled at the end, so a repeated
        // unbind throws here instead of dereferencing cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the activity's view fields are null, so any later use of them in the activity
        // must expect null.
        target.mTvSure = null;
        target.mTvTitle = null;
        target.mRb0 = null;
        target.mRb1 = null;
        target.mRb2 = null;
        target.mRb3 = null;
        target.mRb4 = null;
        target.mRb5 = null;
        target.mRb6 = null;
        target.mRb7 = null;
        target.mRb8 = null;

        // Each anonymous listener refers to target, so leaving it set would keep the activity
        // reachable from its views after unbind.
        sureView.setOnClickListener(null);
        sureView = null;
        rb0View.setOnClickListener(null);
        rb0View = null;
        rb1View.setOnClickListener(null);
        rb1View = null;
        rb2View.setOnClickListener(null);
        rb2View = null;
        rb3View.setOnClickListener(null);
        rb3View = null;
        rb4View.setOnClickListener(null);
        rb4View = null;
        rb5View.setOnClickListener(null);
        rb5View = null;
        rb6View.setOnClickListener(null);
        rb6View = null;
        rb7View.setOnClickListener(null);
        rb7View = null;
        rb8View.setOnClickListener(null);
        rb8View = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        // Cleared only after every listener is gone, so the null check at the start of unbind
        // marks a finished teardown.
        this.target = null;
    }
}
