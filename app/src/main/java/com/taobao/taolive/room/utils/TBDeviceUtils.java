/*
 * Tells whether the running device is one of two specific models by matching the platform's Build
 * strings case-insensitively; the Context argument is never read.
 */
package com.taobao.taolive.room.utils;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TBDeviceUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-593430993);
    }

    public static boolean isMateX(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        // When the runtime supports this key, the dispatcher supplies the result instead of the
        // local Build check.
        if (AndroidInstantRuntime.support(ipChange, "87733")) {
            return (Boolean) ipChange.ipc$dispatch("87733", new Object[]{context});
        } else {
            // The brand must match and the device name must equal either of two accepted values.
            return "HUAWEI".equalsIgnoreCase(Build.BRAND) && ("unknownRLI".equalsIgnoreCase(Build.DEVICE) || "HWTAH".equalsIgnoreCase(Build.DEVICE));
        }
    }

    public static boolean isGalaxyFold(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87723")) {
            return (Boolean) ipChange.ipc$dispatch("87723", new Object[]{context});
        } else {
            // Brand and model must both match, so other models of that brand give false.
            return "samsung".equalsIgnoreCase(Build.BRAND) && "SM-F9000".equalsIgnoreCase(Build.MODEL);
        }
    }
}
