/*
 * Routes PHA framework logging to LogWriter under the PHA module name. Messages use the
 * pha_android tag unless the caller passes its own.
 */
package com.taobao.pha.tb;

import android.util.Log;

import com.taobao.pha.core.ILogHandler;
import com.taobao.pha.core.utils.CommonUtils;

import me.ele.log.LogWriter;

public class DefaultLogHandler implements ILogHandler {
    private static final String TAG = "pha_android";
    private static final String MODULE_NAME = "PHA";
    /**
     * Not final, but nothing here changes it, so release builds log as long as it stays true.
     */
    private static boolean SHOW_LOG = true;

    @Override
    public boolean loggable() {
        // Debug builds log whatever the flag says.
        if (CommonUtils.isApkDebug()) {
            return true;
        } else {
            return SHOW_LOG;
        }
    }

    @Override
    public void logi(String info) {
        LogWriter.log(MODULE_NAME, TAG, Log.INFO, info);
    }

    @Override
    public void logi(String tag, String info) {
        LogWriter.log(MODULE_NAME, tag, Log.INFO, info);
    }

    @Override
    public void loge(String error) {
        LogWriter.log(MODULE_NAME, TAG, Log.ERROR, error);
    }

    @Override
    public void loge(String tag, String error) {
        LogWriter.log(MODULE_NAME, tag, Log.ERROR, error);
    }

    @Override
    public void logd(String debug) {
        // Debug messages are written at Log.INFO, so their level matches logi output.
        LogWriter.log(MODULE_NAME, TAG, Log.INFO, debug);
    }

    @Override
    public void logd(String tag, String debug) {
        LogWriter.log(MODULE_NAME, tag, Log.INFO, debug);
    }

    @Override
    public void logw(String warning) {
        LogWriter.log(MODULE_NAME, TAG, Log.WARN, warning);
    }

    @Override
    public void logw(String tag, String warning) {
        LogWriter.log(MODULE_NAME, tag, Log.WARN, warning);
    }
}
