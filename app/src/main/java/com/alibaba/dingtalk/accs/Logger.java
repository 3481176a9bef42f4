package com.alibaba.dingtalk.accs;

/**
 * Receives the bridge's log lines once set through DtAccsManager.setLogger; without one,
 * BridgeLogger writes to LogUtil2.
 */
public interface Logger {

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
