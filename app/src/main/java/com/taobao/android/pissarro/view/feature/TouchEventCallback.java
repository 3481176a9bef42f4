package com.taobao.android.pissarro.view.feature;

import android.view.MotionEvent;

/** A feature that sees each touch before and after its host view handles it. */
public interface TouchEventCallback {
    void beforeOnTouchEvent(MotionEvent event);

    void afterOnTouchEvent(MotionEvent event);
}
