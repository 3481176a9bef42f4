/*
 * Registers a single WADataCollectorPluginListener with the WADataCollector singleton, at most
 * once per process.
 */
package com.tmall.android.dai.internal.datacollector;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.walle.datacollector.WADataCollector;

public class WADataCollectorPlugin {

    private static transient IpChange $ipChange;
    /**
     * Guarded by the class lock that registerPlugin holds.
     */
    private static boolean _pluginRegistered = false;

    static {
        ReportUtil.addClassCallTime(-210910746);
    }

    /**
     * Synchronized so two first calls cannot both see false and add two listeners. Repeat calls
     * return at once.
     */
    public synchronized static void registerPlugin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164490")) {
            ipChange.ipc$dispatch("164490", new Object[0]);
            return;
        }
        if (_pluginRegistered) {
            return;
        }
        WADataCollector.getInstance().registerLitenser(new WADataCollectorPluginListener());
        _pluginRegistered = true;
    }

}
