/*
 * Forwards the PHA container's log calls to LogFacade under the fixed tag below, passing the
 * container's own tag as a sub-tag along with an Android log priority.
 */
package me.ele.pha.shell.log;

import android.util.Log;

import com.taobao.pha.core.ILogHandler;

import me.ele.log.LogFacade;

public class PhaLogHandler implements ILogHandler {

    /**
     * Top-level tag shared by every forwarded message, so all container output groups together.
     */
    private static final String TAG = "pha_android";

    @Override
    public void logi(String tag, String msg) {
        LogFacade.logMessage(TAG, tag, Log.INFO, msg);
    }

    @Override
    public void logd(String tag, String msg) {
        LogFacade.logMessage(TAG, tag, Log.INFO, msg);
    }

    @Override
    public void logw(String tag, String msg) {
        LogFacade.logMessage(TAG, tag, Log.WARN, msg);
    }

    @Override
    public void loge(String tag, String msg) {
        LogFacade.logMessage(TAG, tag, Log.ERROR, msg);
    }
}
