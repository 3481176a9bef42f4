package me.ele.android.lmagex.render.impl;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/**
 * The fling scroller put into a RecyclerView: a fault while computing a fling stops the fling
 * instead of crashing the page.
 */
public class CatchCrashOverScroller extends OverScroller {

    public CatchCrashOverScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public boolean computeScrollOffset() {
        try {
            return super.computeScrollOffset();
        } catch (RuntimeException e) {
            abortAnimation();
            return false;
        }
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        try {
            super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        } catch (RuntimeException e) {
            abortAnimation();
        }
    }
}
