/*
 * Merges buffered answer events that describe the same metric into one record per distinct key
 * before upload. aggregate walks the list and builds a key from sdk_id, the metric name, the type
 * and the values of the unique tags and fields. It moves the first event of each key out of the
 * list into a map, and mergeRecords folds each later event with that key into that first one,
 * turning differing params into array columns aligned with a growing timestamp array. addValue
 * notes in an answer_repeat_map whether a column ever changed, and flattenRepeatMap later
 * collapses unchanged columns back to single values. The merged records are appended to the end of
 * the same list, which is mutated in place and returned.
 */
package me.ele.wp.apfanswers.aggregate;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import me.ele.wp.apfanswers.report.AllowedKeys;
import me.ele.wp.apfanswers.report.AnswersLogger;

/**
 * answer数据本地聚合工具类
 */
public class AnswerAggregator {
    public static final String TAG = "NetLogUtilByFastJson";
    //不可重复值统一表示（只记录可重复值，标注不可重复的值）
    public final static String NOT_REPEAT_VALUE = "ANSWER-SDK-NOT-REPEAT";
    //重复值的记录key
    public final static String REPEAT_MAP_KEY = "answer_repeat_map";

    // ========================公开聚合方法区域========================

    /**
     * 公开聚合key-value聚合方法，入参：answerStatus
     */
    public static List<JSONObject> aggregate(List<JSONObject> answerStatusList) {
        // Null or empty input comes back as the same reference; otherwise the same list is also
        // returned, after being mutated.
        if (answerStatusList == null || answerStatusList.size() <= 0) {
            return answerStatusList;
        }

        //1.遍历answer事件，如果需要聚合，将key-value放入临时map中进行聚合
        String sdkId = null;
        String key = null;
        StringBuilder keySb = null;
        JSONObject value = null;
        boolean isAggregate;
        String type;
        boolean isTrace;
        boolean isAggregateType;
        TreeSet<String> uniqueTags;
        TreeSet<String> uniqueFields;
        // Maps each full aggregation key to the record that absorbs every later event with that
        // key; every record in it has already been removed from the list.
        Map<String , JSONObject> recordMap = new HashMap<>();
        JSONObject params = null;
        String metricName = null;
        JSONObject tags = null;
        JSONObject fields = null;
        //解析到数据筛选规则不同，抽出来单独提取进行缓存
        Map<String, AllowedKeys> allowedKeysMap = new HashMap<>();
        AllowedKeys allowedKeys = null;
        //遍历所有待配置表聚合数据（归类到map）
        for (Iterator<JSONObject> iterator = answerStatusList.iterator(); iterator.hasNext(); ) {
            JSONObject answerStatus = iterator.next();
            isAggregate = MapUtils2.getBoolean(answerStatus, "is_aggregate");
            // Entries that are not flagged for aggregation, or whose type is not trace, count or
            // timing, stay in the list untouched.
            if (answerStatus == null || !isAggregate) {
                continue;
            }
            type = MapUtils2.getString(answerStatus, "type");
            isTrace = "trace".equals(type);
            isAggregateType = "trace".equals(type) || "count".equals(type) || "timing".equals(type);
            if (!isAggregateType) {
                continue;
            }
            uniqueTags = MapUtils2.getSortedStringSet(answerStatus, "unique_tags");
            uniqueFields = MapUtils2.getSortedStringSet(answerStatus, "unique_fields");
            // At least one unique_tags entry is required; only a trace may instead rely on
            // unique_fields alone.
            if(uniqueTags == null || uniqueTags.isEmpty()){
                if(!isTrace || uniqueFields == null || uniqueFields.isEmpty()){
                    continue;
                }
            }
            params  = MapUtils2.getJsonObject(answerStatus, "params");
            // Trace events name their metric in params.metric_name, while count and timing events
            // use params.id.
            metricName = MapUtils2.getString(params, isTrace ? "metric_name" : "id");
            tags = MapUtils2.getJsonObject(params, "tags");
            fields = MapUtils2.getJsonObject(params, "fields");
            // Entries with no params, no metric name, or with tags and fields both missing or
            // empty stay in the list as they are.
            if(params == null || TextUtils.isEmpty(metricName) || ((tags == null || tags.isEmpty()) && (fields == null || fields.isEmpty()))){
                continue;
            }
            //key生成
            sdkId = MapUtils2.getStringOrDefault(answerStatus, "sdk_id", "");
            key = sdkId + "-" + metricName;
            // The AllowedKeys for a sdk_id-metric pair is built from the first qualifying entry
            // and cached, so later entries of the same pair use those sets even when their own
            // unique_tags or unique_fields differ.
            allowedKeys = allowedKeysMap.get(key);
            if (allowedKeys == null) {
                allowedKeys = new AllowedKeys(uniqueTags, uniqueFields);
                allowedKeysMap.put(key, allowedKeys);
            }

            // Example: sdk_id "s1", metric "load", type "count" and an allowed tag page=home give
            // "s1-load-count-page@home". A missing sdk_id leaves a leading "-", and a tag that
            // yields null is written as "null", so it shares a key with a literal "null" value.
            keySb = new StringBuilder(key);
            keySb.append("-");
            keySb.append(type);
            if (tags != null) {
                if (!tags.isEmpty() && allowedKeys.keys != null && !allowedKeys.keys.isEmpty()) {
                    for (String tagKey : allowedKeys.keys) {
                        String value1 = MapUtils2.getString(tags, tagKey);
                        if (value1 == null) {
                            value1 = "null";
                        }
                        keySb.append("-").append(tagKey).append("@").append(value1);
                    }
                }
            }
            if (fields != null) {
                if (!fields.isEmpty() && allowedKeys.extraKeys != null && !allowedKeys.extraKeys.isEmpty()) {
                    for (String fieldName : allowedKeys.extraKeys) {
                        String value1 = MapUtils2.getString(fields, fieldName);
                        if (value1 == null) {
                            value1 = "null";
                        }
                        keySb.append("-").append(fieldName).append("@").append(value1);
                    }
                }
            }
            key = keySb.toString();
            JSONObject recordVal = recordMap.get(key);
            // 已存在相同key的记录，进行合并
            if (recordVal != null) {
                // 合并已有记录与本次记录，合并时间戳信息
                JSONObject record = mergeRecords(
                        recordVal, answerStatus, allowedKeys.keys, allowedKeys.extraKeys);
                // When the merge fails, the incoming event stays in the list as a plain event with
                // its aggregation flags stripped, so it is reported on its own.
                if (record == null) {
                    //合并失败，保留原数据并清除聚合标记
                    answerStatus.remove("is_aggregate");
                    answerStatus.remove("unique_tags");
                    answerStatus.remove("unique_fields");
                } else {
                    // mergeRecords returns the stored record itself, mutated in place; the
                    // absorbed event then leaves the list.
                    recordMap.put(key , record);
                    iterator.remove();
                }
            } else {
                //首条记录，几个标记也进行消除一些体积
                answerStatus.remove("is_aggregate");
                answerStatus.remove("unique_tags");
                answerStatus.remove("unique_fields");
                // The first event of a key becomes the record that later events merge into, and it
                // moves from the list to the map.
                recordMap.put(key , answerStatus);
                iterator.remove();
            }
        }
        allowedKeysMap.clear();
        if(!recordMap.isEmpty()){
            int timestamplen;
            for(JSONObject record : recordMap.values()){
                // Only records whose timestamp is a JSONArray, which the first merge produces, get
                // the count and the flattening; the others are appended as they are.
                timestamplen = countTimestamps(record);
                if(timestamplen > 0){
                    try {
                        // mergeArrayField on the timestamp left an answer_repeat_map on the
                        // record's top level, so that one is collapsed first.
                        flattenRepeatMap(record);
                        params = MapUtils2.getJsonObject(record, "params");
                        // c carries the number of merged events, taken from the timestamp array
                        // length; three merged events give c=3.
                        if(params != null && !params.isEmpty()){
                            //增加计数
                            params.put("c" , timestamplen);
                            //展开params的repeat_map
                            flattenRepeatMap(params);
                            //遍历子对象,展开其中的repeat_map
                            for (Map.Entry<String,Object> entry : params.entrySet()) {
                                key = entry.getKey();
                                value = null;
                                Object oval = entry.getValue();
                                // Only nested objects such as tags, fields and extra carry their
                                // own answer_repeat_map, written by mergeSubObject, so c, the
                                // repeat map and scalar params are skipped.
                                if(key == null || REPEAT_MAP_KEY.equals(key) || "c".equals(key)){
                                    continue;
                                } else if(oval instanceof JSONObject){
                                    value = (JSONObject) oval;
                                } else {//其他类型的扁平字段暂时不处理
                                    continue;
                                }
                                flattenRepeatMap(value);
                            }
                        }
                    } catch (Throwable e) {
                        // A failure while flattening is logged, and the record is still appended,
                        // possibly only partly flattened.
                        AnswersLogger.logException(e);
                    }
                }
                // Merged records go to the end of the list, and because recordMap is a HashMap
                // their relative order does not follow the order of the events.
                answerStatusList.add(record);
            }
        }
        return answerStatusList;
    }



    // ========================聚合内部条件区域========================
    private static int countTimestamps(JSONObject record){
        // Returns the length of the timestamp array, or 0 when the record is null or empty or its
        // timestamp is missing or not an array.
        if(record == null || record.isEmpty()){
            return 0;
        }
        Object obj = record.get("timestamp");
        if(obj instanceof JSONArray){
            return ((JSONArray) obj).size();
        } else {
            return 0;
        }
    }
    // 展开repeat_map中标记可重复的key
    private static void flattenRepeatMap(JSONObject src){
        // Columns whose repeat entry still holds one value are replaced by that value: tags.page
        // ["home","home"] with repeat entry "home" becomes "home". Columns marked NOT_REPEAT_VALUE
        // keep their arrays. The repeat map is removed whenever it exists, even if it is not a
        // JSONObject.
        if(src == null || !src.containsKey(REPEAT_MAP_KEY)){
            return;
        }
        Object oval = src.get(REPEAT_MAP_KEY);
        if(oval instanceof JSONObject){
            JSONObject val = (JSONObject) oval;
            if(!val.isEmpty()){
                for (Map.Entry<String,Object> entry : val.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if(key == null || value == null || NOT_REPEAT_VALUE.equals(value.toString())){
                        continue;
                    }
                    //顶级key相同，子类key不同，直接覆盖吧
                    src.put(key, value);
                }
            }
        }
        src.remove(REPEAT_MAP_KEY);
    }
    //两条记录的聚合入口
    private static JSONObject mergeRecords(JSONObject record, JSONObject lastRecord, TreeSet<String> extendKeys, TreeSet<String> extraKeys) {
        // record is the stored aggregate and lastRecord is the incoming event; lastParams belongs
        // to record and params to lastRecord. A null result, caused by missing or empty params on
        // either side or by any exception, makes aggregate leave the incoming event in the list.
        try {
        // 合并时间戳信息
            JSONObject lastParams = MapUtils2.getJsonObject(record, "params");
            JSONObject params = MapUtils2.getJsonObject(lastRecord, "params");
            if (lastParams == null || lastParams.isEmpty()
                    || params == null || params.isEmpty()) {
                return null;
            }
            JSONArray arrayAsTimestamp = MapUtils2.getJsonArray(record, "timestamp");
            // filledNum is how many events the stored record already holds: the length of the
            // timestamp array, or 1 while timestamp is still a single value. Every column merged
            // in this call is padded to that length before the new value is appended.
            int filledNum = 1;
            if (arrayAsTimestamp != null){
                filledNum = arrayAsTimestamp.size();
            }
            mergeArrayField(record, "timestamp", lastRecord, filledNum);

            Set<String> tempKeys = keyUnion(lastParams, params);
            if(tempKeys != null && !tempKeys.isEmpty()){
                for(String key : tempKeys){
                    if(key == null){
                        continue;
                    }
                    // id and module are never turned into arrays. tags, fields and extra are
                    // merged key by key, with the tag and field names that form the aggregation
                    // key excluded, because their values are equal across merged events and so
                    // stay single. Every other param becomes an array column.
                    switch (key){
                        case "id":
                        case "module":
                        case REPEAT_MAP_KEY://已经进行过repeat处理
                            continue;
                        // 特殊的key跳过，使用专有方法合并
                        case "tags"://extend tag内的key，尝试拉平
                            mergeSubObject(lastParams, params, "tags", extendKeys, filledNum);
                            break;
                        case "fields"://fields内的key，尝试拉平
                            mergeSubObject(lastParams, params, "fields", extraKeys, filledNum);
                            break;
                        case "extra"://extras内的key，尝试拉平
                            mergeSubObject(lastParams, params, "extra", null, filledNum);
                            break;
                        default:
                            mergeArrayField(lastParams, key, params, filledNum);
                            break;
                    }
                }
            }
            return record;
        } catch (Throwable e) {
            AnswersLogger.logException(e);
            return null;
        }
    }

    private static void mergeSubObject(JSONObject lastParams, JSONObject src, String key, TreeSet<String> excludeKeys, int filledNum){
        JSONObject present = MapUtils2.getJsonObject(src, key);
        JSONObject last = MapUtils2.getJsonObject(lastParams, key);
        // If one side lacks the sub-object, the stored params take the incoming one when it is
        // present and otherwise keep their own, with no arrays or padding.
        if(last == null || present == null){
            if(present == null){
                present = last;
            }
            if(present != null){
                lastParams.put(key, present);
            }
            return;
        }
        Set<String> tempKeys = keyUnion(last, present);
        if(tempKeys == null || tempKeys.isEmpty()){
            return;
        }
        for(String tkey : tempKeys){
            //跳过排除key及repeat的value
            if(tkey == null || REPEAT_MAP_KEY.equals(tkey) || (excludeKeys != null && excludeKeys.contains(tkey))){
                continue;
            }
            // Each remaining key becomes an array column inside the stored sub-object, whose own
            // answer_repeat_map aggregate flattens later.
            mergeArrayField(last, tkey, present, filledNum);
        }
    }

    /**
     * Appends src[key] to the array column lastParams[key], keeping its length equal to the number
     * of merged events. With filledNum 1, an existing scalar is wrapped, so 200 followed by 300
     * gives [200,300]. A key seen for the first time is padded, so filledNum 2 and an incoming 5
     * give [-1,-1,5]. A key missing from src adds a placeholder instead.
     */
    private static void mergeArrayField(JSONObject lastParams, String key, JSONObject src, int filledNum){
        if(lastParams == null || lastParams.isEmpty()
            || key == null ||  src == null || src.isEmpty() || filledNum <= 0){
            return;
        }
        // 之前存在数据，但不是array 等于数据结构异常，拒绝再合并，会导致原始数据不可用
        Object record = lastParams.get(key);
        // Once filledNum is above 1, the stored value must already be an array; a scalar there is
        // left as is and this key is not merged.
        if(filledNum > 1 && record != null && !(record instanceof JSONArray)){
            return;
        }
        // 遍历该val 与 本次 该key的val，value类型为基本类型 或String时，直接记值（number/string/boolean），
        // 累积时间戳数值
        JSONObject repeatRecorder = getRepeatMap(lastParams);
        JSONArray array;
        //不需要填充0的说明要么是第一次加进来，要么不能超过基础长度
        if(filledNum > 1 && record != null){
            array = (JSONArray) record;
        } else {
            array = new JSONArray();
            lastParams.put(key , array);
        }

        //先也加进去，不然后续无法抽出重复类型
        if(filledNum == 1 && record != null){
            record = normalizeValue(record);
            addValue(array, record, repeatRecorder, key);
        }
        Object dropVal = src.get(key);
        if(dropVal != null){
            dropVal = normalizeValue(dropVal);
        }
        // The placeholder type follows the incoming value, or the column's first element when the
        // incoming value is missing: -1 for numbers and booleans, "" otherwise.
        Object moldVal = resolveValue(array, dropVal);
        //之前没有该key的值，用占位值补齐前面的数据
        if(record == null){
            for(int i = 0 ; i < filledNum ;i++){
                addValue(array, moldVal, repeatRecorder, key);
            }
        }
        //增加正常值
        if(dropVal != null){
            addValue(array, dropVal, repeatRecorder, key);
        } else{
            addValue(array, moldVal, repeatRecorder, key);
        }
    }

    /**
     * Numbers, strings and booleans are stored as they are; any other value is passed through
     * JsonUtils2.toJson before storage.
     */
    private static Object normalizeValue(Object value){
        if(value == null){
            return null;
        }
        if (value instanceof Number
                || value instanceof String
                || value instanceof Boolean) {
            return value;
        } else {
            return JsonUtils2.toJson(value);
        }
    }

    /**
     * Null values are never added. The repeat map keeps the first value of each key and switches
     * permanently to NOT_REPEAT_VALUE at the first value whose toString differs. Because the
     * comparison uses toString, 1 and "1" count as the same value.
     */
    private static void addValue(JSONArray array, Object value, JSONObject repeatRecorder, String key){
        if(array == null || repeatRecorder == null || value == null){
            return;
        }
        // 添加到array中
        array.add(value);
        // 记录该key的值是否重复
        Object existVal = repeatRecorder.get(key);
        if (existVal == null) {
            //初始值记录一下
            repeatRecorder.put(key, value);
        } else {
            if(!NOT_REPEAT_VALUE.equals(existVal.toString())){
                if(value.toString().equals(existVal.toString())){
                } else{
                    repeatRecorder.put(key, NOT_REPEAT_VALUE);
                }
            }
        }
    }

    /**
     * Returns the answer_repeat_map of src, creating and attaching an empty one when it is absent,
     * so addValue always writes into the object being merged.
     */
    private static JSONObject getRepeatMap(JSONObject src){
        if(src == null){
            return null;
        }
        JSONObject repeatRecorder = MapUtils2.getJsonObject(src, REPEAT_MAP_KEY);
        if(repeatRecorder == null){
            repeatRecorder = new JSONObject();
            src.put(REPEAT_MAP_KEY , repeatRecorder);
        }
        return repeatRecorder;
    }

    //占位符合并
    private static Object resolveValue(JSONArray array, Object value){
        if(value != null){
            return placeholderValue(value);
        }
        if(array != null && !array.isEmpty()){
            return placeholderValue(array.get(0));
        }
        return "";
    }
    //根据value的数据猜一个合理的占位符
    private static Object placeholderValue(Object value){
        if (value instanceof Number || value instanceof Boolean) {
            return -1;
        }else{
            return "";
        }
    }

    //key并集，用于遍历所有key
    private static Set<String> keyUnion(JSONObject x, JSONObject y){
        // Returns null when either object is null, which callers treat as nothing to merge;
        // otherwise returns a new set holding the keys of both.
        if(x == null || y == null){
            return null;
        }
        Set<String> keySet = new HashSet<>();
        Set<String> set = x.keySet();
        if(!set.isEmpty()){
            keySet.addAll(set);
        }
        set = y.keySet();
        if(!set.isEmpty()){
            keySet.addAll(set);
        }
        return keySet;
    }
}
