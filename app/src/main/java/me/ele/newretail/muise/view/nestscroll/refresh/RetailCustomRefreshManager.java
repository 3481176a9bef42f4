/*
 * Extends the loading refresh manager so that pull offsets and status changes reach a
 * ScrollListener, and adds a second-floor release rule plus config-driven animations. onScroll,
 * onSwiping, onReset and enterStatus all route through updateStatus, which drops repeats, tells
 * the listener, and keeps secondFloorActive in step with statuses 4 and 0. onEndSwipe reads that
 * flag to decide whether a release snaps back to the start. animateWithConfig first applies a JSON
 * config through readConfig and can then schedule a delayed return animation on a Handler. Each
 * method starts with an IpChange check: when the runtime reports a replacement for that method id,
 * the call is forwarded and the body below is skipped.
 */
package me.ele.newretail.muise.view.nestscroll.refresh;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.components.refresh.AlscLoadingRefreshManager;

public class RetailCustomRefreshManager extends AlscLoadingRefreshManager {
    private static transient IpChange $ipChange;
    private Handler handler;
    private boolean autoBack;
    private boolean contentHidden;
    private boolean flingEnabled;
    private Runnable delayedScrollRunnable;
    private ScrollListener scrollListener;
    /**
     * Milliseconds for animateToPosition; -1 means none was configured, so the base class's own
     * duration is used.
     */
    private int scrollDuring = -1;
    private boolean secondFloorActive;
    private View stage;
    private boolean swiping;
    private int reserved;
    /**
     * Last status passed to the listener; -1 until the first updateStatus call, so the first real
     * status is never dropped as a repeat.
     */
    private int status = -1;
    /**
     * Delay in milliseconds before the auto-back animation runs; readConfig can replace it.
     */
    private int waitDuring = 1000;

    /**
     * Receives raw offsets, distinct status values and the release offset of a swipe.
     */
    public interface ScrollListener {
        void onOffsetChanged(int i);

        void onStatusChanged(int i);

        void onSwipeEnd(float f);
    }

    public RetailCustomRefreshManager(Context context) {
        super(context);
    }

    public void setContentHidden(boolean contentHidden2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11994")) {
            ipChange.ipc$dispatch("11994", new Object[]{this, Boolean.valueOf(contentHidden2)});
            return;
        }
        this.contentHidden = contentHidden2;
        updateContentVisibility();
    }

    @Override
    public View createStage(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11922")) {
            return (View) ipChange.ipc$dispatch("11922", new Object[]{this, viewGroup});
        }
        this.stage = super.createStage(viewGroup);
        updateContentVisibility();
        return this.stage;
    }

    private void updateContentVisibility() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11917")) {
            ipChange.ipc$dispatch("11917", new Object[]{this});
            return;
        }
        View view = this.stage;
        if (view != null) {
            // 4 and 0 are View.INVISIBLE and View.VISIBLE, so the content keeps its space in the
            // layout while hidden. Before createStage runs, stage is null and only the flag is
            // stored; createStage applies it later.
            view.findViewById(R.id.layout_content).setVisibility(this.contentHidden ? 4 : 0);
            setAlwaysHideContent(this.contentHidden);
        }
    }

    public void setScrollListener(ScrollListener scrollListener2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11999")) {
            ipChange.ipc$dispatch("11999", new Object[]{this, scrollListener2});
            return;
        }
        this.scrollListener = scrollListener2;
    }

    @Override
    protected void onScroll(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11971")) {
            ipChange.ipc$dispatch("11971", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        ScrollListener scrollListener2 = this.scrollListener;
        if (scrollListener2 != null) {
            scrollListener2.onOffsetChanged(i);
        }
        // Offsets strictly between 0 and the second-floor height leave the status unchanged.
        if (i <= 0) {
            updateStatus(0);
        } else if (i >= getSecondFloorHeight()) {
            updateStatus(6);
        }
        super.onScroll(i);
    }

    @Override
    protected void onReset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11969")) {
            ipChange.ipc$dispatch("11969", new Object[]{this});
            return;
        }
        super.onReset();
        updateStatus(0);
    }

    @Override
    protected void onSwiping(float f, float f2, int i, int i2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11978")) {
            ipChange.ipc$dispatch("11978", new Object[]{this, Float.valueOf(f), Float.valueOf(f2), Integer.valueOf(i), Integer.valueOf(i2)});
            return;
        }
        // Marks a user drag, so any pending delayed return from scheduleDelayedScroll skips its
        // animation.
        this.swiping = true;
        ScrollListener scrollListener2 = this.scrollListener;
        if (scrollListener2 != null) {
            scrollListener2.onOffsetChanged(i2);
        }
        // With no status yet, 0 is sent first, so a first drag of 30 px gives the listener 0 and
        // then 5.
        if (this.status < 0) {
            updateStatus(0);
        }
        // Offsets at or past the trigger distance leave the status unchanged; the base class or
        // enterStatus moves it further.
        if (i2 > 0 && i2 < getDistanceToTriggerSecondFloor()) {
            updateStatus(5);
        } else if (i2 == 0) {
            updateStatus(0);
        }
        super.onSwiping(f, f2, i, i2);
    }

    @Override
    public void setFlingEnable(boolean flingEnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11992")) {
            ipChange.ipc$dispatch("11992", new Object[]{this, Boolean.valueOf(flingEnable)});
            return;
        }
        super.setFlingEnable(flingEnable);
        this.flingEnabled = flingEnable;
    }

    @Override
    public void enterStatus(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11938")) {
            ipChange.ipc$dispatch("11938", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        // Status 0 reaches the listener only through onScroll, onReset and onSwiping; the base
        // class still receives it here.
        if (i != 0) {
            updateStatus(i);
        }
        super.enterStatus(i);
    }

    private void updateStatus(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11911")) {
            ipChange.ipc$dispatch("11911", new Object[]{this, Integer.valueOf(i)});
        } else if (this.status != i) {
            ScrollListener scrollListener2 = this.scrollListener;
            if (scrollListener2 != null) {
                scrollListener2.onStatusChanged(i);
            }
            this.status = i;
            // Only 4 and 0 change secondFloorActive; every other status keeps its previous value.
            int i2 = this.status;
            if (i2 == 4) {
                this.secondFloorActive = true;
            } else if (i2 == 0) {
                this.secondFloorActive = false;
            }
        }
    }

    @Override
    protected void onEndSwipe(float f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11957")) {
            ipChange.ipc$dispatch("11957", new Object[]{this, Float.valueOf(f)});
            return;
        }
        ScrollListener scrollListener2 = this.scrollListener;
        if (scrollListener2 != null) {
            scrollListener2.onSwipeEnd(f);
        }
        // Example: with second-floor height 600 and trigger distance 200, the upper bound is 400 /
        // 4 * 3 + 200 = 500. A release at 350 while secondFloorActive is set animates to the
        // start, and a release at 520 goes to the base class. Without fling enabled, the base
        // class always handles the release.
        if (this.flingEnabled) {
            int secondFloorHeight = getSecondFloorHeight();
            int distanceToTriggerSecondFloor = getDistanceToTriggerSecondFloor();
            // Released between the trigger distance and three quarters of the way to the second floor: go back.
            if (this.secondFloorActive && f >= ((float) distanceToTriggerSecondFloor) && f < ((float) ((int) ((((double) (secondFloorHeight - distanceToTriggerSecondFloor)) / 4.0d) * 3.0d + ((double) distanceToTriggerSecondFloor))))) {
                animateToStartPosition();
            } else {
                super.onEndSwipe(f);
            }
        } else {
            super.onEndSwipe(f);
        }
    }

    public void animateWithConfig(int i, JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11928")) {
            ipChange.ipc$dispatch("11928", new Object[]{this, Integer.valueOf(i), jSONObject});
            return;
        }
        // The config is read before branching, so autoBack, waitDuring and scrollDuring from this
        // call are the ones in effect.
        readConfig(jSONObject);
        if (!this.autoBack) {
            int i2 = this.scrollDuring;
            if (i2 >= 0) {
                animateToPosition(i, i2);
            } else {
                animateToPosition(i);
            }
        } else {
            // Records the offset before the animation moves it, so the delayed step has a position
            // to go back to. The configured scrollDuring is not used on this path.
            int currentTargetOffsetTopAndBottom = getCurrentTargetOffsetTopAndBottom();
            animateToPosition(i);
            scheduleDelayedScroll(currentTargetOffsetTopAndBottom);
        }
    }

    private void scheduleDelayedScroll(final int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12004")) {
            ipChange.ipc$dispatch("12004", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        // Clears the drag flag; a swipe that starts before the delay ends sets it again and
        // cancels the return animation.
        this.swiping = false;
        if (this.handler == null) {
            // new Handler() binds to the calling thread's Looper, so the first call must come from
            // a thread that has one.
            this.handler = new Handler();
        }
        if (this.delayedScrollRunnable == null) {
            this.delayedScrollRunnable = new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12026")) {
                        ipChange.ipc$dispatch("12026", new Object[]{this});
                        return;
                    }
                    if (!RetailCustomRefreshManager.this.swiping) {
                        RetailCustomRefreshManager.this.animateToPosition(i);
                    }
                }
            };
        }
        // Removing the earlier post first keeps at most one return pending, and each call restarts
        // the wait.
        this.handler.removeCallbacks(this.delayedScrollRunnable);
        this.handler.postDelayed(this.delayedScrollRunnable, (long) this.waitDuring);
    }

    private void readConfig(JSONObject jSONObject) {
        Boolean bool;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11946")) {
            ipChange.ipc$dispatch("11946", new Object[]{this, jSONObject});
        } else if (jSONObject != null) {
            Integer integer = jSONObject.getInteger("waitDuring");
            Integer integer2 = jSONObject.getInteger("scrollDuring");
            Boolean bool2 = jSONObject.getBoolean("autoBack");
            if (bool2 != null) {
                bool = bool2;
            } else {
                // A missing autoBack key resets the flag to false, but missing durations keep
                // their earlier values.
                bool = false;
            }
            this.autoBack = bool.booleanValue();
            if (integer != null) {
                this.waitDuring = integer.intValue();
            }
            if (integer2 != null) {
                this.scrollDuring = integer2.intValue();
            }
        }
    }
}
