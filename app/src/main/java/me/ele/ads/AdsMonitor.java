/*
 * Sends ad monitoring data through two channels: commitStat registers each event name with
 * AppMonitor under the "EleAds" module on first use, then commits one stat record, while
 * reportError sends an error-level event through APFAnswers. The set of registered names is shared
 * static state, touched only inside the synchronized commitStat. buildDimensionValues fills every
 * known dimension, so callers may pass partial maps.
 */
package me.ele.ads;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告监控工具 - 通过 AppMonitor 上报统计数据，通过 APFAnswers 上报错误。
 */
public final class AdsMonitor {

    /**
     * Holds names already registered with AppMonitor, so each name is registered at most once
     * before its commits.
     */
    private static final Set<String> registeredEvents = new HashSet<>();
    /**
     * Fixed dimension list used both for registration and for building value sets; keys outside
     * this list are not sent by buildDimensionValues.
     */
    static final List<String> DIMENSIONS =
            Arrays.asList("platform",
                          "app_version",
                          "sdk_version",
                          "slot_id",
                          "source",
                          "duration_valid",
                          "result",
                          "cache_route",
                          "error_code",
                          "end_reason",
                          "close_reason",
                          "event",
                          "api",
                          "callback",
                          "event_type"
            );

    AdsMonitor() {
    }

    /**
     * 监控信息上报工具
     *
     * @param name         监控名称
     * @param dimensionSet 维度集合
     * @param measures     度量集合
     */
    static synchronized void commitStat(String name, Map<String, String> dimensionSet, Map<String, Double> measures) {
        if (!registeredEvents.contains(name)) {
            DimensionSet dimensions = DimensionSet.create();
            for (String dimension : DIMENSIONS) {
                dimensions.addDimension(dimension);
            }
            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure("count");
            // 广告播放与回调分发不统计耗时信息
            if (!Arrays.asList("ad_play", "callback_dispatch").contains(name)) {
                measureSet.addMeasure("duration_ms");
            }

            // Registration has to come before the first commit for a name, which is why it sits in
            // the same synchronized block as the commit.
            AppMonitor.register("EleAds", name, measureSet, dimensions);
            registeredEvents.add(name);
        }

        DimensionValueSet dimensionValueSet = buildDimensionValues(dimensionSet);
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        Set<Map.Entry<String, Double>> entrySet = measures.entrySet();
        for (Map.Entry<String, Double> entry : entrySet) {
            measureValueSet.setValue(entry.getKey(), entry.getValue());
        }

        AppMonitor.Stat.commit("EleAds", name, dimensionValueSet, measureValueSet);
    }

    static DimensionValueSet buildDimensionValues(Map<String, String> dimensionSet) {
        DimensionValueSet result = DimensionValueSet.create();
        for (String dimension : DIMENSIONS) {
            // Missing or null values become an empty string; for example, the map {slot_id: "42"}
            // yields slot_id "42" and the other fourteen dimensions "".
            result.setValue(dimension,
                            dimensionSet.get(dimension) == null ? "" : dimensionSet.get(dimension));
        }
        return result;
    }

    /**
     * 以错误级别上报监控信息，ID 类维度从字符串维度中移出，单独传入。
     *
     * @param name         监控名称
     * @param dimensionSet 维度集合
     * @param measures     度量集合
     */
    static void reportError(String name, Map<String, String> dimensionSet, Map<String, Double> measures) {
        Map<String, Number> floatMeasures = new HashMap<>();
        floatMeasures.putAll(measures);

        // Works on a copy, so the removals below leave the caller's map unchanged.
        Map<String, String> stringDimensions = new HashMap<>(dimensionSet);

        Map<String, Object> objectDimensions = new HashMap<>();

        List<String> idNames = Arrays.asList(
                "request_id",
                "load_id",
                "show_id",
                "page_id");
        for (String idName : idNames) {
            if (stringDimensions.containsKey(idName)) {
                // remove returns the removed value, so an ID such as load_id moves into
                // objectDimensions and no longer appears among the string dimensions.
                objectDimensions.put(idName, stringDimensions.remove(idName));
            }
        }

        // The event name gets the "EleAds_" prefix; for example, name "load" is sent as
        // "EleAds_load".
        APFAnswers.getInstance().trackWebImageWithBuilder(
                "EleAds_" + name,
                floatMeasures,
                stringDimensions,
                objectDimensions,
                "EleAds",
                LogLevel2.Error);
    }
}
