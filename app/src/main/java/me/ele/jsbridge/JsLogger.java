/*
 * Passes bridge log text to Logger2 under the JSBridge tag, but only while WebViewBridge.isDebug()
 * returns true; otherwise each call does nothing.
 */
package me.ele.jsbridge;

import me.ele.base.log.Logger2;

public class JsLogger {

    public static final String TAG = "JSBridge";

    public static void info(String msg) {
        if (WebViewBridge.isDebug()) {
            Logger2.debug(TAG, msg);
        }
    }

    public static void error(String msg) {
        if (WebViewBridge.isDebug()) {
            Logger2.error(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (WebViewBridge.isDebug()) {
            Logger2.info(TAG, msg);
        }
    }
}
