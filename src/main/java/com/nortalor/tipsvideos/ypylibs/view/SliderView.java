package com.nortalor.tipsvideos.ypylibs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar that shows a value from 0 to 100 and lets the user drag it; only the user's moves are
 * reported to the listener.
 */
public class SliderView extends View {

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mValue;
    private OnValueChangedListener mListener;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.mListener = listener;
    }

    public void setProcessColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setValue(int value) {
        mValue = Math.max(0, Math.min(100, value));
        invalidate();
    }

    /**
     * The bar is drawn from the view's current width, so a new size needs only a redraw.
     */
    public void setOnReCalculate(boolean reCalculate) {
        if (reCalculate) {
            requestLayout();
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        if (width <= 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
            setValue((int) (event.getX() * 100 / width));
            if (mListener != null) {
                mListener.onValueChanged(mValue);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * mValue / 100f, getHeight(), mPaint);
    }
}
