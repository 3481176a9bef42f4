/*
 * Decides whether the app should be treated as debuggable and, when a config allows it, turns on
 * several debug switches from a system property. isDebuggable checks the config's debug flag
 * first, then the debuggable bit of the current context's ApplicationInfo. applyDebugModeSetting
 * runs getprop and enables logging only when the property's output parses as true.
 */
package com.lorradex.pendingcheck;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.iu.DebugFlagStore;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.handler.AppLog;
import com.lorradex.log.Logger2;
import com.lorradex.init2.AppConfig2;
import com.lorradex.vku.DebugSwitch;
import com.lorradex.xl.ConfigHolder;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@com.lorradex.zs.VersionInfo(value = {0, 1, 931, 72})
public class DebugChecker {

    private static transient IpChange $ipChange;

    public static boolean isDebuggable() {
        IpChange change = $ipChange;
        boolean debuggable = false;
        // When the runtime reports support for this method id, the call is forwarded through
        // ipc$dispatch and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "224371")) {
            return ((Boolean) change.ipc$dispatch("224371", new Object[0])).booleanValue();
        }
        try {
            if (AppConfig2.getInstance().isDebugMode()) {
                return true;
            }
            Context currentContext = AppContext2.getContext();
            // flags & 2 is ApplicationInfo.FLAG_DEBUGGABLE
            if (!(currentContext.getApplicationInfo() == null || (currentContext.getApplicationInfo().flags & 2) == 0)) {
                debuggable = true;
            }
            return debuggable;
        } catch (Exception e) {
            return false;
        }
    }

    public static void applyDebugModeSetting(ConfigHolder config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224381")) {
            change.ipc$dispatch("224381", new Object[]{config});
        } else {
            try {
                // The property is read only when the config allows debug mode and AppLog debug is
                // still off, so later calls spawn no process.
                if (config.allowsDebugMode() && !AppLog.isDebugEnabled()) {
                    System.currentTimeMillis();
                    // Debug mode is switched on through a system property
                    Process process = Runtime.getRuntime().exec("getprop debug.ttcsj.debugmode");
                    InputStreamReader reader = new InputStreamReader(process.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    String line = bufferedReader.readLine();
                    // parseBoolean gives false for null (no output) or any text other than
                    // case-insensitive true.
                    if (Boolean.parseBoolean(line)) {
                        AppLog.enableDebug();
                        Logger2.enable();
                        DebugFlagStore.enable();
                        DebugSwitch.getInstance().setEnabled(true);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
