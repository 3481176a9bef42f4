/*
 * Forwards click, exposure and auto-exposure tagging to LTracker, building each call's property
 * map from the caller's params plus bizData.
 */
package com.ralrolia.android.traceless.adapter.track;

import android.view.View;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.util.HashMap;
import java.util.Map;

public class DefaultTrackerLesser implements ITracelessAdapter {

    @Override
    public void trackClick(View fromView, String spmId, String bizData,Map<String,String> params) {
        Map<String, String> properties;
        // Copying into a new HashMap leaves the caller's map unchanged, and a null params yields
        // an empty map instead of failing.
        if (params == null) {
            properties = new HashMap<>();
        } else {
            properties = new HashMap<>(params);
        }
        // bizData replaces any "_key_ut_arg1" entry from params; a null bizData is stored as a
        // null value.
        properties.put("_key_ut_arg1",bizData);
        LTracker.trackClick(fromView,spmId,properties);
    }

    @Override
    public void trackExpo(View fromView, String spmId, String bizData,Map<String,String> params) {
        // Builds properties the same way as trackClick.
        Map<String, String> properties;
        if (params == null) {
            properties = new HashMap<>();
        } else {
            properties = new HashMap<>(params);
        }
        properties.put("_key_ut_arg1",bizData);
        LTracker.trackExpo(fromView,spmId,properties,true);
    }

    @Override
    public void setAutoExpoTag(View fromView, String spmId, String bizData,Map<String,String> params) {
        // Same property rules as trackClick, passed to setExpoTag instead.
        Map<String, String> properties;
        if (params == null) {
            properties = new HashMap<>();
        } else {
            properties = new HashMap<>(params);
        }
        properties.put("_key_ut_arg1",bizData);
        LTracker.setExpoTag(fromView,spmId,properties);
    }
}
