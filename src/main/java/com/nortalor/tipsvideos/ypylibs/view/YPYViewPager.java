/*
 * Lets a screen turn off swiping between pages: while paging is disabled the pager neither
 * intercepts nor handles touches, so they go on to other views and a swipe does nothing.
 */
package com.nortalor.tipsvideos.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose swiping can be turned off.
 */
public class YPYViewPager extends ViewPager {

    private boolean isPagingEnabled = true;

    public YPYViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.isPagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is checked first, so the pager's own handling is skipped entirely while
        // disabled; changing the page from code is not affected.
        return isPagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isPagingEnabled && super.onInterceptTouchEvent(event);
    }
}
