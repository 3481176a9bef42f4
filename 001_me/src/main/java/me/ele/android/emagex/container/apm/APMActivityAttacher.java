/*
 * Measures page timings for one activity that hosts an LMagex view. The constructor subscribes to
 * the APM usable/visible and GC dispatchers and to the activity lifecycle, and onDestroy removes
 * all three. The visible and usable callbacks compute durations from this object's creation time,
 * subtract the time spent stopped, and store them on the view's page controller. Render percent is
 * also forwarded, but only after setMagexView has supplied a view; before that, values are only
 * logged. The visible, usable and render-start events are each acted on once, guarded by flags,
 * and the trace section opened at the first visible event is ended at the first usable event.
 */
package me.ele.android.emagex.container.apm;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.SystemClock;
import android.os.Trace;
import android.support.v7.app.AppCompatActivity;

import com.taobao.monitor.impl.data.OnUsableVisibleListener;
import com.taobao.monitor.impl.trace.ApplicationGCDispatcher;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.UsableVisibleDispatcher;

import me.ele.android.emagex.common.EMagexMonitor;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.log.LMagexLog;

/**
 * Apm over LMagex Appear、Usable、RenderPercent Time
 */

public class APMActivityAttacher implements LifecycleObserver, OnUsableVisibleListener,
        ApplicationGCDispatcher.ApplicationGCListener {

    private final AppCompatActivity activity;
    private LMagexView magexView;
    private boolean visibleReported = false;
    private boolean usableReported = false;
    private boolean renderStartReported = false;
    /**
     * Construction time on the uptime clock; every reported duration is measured from it.
     */
    private final long createTime = SystemClock.uptimeMillis();
    private UsableVisibleDispatcher<Activity> usableVisibleDispatcher;
    private ApplicationGCDispatcher gcDispatcher;
    /**
     * Zero means the activity is not currently stopped; onStop sets it and onStarted consumes it.
     */
    private long stopTime = 0;
    private long backgroundTime = 0;
    /**
     * Snapshot of backgroundTime taken at the first visible event; the usable duration subtracts
     * this snapshot, so background time after visible is not deducted from it.
     */
    private long backgroundTimeAtVisible = 0;

    public APMActivityAttacher(final AppCompatActivity activity) {
        this.activity = activity;
        // Dispatchers are looked up by name and may be null; each is null-checked before the
        // listener is registered.
        this.usableVisibleDispatcher = (UsableVisibleDispatcher<Activity>) DispatcherManager.getDispatcher("ACTIVITY_USABLE_VISIBLE_DISPATCHER");
        this.gcDispatcher = (ApplicationGCDispatcher) DispatcherManager.getDispatcher("APPLICATION_GC_DISPATCHER");
        if (usableVisibleDispatcher != null) {
            usableVisibleDispatcher.addListener(this);
        } else {
            LMagexLog.e("Monitor", "Apm usableDispatcher is null");
        }
        if (gcDispatcher != null) {
            gcDispatcher.addListener(this);
        } else {
            LMagexLog.e("Monitor", "Apm gcDispatcher is null");
        }
        activity.getLifecycle().addObserver(this);
    }

    public void setMagexView(LMagexView magexView) {
        this.magexView = magexView;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStarted() {
        // time spent in background is excluded from the measured durations
        if (stopTime > 0) {
            // Example: stopped at 5000 and started at 7000 adds 2000 ms; resetting to 0 keeps a
            // repeated ON_START without an ON_STOP from adding anything.
            this.backgroundTime += (SystemClock.uptimeMillis() - stopTime);
            this.stopTime = 0;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        stopTime = SystemClock.uptimeMillis();
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        activity.getLifecycle().removeObserver(this);
        if (usableVisibleDispatcher != null) {
            usableVisibleDispatcher.removeListener(this);
            usableVisibleDispatcher = null;
        }
        if (gcDispatcher != null) {
            gcDispatcher.removeListener(this);
            gcDispatcher = null;
        }
    }

    @Override
    public void onVisibleChanged(Object activity, int visible, long timestamp) {
        handleVisible((Activity) activity, visible, timestamp);
    }

    public void handleVisible(Activity activity, int visible, long timestamp) {
        // Only the first event from this exact activity instance (reference comparison) with state
        // value 2 is handled; events for other activities on the shared dispatcher are ignored.
        if (!visibleReported && activity == this.activity && visible == 2) {
            visibleReported = true;
            backgroundTimeAtVisible = backgroundTime;
            // Example: created at 1000, 500 ms in background, timestamp 3000, gives 3000 - 500 -
            // 1000 = 1500.
            long onAppear = timestamp - backgroundTimeAtVisible - createTime;
            LMagexLog.debug("Monitor", "Apm onVisible time " + onAppear);
            Trace.beginSection("onVisibleChanged");
            if (magexView != null) {
                PageContext2 d = magexView.getLMagexContext();
                if (d != null) {
                    // The cast requires the page context to be an LMagexController; any other
                    // PageContext2 type would throw ClassCastException.
                    LMagexController controller = (LMagexController) d;
                    controller.setAppearTime(onAppear);
                    EMagexMonitor.onPageVisible(d.getPageInfo());
                }
            }
        }
    }

    @Override
    public void onUsableChanged(Object activity, int usable, long timestamp) {
        handleUsable((Activity) activity, usable, timestamp);
    }

    public void handleUsable(Activity activity, int usable, long timestamp) {
        if (!usableReported && activity == this.activity && usable == 2) {
            // Closes the trace section begun in handleVisible.
            Trace.endSection();
            usableReported = true;
            // Example: snapshot 500, created at 1000, timestamp 4000, gives 2500 even if more
            // background time has accrued since visible.
            long onUsable = timestamp - backgroundTimeAtVisible - createTime;
            LMagexLog.debug("Monitor", "Apm onUsable time " + onUsable);
            if (magexView != null) {
                PageContext2 d = magexView.getLMagexContext();
                if (d != null) {
                    LMagexController controller = (LMagexController) d;
                    controller.setUsableTime(onUsable);
                }
            }
            // No further visible/usable events are needed, so the listener is dropped early;
            // nulling the field makes onDestroy skip it.
            if (usableVisibleDispatcher != null) {
                usableVisibleDispatcher.removeListener(this);
                usableVisibleDispatcher = null;
            }
        }
    }

    @Override
    public void onRenderStart(Object activity, long timestamp) {
        handleRenderStart((Activity) activity, timestamp);
    }

    public void handleRenderStart(Activity activity, long timestamp) {
        // The flag is set by the first render-start event from any activity, but only an event
        // from this activity is logged.
        if (!renderStartReported) {
            renderStartReported = true;
            if (activity == this.activity) {
                // Unlike visible and usable, this duration is not reduced by background time.
                long onRenderStart = timestamp - createTime;
                LMagexLog.debug("Monitor", "Apm onRenderStart time " + onRenderStart);
            }
        }
    }

    @Override
    public void onRenderPercent(Object activity, float percent, long timestamp) {
        handleRenderPercent((Activity) activity, percent, timestamp);
    }

    public void handleRenderPercent(Activity activity, float percent, long timestamp) {
        // Not one-shot: every matching event overwrites the controller's render percent.
        if (activity == this.activity) {
            long onRenderPercent = timestamp - createTime;
            LMagexLog.debug("Monitor", "Apm onRenderPercent renderPercent " + percent + ", time " + onRenderPercent);
            if (magexView != null) {
                PageContext2 d = magexView.getLMagexContext();
                if (d != null) {
                    LMagexController controller = (LMagexController) d;
                    controller.setRenderPercent(percent);
                }
            }
        }
    }

    @Override
    public void gc() {
        // GC events are only logged.
        LMagexLog.debug("Monitor", "Apm onGC Cause");
    }
}
