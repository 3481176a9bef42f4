package com.taobao.android.riverlogger;

import android.util.Log;

import org.json.JSONObject;

/**
 * One structured log line: the event and its id, fields, and an error; done() writes it as a
 * JSON object under the module's tag.
 */
public class RVLBuilder {

    private final RVLLevel level;
    private final String module;
    private final JSONObject fields = new JSONObject();

    public RVLBuilder(RVLLevel level, String module) {
        this.level = level == null ? RVLLevel.Info : level;
        this.module = module;
    }

    public RVLBuilder event(String name, String id) {
        put("event", name);
        put("id", id);
        return this;
    }

    public RVLBuilder append(String key, Object value) {
        put(key, value);
        return this;
    }

    public RVLBuilder error(int code, String message) {
        put("errorCode", code);
        put("errorMsg", message);
        return this;
    }

    public void done() {
        Log.println(level.priority, "RVL." + module, fields.toString());
    }

    private void put(String key, Object value) {
        try {
            fields.put(key, value == null ? JSONObject.NULL : value);
        } catch (Exception ignored) {
            // a NaN or infinite number has no JSON form and is left out
        }
    }
}
