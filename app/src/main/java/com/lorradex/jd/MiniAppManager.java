package com.lorradex.jd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the mini-app data that arrives by broadcast ("pma_data"): the latest payload, parsed.
 */
public class MiniAppManager {
    private static final MiniAppManager INSTANCE = new MiniAppManager();

    private volatile JSONObject data;

    public static MiniAppManager getInstance() {
        return INSTANCE;
    }

    // A payload that is not a JSON object throws, and the data held before stays.
    public void handleData(String json) throws JSONException {
        this.data = new JSONObject(json);
    }
}
