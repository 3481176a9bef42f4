package me.ele.order.event;

import android.view.MotionEvent;

/**
 * Carries a touch that the rating page saw, so that an input field can react to touches outside it.
 */
public class TouchEvent {
    private final MotionEvent motionEvent;

    public TouchEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }
}
