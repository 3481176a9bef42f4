package com.lorradex.uri;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorradex.annotation.VersionInfo;

@VersionInfo({0, 1, 999, 218})
public class JsonUtils2 {
    // Turns a JSON array of {"name": ..., "value": ...} entries into one object; malformed input yields what was read so far
    public static JSONObject parseNameValues(String buffer) {
        JSONObject result = new JSONObject();
        try {
            JSONArray list = new JSONArray(buffer);
            for (int i = 0; i < list.length(); i++) {
                // Entries that are not objects are skipped.
                JSONObject obj = list.optJSONObject(i);
                if (obj != null) {
                    String name = obj.optString("name");
                    Object value = obj.opt("value");
                    // A later entry with the same name overwrites an earlier one, and a missing
                    // value removes the name.
                    result.put(name, value);
                }
            }
        } catch (Exception e) {
        }

        return result;
    }
}
