/*
 * Turns a fastjson array into the UTF-8 URL-encoded form of its JSON text; a non-array, an empty
 * array or an encoding failure returns null.
 */
package me.ele.tabcontainer.util;

import com.alibaba.fastjson.JSONArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class JsonUrlEncoder {
    private JsonUrlEncoder() {
    }

    public static String encodeJsonArray(Object jsonArrayObj) {
        try {
            if (jsonArrayObj instanceof JSONArray) {
                JSONArray arr = (JSONArray) jsonArrayObj;
                if (arr.isEmpty()) {
                    return null;
                }
                // Form encoding turns spaces into '+' and escapes brackets and quotes.
                return URLEncoder.encode(jsonArrayObj.toString(), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }
}
