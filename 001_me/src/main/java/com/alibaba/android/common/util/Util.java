/*
 * Finds the name of the process this code runs in by matching its pid against the
 * ActivityManager's list of running app processes, and keeps the answer in a static field so later
 * calls in the same process return it without another lookup.
 */
package com.alibaba.android.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.List;

import me.ele.privacycheck.PrivacyApi;

public class Util {
    private static transient IpChange $ipChange;
    /**
     * Shared cache; stays null until a matching entry is found, so a failed lookup is retried on
     * the next call.
     */
    private static String processName;

    static {
        ReportUtil.addClassCallTime(-1716130644);
    }

    public static String getProcessName(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148261")) {
            return (String) ipChange.ipc$dispatch("148261", new Object[]{context});
        } else if (TextUtils.isEmpty(processName)) {
            // Checked again under the class lock so that threads arriving together do only one
            // lookup.
            synchronized (Util.class) {
                if (TextUtils.isEmpty(processName)) {
                    int pid = android.os.Process.myPid();
                    ActivityManager am = (ActivityManager) context.getSystemService("activity");
                    List<ActivityManager.RunningAppProcessInfo> processInfoList = null;
                    if (am != null) {
                        processInfoList = PrivacyApi.getRunningAppProcesses(am);
                    }
                    if (processInfoList != null) {
                        Iterator<ActivityManager.RunningAppProcessInfo> it = processInfoList.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            ActivityManager.RunningAppProcessInfo processInfo = it.next();
                            // Only the entry whose pid equals this process's pid is taken; with no
                            // match, or a null list or service, the method returns null.
                            if (processInfo.pid == pid) {
                                processName = processInfo.processName;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return processName;
    }
}
