/*
 * Bridge entry point that loads the gaea and gaea_bridge libraries and wires the Android-side
 * providers for them. When the class is first initialized, the static block tries each library in
 * turn, logs any failure, and carries on, so loading the class does not fail when a library is
 * absent. Initialize runs Bifrost.init in its own guarded step. It then sets the context, installs
 * a SystemInfoImpl, initializes SatcomService, and installs and starts a network-interface
 * monitor. setSwitchProvider only forwards to Bifrost.
 */
package com.dingtalk.gaea.android;

import android.content.Context;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dingtalk.bifrost.Bifrost;
import com.dingtalk.bifrost.BifrostSwitchProvider;
import com.dingtalk.gaea.android.bridge.NetworkInterfaceMonitorManager;
import com.dingtalk.gaea.android.bridge.SystemInfoManager;
import com.dingtalk.gaea.android.bridge.base.AndroidUtils;
import com.dingtalk.gaea.android.bridgeimpl.NetworkInterfaceMonitorImpl;
import com.dingtalk.gaea.android.bridgeimpl.SystemInfoImpl;
import com.dingtalk.gaea.android.satcom.SatcomService;

import me.ele.base.log.LogUtil2;

public class Gaea {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "GaeaBridge";

    static {
        // The Throwable clause is what catches UnsatisfiedLinkError, which is an Error and not an
        // Exception. Both clauses log the same message.
        try {
            System.loadLibrary("gaea");
        } catch (Exception unused) {
            LogUtil2.error("gaea.bridge", "load gaea library failure .");
        } catch (Throwable unused2) {
            LogUtil2.error("gaea.bridge", "load gaea library failure .");
        }
        try {
            System.loadLibrary("gaea_bridge");
        } catch (Exception unused3) {
            LogUtil2.error("gaea.bridge", "load gaea bridge library failure .");
        } catch (Throwable unused4) {
            LogUtil2.error("gaea.bridge", "load gaea bridge library failure .");
        }
    }

    public static void setSwitchProvider(BifrostSwitchProvider bifrostSwitchProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247703")) {
            ipChange.ipc$dispatch("247703", new Object[]{bifrostSwitchProvider});
        } else {
            Bifrost.setSwitchProvider(bifrostSwitchProvider);
        }
    }

    public static void Initialize(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247641")) {
            ipChange.ipc$dispatch("247641", new Object[]{context});
            return;
        }
        // Bifrost.init is guarded by its own Throwable catch, so a failure there is logged and the
        // rest of the setup still runs.
        try {
            Bifrost.init(context);
        } catch (Throwable th) {
            Log.e(TAG, "Bifrost init failed", th);
        }
        // The first step that throws an Exception skips every step after it. For example, if
        // SatcomService init throws, the monitor is never created. Errors are not caught here.
        try {
            AndroidUtils.setContext(context);
            SystemInfoImpl systemInfoImpl = new SystemInfoImpl();
            SystemInfoManager.sharedManager().setSystemInfoProvider(systemInfoImpl);
            SatcomService.getInstance().init();
            NetworkInterfaceMonitorImpl networkInterfaceMonitorImpl = new NetworkInterfaceMonitorImpl();
            // The monitor is registered with the manager before start is called, so it is in place
            // when monitoring begins.
            NetworkInterfaceMonitorManager.sharedManager().setNetworkInterfaceMonitorProvider(networkInterfaceMonitorImpl);
            networkInterfaceMonitorImpl.start();
        } catch (Exception e) {
            Log.e(TAG, "Initialize failed", e);
        }
    }
}
