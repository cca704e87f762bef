/*
 * Bottom sheet behavior whose drag handling can be switched off at runtime. While dragging is
 * disallowed, touch interception returns false, so the coordinator never hands gestures to the
 * sheet. Otherwise the stock logic runs, and any exception it throws is printed and reported as no
 * interception.
 */
package com.nortalor.tipsvideos.ypylibs.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class YPYBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Starts true, so the sheet drags normally until told otherwise.
     */
    private boolean mAllowUserDragging = true;

    public YPYBottomSheetBehavior() {
        super();
    }

    public YPYBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowUserDragging(boolean allowUserDragging) {
        this.mAllowUserDragging = allowUserDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        try {
            if (!this.mAllowUserDragging) {
                return false;
            }
            return super.onInterceptTouchEvent(parent, child, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
