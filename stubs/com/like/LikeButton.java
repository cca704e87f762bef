// Stand-in for LikeButton (com.like, not served here): a heart that a click toggles.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A click toggles the heart and tells the listener; setLiked only sets it.
 */
public class LikeButton extends TextView {

    private boolean isLiked;
    private OnLikeListener mOnLikeListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(22);
        setLiked(false);
        setOnClickListener(v -> {
            setLiked(!isLiked);
            if (mOnLikeListener != null) {
                if (isLiked) {
                    mOnLikeListener.liked(this);
                } else {
                    mOnLikeListener.unLiked(this);
                }
            }
        });
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.mOnLikeListener = listener;
    }

    public void setLiked(boolean liked) {
        this.isLiked = liked;
        setText(liked ? "\u2665" : "\u2661");
        setTextColor(liked ? Color.rgb(229, 57, 53) : Color.rgb(66, 66, 66));
    }
}
