/*
 * Decides whether a request tracked by a FrequencyRecord can be answered with a stored response
 * instead of going to the network. getCachedResponse looks the response up under the record's lock
 * and returns it only when shouldIgnore finds the record still in flight or finished within its
 * ignore interval. In every other case it marks the record started so the caller goes to the
 * network. markRequestStart and markRequestEnd stamp elapsedRealtime times on the record, which
 * shouldBlock reads later; a "Force-Request: Yes" header bypasses the stored response.
 */
package me.ele.android.network.gateway.frequency;

import android.os.SystemClock;
import android.text.TextUtils;

import me.ele.android.network.log.Logger2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public class CacheHelper {

    /**
     * 特殊指定的请求头，用于绕过
     * Value 是 Yes 的时候绕过
     */
    public static final String FORCE_REQUEST_HEADER = "Force-Request";

    public static final String FORCE_REQUEST_YES = FORCE_REQUEST_HEADER + ":" + "Yes";

    public static final String YES_VALUE = "Yes";

    /**
     * Null-safe comparison: two nulls are equal, and one null never equals a string.
     */
    public static boolean isEqual(String one, String other) {
        return TextUtils.equals(one, other);
    }

    /**
     * should ignore request
     *
     * @param entry
     * @return true means ignore
     */
    public static boolean shouldIgnore(FrequencyRecord entry) {
        return entry != null && shouldBlock(entry);
    }

    /**
     * An in-flight record blocks until it has run longer than its interval plus
     * MAX_REQUEST_WAIT_MS. For example, with a 1000 ms interval and a start 150 s ago, 150000 <
     * 181000, so it blocks. A finished record blocks only while the time since its end is below
     * the interval.
     */
    private static boolean shouldBlock(FrequencyRecord entry) {

        if (entry.isBeingRequest()) {
            // elapsedRealtime counts from boot, so changes to the wall clock do not shift these
            // differences.
            long reqElapsed = SystemClock.elapsedRealtime() - entry.getStartElapsedTime();
            long interval = entry.getIgnoredValMillisecond();
            // 请求耗时超过忽略间隔加 3 分钟时不再忽略
            if (reqElapsed > MAX_REQUEST_WAIT_MS + interval) {
                Logger2.log("Network.Cache", "request interval toooooo long:" + reqElapsed / 1000 + "(s)");
                return false;
            }
            logIgnore("being requesting");
            return true;
        }

        long reqElapsed = entry.getFinalElapsedTime();

        long interval = entry.getIgnoredValMillisecond();

        // A zero end time is treated as no completed request, so nothing is blocked.
        if (reqElapsed != 0) {
            reqElapsed = SystemClock.elapsedRealtime() - reqElapsed;
            if (reqElapsed < interval) {
                logIgnore("being interval，req interval:" + reqElapsed / 1000 + "(s)");
                return true;
            }
        }

        return false;
    }

    private static void logIgnore(String ignoreMsg) {
        Logger2.log("Network.Cache", "need ignore because of :" + ignoreMsg);
    }

    public static void markRequestStart(FrequencyRecord record) {
        record.setBeingRequest(true);
        record.setStartElapsedTime(SystemClock.elapsedRealtime());
    }

    public static void markRequestEnd(FrequencyRecord entry) {
        entry.setBeingRequest(false);
        entry.setFinalElapsedTime(SystemClock.elapsedRealtime());
    }

    public static Response2 getCachedResponse(FrequencyTracker tracker, Request2 request, FrequencyRecord record) {

        Response2 result = null;

        if (record == null) {
            return null;
        }

        // Holding the record's lock makes the lookup and the start mark one step, so a second
        // caller on the same record sees the mark set by the first.
        synchronized (record) {
            Response2 cached = tracker.getCache().getPage(request);
            if (cached == null) {
                markRequestStart(record);
            } else {

                String url = request.url().url().toString();
                String forceRequestHeader = request.header(FORCE_REQUEST_HEADER);

                // The value must be exactly "Yes"; the comparison is case-sensitive.
                if (forceRequestHeader != null && isEqual(forceRequestHeader, YES_VALUE)) {
                    Logger2.log("Network.Cache", "FORCE REQUEST URL --> " + url);
                    markRequestStart(record);
                } else {
                    if (CacheHelper.shouldIgnore(record)) {
                        Logger2.log("Network.Cache", "return cache ,IGNORE URL --> " + url);
                        result = cached;
                    } else {
                        Logger2.log("Network.Cache", "NO IGNORE URL--> " + url);
                        markRequestStart(record);
                    }
                }
            }
        }

        // Null tells the caller to use the network, and by this point the record has already been
        // marked started.
        return result;
    }

    /**
     * 最大的等待时间
     */
    public static final long MAX_REQUEST_WAIT_MS = 3 * 60 * 1000;
}
