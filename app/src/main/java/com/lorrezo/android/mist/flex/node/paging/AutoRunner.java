/*
 * Drives a pager's automatic paging on the main thread. start queues a task after the interval,
 * and each run moves the pager one page forward or backward, then queues itself again while run is
 * true. stop clears the flag, so a task already queued returns without moving. The constructor
 * registers as an attach listener on the pager, which therefore must be a View; destroy
 * unregisters it and stops.
 */
package com.lorrezo.android.mist.flex.node.paging;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.util.KbdLog;

/**
 * Auto scrolls a pager at a fixed interval.
 */
public class AutoRunner implements View.OnAttachStateChangeListener {
    private final Handler mHandler;
    private long interval;
    private boolean run;
    private boolean scrollBackward = false;

    private IPager mPager;

    public AutoRunner(IPager pager) {
        this.mHandler = new Handler(Looper.getMainLooper());
        // Default delay between pages is 3000 ms.
        this.interval = 3000L;
        this.run = true;
        this.mPager = pager;
        ((View)pager).addOnAttachStateChangeListener(this);
    }

    public void destroy() {
        ((View)mPager).removeOnAttachStateChangeListener(this);
        stop();
    }

    public void setScrollBackward(boolean scrollBackward) {
        this.scrollBackward = scrollBackward;
    }

    /**
     * Returns this for chaining; the new value applies from the next post on.
     */
    public AutoRunner setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public void start() {
        run = true;
        // Clearing pending runs before posting keeps repeated start calls from queuing a second
        // chain.
        mHandler.removeCallbacks(mRunnable);

        mHandler.postAtTime(mRunnable, this, SystemClock.uptimeMillis() + interval);
    }

    public void stop() {
        run = false;
        mHandler.removeCallbacks(mRunnable, this);
    }

    public boolean isRunning() {
        return run;
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Guards against a run that was already queued when stop cleared the flag.
            if (!run) {
                return;
            }
            if (MistCore.getInstance().isDebug()) {
                KbdLog.d("AutoRunner autoScrollToNext. current:" + mPager.getCurrentPage());
            }

            if (scrollBackward) {
                mPager.autoScrollToPrevious();
            } else {
                mPager.autoScrollToNext();
            }

            // Drops any other queued copy so that only one delayed run is pending at a time.
            AutoRunner.this.mHandler.removeCallbacks(this);
            if (run) {
                AutoRunner.this.mHandler.postAtTime(this, SystemClock.uptimeMillis() + interval);
            }
        }
    };

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
