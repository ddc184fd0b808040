/*
 * Turns taps on this FrameLayout into either a delayed single-tap callback or a repeat-tap
 * callback, and floats a heart image up from the touch point on every fast repeat tap.
 * onTouchEvent stores the last ACTION_DOWN position, onClick times the tap against the previous
 * one, and addChristmas places a heart there, runs a pop-in followed by a curved drift, and
 * removes the image at the end. The timing state (mHits, mCount, mIsDoubleClick) is shared with
 * short sleeper threads, which report back through post so that listener calls and counter resets
 * run on the UI thread.
 */
package com.am.shitan.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.am.shitan.R;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.utils.DisplayUtils;
import com.am.shitan.widget.BezierEvaluator;

import java.util.Random;

/**
 * 描述：双击点赞的View
 * 1.监测是否双击
 * 2.开启屏幕上点赞的动画
 * 3.再开灵动的动画
 */


public class TopView extends FrameLayout implements View.OnClickListener {
    private long firstClickTime = 0;
    private long secondClickTime = 0;

    private boolean isDoubleClick = false;

    private Context context;
    //点赞图片的宽和高
    private int drawableWidth;
    private int drawableHeight;


    private float mCurrent_x;
    private float mCurrent_y;

    private Random random = new Random();
    private int width;
    private int height;
    /**
     * 300 ms is both the largest gap between two taps that still counts as a repeat tap and the
     * delay before a single tap is reported or a burst of repeats is reset.
     */
    private static final long DURATION = 300l;
    private static final String TOP = "top";
    /**
     * Sliding window of the two latest tap times from SystemClock.uptimeMillis; it starts as
     * zeros, so the first tap is compared against 0 and, at any realistic uptime, counts as a
     * single tap.
     */
    private long[] mHits = new long[2];
    /**
     * Set by a repeat tap and cleared when its burst ends; volatile because the single-tap sleeper
     * thread reads it off the UI thread to decide whether to suppress onclick.
     */
    private volatile boolean mIsDoubleClick = false;
    /**
     * Number of fast taps in the current burst; it also forms the name of each reset thread, so
     * that only the latest thread clears the burst.
     */
    private int mCount = 0;

    private OnTopViewlistener mOnTopViewlistener;

    /**
     * While no listener is set, both callbacks are skipped.
     */
    public void setOnTopViewlistener(OnTopViewlistener mOnTopViewlistener) {
        this.mOnTopViewlistener = mOnTopViewlistener;
    }
    //1.先写构造方法
    public TopView(Context context) {
        this(context,null);
    }

    public TopView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public TopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //设置事件监听
        setOnClickListener(this);
        //动画需要图片
        Drawable drawable = ContextCompat.getDrawable(context,R.drawable.love);
        // The heart's intrinsic size is cached to centre the image on the touch point and to shape
        // the curve in getBezierAnimator.
        drawableWidth = drawable.getIntrinsicWidth();
        drawableHeight = drawable.getIntrinsicHeight();

    }

    @Override
    public void onClick(View view) {

        // Shift the older stamp into slot 0 and store this tap in the last slot, so the difference
        // below is the gap to the previous tap.
        System.arraycopy(mHits,1,mHits,0,mHits.length-1);
        mHits[mHits.length-1] = SystemClock.uptimeMillis();
        // Taps at 1000 and 1200 ms give a 200 ms gap, below 300, so the second is a repeat; a tap
        // at 1400 after one at 1000 gives 400 and takes the single-tap branch.
        if (mHits[mHits.length-1] - mHits[0] < DURATION){

            mCount++;
            mIsDoubleClick = true;
            addChristmas(context);
            // continueClick fires only on the first repeat of a burst; later fast taps still add
            // hearts but do not call it again until mCount is reset.
            if (mCount == 1){
                if (null != mOnTopViewlistener){

                    post(new Runnable() {
                        @Override
                        public void run() {
                            mOnTopViewlistener.continueClick();
                        }
                    });

                }
            }

            // 开启子线程利用sleep()阻塞线程,
            // 修改是否为双击的标志位.init
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(DURATION);
                    final String name = Thread.currentThread().getName();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Each repeat tap starts a thread named top plus the already
                            // incremented count, and only the thread whose name matches the
                            // current count resets the burst; with three fast taps, threads top1
                            // and top2 wake after later taps have raised mCount, so only top3
                            // clears it.
                            String top = "top"+mCount;
                            if (name.equals(top)){
                                mCount = 0;
                                mIsDoubleClick = false;
                            }
                        }
                    });
                }
            },TOP+mCount).start();
        }else {

            // 开启子线程利用sleep()阻塞线程,
            // 修改是否为双击的标志位.init
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(DURATION);

                    // A single tap is reported only if no repeat tap has set the flag during the
                    // delay, so a double tap suppresses the onclick of its first tap.
                    if (!mIsDoubleClick && null != mOnTopViewlistener){

                        post(new Runnable() {
                            @Override
                            public void run() {

                                mOnTopViewlistener.onclick();
                            }
                        });
                    }
                }
            }).start();
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                //按下的时候的坐标
                mCurrent_x = event.getX();
                mCurrent_y = event.getY();
                break;
        }




        // super performs the normal click handling, which calls onClick on release, so the down
        // coordinates stored above are in place by then.
        return super.onTouchEvent(event);
    }

    /**
     * 则添加动画
     */
    private void addChristmas(Context context) {
        //1.动态创建图片 并设置到要被添加到的容器中
        final ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.love);
        //父容器的定位
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // The margins centre the image horizontally on the touch point with its bottom edge at the
        // touch y; for a touch at (200, 500) and a 60 by 80 heart they are 170 and 420, and
        // integer division drops half a pixel for odd sizes.
        params.setMargins((int)(mCurrent_x-drawableWidth/2),(int)(mCurrent_y-drawableHeight),0,0);
        imageView.setLayoutParams(params);
        //添加到TopView
        this.addView(imageView);
       //2.开启动画
        AnimatorSet animatorSet = getAnimatorSet(imageView);
        //监听动画结束 然后应该从父容器中移除ImageView
        animatorSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each heart removes itself when its animation ends, so rapid taps do not leave
                // views behind.
                TopView.this.removeView(imageView);
            }
        });
        animatorSet.start();



    }


    /**
     * 获取动画,透明度和放大动画+贝塞尔动画
     * @param imageView
     */
    private AnimatorSet getAnimatorSet(ImageView imageView) {
        AnimatorSet bigAnim = new AnimatorSet();
        AnimatorSet smallSet = new AnimatorSet();
        //透明度
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView,"alpha",0.3f,1f);
        //X放大 动画
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(imageView,"scaleX",0.3f,1f);
        //Y方向放大的动画
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(imageView,"scaleY",0.3f,1f);

        smallSet.setDuration(100);
        smallSet.playTogether(alpha,scaleXAnim,scaleYAnim);

        // The 100 ms pop-in from 30 percent size and opacity ends before the 1000 ms curve starts,
        // about 1.1 s per heart.
        bigAnim.playSequentially(smallSet,getBezierAnimator(imageView));
        return bigAnim;
    }

    /**
     * 贝塞尔曲线移动并渐隐的动画
     * @param imageView
     * @return
     */
    private ValueAnimator getBezierAnimator(final ImageView imageView) {
         //贝塞尔动画 需要的4个点
        //起点:最初开始的位置
        //控制点:决定走势的 最好是开始的位置和结束位置的上方
        //终点:向上走到一定的距离消失
        width = DisplayUtils.getScreenWidth(BaseApplication.getAppContext());
        height = DisplayUtils.getScreenHeight(BaseApplication.getAppContext());
        // The start point equals the top-left set by the margins, so the curve begins where the
        // image already sits; for a touch at (200, 500) and a 60 by 80 heart the points are start
        // (170, 420), first control (140, 380), second control with a random x in [0, 140) and y
        // 260, and end (80, 320), three heart widths up.
        PointF startPoint = new PointF(mCurrent_x - drawableWidth/2 ,mCurrent_y - drawableHeight);
        //第一个控制点
        PointF pointF1 = new PointF(mCurrent_x - drawableWidth,mCurrent_y - drawableHeight*3/2);
        //第二个控制点
        PointF pointF2 = new PointF(random.nextInt((int)(mCurrent_x - drawableWidth) > 0 ? (int)(mCurrent_x - drawableWidth) : drawableWidth),mCurrent_y - drawableHeight - drawableHeight*4/2);
        //结束点
        PointF endPointF =  new PointF(mCurrent_x - drawableWidth*2,mCurrent_y - drawableWidth*6/2);

        // BezierEvaluator receives the two control points, and start and end are the animated
        // values; the nextInt bound for the second control x falls back to the heart width when
        // touch x minus width is not positive, because nextInt rejects a bound of zero or less.
        ValueAnimator bezierAnim = ObjectAnimator.ofObject(new BezierEvaluator(pointF1,pointF2),startPoint,endPointF);
        bezierAnim.setInterpolator(new LinearInterpolator());
        //持续时间
        bezierAnim.setDuration(1000);
        bezierAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF)animation.getAnimatedValue();
                //不断的修改ImageView的位置

                imageView.setX(pointF.x);
                // setX and setY move the view by changing its translation, so the layout margins
                // only fix the spot where the curve starts.
                imageView.setY(pointF.y);

                //透明度渐变
                float fraction = animation.getAnimatedFraction();
                // Opacity runs from 1.2 at fraction 0 to 0.2 at fraction 1, so the heart never
                // fades out fully and vanishes only when onAnimationEnd removes it.
                imageView.setAlpha(1-fraction+0.2f);

            }
        });



        return bezierAnim;
    }
    //定义内部接口
    public interface OnTopViewlistener{
        /**
         * onclick reports a tap that no other tap follows within DURATION, and continueClick
         * reports the first repeat of each burst; both are posted to the UI thread.
         */
        void onclick();
        void continueClick();
    }
}
