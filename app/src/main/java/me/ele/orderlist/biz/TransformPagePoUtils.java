/*
 * Converts a PageResponse to a fastjson string and back, and makes a detached copy of a page by
 * chaining the two conversions. All three public methods are static synchronized on the class, so
 * only one conversion runs at a time; clonePage can call the other two while holding the lock
 * because Java monitors are reentrant. Each method times its work with
 * SystemClock.elapsedRealtime, logs through logDebug and logError, and turns any Throwable into a
 * logged warning and a null result.
 */
package me.ele.orderlist.biz;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex.footer.PageResponse;
import me.ele.orderlist.util.LogUtils2;

/**
 * 页面 JSON 对象复制。
 */
public final class TransformPagePoUtils {
    private static transient IpChange $ipChange;
    
    // Utility

    private TransformPagePoUtils() {
    }

    
    // Public

    @Nullable
    public static synchronized String toJsonString(@NonNull PageResponse page) {
        final IpChange $ipChange = TransformPagePoUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37519")) {
            return (String) $ipChange.ipc$dispatch("37519", new Object[]{page});
        }
        logDebug("---[toString]--------------------------------------------------------------------------");
        logDebug("---[toString]---page---" + page);
        // elapsedRealtime is monotonic, so the logged cost is not thrown off by wall-clock
        // changes; a start of 1000 and an end of 1012 logs a cost of 12 ms.
        long start = SystemClock.elapsedRealtime();

        String result = null;
        // DisableCircularReferenceDetect makes fastjson write repeated objects out in full instead
        // of as "$ref" references, so the string parses back into separate objects.
        try {
            // 对象->字符串
            result = JSON.toJSONString(page, SerializerFeature.DisableCircularReferenceDetect);
        } catch (Throwable error) {
            // Catching Throwable covers errors as well as exceptions and leaves result null for
            // the caller to check.
            logError("---[clone]---error---" + error);
        }

        long cost = SystemClock.elapsedRealtime() - start;
        logDebug("---[toString]---cost---" + cost);
        return result;
    }

    @Nullable
    public static synchronized PageResponse fromJsonString(@NonNull String jsonString) {
        final IpChange $ipChange = TransformPagePoUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37495")) {
            return (PageResponse) $ipChange.ipc$dispatch("37495", new Object[]{jsonString});
        }
        logDebug("---[fromString]------------------------------------------------------------------------");
        long start = SystemClock.elapsedRealtime();

        PageResponse result = null;
        // Parses with the same feature flag that toJsonString writes with; malformed input is
        // caught below and yields null.
        try {
            // 字符串->对象
            result = JSON.parseObject(jsonString, PageResponse.class, Feature.DisableCircularReferenceDetect);
        } catch (Throwable error) {
            logError("---[fromString]---error---" + error);
        }

        long cost = SystemClock.elapsedRealtime() - start;
        logDebug("---[fromString]---cost---" + cost);
        return result;
    }

    @Nullable
    public static synchronized PageResponse clonePage(@NonNull PageResponse page) {
        final IpChange $ipChange = TransformPagePoUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37484")) {
            return (PageResponse) $ipChange.ipc$dispatch("37484", new Object[]{page});
        }
        logDebug("---[clone]-----------------------------------------------------------------------------");
        logDebug("---[clone]---page---" + page);
        long start = SystemClock.elapsedRealtime();

        PageResponse result = null;
        try {
            // 对象->字符串->对象
            String pageJsonStr = toJsonString(page);
            // A null string means serialization failed, so parsing is skipped and the clone result
            // stays null.
            if (pageJsonStr != null) {
                result = fromJsonString(pageJsonStr);
            }
        } catch (Throwable error) {
            logError("---[clone]---error---" + error);
        }

        long cost = SystemClock.elapsedRealtime() - start;
        logDebug("---[clone]---cost---" + cost);
        return result;
    }

    // Private

    private static final String TAG = "TransformPagePoUtils";
    /**
     * Fixed on, so every call writes verbose logs, including the whole page through its toString.
     */
    private static final boolean DEBUG_ENABLED = true;

    /**
     * Verbose output depends on DEBUG_ENABLED, while logError always writes at warning level.
     */
    private static void logDebug(@NonNull String message) {
        final IpChange $ipChange = TransformPagePoUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37506")) {
            $ipChange.ipc$dispatch("37506", new Object[]{message});
            return;
        }
        if (DEBUG_ENABLED) {
            LogUtils2.verbose(TAG, message);
        }
    }

    private static void logError(@NonNull String message) {
        final IpChange $ipChange = TransformPagePoUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37513")) {
            $ipChange.ipc$dispatch("37513", new Object[]{message});
            return;
        }
        LogUtils2.warn(TAG, message);
    }
    static {
        // Runs once on class load, passing a fixed number to ReportUtil.addClassCallTime.
        com.taobao.codetrack.sdk.util.ReportUtil.addClassCallTime(-1896612834);
    }
}
