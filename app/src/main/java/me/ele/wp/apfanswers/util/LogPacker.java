/*
 * Turns a run of buffered log records (JSON objects each followed by a comma) into the bytes that
 * get persisted, and also offers lenient JSON getters, a log-id range filter and a log_id stripper
 * for upload payloads. sendLogs and sendLogsWithHeader build three fresh TreeMaps per call and
 * pass them in a fixed order: parseLogs fills the byte map with ordinary logs and groups network
 * logs by request_id, mergeNetworkLogs moves the grouped network logs into the byte map or the SDK
 * map, and flushSdkLogs re-records what landed in the SDK map. The byte map is written in log_id
 * order, either as mmap chars or behind a five-int header to a file.
 */
package me.ele.wp.apfanswers.util;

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

import me.ele.wp.apfanswers.filestore.ApfConfig;
import me.ele.wp.apfanswers.filestore.ApfLog;
import me.ele.wp.apfanswers.filestore.LogThreadManager;
import me.ele.wp.apfanswers.filestore.MmapHeader;
import me.ele.wp.apfanswers.demote.DemoteConfigCache;
import me.ele.wp.apfanswers.response.DemoteConfig;

/**
 * @Description 日志打包
 */
public class LogPacker {
    /**
     * Every method first asks AndroidInstantRuntime.support whether its string key is handled for
     * this field; if so the arguments are boxed into an Object array, sent through ipc$dispatch
     * and the result is cast back, otherwise the local body below runs.
     */
    private static transient IpChange $ipChange;

    /**
     * Gives null when the root is null, the name is empty, the key is absent, or getJSONObject
     * throws; the exception is logged only as its toString text.
     */
    public static JSONObject getJsonObject(JSONObject rootObj, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85787")) {
            return (JSONObject) ipChange.ipc$dispatch("85787", new Object[]{rootObj, name});
        }
        if (rootObj == null || TextUtils.isEmpty(name) || !rootObj.containsKey(name)) {
            return null;
        }
        try {
            return rootObj.getJSONObject(name);
        } catch (Throwable th) {
            ApfLog.logError(th.toString());
            return null;
        }
    }

    /**
     * Uses instanceof rather than a conversion, so a key holding any value other than a JSONArray
     * yields null just like a missing key.
     */
    public static JSONArray getJsonArray(JSONObject rootObj, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85775")) {
            return (JSONArray) ipChange.ipc$dispatch("85775", new Object[]{rootObj, name});
        }
        if (rootObj == null || TextUtils.isEmpty(name) || !rootObj.containsKey(name)) {
            return null;
        }
        try {
            Object objectValue = rootObj.get(name);
            return objectValue instanceof JSONArray ? (JSONArray) objectValue : null;
        } catch (Throwable th) {
            ApfLog.logError(th.toString());
            return null;
        }
    }

    /**
     * A TreeSet sorts the strings and collapses duplicates, e.g. ["b","a","b"] becomes {a, b}; an
     * empty or null array gives null rather than an empty set.
     */
    public static TreeSet<String> getStringSet(JSONObject rootObj, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85796")) {
            return (TreeSet) ipChange.ipc$dispatch("85796", new Object[]{rootObj, name});
        }
        try {
            if (rootObj != null) {
                if (!TextUtils.isEmpty(name) && rootObj.containsKey(name)) {
                    JSONArray jSONArray = rootObj.getJSONArray(name);
                    if (jSONArray != null && !jSONArray.isEmpty()) {
                        return new TreeSet<>(jSONArray.toJavaList(String.class));
                    }
                    return null;
                }
            }
            return null;
        } catch (Throwable th) {
            ApfLog.logError(th.toString());
            return null;
        }
    }

    /**
     * Null covers both a missing key and a key whose value is JSON null; failures are logged with
     * the full exception.
     */
    public static String getString(JSONObject rootObj, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86333")) {
            return (String) ipChange.ipc$dispatch("86333", new Object[]{rootObj, name});
        }
        try {
            if (rootObj != null) {
                if (!TextUtils.isEmpty(name) && rootObj.containsKey(name)) {
                    return rootObj.getString(name);
                }
            }
            return null;
        } catch (Throwable th) {
            ApfLog.logException(th);
            return null;
        }
    }

    /**
     * string starts as defaultValue so a throwing getString leaves the default in place; a present
     * key holding JSON null also falls back to the default at the end.
     */
    public static String getStringOrDefault(JSONObject rootObj, String name, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86341")) {
            return (String) ipChange.ipc$dispatch("86341", new Object[]{rootObj, name, defaultValue});
        }
        String string = defaultValue;
        if (rootObj == null || TextUtils.isEmpty(name) || !rootObj.containsKey(name)) {
            return string;
        }
        try {
            string = rootObj.getString(name);
        } catch (Throwable th) {
            ApfLog.logException(th);
        }
        if (string != null) {
            return string;
        }
        return defaultValue;
    }

    /**
     * A present key whose value is null makes getBoolean return null, and the unboxing NPE is
     * caught, so that case also ends as false.
     */
    public static boolean getBoolean(JSONObject rootObj, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85745")) {
            return ((Boolean) ipChange.ipc$dispatch("85745", new Object[]{rootObj, name})).booleanValue();
        }
        try {
            if (rootObj != null) {
                if (!TextUtils.isEmpty(name) && rootObj.containsKey(name)) {
                    return rootObj.getBoolean(name).booleanValue();
                }
            }
            return false;
        } catch (Throwable th) {
            ApfLog.logException(th);
            return false;
        }
    }

    /**
     * Missing key, null value (NPE on unboxing) and unconvertible value all collapse to 0, so 0
     * can't be told apart from a stored 0.
     */
    public static long getLong(JSONObject rootObj, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86274")) {
            return ((Long) ipChange.ipc$dispatch("86274", new Object[]{rootObj, name})).longValue();
        }
        try {
            if (rootObj != null) {
                if (!TextUtils.isEmpty(name) && rootObj.containsKey(name)) {
                    return rootObj.getLong(name).longValue();
                }
            }
            return 0L;
        } catch (Throwable th) {
            ApfLog.logException(th);
            return 0L;
        }
    }

    /**
     * getIntValue already returns a primitive, so a null value gives 0 without going through the
     * catch block.
     */
    public static int getInt(JSONObject rootObj, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85751")) {
            return ((Integer) ipChange.ipc$dispatch("85751", new Object[]{rootObj, name})).intValue();
        }
        try {
            if (rootObj != null) {
                if (!TextUtils.isEmpty(name) && rootObj.containsKey(name)) {
                    return rootObj.getIntValue(name);
                }
            }
            return 0;
        } catch (Throwable th) {
            ApfLog.logException(th);
            return 0;
        }
    }

    /**
     * castToInt returns null for a null value, which keeps the default; callers pass -1 so a log
     * with no usable log_id can be recognised and skipped.
     */
    private static int getIntOrDefault(JSONObject rootObj, String name, int defaultValue) {
        Integer num;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85756")) {
            return ((Integer) ipChange.ipc$dispatch("85756", new Object[]{rootObj, name, Integer.valueOf(defaultValue)})).intValue();
        }
        int intValue = defaultValue;
        try {
            if (rootObj != null) {
                if (!TextUtils.isEmpty(name) && rootObj.containsKey(name) && (num = TypeUtils.castToInt(rootObj.get(name))) != null) {
                    return num.intValue();
                }
            }
            return intValue;
        } catch (Throwable th) {
            ApfLog.logException(th);
            return intValue;
        }
    }

    private static boolean hasKey(JSONObject rootObj, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86346")) {
            return ((Boolean) ipChange.ipc$dispatch("86346", new Object[]{rootObj, name})).booleanValue();
        }
        if (rootObj == null || TextUtils.isEmpty(name) || !rootObj.containsKey(name)) {
            return false;
        }
        return true;
    }

    /**
     * Whole seconds are compared with integer division and a strict greater-than: with
     * expireSecond 3, an age of 3500 ms gives 3 > 3, false, while 4100 ms gives 4 > 3, true.
     */
    private static boolean isExpired(long timestamp, int expireSecond) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86356")) {
            return ((Boolean) ipChange.ipc$dispatch("86356", new Object[]{Long.valueOf(timestamp), Integer.valueOf(expireSecond)})).booleanValue();
        }
        return (System.currentTimeMillis() - timestamp) / 1000 > ((long) expireSecond);
    }

    /**
     * Writes a 20-byte header of five big-endian ints in the order usedSize, uploadingMinLogId,
     * uploadingSize, minLogId, currentLogId, then each non-null payload in the collection's
     * iteration order; whoever reads the file depends on this exact field order.
     */
    private static byte[] packWithHeader(Collection<byte[]> collection, MmapHeader header) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86284")) {
            return (byte[]) ipChange.ipc$dispatch("86284", new Object[]{collection, header});
        } else if (collection == null || collection.size() == 0 || header == null) {
            return null;
        } else {
            ByteArrayOutputStream bso = null;
            try {
                bso = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bso);
                dos.writeInt(header.getUsedSize());
                dos.writeInt(header.getUploadingMinLogId());
                dos.writeInt(header.getUploadingSize());
                dos.writeInt(header.getMinLogId());
                dos.writeInt(header.getCurrentLogId());
                for (byte[] bArr : collection) {
                    if (bArr != null) {
                        dos.write(bArr);
                    }
                }
                dos.flush();
                return bso.toByteArray();
            } catch (IOException e) {
                throw new IOException(e);
            } finally {
                FileUtils2.closeOutputStream(bso);
            }
        }
    }

    /**
     * Same concatenation as packWithHeader without a header; null elements are skipped and an
     * empty or null collection gives null.
     */
    public static byte[] concatBytes(Collection<byte[]> bytesCollection) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86300")) {
            return (byte[]) ipChange.ipc$dispatch("86300", new Object[]{bytesCollection});
        } else if (bytesCollection == null || bytesCollection.size() == 0) {
            return null;
        } else {
            ByteArrayOutputStream bso = null;
            try {
                bso = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bso);
                for (byte[] bArr : bytesCollection) {
                    if (bArr != null) {
                        dos.write(bArr);
                    }
                }
                dos.flush();
                return bso.toByteArray();
            } catch (Throwable e) {
                throw new Throwable(e);
            } finally {
                FileUtils2.closeOutputStream(bso);
            }
        }
    }

    /**
     * Copies every entry of fromRootObj into rootObj, so rootObj is mutated and fromRootObj's
     * values win on shared keys: from {a:1,b:2} and root {b:3} give root {b:2,a:1}. If either side
     * is null the other is returned unchanged.
     */
    private static JSONObject mergeJsonObjects(JSONObject fromRootObj, JSONObject rootObj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86386")) {
            return (JSONObject) ipChange.ipc$dispatch("86386", new Object[]{fromRootObj, rootObj});
        } else if (fromRootObj == null) {
            return rootObj;
        } else {
            if (rootObj == null) {
                return fromRootObj;
            }
            Set<Map.Entry<String, Object>> entrySet = fromRootObj.entrySet();
            if (entrySet != null && entrySet.size() > 0) {
                for (Map.Entry<String, Object> entry : entrySet) {
                    rootObj.put(entry.getKey(), entry.getValue());
                }
            }
            return rootObj;
        }
    }

    private static void removeKey(JSONObject rootObj, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86495")) {
            ipChange.ipc$dispatch("86495", new Object[]{rootObj, key});
        } else if (rootObj != null && !TextUtils.isEmpty(key) && rootObj.containsKey(key)) {
            rootObj.remove(key);
        }
    }

    /**
     * A null or empty value is not written, so an existing object under name stays as it was.
     */
    private static void putJsonObject(JSONObject rootObj, String name, JSONObject value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86476")) {
            ipChange.ipc$dispatch("86476", new Object[]{rootObj, name, value});
        } else if (rootObj != null && !TextUtils.isEmpty(name) && value != null && value.size() > 0) {
            rootObj.put(name, value);
        }
    }

    /**
     * Each stored log carries a trailing comma so entries can be concatenated; an empty string
     * stays empty so no bare comma is produced.
     */
    private static String appendComma(String logString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85728")) {
            return (String) ipChange.ipc$dispatch("85728", new Object[]{logString});
        } else if (TextUtils.isEmpty(logString)) {
            return "";
        } else {
            return logString + ",";
        }
    }

    /**
     * reportStart and reportEnd are only forwarded: to writeMmapChars on success, or to
     * updateLogConfig with false when anything in the pipeline throws.
     */
    public static void sendLogs(byte[] logBytes, int reportStart, int reportEnd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86422")) {
            ipChange.ipc$dispatch("86422", new Object[]{logBytes, Integer.valueOf(reportStart), Integer.valueOf(reportEnd)});
            return;
        }
        try {
            TreeMap<Integer, byte[]> logMap = new TreeMap<>();
            TreeMap<String, JSONObject> networkLogObjMap = new TreeMap<>();
            TreeMap<Integer, JSONObject> sdkMap = new TreeMap<>();
            // parseLogs returns the byte total of the ordinary logs it placed, and
            // mergeNetworkLogs adds the sizes of any network logs it moves into logMap.
            int mapLength = mergeNetworkLogs(logMap, networkLogObjMap, sdkMap, parseLogs(logBytes, logMap, networkLogObjMap));
            if (logMap.size() > 0 && mapLength > 0) {
                byte[] needBytes = concatBytes(logMap.values());
                if (needBytes != null && needBytes.length > 0) {
                    char[] charArray = ByteConverter.decodeNullTerminated(needBytes);
                    if (charArray != null && charArray.length > 0) {
                        LogThreadManager.writeMmapChars(charArray, reportStart, reportEnd);
                    }
                }
                logMap.clear();
            }
            // Runs even when nothing was written, so network logs moved to sdkMap are re-recorded
            // whether or not logMap had content.
            flushSdkLogs(sdkMap);
        } catch (Throwable th) {
            ApfLog.logException(th);
            LogThreadManager.updateLogConfig(reportStart, reportEnd, false);
        }
    }

    /**
     * mmapHeader is read only when logMap has content; the new header replaces usedSize with the
     * computed byte total and copies the other four fields.
     */
    public static void sendLogsWithHeader(MmapHeader mmapHeader, byte[] logBytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86402")) {
            ipChange.ipc$dispatch("86402", new Object[]{mmapHeader, logBytes});
            return;
        }
        try {
            TreeMap<Integer, byte[]> logMap = new TreeMap<>();
            TreeMap<String, JSONObject> networkLogObjMap = new TreeMap<>();
            TreeMap<Integer, JSONObject> sdkMap = new TreeMap<>();
            int mapLength = mergeNetworkLogs(logMap, networkLogObjMap, sdkMap, parseLogs(logBytes, logMap, networkLogObjMap));
            if (logMap.size() > 0 && mapLength > 0) {
                // mapLength equals the summed lengths of logMap's values, so usedSize matches the
                // payload written after the 20-byte header.
                MmapHeader newHeader = new MmapHeader(mapLength, mmapHeader.getUploadingMinLogId(), mmapHeader.getUploadingSize(), mmapHeader.getMinLogId(), mmapHeader.getCurrentLogId());
                byte[] needBytes = packWithHeader(logMap.values(), newHeader);
                if (needBytes != null && needBytes.length > 0) {
                    LogThreadManager.writeFileLog(newHeader, needBytes);
                }
                logMap.clear();
            }
            flushSdkLogs(sdkMap);
        } catch (Exception e) {
            ApfLog.logException(e);
        }
    }

    /**
     * Logs lacking a usable log_id or a type are dropped. logMap is keyed by log_id, so a repeated
     * id keeps only the later log. Only the byte total of logMap entries is returned; network logs
     * are left in networkLogObjMap for mergeNetworkLogs.
     */
    private static int parseLogs(byte[] logBytes, TreeMap<Integer, byte[]> logMap, TreeMap<String, JSONObject> networkLogObjMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86370")) {
            return ((Integer) ipChange.ipc$dispatch("86370", new Object[]{logBytes, logMap, networkLogObjMap})).intValue();
        }
        int mapLength = 0;
        if (logBytes == null || logBytes.length <= 0 || logMap == null || networkLogObjMap == null) {
            return 0;
        }
        // Read once per batch so every network log in it is judged against the same interval.
        int netAppendInterval = getNetAppendInterval2();
        List<JSONObject> parseArray = parseLogArray(logBytes);
        /** 按配置聚合日志 */

        DemoteConfig.ConfigDTO.CommonDTO commonConfig = AnswerUtils.getCommonConfig();
        // Aggregation also runs when no common config is available, and is skipped only for an
        // explicit value other than 1.
        if (commonConfig == null || commonConfig.getAggregate() == 1) {
            parseArray = LogAggregator.aggregate(parseArray);
        }
        if (parseArray != null) {
            if (parseArray.size() > 0) {
                for (JSONObject logObj : parseArray) {
                    boolean isMerged;
                    int logId = getIntOrDefault(logObj, "log_id", -1);
                    String type = getString(logObj, "type");
                    if (logObj != null && logId != -1 && !TextUtils.isEmpty(type)) {
                        JSONObject dataObj = getJsonObject(logObj, "params");
                        String requestId = getString(dataObj, "request_id");
                        /**
                         * request id 相同的网络日志会被合并为一条
                         */
                        if (!isNetworkType(type) || TextUtils.isEmpty(requestId)) {
                            // Covers all non-network types and network logs without a request_id,
                            // which have nothing to be paired with.
                            byte[] logBytes2 = appendComma(logObj.toString()).getBytes();
                            logMap.put(logId, logBytes2);
                            mapLength += logBytes2.length;
                        } else {
                            JSONObject tagObj = getJsonObject(dataObj, "tags");
                            JSONObject extraObj = getJsonObject(dataObj, "extra");
                            // networkLogObjMap holds one log per request_id; the first one seen is
                            // only flagged, and it counts as finished if it is already older than
                            // the interval.
                            JSONObject oldObj = networkLogObjMap.get(requestId);
                            if (oldObj == null) {
                                isMerged = isExpired(getLong(logObj, "timestamp"), netAppendInterval);
                                logObj.put("isMerged", isMerged);
                                networkLogObjMap.put(requestId, logObj);
                            } else {
                                JSONObject oldDataObj = getJsonObject(oldObj, "params");
                                JSONObject oldTagObj = getJsonObject(oldDataObj, "tags");
                                JSONObject oldExtraObj = getJsonObject(oldDataObj, "extra");
                                // A later "network" log becomes the kept entry: the older log's
                                // tags, extra and status are copied onto it, overwriting its own
                                // values on shared keys. If its own tags or extra is null, the
                                // older object is used as is.
                                if ("network".equals(type)) {
                                    JSONObject newTagObj = mergeJsonObjects(oldTagObj, tagObj);
                                    JSONObject newExtraObj = mergeJsonObjects(oldExtraObj, extraObj);
                                    putJsonObject(dataObj, "tags", newTagObj);
                                    putJsonObject(dataObj, "extra", newExtraObj);
                                    /**
                                     * 保存旧数据
                                     */
                                    isMerged = true;
                                    logObj.put("isMerged", Boolean.valueOf(isMerged));
                                    if (hasKey(oldDataObj, "status")) {
                                        dataObj.put("status", Integer.valueOf(getInt(oldDataObj, "status")));
                                    }
                                    // Whatever was stored before under this request_id is replaced
                                    // by the new network log.
                                    networkLogObjMap.put(requestId, logObj);
                                } else if ("network_business".equals(type)) {
                                    JSONObject newTagObj2 = mergeJsonObjects(tagObj, oldTagObj);
                                    JSONObject newExtraObj2 = mergeJsonObjects(extraObj, oldExtraObj);
                                    putJsonObject(oldDataObj, "tags", newTagObj2);
                                    putJsonObject(oldDataObj, "extra", newExtraObj2);
                                    /**
                                     * 保存旧数据
                                     */
                                    isMerged = true;
                                    oldObj.put("isMerged", Boolean.valueOf(isMerged));
                                    if (hasKey(dataObj, "status")) {
                                        oldDataObj.put("status", Integer.valueOf(getInt(dataObj, "status")));
                                    }
                                    networkLogObjMap.put(requestId, oldObj);
                                }
                            }
                        }
                    }
                }
                parseArray.clear();
            }
            return mapLength;
        }
        return 0;
    }

    /**
     * Each stored log is recorded again through recordLog in log_id order, with missing sdk_id,
     * sdk_version or type passed as "" and params as a HashMap (null when absent). The map is
     * cleared afterwards.
     */
    private static void flushSdkLogs(TreeMap<Integer, JSONObject> sdkMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86481")) {
            ipChange.ipc$dispatch("86481", new Object[]{sdkMap});
        } else if (sdkMap != null && sdkMap.size() > 0) {
            for (Map.Entry<Integer, JSONObject> entry : sdkMap.entrySet()) {
                JSONObject logObj = entry.getValue();
                LogThreadManager.recordLog(getStringOrDefault(logObj, "sdk_id", ""),
                        getStringOrDefault(logObj, "sdk_version", ""),
                        getStringOrDefault(logObj, "type", ""),
                        getHashMap(logObj, "params"));
            }
            sdkMap.clear();
        }
    }

    /**
     * The object goes through JsonUtils2 as a string to get a plain HashMap; a missing key, null
     * value or failed conversion gives null.
     */
    private static HashMap<String, Object> getHashMap(JSONObject rootObj, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85736")) {
            return (HashMap) ipChange.ipc$dispatch("85736", new Object[]{rootObj, name});
        }
        try {
            if (rootObj != null) {
                if (!TextUtils.isEmpty(name) && rootObj.containsKey(name)) {
                    JSONObject dataObj = rootObj.getJSONObject(name);
                    if (dataObj != null) {
                        return (HashMap) JsonUtils2.fromJson(dataObj.toString(), new TypeReference<HashMap<String, Object>>() {
                        }.getType());
                    }
                    return null;
                }
            }
            return null;
        } catch (Exception e) {
            ApfLog.logException(e);
            return null;
        }
    }

    /**
     * Flagged logs of type network go straight into logMap and their size is added; flagged
     * network_business logs are put in neither map. Unflagged logs are sized and, depending on
     * their combined size, either written as network bytes or handed to sdkMap to be recorded
     * again. networkLogObjMap is emptied for the caller.
     */
    private static int mergeNetworkLogs(TreeMap<Integer, byte[]> logMap, TreeMap<String, JSONObject> networkLogObjMap, TreeMap<Integer, JSONObject> sdkMap, int mapLength) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86438")) {
            return ((Integer) ipChange.ipc$dispatch("86438", new Object[]{logMap, networkLogObjMap, sdkMap, Integer.valueOf(mapLength)})).intValue();
        }
        int dataSize = 0;
        // No network logs were collected, so the caller's total passes through untouched.
        if (networkLogObjMap.size() <= 0) {
            return mapLength;
        }
        TreeMap<Integer, byte[]> networkLogMap = new TreeMap<>();
        TreeMap<Integer, JSONObject> networkSdkMap = new TreeMap<>();
        TreeMap<Integer, JSONObject> otherSdkMap = new TreeMap<>();
        int networkSize = 0;
        for (Map.Entry<String, JSONObject> entry : networkLogObjMap.entrySet()) {
            JSONObject logObj = entry.getValue();
            if (logObj != null) {
                String type = getString(logObj, "type");
                int logId = getInt(logObj, "log_id");
                if (getBoolean(logObj, "isMerged")) {
                    if ("network".equals(type)) {
                        removeKey(logObj, "isMerged");
                        byte[] logBytes = appendComma(logObj.toString()).getBytes();
                        logMap.put(logId, logBytes);
                        mapLength += logBytes.length;
                    }
                } else {
                    // Unflagged network logs are kept twice, as bytes for writing and as objects
                    // for re-recording, since the size check below picks only one path.
                    byte[] logBytes2 = appendComma(logObj.toString()).getBytes();
                    if ("network".equals(type)) {
                        networkSize += logBytes2.length;
                        networkSdkMap.put(logId, logObj);
                        networkLogMap.put(logId, logBytes2);
                    } else {
                        dataSize += logBytes2.length;
                        otherSdkMap.put(logId, logObj);
                    }
                }
            }
        }
        networkLogObjMap.clear();
        // The buffer size is widened to long before doubling so the multiplication can't overflow.
        // With a buffer of 30000 the limit is 20000: 25000 bytes of unflagged logs writes the
        // unflagged network bytes and leaves out the unflagged non-network ones, while 15000 sends
        // every unflagged log to sdkMap.
        if (dataSize + networkSize > (((long) ApfConfig.getBufferSize()) * 2) / 3) {
            logMap.putAll(networkLogMap);
            mapLength += networkSize;
            networkLogMap.size();
        } else {
            sdkMap.putAll(networkSdkMap);
            sdkMap.putAll(otherSdkMap);
        }
        networkSdkMap.clear();
        otherSdkMap.clear();
        return mapLength;
    }

    /**
     * Falls back to 1 when the config, its inner config or its common section is missing, or when
     * reading it throws.
     */
    public static int getNetAppendFlag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85766")) {
            return ((Integer) ipChange.ipc$dispatch("85766", new Object[0])).intValue();
        }
        DemoteConfig demoteConfig = DemoteConfigCache.getConfig();
        try {
            if (!(demoteConfig == null || demoteConfig.getConfig() == null || demoteConfig.getConfig().getCommon() == null)) {
                return demoteConfig.getConfig().getCommon().getIsNetAppend();
            }
        } catch (Exception e) {
            ApfLog.logException(e);
        }
        return 1;
    }

    /**
     * Defaults to 3 seconds; a configured value of zero or below is ignored.
     */
    private static int getNetAppendInterval2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86318")) {
            return ((Integer) ipChange.ipc$dispatch("86318", new Object[0])).intValue();
        }
        int interval = 3;
        try {
            DemoteConfig demoteConfig = DemoteConfigCache.getConfig();
            if (!(demoteConfig == null || demoteConfig.getConfig() == null || demoteConfig.getConfig().getCommon() == null)) {
                if (demoteConfig.getConfig().getCommon().getNetAppendInterval() > 0) {
                    interval = demoteConfig.getConfig().getCommon().getNetAppendInterval();
                }
            }
        } catch (Exception e) {
            ApfLog.logException(e);
        }
        return interval;
    }

    /**
     * Keeps logs with log_id strictly above begin; when begin is not above rollId it also requires
     * log_id strictly below rollId. With rollId 100 and begin 40 ids 41 to 99 pass; with rollId
     * 100 and begin 120 only ids above 120 pass. An empty string gives null, an empty parse result
     * gives an empty map.
     */
    public static TreeMap<Integer, byte[]> filterLogsByRange(int rollId, int begin, String localString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86505")) {
            return (TreeMap) ipChange.ipc$dispatch("86505", new Object[]{Integer.valueOf(rollId), Integer.valueOf(begin), localString});
        } else if (TextUtils.isEmpty(localString)) {
            return null;
        } else {
            TreeMap<Integer, byte[]> logs = new TreeMap<>();
            List<JSONObject> parseArray = parseLogString(localString);
            if (parseArray == null || parseArray.size() <= 0) {
                return logs;
            }
            if (begin > rollId) {
                for (JSONObject logObj : parseArray) {
                    int logId = getIntOrDefault(logObj, "log_id", -1);
                    if (logObj != null && logId != -1 && logId > begin) {
                        byte[] logBytes = appendComma(logObj.toString()).getBytes();
                        logs.put(logId, logBytes);
                    }
                }
                return logs;
            }
            for (JSONObject logObj2 : parseArray) {
                int logId2 = getIntOrDefault(logObj2, "log_id", -1);
                if (logObj2 != null && logId2 != -1 && logId2 > begin && logId2 < rollId) {
                    byte[] logBytes2 = appendComma(logObj2.toString()).getBytes();
                    logs.put(logId2, logBytes2);
                }
            }
            return logs;
        }
    }

    private static boolean isNetworkType(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86353")) {
            return ((Boolean) ipChange.ipc$dispatch("86353", new Object[]{type})).booleanValue();
        } else if ("network".equals(type) || "network_business".equals(type)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Wraps the stored comma-terminated records into a JSON array, dropping one trailing comma:
     * {"a":1},{"b":2}, becomes [{"a":1},{"b":2}]. The bytes are decoded with the platform default
     * charset.
     */
    private static List<JSONObject> parseLogArray(byte[] logBytes) {
        /*解析成数组*/
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86456")) {
            return (List) ipChange.ipc$dispatch("86456", new Object[]{logBytes});
        } else if (logBytes == null || logBytes.length <= 0) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder("[");
            builder.append(new String(logBytes));
            if (builder.lastIndexOf(",") == builder.length() - 1) {
                builder.delete(builder.length() - 1, builder.length());
            }
            String substring = builder.append("]").toString();
            List<JSONObject> sdkList2 = (List) JsonUtils2.fromJson(substring, new TypeReference<List<JSONObject>>() {
            }.getType());
            /* [{...}] = substring */
            return sdkList2;
        }
    }

    /**
     * Same wrapping as parseLogArray, applied to an already decoded string.
     */
    private static List<JSONObject> parseLogString(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86469")) {
            return (List) ipChange.ipc$dispatch("86469", new Object[]{str});
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder("[");
            builder.append(str);
            if (builder.lastIndexOf(",") == builder.length() - 1) {
                builder.delete(builder.length() - 1, builder.length());
            }
            String substring = builder.append("]").toString();
            List<JSONObject> sdkList2 = (List) JsonUtils2.fromJson(substring, new TypeReference<List<JSONObject>>() {
            }.getType());
            /* [{...}] = substring */
            return sdkList2;
        }
    }

    /**
     * Only when isUploadLogId is 0, which includes a missing config, the payload is parsed and
     * log_id is removed from each object in its "logs" array before re-serialising. A payload
     * without "logs", a non-zero flag, or any parse failure returns the input unchanged.
     */
    public static String stripLogIds(String logString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86519")) {
            return (String) ipChange.ipc$dispatch("86519", new Object[]{logString});
        } else if (TextUtils.isEmpty(logString)) {
            return logString;
        } else {
            String ret = "";
            try {
                DemoteConfig demoteConfig = DemoteConfigCache.getConfig();
                int isUploadLogId = 0;
                if (!(demoteConfig == null || demoteConfig.getConfig() == null || demoteConfig.getConfig().getCommon() == null)) {
                    isUploadLogId = demoteConfig.getConfig().getCommon().getIsUploadLogId();
                }
                if (isUploadLogId == 0) {
                    JSONObject rootObj = JSON.parseObject(logString);
                    if (rootObj.containsKey("logs")) {
                        JSONArray logArray = rootObj.getJSONArray("logs");
                        if (logArray != null && logArray.size() > 0) {
                            int size = logArray.size();
                            for (int i = 0; i < size; i++) {
                                JSONObject logObj = logArray.getJSONObject(i);
                                if (logObj != null && logObj.containsKey("log_id")) {
                                    logObj.remove("log_id");
                                }
                            }
                        }
                        ret = rootObj.toString();
                    }
                }
            } catch (Throwable th) {
                ApfLog.logException(th);
            }
            // ret stays empty on every path that did not rewrite the payload, so this check is
            // what chooses between the stripped text and the original.
            if (!TextUtils.isEmpty(ret)) {
                return ret;
            }
            return logString;
        }
    }
}
