/*
 * Static accessors return the running device's OS release string, model and brand straight from
 * android.os.Build, each first offering the call to $ipChange.
 */
package me.ele.normandie_lite.sampling.util;

import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 与设备相关的信息
 */
public class DeviceInfo2 {
    private transient static IpChange $ipChange;

    /**
     * 手机 os 版本号
     */
    public static String getSystemVersion () {
        if (AndroidInstantRuntime.support($ipChange, "85168")) {
            return (String) $ipChange.ipc$dispatch("85168", new Object[0]);
        } else {
            // This is the user-visible release string, such as "13", not the numeric SDK level.
            return Build.VERSION.RELEASE;
        }
    }

    /**
     * 手机型号，如：Nexus
     */
    public static String getModel () {
        if (AndroidInstantRuntime.support($ipChange, "85180")) {
            return (String) $ipChange.ipc$dispatch("85180", new Object[0]);
        } else {
            return Build.MODEL;
        }
    }

    public static String getBrand () {
        if (AndroidInstantRuntime.support($ipChange, "85159")) {
            return (String) $ipChange.ipc$dispatch("85159", new Object[0]);
        } else {
            return Build.BRAND;
        }
    }
}
