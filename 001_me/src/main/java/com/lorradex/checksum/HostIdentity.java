/*
 * Reads the host app's signing identity from its installed package file on first request and keeps
 * it in a static cache, and reports whether the running app is flagged debuggable. Each method
 * first lets an installed IpChange dispatcher answer when AndroidInstantRuntime.support accepts
 * its id.
 */
package com.lorradex.checksum;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.log.ZeusLogger;

import java.io.File;

@VersionInfo(
        value = {0, 1, 1858, 57}
)
public class HostIdentity {
    // Cache filled by getHostIdentity; only null means not yet computed, so an empty result stays
    // cached and is not read again.
    public static String hostIdentity;
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * @return HostIdentity
     */
    public static String getHostIdentity(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202612")) {
            return (String) ipChange.ipc$dispatch("202612", new Object[]{context});
        } else {
            String sourceDir;

            if (hostIdentity == null) {
                sourceDir = context.getApplicationInfo().sourceDir;
                // Index 0 holds the identity and index 2 the failure reason logged below.
                String[] certInfo = ComplianceInfoImpl.getSignatureInfo(new File(sourceDir));
                hostIdentity = certInfo[0];

                if (TextUtils.isEmpty(hostIdentity)) {
                    ZeusLogger.w("Zeus/init_pangle", "getHostIdentity failed. Reason: " + certInfo[2]);
                }
            }

            return hostIdentity;
        }
    }

    // Any exception while reading the application flags yields false rather than propagating.
    public static boolean isDebuggable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202624")) {
            return ((Boolean) ipChange.ipc$dispatch("202624", new Object[0])).booleanValue();
        }
        try {
            // 2 == ApplicationInfo.FLAG_DEBUGGABLE
            if ((Zeus.getAppApplication()
                    .getApplicationInfo().flags & 2) != 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }
}
