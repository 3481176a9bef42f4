/*
 * Assembles the JSON upload payload. Device metadata is gathered once into a cached {"meta":{...}}
 * char array, and buildLogJson turns each log record into a JSON object followed by a comma.
 * wrapLogs then joins a run of such records with the metadata into a single object. init must run
 * before wrapLogs, because it fills both metaJson and logsPrefix. City and user id are held in
 * static fields: a city change after init is patched into the cached metadata, while the user id
 * is read each time a record is built.
 */
package me.ele.wp.apfanswers.filestore;

import android.content.Context;
import android.text.TextUtils;

import com.ut.device.UTDevice;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.wp.apfanswers.util.JsonUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogMetaManager {
    private static String osVersion;
    private static String rom;
    private static String model;
    private static String rooted;
    private static String deviceId;
    private static String utdid;
    private static boolean isRooted;

    /**
     * logsPrefix holds the text "logs":[ and metaJson holds the serialized {"meta":{...}} wrapper;
     * both are kept as char arrays so wrapLogs can copy them straight into its buffer.
     */
    private static char[] logsPrefix, metaJson;

    private static String userId;
    private static String city;

    public static void init(Context context) {
        buildDeviceMeta(context);
        initLogsPrefix();
    }

    public static void setUserId(String userId) {
        LogMetaManager.userId = userId;
    }

    public static void setCity(final String city) {
        LogMetaManager.city = city;

        // Before init, metaJson is null and the city is only stored, to be picked up later by
        // buildDeviceMeta. After init, the cached metadata is parsed, the city key is set (or
        // removed for a null or empty city), and the array is serialized again. A JSONException
        // leaves the previous metadata in place.
        if (metaJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(new String(metaJson));
                JSONObject metaObj = (JSONObject) jsonObject.get("meta");
                if (!TextUtils.isEmpty(city)) {
                    metaObj.put("city", LogMetaManager.city);
                } else {
                    metaObj.remove("city");
                }
                LogMetaManager.metaJson = jsonObject.toString().toCharArray();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setUtdid(final String utdid) {
        LogMetaManager.utdid = utdid;
    }

    public static String getUtdid() {
        return utdid;
    }

    /**
     * Fills the device fields and serializes them under a "meta" key; the city is included only if
     * setCity ran beforehand. If any put throws, meta is never attached to the wrapper and
     * metaJson becomes {}.
     */
    private static void buildDeviceMeta(Context context) {
        deviceId = Device.getFoundationDeviceId();
        setUtdid(UTDevice.getUtdid(context));
        osVersion = Device.getOSVersion();
        rom = RomUtils.getBrand();
        model = Device.getBrand() + "_" + Device.getModel();
        isRooted = Device.rooted();

        JSONObject wrapperObj = new JSONObject();
        JSONObject meta = new JSONObject();
        try {
            meta.put("device_id", deviceId);
            if (!TextUtils.isEmpty(city)) {
                meta.put("city", city);
            }
            meta.put("utdid", utdid);
            meta.put("os", "Android");
            meta.put("os_version", osVersion);
            meta.put("rom", rom);
            meta.put("model", model);
            wrapperObj.put("meta", meta);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        metaJson = wrapperObj.toString().toCharArray();
    }

    private static void initLogsPrefix() {
        final String LOGS_TAG = "\"logs\":[";
        logsPrefix = LOGS_TAG.toCharArray();
    }

    // Builds one log entry as JSON followed by a trailing comma
    public static String buildLogJson(String sdkId, String sdkVersion, String type, int logId,
                                      HashMap<String, Object> attributes, Set<String> uniqueTags, Set<String> uniqueFields) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("bundle_version", Application.getVersionName());
        map.put("type", type);
        map.put("log_id", logId);
        // Either set being non-empty marks the record as aggregate. The sets are stored as JSON
        // text produced by JsonUtils2, not as nested arrays.
        if (uniqueTags != null && uniqueTags.size() > 0) {
            map.put("is_aggregate", true);
            map.put("unique_tags", JsonUtils2.toJson(uniqueTags));
        }
        if (uniqueFields != null && uniqueFields.size() > 0) {
            map.put("is_aggregate", true);
            map.put("unique_fields", JsonUtils2.toJson(uniqueFields));
        }
        // userId is read at build time, so records built before setUserId carry no user_id.
        if (!TextUtils.isEmpty(userId)) {
            map.put("user_id", userId);
        }
        if (!TextUtils.isEmpty(sdkId)) {
            map.put("sdk_id", sdkId);
        }
        if (!TextUtils.isEmpty(sdkVersion)) {
            map.put("sdk_version", sdkVersion);
        }
        // A Long timestamp in attributes is moved to the top level and removed from the caller's
        // map, so it does not also appear in params. Any other type, such as an Integer, stays in
        // params and the current time is used instead. attributes must be non-null, since get is
        // called on it directly.
        final Object timestamp = attributes.get("timestamp");
        if (timestamp instanceof Long) {
            map.put("timestamp", (Long) timestamp);
            attributes.remove("timestamp");
        } else {
            map.put("timestamp", System.currentTimeMillis());
        }
        map.put("params", attributes);

        String json = null;
        try {
            json = new JSONObject(map).toString();
            // The trailing comma lets records be concatenated directly, and wrapLogs turns the
            // final comma into the closing bracket. If serialization throws, null is returned.
            json += ",";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    // Wraps comma-separated log entries as {"logs":[...],<meta fields>}; the last char of logs is replaced by ']'
    public static String wrapLogs(char[] logs) {
        // logs is modified in place: its last char, expected to be the trailing comma of the final
        // record, is overwritten. An empty array, or a call before init, throws inside the try and
        // yields null.
        try {
            int dataLen = logs.length;
            final char logsEnd = ']';
            logs[dataLen - 1] = logsEnd;

            // The length is '{' + prefix + logs + ',' + metaJson without its outer braces + '}'.
            // Example: logs of 8 chars and a 20-char metaJson give 1+8+8+1+18+1 = 37 chars.
            char[] jsonBuffer = new char[logsPrefix.length + 1 + dataLen + 1 + metaJson.length - 2 + 1];

            int offset = 0;
            final char beginEnd = '{';
            jsonBuffer[offset] = beginEnd;
            offset++;

            System.arraycopy(logsPrefix, 0, jsonBuffer, offset, logsPrefix.length);
            offset += logsPrefix.length;

            System.arraycopy(logs, 0, jsonBuffer, offset, dataLen);
            offset += dataLen;

            final char splitEnd = ',';
            jsonBuffer[offset] = splitEnd;
            offset++;

            // Skipping the first and last char of metaJson drops its braces, so "meta" becomes a
            // sibling of "logs": {"logs":[...],"meta":{...}}.
            System.arraycopy(metaJson, 1, jsonBuffer, offset, metaJson.length - 2);
            offset += metaJson.length - 2;

            final char metaEnd = '}';
            jsonBuffer[offset] = metaEnd;

            return String.valueOf(jsonBuffer);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rebuilds the logs array the same way but on a copy, so the caller's array is left untouched.
     * It then prints each record's log_id at debug level; on a parse failure the whole assembled
     * text is printed instead.
     */
    private static void parseLogs(char[] logs) {
        char[] newLogs = Arrays.copyOf(logs, logs.length);
        final char logsEnd = ']';
        newLogs[logs.length - 1] = logsEnd;

        String logJson = String.valueOf(newLogs);
        String json = "{" + String.valueOf(logsPrefix) + logJson + "}";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Object logsArr = jsonObject.get("logs");
            if (logsArr != null) {
                JSONArray jsonArray = (JSONArray) logsArr;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject logObj = (JSONObject) jsonArray.get(i);
                    ApfLog.logDebug("log_id:" + logObj.getString("log_id"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ApfLog.logDebug(json);
        }
    }

    public static String getCity() {
        return city;
    }
}
