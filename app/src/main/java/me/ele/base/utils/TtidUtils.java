/*
 * Reads the "ttid" string resource from the app's own package and returns a fixed literal when no
 * such resource exists.
 */
package me.ele.base.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.foundation.Application;

/**
 * TTID 工具
 */
public class TtidUtils {
    private static transient IpChange $ipChange;

    private TtidUtils() {

    }

    public static String getTtid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70623")) {
            return (String) ipChange.ipc$dispatch("70623", new Object[0]);
        }
        int resourceId = ResourceHelper.getResources().getIdentifier("ttid", "string", Application.getPackageName());
        // getIdentifier returns 0 for a missing resource, and this check catches that case.
        if (resourceId <= 0) {
            return "1551089129819";
        }
        return ResourceHelper.getString(resourceId);
    }
}
