/*
 * Turns incoming JSON events into per-rule feature values and keeps each rule's latest values in
 * the shared outputs object. processEvent runs every configured FeatureRule: a rule that matches
 * the event gets a group key from its rule-type expression, its aggregation entries update
 * SeriesRollup objects stored in groupedMetrics under the rule name and the key groupKey + "_" +
 * the entry's type, and publishOutputs then rebuilds that rule's output object from all its
 * rollups. ingestRecords seeds the same rollups from stored FeatureBucket records, and
 * evictGroupSamples and flushGroup prune or expire them. collectAdsFeatures and getNestedValue
 * only read outputs; the first flattens every rule flagged get_ads and adds join-rule strings.
 */
package com.lorradex.featurebucket;

import android.text.TextUtils;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.compiler.ExpressionCompiler;
import com.lorradex.feature.FeatureFilterRule;
import com.lorradex.feature.FeatureRule;
import com.lorradex.feature.FilterRule;
import com.lorradex.feature.NameValue;
import com.lorradex.feature.SessionInfo2;
import com.lorradex.feature.TextPair;
import com.lorradex.feature.TypedValue2;
import com.lorradex.handler.AppLog;
import com.lorradex.parser.ExpressionParser2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single process-wide calculator: every public entry point reads or writes the same outputs and
 * groupedMetrics, so state left by one event is visible when the next event or bucket load
 * arrives.
 */
@VersionInfo(version = {0, 1, 793, 72})
public class FeatureCalcCenter {
    // Volatile so the double-checked locking in getInstance cannot hand another thread a reference
    // to a half-constructed instance.
    public static volatile FeatureCalcCenter instance;
    public static FeatureCalcCenter getInstance() {
        // The outer check avoids locking once the instance exists; the inner check, made while
        // holding the class lock, stops two threads that both saw null from each creating an
        // instance.
        if (instance == null) {
            synchronized (FeatureCalcCenter.class) {
                if (instance == null) {
                    instance = new FeatureCalcCenter();
                }
            }
        }
        return instance;
    }

    private FeatureCalcCenter() {
        // Nested ConcurrentHashMaps map rule name to a map from groupKey + "_" + feature name to
        // its SeriesRollup. Being concurrent, the maps can be iterated while other calls add or
        // remove entries without a ConcurrentModificationException.
        this.groupedMetrics = new ConcurrentHashMap<>();
    }

    public JSONObject getOutputs() {
        // Returns the live object, not a copy, so callers see later rule updates and any change
        // they make is made to the calculator's own state.
        return outputs;
    }

    // Rule name to that rule's latest output object, replaced whole by publishOutputs; each entry
    // holds a get_ads flag plus one field per output condition whose expression gave a non-null
    // value.
    public final JSONObject outputs = new JSONObject();
    // Keyed first by rule name (see the constructor for the inner key layout); entries are created
    // by getOrCreateMetric and ingestRecords and removed by the eviction methods.
    public final Map<String, Map<String, SeriesRollup>> groupedMetrics;

    /**
     * 获取广告特征信息
     *
     * @return 广告特征JSON对象
     */
    public JSONObject collectAdsFeatures() {
        // Flat map of field name to string value; when two flagged rules share a field name, the
        // rule reached later wins because putOpt replaces the earlier entry.
        JSONObject adsFeatureJson = new JSONObject();
        try {
            // 遍历outputs中的所有规则输出
            Iterator<String> keys = outputs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject ruleOutput = outputs.optJSONObject(key);
                // publishOutputs writes only JSONObjects here; any other value found under a key
                // is skipped instead of failing the whole collection.
                if (ruleOutput == null) {
                    continue;
                }

                // 检查这个规则是否需要广告标记
                if (!ruleOutput.optBoolean("get_ads", false)) {
                    continue;
                }

                // 收集这个规则的广告相关字段
                Iterator<String> ruleKeys = ruleOutput.keys();
                while (ruleKeys.hasNext()) {
                    String ruleKey = ruleKeys.next();
                    // The flag itself is not a feature, and empty field names are dropped as well.
                    if ("get_ads".equals(ruleKey) || TextUtils.isEmpty(ruleKey)) {
                        continue;
                    }

                    // 将字段名和值添加到JSON中（只添加非null的值）
                    adsFeatureJson.putOpt(ruleKey, toStringValue(ruleOutput.opt(ruleKey)));
                }
            }

            // 合并 join 类型规则的输出
            applyMergeOutputs(adsFeatureJson);
        } catch (Throwable e) {
            // Any failure, including one thrown inside applyMergeOutputs, is logged and the fields
            // gathered up to that point are still returned.
            AppLog.logError("Tmee_TTFeaCalCenter", "getAdsFeature error:" + e.toString());
        }

        return adsFeatureJson;
    }

    /**
     * 辅助方法，将任意对象转换为String类型
     */
    private static String toStringValue(Object value) {
        // Returning null lets the caller's putOpt skip the field, since putOpt ignores null
        // values; numbers and booleans become their String.valueOf text, e.g. 3.0 becomes "3.0".
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        // 对于其他类型，使用String.valueOf进行转换
        return String.valueOf(value);
    }

    /**
     * Apply join rules to the aggregated output
     */
    private void applyMergeOutputs(JSONObject adsFeature) {
        if (adsFeature == null) {
            return;
        }
        // The dependency list is fetched from FeatureManager2 on every call rather than held here.
        List<FilterRule> mergeRules = FeatureManager2.getInstance().getAllDependencies();
        if (mergeRules == null || mergeRules.isEmpty()) {
            return;
        }
        for (FilterRule rule : mergeRules) {
            if (rule == null) {
                continue;
            }
            // Each rule has its own try block, so one failing join rule is logged and the
            // remaining ones are still merged.
            try {
                if (TextUtils.isEmpty(rule.getLabel())) {
                    continue;
                }
                // Only dependency entries keyed "join" are merged; the label is required because
                // it becomes the output field name.
                if (!"join".equals(rule.getKey())) {
                    continue;
                }
                String merged = buildMergedValue(rule);
                // 只有当merged不为null且negated为true时，才将值存入结果Json
                if (merged != null && rule.isNegated()) {
                    // A field of the same name already copied from a flagged rule is overwritten
                    // by the merged string.
                    adsFeature.putOpt(rule.getLabel(), merged);
                }
            } catch (Throwable e) {
                AppLog.logError("Tmee_TTFeaCalCenter", "applyMergeOutputs error:" + e.toString());
            }
        }
    }

    // For each target rule name in getNames, looks up that rule's output object and collects every
    // primitive value stored under any key from getValues, at any depth, then joins them with the
    // delimiter. Example: names [r1, r2], values [id], outputs r1 = {id: 7} and r2 = {x: {id: 9}}
    // give "7,9" with the default delimiter. Returns null when either list is empty or nothing
    // matched, so applyMergeOutputs writes nothing.
    private String buildMergedValue(FilterRule rule) {
        List<String> targetKeys = rule.getNames();
        List<String> targetMapKeys = rule.getValues();
        if (targetKeys == null || targetKeys.isEmpty() || targetMapKeys == null || targetMapKeys.isEmpty()) {
            return null;
        }
        String delimiter = rule.getDelimiter();
        // Only a null delimiter falls back to a comma; an empty string is kept and concatenates
        // the values with nothing between them.
        if (delimiter == null) {
            delimiter = ",";
        }
        List<String> resultValues = new ArrayList<>();
        // 直接从outputs中递归收集所有targetMapKeys的值
        for (String targetKey : targetKeys) {
            // Names pointing at a missing or non-object output are skipped, so a join may list
            // rules that have produced no output yet.
            if (TextUtils.isEmpty(targetKey)) {
                continue;
            }
            Object outputValue = outputs.opt(targetKey);
            if (!(outputValue instanceof JSONObject)) {
                continue;
            }
            JSONObject aggregatedJson = (JSONObject) outputValue;
            // 递归收集所有targetMapKeys的值
            collectValues(aggregatedJson, targetMapKeys, resultValues);
        }
        if (resultValues.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < resultValues.size(); i++) {
            if (i > 0) {
                builder.append(delimiter);
            }
            builder.append(resultValues.get(i));
        }
        return builder.toString();
    }

    /**
     * 递归收集JSON对象中所有匹配的target值
     *
     * @param json          要遍历的JSON对象
     * @param targetMapKeys 要查找的目标值
     * @param resultValues  收集结果的列表
     */
    private void collectValues(JSONObject json, List<String> targetMapKeys, List<String> resultValues) {
        if (json == null) {
            return;
        }

        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // get_ads is skipped at every depth, so the publish flag never becomes a joined value
            // even when listed as a target.
            if (TextUtils.isEmpty(key) || "get_ads".equals(key)) {
                continue;
            }

            // A key in targetMapKeys stops the descent at that level: its primitive value is
            // taken, but an object or array under it is neither taken nor searched. Other keys are
            // searched when their value is an object, or an array whose object elements are
            // searched in turn; primitive array elements are ignored.
            Object value = json.opt(key);

            // 如果key本身就是一个目标值，直接添加到结果中
            if (targetMapKeys.contains(key)) {
                // 添加这个键本身的值（仅当它是基本类型时）
                if (value != null && !(value instanceof JSONObject) && !(value instanceof JSONArray)) {
                    String valueStr = String.valueOf(value);
                    // Values whose text is empty are dropped, so the joined string has no empty
                    // slots between delimiters.
                    if (!TextUtils.isEmpty(valueStr)) {
                        resultValues.add(valueStr);
                    }
                }
            } else {
                // 递归搜索嵌套的对象和数组
                if (value instanceof JSONObject) {
                    collectValues((JSONObject) value, targetMapKeys, resultValues);
                } else if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    for (int i = 0; i < array.length(); i++) {
                        Object arrayItem = array.opt(i);
                        if (arrayItem instanceof JSONObject) {
                            collectValues((JSONObject) arrayItem, targetMapKeys, resultValues);
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据path读取嵌套特征值
     * 例如: getNestedValue("count", "b1", "1")
     * 意思是: outputs.get("count") -> JSON对象 -> .get("b1") -> JSON对象 -> .get("1")
     */
    public Object getNestedValue(String key, String... path) {
        // An empty key gives null. A call with no path arguments receives an empty varargs array,
        // skips the loop and returns the whole top-level value, e.g. getNestedValue("count")
        // returns the entire count object.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Object current = outputs.opt(key);

        // 顶层值不是JSON对象或没有后续路径时，直接返回current
        if (!(current instanceof JSONObject) || path == null) {
            return current;
        }

        // 逐层深入
        for (String segment : path) {
            // An empty segment, a non-object reached before the next segment, or a missing key
            // makes the whole lookup null rather than returning a partial result.
            if (TextUtils.isEmpty(segment)) {
                return null;
            }
            if (!(current instanceof JSONObject)) {
                return null;
            }
            // With outputs {count:{b1:{1:5}}}, the path ("b1", "1") steps to {1:5} and then to 5.
            current = ((JSONObject) current).opt(segment);
            if (current == null) {
                return null;
            }
        }

        return current;
    }

    // Tries every rule from FeatureManager2 in list order against one event; an exception in one
    // rule is logged without stopping the rest, and all effects land in groupedMetrics and
    // outputs.
    public void processEvent(JSONObject event) {
        List<FeatureRule> rules = FeatureManager2.getInstance().getAllFeatures();
        if (rules == null || rules.isEmpty()) {
            return;
        }

        for (FeatureRule rule : rules) {
            try {
                processRule(rule, event);
            } catch (Throwable e) {
                AppLog.logError("Tmee_TTFeaCalCenter", "processEvent error:" + e.toString());
            }
        }
    }

    // The group key must be known before the aggregations so they update the right rollup, and
    // publishOutputs runs last so the rule's output includes this event.
    private void processRule(FeatureRule rule, JSONObject event) {
        // 1. 检查规则级别是否匹配
        if (!rule.matches(event)) {
            return;
        }
        String groupKey = calculateGroupKey(rule, event);
        applyAggregations(rule, groupKey, event);
        publishOutputs(rule);
    }

    // Every entry from getExcludes sees the same event and group key; an exception from one entry
    // propagates to processEvent, which then skips the remaining entries and the publish step for
    // this rule.
    private void applyAggregations(FeatureRule rule, String groupKey, JSONObject event) {
        List<FeatureFilterRule> aggregations = rule.getExcludes();
        if (aggregations == null) {
            return;
        }

        for (FeatureFilterRule agg : aggregations) {
            dispatchMetric(rule, agg, groupKey, event);
        }
    }

    // The rule type is evaluated as an expression against the event and the text of its result
    // becomes the group key, e.g. a result of 3 puts the event in group "3". A missing expression,
    // a null result or any parse or evaluation error gives group "default". The expression is
    // parsed and compiled again on every event.
    private String calculateGroupKey(FeatureRule rule, JSONObject event) {
        String ruleType = rule.getRuleType();
        if (ruleType == null || ruleType.isEmpty()) {
            return "default";
        }
        try {
            Object result = ExpressionCompiler.compile(ExpressionParser2.parse(ruleType)).evaluate(event);
            return result != null ? result.toString() : "default";
        } catch (Exception e) {
            AppLog.logError("Tmee_TTFeaCalCenter", "calculateGroupKey error:" + e.toString());
            return "default";
        }
    }

    // The entry's description selects the aggregation. count, sequence, quantile and the four
    // numeric kinds are gated here by the optional schedule event type and the entry's own matches
    // check; fourOps and regular read the schedule themselves as a trigger, and derive applies the
    // same gate inside recordDerive. Empty or unknown types are ignored.
    private void dispatchMetric(FeatureRule rule, FeatureFilterRule agg, String groupKey, JSONObject event) {
        String type = agg.getDescription();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "count": {
                TypedValue2 eventType = agg.getSchedule();
                // A null schedule means no event-type restriction; a non-null one must be of type
                // "event" and equal the event's type (see matchesEventType).
                if (eventType != null && !matchesEventType(eventType, event)) {
                    return;
                }
                if (!agg.matches(event)) {
                    return;
                }
                recordCount(rule, agg, groupKey, event);
                return;
            }
            case "fourOps":
                recordFourOps(rule, agg, groupKey, event);
                return;
            case "derive":
                recordDerive(rule, agg, groupKey, event);
                return;
            case "regular":
                recordRegular(rule, agg, groupKey, event);
                return;
            case "sequence": {
                TypedValue2 eventType = agg.getSchedule();
                if (eventType != null && !matchesEventType(eventType, event)) {
                    return;
                }
                if (!agg.matches(event)) {
                    return;
                }
                recordSequence(rule, agg, groupKey, event);
                return;
            }
            case "quantile": {
                TypedValue2 eventType = agg.getSchedule();
                if (eventType != null && !matchesEventType(eventType, event)) {
                    return;
                }
                if (!agg.matches(event)) {
                    return;
                }
                recordQuantile(rule, agg, groupKey, event);
                return;
            }
            case "sum":
            case "max":
            case "min":
            case "avg": {
                TypedValue2 eventType = agg.getSchedule();
                if (eventType != null && !matchesEventType(eventType, event)) {
                    return;
                }
                if (!agg.matches(event)) {
                    return;
                }
                // The type string is passed on so the rollup records which of the four reductions
                // aggregateSamples applies to it.
                recordSample(rule, agg, groupKey, event, type);
                return;
            }
            default:
                return;
        }
    }

    // Counts by appending the event time to pendingTimestamps; the published count is that list's
    // size plus the stored bucket counts. A missing "ts" is recorded as 0 by optLong, with no
    // fallback to the current time as in the other recorders.
    private void recordCount(FeatureRule rule, FeatureFilterRule agg, String groupKey, JSONObject event) {
        if (rule == null || agg == null || TextUtils.isEmpty(groupKey)) {
            return;
        }
        long eventTime = event.optLong("ts");
        SeriesRollup metric = getOrCreateMetric(rule, agg, groupKey, "count");
        metric.pendingTimestamps.add(eventTime);
        // rollup receives the current wall-clock time, while the stored entry keeps the event's
        // own time.
        metric.rollup(System.currentTimeMillis(), true);
        // 每次存储新数据后清理过期的样本
        evictExpiredSamples(rule, groupedMetrics.get(rule.getRuleName()));
    }

    // Example: 2 pending timestamps plus buckets with counts 3, 0 and -1 give 5, since buckets
    // with a count of zero or below are skipped.
    private long countSamples(SeriesRollup metric) {
        if (metric == null) {
            return 0;
        }
        long count = 0;
        // 累加当前缓冲
        if (metric.pendingTimestamps != null) {
            count += metric.pendingTimestamps.size();
        }
        List<FeatureBucketDb.FeatureBucket> buckets = metric.buckets;
        if (buckets == null || buckets.isEmpty()) {
            return count;
        }
        // 累加历史桶
        for (FeatureBucketDb.FeatureBucket bucket : buckets) {
            if (bucket == null || bucket.count <= 0) {
                continue;
            }
            count += bucket.count;
        }
        return count;
    }

    // The value comes from evaluating the entry's platform expression over this group's current
    // feature values overlaid with the event fields; a non-numeric result drops the event before
    // any rollup is created or changed.
    private void recordSample(FeatureRule rule, FeatureFilterRule agg, String groupKey, JSONObject event, String type) {
        // 1. 前置校验：规则、计算器、分组等不能为空
        if (rule == null || agg == null || TextUtils.isEmpty(groupKey) || event == null) {
            return;
        }

        // 2. 计算数值（通过规则表达式对 event 进行计算）
        Double value = evalNumericField(rule, groupKey, agg.getPlatform(), event);
        if (value == null) {
            return;
        }

        // 3. 获取或创建当前特征的预聚合容器
        SeriesRollup metric = getOrCreateMetric(rule, agg, groupKey, type);

        // 4. 解析事件时间戳（若无效则用当前系统时间兜底）
        long eventTime = event.optLong("ts");
        if (eventTime <= 0) {
            eventTime = System.currentTimeMillis();
        }

        // 5. 将当前样本追加到预聚合容器（缓冲区）
        metric.readings.add(new SeriesRollup.Reading(eventTime, value));

        // 6. 将缓冲区样本聚合为“当前桶”
        metric.rollup(System.currentTimeMillis(), true);

        // 7. 清理超出滑动窗口范围的过期样本
        evictExpiredSamples(rule, groupedMetrics.get(rule.getRuleName()));
    }

    // Quantile samples go to secondaryReadings rather than readings. The entry's weight is copied
    // into sampleRate on every event, so the most recent entry weight is the p that
    // computeQuantile uses.
    private void recordQuantile(FeatureRule rule, FeatureFilterRule agg, String groupKey, JSONObject event) {
        // 1. 前置校验：规则、计算器、分组等不能为空
        if (rule == null || agg == null || TextUtils.isEmpty(groupKey) || event == null) {
            return;
        }
        // 2. 计算表达式：将当前事件通过规则表达式计算出数值
        Double value = evalNumericField(rule, groupKey, agg.getPlatform(), event);
        if (value == null) {
            return;
        }
        // 3. 获取当前特征的预聚合容器
        SeriesRollup metric = getOrCreateMetric(rule, agg, groupKey, "quantile");
        // 4. 记录分位参数 p
        metric.sampleRate = agg.getWeight();


        // 5. 解析事件时间戳；若无效则使用当前系统时间兜底
        long ts = event.optLong("ts");
        if (ts <= 0) {
            ts = System.currentTimeMillis();
        }
        // 6. 将当前点追加到缓冲（滚动样本序列）
        metric.secondaryReadings.add(new SeriesRollup.Reading(ts, value));
        // 7. 将缓冲点聚合为“当前桶”
        metric.rollup(System.currentTimeMillis(), true);
        // 8. 清理超出窗口时间的过期缓冲点
        evictExpiredSamples(rule, groupedMetrics.get(rule.getRuleName()));
    }

    // Pools in-memory samples with the raw values decoded from every "quantile" bucket, sorts them
    // ascending and picks the nearest-rank element; buckets of any other function contribute
    // nothing.
    private Double computeQuantile(SeriesRollup metric) {
        if (metric == null) {
            return null;
        }
        // 1. 收集所有“原始样本值”：内存缓冲区 + 历史桶
        List<Double> sorted = new ArrayList<>();

        // 1.1 从内存缓冲区取值
        List<SeriesRollup.Reading> samples = metric.secondaryReadings;
        if (samples != null) {
            for (SeriesRollup.Reading s : samples) {
                if (s == null) {
                    continue;
                }
                sorted.add(s.value);
            }
        }

        // 1.2 从桶中读取分位计算的原始值序列
        List<FeatureBucketDb.FeatureBucket> buckets = metric.buckets;
        if (buckets != null && !buckets.isEmpty()) {
            for (FeatureBucketDb.FeatureBucket b : buckets) {
                if (b == null || !"quantile".equals(b.function)) {
                    continue;
                }
                List<Double> parsed = SeriesRollup.parseDoubles(b.resultValue);
                if (parsed != null && !parsed.isEmpty()) {
                    sorted.addAll(parsed);
                }
            }
        }

        // 2. 空集合处理：无样本时无法计算分位数
        if (sorted.isEmpty()) {
            return null;
        }

        // 3. 排序：用于计算第 p 分位对应的索引位置
        Collections.sort(sorted);

        // 4. 取出分位参数 p（范围 [0,1]）
        double p = metric.sampleRate;
        // p is clamped into [0,1], e.g. a weight of 1.5 behaves as 1 and picks the largest sample.
        if (p < 0) {
            p = 0;
        } else if (p > 1) {
            p = 1;
        }

        // 5. 计算第 p 分位的索引位置
        int n = sorted.size();
        // Nearest-rank index: with n = 4 and p = 0.75 it is ceil(3) - 1 = 2, the third smallest;
        // with n = 5 and p = 0.5 it is ceil(2.5) - 1 = 2, the median; p = 0 gives -1, which is
        // raised to 0 below.
        int idx = (int) Math.ceil(p * n) - 1;
        if (idx < 0) {
            idx = 0;
        } else if (idx >= n) {
            idx = n - 1;
        }


        return sorted.get(idx);
    }

    // Sequence samples keep the raw value of the platform expression, not only numbers, plus a
    // sort weight from the tag expression. When the tag expression is empty or not numeric, the
    // event time is the weight, so the sequence falls back to time order. The entry's enabled flag
    // is copied to active on every event and picks the sort direction in buildSequenceArray.
    private void recordSequence(FeatureRule rule, FeatureFilterRule agg, String groupKey, JSONObject event) {
        if (rule == null || agg == null || TextUtils.isEmpty(groupKey) || event == null) {
            return;
        }

        long eventTimestamp = event.optLong("ts");
        // A missing or non-positive ts is replaced by the current time so the sample has a usable
        // time for ordering and window pruning.
        if (eventTimestamp <= 0) {
            eventTimestamp = System.currentTimeMillis();
        }

        Object value = evalFieldValue(rule, groupKey, agg.getPlatform(), event);
        if (value == null) {
            return;
        }
        Double weight = evalNumericField(rule, groupKey, agg.getTag(), event);

        double sortWeight = weight != null ? weight : eventTimestamp;
        SeriesRollup metric = getOrCreateMetric(rule, agg, groupKey, "sequence");
        metric.active = agg.isEnabled();
        metric.samples.add(new SeriesRollup.Sample(eventTimestamp, value, sortWeight));
        metric.rollup(System.currentTimeMillis(), true);
        evictExpiredSamples(rule, groupedMetrics.get(rule.getRuleName()));
    }

    // Builds the context from this group's feature values and then the event fields; an event
    // field with the same name as a feature replaces it, since it is written second. Unlike
    // evalNumericField, the result is returned as is, so strings, booleans or JSON values can
    // become sequence entries. Any parse or evaluation error gives null.
    private Object evalFieldValue(FeatureRule rule, String groupKey, String expression, JSONObject event) {
        if (TextUtils.isEmpty(expression) || event == null) {
            return null;
        }
        try {
            JSONObject context = new JSONObject();
            JSONObject aggregated = collectGroupResults(rule, groupKey);
            if (aggregated != null) {
                Iterator<String> keys = aggregated.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    context.putOpt(key, aggregated.opt(key));
                }
            }
            if (event != null) {
                Iterator<String> keys = event.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    context.putOpt(key, event.opt(key));
                }
            }
            Object value = ExpressionCompiler.compile(ExpressionParser2.parse(expression)).evaluate(context);
            return value;
        } catch (Throwable e) {
            AppLog.logError("Tmee_TTFeaCalCenter", "evalFieldObject error:" + e.toString());
            return null;
        }
    }

    // Merges in-memory samples with samples decoded from every "sequence" bucket, sorts them by
    // weight and emits only the values. Example: weights 3, 1, 2 holding c, a, b give [a, b, c]
    // when active is true and [c, b, a] when false. Returns null when nothing is left;
    // collectGroupResults turns that into an empty array, while publishOutputs leaves the field
    // out.
    private JSONArray buildSequenceArray(SeriesRollup metric) {
        if (metric == null) {
            return null;
        }
        List<SeriesRollup.Sample> samples = new ArrayList<>();
        if (metric.samples != null) {
            for (SeriesRollup.Sample sample : metric.samples) {
                if (sample != null) {
                    samples.add(sample);
                }
            }
        }
        List<FeatureBucketDb.FeatureBucket> buckets = metric.buckets;
        if (buckets != null && !buckets.isEmpty()) {
            for (FeatureBucketDb.FeatureBucket bucket : buckets) {
                if (bucket == null) {
                    continue;
                }
                if (!"sequence".equals(bucket.function)) {
                    continue;
                }
                List<SeriesRollup.Sample> parsed = SeriesRollup.parseSamples(bucket.resultValue);
                if (parsed == null || parsed.isEmpty()) {
                    continue;
                }
                samples.addAll(parsed);
            }
        }
        if (samples.isEmpty()) {
            return null;
        }
        final boolean ascending = metric.active;
        // Collections.sort is stable, so equal weights keep their gathered order: in-memory
        // samples first, then bucket samples in bucket order.
        Collections.sort(samples, new Comparator<SeriesRollup.Sample>() {
            @Override
            public int compare(SeriesRollup.Sample o1, SeriesRollup.Sample o2) {
                int cmp = Double.compare(o1.weight, o2.weight);
                return ascending ? cmp : -cmp;
            }
        });
        JSONArray array = new JSONArray();
        for (SeriesRollup.Sample sample : samples) {
            array.put(sample.value);
        }
        return array;
    }

    // Uses the same context as evalFieldValue, but the result must be numeric: a Number is widened
    // to double and a String is parsed, so "3.5" gives 3.5 while "abc", a boolean or a JSON value
    // gives null.
    private Double evalNumericField(FeatureRule rule, String groupKey, String expression, JSONObject event) {
        if (TextUtils.isEmpty(expression) || event == null) {
            return null;
        }
        try {
            JSONObject context = new JSONObject();
            JSONObject aggregated = collectGroupResults(rule, groupKey);
            if (aggregated != null) {
                Iterator<String> keys = aggregated.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    context.putOpt(key, aggregated.opt(key));
                }
            }
            if (event != null) {
                Iterator<String> keys = event.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    context.putOpt(key, event.opt(key));
                }
            }
            Object value = ExpressionCompiler.compile(ExpressionParser2.parse(expression)).evaluate(context);
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
            if (value instanceof String) {
                try {
                    return Double.parseDouble((String) value);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return null;
        } catch (Throwable e) {
            AppLog.logError("Tmee_TTFeaCalCenter", "evalNumericField error:" + e.toString());
            return null;
        }
    }

    // Combines in-memory readings with stored buckets, where each bucket carries an already
    // reduced value and its sample count. Returns null when both sources are empty, and for min,
    // max or avg also when no usable value is found.
    private Double aggregateSamples(String aggregation, SeriesRollup metric) {
        if (metric == null || TextUtils.isEmpty(aggregation)) {
            return null;
        }
        List<SeriesRollup.Reading> samples = metric.readings;
        List<FeatureBucketDb.FeatureBucket> buckets = metric.buckets;
        boolean noSamples = samples == null || samples.isEmpty();
        boolean noBuckets = buckets == null || buckets.isEmpty();
        if (noSamples && noBuckets) {
            return null;
        }
        switch (aggregation) {
            case "sum": {
                // sum adds each bucket's value once, without weighting by count, and includes
                // buckets whose count is zero or below; min, max and avg skip those buckets.
                double total = 0;
                if (!noSamples) {
                    for (SeriesRollup.Reading s : samples) {
                        if (s == null) {
                            continue;
                        }
                        total += s.value;
                    }
                }
                if (!noBuckets) {
                    for (FeatureBucketDb.FeatureBucket b : buckets) {
                        if (b == null) {
                            continue;
                        }
                        total += b.value;
                    }
                }
                return total;
            }
            case "min": {
                double min = Double.POSITIVE_INFINITY;
                boolean found = false;
                if (!noSamples) {
                    for (SeriesRollup.Reading s : samples) {
                        if (s == null) {
                            continue;
                        }
                        if (s.value < min) {
                            min = s.value;
                            found = true;
                        }
                    }
                }
                if (!noBuckets) {
                    for (FeatureBucketDb.FeatureBucket b : buckets) {
                        if (b == null || b.count <= 0) {
                            continue;
                        }
                        if (b.value < min) {
                            min = b.value;
                            found = true;
                        }
                    }
                }
                // found separates "no usable value" from a real minimum, so an empty source gives
                // null rather than positive infinity.
                return found ? min : null;
            }
            case "max": {
                double max = Double.NEGATIVE_INFINITY;
                boolean found = false;
                if (!noSamples) {
                    for (SeriesRollup.Reading s : samples) {
                        if (s == null) {
                            continue;
                        }
                        if (s.value > max) {
                            max = s.value;
                            found = true;
                        }
                    }
                }
                if (!noBuckets) {
                    for (FeatureBucketDb.FeatureBucket b : buckets) {
                        if (b == null || b.count <= 0) {
                            continue;
                        }
                        if (b.value > max) {
                            max = b.value;
                            found = true;
                        }
                    }
                }
                return found ? max : null;
            }
            case "avg": {
                double total = 0;
                long count = 0;
                if (!noSamples) {
                    for (SeriesRollup.Reading s : samples) {
                        if (s == null) {
                            continue;
                        }
                        total += s.value;
                        count++;
                    }
                }
                if (!noBuckets) {
                    for (FeatureBucketDb.FeatureBucket b : buckets) {
                        if (b == null || b.count <= 0) {
                            continue;
                        }
                        // Buckets are weighted by their count: readings 2 and 4 plus a bucket with
                        // value 5 and count 2 give (2 + 4 + 10) / (2 + 2) = 4.
                        total += b.value * b.count;
                        count += b.count;
                    }
                }
                return count > 0 ? total / count : null;
            }
            default:
                return null;
        }
    }

    // Identifies the four kinds reduced by aggregateSamples, so collectGroupResults and
    // publishOutputs can route them together.
    private static boolean isNumericAggregate(String aggregation) {
        return "sum".equals(aggregation)
                || "min".equals(aggregation)
                || "max".equals(aggregation)
                || "avg".equals(aggregation);
    }

    // Pairs two events and computes a value from them. A matching event is cached as "start" or
    // "end" when the policy's first or second condition holds for it (both may hold, and a newer
    // event replaces an older one). An event whose type equals the schedule value triggers
    // calculateFourOps over the cache, and one whose type equals groupId clears it; the trigger
    // runs first, so a type used for both computes and then resets.
    private void recordFourOps(FeatureRule rule, FeatureFilterRule agg, String groupKey, JSONObject event) {
        // -------- 防御性：必要参数 null 检查 --------
        if (rule == null || agg == null || TextUtils.isEmpty(groupKey) || event == null) {
            return;
        }

        // 1) 先用规则过滤器 agg.matches(event) 判断是否“需要处理”
        if (!agg.matches(event)) {
            return;
        }

        // -------- 提取 event 中的 type 字段 --------
        String eventType = event.optString("type");

        // -------- 2) 触发事件名 --------
        // 说明：schedule 的 value 是事件名，与事件 type 相同时触发计算。
        TypedValue2 eventTypeSchedule = agg.getSchedule();

        String startTypeVal = null;       // 触发事件名
        if (eventTypeSchedule != null) {
            startTypeVal = eventTypeSchedule.getValue();
        }

        // -------- 3) 清空事件名 --------
        // 说明：groupId 与事件 type 相同时清空已缓存的 start/end 事件。
        String groupId = agg.getGroupId();

        boolean isStartEvent = false;     // 本条事件是否触发计算
        boolean isTimeEvent = false;      // 本条事件是否触发清空

        // optString gives an empty string for a missing type, which never equals a non-empty
        // trigger or reset name, so such events neither trigger nor reset.
        if (!TextUtils.isEmpty(startTypeVal) && startTypeVal.equals(eventType)) {
            isStartEvent = true;
        }

        if (!TextUtils.isEmpty(groupId) && groupId.equals(eventType)) {
            isTimeEvent = true;
        }


        // The rollup is created even for events that neither cache nor trigger, so an idle fourOps
        // feature shows up in collectGroupResults with the value 0.
        SeriesRollup handle = getOrCreateMetric(rule, agg, groupKey, "fourOps");

        TextPair typeValue = agg.getPolicy();
        if (typeValue != null && !typeValue.isBothEmpty()) {
            // The policy conditions are evaluated against the event alone, not against feature
            // values.
            if (evalCondition(typeValue.getFirst(), event)) {
                handle.jsonCache.put("start", event);
            }
            if (evalCondition(typeValue.getSecond(), event)) {
                handle.jsonCache.put("end", event);
            }
        }

        if (isStartEvent) {
            Object result = calculateFourOps(agg, handle.jsonCache);
            // A null result keeps the previous metadata, so the last computed value stays
            // published; the timestamp is refreshed only when a value is produced, while eviction
            // runs on every trigger.
            if (result != null) {
                handle.metadata = result;
                long ts = System.currentTimeMillis();
                handle.setTimestamp(ts);
            }
            // 无论 result 是否产出，都清理过期样本
            evictExpiredSamples(rule, groupedMetrics.get(rule.getRuleName()));
        }
        if (isTimeEvent) {
            // Clearing happens only on the reset event type; until then later triggers reuse the
            // cached start and end events.
            handle.jsonCache.clear();
        }
    }

    // Appends the "state_num" field of matching events to a string and tests that string against
    // the entry's regex when a trigger event arrives. An event whose type equals groupId restarts
    // the string with its own state_num, even if matches would reject it. The test uses matches(),
    // so the whole string must fit: state_num 1, 2, 3 on three matching events gives "123", which
    // 1.*3 matches and 13 does not.
    private void recordRegular(FeatureRule rule, FeatureFilterRule agg, String groupKey, JSONObject event) {
        // -------- 防御性：必要参数 null 检查 --------
        if (rule == null || agg == null || TextUtils.isEmpty(groupKey) || event == null) {
            return;
        }

        // -------- 提取 event 中的 type 字段 --------
        String eventType = event.optString("type");

        // -------- 2) 触发事件名 --------
        // 说明：schedule 的 value 是事件名，与事件 type 相同时执行正则匹配。
        TypedValue2 eventTypeSchedule = agg.getSchedule();
        String startTypeVal = null;       // 触发事件名

        if (eventTypeSchedule != null) {
            startTypeVal = eventTypeSchedule.getValue();
        }

        // -------- 3) 重置事件名 --------
        // 说明：groupId 与事件 type 相同时重置已拼接的状态序列。
        String groupId = agg.getGroupId();

        boolean isStartEvent = false;     // 本条事件是否触发匹配
        boolean isTimeEvent = false;      // 本条事件是否触发重置

        if (!TextUtils.isEmpty(startTypeVal) && startTypeVal.equals(eventType)) {
            isStartEvent = true;
        }

        if (!TextUtils.isEmpty(groupId) && groupId.equals(eventType)) {
            isTimeEvent = true;
        }
        // 4) 创建“特征容器”：结果就放在 handle 里
        SeriesRollup handle = getOrCreateMetric(rule, agg, groupKey, "regular");
        // optString gives an empty string when state_num is absent, which the emptiness checks
        // below treat as nothing to append.
        String stateNum = event.optString("state_num");

        if (isTimeEvent) {
            handle.debugLog.setLength(0);
            if (!TextUtils.isEmpty(stateNum)) {
                handle.debugLog.append(stateNum);
            }
        } else {
            if (agg.matches(event) && !TextUtils.isEmpty(stateNum)) {
                handle.debugLog.append(stateNum);
            }
        }

        if (isStartEvent) {
            String regex = resolveRegex(agg);
            // With no regex configured the previous flushed value is left as it is, while the
            // timestamp and eviction below still run.
            if (!TextUtils.isEmpty(regex)) {
                String text = handle.debugLog.toString();
                try {
                    Pattern pattern = Pattern.compile(regex);
                    handle.flushed = pattern.matcher(text).matches();
                } catch (Throwable e) {
                    AppLog.logError("Tmee_TTFeaCalCenter", "functionRegular pattern error:" + e.toString());
                    handle.flushed = Boolean.FALSE;
                }
            }
            // The timestamp is refreshed on every trigger event, whether or not a regex was tested
            // or matched.
            long ts = System.currentTimeMillis();
            handle.setTimestamp(ts);
            // 匹配后清理过期样本
            evictExpiredSamples(rule, groupedMetrics.get(rule.getRuleName()));
        }
    }

    /**
     * 单个条件表达式匹配
     *
     * @param expression 条件表达式
     * @param eventData  事件 JSON
     */
    private boolean evalCondition(String expression, JSONObject eventData) {
        // Only a Boolean true counts; any other result, such as the string "true" or a number, and
        // any evaluation error are treated as not matching.
        if (TextUtils.isEmpty(expression)) {
            return false;
        }
        try {
            Object result = ExpressionCompiler.compile(ExpressionParser2.parse(expression)).evaluate(eventData);
            return Boolean.TRUE.equals(result);
        } catch (Throwable e) {
            AppLog.logError("Tmee_TTFeaCalCenter", "matchParamEvent error:" + e.toString());
            return false;
        }
    }

    // Needs a non-empty expression, both policy conditions present, and both a cached start and
    // end event; otherwise null, which recordFourOps treats as no new value. The context holds the
    // cache entries under their own keys, so the expression reaches the two events as "start" and
    // "end".
    private Object calculateFourOps(FeatureFilterRule agg, Map<String, JSONObject> jsonCache) {
        // 1) 从 agg 中获取用于四则运算的“表达式”，
        //    表达式基于缓存的 start/end 事件字段计算。
        String calculate = agg.getName();
        if (TextUtils.isEmpty(calculate)) {
            return null;
        }
        TextPair typeValue = agg.getPolicy();
        if (typeValue == null || !typeValue.isBothPresent()) {
            return null;
        }
        if (jsonCache.get("start") == null || jsonCache.get("end") == null) {
            return null;
        }
        try {
            JSONObject context = new JSONObject();
            for (Map.Entry<String, JSONObject> entry : jsonCache.entrySet()) {
                context.putOpt(entry.getKey(), entry.getValue());
            }

            return ExpressionCompiler.compile(ExpressionParser2.parse(calculate)).evaluate(context);

        } catch (Throwable e) {
            AppLog.logError("Tmee_TTFeaCalCenter", "calculateFourOps error:" + e.toString());
        }

        return null;
    }

    // Computes one value per event from the group's other features and the event; a null result
    // keeps the last stored payload. Unlike the other recorders it neither refreshes the rollup
    // timestamp after creation nor runs eviction.
    private void recordDerive(FeatureRule rule, FeatureFilterRule agg, String groupKey, JSONObject event) {
        if (rule == null || agg == null || TextUtils.isEmpty(groupKey)) {
            return;
        }

        TypedValue2 eventType = agg.getSchedule();
        if (eventType != null && !matchesEventType(eventType, event)) {
            return;
        }

        if (!agg.matches(event)) {
            return;
        }
        SeriesRollup metric = getOrCreateMetric(rule, agg, groupKey, "derive");
        // The rollup exists before the expression is evaluated, so on the first event this feature
        // appears in its own context with the value 0.
        Object value = calculateDerive(rule, agg, groupKey, event);
        if (value != null) {
            metric.payload = value;
        }
    }

    // ruleName receives the group key from recordDerive and is used as one when collecting group
    // results.
    private Object calculateDerive(FeatureRule rule, FeatureFilterRule agg, String ruleName, JSONObject event) {
        String expr = agg.getName();
        if (TextUtils.isEmpty(expr)) {
            return null;
        }
        try {
            JSONObject context = new JSONObject();
            JSONObject aggregated = collectGroupResults(rule, ruleName);
            if (aggregated != null) {
                Iterator<String> keys = aggregated.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    context.putOpt(key, aggregated.opt(key));
                }
            }
            if (event != null) {
                Iterator<String> keys = event.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    context.putOpt(key, event.opt(key));
                }
            }
            return ExpressionCompiler.compile(ExpressionParser2.parse(expr)).evaluate(context);
        } catch (Throwable e) {
            AppLog.logError("Tmee_TTFeaCalCenter", "calculateDerive error:" + e.toString());
            return null;
        }
    }

    // Flattens one group of one rule into feature name to value for use as an expression context.
    // Missing values become 0 for fourOps, derive, quantile and the numeric kinds, false for
    // regular and an empty array for sequence, so an expression can reference a feature before it
    // has a value. Errors are logged and the partly filled object is returned.
    private JSONObject collectGroupResults(FeatureRule rule, String groupKey) {
        JSONObject result = new JSONObject();
        // A rule with no rollups yet gives an empty object, so expressions see only the event
        // fields.
        Map<String, SeriesRollup> metrics = groupedMetrics.get(rule.getRuleName());
        if (metrics == null) {
            return result;
        }
        try {
            for (SeriesRollup metric : metrics.values()) {
                if (metric == null) {
                    continue;
                }
                // Only rollups created for the same group key contribute, e.g. with group "3" a
                // rollup stored as "default_clicks" is ignored.
                if (!groupKey.equals(metric.seriesName)) {
                    continue;
                }
                if (TextUtils.isEmpty(metric.unit)) {
                    continue;
                }
                if ("count".equals(metric.aggregateType)) {
                    // count never lacks a value: with no samples countSamples gives 0.
                    result.put(metric.unit, countSamples(metric));
                    continue;
                }
                if ("fourOps".equals(metric.aggregateType)) {
                    result.put(metric.unit, metric.metadata != null ? metric.metadata : 0);
                    continue;
                }
                if ("derive".equals(metric.aggregateType)) {
                    result.put(metric.unit, metric.payload != null ? metric.payload : 0);
                    continue;
                }
                if (isNumericAggregate(metric.aggregateType)) {
                    Double value = aggregateSamples(metric.aggregateType, metric);
                    result.put(metric.unit, value != null ? value : 0);
                    continue;
                }
                if ("quantile".equals(metric.aggregateType)) {
                    Double value = computeQuantile(metric);
                    result.put(metric.unit, value != null ? value : 0);
                    continue;
                }
                if ("sequence".equals(metric.aggregateType)) {
                    JSONArray array = buildSequenceArray(metric);
                    result.put(metric.unit, array != null ? array : new JSONArray());
                    continue;
                }
                if ("regular".equals(metric.aggregateType)) {
                    result.put(metric.unit, metric.flushed != null ? metric.flushed : false);
                    continue;
                }
            }
        } catch (Throwable e) {
            AppLog.logError("Tmee_TTFeaCalCenter", "collectGroupResults error:" + e.toString());
        }
        return result;
    }

    // Rollups are created here in memory only. The key is groupKey + "_" + the entry's type, e.g.
    // group "3" and type "clicks" give "3_clicks". A new rollup takes its kind, group, feature
    // name and rule name from the arguments and is stamped with the current time; an existing one
    // is returned unchanged, so the kind given on its first creation stays.
    private SeriesRollup getOrCreateMetric(FeatureRule rule, FeatureFilterRule agg, String groupKey, String type) {
        // 1) 先通过规则名拿“分组容器”，不存在则仅在内存中创建。
        String ruleName = rule.getRuleName();
        Map<String, SeriesRollup> groupMetrics = groupedMetrics.get(ruleName);
        if (groupMetrics == null) {
            groupMetrics = new ConcurrentHashMap<>();
            groupedMetrics.put(ruleName, groupMetrics);
        }
        // 2) 生成“特征容器键”：groupKey + "_" + 计算特征名
        String features = groupKey + "_" + agg.getType();
        // 3) 查找是否已经存在容器；如果没有就创建一个空容器塞进分组（仅内存态）。
        SeriesRollup metric = groupMetrics.get(features);
        if (metric == null) {
            metric = new SeriesRollup();
            SessionInfo2 sessionInfo = rule.getSession();
            // Cross-session settings are applied only when both numbers are positive, with the
            // session's end time stored as intervalSeconds and its start time as ttlSeconds;
            // otherwise the rollup is still created without them and the config is logged.
            if (sessionInfo != null && sessionInfo.isCrossSession()) {
                long bucketSize = sessionInfo.getEndTime();
                long windowTime = sessionInfo.getStartTime();
                //跨session统计的间隔大小
                if (bucketSize > 0 && windowTime > 0) {
                    metric.enabled = true;
                    // 间隔
                    metric.intervalSeconds = bucketSize;
                    // 滑动窗口
                    metric.ttlSeconds = windowTime;
                    // The sequence order flag is also set here for cross-session rollups;
                    // recordSequence sets it again on every event.
                    metric.active = agg.isEnabled();
                } else {
                    AppLog.logError("Tmee_TTFeaCalCenter", "invalid cross_session window config, bucketSize=" + bucketSize + ", windowTime=" + windowTime);
                }
            }
            metric.aggregateType = type;
            //groupKey
            metric.seriesName = groupKey;
            //AsName
            metric.unit = agg.getType();
            //CalculateName
            metric.metricName = rule.getRuleName();
            long ts = System.currentTimeMillis();
            metric.setTimestamp(ts);
            groupMetrics.put(features, metric);
        }
        return metric;
    }

    // Applies the rule's window to all its rollups, not only the one just updated. Only "time" and
    // "cross_session" sessions have a window: the start time times 1000 gives milliseconds, e.g.
    // 3600 gives 3,600,000. A rollup whose last timestamp is older than now minus the window is
    // removed whole; otherwise old timestamps, readings and samples are removed one by one.
    private void evictExpiredSamples(FeatureRule rule, Map<String, SeriesRollup> groupMetrics) {
        if (groupMetrics == null || groupMetrics.isEmpty()) {
            return;
        }
        SessionInfo2 session = rule.getSession();
        if (session == null) {
            return;
        }
        String sessionType = session.getType();

        if ("time".equals(sessionType) || "cross_session".equals(sessionType)) {
            long time = session.getStartTime() * 1000L;
            for (SeriesRollup metric : groupMetrics.values()) {
                if (metric.getLastTimestamp() < System.currentTimeMillis() - time) {
                    // The map key is rebuilt from the rollup's group and feature name, matching
                    // the key used by getOrCreateMetric and ingestRecords.
                    String features = metric.seriesName + "_" + metric.unit;
                    groupMetrics.remove(features);
                    continue;
                }
                for (long ts : metric.pendingTimestamps) {
                    //这里判断时间戳是否超过滑动窗口
                    if (ts < System.currentTimeMillis() - time) {
                        //如果超过了删除
                        metric.pendingTimestamps.remove(ts);
                    }
                }
                // With a one-hour window, a reading stamped 61 minutes ago falls below the
                // threshold and is removed, while one stamped 59 minutes ago stays.
                if (metric.readings != null && !metric.readings.isEmpty()) {
                    long thresholdMs = System.currentTimeMillis() - time;
                    for (SeriesRollup.Reading reading : metric.readings) {
                        if (reading == null) {
                            continue;
                        }
                        //这里判断时间戳是否超过滑动窗口
                        if (reading.timestamp < thresholdMs) {
                            //如果超过了删除
                            metric.readings.remove(reading);
                        }
                    }
                }
                if (metric.secondaryReadings != null && !metric.secondaryReadings.isEmpty()) {
                    long thresholdMs = System.currentTimeMillis() - time;
                    for (SeriesRollup.Reading reading : metric.secondaryReadings) {
                        if (reading == null) {
                            continue;
                        }
                        //这里判断时间戳是否超过滑动窗口
                        if (reading.timestamp < thresholdMs) {
                            //如果超过了删除
                            metric.secondaryReadings.remove(reading);
                        }
                    }
                }
                if (metric.samples != null && !metric.samples.isEmpty()) {
                    long thresholdMs = System.currentTimeMillis() - time;
                    for (SeriesRollup.Sample sample : metric.samples) {
                        if (sample == null) {
                            continue;
                        }
                        if (sample.timestamp < thresholdMs) {
                            metric.samples.remove(sample);
                        }
                    }
                }
                // Stored buckets are expired only for cross-session rules; the in-memory lists
                // above are pruned for both window types.
                if (session.isCrossSession()) {
                    metric.expireBuckets();
                }
            }
        }
    }

    // Seeds rollups from stored FeatureBucket records. Each bucket is filed under groupKey + "_" +
    // asName, so it joins the rollup that live events for the same feature use; a new rollup takes
    // kind, group, feature and rule id from the bucket and window settings from the rule's
    // session. Buckets without asName are skipped, and outputs are republished once at the end.
    public void ingestRecords(FeatureRule rule, List<FeatureBucketDb.FeatureBucket> buckets) {
        if (rule == null || buckets == null || buckets.isEmpty()) {
            return;
        }
        String ruleName = rule.getRuleName();
        if (TextUtils.isEmpty(ruleName)) {
            return;
        }
        Map<String, SeriesRollup> metricMap = groupedMetrics.get(ruleName);
        if (metricMap == null) {
            metricMap = new ConcurrentHashMap<>();
            groupedMetrics.put(ruleName, metricMap);
        }
        SessionInfo2 sessionInfo = rule.getSession();
        boolean crossSession = sessionInfo != null && sessionInfo.isCrossSession();
        // Without a session, interval and window are 0 and cross-session handling is off for new
        // rollups.
        long intervalSeconds = sessionInfo != null ? sessionInfo.getEndTime() : 0L;
        long saveSeconds = sessionInfo != null ? sessionInfo.getStartTime() : 0L;
        for (FeatureBucketDb.FeatureBucket bucket : buckets) {
            if (bucket == null) {
                continue;
            }
            if (TextUtils.isEmpty(bucket.asName)) {
                continue;
            }
            String features = bucket.groupKey + "_" + bucket.asName;
            SeriesRollup metric = metricMap.get(features);
            if (metric == null) {
                metric = new SeriesRollup();
                metric.aggregateType = bucket.function;
                metric.seriesName = bucket.groupKey;
                metric.unit = bucket.asName;
                metric.metricName = bucket.ruleId;
                metric.enabled = crossSession;
                metric.intervalSeconds = intervalSeconds;
                metric.ttlSeconds = saveSeconds;
                // Only sequences need the order flag, taken from the rule's matching aggregation
                // entry through isMetricEnabled.
                if ("sequence".equals(bucket.function)) {
                    metric.active = isMetricEnabled(rule, bucket.function, bucket.asName);
                }
                metric.setTimestamp(bucket.timestamp);
                metricMap.put(features, metric);
            } else {
                // Older buckets never move the timestamp back, so the latest bucket time is kept.
                if (bucket.timestamp > metric.getLastTimestamp()) {
                    metric.setTimestamp(bucket.timestamp);
                }
            }
            // Every bucket is appended, including those for an existing rollup, so feeding the
            // same records twice counts them twice.
            metric.buckets.add(bucket);
        }
        publishOutputs(rule);
        buckets.size();
    }

    // Returns the enabled flag of the first aggregation entry whose description equals function
    // and whose type equals asName; any missing input, empty entry list or absent match gives
    // true, which means ascending order for sequences.
    public boolean isMetricEnabled(FeatureRule rule, String function, String asName) {
        if (rule == null || TextUtils.isEmpty(function) || TextUtils.isEmpty(asName)) {
            return true;
        }
        List<FeatureFilterRule> aggregations = rule.getExcludes();
        if (aggregations == null || aggregations.isEmpty()) {
            return true;
        }
        String ruleName = rule.getRuleName();
        if (TextUtils.isEmpty(ruleName)) {
            return true;
        }
        for (FeatureFilterRule agg : aggregations) {
            if (agg == null) {
                continue;
            }
            if (!function.equals(agg.getDescription())) {
                continue;
            }
            if (!asName.equals(agg.getType())) {
                continue;
            }
            return agg.isEnabled();
        }
        return true;
    }

    // Runs the same window pruning as evictExpiredSamples for one rule, then republishes its
    // outputs. The argument is used as the rule name: it keys groupedMetrics and is passed to
    // FeatureManager2.getFeature. Nothing happens without stored rollups, a known rule and a
    // session; publishing still runs for session types that have no window.
    public void evictGroupSamples(String groupKey) {
        if (TextUtils.isEmpty(groupKey)) {
            return;
        }
        Map<String, SeriesRollup> groupMetrics = groupedMetrics.get(groupKey);
        if (groupMetrics == null || groupMetrics.isEmpty()) {
            return;
        }
        FeatureRule rule = FeatureManager2.getInstance().getFeature(groupKey);
        if (rule == null) {
            return;
        }
        SessionInfo2 session = rule.getSession();
        if (session == null) {
            return;
        }
        String sessionType = session.getType();
        if ("time".equals(sessionType) || "cross_session".equals(sessionType)) {
            long time = session.getStartTime() * 1000L;
            for (SeriesRollup metric : groupMetrics.values()) {
                if (metric.getLastTimestamp() < System.currentTimeMillis() - time) {
                    String features = metric.seriesName + "_" + metric.unit;
                    groupMetrics.remove(features);
                    continue;
                }
                for (long ts : metric.pendingTimestamps) {
                    //这里判断时间戳是否超过滑动窗口
                    if (ts < System.currentTimeMillis() - time) {
                        //如果超过了删除
                        metric.pendingTimestamps.remove(ts);
                    }
                }
                if (metric.readings != null && !metric.readings.isEmpty()) {
                    long thresholdMs = System.currentTimeMillis() - time;
                    for (SeriesRollup.Reading reading : metric.readings) {
                        if (reading == null) {
                            continue;
                        }
                        //这里判断时间戳是否超过滑动窗口
                        if (reading.timestamp < thresholdMs) {
                            //如果超过了删除
                            metric.readings.remove(reading);
                        }
                    }
                }
                if (metric.secondaryReadings != null && !metric.secondaryReadings.isEmpty()) {
                    long thresholdMs = System.currentTimeMillis() - time;
                    for (SeriesRollup.Reading reading : metric.secondaryReadings) {
                        if (reading == null) {
                            continue;
                        }
                        //这里判断时间戳是否超过滑动窗口
                        if (reading.timestamp < thresholdMs) {
                            //如果超过了删除
                            metric.secondaryReadings.remove(reading);
                        }
                    }
                }
                if (metric.samples != null && !metric.samples.isEmpty()) {
                    long thresholdMs = System.currentTimeMillis() - time;
                    for (SeriesRollup.Sample sample : metric.samples) {
                        if (sample == null) {
                            continue;
                        }
                        if (sample.timestamp < thresholdMs) {
                            metric.samples.remove(sample);
                        }
                    }
                }
                if (session.isCrossSession()) {
                    metric.expireBuckets();
                }
            }
        }

        publishOutputs(rule);
    }

    // Calls expireAll on every rollup of the named rule. It requires stored rollups, a known rule
    // and a session, though the session is not read further, and it does not republish, so the
    // outputs entry keeps its previous values until the rule is next published.
    public void flushGroup(String ruleName) {
        if (TextUtils.isEmpty(ruleName)) {
            return;
        }
        Map<String, SeriesRollup> groupMetrics = groupedMetrics.get(ruleName);
        if (groupMetrics == null || groupMetrics.isEmpty()) {
            return;
        }
        FeatureRule rule = FeatureManager2.getInstance().getFeature(ruleName);
        if (rule == null) {
            return;
        }
        SessionInfo2 session = rule.getSession();
        if (session == null) {
            return;
        }
        for (SeriesRollup metric : groupMetrics.values()) {
            metric.expireAll();
        }
    }

    // Only a schedule of type "event" can match, comparing its value with the text of the event's
    // "type" field, so a numeric type 5 matches the value "5"; any other schedule type never
    // matches and its aggregation is skipped.
    private boolean matchesEventType(TypedValue2 eventType, JSONObject event) {
        String key = eventType.getType();
        String value = eventType.getValue();
        if ("event".equals(key)) {
            Object candidate = event.opt("type");
            if (value != null && candidate != null && value.equals(candidate.toString())) {
                return true;
            }
        }
        return false;
    }

    // Rebuilds the rule's output from scratch. Each rollup becomes results[group][feature], with
    // null values left out (collectGroupResults substitutes defaults instead); cross-group
    // post-aggregates are added under results.postAggregate; then each output condition is
    // evaluated against {results: ...}. Errors are logged and the previous outputs entry stays in
    // place.
    private void publishOutputs(FeatureRule rule) {
        try {
            Map<String, SeriesRollup> groupMetrics = groupedMetrics.get(rule.getRuleName());
            if (groupMetrics == null || groupMetrics.isEmpty()) {
                return;
            }

            JSONObject resultJson = new JSONObject();

            JSONObject aggregatedResults = new JSONObject();
            for (SeriesRollup metric : groupMetrics.values()) {
                // Several rollups share one group object: it is fetched or created, filled and
                // written back, so features of the same group end up side by side.
                JSONObject handleResult = aggregatedResults.optJSONObject(metric.seriesName);
                if (handleResult == null) {
                    handleResult = new JSONObject();
                }
                if ("fourOps".equals(metric.aggregateType)) {
                    if (metric.metadata != null) {
                        handleResult.putOpt(metric.unit, metric.metadata);
                    }
                } else if ("count".equals(metric.aggregateType)) {
                    // count is always published, even as 0, since countSamples never returns null.
                    handleResult.putOpt(metric.unit, countSamples(metric));
                } else if ("derive".equals(metric.aggregateType)) {
                    if (metric.payload != null) {
                        handleResult.putOpt(metric.unit, metric.payload);
                    }
                } else if (isNumericAggregate(metric.aggregateType)) {
                    for (FeatureBucketDb.FeatureBucket bucket : metric.buckets) {
                    }
                    Double value = aggregateSamples(metric.aggregateType, metric);
                    if (value != null) {
                        handleResult.putOpt(metric.unit, value);
                    }
                } else if ("quantile".equals(metric.aggregateType)) {
                    Double value = computeQuantile(metric);
                    if (value != null) {
                        handleResult.putOpt(metric.unit, value);
                    }
                } else if ("sequence".equals(metric.aggregateType)) {
                    JSONArray array = buildSequenceArray(metric);
                    if (array != null) {
                        handleResult.putOpt(metric.unit, array);
                    }
                } else if ("regular".equals(metric.aggregateType)) {
                    if (metric.flushed != null) {
                        handleResult.putOpt(metric.unit, metric.flushed);
                    }
                }
                aggregatedResults.putOpt(metric.seriesName, handleResult);
            }
            resultJson.putOpt("results", aggregatedResults);

            // ---- Post-aggregation logic (模块间的“后聚合”) ----
            // 作用：基于各分组的结果，再做一次跨分组的聚合，
            // 结果以 "postAggregate" 写入 results。
            JSONObject postAggResult = computePostAggregates(rule, aggregatedResults);
            // With no include entries there is no postAggregate key; with entries but no usable
            // values an empty postAggregate object is still added.
            if (postAggResult != null) {
                JSONObject postAggJson = new JSONObject();
                postAggJson.putOpt("results", aggregatedResults);
                postAggJson.putOpt("postAggregate", postAggResult);
                aggregatedResults.putOpt("postAggregate", postAggResult);
                resultJson.putOpt("results", aggregatedResults);
            }

            // build outputs
            List<NameValue> conditions = rule.getConditions();
            // A rule without output conditions still updates its rollups but never writes to
            // outputs.
            if (conditions == null || conditions.isEmpty()) {
                return;
            }
            JSONObject outJson = new JSONObject();
            // The flag comes from the rule's enabled state and is what collectAdsFeatures filters
            // on.
            outJson.put("get_ads", rule.isEnabled());
            for (NameValue nv : conditions) {
                Object val = evalOutput(nv, resultJson);
                if (val != null) {
                    // The condition's name holds the expression and its value the output field
                    // name; a null result leaves the field out.
                    outJson.put(nv.getValue(), val);
                }
            }
            // The rule's whole entry is replaced, so fields whose expressions now give null
            // disappear from outputs.
            outputs.put(rule.getRuleName(), outJson);
        } catch (Throwable e) {
            AppLog.logError("Tmee_TTFeaCalCenter", "generateOutputs error:" + e.toString());
        }
    }

    // Example: results {a:{n:2}, b:{n:4}, c:{n:"x"}} with field n and method avg give 3.0, since
    // only Number values are collected and the string is ignored; a group lacking the field
    // contributes nothing.
    private JSONObject computePostAggregates(FeatureRule rule, JSONObject handleResult) {
        // 1) 读取该规则配置的“后聚合输入”列表
        //    每个输入项包含：
        //      - type        : 后聚合字段名（最终输出 key）
        //      - description : 聚合方式（sum/min/max/avg）
        //      - platform    : 要聚合的字段名（在 results 下的某个分组里）
        List<FeatureFilterRule> inputs = rule.getIncludes();
        if (inputs == null || inputs.isEmpty()) {
            return null; // 没有输入 => 不做后聚合
        }
        if (handleResult == null) {
            // results 为空 => 无可聚合数据
            return null;
        }

        // 将最终产出的后聚合结果都写到一个扁平 JSON 里并返回
        JSONObject postAggOut = new JSONObject();

        // 2) 遍历每一条“后聚合输入项”，从 results 的各分组里把指定字段收集起来
        for (FeatureFilterRule in : inputs) {

            if (in == null) continue;

            // 后聚合输出字段名
            String name = in.getType();

            // 聚合方式（sum/min/max/avg）
            String asName = in.getDescription();

            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(asName)) {
                // 字段缺失，跳过该项
                continue;
            }

            // 要聚合的字段名
            String mapName = resolveFieldName(in);

            if (TextUtils.isEmpty(mapName)) {
                continue;
            }

            // 3) 从 handleResult 的各分组中收集所有“数值型”的 mapName 值
            List<Double> collected = new CopyOnWriteArrayList<>();

            Iterator<String> groupKeys = handleResult.keys();
            while (groupKeys.hasNext()) {
                String groupKey = groupKeys.next();
                JSONObject groupJson = handleResult.optJSONObject(groupKey);
                if (groupJson == null) continue;

                Object hit = groupJson.opt(mapName);
                if (hit instanceof Number) {
                    collected.add(((Number) hit).doubleValue());
                }
            }

            // 4) 对收集到的所有数值做聚合（sum/min/max/avg），得到一个标量
            Double val = aggregateValues(asName, collected);
            // An unknown method, or no numeric hit in any group, leaves the field out.
            if (val == null) {

                continue;
            }

            // 5) 将聚合结果写入最终 JSON（以输出字段名为 key）
            try {
                // org.json rejects NaN and infinite numbers in put, and such a field is skipped
                // without logging.
                postAggOut.put(name, val);

            } catch (Throwable e) {

            }
        }

        // 6) 返回所有后聚合字段组成的对象，供 publishOutputs 合并到 results 里
        return postAggOut;
    }

    /**
     * 返回后聚合要收集的字段名。
     */
    private String resolveFieldName(FeatureFilterRule input) {
        if (input == null) return null;
        return input.getPlatform();
    }

    // A null entry gives null, which recordRegular treats as no regex to test.
    private String resolveRegex(FeatureFilterRule input) {
        if (input == null) return null;
        return input.getRegex();
    }

    /**
     * 将收集到的数值列表按聚合方式聚合（sum/min/max/avg）。
     * - 若列表为空，返回 null；
     * - AVG 按算术平均计算（sum/count）。
     */
    private Double aggregateValues(String asName, List<Double> values) {
        // Example with values 2, 4 and 9: sum 15.0, min 2.0, max 9.0, avg 5.0.
        if (values == null || values.isEmpty() || TextUtils.isEmpty(asName)) return null;

        switch (asName) {
            case "sum": {
                double s = 0d;
                for (Double v : values) if (v != null) s += v;
                return s;
            }
            case "min": {
                double m = Double.POSITIVE_INFINITY;
                for (Double v : values) if (v != null && v < m) m = v;
                return m;
            }
            case "max": {
                double M = Double.NEGATIVE_INFINITY;
                for (Double v : values) if (v != null && v > M) M = v;
                return M;
            }
            case "avg": {
                double s = 0d;
                int n = 0;
                for (Double v : values) {
                    if (v != null) {
                        s += v;
                        n++;
                    }
                }
                return n > 0 ? (s / n) : null;
            }
            default:
                // 未识别的聚合方式
                return null;
        }
    }

    // The expression sees the object built by publishOutputs, so it reaches features through its
    // results key, then group, then feature name; a parse or evaluation error gives null and the
    // field is omitted.
    private Object evalOutput(NameValue nv, JSONObject resultJson) {
        String expr = nv.getName();
        if (expr == null || expr.isEmpty()) {
            return null;
        }
        try {
            return ExpressionCompiler.compile(ExpressionParser2.parse(expr)).evaluate(resultJson);
        } catch (Throwable e) {
            AppLog.logError("Tmee_TTFeaCalCenter", "calculateOutput error:" + e.toString());
            return null;
        }
    }
}
