package com.alibaba.android.umbrella.performance;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.android.umbrella.trace.UmbrellaSimple;
import com.alibaba.android.umbrella.trace.UmbrellaUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UmbrellaPerformanceTracker
 * <p/>
 * 性能点上报接口：未强制关闭时，灰度上报开启且为灰度版本，或抽样命中，才提交性能点。
 */
@Keep
public class UmbrellaPerformanceTracker {
    /**
     * Each method first checks $ipChange for its own method id. When that id is supported, the
     * arguments go to ipc$dispatch and none of the local logic runs.
     */
    private static transient IpChange $ipChange;

    /**
     * 提交性能点Performance
     *
     * @param module       module
     * @param type         type
     * @param measureKey   measureKey
     * @param measureValue measureValue
     */
    public static void commitPerformancePoint(String module, String type, String measureKey, long measureValue) {
        if (AndroidInstantRuntime.support($ipChange, "243426")) {
            // These methods are static, so the array has no receiver. It holds only the arguments,
            // in the order they are declared.
            $ipChange.ipc$dispatch("243426", new Object[]{
                    module, type, measureKey, measureValue
            });
            // Without this return, the local commit would also run after the dispatch and could
            // report the point twice.
            return;
        }
        // args is null here, so the map-based overload receives the same measure with no custom
        // arguments.
        commitPerformancePoint(module, type, measureKey, measureValue, null);
    }

    /**
     * 提交性能点Performance
     *
     * @param module       module
     * @param type         type
     * @param measureKey   measureKey
     * @param measureValue measureValue
     * @param args         args
     */
    @SuppressLint("UseValueOf")
    public static void commitPerformancePoint(String module, String type, String measureKey, long measureValue, Map<String, String> args) {
        if (AndroidInstantRuntime.support($ipChange, "243447")) {
            $ipChange.ipc$dispatch("243447", new Object[]{
                    module, type, measureKey, measureValue, args
            });
            return;
        }
        // The single key and value become a one-entry map, so every overload goes through the same
        // checks. A null measureKey still gives one entry and passes the size check below.
        Map<String, Long> measure = new HashMap<>();
        measure.put(measureKey, new Long(measureValue));
        commitPerformancePoint(module, type, measure, args);
    }

    /**
     * 提交性能点Performance
     *
     * @param module       module
     * @param type         type
     * @param measureValue pair<measureKey,measureValue>
     * @param args         args
     */
    public static void commitPerformancePoint(String module, String type, Map<String, Long> measureValue, Map<String, String> args) {
        if (!AndroidInstantRuntime.support($ipChange, "243453")) {
            // The point is dropped if module or type is null or empty, or if the measure map is
            // null or empty.
            if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(type) && measureValue != null && measureValue.size() >= 1) {
                // Force-close overrides both gray reporting and sampling.
                if (!UmbrellaSimple.isForceClosePerformancePoint()) {
                    // && binds tighter than ||, so this reads (gray report open and gray version)
                    // or sample hit. Sampling is only evaluated when the gray condition fails. For
                    // example, gray report open on a non-gray version still falls through to the
                    // sample result for module and type.
                    if (UmbrellaSimple.isOpenGrayReport() && UmbrellaSimple.getIsGrayVersion() || UmbrellaSimple.getPerformanceSampleResult(module, type)) {
                        PerformanceEngine.commitPerformancePoint(UmbrellaUtils.makePerformanceEntity(module, type, measureValue, args));
                    }

                }
            }
        } else {
            // The map is passed to the patch as given. The emptiness and switch checks above are
            // left to the patch.
            $ipChange.ipc$dispatch("243453", new Object[]{
                    module, type, measureValue, args
            });
        }
    }

    /**
     * 空实现，仅在存在补丁时分发调用
     *
     * @param module  模块名
     * @param type    action type
     * @param measure 统计值的唯一标识
     * @param value   统计的性能值
     * @param args    事件绑定的自定义参数
     */
    public static void add(String module, String type, String measure, long value, Map<String, String> args) {
        if (!AndroidInstantRuntime.support($ipChange, "243396")) {

        } else {
            $ipChange.ipc$dispatch("243396", new Object[]{
                    module, type, measure, value, args
            });
        }
    }

    /**
     * 空实现，仅在存在补丁时分发调用
     *
     * @param module 模块名
     * @param type   action type
     * @param args   事件绑定的自定义参数
     */
    public static void addArgs(String module, String type, Map<String, String> args) {
        if (!AndroidInstantRuntime.support($ipChange, "243411")) {

        } else {
            $ipChange.ipc$dispatch("243411", new Object[]{
                    module, type, args
            });
        }
    }

    /**
     * 空实现，仅在存在补丁时分发调用
     *
     * @param module 模块名
     * @param type   action type
     */
    public static void commit(String module, String type) {
        if (!AndroidInstantRuntime.support($ipChange, "243417")) {

        } else {
            $ipChange.ipc$dispatch("243417", new Object[]{
                    module, type
            });
        }
    }

    /**
     * 空实现，仅在存在补丁时分发调用
     *
     * @param module  模块名
     * @param type    action type
     * @param measure 统计值的唯一标识
     */
    public static void end(String module, String type, String measure) {
        if (!AndroidInstantRuntime.support($ipChange, "243468")) {

        } else {
            $ipChange.ipc$dispatch("243468", new Object[]{
                    module, type, measure
            });
        }
    }

    /**
     * 空实现，仅在存在补丁时分发调用
     *
     * @param module  模块名
     * @param type    action type
     * @param measure 统计值的唯一标识
     * @param value   统计的性能值
     */
    public static void end(String module, String type, String measure, long value) {
        if (!AndroidInstantRuntime.support($ipChange, "243473")) {

        } else {
            $ipChange.ipc$dispatch("243473", new Object[]{
                    module, type, measure, value
            });
        }
    }

    /**
     * 空实现，仅在存在补丁时分发调用
     *
     * @param module  模块名
     * @param type    action type
     * @param measure 统计值的唯一标识
     * @param value   统计的性能值
     * @param args    事件绑定的自定义参数
     */
    public static void end(String module, String type, String measure, long value, Map<String, String> args) {
        if (!AndroidInstantRuntime.support($ipChange, "243493")) {

        } else {
            $ipChange.ipc$dispatch("243493", new Object[]{
                    module, type, measure, value, args
            });
        }
    }

    /**
     * 空实现，仅在存在补丁时分发调用
     *
     * @param module   模块名
     * @param type     action type
     * @param measures 统计值的唯一标识列表
     */
    @Deprecated
    public static void register(String module, String type, List<String> measures) {
        if (!AndroidInstantRuntime.support($ipChange, "243503")) {

        } else {
            $ipChange.ipc$dispatch("243503", new Object[]{
                    module, type, measures
            });
        }
    }

    /**
     * 空实现，仅在存在补丁时分发调用
     *
     * @param module  模块名
     * @param type    action type
     * @param measure 统计值的唯一标识
     */
    public static void start(String module, String type, String measure) {
        if (!AndroidInstantRuntime.support($ipChange, "243513")) {

        } else {
            $ipChange.ipc$dispatch("243513", new Object[]{
                    module, type, measure
            });
        }
    }

    /**
     * 空实现，仅在存在补丁时分发调用
     *
     * @param module  模块名
     * @param type    action type
     * @param measure 统计值的唯一标识
     * @param value   统计的性能值
     */
    public static void start(String module, String type, String measure, long value) {
        if (!AndroidInstantRuntime.support($ipChange, "243517")) {

        } else {
            $ipChange.ipc$dispatch("243517", new Object[]{
                    module, type, measure, value
            });
        }
    }

    /**
     * 空实现，仅在存在补丁时分发调用
     *
     * @param module  模块名
     * @param type    action type
     * @param measure 统计值的唯一标识
     * @param value   统计的性能值
     * @param args    事件绑定的自定义参数
     */
    public static void start(String module, String type, String measure, long value, Map<String, String> args) {
        if (!AndroidInstantRuntime.support($ipChange, "243523")) {

        } else {
            $ipChange.ipc$dispatch("243523", new Object[]{
                    module, type, measure, value, args
            });
        }
    }


}
