/*
 * Measures wall-clock time from start to the first following stop and reports it once. A timer is
 * made for an activity either from a page name or from a name:category identifier. The identifier
 * form sends a map event with duration and a success flag, and the page-name form sends a count
 * event that carries the duration. stop does nothing unless start has run.
 */
package me.ele.component.web;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.EventTracker2;

public class DurationTimer {
    /**
     * When this hook is set and supports a method's key, it receives that method's arguments and
     * its result replaces the method body.
     */
    private static transient IpChange $ipChange;
    private static final int MONITOR_CODE = 102335;

    public static DurationTimer create(Activity activity, String pageName) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "67436") ? (DurationTimer) change.ipc$dispatch("67436", new Object[]{activity, pageName}) : new DurationTimer(activity, pageName);
    }

    public static DurationTimer create(Activity activity, String name, String category) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "67445") ? (DurationTimer) change.ipc$dispatch("67445", new Object[]{activity, name, category}) : new DurationTimer(activity, name, category);
    }

    private final Activity activity;

    /**
     * Set only by the three-argument constructor. For example, name "load" and category "web" give
     * "load:web". useIdentifier chooses the reporting branch in stop.
     */
    private final String identifier;
    private final String pageName;
    private final boolean useIdentifier;
    /**
     * -1 marks a timer that has not been started.
     */
    private long startTime = -1;
    /**
     * Never reset, so a timer reports at most once even if start runs again.
     */
    private final AtomicInteger stopCount = new AtomicInteger(0);

    private DurationTimer(Activity activity, String pageName) {
        this.activity = activity;
        this.pageName = pageName;
        this.identifier = null;
        this.useIdentifier = false;
    }

    private DurationTimer(Activity activity, String name, String category) {
        this.activity = activity;
        this.pageName = null;
        this.identifier = name + ":" + category;
        this.useIdentifier = true;
    }

    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67425")) {
            change.ipc$dispatch("67425", new Object[]{this});
        } else {
            startTime = System.currentTimeMillis();
        }
    }

    public void stop(boolean success) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67430")) {
            change.ipc$dispatch("67430", new Object[]{this, Boolean.valueOf(success)});
            return;
        }
        // Only the first stop after start is reported
        if (startTime == -1 || stopCount.getAndIncrement() > 0) {
            return;
        }
        long stopTime = System.currentTimeMillis();
        long duration = stopTime - startTime;
        LogUtil2.debug("WebPluginManager", "stop identifier: " + identifier
                + " ,duration: " + duration + " ,success: " + success);
        if (useIdentifier) {
            Map<String, Object> map = new HashMap<>();
            map.put("identifier", identifier);
            map.put("duration", duration);
            map.put("success", success ? 1 : 0);
            EventTracker2.trackPageEventWithMap(activity, MONITOR_CODE, map);
        } else {
            // The cast to int wraps durations above Integer.MAX_VALUE milliseconds, about 24.8
            // days.
            EventTracker2.trackEventCount(pageName, (int) duration);
        }
    }
}
