/*
 * Rewrites a single JSON config string into the form the engine expects and wraps it in a
 * one-element JSONArray. When a config URL is given, the download URL is built from that URL's
 * directory plus the zip name; otherwise the full URL is taken from the "mix" object. Every result
 * is tagged with type "py", and any parse or build error returns null instead of a partial config.
 */
package com.taobao.android.jarviswe.util;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

import me.ele.base.j.a_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JarvisConfigConvertUtil {

    static {
        ReportUtil.addClassCallTime(-191576374);
    }

    private static final String TAG = "JarvisConfigConvertUtil";

    public static JSONArray convertConfig(String configStr, String url) {
        if (TextUtils.isEmpty(configStr)) {
            a_2.e(TAG, "configStr is empty!");
            return null;
        }

        JSONObject config;
        try {
            config = new JSONObject(configStr);
        } catch (JSONException exception) {
            a_2.e(TAG, "create config object error!");
            return null;
        }

        try {
            String dirPath = null;
            if (!TextUtils.isEmpty(url)) {
                dirPath = url.substring(0, url.lastIndexOf("/"));

                if (config.has("mix")) {

                    JSONObject mixObj = config.optJSONObject("mix");
                    config.put("zipName", mixObj.optString("zipName"));
                    config.put("mmd5", mixObj.optString("mmd5"));
                }

                if (!TextUtils.isEmpty(dirPath)) {
                    // getString throws when zipName is absent from both the config and "mix",
                    // which also yields null.
                    config.put("url", dirPath + File.separator + config.getString("zipName"));
                }

            } else {

                if (config.has("mix")) {
                    JSONObject mixObj = config.optJSONObject("mix");
                    config.put("url", mixObj.optString("furl"));
                    config.put("mmd5", mixObj.optString("mmd5"));
                }
            }

            config.put("type", "py");

            if (config.has("resource")) {
                JSONObject resObj = config.optJSONObject("resource");
                if (resObj != null) {
                    // A resource name becomes a full URL only when a directory is known and no
                    // furl exists yet; "name" is then removed so only furl remains.
                    if (resObj.has("name") && !resObj.has("furl") && !TextUtils.isEmpty(dirPath)) {
                        resObj.put("furl", dirPath + File.separator + resObj.getString("name"));
                        resObj.remove("name");
                    }
                }
            }
        } catch (Exception exception) {
            a_2.e(TAG, "generate url config error!");
            return null;
        }

        JSONArray dagsArray = new JSONArray();

        dagsArray.put(config);

        return dagsArray;
    }

}
