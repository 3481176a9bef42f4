/*
 * Deep-copies a PageResponse by serializing it to a JSON string with fastjson and parsing that
 * string back into a new PageResponse. Each step logs its elapsed time, measured with
 * SystemClock.elapsedRealtime. Each step also turns any Throwable into a warning and a null result
 * instead of throwing. All three public methods are static synchronized on the class, so calls
 * from different threads run one at a time. clonePage calls the other two while already holding
 * that lock, which Java allows because the lock is reentrant.
 */
package me.ele.orderlist.biz;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import me.ele.component.magex.model.PageResponse;
import me.ele.orderlist.logging.LogUtils2;

public final class PageTransformUtils {

    private PageTransformUtils() {
    }

    @Nullable
    public static synchronized String toJsonString(@NonNull PageResponse page) {
        logDebug("---[toString]--------------------------------------------------------------------------");
        logDebug("---[toString]---page---" + page);

        long t1 = SystemClock.elapsedRealtime();
        String json = null;
        try {
            // With circular-reference detection off, fastjson writes repeated objects in full
            // rather than as $ref placeholders. A graph that truly loops then fails to serialize,
            // and the Throwable catch turns that failure into null.
            json = JSON.toJSONString(page, SerializerFeature.DisableCircularReferenceDetect);
        } catch (Throwable e) {
            logError("---[clone]---error---" + e);
        }
        long cost = SystemClock.elapsedRealtime() - t1;
        logDebug("---[toString]---cost---" + cost);
        return json;
    }

    @Nullable
    public static synchronized PageResponse fromJsonString(@NonNull String json) {
        logDebug("---[fromString]------------------------------------------------------------------------");

        long t1 = SystemClock.elapsedRealtime();
        PageResponse clone = null;
        try {
            clone = JSON.parseObject(json, PageResponse.class,
                    Feature.DisableCircularReferenceDetect);
        } catch (Throwable e) {
            logError("---[fromString]---error---" + e);
        }
        long cost = SystemClock.elapsedRealtime() - t1;
        logDebug("---[fromString]---cost---" + cost);
        return clone;
    }

    @Nullable
    public static synchronized PageResponse clonePage(@NonNull PageResponse pageData) {
        logDebug("---[clone]-----------------------------------------------------------------------------");
        logDebug("---[clone]---page---" + pageData);

        long t1 = SystemClock.elapsedRealtime();
        PageResponse clone = null;
        try {
            String json = toJsonString(pageData);
            // A failed serialization yields null, so the parse is skipped and the clone stays
            // null.
            if (json != null) {
                clone = fromJsonString(json);
            }
        } catch (Throwable e) {
            logError("---[clone]---error---" + e);
        }
        long cost = SystemClock.elapsedRealtime() - t1;
        logDebug("---[clone]---cost---" + cost);
        return clone;
    }

    /* log */

    private static final String TAG = "TransformPagePoUtils";
    /**
     * DEBUG is fixed at true, so the verbose logs are always written; logError does not check the
     * flag at all.
     */
    private static final boolean DEBUG = true;

    private static void logDebug(@NonNull String msg) {
        if (!DEBUG) return;
        LogUtils2.logVerbose(TAG, msg);
    }

    private static void logError(@NonNull String msg) {
        LogUtils2.logWarn(TAG, msg);
    }

}
