package com.taobao.mrt.utils;

/**
 * Receives the runtime's formatted log lines for the debugging workbench.
 */
public interface WBDebugLogListener {

    void onDidReceivedLog(String level, String source, String message);
}
