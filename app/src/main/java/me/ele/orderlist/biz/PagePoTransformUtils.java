/*
 * Deep-copies a PageResponse by serializing it to a fastjson string and parsing that string back
 * into a new object, timing and logging each step. Every public method is static synchronized, so
 * they share the class lock; clonePage calls the other two while holding it, which works because
 * Java monitors are reentrant. Any Throwable during conversion is logged and turned into a null
 * result, so callers must handle null from all three methods.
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

import me.ele.component.magex.transform.PageResponse;
import me.ele.orderlist.util.LogUtils2;

/**
 * 页面数据转换相关的工具
 */
public final class PagePoTransformUtils {

    private static transient IpChange $ipChange;

    private static final String TAG = "TransformPagePoUtils";
    private static final boolean ENABLE_LOG = true;

    private PagePoTransformUtils() {
    }

    //--------------------------------------------------------------------------------------------//
    // toString

    @Nullable
    public static synchronized String toJsonString(@NonNull PageResponse pageResponse) {
        // When AndroidInstantRuntime.support accepts this method's id, the call is routed through
        // $ipChange.ipc$dispatch and that result is returned; otherwise the body below runs. Other
        // methods repeat this pattern with their own ids.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11383")) {
            return (String) ipChange.ipc$dispatch("11383", new Object[]{pageResponse});
        }
        logDebug("---[toString]--------------------------------------------------------------------------");
        logDebug("---[toString]---page---" + pageResponse);
        String result = null;
        long startTime = SystemClock.elapsedRealtime();
        try {
            // DisableCircularReferenceDetect makes fastjson write repeated references out in full
            // instead of as $ref markers, so the text parses back into independent objects.
            result = JSON.toJSONString(pageResponse, SerializerFeature.DisableCircularReferenceDetect);
        } catch (Throwable th) {
            logError("---[clone]---error---" + th);
        }
        // elapsedRealtime is monotonic, so the measured cost is not disturbed by wall-clock
        // changes during serialization.
        long costTime = SystemClock.elapsedRealtime() - startTime;
        logDebug("---[toString]---cost---" + costTime);
        return result;
    }

    //--------------------------------------------------------------------------------------------//
    // fromString

    @Nullable
    public static synchronized PageResponse fromJsonString(@NonNull String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11360")) {
            return (PageResponse) ipChange.ipc$dispatch("11360", new Object[]{text});
        }
        logDebug("---[fromString]------------------------------------------------------------------------");
        PageResponse result = null;
        long startTime = SystemClock.elapsedRealtime();
        try {
            // A parse failure, such as malformed text, leaves result null rather than propagating
            // the exception.
            result = JSON.parseObject(text, PageResponse.class, Feature.DisableCircularReferenceDetect);
        } catch (Throwable th) {
            logError("---[fromString]---error---" + th);
        }
        long costTime = SystemClock.elapsedRealtime() - startTime;
        logDebug("---[fromString]---cost---" + costTime);
        return result;
    }

    //--------------------------------------------------------------------------------------------//
    // clone

    @Nullable
    public static synchronized PageResponse clonePage(@NonNull PageResponse pageResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11350")) {
            return (PageResponse) ipChange.ipc$dispatch("11350", new Object[]{pageResponse});
        }
        logDebug("---[clone]-----------------------------------------------------------------------------");
        logDebug("---[clone]---page---" + pageResponse);
        PageResponse result = null;
        long start = SystemClock.elapsedRealtime();
        try {
            // A null string means serialization already failed and was logged, so parsing is
            // skipped and null is returned.
            String pageJson = toJsonString(pageResponse);
            if (pageJson != null) {
                result = fromJsonString(pageJson);
            }
        } catch (Throwable th) {
            logError("---[clone]---error---" + th);
        }
        long costTime = SystemClock.elapsedRealtime() - start;
        logDebug("---[clone]---cost---" + costTime);
        return result;
    }

    //--------------------------------------------------------------------------------------------//
    // Log

    private static void logDebug(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11366")) {
            ipChange.ipc$dispatch("11366", new Object[]{msg});
        } else if (ENABLE_LOG) {
            LogUtils2.verbose(TAG, msg);
        }
    }

    private static void logError(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11376")) {
            ipChange.ipc$dispatch("11376", new Object[]{msg});
        } else if (ENABLE_LOG) {
            LogUtils2.warn(TAG, msg);
        }
    }
}
