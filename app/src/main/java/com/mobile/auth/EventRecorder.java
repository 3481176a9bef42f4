/*
 * Builds one timestamp formatter at class load; recordEvent only hands its context, type and
 * content to the $ipChange hook when it supports the method's key.
 */
package com.mobile.auth;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.SimpleDateFormat;

public class EventRecorder {
    private static transient /* synthetic */ IpChange $ipChange;
    private static SimpleDateFormat dateFormat;

    static {
        ReportUtil.addClassCallTime(-1112678457);
        // Pattern yields fourteen digits: four for year, then two each for month, day, hour,
        // minute and second.
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    }

    public static void recordEvent(Context context, String type, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189040")) {
            ipChange.ipc$dispatch("189040", new Object[]{context, type, content});
            return;
        }
    }
}
