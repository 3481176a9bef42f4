/*
 * Holds the header and parameter maps of one post and converts them to and from a JSON object with
 * "headers" and "params" keys, the form in which UbtReporter's persistent queue stores them. Both
 * conversions return null instead of throwing when the JSON cannot be built or read.
 */
package me.ele.UBTValidator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RequestPayload {

    private static final String HEADERS_KEY = "headers";
    private static final String PARAMS_KEY = "params";

    final Map<String, String> headers;
    final Map<String, String> params;

    RequestPayload(Map<String, String> headers, Map<String, String> params) {
        this.headers = headers;
        this.params = params;
    }

    static String toJson(RequestPayload requestPayload) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(HEADERS_KEY, new JSONObject(requestPayload.headers));
            jsonObject.put(PARAMS_KEY, new JSONObject(requestPayload.params));
            result = jsonObject.toString();
        } catch (JSONException ignore) {
        }
        return result;
    }

    /**
     * A missing key or a non-object value makes getJSONObject throw, so input such as "{}" gives
     * null.
     */
    static RequestPayload fromJson(String json) {
        RequestPayload result = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            result = new RequestPayload(
                    toMap(jsonObject.getJSONObject(HEADERS_KEY)),
                    toMap(jsonObject.getJSONObject(PARAMS_KEY))
            );
        } catch (JSONException ignore) {
        }
        return result;
    }

    private static Map<String, String> toMap(JSONObject jsonObject) throws JSONException {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value is read with getString and stored under its key, so the map mirrors only
            // the object's top level.
            String value = jsonObject.getString(key);
            map.put(key, value);
        }
        return map;
    }

}
