package com.lorradex.template;

import android.view.MotionEvent;

import com.lorradex.layout.AnimationContext;

/**
 * Receives the touches of a rendered template's widgets.
 */
public interface DataProvider {

    void onTouch(AnimationContext widget, MotionEvent event);
}
