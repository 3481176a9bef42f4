// Stand-in for the on-device decision engine's result callback (com.taobao.android.jarviswe.runner.DagResultListener).
package com.taobao.android.jarviswe.runner;

/** Gets what a triggered decision flow produced, or why it failed. */
public interface DagResultListener {
    void notify(String resultType, String data);

    void errorReport(String code, String resultType, String data);
}
