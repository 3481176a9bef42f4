/*
 * A paging view whose horizontal pager reports touches back to it, so auto-scroll pauses while a
 * finger is down. The view registers itself as the pager's touch listener when it creates the
 * pager. On a press it stops the runner and remembers whether the runner had been running. On
 * release or cancel it restarts the runner only in that case.
 */
package com.lorrezo.android.mist.flex.node.paging;

import android.content.Context;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.util.KbdLog;

public class PagingViewFix extends PagingView implements MistPagerFix.FixedPagerListener {
    private static transient IpChange $ipChange;
    /**
     * Set only when a touch-down stopped a runner that was running, so a lift does not restart a
     * runner that had been stopped for another reason.
     */
    boolean stoppedByTouch;

    public PagingViewFix(final Context context) {
        super(context);
        this.stoppedByTouch = false;
    }

    @Override
    public IPager createPager(final int direction, final Context context) {
        if (AndroidInstantRuntime.support($ipChange, "80155")) {
            return (IPager) $ipChange.ipc$dispatch("80155", new Object[]{this, direction, context});
        }
        if (direction != 0) {
            return super.createPager(direction, context);
        }
        final MistPagerFix mistPagerFix;
        (mistPagerFix = new MistPagerFix(context)).setFixedPagerListener((MistPagerFix.FixedPagerListener) this);
        return mistPagerFix;
    }

    @Override
    public void onTouchEvent(final MotionEvent motionEvent, final MistPagerFix mistPagerFix) {
        if (AndroidInstantRuntime.support($ipChange, "80167")) {
            $ipChange.ipc$dispatch("80167", new Object[]{this, motionEvent, mistPagerFix});
            return;
        }
        final int actionMasked = motionEvent.getActionMasked();
        if (this.mAutoRunner != null) {
            // 0 is MotionEvent.ACTION_DOWN; the runner is stopped even if it was not running.
            if (actionMasked == 0) {
                final boolean running = this.mAutoRunner.isRunning();
                this.mAutoRunner.stop();
                if (running) {
                    KbdLog.d("paging stop by touch");
                    this.stoppedByTouch = true;
                }
            } else if ((actionMasked == 1 || actionMasked == 3) && this.stoppedByTouch) {
                this.mAutoRunner.start();
                KbdLog.d("paging start by touch");
                this.stoppedByTouch = false;
            }
        }
    }
}
