/*
 * Parses a string into a JSONObject, returning null both for null input and for text that is not a
 * valid JSON object.
 */
package me.ele.privacycheck.windvane;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils2 {

    public static JSONObject parseJson(String json) {
        if (json == null) {
            return null;
        }
        JSONObject result = null;
        try {
            result = new JSONObject(json);
        } catch (JSONException e) {
            // invalid JSON yields null
        }
        return result;
    }

}
