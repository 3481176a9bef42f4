/* Stand-in for the file uploader SDK: its log, to the device log (TLog) when that is enabled, else to android.util.Log. */
package com.brinoro.portal;

import android.util.Log;

import com.taobao.tao.log.TLog;

public class UploaderLogImpl {
    private volatile boolean enableTLog = true;

    public boolean isEnabled(int level) {
        return true;
    }

    public void setEnableTLog(boolean enable) {
        this.enableTLog = enable;
    }

    public int print(int level, String tag, String msg) {
        if (!enableTLog) {
            return Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), tag, msg);
        }
        if (level >= Log.ERROR) {
            TLog.loge(tag, msg);
        } else if (level == Log.WARN) {
            TLog.logw(tag, msg);
        } else if (level == Log.INFO) {
            TLog.logi(tag, msg);
        } else {
            TLog.logd(tag, msg);
        }
        return 0;
    }
}
