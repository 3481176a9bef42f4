/*
 * Receives each page's result code and extra data from notifyCallback.
 */
package me.ele.ewatcher.callback;

import java.util.Map;

public interface EWatcherResultListener {
    void onEWatcherResult(String pageName, int rCode, Map<String, Object> extra);
}
