/*
 * Decides whether a request asks for streaming by reading the boolean at params.streamMode. It
 * returns false when the request, its params object or that key is missing.
 */
package me.ele.pkg_sdk.mtop.stream;

import com.alibaba.fastjson.JSONObject;

public class StreamModeChecker {

    public static boolean isStreamMode(JSONObject request) {
        boolean isStream = false;
        if (request != null && request.containsKey("params")) {
            JSONObject params = request.getJSONObject("params");
            if (params != null && params.containsKey("streamMode")) {
                // For example, {"params":{"streamMode":true}} gives true, while {"params":{}}
                // keeps the default of false.
                isStream = params.getBoolean("streamMode");
            }
        }
        return isStream;
    }

}
