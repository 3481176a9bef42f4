/*
 * Fetches a JSON config by asset name from the given provider, returning null for an empty name or
 * a missing provider.
 */
package me.ele.android.wmxaas.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class AssetsConfigLoader {

    public static JSONObject load(String assetsName, OrangeAssetsConfigProvider source) {

        if (TextUtils.isEmpty(assetsName) || source == null) {
            return null;
        }

        JSONObject config = source.loadConfig(assetsName);
        return config;
    }
}
