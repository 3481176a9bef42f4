package com.taobao.taopai.business.bizrouter;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The per-business settings of the publishing flows, read from the "bizConfig" key of the
 * "taopai" remote config group: a JSON object with one object per business.
 */
public class TPConfiguration {
    private static final String GROUP = "taopai";
    private static final String KEY = "bizConfig";

    private JSONObject config = new JSONObject();

    public void fetchConfig() {
        String text = OrangeConfig.getInstance().getConfig(GROUP, KEY, "");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            config = new JSONObject(text);
        } catch (JSONException e) {
            config = new JSONObject();
        }
    }

    /** The settings of one business, or null when it has none. */
    public JSONObject getConfig(String bizKey) {
        return bizKey == null ? null : config.optJSONObject(bizKey);
    }
}
