/*
 * Wires two listeners into shared singletons from one static entry point: an element heat-map
 * listener on the HeatMap instance and an event listener on the WindVane event service.
 */
package com.ralrolia.android.ltracker.adapter;

import android.taobao.windvane.service.WVEventService;

import com.ralrolia.android.ltracker.adapter.heatmap.EleHeatMapListener;
import com.ralrolia.android.ltracker.adapter.interceptor.LTrackerWVEventListener;
import com.ralrolia.android.ltracker.logtools.heatmap.HeatMap;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LTrackerHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-32917801);
    }

    public static void init() {
        IpChange ipChange = $ipChange;
        // When the runtime supports method id "71352", the dispatcher takes the call and both
        // registrations below are skipped.
        if (AndroidInstantRuntime.support(ipChange, "71352")) {
            ipChange.ipc$dispatch("71352", new Object[0]);
            return;
        }
        HeatMap.instance().addHeatMapListener(new EleHeatMapListener());
        WVEventService.getInstance().addEventListener(new LTrackerWVEventListener());
    }
}
