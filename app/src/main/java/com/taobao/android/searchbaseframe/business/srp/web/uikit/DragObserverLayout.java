/*
 * Measures a vertical swipe from its touch-down and touch-up positions and passes the distance, a
 * speed and the first child's scroll position to a registered callback. Events then go on through
 * normal FrameLayout dispatch, so observing never consumes a touch. doDrag can also be called
 * directly to report a drag.
 */
package com.taobao.android.searchbaseframe.business.srp.web.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;

/**
 * Layout that observes vertical drags on it and reports them, with the first child's scroll position, to a DragCallback
 */
public class DragObserverLayout extends FrameLayout {

    /**
     * Touch-down Y in pixels, kept from ACTION_DOWN until the matching ACTION_UP.
     */
    private int mDownY = 0;
    private DisplayMetrics mDisplayMetrics;
    private DragCallback mDragCallback;

    public interface PositionReporter {
        int getScrollPosition();
    }

    public interface DragCallback {
        void onDrag(int delta, float velocity, int scrollPosition);
    }


    public DragObserverLayout(Context context) {
        super(context);
        mDisplayMetrics = this.getContext().getResources().getDisplayMetrics();
    }

    public DragObserverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDisplayMetrics = this.getContext().getResources().getDisplayMetrics();
    }

    public DragObserverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDisplayMetrics = this.getContext().getResources().getDisplayMetrics();
    }

    public void setDragCallback(DragCallback dragCallback) {
        mDragCallback = dragCallback;
    }

    /**
     * Does nothing without a callback or a child; a first child that is not a PositionReporter
     * reports Integer.MAX_VALUE as its scroll position.
     */
    public void doDrag(int delta, float velocity) {
        if (mDragCallback == null) {
            return;
        }
        if (getChildCount() <= 0) {
            return;
        }
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        int scrollPosition = child instanceof PositionReporter ? ((PositionReporter)child).getScrollPosition() : Integer.MAX_VALUE;
        mDragCallback.onDrag(delta, velocity, scrollPosition);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Positive when the finger moved down; for example down at y 100 and up at y 400
                // gives a delta of 300.
                int delta = (int) (ev.getY() - mDownY);
                // applyDimension treats the pixel delta as millimetres and converts it to pixels
                // for the current display, and the result is divided by the gesture's duration in
                // milliseconds.
                float velocity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, delta, mDisplayMetrics == null ?
                        this.getContext().getResources().getDisplayMetrics() : mDisplayMetrics)
                        / (ev.getEventTime() - ev.getDownTime());
                doDrag(delta, velocity);
                break;
            default:
                break;
        }
        // Always passes the event on, so children still receive every touch.
        return super.dispatchTouchEvent(ev);
    }
}
