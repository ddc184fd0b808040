// Stand-in for LikeButton (com.github.jd-alexander) OnLikeListener (not on Maven Central).
package com.like;

/** Told when a LikeButton is tapped into liked or back into not liked. */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
