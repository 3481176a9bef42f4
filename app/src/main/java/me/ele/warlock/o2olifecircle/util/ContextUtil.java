/*
 * Reports whether a Context counts as active. Null gives false, an Activity counts only while it
 * is not finishing, an Application always counts, and any other Context type gives false.
 */
package me.ele.warlock.o2olifecircle.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ContextUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-171097409);
    }

    public static boolean isContextActivited(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42122")) {
            return ((Boolean) ipChange.ipc$dispatch("42122", new Object[]{context})).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            if (context instanceof Activity) {
                return !((Activity) context).isFinishing();
            }
            if (context instanceof Application) {
                return true;
            }
            // A ContextWrapper around an Activity lands here and gives false, because only the
            // direct instanceof checks above are made.
            return false;
        }
    }
}
