// Stand-in for LikeButton (com.github.jd-alexander:LikeButton, not on Maven Central).
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A heart-like toggle: each tap flips it between liked and not liked, and tells the OnLikeListener.
 * It shows its state as the view's selected state, so a state-list picture shows which it is.
 */
public class LikeButton extends ImageView implements View.OnClickListener {

    private boolean mLiked;
    private OnLikeListener mListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setLiked(!mLiked);
        if (mListener != null) {
            if (mLiked) {
                mListener.liked(this);
            } else {
                mListener.unLiked(this);
            }
        }
    }

    /** Sets the state shown, without telling the listener. */
    public void setLiked(boolean status) {
        mLiked = status;
        setSelected(status);
    }

    public boolean isLiked() {
        return mLiked;
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        mListener = likeListener;
    }
}
