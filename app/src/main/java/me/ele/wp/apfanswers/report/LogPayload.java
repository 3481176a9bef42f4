/*
 * Builds the JSON text uploaded for batches of logs. init caches the device meta object,
 * serialised as a char array, and the char array "\"logs\":[". buildLogEntry turns one event into
 * a JSON object followed by a comma, so entries can be joined back to back. wrapLogs closes such a
 * joined buffer by swapping its trailing comma for ']', then splices the prefix, the logs and the
 * meta body into one object. setCity patches the cached meta in place, and init must run before
 * wrapLogs because wrapLogs reads both cached arrays.
 */
package me.ele.wp.apfanswers.report;

import android.content.Context;
import android.text.TextUtils;

import com.ut.device.UTDevice;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.wp.apfanswers.aggregate.JsonUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志载荷构造：管理设备 meta 信息，构造并包装日志
 */
public class LogPayload {

    private static String utdid;
    private static String deviceId;
    private static String city;
    private static String osVersion;
    private static String romVersion;
    private static String deviceModel;
    private static boolean rooted;
    private static String userId;
    /**
     * Holds the whole {"meta":{...}} text. wrapLogs copies it without its first and last
     * characters so its fields join the outer object.
     */
    private static char[] metaBuffer;
    private static char[] logsPrefix;

    public static void init(Context context) {
        buildMeta(context);
        initLogsPrefix();
    }

    /**
     * 设置埋点用户ID
     *
     * @param userId 用户ID
     */
    public static void setUserId(String userId) {
        LogPayload.userId = userId;
    }

    /**
     * The city field is updated even before init, so buildMeta picks it up later. Once metaBuffer
     * exists, it is re-parsed, the key is set or removed, and the result is re-serialised.
     */
    public static void setCity(String city1) {
        city = city1;
        if (null != metaBuffer) {
            try {
                JSONObject copy = new JSONObject(new String(metaBuffer));
                JSONObject copyMeta = (JSONObject) copy.get("meta");

                if (!TextUtils.isEmpty(city1)) {
                    copyMeta.put("city", city);
                } else {
                    copyMeta.remove("city");
                }
                metaBuffer = copy.toString().toCharArray();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置用户utdid
     *
     * @param utdid 设备 utdid
     */
    public static void setUtdid(String utdid) {
        LogPayload.utdid = utdid;
    }

    public static String getUtdid() {
        return utdid;
    }

    private static void buildMeta(Context context) {
        deviceId = Device.getFoundationDeviceId();
        setUtdid(UTDevice.getUtdid(context));
        osVersion = Device.getOSVersion();
        romVersion = RomUtils.getBrand();
        // Joins brand and model with an underscore, for example a brand "X" and model "Y" give
        // "X_Y".
        deviceModel = Device.getBrand() + "_" + Device.getModel();
        rooted = Device.rooted();
        JSONObject json = new JSONObject();
        JSONObject meta = new JSONObject();

        try {
            meta.put("device_id", deviceId);
            // City goes into the meta only if it was set before init; later changes go through
            // setCity.
            if (!TextUtils.isEmpty(city)) {
                meta.put("city", city);
            }
            meta.put("utdid", utdid);
            meta.put("os", "Android");
            meta.put("os_version", osVersion);
            meta.put("rom", romVersion);
            meta.put("model", deviceModel);
            json.put("meta", meta);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        metaBuffer = json.toString().toCharArray();
    }

    private static void initLogsPrefix() {
        logsPrefix = "\"logs\":[".toCharArray();
    }

    /**
     * Buffer 单条 Log 构造
     *
     * @param logID            日志 ID
     * @param jsonFields       日志参数
     * @param uniqueTagsSet    聚合标签
     * @param uniqueFieldsList 聚合字段
     * @return 单条 log 的 JSON String Buffer
     */
    public static String buildLogEntry(String sdkId, String sdkVersion, String type, int logID, HashMap<String, Object> jsonFields,
                                       Set<String> uniqueTagsSet, Set<String> uniqueFieldsList) {
        HashMap<String, Object> map = new HashMap<>();

        String bundleVersion = Application.getVersionName();
        map.put("bundle_version", bundleVersion);
        map.put("type", type);
        map.put("log_id", logID);

        // is_aggregate is set when either set is non-empty, and each set is stored as a JSON
        // string value rather than a nested array.
        if (uniqueTagsSet != null && uniqueTagsSet.size() > 0) {
            map.put("is_aggregate", true);
            String uniqueTagsArrayString = JsonUtils2.toJson(uniqueTagsSet);
            map.put("unique_tags", uniqueTagsArrayString);
        }
        if (uniqueFieldsList != null && uniqueFieldsList.size() > 0) {
            map.put("is_aggregate", true);
            String uniqueFieldsArray = JsonUtils2.toJson(uniqueFieldsList);
            map.put("unique_fields", uniqueFieldsArray);
        }

        if (!TextUtils.isEmpty(userId)) {
            map.put("user_id", userId);
        }

        if (!TextUtils.isEmpty(sdkId)) {
            map.put("sdk_id", sdkId);
        }
        if (!TextUtils.isEmpty(sdkVersion)) {
            map.put("sdk_version", sdkVersion);
        }

        // Only a Long timestamp is moved to the top level and removed from the caller's map. For
        // example, 1000L becomes the entry's timestamp, while an Integer 1000 stays in params and
        // the current time is used instead.
        Object timestamp = jsonFields.get("timestamp");
        if (timestamp instanceof Long) {
            map.put("timestamp", (long) timestamp);
            jsonFields.remove("timestamp");
        } else {
            long now = System.currentTimeMillis();
            map.put("timestamp", now);
        }
        // params refers to the caller's map itself, so the timestamp removal above is visible to
        // the caller.
        map.put("params", jsonFields);

        String originLog = null;
        try {
            originLog = new JSONObject(map).toString();
            // The trailing comma lets entries be concatenated. wrapLogs later turns the last comma
            // into ']'. If serialisation fails, null is returned.
            originLog = originLog + ",";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originLog;
    }

    /**
     * 将单条的 logs 包裹上外层
     */
    public static String wrapLogs(final char[] logsBuffer) {
        // try catch for safety
        try {
            // Expects a non-empty buffer ending with an entry's trailing comma, which is
            // overwritten in the caller's own array.
            int length = logsBuffer.length;
            logsBuffer[length - 1] = ']';

            // 容量 = 左括号 + prefix + logs + 分隔符 + 去掉首尾括号的 meta + 右括号
            char[] wrapPayload = new char[1 + logsPrefix.length + length + 1 + metaBuffer.length - 2 + 1];


            // The prefix is 8 chars, so the size is L+M+9. For L=20 and M=50 that gives 79: '{' at
            // 0, prefix at 1..8, logs at 9..28, ',' at 29, 48 meta chars at 30..77 and '}' at 78.
            wrapPayload[0] = '{';
            System.arraycopy(logsPrefix, 0, wrapPayload, 1, logsPrefix.length);
            System.arraycopy(logsBuffer, 0, wrapPayload, 1 + logsPrefix.length, length);
            wrapPayload[1 + logsPrefix.length + length] = ',';
            System.arraycopy(metaBuffer, 1, wrapPayload, 1 + logsPrefix.length + length + 1, metaBuffer.length - 2);
            wrapPayload[1 + logsPrefix.length + length + 1 + metaBuffer.length - 2] = '}';
            return String.valueOf(wrapPayload);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void checkLogIds(char[] logs) {
        // Works on a copy so the caller's buffer keeps its trailing comma. It parses only the logs
        // array, without meta, prints each log_id, and prints the whole text if parsing fails.
        char[] charLogs = Arrays.copyOf(logs, logs.length);
        charLogs[logs.length - 1] = ']';
        String logString = String.valueOf(charLogs);
        String payload = "{" + String.valueOf(logsPrefix) +
                logString + "}";
        try {
            JSONObject object = new JSONObject(payload);
            JSONArray logArray = (JSONArray) object.get("logs");

            if (null != logArray) {
                for (int i = 0; i < logArray.length(); i++) {
                    JSONObject bigObject = (JSONObject) logArray.get(i);
                    String logID = bigObject.getString("log_id");
                    AnswersLogger.logDebug("log_id:" + logID);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AnswersLogger.logDebug(payload);
        }
    }

    public static String getCity() {
        return city;
    }
}
