/*
 * Gates the shared SoPatchLauncher on the NEED_SO_PATCH switch. initPart1 must run first: it
 * stores the Application in Global and seeds Switcher from the "AdaLace" preferences that an
 * earlier Orange update persisted. initPart2 then starts the Orange listener, and notifyFromUpdate
 * forwards non-empty update info.
 */
package com.taobao.android.sopatch.tb.env;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sopatch.common.Global;
import com.taobao.android.sopatch.common.Switcher;
import com.taobao.android.sopatch.logger.Logger;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class TBSoPatchLauncher {
    public static transient volatile IpChange $ipChange;
    /**
     * One launcher is created when the class loads and is shared by all three entry points.
     */
    private static final SoPatchLauncher launcher;

    static {
        ReportUtil.addClassCallTime(1157333329);
        launcher = new SoPatchLauncher();
    }

    public static void initPart1(Application application, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            long uptimeMillis = SystemClock.uptimeMillis();
            Global.instance().setContext(application);
            HashMap<String, String> hashMap = new HashMap<>();
            SharedPreferences sharedPreferences = application.getSharedPreferences("AdaLace", 0);
            try {
                // If no Orange value has been persisted yet, the string "true" is used, so the
                // switch starts on until a pushed value is stored.
                String string = sharedPreferences.getString("NEED_SO_PATCH", "true");
                Logger.e("needSoPatch", string);
                hashMap.put("NEED_SO_PATCH", string);
                Switcher.update(hashMap);
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
            // If the read above threw before Switcher.update ran, the fallback false is what
            // Switcher is given to return here.
            if (Switcher.value("NEED_SO_PATCH", false)) {
                launcher.initPart1(application, map);
            }
            // The elapsed uptime covers the whole method, whether or not the launcher ran.
            Logger.e("SoLoader", "init duration", Long.valueOf(SystemClock.uptimeMillis() - uptimeMillis));
            return;
        }
        ipChange.ipc$dispatch("ec367ebb", new Object[]{application, map});
    }

    public static void initPart2() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The Orange listener is registered even when patching is off, so a later config push
            // can still change NEED_SO_PATCH in Switcher and in the stored preferences for the
            // next start.
            new SoPatchOrangeLauncher().init();
            if (Switcher.value("NEED_SO_PATCH", false)) {
                launcher.initPart2();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("ee2aa476", new Object[0]);
    }

    public static void notifyFromUpdate(String updateInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Both the switch and a non-empty updateInfo are required. A null or "" value is
            // dropped silently.
            if (Switcher.value("NEED_SO_PATCH", false) && !TextUtils.isEmpty(updateInfo)) {
                launcher.notifyFromUpdate(updateInfo);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("9c5f66cd", new Object[]{updateInfo});
    }
}
