/*
 * Runs a fling on a Scroller in step with a RecyclerView's animation frames without moving the
 * list, and tells a listener what velocity is left when the list goes idle. fling resets the
 * origin, registers a scroll listener that copies the list's scroll state into scrollState, starts
 * the scroller and posts run. run advances the scroller each frame and reposts itself until the
 * state reads idle or the scroller ends. finish then reports a velocity and unregisters the
 * listener. fling must come before run, since run and finish use the RecyclerView it stores.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ObservableFlinger implements Runnable {
    public static transient volatile IpChange $ipChange;
    private static final Interpolator INTERPOLATOR;
    private int lastX;
    private int lastY;
    private FlingListener listener;
    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("onScrollStateChanged.(Landroid/support/v7/widget/RecyclerView;I)V",
                        new Object[]{this, recyclerView, new Integer(newState)});
                return;
            }
            ObservableFlinger.this.scrollState = newState;
        }
    };
    private Scroller scroller;
    /**
     * Starts at 0 and keeps its last value across flings; run compares it with 0, the idle state,
     * so a frame that runs before any state change stops the fling.
     */
    private int scrollState;

    static {
        ReportUtil.addClassCallTime(-1946897131);
        ReportUtil.addClassCallTime(-1390502639);
        INTERPOLATOR = new Interpolator() {
            public static transient volatile IpChange $ipChange;

            @Override
            public float getInterpolation(float t) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return ((Number) change.ipc$dispatch("getInterpolation.(F)F",
                            new Object[]{this, new Float(t)})).floatValue();
                }
                // Shifting t by one and adding one after the fifth power gives an ease-out: 0 maps
                // to 0, 0.5 to 1 - 0.03125 = 0.96875, and 1 to 1.
                t -= 1.0f;
                return (((((t * t) * t) * t) * t) + 1.0f);
            }
        };
    }

    public interface FlingListener {
        void onFling(int velocityX, int velocityY);
    }

    public ObservableFlinger(Context context) {
        this.scroller = new Scroller(context, INTERPOLATOR);
    }

    public void fling(RecyclerView recyclerView, int velocityX, int velocityY, FlingListener listener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Landroid/support/v7/widget/RecyclerView;IILme/ele/shopping/ui/shop/classic/widget/ObservableFlinger$a;)V",
                    new Object[]{this, recyclerView, new Integer(velocityX), new Integer(velocityY), listener});
            return;
        }
        recyclerView.addOnScrollListener(this.scrollListener);
        this.recyclerView = recyclerView;
        this.listener = listener;
        // The scroller starts at 0,0, so resetting lastX and lastY makes the first frame's delta
        // the distance from the start.
        this.lastY = 0;
        this.lastX = 0;
        // Integer bounds on both axes keep the scroller from clamping the fling.
        this.scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        scheduleFrame();
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("run.()V", new Object[]{this});
            return;
        }
        if (this.scroller.computeScrollOffset()) {
            int currentX = this.scroller.getCurrX();
            int currentY = this.scroller.getCurrY();
            int dx = currentX - this.lastX;
            int dy = currentY - this.lastY;
            this.lastX = currentX;
            this.lastY = currentY;
            // Once the list is idle, stop and hand the remaining velocity to the listener.
            if (this.scrollState == 0) {
                int velocityX;
                int velocityY;
                // getCurrVelocity gives one magnitude for both axes. Each axis takes it with the
                // sign of that frame's delta, or 0 if it did not move; for example, dx=-12, dy=0
                // and a velocity of 850.7 give (-850, 0).
                int velocity = (int) this.scroller.getCurrVelocity();
                if (dx != 0) {
                    if (dx < 0) {
                        velocityX = -velocity;
                    } else if (dx > 0) {
                        velocityX = velocity;
                    } else {
                        velocityX = 0;
                    }
                } else {
                    velocityX = 0;
                }
                if (dy != 0) {
                    if (dy < 0) {
                        velocityY = -velocity;
                    } else if (dy > 0) {
                        velocityY = velocity;
                    } else {
                        velocityY = 0;
                    }
                } else {
                    velocityY = 0;
                }
                // No frame is posted on this path, so the run loop ends here.
                this.scroller.forceFinished(true);
                finish(velocityX, velocityY);
                return;
            }
            scheduleFrame();
            return;
        }
        // The scroller ran out on its own, so no velocity is left to hand on.
        finish(0, 0);
    }

    private void finish(int velocityX, int velocityY) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(II)V", new Object[]{this, new Integer(velocityX), new Integer(velocityY)});
            return;
        }
        if (this.listener != null) {
            this.listener.onFling(velocityX, velocityY);
        }
        // Unregistering here pairs with the add in fling, so a finished fling stops updating
        // scrollState.
        this.recyclerView.removeOnScrollListener(this.scrollListener);
    }

    private void scheduleFrame() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        // Removing pending posts first keeps at most one queued run of this object, so two steps
        // never run for one animation tick.
        this.recyclerView.removeCallbacks(this);
        ViewCompat.postOnAnimation(this.recyclerView, this);
    }
}
