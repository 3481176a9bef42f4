package me.ele.ecamera.lib.ui.photoview.scrollerproxy;

/**
 * Common face of the fling scrollers, so callers step a fling the same way whichever scroller
 * the platform level allows.
 */
public abstract class ScrollerProxy {

    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean isFinished();

    public abstract int getCurrentX();

    public abstract int getCurrentY();
}
