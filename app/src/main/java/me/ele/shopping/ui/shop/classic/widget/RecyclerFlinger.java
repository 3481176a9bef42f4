/*
 * Runs a fling on its own Scroller, using a fast-settling quintic curve, alongside a RecyclerView,
 * and hands the fling's remaining speed to a listener once that RecyclerView goes idle. fling
 * starts the scroller and posts run on each animation frame. A scroll listener tracks the
 * RecyclerView's state, and dispatchFling reports the velocity and removes that listener. The
 * scroller's positions are never applied to the RecyclerView; they only supply the direction.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class RecyclerFlinger implements Runnable {

    private static final Interpolator QUINT_OUT_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private Scroller scroller;

    private FlingListener listener;

    private RecyclerView recyclerView;

    private int lastX;
    private int lastY;

    private int scrollState;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            scrollState = newState;
        }
    };

    public RecyclerFlinger(Context context) {
        scroller = new Scroller(context, QUINT_OUT_INTERPOLATOR);
    }

    public void fling(RecyclerView recyclerView, int velocityX, int velocityY, FlingListener listener) {
        recyclerView.addOnScrollListener(scrollListener);

        this.recyclerView = recyclerView;
        this.listener = listener;

        lastY = 0;
        lastX = 0;

        // Starts at 0,0 with no bounds, so the fling is limited only by its velocity and friction.
        scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        scheduleNext();
    }

    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();
            final int dx = x - lastX;
            final int dy = y - lastY;
            lastX = x;
            lastY = y;

            // Example: a last step of dx = -3 with current speed 1200.7 gives realVX = -1200, and
            // an axis that did not move reports 0. Both axes take the same overall speed, not a
            // per-axis share of it.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                float currentVelocity = scroller.getCurrVelocity();
                int realVX = 0;
                int realVY = 0;

                if (dx != 0) {
                    realVX = dx < 0 ? -(int) currentVelocity : (dx > 0 ? (int) currentVelocity : 0);
                }

                if (dy != 0) {
                    realVY = dy < 0 ? -(int) currentVelocity : (dy > 0 ? (int) currentVelocity : 0);
                }

                scroller.forceFinished(true);
                dispatchFling(realVX, realVY);
            } else {
                scheduleNext();
            }
        } else {
            // A finished scroller reports zero velocity and still removes the scroll listener.
            dispatchFling(0, 0);
        }
    }

    private void dispatchFling(int velocityX, int velocityY) {
        if (listener != null) {
            listener.onFling(velocityX, velocityY);
        }

        recyclerView.removeOnScrollListener(scrollListener);
    }

    private void scheduleNext() {
        recyclerView.removeCallbacks(this);
        ViewCompat.postOnAnimation(recyclerView, this);
    }

    public static interface FlingListener {
        void onFling(int velocityX, int velocityY);
    }
}
