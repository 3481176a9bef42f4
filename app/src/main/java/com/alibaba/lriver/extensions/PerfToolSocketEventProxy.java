/*
 * Handles two events from an in-app performance tool. One commits the current app's launch monitor
 * data; the other clears the WebView HTTP cache through StorageUtils on the main thread.
 */
package com.alibaba.lriver.extensions;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.proxy.IPerfToolSocketEventProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.extension.StorageUtils;

//////////////////////////////////// Start: For InApp performance tool
public class PerfToolSocketEventProxy implements IPerfToolSocketEventProxy {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "PerfToolSocketEventProxy";

    @Override
    public void onCommitAppLaunchStat() {
        if (AndroidInstantRuntime.support($ipChange, "58505")) {
            $ipChange.ipc$dispatch("58505", new Object[]{this});
            return;
        }
        // Works only on the app that AppLifecycleExtension reports as current; when there is none,
        // nothing is reported.
        App app = AppLifecycleExtension.getCurrentApp();
        if (app == null) {
            return;
        }
        LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(app);
        if (monitorData == null) {
            return; // ignore useless report
        }
        // Data without a uc_t2_time entry is not committed, and in that case the finish flag below
        // is not reset either.
        if (!monitorData.containsKey("uc_t2_time")) {
            return;
        }
        LaunchMonitorUtils.commitMonitorInSub(app);

        // Reset monitor report switch so the monitor can be reported again.

        try {
            // The finish flag lives in the app's scene params; errors while reading or writing it
            // are logged rather than thrown, because the commit has already happened.
            Bundle sceneParams = app.getSceneParams();
            if (sceneParams != null) {
                boolean reportFinish = sceneParams.getBoolean("monitorDataReportFinish");
                if (reportFinish) {
                    sceneParams.putBoolean("monitorDataReportFinish", false);
                }
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
    }

    @Override
    public void onClearUcHttpCache() {
        if (AndroidInstantRuntime.support($ipChange, "58496")) {
            $ipChange.ipc$dispatch("58496", new Object[]{this});
            return;
        }
        // The clear is posted to the main looper, so this method returns before the cache is
        // cleared, and any exception appears only in the log below.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            // The anonymous Runnable carries its own $ipChange hook, which is checked when run
            // executes.
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "58462")) {
                    $ipChange.ipc$dispatch("58462", new Object[]{this});
                    return;
                }
                try {
                    StorageUtils.clearHttpCache(null);
                    RVLogger.d(TAG, "clear uc http cache");
                } catch (Throwable t) {
                    RVLogger.e(TAG, "clear uc http cache exception", t);
                }
            }
        });
    }
}
/////////////////////////////// End: For InApp performance tool
