/*
 * Turns a raw buffer of comma-separated JSON log records into an upload payload, and includes the
 * null-tolerant JSON getters and setters the rest of the code relies on. flushLogs and flushCache
 * run the same pipeline: parseLogs parses and optionally aggregates the records, keeps ordinary
 * logs as bytes keyed by log id and merges network logs by request id. splitByQuota then either
 * adds the network logs to that byte map or sets them aside as single events. The result goes to
 * LogDispatcher either as a header-prefixed record or as characters, and reportEntries sends the
 * set-aside events. All state is local to each call; the only static field is the runtime
 * redirection hook checked at the top of every method.
 */
package me.ele.wp.apfanswers.aggregate;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.util.TypeUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import me.ele.wp.apfanswers.report.AnswersLogger;
import me.ele.wp.apfanswers.report.LogDispatcher;
import me.ele.wp.apfanswers.report.MethodMainData;
import me.ele.wp.apfanswers.report.SdkConfig;
import me.ele.wp.apfanswers.demote.DemoteConfigCache;
import me.ele.wp.apfanswers.response.DemoteConfig;

public class MapUtils2 {
    /**
     * Every method first asks AndroidInstantRuntime whether a replacement is registered under its
     * string id. If one is, the call is forwarded with the arguments boxed into an Object array,
     * and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Returns the nested object under key, or null when the container is null, the key is empty or
     * absent, or the conversion throws; failures are logged, not thrown.
     */
    public static JSONObject getJsonObject(JSONObject jsonObject, String key) {
        JSONObject jsonObject2 = null;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76264")) {
            return (JSONObject) change.ipc$dispatch("76264", new Object[]{jsonObject, key});
        }
        if (jsonObject != null && !TextUtils.isEmpty(key) && jsonObject.containsKey(key)) {
            try {
                jsonObject2 = jsonObject.getJSONObject(key);
            } catch (Throwable th) {
                AnswersLogger.logError(th.toString());
            }
        }
        return jsonObject2;
    }

    /**
     * Unlike getJsonObject, this reads the raw value and never converts it, so a value that is not
     * already a JSONArray yields null.
     */
    public static JSONArray getJsonArray(JSONObject jsonObject, String key) {
        JSONArray jSONArray = null;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76260")) {
            return (JSONArray) change.ipc$dispatch("76260", new Object[]{jsonObject, key});
        }
        if (jsonObject != null && !TextUtils.isEmpty(key) && jsonObject.containsKey(key)) {
            try {
                Object obj = jsonObject.get(key);
                if (obj instanceof JSONArray) {
                    jSONArray = (JSONArray) obj;
                }
            } catch (Throwable th) {
                AnswersLogger.logError(th.toString());
            }
        }
        return jSONArray;
    }

    /**
     * The TreeSet both sorts the strings and drops duplicates, so ["b","a","b"] becomes {a, b}. An
     * empty or missing array gives null rather than an empty set.
     */
    public static TreeSet<String> getSortedStringSet(JSONObject jsonObject, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76266")) {
            return (TreeSet) change.ipc$dispatch("76266", new Object[]{jsonObject, key});
        }
        if (jsonObject != null && !TextUtils.isEmpty(key) && jsonObject.containsKey(key)) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                if (jsonArray != null && !jsonArray.isEmpty()) {
                    return new TreeSet(jsonArray.toJavaList(String.class));
                }
            } catch (Throwable th) {
                AnswersLogger.logError(th.toString());
            }
        }
        return null;
    }

    /**
     * Null for a missing key; any conversion failure is logged with its stack and also gives null.
     */
    public static String getString(JSONObject jsonObject, String key) {
        String str = null;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76399")) {
            return (String) change.ipc$dispatch("76399", new Object[]{jsonObject, key});
        }
        if (jsonObject != null && !TextUtils.isEmpty(key) && jsonObject.containsKey(key)) {
            try {
                str = jsonObject.getString(key);
            } catch (Throwable th) {
                AnswersLogger.logException(th);
            }
        }
        return str;
    }

    /**
     * Falls back to defaultData when the key is absent, when the stored value is JSON null, or
     * when reading throws. reportEntries relies on this to pass "" instead of null.
     */
    public static String getStringOrDefault(JSONObject jsonObject, String key, String defaultData) {
        String data = defaultData;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76409")) {
            return (String) change.ipc$dispatch("76409", new Object[]{jsonObject, key, defaultData});
        }
        if (jsonObject != null && !TextUtils.isEmpty(key) && jsonObject.containsKey(key)) {
            try {
                data = jsonObject.getString(key);
            } catch (Throwable th) {
                AnswersLogger.logException(th);
            }
            if (data != null) {
                return data;
            }
        }
        return defaultData;
    }

    /**
     * The getter returns a boxed Boolean; a null value fails when unboxed, the failure is logged,
     * and the result stays false.
     */
    public static boolean getBoolean(JSONObject jsonObject, String key) {
        boolean isTrue = false;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76246")) {
            return ((Boolean) change.ipc$dispatch("76246", new Object[]{jsonObject, key})).booleanValue();
        }
        if (jsonObject != null && !TextUtils.isEmpty(key) && jsonObject.containsKey(key)) {
            try {
                isTrue = jsonObject.getBoolean(key);
            } catch (Throwable th) {
                AnswersLogger.logException(th);
            }
        }
        return isTrue;
    }

    /**
     * The same rule as getBoolean: a missing key, a null value or an unconvertible value all end
     * as 0. parseLogs therefore treats a log without a timestamp as written at epoch zero.
     */
    public static long getLong(JSONObject jsonObject, String key) {
        long l = 0;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76375")) {
            return ((Long) change.ipc$dispatch("76375", new Object[]{jsonObject, key})).longValue();
        }
        if (jsonObject != null && !TextUtils.isEmpty(key) && jsonObject.containsKey(key)) {
            try {
                l = jsonObject.getLong(key);
            } catch (Throwable th) {
                AnswersLogger.logException(th);
            }
        }
        return l;
    }

    /**
     * getIntValue maps a null value to 0, so the result cannot tell a stored 0 from a missing key.
     */
    public static int getInt(JSONObject jsonObject, String key) {
        int i = 0;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76251")) {
            return ((Integer) change.ipc$dispatch("76251", new Object[]{jsonObject, key})).intValue();
        }
        if (jsonObject != null && !TextUtils.isEmpty(key) && jsonObject.containsKey(key)) {
            try {
                i = jsonObject.getIntValue(key);
            } catch (Throwable th) {
                AnswersLogger.logException(th);
            }
        }
        return i;
    }

    /**
     * Used for log ids, where -1 marks an invalid record. castToInt returning null (for a JSON
     * null) keeps the default, and a non-numeric string throws, is logged, and also keeps the
     * default.
     */
    private static int getIntOrDefault(JSONObject jsonObject, String key, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76254")) {
            return ((Integer) change.ipc$dispatch("76254", new Object[]{jsonObject, key, Integer.valueOf(defaultValue)})).intValue();
        }
        int defaultValue2 = defaultValue;
        if (jsonObject != null && !TextUtils.isEmpty(key) && jsonObject.containsKey(key)) {
            try {
                Integer internalValue = TypeUtils.castToInt(jsonObject.get(key));
                if (internalValue != null) {
                    defaultValue2 = internalValue.intValue();
                }
            } catch (Throwable th) {
                AnswersLogger.logException(th);
            }
        }
        return defaultValue2;
    }

    private static boolean hasKey(JSONObject jsonObject, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76416")) {
            return ((Boolean) change.ipc$dispatch("76416", new Object[]{jsonObject, key})).booleanValue();
        }
        return (jsonObject == null || TextUtils.isEmpty(key) || !jsonObject.containsKey(key)) ? false : true;
    }

    /**
     * Integer division truncates the elapsed milliseconds to whole seconds before the comparison.
     * A timestamp 3,999 ms old with a 3 s limit gives 3 > 3, which is false. At 4,000 ms it gives
     * 4 > 3, which is true.
     */
    private static boolean isExpired(long timeStamp, int expiredSecond) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76432")) {
            return ((Boolean) change.ipc$dispatch("76432", new Object[]{Long.valueOf(timeStamp), Integer.valueOf(expiredSecond)})).booleanValue();
        }
        return (System.currentTimeMillis() - timeStamp) / 1000 > ((long) expiredSecond);
    }

    /**
     * The caller owns the header values. The result is 20 header bytes followed by the non-null
     * bodies in iteration order, so bodies of 30 and 40 bytes produce 90 bytes. Returns null when
     * there are no bodies or no header.
     */
    private static byte[] packWithHeader(Collection<byte[]> objects, MethodMainData mmapHeader) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76381")) {
            return (byte[]) change.ipc$dispatch("76381", new Object[]{objects, mmapHeader});
        }
        if (objects == null || objects.size() == 0 || mmapHeader == null) {
            return null;
        }
        ByteArrayOutputStream outputStream2 = null;
        try {
            outputStream2 = new ByteArrayOutputStream();
            DataOutputStream outputStream3 = new DataOutputStream(outputStream2);
            // five header ints come first, then the log bodies
            outputStream3.writeInt(mmapHeader.getUsedSize());
            outputStream3.writeInt(mmapHeader.getUploadingMinLogId());
            outputStream3.writeInt(mmapHeader.getUploadingSize());
            outputStream3.writeInt(mmapHeader.getMinLogId());
            outputStream3.writeInt(mmapHeader.getCurrentLogId());
            for (byte[] bytes : objects) {
                if (bytes != null) {
                    outputStream3.write(bytes);
                }
            }
            // flush pushes any bytes still held by the DataOutputStream into the byte array before
            // it is copied out.
            outputStream3.flush();
            return outputStream2.toByteArray();
        } catch (IOException e) {
            // The IOException is wrapped in a new one, so callers see the original as its cause.
            throw new IOException(e);
        } finally {
            FileUtils2.closeOutputStream(outputStream2);
        }
    }

    /**
     * Joins the byte arrays with no separator or header; null entries are skipped. With a
     * TreeMap's values the order is ascending log id.
     */
    public static byte[] concatBytes(Collection<byte[]> objects) throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76389")) {
            return (byte[]) change.ipc$dispatch("76389", new Object[]{objects});
        }
        if (objects == null || objects.size() == 0) {
            return null;
        }
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            DataOutputStream outputStream2 = new DataOutputStream(outputStream);
            for (byte[] bytes : objects) {
                if (bytes != null) {
                    outputStream2.write(bytes);
                }
            }
            outputStream2.flush();
            return outputStream.toByteArray();
        } catch (Throwable th) {
            // Any failure is rethrown wrapped in a plain Throwable. This is why the method
            // declares Throwable and why flushCache catches Throwable.
            throw new Throwable(th);
        } finally {
            FileUtils2.closeOutputStream(outputStream);
        }
    }

    /**
     * When both objects exist, every entry of origin is written into other, so origin's value wins
     * on a shared key. The method changes and returns other itself, not a copy.
     */
    private static JSONObject mergeJson(JSONObject origin, JSONObject other) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76461")) {
            return (JSONObject) change.ipc$dispatch("76461", new Object[]{origin, other});
        }
        if (origin == null) {
            return other;
        }
        if (other == null) {
            return origin;
        }
        Set<Map.Entry<String, Object>> otherSet = origin.entrySet();
        if (otherSet != null && otherSet.size() > 0) {
            for (Map.Entry<String, Object> extraEntry : otherSet) {
                other.put((String) extraEntry.getKey(), extraEntry.getValue());
            }
        }
        return other;
    }

    private static void removeKey(JSONObject origin, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76528")) {
            change.ipc$dispatch("76528", new Object[]{origin, key});
            return;
        }
        if (origin != null && !TextUtils.isEmpty(key) && origin.containsKey(key)) {
            origin.remove(key);
        }
    }

    /**
     * Empty objects are not stored, so a merge that produced nothing leaves the existing params
     * entry untouched.
     */
    private static void putJsonObject(JSONObject origin, String key, JSONObject value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76514")) {
            change.ipc$dispatch("76514", new Object[]{origin, key, value});
            return;
        }
        if (origin != null && !TextUtils.isEmpty(key) && value != null && value.size() > 0) {
            origin.put(key, (Object) value);
        }
    }

    /**
     * Each serialized record ends in a comma so records can be concatenated and later wrapped in
     * brackets. An empty or null input gives "", not ",".
     */
    private static String appendComma(String data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76236")) {
            return (String) change.ipc$dispatch("76236", new Object[]{data});
        }
        if (!TextUtils.isEmpty(data)) {
            return data + ",";
        }
        return "";
    }

    /**
     * Unlike flushLogs, the joined bytes carry no header; they are converted to a character array
     * and queued together with the two log ids.
     */
    public static void flushCache(byte[] bytes, int notifiedLogId, int uploadingLogId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76474")) {
            change.ipc$dispatch("76474", new Object[]{bytes, Integer.valueOf(notifiedLogId), Integer.valueOf(uploadingLogId)});
            return;
        }
        try {
            TreeMap<Integer, byte[]> byteMap = new TreeMap();
            TreeMap<String, JSONObject> networkMap = new TreeMap();
            TreeMap<Integer, JSONObject> eventMap = new TreeMap();
            // parseLogs must run first: it fills byteMap and networkMap and returns the byte count
            // that splitByQuota builds on. splitByQuota then empties networkMap into byteMap or
            // eventMap.
            int bodySize = splitByQuota(byteMap, networkMap, eventMap, parseLogs(bytes, byteMap, networkMap));
            if (byteMap.size() > 0 && bodySize > 0) {
                byte[] finalBytes = concatBytes(byteMap.values());
                if (finalBytes != null && finalBytes.length > 0) {
                    char[] chars = ByteConverter.utf8BytesToNullTerminatedChars(finalBytes);
                    if (chars != null && chars.length > 0) {
                        LogDispatcher.enqueueChars(chars, notifiedLogId, uploadingLogId);
                    }
                }
                // Events are reported even when no bytes were queued, because splitByQuota may
                // have moved every network log into eventMap.
                byteMap.clear();
            }
            reportEntries(eventMap);
        } catch (Throwable th) {
            AnswersLogger.logException(th);
            // On any failure the two ids are passed back with false, presumably so the dispatcher
            // can treat this flush as not delivered.
            LogDispatcher.dispatchFlags(notifiedLogId, uploadingLogId, false);
        }
    }

    /**
     * mmapHeader must be non-null whenever bodies are produced, since its fields are read to build
     * the new header.
     */
    public static void flushLogs(MethodMainData mmapHeader, byte[] bytes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76463")) {
            change.ipc$dispatch("76463", new Object[]{mmapHeader, bytes});
            return;
        }
        try {
            TreeMap<Integer, byte[]> byteMap = new TreeMap();
            TreeMap<String, JSONObject> networkMap = new TreeMap();
            TreeMap<Integer, JSONObject> eventMap = new TreeMap();
            int bodySize = splitByQuota(byteMap, networkMap, eventMap, parseLogs(bytes, byteMap, networkMap));
            if (byteMap.size() > 0 && bodySize > 0) {
                // The used-size slot is replaced with bodySize, the byte count of the bodies
                // written after the header. The four id fields are copied unchanged from the
                // incoming header.
                MethodMainData finalHeader = new MethodMainData(bodySize, mmapHeader.getUploadingMinLogId(), mmapHeader.getUploadingSize(), mmapHeader.getMinLogId(), mmapHeader.getCurrentLogId());
                byte[] finalBytes = packWithHeader(byteMap.values(), finalHeader);
                if (finalBytes != null && finalBytes.length > 0) {
                    LogDispatcher.writeRecord(finalHeader, finalBytes);
                }
                byteMap.clear();
            }
            reportEntries(eventMap);
        } catch (Exception e) {
            AnswersLogger.logException(e);
        }
    }

    /**
     * Returns the total byte length of the records placed in byteMap; network logs are only
     * collected in networkMap here and are not counted. A null or empty buffer, or a null map,
     * gives 0 and leaves the maps untouched.
     */
    private static int parseLogs(byte[] content, TreeMap<Integer, byte[]> byteMap, TreeMap<String, JSONObject> networkMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76448")) {
            return ((Integer) change.ipc$dispatch("76448", new Object[]{content, byteMap, networkMap})).intValue();
        }
        if (content == null || content.length <= 0 || byteMap == null || networkMap == null) {
            return 0;
        }
        int timeout = getNetAppendInterval2();
        List<JSONObject> missionLogs = parseLogBytes(content);
        DemoteConfig.ConfigDTO.CommonDTO config = PayloadUtils.getCommonConfig();
        // Aggregation runs by default when no common config exists; otherwise it runs only when
        // the aggregate flag equals 1.
        if (config == null || 1 == config.getAggregate()) {
            missionLogs = AnswerAggregator.aggregate(missionLogs);
        }
        int bodySize = 0;
        if (missionLogs != null && missionLogs.size() > 0) {
            for (JSONObject missionLog : missionLogs) {
                boolean isExpired;
                int oLogId = getIntOrDefault(missionLog, "log_id", -1);
                String oType = getString(missionLog, "type");
                // Records with no log_id (-1) or no type are dropped without any trace.
                if (!(missionLog == null || oLogId == -1 || TextUtils.isEmpty(oType))) {
                    JSONObject oParams = getJsonObject(missionLog, "params");
                    String oRequestId = getString(oParams, "request_id");
                    // A network-typed log without a request_id cannot be matched, so it is kept as
                    // an ordinary record. Because byteMap is keyed by log id, a later record with
                    // the same id replaces an earlier one.
                    if (!isNetworkType(oType) || TextUtils.isEmpty(oRequestId)) {
                        byte[] oBytes = appendComma(missionLog.toString()).getBytes();
                        byteMap.put(Integer.valueOf(oLogId), oBytes);
                        bodySize += oBytes.length;
                    } else {
                        // network logs sharing a request id are merged into one entry
                        JSONObject oTags = getJsonObject(oParams, "tags");
                        JSONObject oExtra = getJsonObject(oParams, "extra");
                        JSONObject eLog = (JSONObject) networkMap.get(oRequestId);
                        // The first log seen for a request id is stored as is. It counts as
                        // already merged if it is older than the interval from
                        // getNetAppendInterval2 (default 3 s), so a lone but stale network log is
                        // still emitted by splitByQuota.
                        if (eLog == null) {
                            isExpired = isExpired(getLong(missionLog, "timestamp"), timeout);
                            missionLog.put("isMerged", Boolean.valueOf(isExpired));
                            networkMap.put(oRequestId, missionLog);
                        } else {
                            JSONObject eParams = getJsonObject(eLog, "params");
                            JSONObject eTags = getJsonObject(eParams, "tags");
                            JSONObject eExtra = getJsonObject(eParams, "extra");
                            // A later "network" log takes over the slot. The stored log's tags and
                            // extra overwrite its own on shared keys, it inherits the stored
                            // status if there is one, and it is flagged as merged.
                            if ("network".equals(oType)) {
                                JSONObject finalTags = mergeJson(eTags, oTags);
                                JSONObject finalExtra = mergeJson(eExtra, oExtra);
                                putJsonObject(oParams, "tags", finalTags);
                                putJsonObject(oParams, "extra", finalExtra);
                                missionLog.put("isMerged", Boolean.valueOf(true));
                                if (hasKey(eParams, "status")) {
                                    oParams.put("status", Integer.valueOf(getInt(eParams, "status")));
                                }
                                networkMap.put(oRequestId, missionLog);
                            } else if ("network_business".equals(oType)) {
                                JSONObject gTags = mergeJson(oTags, eTags);
                                JSONObject gExtra = mergeJson(oExtra, eExtra);
                                putJsonObject(eParams, "tags", gTags);
                                putJsonObject(eParams, "extra", gExtra);
                                eLog.put("isMerged", Boolean.valueOf(true));
                                if (hasKey(oParams, "status")) {
                                    eParams.put("status", Integer.valueOf(getInt(oParams, "status")));
                                }
                                networkMap.put(oRequestId, eLog);
                            }
                        }
                    }
                }
            }
            // The parsed list is cleared, but only after every record has been copied into a map.
            missionLogs.clear();
        }
        return bodySize;
    }

    /**
     * Sends each remaining entry as an event in ascending log-id order. Missing sdk_id,
     * sdk_version or type become "", params that cannot be read become null, and the map is
     * emptied afterwards.
     */
    private static void reportEntries(TreeMap<Integer, JSONObject> eventMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76518")) {
            change.ipc$dispatch("76518", new Object[]{eventMap});
            return;
        }
        if (eventMap != null && eventMap.size() > 0) {
            for (Map.Entry<Integer, JSONObject> entry : eventMap.entrySet()) {
                JSONObject eJson = (JSONObject) entry.getValue();
                LogDispatcher.enqueueEvent(getStringOrDefault(eJson, "sdk_id", ""), getStringOrDefault(eJson, "sdk_version", ""), getStringOrDefault(eJson, "type", ""), getHashMap(eJson, "params"));
            }
            eventMap.clear();
        }
    }

    private static HashMap<String, Object> getHashMap(JSONObject jsonObject, String key) {
        HashMap<String, Object> data = null;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76241")) {
            return (HashMap) change.ipc$dispatch("76241", new Object[]{jsonObject, key});
        }
        if (jsonObject != null) {
            try {
                if (!TextUtils.isEmpty(key) && jsonObject.containsKey(key)) {
                    JSONObject next = jsonObject.getJSONObject(key);
                    if (next != null) {
                        // The params object is serialized and parsed again into a HashMap of plain
                        // values, so the result is independent of the JSON object.
                        data = (HashMap) JsonUtils2.fromJsonType(next.toString(), new TypeReference<HashMap<String, Object>>() {
                        }.getType());
                    }
                }
            } catch (Exception e) {
                AnswersLogger.logException(e);
            }
        }
        return data;
    }

    // Unmerged network logs go into the byte buffer when they exceed two thirds of the buffer size,
    // otherwise they are reported as single events.
    private static int splitByQuota(TreeMap<Integer, byte[]> byteMap, TreeMap<String, JSONObject> networkMap, TreeMap<Integer, JSONObject> eventMap, int bSize) {
        // The caller's bSize is the running byte total; the return value is that total plus the
        // bytes of every network record added to byteMap here.
        int normalNetworkSize = 0;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76482")) {
            return ((Integer) change.ipc$dispatch("76482", new Object[]{byteMap, networkMap, eventMap, Integer.valueOf(bSize)})).intValue();
        }
        int bodySize = bSize;
        if (networkMap.size() > 0) {
            TreeMap<Integer, byte[]> normalNetworkLogMap = new TreeMap();
            TreeMap<Integer, JSONObject> normalNetworkEventMap = new TreeMap();
            TreeMap<Integer, JSONObject> nEventMap = new TreeMap();
            int otherEventSize = 0;
            for (Map.Entry<String, JSONObject> entry : networkMap.entrySet()) {
                JSONObject previewNetworkLog = (JSONObject) entry.getValue();
                if (previewNetworkLog != null) {
                    String type = getString(previewNetworkLog, "type");
                    int missionId = getInt(previewNetworkLog, "log_id");
                    // A merged entry is written to byteMap only when its type is "network". A
                    // merged entry whose type is "network_business" is not carried into any output
                    // map.
                    if (getBoolean(previewNetworkLog, "isMerged")) {
                        if ("network".equals(type)) {
                            removeKey(previewNetworkLog, "isMerged");
                            byte[] gBytes = appendComma(previewNetworkLog.toString()).getBytes();
                            byteMap.put(Integer.valueOf(missionId), gBytes);
                            bodySize += gBytes.length;
                        }
                    } else {
                        // Unmerged entries are serialized first so their sizes count toward the
                        // quota. "network" entries are held both as bytes and as JSON so either
                        // outcome below can use them.
                        byte[] finalBytes = appendComma(previewNetworkLog.toString()).getBytes();
                        if ("network".equals(type)) {
                            normalNetworkSize += finalBytes.length;
                            normalNetworkEventMap.put(Integer.valueOf(missionId), previewNetworkLog);
                            normalNetworkLogMap.put(Integer.valueOf(missionId), finalBytes);
                        } else {
                            otherEventSize += finalBytes.length;
                            nEventMap.put(Integer.valueOf(missionId), previewNetworkLog);
                        }
                    }
                }
            }
            // networkMap is emptied here, so every network log leaves this method as bytes, as an
            // event, or not at all.
            networkMap.clear();
            // The long arithmetic keeps the multiplication from overflowing an int. With a
            // 300,000-byte buffer the threshold is 200,000. In the buffered branch only the
            // unmerged "network" bytes are added; the unmerged non-network entries in nEventMap go
            // to neither output.
            if (((long) (normalNetworkSize + otherEventSize)) > (((long) SdkConfig.getMaxBufferSize()) * 2) / 3) {
                byteMap.putAll(normalNetworkLogMap);
                bodySize += normalNetworkSize;
                int logCount = normalNetworkLogMap.size();
            } else {
                eventMap.putAll(normalNetworkEventMap);
                eventMap.putAll(nEventMap);
            }
            normalNetworkEventMap.clear();
            nEventMap.clear();
        }
        return bodySize;
    }

    /**
     * Returns the isNetAppend value from the cached common config, or 1 when the config or its
     * common section is absent or reading it throws.
     */
    public static int getNetAppendFlag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76257")) {
            return ((Integer) change.ipc$dispatch("76257", new Object[0])).intValue();
        }
        DemoteConfig demoteConfig = DemoteConfigCache.getConfig();
        if (demoteConfig != null) {
            try {
                if (demoteConfig.getConfig() != null && demoteConfig.getConfig().getCommon() != null) {
                    return demoteConfig.getConfig().getCommon().getIsNetAppend();
                }
            } catch (Exception e) {
                AnswersLogger.logException(e);
            }
        }
        return 1;
    }

    /**
     * Gives the merge window in seconds that parseLogs passes to isExpired. A zero, a negative
     * value or an unreadable config falls back to 3.
     */
    private static int getNetAppendInterval2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76392")) {
            return ((Integer) change.ipc$dispatch("76392", new Object[0])).intValue();
        }
        try {
            DemoteConfig demoteConfig = DemoteConfigCache.getConfig();
            if (!(demoteConfig == null || demoteConfig.getConfig() == null || demoteConfig.getConfig().getCommon() == null || demoteConfig.getConfig().getCommon().getNetAppendInterval() <= 0)) {
                return demoteConfig.getConfig().getCommon().getNetAppendInterval();
            }
        } catch (Exception e) {
            AnswersLogger.logException(e);
        }
        return 3;
    }

    /**
     * Selects records whose log ids lie after lastLogId, keyed by id; empty content gives null,
     * not an empty map. If lastLogId exceeds logId, every id above lastLogId is kept. Otherwise
     * only ids strictly between them are kept: logId 50 and lastLogId 20 keep 21 through 49.
     */
    public static TreeMap<Integer, byte[]> parseLogRange(int logId, int lastLogId, String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76533")) {
            return (TreeMap) change.ipc$dispatch("76533", new Object[]{Integer.valueOf(logId), Integer.valueOf(lastLogId), content});
        }
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        TreeMap<Integer, byte[]> byteMap = new TreeMap();
        List<JSONObject> tmpLogs = parseLogString(content);
        if (tmpLogs != null && tmpLogs.size() > 0) {
            if (lastLogId > logId) {
                for (JSONObject tmpLog : tmpLogs) {
                    int newer = getIntOrDefault(tmpLog, "log_id", -1);
                    if (!(tmpLog == null || newer == -1 || newer <= lastLogId)) {
                        byte[] oBytes = appendComma(tmpLog.toString()).getBytes();
                        byteMap.put(Integer.valueOf(newer), oBytes);
                    }
                }
            } else {
                for (JSONObject tmpLog : tmpLogs) {
                    int newer = getIntOrDefault(tmpLog, "log_id", -1);
                    if (!(tmpLog == null || newer == -1 || newer <= lastLogId || newer >= logId)) {
                        byte[] oBytes = appendComma(tmpLog.toString()).getBytes();
                        byteMap.put(Integer.valueOf(newer), oBytes);
                    }
                }
            }
        }
        return byteMap;
    }

    /**
     * True only for the two exact type strings "network" and "network_business"; a null type is
     * false.
     */
    private static boolean isNetworkType(String oType) {
        boolean z = true;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76427")) {
            return ((Boolean) change.ipc$dispatch("76427", new Object[]{oType})).booleanValue();
        }
        if (!"network".equals(oType)) {
            z = "network_business".equals(oType);
        }
        return z;
    }

    /**
     * Wraps the comma-terminated records in brackets after removing one trailing comma. The bytes
     * "{a},{b}," become "[{a},{b}]". The bytes are decoded with the platform default charset.
     */
    private static List<JSONObject> parseLogBytes(byte[] content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76496")) {
            return (List) change.ipc$dispatch("76496", new Object[]{content});
        }
        if (content == null || content.length <= 0) {
            return null;
        }
        StringBuilder finalArray = new StringBuilder();
        finalArray.append("[");
        finalArray.append(new String(content));
        if (finalArray.lastIndexOf(",") == finalArray.length() - 1) {
            finalArray.delete(finalArray.length() - 1, finalArray.length());
        }
        finalArray.append("]");
        return (List) JsonUtils2.fromJsonType(finalArray.toString(), new TypeReference<List<JSONObject>>() {
        }.getType());
    }

    /**
     * The same bracket wrapping as parseLogBytes, applied to text that is already decoded.
     */
    private static List<JSONObject> parseLogString(String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76507")) {
            return (List) change.ipc$dispatch("76507", new Object[]{content});
        }
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        StringBuilder finalArray = new StringBuilder();
        finalArray.append("[");
        finalArray.append(content);
        if (finalArray.lastIndexOf(",") == finalArray.length() - 1) {
            finalArray.delete(finalArray.length() - 1, finalArray.length());
        }
        finalArray.append("]");
        return (List) JsonUtils2.fromJsonType(finalArray.toString(), new TypeReference<List<JSONObject>>() {
        }.getType());
    }

    /**
     * Strips log_id from each element of the "logs" array. This happens when no common config
     * exists or when its isUploadLogId is 0, and the object is then serialized again. Input
     * without a "logs" key, input that does not parse, or an enabled flag all return the data
     * unchanged.
     */
    public static String removeLogIds(String data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76549")) {
            return (String) change.ipc$dispatch("76549", new Object[]{data});
        }
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        String removeLogIdsString = "";
        try {
            boolean removeFlag;
            DemoteConfig demoteConfig = DemoteConfigCache.getConfig();
            if (demoteConfig == null || demoteConfig.getConfig() == null || demoteConfig.getConfig().getCommon() == null) {
                removeFlag = true;
            } else {
                removeFlag = demoteConfig.getConfig().getCommon().getIsUploadLogId() == 0;
            }
            if (removeFlag) {
                JSONObject object = JSON.parseObject(data);
                if (object.containsKey("logs")) {
                    JSONArray jsonArray = object.getJSONArray("logs");
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            if (json != null && json.containsKey("log_id")) {
                                json.remove("log_id");
                            }
                        }
                    }
                    removeLogIdsString = object.toString();
                }
            }
        } catch (Throwable th) {
            AnswersLogger.logException(th);
        }
        // An empty rewritten string means nothing was stripped, so the original text is returned
        // instead.
        if (!TextUtils.isEmpty(removeLogIdsString)) {
            data = removeLogIdsString;
        }
        return data;
    }
}
