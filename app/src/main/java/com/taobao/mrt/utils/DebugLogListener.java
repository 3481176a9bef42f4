package com.taobao.mrt.utils;

import com.taobao.mrt.service.LogService;

/**
 * Receives the runtime's log lines while a debug receiver is set.
 */
public interface DebugLogListener {

    void onDidReceivedLog(LogService.LogSource source, LogService.LogLevel level, String tag, String message,
                          Throwable throwable);
}
