// Stand-in for the Weex SDK's HTTP helper (com.taobao.weex.http): only the members that the program calls.
package com.taobao.weex.http;

import android.content.Context;

import java.util.Map;

public class WXHttpUtil {

    /** A user agent naming the OS, its version and the device model from the Weex config. */
    public static String assembleUserAgent(Context context, Map<String, String> config) {
        return "Weex (" + config.get("os") + " " + config.get("osVersion") + "; " + config.get("deviceModel") + ")";
    }
}
