/*
 * Measures wall-clock time from start() to the first stop() and reports it through
 * AnalyticsTracker. Built with a name alone, it passes that name and the duration to
 * setSampleRate. Built with a name and an identifier, it sends event 102335 with the combined
 * identifier, the duration and a success flag. A stop() with no prior start() reports nothing.
 */
package me.ele.component.web;

import android.app.Activity;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.utils.AnalyticsTracker;

public class PerformanceTimer {
    private static transient IpChange $ipChange;
    /**
     * Event id that stop sends in identifier mode; the call site uses the literal.
     */
    private static final int PAGE_MONITOR_ID = 102335;
    private final Activity activity;
    private final String identifier;
    private final String name;
    /**
     * -1 marks a timer that has not been started.
     */
    private long startTime = -1;
    /**
     * Counts stop calls once the timer has started; it is never reset, so a second start() does
     * not allow a second report.
     */
    private final AtomicInteger stopCount = new AtomicInteger(0);
    private final boolean useIdentifier;

    static {
        ReportUtil.addClassCallTime(-314834909);
    }

    public static PerformanceTimer create(Activity activity, String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54405")) {
            return (PerformanceTimer) change.ipc$dispatch("54405", new Object[]{activity, name});
        }
        return new PerformanceTimer(activity, name);
    }

    public static PerformanceTimer create(Activity activity, String name, String identifier) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54412")) {
            return (PerformanceTimer) change.ipc$dispatch("54412", new Object[]{activity, name, identifier});
        }
        return new PerformanceTimer(activity, name, identifier);
    }

    private PerformanceTimer(Activity activity, String name) {
        this.activity = activity;
        this.name = name;
        this.identifier = null;
        this.useIdentifier = false;
    }

    private PerformanceTimer(Activity activity, String name, String identifier) {
        this.activity = activity;
        this.name = null;
        // Joins both parts with a colon, so name "page" and identifier "42" give "page:42"; the
        // name field stays null.
        this.identifier = name + ":" + identifier;
        this.useIdentifier = true;
    }

    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54384")) {
            change.ipc$dispatch("54384", new Object[]{this});
            return;
        }
        this.startTime = System.currentTimeMillis();
    }

    // Reports only the first stop after start()
    public void stop(boolean success) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54391")) {
            change.ipc$dispatch("54391", new Object[]{this, success});
        } else if (this.startTime != -1 && this.stopCount.getAndIncrement() <= 0) {
            long duration = System.currentTimeMillis() - this.startTime;
            Log.d("WebPluginManager", "stop identifier: " + this.identifier + " ,duration: " + duration + " ,success: " + success);
            if (this.useIdentifier) {
                Map<String, Object> args = new HashMap<>();
                args.put("identifier", this.identifier);
                args.put("duration", Long.valueOf(duration));
                // success is sent as 1 or 0.
                args.put("success", Integer.valueOf(success ? 1 : 0));
                AnalyticsTracker.trackEvent(this.activity, 102335, args);
                return;
            }
            // In name mode, the duration, cast to int, is the second argument of setSampleRate.
            AnalyticsTracker.setSampleRate(this.name, (int) duration);
        }
    }
}
