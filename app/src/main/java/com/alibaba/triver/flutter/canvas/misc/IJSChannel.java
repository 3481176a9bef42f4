/*
 * Carries call results and named events from native canvas code back to JavaScript.
 */
package com.alibaba.triver.flutter.canvas.misc;

import com.alibaba.fastjson.JSONObject;

public interface IJSChannel {

    void sendResultToJs(JSONObject data, Object context);

    void sendEventToJs(String eventName, JSONObject data);
}
