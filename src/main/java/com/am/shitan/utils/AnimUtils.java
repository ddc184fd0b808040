package com.am.shitan.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The switch of a profile's buttons between "follow" and the followed pair ("message" and
 * "unfollow"): the new buttons take their place at once and fade in.
 */
public class AnimUtils {

    private static final long DURATION = 300;

    private AnimUtils() {
    }

    /** Followed: the follow button goes, the message and unfollow buttons come. */
    public static void AttentionAnim(Button btnAttention, Button btnSendMsg, Button btnCancelAttention, LinearLayout llMsg) {
        btnAttention.setVisibility(View.GONE);
        llMsg.setVisibility(View.VISIBLE);
        fadeIn(btnSendMsg);
        fadeIn(btnCancelAttention);
    }

    /** Unfollowed: the message and unfollow buttons go, the follow button comes back. */
    public static void AttentionCancelAnim(LinearLayout llMsg, Button btnSendMsg, Button btnCancelAttention, Button btnAttention) {
        llMsg.setVisibility(View.GONE);
        btnAttention.setVisibility(View.VISIBLE);
        fadeIn(btnAttention);
    }

    private static void fadeIn(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }
}
