/*
 * Countdown container that keeps one TimerState and refreshes it on the main thread while the view
 * is attached and visible. render posts addTimer to a main-looper handler, which builds a new
 * TimerState and calls notifyUpdate. notifyUpdate advances the state to the wall-clock time,
 * passes the finish and current times to renderInner, and posts itself again until the state
 * reports finished. Attach, detach and visibility callbacks set mIsVisible and call notifyUpdate,
 * so hiding the view stops the rescheduling and showing it restarts it.
 */
package me.ele.component.mist.node.timer.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import me.ele.base.log.LogUtil2;
import me.ele.component.mist.timer.TimerState;

public class BaseTimerView extends LinearLayout {
    private static transient IpChange $ipChange;
    private static final String TAG = "BaseTimerView";
    /**
     * Set by the attach, detach and visibility callbacks; while false, notifyUpdate neither
     * renders nor posts another tick, which is what ends the refresh loop.
     */
    private boolean mIsVisible;
    /**
     * Bound to the main looper, so addTimer, every tick and every renderInner call run on the UI
     * thread whichever thread calls render.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until the first addTimer; each later addTimer replaces it, so the view tracks one timer
     * at a time.
     */
    private TimerState mTimer;

    public BaseTimerView(Context context) {
        super(context);
        // init runs inside the superclass constructor, before subclass field initializers, so a
        // field that a subclass assigns in init must have no initializer or the value would be
        // overwritten.
        init(context);
    }

    public BaseTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * config is read inside the posted task, so addTimer sees its values at run time, not at the
     * moment of this call.
     */
    public void render(final DisplayNode node, final TimerConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57022")) {
            ipChange.ipc$dispatch("57022", new Object[]{this, node, config});
            return;
        }
        this.mHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "56837")) {
                    ipChange.ipc$dispatch("56837", new Object[]{this});
                    return;
                }
                BaseTimerView.this.addTimer(node, config.getName(), config.getStart(), config.getFinish(), config.getGap(), config.isStartEnable(), config.isFinishEnable(), config.isStepEnable());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56983")) {
            ipChange.ipc$dispatch("56983", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Attach marks the view visible without checking its real visibility, then renders at once
        // and resumes ticking.
        this.mIsVisible = true;
        notifyUpdate();
        LogUtil2.debug(TAG, toString() + "TimerView >> attach: " + this.mIsVisible);
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56992")) {
            ipChange.ipc$dispatch("56992", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Clearing the flag first makes this notifyUpdate only log; a tick already posted still
        // runs but stops at the same check.
        this.mIsVisible = false;
        notifyUpdate();
        LogUtil2.debug(TAG, toString() + "TimerView >> detached: " + this.mIsVisible);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        boolean z = true;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57009")) {
            ipChange.ipc$dispatch("57009", new Object[]{this, changedView, Integer.valueOf(visibility)});
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        // Only View.VISIBLE (0) counts as visible; INVISIBLE and GONE both stop the loop.
        if (visibility != 0) {
            z = false;
        }
        this.mIsVisible = z;
        notifyUpdate();
        LogUtil2.debug(TAG, toString() + "TimerView >> visibility changed: " + this.mIsVisible);
    }

    /**
     * The state is constructed, reset and given its enable flags before notifyUpdate, so the first
     * render sees a fully configured timer.
     */
    protected void addTimer(DisplayNode node, String name, long start, long finish, long period, boolean startEnable, boolean finishEnable, boolean stepEnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56877")) {
            ipChange.ipc$dispatch("56877", new Object[]{this, node, name, Long.valueOf(start), Long.valueOf(finish), Long.valueOf(period), Boolean.valueOf(startEnable), Boolean.valueOf(finishEnable), Boolean.valueOf(stepEnable)});
            return;
        }
        LogUtil2.debug(TAG, toString() + "TimerView >> new timer added");
        this.mTimer = new TimerState(node, name);
        this.mTimer.reset(start, finish, period);
        this.mTimer.setEnables(startEnable, finishEnable, stepEnable);
        notifyUpdate();
    }

    /**
     * Reads the clock once and uses that value both for update and for the delay, so both agree on
     * now.
     */
    protected void notifyUpdate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56955")) {
            ipChange.ipc$dispatch("56955", new Object[]{this});
            return;
        }
        long now = System.currentTimeMillis();
        // Hidden or detached views skip rendering and rescheduling; a visible view with no timer
        // yet does nothing.
        if (!this.mIsVisible) {
            LogUtil2.debug(TAG, toString() + "TimerView >> update stopped");
        } else if (this.mTimer != null) {
            this.mTimer.update(now);
            renderInner(this.mTimer.getFinishTime(), this.mTimer.getCurrentTime());
            // Once the state reports finished, the last render stays and no further tick is
            // posted.
            if (!this.mTimer.isFinished()) {
                // The delay is the gap to the state's next time, floored at 100 ms: a next time 40
                // ms away fires after 100 ms, 950 ms away after 950 ms, and one already past after
                // 100 ms.
                LogUtil2.debug(TAG, toString() + "TimerView >> update started, step " + this.mTimer.getCurrentTime());
                // Schedule the next tick, at least 100 ms from now
                this.mHandler.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "57035")) {
                            ipChange.ipc$dispatch("57035", new Object[]{this});
                            return;
                        }
                        BaseTimerView.this.notifyUpdate();
                    }
                }, Math.max(this.mTimer.getNextTime() - now, 100L));
            }
        }
    }

    /**
     * Subclasses build their child views here; empty in this class.
     */
    protected void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56942")) {
            ipChange.ipc$dispatch("56942", new Object[]{this, context});
        }
    }

    /**
     * Drawing hook taking finish and current times in milliseconds; empty here, so a plain
     * BaseTimerView shows nothing.
     */
    protected void renderInner(long finish, long current) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57024")) {
            ipChange.ipc$dispatch("57024", new Object[]{this, Long.valueOf(finish), Long.valueOf(current)});
        }
    }

    /**
     * Styling hook called before render; empty here.
     */
    public void applyAttribute(TimerConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56926")) {
            ipChange.ipc$dispatch("56926", new Object[]{this, config});
        }
    }
}
