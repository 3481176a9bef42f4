/*
 * Eases the loop view toward a target offset: each run moves totalScrollY by a tenth of the
 * remaining distance, at least 1, and requests a redraw. At zero remaining it cancels the future
 * and requests item selection.
 */
package me.ele.wm.ui.loopview;

public final class SmoothScrollTask implements Runnable {

    final LoopView loopView;
    int totalDistance;
    int remainingDistance;
    int step;

    SmoothScrollTask(LoopView loopview, int distance) {
        super();
        loopView = loopview;

        totalDistance = distance;
        // Integer.MAX_VALUE marks the first run, which loads the remaining distance from
        // totalDistance.
        remainingDistance = Integer.MAX_VALUE;
        step = 0;
    }

    @Override
    public final void run() {
        Thread.currentThread().setName("SmoothScrollTimerTask");

        if (remainingDistance == Integer.MAX_VALUE) {
            remainingDistance = totalDistance;
        }
        // E.g. 25 remaining gives a step of 2 (2.5 truncated); below 10 the truncated step is 0
        // and becomes 1 or -1 by sign.
        step = (int) (remainingDistance * 0.1F);
        if (step == 0) {
            if (remainingDistance < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }
        if (Math.abs(remainingDistance) <= 0) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(LoopViewHandler.MSG_ITEM_SELECTED);
        } else {
            loopView.totalScrollY += step;
            loopView.handler.sendEmptyMessage(LoopViewHandler.MSG_INVALIDATE);
            remainingDistance -= step;
        }
    }
}
