/*
 * Sends mini-app click and exposure events to LTracker. Each event's parameter map carries the
 * control name under "_key_ut_arg1". A click also gets the fixed page name "Page_MiniApp".
 */
package com.alibaba.lriver.extensions;

import android.view.View;

import com.alibaba.triver.inside.impl.UserTrackProxyImpl;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class LRiverUserTrackerProxyImpl extends UserTrackProxyImpl {

    /**
     * Patch hook: when it is set and supports a method's key, that method passes its arguments to
     * it and returns without running its own body.
     */
    private static transient IpChange $ipChange;

    @Override
    public void controlHit(String controlName, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58547")) {
            ipChange.ipc$dispatch("58547", new Object[]{this, controlName, map});
            return;
        }
        // A null map is replaced with a new one, but a non-null map is written to directly, so the
        // caller's map gains these keys.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("_key_ut_pagename", "Page_MiniApp");
        map.put("_key_ut_arg1", controlName);
        // The click is reported with a null view and an empty string, so the page and control come
        // only from the map keys set above.
        LTracker.trackClick(null, "", map);
    }

    @Override
    public void setExposureTag(View view, String controlName, String tag, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58557")) {
            ipChange.ipc$dispatch("58557", new Object[]{this, view, controlName, tag, map});
            return;
        }
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("_key_ut_arg1", controlName);
        LTracker.setExpoTag(view, tag, map);
    }
}
