/*
 * Turns raw touch events on a view into long-press, single-tap, double-tap and release callbacks,
 * gated by the view's vertical translation. onTouch feeds every event to a GestureDetector, whose
 * listener calls the abstract hooks only when the view sits within one pixel of the rest position.
 * A long press counts only at rest and sets a flag that onTouch reads at the end of a gesture to
 * decide on onRelease. Subclasses supply the five hooks, including moveTo, which isOpened calls
 * when the translation is zero or negative.
 */
package me.ele.search.views.hotwords.innovation.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 处理长按、单击、双击及松手事件
 */
public abstract class DragTouchListener implements View.OnTouchListener {
    private static transient IpChange $ipChange;
    private final float restPosition;
    private final View targetView;
    private final GestureDetector gestureDetector;
    /**
     * Set only when a long press fired at rest, and cleared at the end of every gesture so a later
     * release never sees a stale press.
     */
    private boolean longPressed = false;

    public DragTouchListener(View targetView, float position) {
        restPosition = position;
        this.targetView = targetView;
        gestureDetector = new GestureDetector(targetView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onLongPress(MotionEvent e) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "24148")) {
                    change.ipc$dispatch("24148", new Object[]{this, e});
                    return;
                }
                // Uses a one-pixel tolerance: with rest 200 and translation 199.5 the press
                // counts, while at 180 the view is mid-drag and it is ignored.
                if (Math.abs(restPosition - DragTouchListener.this.targetView.getTranslationY()) < 1) {
                    DragTouchListener.this.onLongPressed();
                    longPressed = true;
                }
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "24156")) {
                    return (Boolean) change.ipc$dispatch("24156", new Object[]{this, e});
                }
                if (isOpened()) {
                    DragTouchListener.this.onSingleTap();
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "24137")) {
                    return (Boolean) change.ipc$dispatch("24137", new Object[]{this, e});
                }
                if (isOpened()) {
                    DragTouchListener.this.onDoubleTap2();
                }
                return super.onDoubleTap(e);
            }
        });
    }

    /**
     * Has a side effect: a translation of zero or less, such as -30.7, is cut to -30 and passed to
     * moveTo toward rest, and the result is false.
     */
    private boolean isOpened() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24092")) {
            return (Boolean) change.ipc$dispatch("24092", new Object[]{this});
        }
        float ty = targetView.getTranslationY();
        if (ty <= 0) {
            moveTo((int) ty, restPosition);
            return false;
        } else {
            return Math.abs(restPosition - ty) < 1;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24084")) {
            return (Boolean) change.ipc$dispatch("24084", new Object[]{this, v, event});
        }
        // The detector gets every event first, so a tap or long press ending on this event is
        // handled before the release check.
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (isOpened() && longPressed) {
                onRelease();
            }
            longPressed = false;
        }
        // Consuming every event keeps the rest of the gesture, including ACTION_UP, coming to this
        // listener.
        return true;
    }

    public abstract void onSingleTap();

    public abstract void moveTo(float from, float to);

    public abstract void onDoubleTap2();

    public abstract void onLongPressed();

    public abstract void onRelease();
}
