/*
 * Converts a readiness status from the ad mediation SDK into a small integer code and passes
 * integers through unchanged. toStatusCode asks isStatusClassAvailable, which checks once by
 * reflection for the status enum and caches the answer in a static field, so the enum constants
 * are compared only when that class can load.
 */
package com.ad.readystatus;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 146, 39})
public class ReadyStatusMapper {
    private static transient IpChange $ipChange;

    // Stays null until the first check, then holds the result; as a public field it can also be
    // reassigned from outside.
    public static Boolean statusClassPresent;

    // Caches whether the SDK in use ships the AdIsReadyStatus enum.
    private static boolean isStatusClassAvailable() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this id, the call goes to ipc$dispatch and its
        // result is returned instead.
        if (AndroidInstantRuntime.support(ipChange, "222581")) {
            return ((Boolean) ipChange.ipc$dispatch("222581", new Object[0])).booleanValue();
        }
        if (statusClassPresent == null) {
            try {
                Class.forName("com.bytedance.sdk.openadsdk.mediation.MediationConstant$AdIsReadyStatus");
                statusClassPresent = true;
            } catch (Throwable th) {
                // Any failure to load counts as absent, including linkage errors.
                statusClassPresent = false;
            }
        }
        return statusClassPresent.booleanValue();
    }

    // Maps an AdIsReadyStatus value to 1..4; integers pass through, anything else yields null.
    public static Integer toStatusCode(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "222586")) {
            return (Integer) ipChange.ipc$dispatch("222586", new Object[]{obj});
        } else if (obj == null) {
            return null;
        } else {
            if (obj instanceof Integer) {
                return (Integer) obj;
            }
            try {
                if (isStatusClassAvailable()) {
                    // Identity comparison works because enum constants are singletons; any other
                    // value, or any thrown error, ends as null.
                    if (obj == MediationConstant.AdIsReadyStatus.ADN_NO_READY_API) {
                        return 1;
                    }
                    if (obj == MediationConstant.AdIsReadyStatus.AD_IS_READY) {
                        return 2;
                    }
                    if (obj == MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED) {
                        return 3;
                    }
                    if (obj == MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY) {
                        return 4;
                    }
                }
            } catch (Throwable th) {
            }
            return null;
        }
    }
}
