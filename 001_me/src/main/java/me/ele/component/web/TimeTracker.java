/*
 * Measures one elapsed interval from start to the first stop and reports it once. When built with
 * an identifier, it reports a page event carrying the identifier, a success flag and the duration;
 * otherwise it reports a count under the name.
 */
package me.ele.component.web;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.log.Logger2;
import me.ele.base.utils.EventTracker2;

public class TimeTracker {
    private static final int MONITOR_MODULE_ID = 102335;

    private final Activity activity;

    private final String name;

    private final String identifier;

    private final boolean hasIdentifier;

    /**
     * The value -1 means start has not been called yet.
     */
    private long startTime = -1;

    private final AtomicInteger stopCount = new AtomicInteger(0);

    public static TimeTracker create(Activity activity, String name) {
        return new TimeTracker(activity, name);
    }

    public static TimeTracker create(Activity activity, String name, String identifier) {
        return new TimeTracker(activity, name, identifier);
    }

    private TimeTracker(Activity activity, String name) {
        this.activity = activity;
        this.name = name;
        this.identifier = null;
        this.hasIdentifier = false;
    }

    private TimeTracker(Activity activity, String name, String identifier) {
        this.activity = activity;
        this.name = null;
        // Joins both parts with a colon, so name "load" and identifier "home" give "load:home",
        // and name itself stays null.
        this.identifier = name + ':' + identifier;
        this.hasIdentifier = true;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop(boolean isSuccess) {
        // A stop before any start returns without consuming the counter. After that, only the
        // first stop reports, even across threads.
        if (startTime == -1 || stopCount.getAndIncrement() > 0) {
            return;
        }

        long duration = System.currentTimeMillis() - startTime;
        Logger2.debug("WebPluginManager", "stop identifier: " + identifier + " ,duration: " + duration + " ,success: " + isSuccess);

        if (hasIdentifier) {
            Map<String, Object> data = new HashMap<>();
            data.put("identifier", identifier);
            data.put("duration", duration);
            data.put("success", isSuccess ? 1 : 0);
            EventTracker2.trackPageEvent(activity, MONITOR_MODULE_ID, data);
        } else {
            // The duration is narrowed to int for the counter.
            EventTracker2.trackCount(name, (int) duration);
        }
    }
}
