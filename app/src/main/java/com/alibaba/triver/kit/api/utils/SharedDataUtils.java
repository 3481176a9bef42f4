/*
 * Stores and reads string key-value pairs in the "weaver_shared_data" SharedPreferences file of
 * the application. Writes turn each value into its string form and skip empty keys or values;
 * reads return only keys that are present, so an absent key stays distinct from an empty one. Both
 * do nothing when no application context is available.
 */
package com.alibaba.triver.kit.api.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class SharedDataUtils {

    public static void setSharedData(JSONObject data) {
        SharedPreferences sharedPreferencesForApp = getSharedPreferenceForApp();
        if (sharedPreferencesForApp == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferencesForApp.edit();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String key = entry.getKey().toString();
            // Numbers or nested JSON are stored as their toString text, so reads return strings
            // rather than the original types.
            String value = entry.getValue().toString();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                editor.putString(key, value);
            }
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getSharedData already sees these values.
        editor.apply();
    }

    public static JSONObject getSharedData(JSONArray keys) {
        JSONObject result = new JSONObject();
        SharedPreferences sharedPreferencesForApp = getSharedPreferenceForApp();
        if (sharedPreferencesForApp == null) {
            return result;
        }
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.getString(i);
            if (!TextUtils.isEmpty(key) && sharedPreferencesForApp.contains(key)) {
                // 只读取字符串值
                String value = sharedPreferencesForApp.getString(key, "");
                result.put(key, value);
            }
        }
        return result;
    }

    @Nullable
    private static SharedPreferences getSharedPreferenceForApp() {
        Context applicationContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (applicationContext != null) {
            // MODE_PRIVATE keeps the file readable only by this application.
            return applicationContext.getApplicationContext().getSharedPreferences("weaver_shared_data", Context.MODE_PRIVATE);
        }
        return null;
    }

}
