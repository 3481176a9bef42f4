package com.ralrolia.android.lbehavor.utils;

import android.app.Application;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Debuggable {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1795486916);
    }

    private static boolean DEBUG = false;

    public static boolean isDebug() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "72821") ? DEBUG : ((Boolean) ipChange.ipc$dispatch("72821", new Object[0])).booleanValue();
    }

    public static void init(Application application) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "72789")) {
            try {
                if (Build.VERSION.SDK_INT >= 4) {
                    boolean z = false;
                    if ((application.getApplicationInfo().flags & 2) != 0) {
                        z = true;
                    }
                    DEBUG = z;
                }
            } catch (Throwable unused) {
            }
        } else {
            ipChange.ipc$dispatch("72789", new Object[]{application});
        }
    }
}
