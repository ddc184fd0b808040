package com.am.shitan.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.am.shitan.utils.DisplayUtils;

/**
 * A DialogFragment built from one layout: the subclass names it in intLayoutId() and fills it in
 * convertView(). Size, margin, dim, position and cancelability are set with the chained setters,
 * before show or inside convertView, and applied to the window when the dialog starts.
 */
public abstract class BaseNiceDialog extends DialogFragment {
    /**
     * In dp, left and right, used when no width is set.
     */
    private int mMargin;
    /**
     * In dp. 0 means the screen width less both margins; a negative value is a
     * ViewGroup.LayoutParams constant (MATCH_PARENT, WRAP_CONTENT).
     */
    private int mWidth;
    /**
     * In dp. 0 means wrap content; a negative value is a ViewGroup.LayoutParams constant.
     */
    private int mHeight;
    private float mDimAmount = 0.5f;
    private boolean mShowBottom;
    private boolean mOutCancel = true;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = mDimAmount;
        if (mShowBottom) {
            lp.gravity = Gravity.BOTTOM;
        }
        if (mWidth == 0) {
            // setMargin(36) on a 360 dp wide screen leaves a 288 dp wide dialog.
            lp.width = getResources().getDisplayMetrics().widthPixels - 2 * DisplayUtils.dip2px(mMargin);
        } else {
            lp.width = mWidth < 0 ? mWidth : DisplayUtils.dip2px(mWidth);
        }
        if (mHeight == 0) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            lp.height = mHeight < 0 ? mHeight : DisplayUtils.dip2px(mHeight);
        }
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The layout draws its own background; the window's frame and padding would show around it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // false makes the dialog modal: neither a touch outside nor the back key closes it.
        setCancelable(mOutCancel);
    }

    public BaseNiceDialog setMargin(int margin) {
        mMargin = margin;
        return this;
    }

    public BaseNiceDialog setWidth(int width) {
        mWidth = width;
        return this;
    }

    public BaseNiceDialog setHeight(int height) {
        mHeight = height;
        return this;
    }

    public BaseNiceDialog setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    public BaseNiceDialog setShowBottom(boolean showBottom) {
        mShowBottom = showBottom;
        return this;
    }

    public BaseNiceDialog setOutCancel(boolean outCancel) {
        mOutCancel = outCancel;
        return this;
    }

    public BaseNiceDialog show(FragmentManager manager) {
        super.show(manager, getClass().getSimpleName());
        return this;
    }
}
