/*
 * Watches touches on a view for a two-finger pinch and sends the change in finger spacing as a
 * scale factor to an IScaleListener. When a second pointer goes down, scale mode starts and the
 * current spacing is recorded. Each move recomputes the spacing; once it differs from the recorded
 * value by more than the threshold, it reports newDist/oldDist and makes the new spacing the
 * baseline. Lifting a pointer, a cancel, or dropping below two pointers ends scale mode.
 */
package com.taobao.taopai.business.record.videopicker;

import android.view.MotionEvent;
import android.view.View;

import com.taobao.taopai.business.ut.SystemModuleTracker;

public class ClipRectTouchListenerImpl implements  View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match whichever finger changed.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 手指滑到屏幕上的时候，pointer count 为2 才为两根手指
                if (event.getPointerCount() >= ZOOM_POINTER_COUNT) {
                    scaleMode = true;
                    oldDist = spacing(event);
                } else {
                    scaleMode = false;
                    SystemModuleTracker.TRACKER.onPointerDownInvalidPointerCount(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() < 2) {
                    scaleMode = false;
                }

                if (scaleMode) {
                    //移动手指计算二指缩放距离
                    float newDist = spacing(event);
                    // Example: with oldDist 100, a newDist of 104 is above 103, so zoom(1.04) is
                    // sent and 104 becomes the baseline; a later 102 is within 3 of it and sends
                    // nothing.
                    if (newDist > oldDist + POINTER_DIST_THRESHOLD) {
                        //放大
                        zoom(newDist / oldDist);
                        oldDist = newDist;
                    }

                    if (newDist < oldDist - POINTER_DIST_THRESHOLD) {
                        //缩小
                        zoom(newDist / oldDist);
                        oldDist = newDist;
                    }
                }
                break;
            // Falls through to the cancel case, so lifting any finger ends the pinch.
            case MotionEvent.ACTION_POINTER_UP:
                //TODO 应该用MotionEvent.ACTION_POINTER_INDEX_SHIFT MotionEvent.ACTION_POINTER_INDEX_MASK?
            case MotionEvent.ACTION_CANCEL:
                scaleMode = false;
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    boolean scaleMode = false;
    float oldDist = 0f;
    private static final int ZOOM_POINTER_COUNT = 2;

    private static final float POINTER_DIST_THRESHOLD = 3f;

    /**
     * 获取两点的距离
     */
    private float spacing(MotionEvent event) {
        // Reads only pointers 0 and 1; both callers reach it only when at least two pointers are
        // down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    private IScaleListener listener;

    public ClipRectTouchListenerImpl(IScaleListener listener) {
        this.listener = listener;
    }

    private void zoom(float scale) {
        if (this.listener != null) {
            this.listener.zoom(scale);
        }
    }

    public interface IScaleListener {
        void zoom(float scale);
    }
}
