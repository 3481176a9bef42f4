/*
 * A plain holder of three public int settings, with no methods; loading the class reports a call
 * through ReportUtil.
 */
package com.taobao.android.launcher;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DAGExecutorParam {
    public int coreSize;
    public int maxPoolSize;
    public int priority;

    static {
        ReportUtil.addClassCallTime(-2112199860);
    }
}
