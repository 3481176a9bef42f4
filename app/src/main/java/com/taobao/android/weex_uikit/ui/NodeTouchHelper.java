package com.taobao.android.weex_uikit.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

/*
 * Plain stand-in for the engine's touch helper (the JS rendering engine is not rebuilt): routes the
 * touch events of one node. Subclasses override dispatchTouchEvent to hand a gesture to children;
 * onTouchEvent gives the event to the node's own handling, and the touched flag marks a gesture
 * in progress.
 */
public class NodeTouchHelper<T extends UINode> {
    @NonNull
    protected final T target;
    private boolean touched;

    public NodeTouchHelper(@NonNull T target) {
        this.target = target;
    }

    public boolean dispatchTouchEvent(MotionEvent event, View rootView) {
        return onTouchEvent(event, rootView);
    }

    public boolean onTouchEvent(MotionEvent event, View rootView) {
        return target.dispatchTouchEvent(event, rootView);
    }

    public void resetTouchState() {
        touched = false;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public boolean isTouched() {
        return touched;
    }
}
