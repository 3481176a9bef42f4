package com.lorradex.json2;

import org.json.JSONObject;

/**
 * Turns a JSON response into the JSON the caller wants. ResponseParser carries it across a Function.
 */
public interface Callback2 {
    JSONObject convert(JSONObject res);
}
