package me.ele;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Event tracking, plus timed transactions and page loads: {@link #begin} and
 * {@link #onPageRequested} note the start, {@link #end} and {@link #onPageLoaded} send how long it
 * took and whether it succeeded.
 */
public class EventTracker extends me.ele.base.utils.TrackUtils {

    private static final Map<String, Long> STARTS = new HashMap<>();
    private static volatile boolean debug;

    protected EventTracker() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void begin(String transaction) {
        synchronized (STARTS) {
            STARTS.put(transaction, SystemClock.elapsedRealtime());
        }
    }

    /** Ends a transaction that {@link #begin} started; one never begun is ignored. */
    public static void end(String transaction, boolean success) {
        Long start;
        synchronized (STARTS) {
            start = STARTS.remove(transaction);
        }
        if (start == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("duration", SystemClock.elapsedRealtime() - start);
        params.put("success", success);
        logEvent(transaction, null, params);
        if (debug) {
            logInfo(transaction + " " + params);
        }
    }

    public static void onPageRequested(String pageName) {
        begin("page:" + pageName);
    }

    public static void onPageLoaded(String pageName, boolean success) {
        end("page:" + pageName, success);
    }
}
