/*
 * Forwards the PHA container's log calls to LogUtil2, marking every entry with the fixed outer tag
 * pha_android and passing the caller's tag and message through at a mapped Android priority.
 */
package me.ele.pha.shell.logging;

import android.util.Log;

import com.taobao.pha.core.ILogHandler;

import me.ele.log.LogUtil2;

public class PhaLogHandler implements ILogHandler {
    private static final String LOG_TAG = "pha_android";
    @Override
    public void logi(String tag, String msg) {
        LogUtil2.log(LOG_TAG, tag, Log.INFO, msg);
    }
    @Override
    public void logd(String tag, String msg) {
        // Debug messages are recorded at INFO priority, the same level logi uses.
        LogUtil2.log(LOG_TAG, tag, Log.INFO, msg);
    }
    @Override
    public void logw(String tag, String msg) {
        LogUtil2.log(LOG_TAG, tag, Log.WARN, msg);
    }
    @Override
    public void loge(String tag, String msg) {
        LogUtil2.log(LOG_TAG, tag, Log.ERROR, msg);
    }
}
