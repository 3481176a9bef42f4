/*
 * A RecyclerView that takes no part in touch handling: it never intercepts events, and its own
 * touch handler only logs each event and declines it.
 */
package com.lorradex.reward2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;

import com.lorradex.ej.RecyclerView;
import com.lorradex.handler.AppLog;
import com.lorradex.meta.VersionInfo;

@VersionInfo({0, 1, 1174, 1586})
public class RewardDrawRecyclerView extends RecyclerView {
    public RewardDrawRecyclerView(Context context) {
        super(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every touch event reaching this view is written to the error log.
        AppLog.logError("jdoe", ev.toString());
        // Returning false declines the event, so this view never handles touches itself.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Never intercepts, so touches always go on to child views.
        return false;
    }
}
