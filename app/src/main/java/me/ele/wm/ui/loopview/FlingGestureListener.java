/*
 * Turns fling gestures on the loop view into a scroll driven by the vertical fling velocity,
 * always consuming the gesture.
 */
package me.ele.wm.ui.loopview;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    final LoopView loopView;

    FlingGestureListener(LoopView loopview) {
        super();
        loopView = loopview;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        loopView.scrollBy(velocityY);
        return true;
    }
}
