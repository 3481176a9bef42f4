/*
 * Forwards native crash header entries, as key/value pairs, to the MotuCrashReporter singleton. If
 * the static $ipChange field holds an IpChange, ipc$dispatch receives the call instead, and the
 * method returns without touching the reporter.
 */
package com.tmall.android.dai.adapter.impl;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.adapter.CrashReporterAdapter;

public class CrashReporterImpl implements CrashReporterAdapter {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-64149103);
        ReportUtil.addClassCallTime(1627537055);
    }

    @Override
    public void addNativeHeaderInfo(String key, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addNativeHeaderInfo.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, key, value});
            return;
        }

        // The pair goes straight through, and no null or duplicate key check happens at this
        // layer.
        MotuCrashReporter.getInstance().addNativeHeaderInfo(key, value);
    }
}
