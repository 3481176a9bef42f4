package com.taobao.tao.log.interceptor;

import com.taobao.tao.log.LogCategory;
import com.taobao.tao.log.LogLevel;

/**
 * Told of every log line as it is written.
 */
public interface ITLogWriteCallback {

    void onLogWrite(long timestamp, long pid, long tid, LogLevel level, LogCategory category, String module,
                    String tag, String msg);
}
