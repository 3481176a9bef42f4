/*
 * Static crash-logging calls that do nothing unless an IpChange handler is set in $ipChange; when
 * one is set, each call passes its argument to it.
 */
package com.ralrolia.android.ltracker.crashlytics;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Crashlytics {

    /**
     * 热修复入口，存在时将调用转发给它
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-803950426);
    }

    public static void log(String log) {
        // Reading the volatile field once keeps the check and the dispatch on the same handler.
        IpChange ipChange = $ipChange;
        // instanceof is false for null, so with no handler nothing happens.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b9dd52d5", new Object[]{log});
        }
    }

    public static void logException(Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("2be07ec3", new Object[]{throwable});
        }
    }

}
