/*
 * Reports whether the device runs an Android version below API 24 (Android 7.0), logging a debug
 * note through Logger2 when it does.
 */
package com.lorradex.sdkbridge;

import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

/**
 * 版本检查器
 */
@VersionInfo(value = {0,1,855,21})
public class SdkVersionChecker {
    private static transient IpChange $ipChange;

    public static boolean isSdkTooOld(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214484")) {
            return (Boolean) ipChange.ipc$dispatch("214484", new Object[0]);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // The note is only written if Logger2 has been enabled, since logDebugDefault returns
            // early otherwise.
            Logger2.logDebugDefault("csj sdk only support android os >= android 7.0（API-24）");
            return true;
        }
        return false;
    }
}
