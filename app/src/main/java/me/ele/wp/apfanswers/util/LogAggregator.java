/*
 * Merges log records flagged is_aggregate into one record per grouping key and puts the merged
 * records back at the end of the list. aggregate groups each eligible log by sdk_id, id
 * (metric_name for trace), type and the values of the filter's tag and field keys. The first log
 * of a group is kept, and later logs are folded into it by mergeRecords. mergeRecords,
 * mergeSubObject and mergeField turn each value into a column array with one entry per sample and
 * pad gaps with placeholders, while appendValue records in answer_repeat_map whether all entries
 * were equal. After grouping, flattenRepeatMap collapses all-equal columns back to one value, and
 * the sample count is stored as params.c.
 */
package me.ele.wp.apfanswers.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.wp.apfanswers.filestore.ApfLog;
import me.ele.wp.apfanswers.filestore.TrackingFilter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 日志聚合器
 */
public class LogAggregator {

    public static final String LOG_TAG = "NetLogUtilByFastJson";

    public static final String REPEAT_MAP_KEY="answer_repeat_map";

    public static final String REPEAT_MARKER ="ANSWER-SDK-NOT-REPEAT";

    /**
     * Mutates and returns the same list. Grouped logs are removed during the loop and the merged
     * records are appended after it, so logs that are not aggregated keep their relative order and
     * merged records follow in HashMap order. Null or empty input is returned unchanged.
     */
    public static List<JSONObject> aggregate(List<JSONObject> logs) {
        if (logs == null || logs.size() <= 0) {
            return logs;
        }

        HashMap<String, JSONObject> aggregateLogMap = new HashMap<>();
        // One filter per sdk_id-id pair, built from the first log seen for that pair. Later logs
        // with the same pair reuse it even when their unique_tags or unique_fields differ.
        HashMap<String, TrackingFilter> trackers = new HashMap<>();

        Iterator<JSONObject> logIterator = logs.iterator();
        while (logIterator.hasNext()) {
            JSONObject log = logIterator.next();
            boolean isAggregate = LogPacker.getBoolean(log, "is_aggregate");
            if (!isAggregate || log == null) continue;

            String type = LogPacker.getString(log, "type");
            boolean isTrace = "trace".equals(type);
            boolean isSupportedType =
                    "count".equals(type) ||
                            "trace".equals(type) ||
                            "timing".equals(type);
            TreeSet<String> uniqueTags = LogPacker.getStringSet(log, "unique_tags");
            TreeSet<String> uniqueFields = LogPacker.getStringSet(log, "unique_fields");

            // A log is grouped only if it names at least one unique tag, or, for trace logs only,
            // at least one unique field. Otherwise it stays in the list untouched, flags included.
            boolean isValid = isSupportedType &&
                    ((uniqueTags != null && !uniqueTags.isEmpty()) || (isTrace && uniqueFields != null && !uniqueFields.isEmpty()));

            if (!isValid) continue;

            JSONObject obj = LogPacker.getJsonObject(log, "params");
            String id = LogPacker.getString(obj, isTrace ? "metric_name" : "id");
            JSONObject tags = LogPacker.getJsonObject(obj, "tags");
            JSONObject fields = LogPacker.getJsonObject(obj, "fields");

            // Logs with no params, an empty id, or neither tags nor fields are left in the list as
            // they are.
            if (obj == null ||
                    TextUtils.isEmpty(id) ||
                    (tags == null || tags.isEmpty()) && (fields == null || fields.isEmpty())) {
                continue;
            }

            String sdkId = LogPacker.getStringOrDefault(log, "sdk_id", "");
            // A missing sdk_id gives an empty prefix, so sdk "a" with id "x" gives "a-x", and no
            // sdk gives "-x".
            String filterKey = sdkId + "-" + id;

            TrackingFilter fitler = trackers.get(filterKey);
            if (fitler == null) {
                fitler = new TrackingFilter(uniqueTags, uniqueFields);
                trackers.put(filterKey, fitler);
            }

            // The grouping key appends the type, then key@value for each allowList tag and each
            // denyList field. For example, sdk a, id x, type count and tag page=home, with page in
            // allowList, give "a-x-count-page@home". Logs sharing this key are merged.
            StringBuilder logKey = new StringBuilder(filterKey);
            logKey.append('-');
            logKey.append(type);

            if (tags != null && !tags.isEmpty() && fitler.allowList != null && !fitler.allowList.isEmpty()) {
                Iterator<String> iterator = fitler.allowList.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = LogPacker.getString(tags, key);
                    // A missing tag and a tag whose text is "null" therefore fall into the same
                    // group.
                    if (value == null) {//null值转换为字符串"null"
                        value = "null";
                    }
                    logKey.append('-');
                    logKey.append(key);
                    logKey.append('@');
                    logKey.append(value);
                }
            }

            if (fields != null && !fields.isEmpty() && fitler.denyList != null && !fitler.denyList.isEmpty()) {
                Iterator<String> iterator = fitler.denyList.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = LogPacker.getString(fields, key);
                    if (value == null) {
                        value = "null";
                    }
                    logKey.append('-');
                    logKey.append(key);
                    logKey.append('@');
                    logKey.append(value);
                }
            }

            String key = logKey.toString();

            JSONObject oriLog = aggregateLogMap.get(key);

            if (oriLog != null) {
                //说明已经存在相关配置的日志
                JSONObject merge = mergeRecords(oriLog, log, fitler.allowList, fitler.denyList);

                // When merging fails, the later log stays in the list as its own entry with its
                // aggregation flags stripped.
                if (merge == null) {
                    log.remove("is_aggregate");
                    log.remove("unique_tags");
                    log.remove("unique_fields");
                    continue;
                }

                aggregateLogMap.put(key, merge);
                // Only logs that joined a group are removed here; the group's record is re-added
                // after the loop.
                logIterator.remove();
            } else {
                // The first log of a group becomes the accumulating record. Its flags are stripped
                // so the output carries no aggregation markers.
                log.remove("is_aggregate");
                log.remove("unique_tags");
                log.remove("unique_fields");

                aggregateLogMap.put(key, log);
                logIterator.remove();
            }
        }

        trackers.clear();

        if (!aggregateLogMap.isEmpty()) {
            Iterator<JSONObject> aggregateLogIterator = aggregateLogMap.values().iterator();
            while (aggregateLogIterator.hasNext()) {
                JSONObject record = aggregateLogIterator.next();
                // A record whose timestamp is not an array gives 0 and is appended without
                // flattening and without c.
                int sampleCount = countSamples(record);
                if (sampleCount > 0) {
                    try {
                        flattenRepeatMap(record);
                        JSONObject obj = LogPacker.getJsonObject(record, "params");
                        if (obj != null && !obj.isEmpty()) {
                            // c comes from the count taken before flattening, because flattening
                            // can replace the timestamp array with a single value when all
                            // timestamps were equal.
                            obj.put("c" , sampleCount);
                            flattenRepeatMap(obj);
                            // Nested objects such as tags, fields and extra get their own repeat
                            // maps from mergeSubObject, so each one is flattened too.
                            for (Map.Entry<String, Object> entry : obj.entrySet()) {
                                String key = entry.getKey();
                                Object value = entry.getValue();
                                if (key == null || REPEAT_MAP_KEY.equals(key) || "c".equals(key)) continue;
                                if (value instanceof JSONObject) {
                                    flattenRepeatMap((JSONObject) value);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // A failure while flattening is logged, and the record is still appended,
                        // possibly only partly flattened.
                        ApfLog.logException(e);
                    }
                }
                logs.add(record);
            }
        }

        return logs;
    }

    /**
     * The sample count of a record is the length of its timestamp array; it is 0 for an empty
     * record or a timestamp that is not an array.
     */
    private static int countSamples(JSONObject record) {
        if (record == null || record.isEmpty()) {
            return 0;
        }
        Object timeStamps = record.get("timestamp");
        return timeStamps instanceof JSONArray ? ((JSONArray) timeStamps).size() : 0;
    }

    /**
     * Copies back over its key each repeat-map entry that is not REPEAT_MARKER, so a column whose
     * entries were all equal, e.g. [3,3], becomes 3, while [3,4] stays an array. The repeat map is
     * then removed in every case, even when it is not an object.
     */
    private static void flattenRepeatMap(JSONObject obj) {
        if (obj == null || !obj.containsKey(REPEAT_MAP_KEY)) {
            return;
        }

        Object value = obj.get(REPEAT_MAP_KEY);
        if (value instanceof JSONObject) {
            JSONObject repeatMap = (JSONObject) value;
            if (!repeatMap.isEmpty()) {
                for (Map.Entry<String, Object> entry : repeatMap.entrySet()) {
                    String k = entry.getKey();
                    Object v = entry.getValue();
                    if (k != null && v != null && !REPEAT_MARKER.equals(v.toString())) {
                        obj.put(k, v);
                    }
                }
            }
        }
        obj.remove(REPEAT_MAP_KEY);
    }

    /**
     * 合并两条日志
     *
     * @param oriRecord 原始记录
     * @param record    新加入聚合的记录
     */
    private static JSONObject mergeRecords(JSONObject oriRecord, JSONObject record,
                                           TreeSet<String> uniqueTags,
                                           TreeSet<String> uniqueFields) {
        try {
            JSONObject oriParams = LogPacker.getJsonObject(oriRecord, "params");
            JSONObject params = LogPacker.getJsonObject(record, "params");
            if (oriParams == null || oriParams.isEmpty() ||
                    params == null || params.isEmpty()) {
                //oriParams或params为空时返回null
                return null;
            }

            // sampleCount is the number of samples already in the group, read before the timestamp
            // merge grows that array. It is 1 when timestamp is not yet an array, meaning the
            // group holds one log. Every column in this merge is padded against this same count.
            JSONArray oriArray = LogPacker.getJsonArray(oriRecord, "timestamp");
            int sampleCount = oriArray != null ? oriArray.size() : 1;

            // Timestamp is merged at record level, so the record itself gains a repeat map that
            // aggregate flattens later.
            mergeField(oriRecord,"timestamp",record,sampleCount);

            // Keys present on either side are merged, so a key missing on one side is padded with
            // placeholders instead of being dropped.
            Set<String> keys = unionKeys(oriParams, params);
            if (keys == null || keys.isEmpty()) {
                return oriRecord;
            }

            for (String key : keys) {
                if (key == null) {
                    continue;
                }
                switch (key) {
                    case "id":
                    case "module":
                    case REPEAT_MAP_KEY:
                        // id / module / answer_repeat_map 不做合并
                        break;
                    // Inside fields and tags, the filter's unique keys are skipped because they
                    // are part of the grouping key and so are equal across the group.
                    case "fields":
                        mergeSubObject(oriParams, params, "fields", uniqueFields, sampleCount);
                        break;
                    case "tags":
                        mergeSubObject(oriParams, params, "tags", uniqueTags, sampleCount);
                        break;
                    case "extra":
                        // extra has no unique keys, so every extra entry becomes a column.
                        mergeSubObject(oriParams, params, "extra", null, sampleCount);
                        break;
                    default:
                        mergeField(oriParams, key, params, sampleCount);
                        break;
                }
            }
            // The merge happens in place: the returned object is the group's original record.
            return oriRecord;
        } catch (Throwable e) {
            ApfLog.logException(e);
        }
        // Null after an exception; aggregate then keeps the new log as its own entry.
        return null;
    }

    /**
     * Merges one nested object of params. The names are crossed: oriSub holds the incoming
     * record's object and curSub the group's. If either side lacks the object, the one present is
     * stored on the group's params without building columns. Otherwise each key of both, except
     * the repeat map and the unique keys, is merged into curSub.
     */
    private static void mergeSubObject(JSONObject oriParams,
                                       JSONObject params,
                                       String fieldName,
                                       TreeSet<String> uniqueKeys,
                                       int sampleCount) {
        JSONObject oriSub = LogPacker.getJsonObject(params, fieldName);
        JSONObject curSub = LogPacker.getJsonObject(oriParams, fieldName);
        if (curSub == null || oriSub == null) {
            oriSub = oriSub == null ? curSub : oriSub;
            if (oriSub != null) {
                oriParams.put(fieldName, oriSub);
            }
            return;
        }
        Set<String> subKeys = unionKeys(curSub, oriSub);
        if (subKeys == null || subKeys.isEmpty()) {
            return;
        }
        for (String key : subKeys) {
            if (key == null || REPEAT_MAP_KEY.equals(key)) continue;
            if (uniqueKeys != null && uniqueKeys.contains(key)) continue;
            mergeField(curSub, key, oriSub, sampleCount);
        }
    }

    /**
     * 将childJSON中key的值追加到parent中key对应的数组
     */
    private static void mergeField(JSONObject parent, String key, JSONObject childJSON, int sampleCount) {
        // Nothing is merged for an empty parent or child, or for a count of zero or less.
        if (parent == null || parent.isEmpty() || key == null ||
                childJSON == null || childJSON.isEmpty() || sampleCount <= 0) return;

        Object value = parent.get(key);
        // With more than one sample the parent value must already be a column. A scalar there
        // cannot be padded to the right length, so the key is left as it is.
        if (sampleCount > 1 && value != null && !(value instanceof JSONArray)) {
            return;
        }

        JSONObject tagsMap = getRepeatMap(parent);

        // With one sample the old scalar starts a new array; with more samples the existing column
        // is extended in place.
        JSONArray oriArray = sampleCount > 1 &&
                value != null ? (JSONArray) value : new JSONArray();
        parent.put(key, oriArray);

        // For example, value 3, child 4 and count 1 give [3,4].
        if (sampleCount == 1 && value != null) {
            value = normalizeValue(value);
            appendValue(oriArray, value, tagsMap, key);
        }

        Object childValue = childJSON.get(key);
        if (childValue != null) {
            childValue = normalizeValue(childValue);
        }

        Object sampleValue = pickSampleValue(oriArray, childValue);

        if (value == null) {
            //用占位值填充，避免数组长度不匹配
            //需要按照顺序补充到oriArray
            for (int i = 0; i < sampleCount; i++) {
                // With sampleCount 2 and child value 5 this yields [-1,-1,5], one entry per
                // sample.
                appendValue(oriArray, sampleValue, tagsMap, key);
            }
        }

        // The incoming sample always adds exactly one entry, either its value or a placeholder.
        if (childValue != null) {
            appendValue(oriArray, childValue, tagsMap, key);
        } else {
            //这里传入占位值
            appendValue(oriArray, sampleValue, tagsMap, key);
        }
    }

    /**
     * Numbers, strings and booleans are kept; any other value, such as a nested object or array,
     * is replaced by JsonUtils2.toJson of it.
     */
    private static Object normalizeValue(Object value) {
        if (value == null) {
            return null;
        }
        return value instanceof Number || value instanceof String || value instanceof Boolean ? value : JsonUtils2.toJson(value);
    }

    /**
     * Appends a value and updates the repeat map. The map keeps the first value seen for the key
     * while every later value has the same toString, and switches to REPEAT_MARKER for good on the
     * first difference. For example, 3 then "3" stays 3, and 3 then 4 becomes the marker. Null
     * values are dropped.
     */
    private static void appendValue(JSONArray array, Object value, JSONObject tagsMap, String key) {
        if (array == null || tagsMap == null) {
            return;
        }
        if (value == null) {
            return;
        }
        array.add(value);
        Object firstValue = tagsMap.get(key);
        tagsMap.put(key, firstValue == null ? value :
                (REPEAT_MARKER.equals(firstValue.toString()) || value.toString().equals(firstValue.toString()) ? firstValue : REPEAT_MARKER));
    }

    /**
     * Columns of the same object share this one map, which is created empty and attached on first
     * use.
     */
    private static JSONObject getRepeatMap(JSONObject owner) {
        if (owner == null) {
            return null;
        }
        JSONObject tagsMap = LogPacker.getJsonObject(owner, REPEAT_MAP_KEY);
        if (tagsMap == null) {
            tagsMap = new JSONObject();
            owner.put(REPEAT_MAP_KEY, tagsMap);
        }
        return tagsMap;
    }

    /**
     * The placeholder type follows the incoming value, else the column's first entry, else an
     * empty string is used. placeholderOf gives -1 for numbers and booleans and "" for anything
     * else.
     */
    private static Object pickSampleValue(JSONArray array, Object childValue) {
        if (childValue != null) {
            return placeholderOf(childValue);
        }
        if (array != null && !array.isEmpty()) {
            return placeholderOf(array.get(0));
        }
        return "";
    }

    private static Object placeholderOf(Object sampleValue) {
        if (sampleValue instanceof Number || sampleValue instanceof Boolean) {
            return -1;
        }
        return "";
    }

    /**
     * Null when either side is null. Otherwise a new set is returned, so callers can add keys such
     * as the repeat map to these objects while looping over it.
     */
    private static Set<String> unionKeys(JSONObject lhs, JSONObject rhs) {
        if (lhs == null || rhs == null) {
            return null;
        }
        Set<String> holder = new HashSet<>();
        Set<String> set = lhs.keySet();
        if (!set.isEmpty()) {
            holder.addAll(set);
        }

        set = rhs.keySet();
        if (!set.isEmpty()) {
            holder.addAll(set);
        }
        return holder;
    }
}
