/*
 * Adapts click, exposure and card-visibility tracking calls onto LTracker and the ExpDurationEvent
 * singleton. Each method except cardDisappear copies the incoming map and adds one extra argument
 * before forwarding it. cardAppear starts a duration event and cardDisappear ends one, each
 * building an EventInfo from the view and page name.
 */
package com.ralrolia.android.traceless.adapter.track.impl;

import android.view.View;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.event.EventInfo;
import com.ralrolia.android.ltracker.event.ExpDurationEvent;
import com.ralrolia.android.traceless.adapter.track.IExpDurationTracker;
import com.ralrolia.android.traceless.adapter.track.ITracelessAdapter;

import java.util.HashMap;
import java.util.Map;

public class DefaultTrackerLesser implements IExpDurationTracker, ITracelessAdapter {

    @Override
    public void trackClick(View view , String eventId, String arg1, Map<String, java.lang.String> map) {
        Map<String, String> newMap;
        if (map == null) {
            newMap = new HashMap<String, String>();
        } else {
            // Copying means the put below never writes into the caller's map, and a null map
            // yields a map holding only the "_key_ut_arg1" entry.
            newMap = new HashMap<String, String>(map);
        }
        // A null arg1 is still stored, as a null value under this key.
        newMap.put("_key_ut_arg1", arg1);
        LTracker.trackClick(view, eventId, newMap);
    }

    @Override
    public void trackExpo(View view, String eventId, String arg1, Map<String, String> map) {
        Map<String, String> newMap;
        if (map == null) {
            newMap = new HashMap<String, String>();
        } else {
            newMap = new HashMap<String, String>(map);
        }
        newMap.put("_key_ut_arg1", arg1);
        LTracker.trackExpo(view, eventId, newMap, true);
    }

    @Override
    public void setAutoExpoTag(View view, String eventId, String arg1, Map<String, java.lang.String> map) {
        Map<String, String> newMap;
        if (map == null) {
            newMap = new HashMap<String, String>();
        } else {
            newMap = new HashMap<String, String>(map);
        }
        newMap.put("_key_ut_arg1", arg1);
        LTracker.setExpoTag(view, eventId, newMap);
    }

    @Override
    public void cardAppear(String pageName,View view, String observe, String targetGMKey, Map<java.lang.String, java.lang.String> map) {
        Map<String, String> newMap;
        if (map == null) {
            newMap = new HashMap<String, String>();
        } else {
            newMap = new HashMap<String, String>(map);
        }
        // Here targetGMKey, not observe, is stored under the arg key, while observe goes to
        // startEvent as its own argument.
        newMap.put("_key_ut_arg1", targetGMKey);
        ExpDurationEvent.instance().startEvent(new EventInfo(view, pageName), observe, newMap);
    }

    @Override
    public void cardDisappear(String pageName,View view, String observe, String targetGMKey, Map<java.lang.String, java.lang.String> map) {
        // The caller's map goes through as given, possibly null, with no copy and no targetGMKey
        // entry.
        ExpDurationEvent.instance().endEvent(new EventInfo(view, pageName), map);
    }
}
