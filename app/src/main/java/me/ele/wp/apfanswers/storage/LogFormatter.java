/*
 * Builds the JSON text used for log upload: one entry per event, each ending in a comma, and a
 * final payload that wraps a run of those entries as {"logs":[...],"meta":{...}}. init must run
 * first, because it caches the device meta object as characters in metaBuffer and prepares the
 * "logs":[ prefix, and assembleLogs reads both. If assembleLogs runs before init, it hits a
 * NullPointerException, catches it and returns null. setCity rewrites the cached meta so later
 * payloads carry the new city, while userId is read fresh on every buildLogEntry call.
 */
package me.ele.wp.apfanswers.storage;

import android.content.Context;
import android.text.TextUtils;

import com.ut.device.UTDevice;

import java.util.Arrays;
import java.util.HashMap;

import me.ele.foundation.Application;
import me.ele.foundation.Device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志格式化工具类
 */
public class LogFormatter {
    /**
     * Characters of "logs":[ (8 chars), copied right after the opening brace in assembleLogs and
     * verifyLogs.
     */
    private static char[] logsPrefix;
    /**
     * Serialized {"meta":{...}} object; assembleLogs copies it without its outer braces, so it
     * must stay a single JSON object.
     */
    private static char[] metaBuffer;
    private static String deviceId;
    private static String utdid;
    private static String osVersion;
    private static String romInfo;
    private static String deviceModel;
    private static boolean rooted;
    private static String userId;
    private static String city;
    private static String osName;

    LogFormatter() {
    }


    public static void init(Context context) {
        buildMeta(context);
        initLogsPrefix();
    }

    public static void setUserId(String userId) {
        LogFormatter.userId = userId;
    }

    public static void setCity(String city) {
        LogFormatter.city = city;
        // Before init there is no cached meta, so only the field is stored; buildMeta picks the
        // city up from it later.
        if (metaBuffer != null) {
            try {
                // The cached meta is parsed, edited and serialized again, so payloads assembled
                // after this call carry the new city.
                JSONObject root = new JSONObject(new String(metaBuffer));
                JSONObject meta = (JSONObject)root.get("meta");
                // A null or empty city removes the key rather than writing an empty value.
                if (!TextUtils.isEmpty(city)) {
                    meta.put("city", LogFormatter.city);
                } else {
                    meta.remove("city");
                }

                metaBuffer = root.toString().toCharArray();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public static void setUtdid(String utdid) {
        LogFormatter.utdid = utdid;
    }

    public static String getUtdid() {
        return LogFormatter.utdid;
    }

    private static void buildMeta(Context context) {
        deviceId = Device.getFoundationDeviceId();
        setUtdid(UTDevice.getUtdid(context));
        osVersion = Device.getOSVersion();
        romInfo = RomUtils.getBrand();
        deviceModel = Device.getBrand() + "_" + Device.getModel();
        rooted = Device.rooted();

        JSONObject root = new JSONObject();
        JSONObject meta = new JSONObject();
        try {
            meta.put("device_id", deviceId);
            // The city appears here only if setCity ran before init.
            if (!TextUtils.isEmpty(city)) {
                meta.put("city", city);
            }
            meta.put("utdid", utdid);
            meta.put("os", "Android");
            meta.put("os_version", osVersion);
            meta.put("rom", romInfo);
            meta.put("model", deviceModel);
            meta.put("rooted", rooted);
            root.put("meta", meta);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        metaBuffer = root.toString().toCharArray();
    }

    private static void initLogsPrefix() {
        logsPrefix = "\"logs\":[".toCharArray();
    }

    /**
     * Returns the entry as JSON object text with a trailing comma so entries can be joined
     * directly, or null if serialization fails. params must be non-null because params.get runs
     * outside the try, and the caller's map is changed when a timestamp is taken out of it.
     */
    public static String buildLogEntry(String sdkID, String sdkVersion, String type, int logID, HashMap<String, Object> params) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("bundle_version", Application.getVersionName());
        item.put("type", type);
        item.put("log_id", logID);

        if (!TextUtils.isEmpty(userId)) {
            item.put("user_id", userId);
        }
        if (!TextUtils.isEmpty(sdkID)) {
            item.put("sdk_id", sdkID);
        }
        if (!TextUtils.isEmpty(sdkVersion)) {
            item.put("sdk_version", sdkVersion);
        }

        Object timestamp = params.get("timestamp");
        // Only a Long timestamp is moved to the top level and removed from params. Any other type,
        // such as an Integer, stays inside params and the current time is used instead.
        if (timestamp instanceof Long) {
            item.put("timestamp", (Long) timestamp);
            params.remove("timestamp");
        } else {
            item.put("timestamp", System.currentTimeMillis());
        }

        item.put("params", params);

        String entry = null;
        try {
            JSONObject jsonObject = new JSONObject(item);
            entry = jsonObject.toString() + ",";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entry;
    }

    /**
     * Expects logsBuffer to be joined entries that end in a comma, and overwrites that last char
     * of the caller's array with ']'. A zero-length array throws ArrayIndexOutOfBoundsException,
     * which is caught, so the method returns null.
     */
    public static String assembleLogs(char[] logsBuffer) {
        try {
            int size = logsBuffer.length;
            //{"logs":[a,b,],"meta":{"device_id":"","os_verison":""}}

            //logsBuffer[]的最后一个字符是逗号，需要替换成中括号 ]
            logsBuffer[size - 1] = ']';

            // Length is the '{', the prefix, the logs, the ',', the meta minus its two braces, and
            // the closing '}'. For example, logs "X," (2) and meta {"meta":{}} (11) give
            // 1+8+2+1+9+1 = 22, producing {"logs":[X],"meta":{}}.
            char[] allLogsBuffer = new char[1 + logsPrefix.length + size + 1 + metaBuffer.length - 2 + 1];

            int index = 0;
            allLogsBuffer[index++] = '{';
            System.arraycopy(logsPrefix, 0, allLogsBuffer, index, logsPrefix.length);
            index += logsPrefix.length;

            System.arraycopy(logsBuffer, 0, allLogsBuffer, index, size);
            index += size;
            allLogsBuffer[index++] = ',';


            // metaBuffer 去掉 { }
            System.arraycopy(metaBuffer, 1, allLogsBuffer, index, metaBuffer.length - 2);
            index += (metaBuffer.length - 2);
            allLogsBuffer[index++] = '}';

            return String.valueOf(allLogsBuffer);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works on a copy so the caller's buffer keeps its trailing comma, then logs each entry's
     * log_id; if parsing fails, the whole text is logged instead. Meta is not included in the
     * checked text.
     */
    private static void verifyLogs(char[] logsBuffer) {

        char[] infos = Arrays.copyOf(logsBuffer, logsBuffer.length);
        //logsBuffer[]的最后一个字符是逗号，需要替换成中括号 ]
        infos[logsBuffer.length - 1] = ']';
        String sinfo = String.valueOf(infos);
        sinfo = "{" + String.valueOf(logsPrefix) + sinfo + "}";
        try {
            JSONObject jsonObject = new JSONObject(sinfo);

            Object jsonArray = jsonObject.get("logs");
            if (jsonArray != null) {
                for (int i = 0; i < ((JSONArray) jsonArray).length(); i++) {
                    JSONObject msg = (JSONObject) ((JSONArray) jsonArray).get(i);
                    AnswersLog.debug("log_id:" + msg.getString("log_id"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AnswersLog.debug(sinfo);
        }
    }

    public static String getCity() {
        return city;
    }
}
