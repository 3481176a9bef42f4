/*
 * Registers the WVUEFWebAPI class with the WindVane plugin manager under the name WVUEFWebAPI, so
 * page script can reach it by that name once init has run.
 */
package com.ralrolia.android.uef.windvane;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.ralrolia.android.uef.windvane.wvplugin.WVUEFWebAPI;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class UEFWindvane {
    private static transient IpChange $ipChange;

    public static void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93236")) {
            ipChange.ipc$dispatch("93236", new Object[0]);
            return;
        }
        WVPluginManager.registerPlugin("WVUEFWebAPI", WVUEFWebAPI.class);
    }
}
