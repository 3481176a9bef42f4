/*
 * Implements SdkHandler by handing each call to a separate helper: device setup goes to
 * DeviceUtils, starting to the DebugSettings singleton and stopping to the ReportManager
 * singleton, so start and stop act on different objects. Each method first lets the hot-patch
 * runtime take the call when a patch is registered for its dispatch key, and then skips its own
 * body.
 */
package com.lorradex.sdk;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.device.DeviceUtils;
import com.lorradex.report.ReportManager;
import com.lorradex.debug.DebugSettings;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value={0, 1, 57, 23}) public class SdkHandlerImpl implements SdkHandler {
    // Set by the hot-patch runtime; when present, calls are routed to the patch
    private static transient IpChange $ipChange;

    @Override
    public void startService() {
        final IpChange ipChange = SdkHandlerImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221189")) {
            ipChange.ipc$dispatch("221189", new Object[] { this });
            return;
        }
        DebugSettings.getInstance().start();
    }
    
    @Override
    public void initDevice(final Context context) {
        final IpChange ipChange = SdkHandlerImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221193")) {
            ipChange.ipc$dispatch("221193", new Object[] { this, context });
            return;
        }
        DeviceUtils.init(context);
    }
    
    @Override
    public void stopService() {
        final IpChange ipChange = SdkHandlerImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221180")) {
            ipChange.ipc$dispatch("221180", new Object[] { this });
            return;
        }
        ReportManager.getInstance().stop();
    }
    
    @Override
    public int getStatus() {
        final IpChange ipChange = SdkHandlerImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221184")) {
            // The patch result is unboxed from Integer, so a null result throws
            // NullPointerException.
            return (Integer)ipChange.ipc$dispatch("221184", new Object[] { this });
        }
        // Unpatched, the status is always 0, whatever startService or stopService have done.
        return 0;
    }
}
