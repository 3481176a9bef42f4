/*
 * Parses a JSON string into a BHREvent with fastjson and passes it to the BHRDecisionEngine
 * singleton's internal event dispatch.
 */
package com.taobao.android.behavir.util;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;

public class ADBUtil {
    private static final String TAG = "UCP.debug.";

    private static void breakPoint() {
    }

    private static void fatigue(String str) {
    }

    private static void dispatchEvent(String str) {
        // Fields of the JSON text are bound onto BHREvent by fastjson, so the string must match
        // that class's shape.
        BHREvent event = JSONObject.parseObject(str, BHREvent.class);
        BHRDecisionEngine.getInstance().dispatchInternalEvent(event);
    }

    public static void init() {
    }
}
