// Stand-in for LikeButton (com.like, not served here): a heart that a click toggles.
package com.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
