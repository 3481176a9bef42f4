/*
 * Three flags drive the flipping: started is set by startFlipping and stopFlipping, attached by
 * attach and detach, and visible by window visibility. updateRunning posts or removes the single
 * flipRunnable only when the result of ANDing all three changes. The runnable posts itself again
 * while running stays true, so at most one flip is ever pending.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Moves on to its next child every flip interval while it is flipping, attached and shown.
 * With auto start set, flipping begins when the view is attached to a window.
 */
public class ViewFlipper extends ViewAnimator {
    private static final int DEFAULT_INTERVAL = 3000;

    private int flipInterval = DEFAULT_INTERVAL;
    private boolean autoStart;
    private boolean started;
    private boolean attached;
    private boolean visible;
    /**
     * Tells whether a flip is queued; comparing against it stops repeated updateRunning calls from
     * posting twice or restarting the delay.
     */
    private boolean running;

    private final Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the chain once running is false; showNext goes through ViewAnimator, so its
            // listener hears each flip.
            if (running) {
                showNext();
                postDelayed(flipRunnable, flipInterval);
            }
        }
    };

    public ViewFlipper(Context context) {
        super(context);
    }

    public ViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlipInterval(int milliseconds) {
        // Applies from the next post onward; a flip already queued keeps its old delay.
        flipInterval = milliseconds;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void startFlipping() {
        started = true;
        updateRunning();
    }

    public void stopFlipping() {
        started = false;
        updateRunning();
    }

    public boolean isFlipping() {
        // Reports the start request only, so it stays true while the view is detached or hidden
        // and no flip is queued.
        return started;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Takes visibility from the window at attach time, so flipping can begin without waiting
        // for a visibility change.
        visible = getWindowVisibility() == VISIBLE;
        if (autoStart) {
            startFlipping();
        } else {
            updateRunning();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        updateRunning();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == VISIBLE;
        updateRunning();
    }

    private void updateRunning() {
        boolean run = attached && visible && started;
        if (run != running) {
            // Removing first means a stop cancels the queued flip and a start never leaves two
            // pending.
            removeCallbacks(flipRunnable);
            if (run) {
                // The first flip waits a full interval, so the shown child does not change at
                // once.
                postDelayed(flipRunnable, flipInterval);
            }
            running = run;
        }
    }
}
