/*
 * Inflates a layout that holds one bar view and loops it through a horizontal stretch and a
 * flicker, with a single AnimatorSet that is started during construction, cancelled on detach and
 * restarted on re-attach.
 */
package com.am.shitan.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.am.shitan.R;
import com.am.shitan.utils.DisplayUtils;

/**
 * 描述：带动画的ProgressBar
 *  为了做成一个动画进度条 :即View在水平方向伸长 并做出alpha渐变的动画
 */

public class YLProgressBar extends RelativeLayout {

    private View mPb;

    private AnimatorSet mAnimatorSet;

    public YLProgressBar(Context context) {
        this(context, null);
    }

    public YLProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YLProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();

    }

    private void initView() {
        View inflate = View.inflate(getContext(), R.layout.yl_progress_bar, this);
        // The scaleX end value is the screen width in pixels used as a multiplier, so a bar 1 px
        // wide grows to span the screen and a wider bar overshoots it.
        mPb = inflate.findViewById(R.id.pb);

        //设定一个属性动画
        //属性动画设置属性 X方向伸长
        ObjectAnimator animator = ObjectAnimator.ofFloat(mPb, "scaleX", 0, DisplayUtils.getScreenWidth(getContext()));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // The property name is capitalised into the setter name, so Alpha drives setAlpha like
        // alpha would; the four keyframes are spread evenly, dipping to 0.5, returning to 1 and
        // ending at 0 in each cycle.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mPb, "Alpha", 1, 0.5f, 1, 0);
        alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnim.setRepeatMode(ValueAnimator.RESTART);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator,alphaAnim);
        // This duration applies to both children. Both repeat forever, so the set starts in the
        // constructor and runs until the view is detached.
        animatorSet.setDuration(700);

        animatorSet.start();
        mAnimatorSet = animatorSet;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isStarted is false after the cancel in onDetachedFromWindow, so re-attaching restarts
        // the loop, while the first attach, made after the constructor has already started it,
        // does nothing.
        if (mAnimatorSet != null && !mAnimatorSet.isStarted()) {
            mAnimatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * INVISIBLE hides the bar but keeps its layout space; both helpers are private, so only this
     * class can toggle it.
     */
    private void hideProgressBar() {
        mPb.setVisibility(View.INVISIBLE);
    }

    private void showProgressBar() {
        mPb.setVisibility(View.VISIBLE);
    }
}
