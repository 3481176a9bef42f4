package com.lorradex.action;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Actions that a template binds to a widget's events.
 */
public class ActionDescriptor {

    // One action: its type and its raw parameters, which may hold expressions.
    public static class Definition {
        public String type;
        public Map<String, Object> params;

        public Definition(String type, Map<String, Object> params) {
            this.type = type;
            this.params = params;
        }

        // Reads {"type": ..., "params": {...}}; returns null for a null object.
        public static Definition parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            Map<String, Object> params = new HashMap<>();
            JSONObject p = json.optJSONObject("params");
            if (p != null) {
                Iterator<String> keys = p.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, p.opt(key));
                }
            }
            return new Definition(json.optString("type", ""), params);
        }

        public String getType() {
            return type;
        }

        public Map<String, Object> getParams() {
            return params;
        }
    }
}
