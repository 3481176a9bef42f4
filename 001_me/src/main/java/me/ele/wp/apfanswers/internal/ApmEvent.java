/*
 * Turns events and device facts into the JSON text the uploader sends. init must run before any
 * upload: it builds the device meta object and the logs key prefix once, as char arrays.
 * gCacheEvent serializes one event per record call, and the caller appends a comma to each.
 * gUploadEvent later splices a batch of those comma-terminated entries between the logs key and
 * the meta fields, forming one JSON object.
 */
package me.ele.wp.apfanswers.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ut.device.UTDevice;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.foundation.Application;
import me.ele.foundation.Device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ApmEvent {

    /**
     * initMeta captures these once and freezes them into meta. The exception is user_id, which can
     * be set at any time and goes into each event instead.
     */
    private static String device_id, bundle_id, bundle_version, os_version, utdid, user_id, rom, model;
    private static boolean rooted;
    private static char[] meta;
    private static char[] logsKey;
    /**
     * Starts at 1 and is incremented before use, so the first event carries log_id 2. The atomic
     * counter keeps ids distinct across pool threads.
     */
    private static AtomicInteger log_id = new AtomicInteger(1);

    static void init(Context context) {
        initMeta(context);
        initLogsKey();
    }

    static void setUser_id(String user_id) {
        ApmEvent.user_id = user_id;
    }

    static void setUtdid(String utdid) {
        ApmEvent.utdid = utdid;
    }

    static String getUtdid() {
        return ApmEvent.utdid;
    }

    private static void initMeta(Context context) {
        device_id = Device.getFoundationDeviceId();
        setUtdid(UTDevice.getUtdid(context));
        bundle_id = Application.getPackageName();
        bundle_version = Application.getVersionName();
        os_version = Device.getOSVersion();
        rom = me.ele.wp.apfanswers.internal.Rom.getName();
        model = Device.getBrand() + "_" + Device.getModel();
        rooted = Device.rooted();

        JSONObject metaJobj = new JSONObject();
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("device_id", device_id);
            jobj.put("utdid", utdid);
            jobj.put("bundle_id", bundle_id);
            jobj.put("bundle_version", bundle_version);
            jobj.put("os", "Android");

            jobj.put("os_version", os_version);
            jobj.put("rom", rom);
            jobj.put("model", model);
            jobj.put("rooted", rooted);
            // Wrapping the fields under a meta key lets gUploadEvent drop the outer braces and
            // place meta beside logs. A JSONException leaves whatever fields were already put.
            metaJobj.put("meta", jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        meta = metaJobj.toString().toCharArray();
    }

    private static void initLogsKey() {
        String logsJobj = "\"logs\"" + ":[";
        logsKey = logsJobj.toCharArray();
    }

    /**
     * Synchronized so concurrent pool threads build events one at a time. Empty user_id, sdkId and
     * sdkVersion are left out, params nests as an object, and a serialization failure returns
     * null.
     */
    static synchronized String gCacheEvent(String sdkId, String sdkVersion, String type, HashMap<String, Object> params) {
        String partition = null;

        Map<String, Object> detailsMap = new HashMap<>();
        if (!TextUtils.isEmpty(user_id))
            detailsMap.put("user_id", user_id);
        detailsMap.put("type", type);
        detailsMap.put("log_id", log_id.incrementAndGet());
        if (!TextUtils.isEmpty(sdkId))
            detailsMap.put("sdk_id", sdkId);
        if (!TextUtils.isEmpty(sdkVersion))
            detailsMap.put("sdk_version", sdkVersion);
        detailsMap.put("timestamp", System.currentTimeMillis());
        detailsMap.put("params", params);
        try {
            partition = new JSONObject(detailsMap).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return partition;
    }

    @Nullable
    static String gUploadEvent(@NonNull char[] logs) {
        String content = null;
        try {
            int logLength = logs.length;
            // The last char, the trailing comma after the final entry, is overwritten with the
            // closing bracket. This changes the passed array, and an empty array throws here and
            // yields null.
            logs[logLength - 1] = ']';
            // The size works out to logsKey + logs + meta + 1. For example, logs {x}] (4 chars),
            // the 8-char key and meta {"meta":{}} (11 chars) give 24 chars, producing
            // {"logs":[{x}],"meta":{}}.
            char[] cs = new char[1 + logsKey.length + logLength + 1 + meta.length - 2 + 1];

            // {"logs":[ ...logs... ] , meta fields without the outer braces }
            int current = 0;
            cs[current] = '{';
            System.arraycopy(logsKey, 0, cs, current + 1, logsKey.length);
            current = 1 + logsKey.length;
            System.arraycopy(logs, 0, cs, current, logLength);
            current += logLength;
            cs[current] = ',';
            System.arraycopy(meta, 1, cs, current + 1, meta.length - 2);
            // After this step current points one past the meta interior. The final slot, left free
            // by skipping meta's closing brace, receives the object's closing brace.
            current += meta.length;
            cs[current - 1] = '}';
            content = String.valueOf(cs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    private static void debugLog_id(char[] logs) {
        char[] logsE = Arrays.copyOf(logs, logs.length);
        logsE[logsE.length - 1] = ']';
        String logstr = String.valueOf(logsE);

        String value = "{" + String.valueOf(logsKey) + logstr + "}";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(value);
            JSONArray jsonArray = (JSONArray) jsonObject.get("logs");
            if (jsonArray != null) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jo = (JSONObject) jsonArray.get(j);
                    ALog.debug("log_id:" + jo.getString("log_id"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ALog.debug(value);
        }
    }
}
