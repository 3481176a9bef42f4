package me.ele.order.event;

import android.view.MotionEvent;

/**
 * Wraps an Android MotionEvent so it can be posted as an event; the reference is stored exactly as
 * given.
 */
public class MotionEventWrapper {
    private MotionEvent event;

    public MotionEventWrapper(MotionEvent event) {
        this.event = event;
    }

    public MotionEvent getEvent() {
        return event;
    }
}
