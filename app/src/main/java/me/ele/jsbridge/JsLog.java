/*
 * Logs bridge messages under the JSBridge tag, and only while WebViewBridge debug mode is on.
 * logDebug writes at verbose level, logError at error level and logInfo at warn level.
 */
package me.ele.jsbridge;

import me.ele.base.log.LogUtil2;

public class JsLog {

    public static final String TAG = "JSBridge";

    public static final void logDebug(String content) {
        if (WebViewBridge.isDebug()) {
            LogUtil2.verbose(TAG, content);
        }
    }

    public static final void logError(String content) {
        if (WebViewBridge.isDebug()) {
            LogUtil2.error(TAG, content);
        }
    }

    public static final void logInfo(String content) {
        if (WebViewBridge.isDebug()) {
            LogUtil2.warn(TAG, content);
        }
    }

}
