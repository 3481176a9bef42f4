/*
 * Touch listener that lets a scrollable child keep a gesture away from its parent, blocking the
 * parent's interception while the child can scroll and releasing it when the gesture ends or is
 * cancelled.
 */
package me.ele.order.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class NestedScrollTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.canScrollVertically(-1) || v.canScrollVertically(1)) {
            ViewParent p = v.getParent();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    p.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    p.requestDisallowInterceptTouchEvent(true);
                    break;
            }
        }
        // Returning false leaves the event to the view's own handling, so the child still scrolls.
        return false;
    }
}
