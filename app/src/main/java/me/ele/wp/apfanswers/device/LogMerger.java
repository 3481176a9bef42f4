/*
 * Turns a buffer of comma-separated JSON log records into upload payloads, merging network records
 * that share a request id. reportLogs and reportLogsWithHeader both parse the bytes with
 * collectLogs, which keeps ordinary records by log id and folds "network" and "network_business"
 * records together by request_id. splitLogs then decides which network records join the upload set
 * and which are sent one by one as events through reportEntries. The upload bytes go to
 * LogThreadManager either as decoded chars or as a packed file with a five-integer header. The
 * other static helpers read typed JSON fields with fallbacks, read demote configuration values,
 * select logs by id range and strip log ids from an upload body.
 */
package me.ele.wp.apfanswers.device;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import me.ele.wp.apfanswers.storage.AnswersConfig;
import me.ele.wp.apfanswers.util.ByteConverter;
import me.ele.wp.apfanswers.util.FileUtils2;
import me.ele.wp.apfanswers.storage.AnswersLog;
import me.ele.wp.apfanswers.storage.LogStatus;
import me.ele.wp.apfanswers.storage.LogThreadManager;
import me.ele.wp.apfanswers.interceptor.demote.DemoteConfigStore;
import me.ele.wp.apfanswers.response.DemoteConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogMerger {
    /**
     * Returns the nested object under name, or null when data is null, name is empty or absent, or
     * the value is not an object; in that last case getAsJsonObject throws and the error is
     * logged.
     */
    public static JsonObject getJsonObject(JsonObject data, String name) {
        JsonObject currentData = null;
        if (data != null && !TextUtils.isEmpty(name)
                && data.has(name)) {
            try {
                currentData = data.getAsJsonObject(name);
            } catch (Exception e) {
                AnswersLog.error(e.toString());
            }
        }
        return currentData;
    }

    /**
     * Yields null when the key is missing or its value cannot be read as a string, for example a
     * nested object; a number comes back in its text form.
     */
    public static String getString(JsonObject data, String name) {
        String currentValue = null;
        if (data != null && !TextUtils.isEmpty(name)
                && data.has(name)) {
            try {
                currentValue = data.get(name).getAsString();
            } catch (Exception e) {
                AnswersLog.logThrowable(e);
            }
        }
        return currentValue;
    }

    /**
     * Same lookup as getString, but every failure path returns defaultValue instead of null.
     */
    public static String getStringOrDefault(JsonObject data, String name, String defaultValue) {
        String currentValue = defaultValue;
        if (data != null && !TextUtils.isEmpty(name)
                && data.has(name)) {
            try {
                currentValue = data.get(name).getAsString();
            } catch (Exception e) {
                AnswersLog.logThrowable(e);
            }
        }
        return currentValue;
    }

    /**
     * Missing keys and unreadable values both give false, so callers cannot tell "false" from
     * "absent".
     */
    public static boolean getBoolean(JsonObject data, String name) {
        boolean currentValue = false;
        if (data != null && !TextUtils.isEmpty(name)
                && data.has(name)) {
            try {
                currentValue = data.get(name).getAsBoolean();
            } catch (Exception e) {
                AnswersLog.logThrowable(e);
            }
        }
        return currentValue;
    }

    /**
     * Falls back to 0; collectLogs uses it for timestamps, so a record without a timestamp looks
     * very old and counts as expired.
     */
    public static long getLong(JsonObject data, String name) {
        long currentValue = 0;
        if (data != null && !TextUtils.isEmpty(name)
                && data.has(name)) {
            try {
                currentValue = data.get(name).getAsLong();
            } catch (Exception e) {
                AnswersLog.logThrowable(e);
            }
        }
        return currentValue;
    }

    /**
     * Falls back to 0, which is indistinguishable from a stored 0.
     */
    public static int getInt(JsonObject data, String name) {
        int currentValue = 0;
        if (data != null && !TextUtils.isEmpty(name)
                && data.has(name)) {
            try {
                currentValue = data.get(name).getAsInt();
            } catch (Exception e) {
                AnswersLog.logThrowable(e);
            }
        }
        return currentValue;
    }

    /**
     * collectLogs and parseLogsInRange pass -1 here as a sentinel for a missing log_id.
     */
    public static int getIntOrDefault(JsonObject data, String name, int defaultValue) {
        int currentValue = defaultValue;
        if (data != null && !TextUtils.isEmpty(name)
                && data.has(name)) {
            try {
                currentValue = data.get(name).getAsInt();
            } catch (Exception e) {
                AnswersLog.logThrowable(e);
            }
        }
        return currentValue;
    }

    /**
     * True whenever the key exists, even if its value is JSON null.
     */
    public static boolean hasValue(JsonObject data, String name) {
        boolean hasValue = false;
        if (data != null && !TextUtils.isEmpty(name)
                && data.has(name)) {
            hasValue = true;
        }
        return hasValue;
    }

    /**
     * Compares whole elapsed seconds since baseTime (milliseconds) against the limit, strictly.
     * Example: baseTime 4500 ms ago with overdueSec 3 gives 4 > 3, expired; 3999 ms ago gives 3 >
     * 3, not expired.
     */
    private static boolean isExpired(long baseTime, int overdueSec) {
        long currentSec = ((System.currentTimeMillis() - baseTime) / 1000);
        return currentSec > overdueSec;
    }

    /**
     * Builds a payload of five big-endian 32-bit header ints (20 bytes) followed by every non-null
     * record byte array in iteration order. Returns null for a null or empty collection or a null
     * status.
     */
    public static byte[] packLogs(Collection<byte[]> values, LogStatus logStatus) throws IOException {
        if (values == null || values.size() == 0 || logStatus == null) {
            return null;
        }
        OutputStream outputStream = null;
        DataOutputStream dataOutputStream = null;
        try {
            outputStream = new java.io.ByteArrayOutputStream();
            dataOutputStream = new DataOutputStream(outputStream);
            // Anything reading the packed bytes must take these five fields in this exact order.
            dataOutputStream.writeInt(logStatus.getUsedSize());
            dataOutputStream.writeInt(logStatus.getUploadingMinLogId());
            dataOutputStream.writeInt(logStatus.getUploadingSize());
            dataOutputStream.writeInt(logStatus.getMinLogId());
            dataOutputStream.writeInt(logStatus.getCurrentLogId());
            for (byte[] bytes : values) {
                if (bytes != null) {
                    dataOutputStream.write(bytes);
                }
            }
            dataOutputStream.flush();
            return ((java.io.ByteArrayOutputStream) outputStream).toByteArray();
        } catch (IOException e) {
            // The original IOException is kept as the cause of the rethrown one.
            throw new IOException(e);
        } finally {
            // Closing the byte-array stream has no effect on the bytes already copied out by
            // toByteArray.
            FileUtils2.closeOutputStream(outputStream);
        }
    }

    /**
     * Concatenates the non-null arrays with no header; returns null for a null or empty
     * collection.
     */
    public static byte[] joinBytes(Collection<byte[]> values) throws Throwable {
        if (values == null || values.size() == 0) {
            return null;
        }
        OutputStream outputStream = null;
        DataOutputStream dataOutputStream = null;
        try {
            outputStream = new java.io.ByteArrayOutputStream();
            dataOutputStream = new DataOutputStream(outputStream);
            for (byte[] bytes : values) {
                if (bytes != null) {
                    dataOutputStream.write(bytes);
                }
            }
            dataOutputStream.flush();
            return ((java.io.ByteArrayOutputStream) outputStream).toByteArray();
        } catch (Throwable e) {
            throw new Throwable(e);
        } finally {
            FileUtils2.closeOutputStream(outputStream);
        }
    }

    /**
     * Copies every source entry into target, so on a shared key the source value wins, and returns
     * target itself, modified. Example: source {a:1,b:2} and target {b:9,c:3} leave target as
     * {b:2,c:3,a:1}. When one side is null the other is returned as the same instance.
     */
    private static JsonObject mergeJson(JsonObject source, JsonObject target) {
        if (source == null) {
            return target;
        }
        if (target == null) {
            return source;
        }
        Set<Map.Entry<String, JsonElement>> set = source.entrySet();
        if (set != null && set.size() > 0) {
            for (Map.Entry<String, JsonElement> jsonElementEntry : set) {
                target.add(jsonElementEntry.getKey(), jsonElementEntry.getValue());
            }
        }
        return target;
    }

    /**
     * Silently does nothing for a null object, empty key or absent key.
     */
    private static void removeKey(JsonObject jsonObject, String key) {
        if (jsonObject != null && !TextUtils.isEmpty(key) && jsonObject.has(key)) {
            jsonObject.remove(key);
        }
    }

    /**
     * A null or empty value is not written, so any existing entry under key is left unchanged.
     */
    private static void putJsonObject(JsonObject jsonObject, String key, JsonObject value) {
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (value != null && value.size() > 0) {
            jsonObject.add(key, value);
        }
    }

    /**
     * Adds the record separator used throughout the buffer; empty input gives "" so no stray comma
     * is produced.
     */
    public static String appendComma(String content) {
        if (!TextUtils.isEmpty(content)) {
            return content + ",";
        }
        return "";
    }

    /**
     * Parses and merges the buffer, then hands the joined upload records to LogThreadManager as
     * chars together with the caller's usedSize and minLogId, unchanged. The byte total from
     * splitLogs only decides whether anything is written. Unmerged network records chosen for
     * events are reported even when nothing is uploaded. Any Throwable is logged and swallowed.
     */
    public static void reportLogs(byte[] logArr, int usedSize, int minLogId) {
        try {
            TreeMap<Integer, byte[]> logs = new TreeMap<>();
            TreeMap<String, JsonObject> cacheMap = new TreeMap<>();
            TreeMap<Integer, JsonObject> warningLog = new TreeMap<>();
            int count = collectLogs(logArr, logs, cacheMap);
            int logCount = splitLogs(logs, cacheMap, warningLog, count);
            if (logs.size() > 0 && logCount > 0) {
                byte[] logContent = LogMerger.joinBytes(logs.values());
                if (logContent != null && logContent.length > 0) {
                    char[] chars = ByteConverter.decodeNullTerminated(logContent);
                    if (chars != null && chars.length > 0) {
                        LogThreadManager.writeCleanupChars(chars, usedSize, minLogId);
                    }
                }
                // Empties the local map once its contents have been written.
                logs.clear();
            }
            reportEntries(warningLog);
        } catch (Throwable e) {
            AnswersLog.logThrowable(e);
        }
    }

    /**
     * Like reportLogs, but writes a packed file whose header copies the caller's status except
     * usedSize, which becomes the byte total of the kept records. Example: kept records of 40, 55
     * and 30 bytes, commas included, give usedSize 125. Only Exception is caught here, not every
     * Throwable.
     */
    public static void reportLogsWithHeader(LogStatus logStatus, byte[] logArr) {
        try {
            TreeMap<Integer, byte[]> logs = new TreeMap<>();
            TreeMap<String, JsonObject> cacheMap = new TreeMap<>();
            TreeMap<Integer, JsonObject> warningLog = new TreeMap<>();
            int count = collectLogs(logArr, logs, cacheMap);
            int logCount = splitLogs(logs, cacheMap, warningLog, count);
            if (logs.size() > 0 && logCount > 0) {
                LogStatus status = new LogStatus(logCount, logStatus.getUploadingMinLogId(), logStatus.getUploadingSize(),
                        logStatus.getMinLogId(), logStatus.getCurrentLogId());
                byte[] logContent = LogMerger.packLogs(logs.values(), status);
                if (logContent != null && logContent.length > 0) {
                    LogThreadManager.writeFileLog(status, logContent);
                }
                logs.clear();
            }
            reportEntries(warningLog);
        } catch (Exception e) {
            AnswersLog.logThrowable(e);
        }
    }

    /**
     * collect the logs, filter net logs
     *
     * @param logArr    transfer byte[] to string
     * @param logs      collect other logs
     * @param cacheMap  collect network type logs with request_id key
     * @return          logs size
     */
    private static int collectLogs(byte[] logArr, TreeMap<Integer, byte[]> logs, TreeMap<String, JsonObject> cacheMap) {
        // A null or empty buffer, or null maps, yields 0 and leaves the maps untouched.
        if (logArr == null || logArr.length <= 0 || logs == null || cacheMap == null) {
            return 0;
        }
        // Read once per batch; a network record older than this many seconds is flagged for upload
        // on its own.
        int netAppendInterval = getNetAppendInterval2();
        int count = 0;
        byte[] array;
        List<JsonObject> items = parseLogArray(logArr);
        if (items != null && items.size() > 0) {
            for (JsonObject data : items) {
                // Records without log_id or type are dropped, and so is a record whose log_id is
                // literally -1, because -1 is the missing sentinel.
                int logId = LogMerger.getIntOrDefault(data, "log_id", -1);
                String type = LogMerger.getString(data, "type");
                if (data == null || logId == -1 || TextUtils.isEmpty(type)) {
                    continue;
                }
                JsonObject params = LogMerger.getJsonObject(data, "params");
                String requestId = LogMerger.getString(params, "request_id");
                // Only network types that carry a non-empty request_id are grouped; a network
                // record without one is kept as an ordinary log.
                if (isNetworkType(type) && !TextUtils.isEmpty(requestId)) {
                    JsonObject tags = LogMerger.getJsonObject(params, "tags");
                    JsonObject extra = LogMerger.getJsonObject(params, "extra");
                    JsonObject oldData = cacheMap.get(requestId);
                    // The first record for a request id is cached. Its isMerged flag is true only
                    // when its timestamp is past the interval, and splitLogs then treats it like a
                    // merged record.
                    if (oldData == null) {
                        boolean isOverTime = isExpired(LogMerger.getLong(data, "timestamp"), netAppendInterval);
                        data.addProperty("isMerged", isOverTime);
                        cacheMap.put(requestId, data);
                    } else {
                        JsonObject oldParams = LogMerger.getJsonObject(oldData, "params");
                        JsonObject oldTags = LogMerger.getJsonObject(oldParams, "tags");
                        JsonObject oldExtra = LogMerger.getJsonObject(oldParams, "extra");
                        // A later "network" record becomes the cached one. The earlier record's
                        // tags, extra and status are copied over its own, so on a key conflict the
                        // earlier values win, and the earlier record itself is then discarded.
                        if ("network".equals(type)) {
                            JsonObject tagsObj = LogMerger.mergeJson(oldTags, tags);
                            JsonObject extraObj = LogMerger.mergeJson(oldExtra, extra);
                            LogMerger.putJsonObject(params, "tags", tagsObj);
                            LogMerger.putJsonObject(params, "extra", extraObj);
                            data.addProperty("isMerged", true);
                            if (LogMerger.hasValue(oldParams, "status")) {
                                int status = LogMerger.getInt(oldParams, "status");
                                params.addProperty("status", status);
                            }
                            cacheMap.put(requestId, data);
                        } else if ("network_business".equals(type)) {
                            JsonObject tagsObj = LogMerger.mergeJson(tags, oldTags);
                            JsonObject extraObj = LogMerger.mergeJson(extra, oldExtra);
                            LogMerger.putJsonObject(oldParams, "tags", tagsObj);
                            LogMerger.putJsonObject(oldParams, "extra", extraObj);
                            oldData.addProperty("isMerged", true);
                            if (LogMerger.hasValue(params, "status")) {
                                int status = LogMerger.getInt(params, "status");
                                oldParams.addProperty("status", status);
                            }
                            cacheMap.put(requestId, oldData);
                        }
                    }
                } else {
                    // Stored with its separator and sized in bytes in the platform charset; a
                    // later record with the same log_id replaces the earlier one in logs.
                    array = LogMerger.appendComma(data.toString()).getBytes();
                    logs.put(logId, array);
                    count += array.length;
                }
            }
            // The parsed list is no longer needed once every record has been routed.
            items.clear();
        }
        return count;
    }

    /**
     * report the logs one by one as events
     *
     * @param warningLog  will report logs
     */
    private static void reportEntries(TreeMap<Integer, JsonObject> warningLog) {
        // Sends each record as an event in ascending log_id order, using "" for a missing sdk_id,
        // sdk_version or type; params become a map, or null when absent. Clears the map
        // afterwards.
        if (warningLog == null || warningLog.size() <= 0) {
            return;
        }
        Gson gson = new Gson();
        for (Map.Entry<Integer, JsonObject> jsonObjectEntry : warningLog.entrySet()) {
            JsonObject data = jsonObjectEntry.getValue();
            LogThreadManager.recordEvent(LogMerger.getStringOrDefault(data, "sdk_id", ""),
                    LogMerger.getStringOrDefault(data, "sdk_version", ""),
                    LogMerger.getStringOrDefault(data, "type", ""),
                    LogMerger.parseJsonMap(data, "params", gson));
        }
        warningLog.clear();
    }

    /**
     * Converts the object under key into a map through Gson, so numbers come out as Double and
     * nested objects as maps. Returns null when the key is missing or conversion fails.
     */
    private static HashMap<String, Object> parseJsonMap(JsonObject jsonObject, String key, Gson gson) {
        HashMap<String, Object> result = null;
        try {
            if (jsonObject != null && !TextUtils.isEmpty(key) && jsonObject.has(key) && gson != null) {
                JsonObject data = jsonObject.getAsJsonObject(key);
                if (data != null) {
                    result = gson.fromJson(data.toString(), new TypeToken<HashMap<String, Object>>() {
                    }.getType());
                }
            }
        } catch (Exception e) {
            AnswersLog.logThrowable(e);
        }
        return result;
    }

    /**
     * handle the network logs that are not merged yet
     *
     * if their size is more than 2/3 buffer size, the network logs are put into the upload logs
     * else all of them are handed to the reported logs
     *
     * @param logs        will upload logs
     * @param networkLog  collect network type logs with request_id key
     * @param warningLog  will report logs
     * @param usedSize    size of the logs collected so far
     * @return            size of the logs to upload
     */
    private static int splitLogs(TreeMap<Integer, byte[]> logs, TreeMap<String, JsonObject> networkLog, TreeMap<Integer, JsonObject> warningLog, int usedSize) {
        if (networkLog.size() > 0) {
            int netLogSize = 0;
            int usedLogSize = 0;
            TreeMap<Integer, byte[]> tempNetLogs = new TreeMap<>();
            TreeMap<Integer, JsonObject> tempNetwork = new TreeMap<>();
            TreeMap<Integer, JsonObject> tempOthers = new TreeMap<>();

            // Each entry is the single surviving record for one request id after collectLogs'
            // merging.
            for (Map.Entry<String, JsonObject> jsonObjectEntry : networkLog.entrySet()) {
                JsonObject data = jsonObjectEntry.getValue();
                if (data == null) {
                    continue;
                }
                String type = LogMerger.getString(data, "type");
                int logId = LogMerger.getInt(data, "log_id");
                // Merged or expired records skip the size check. Only the "network" ones are
                // uploaded, with the flag removed first; a flagged "network_business" record is
                // added to neither logs nor warningLog.
                if (LogMerger.getBoolean(data, "isMerged")) {
                    if ("network".equals(type)) {
                        LogMerger.removeKey(data, "isMerged");
                        byte[] array = LogMerger.appendComma(data.toString()).getBytes();
                        logs.put(logId, array);
                        usedSize += array.length;
                    }
                    continue;
                }

                // Unmerged records keep isMerged=false in their serialized form. Network ones are
                // staged both for upload and as events, while business ones are staged only as
                // events, but both count toward the threshold.
                byte[] array = LogMerger.appendComma(data.toString()).getBytes();
                if ("network".equals(type)) {
                    netLogSize += array.length;
                    tempNetwork.put(logId, data);
                    tempNetLogs.put(logId, array);
                } else {
                    usedLogSize += array.length;
                    tempOthers.put(logId, data);
                }
            }
            // Empties the caller's cacheMap, since every entry has now been routed.
            networkLog.clear();

            // The long multiplier keeps the product from overflowing int. Example: a buffer max of
            // 30000 gives 20000.
            long threshold = AnswersConfig.getBufferMaxSize() * 2L / 3L;
            // Example: 15000 bytes of unmerged network plus 6000 of business is 21000, over 20000,
            // so the 15000 network bytes join the upload and are added to usedSize, and the
            // business records are dropped. At or under the threshold, every unmerged record is
            // reported as an event instead.
            if (usedLogSize + netLogSize > threshold) {
                // report network logs
                logs.putAll(tempNetLogs);
                usedSize += netLogSize;
            } else {
                // report warning logs
                warningLog.putAll(tempNetwork);
                warningLog.putAll(tempOthers);
            }
            tempNetwork.clear();
            tempOthers.clear();
        }
        // With no network records, usedSize comes back exactly as passed in.
        return usedSize;
    }

    /**
     * Returns the configured net-append flag, or 1 when the config or its common section is
     * missing or reading it throws.
     */
    public static int getNetAppend() {
        DemoteConfig demoteConfig = DemoteConfigStore.getConfig();
        try {
            if (demoteConfig != null && demoteConfig.getConfig() != null && demoteConfig.getConfig().getCommon() != null) {
                return demoteConfig.getConfig().getCommon().getIsNetAppend();
            }
        } catch (Exception e) {
            AnswersLog.logThrowable(e);
        }
        return 1;
    }

    /**
     * Defaults to 3 seconds; a configured value is used only when positive, so 0 or a negative
     * value keeps the default.
     */
    public static int getNetAppendInterval2() {
        int netAppendInterval = 3;
        try {
            DemoteConfig demoteConfig = DemoteConfigStore.getConfig();
            if (demoteConfig != null
                    && demoteConfig.getConfig() != null
                    && demoteConfig.getConfig().getCommon() != null) {
                if (demoteConfig.getConfig().getCommon().getNetAppendInterval() > 0) {
                    netAppendInterval = demoteConfig.getConfig().getCommon().getNetAppendInterval();
                }
            }
        } catch (Exception e) {
            AnswersLog.logThrowable(e);
        }
        return netAppendInterval;
    }

    /**
     * Selects records by log_id. When logStatus2 > logStatus1, ids above logStatus2 are kept;
     * otherwise only ids strictly between logStatus2 and logStatus1. Example: (10, 4) keeps 5 to
     * 9; (4, 10) keeps 11 and up; equal bounds keep nothing. Returns null for empty text and an
     * empty map when nothing matches. Gson parse errors are not caught here.
     */
    public static TreeMap<Integer, byte[]> parseLogsInRange(int logStatus1, int logStatus2, String logs) {
        if (TextUtils.isEmpty(logs)) {
            return null;
        }
        TreeMap<Integer, byte[]> logMap = new TreeMap<>();
        List<JsonObject> items = parseLogString(logs);

        if (items != null && items.size() > 0) {
            if (logStatus2 > logStatus1) { // only the lower bound applies
                for (JsonObject data : items) {
                    int logId = LogMerger.getIntOrDefault(data, "log_id", -1);
                    if (data == null || logId == -1) {
                        continue;
                    }
                    if (logId > logStatus2) {
                        byte[] array = LogMerger.appendComma(data.toString()).getBytes();
                        logMap.put(logId, array);
                    }
                }
            } else {
                for (JsonObject data : items) {
                    int logId = LogMerger.getIntOrDefault(data, "log_id", -1);
                    if (data == null || logId == -1) {
                        continue;
                    }
                    if (logId > logStatus2
                            && logId < logStatus1) {
                        byte[] array = LogMerger.appendComma(data.toString()).getBytes();
                        logMap.put(logId, array);
                    }
                }
            }
        }
        return logMap;
    }

    /**
     * Exact, case-sensitive match on the two network type names.
     */
    private static boolean isNetworkType(String type) {
        return "network".equals(type)
                || "network_business".equals(type);
    }

    /**
     * Wraps the comma-separated records in brackets, dropping one trailing comma, and parses them
     * as a JSON array. Example: {"a":1},{"b":2}, becomes [{"a":1},{"b":2}]. The bytes are decoded
     * with the platform charset, and malformed input throws to the caller.
     */
    private static List<JsonObject> parseLogArray(byte[] logArr) {
        if (logArr == null || logArr.length <= 0) {
            return null;
        }
        StringBuilder content = new StringBuilder("[");
        content.append(new String(logArr));
        if (content.lastIndexOf(",") == content.length() - 1) {
            content.delete(content.length() - 1, content.length());
        }
        content.append("]");
        return new Gson().fromJson(content.toString(), new TypeToken<List<JsonObject>>() {
        }.getType());
    }

    /**
     * String form of parseLogArray with the same bracket wrapping and single trailing-comma
     * removal.
     */
    private static List<JsonObject> parseLogString(String logs) {
        if (TextUtils.isEmpty(logs)) {
            return null;
        }
        StringBuilder content = new StringBuilder("[");
        content.append(logs);
        if (content.lastIndexOf(",") == content.length() - 1) {
            content.delete(content.length() - 1, content.length());
        }
        content.append("]");
        return new Gson().fromJson(content.toString(), new TypeToken<List<JsonObject>>() {
        }.getType());
    }

    /**
     * When the config is missing or its upload-log-id flag is 0, removes log_id from every object
     * in the "logs" array and returns the re-serialized JSON. Otherwise, or when there is no
     * "logs" key, or parsing fails (including a non-object array element), the raw payload is
     * returned unchanged.
     */
    public static String stripLogIds(String rawPayload) {
        if (TextUtils.isEmpty(rawPayload)) {
            return rawPayload;
        }
        String content = "";
        try {
            DemoteConfig config = DemoteConfigStore.getConfig();
            int status = 0;
            if (config != null && config.getConfig() != null && config.getConfig().getCommon() != null) {
                status = config.getConfig().getCommon().getIsUploadLogId();
            }
            if (status == 0) {
                JSONObject data = new JSONObject(rawPayload);
                if (data.has("logs")) {
                    JSONArray logList = data.getJSONArray("logs");
                    if (logList != null && logList.length() > 0) {
                        int size = logList.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject logData = logList.getJSONObject(i);
                            if (logData != null && logData.has("log_id")) {
                                logData.remove("log_id");
                            }
                        }
                    }
                    // Re-serialized even when the array is empty, so the output can differ in form
                    // from the input.
                    content = data.toString();
                }
            }
        } catch (Throwable e) {
            AnswersLog.logThrowable(e);
        }
        return TextUtils.isEmpty(content) ? rawPayload : content;
    }
}
