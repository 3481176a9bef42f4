/*
 * Adds page context to custom tracking events and sends them through LTracker.trackEvent. The
 * shorter overloads resolve the page (the top page, then its spm and id via SpmMonitorWrap) and
 * pass it to the four-argument form, which fills the map and submits it.
 */
package com.ralrolia.android.ltracker.utils;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.util.HashMap;
import java.util.Map;

public class MonitorLogWrap {
    /**
     * @param type
     * @param args
     */
    public static void reportEvent(String type, Map<String, String> args) {
        reportEvent(SpmMonitorWrap.getTopPage(), type, args);
    }

    /**
     * @param page
     * @param type
     * @param args
     */
    public static void reportEvent(Object page, String type, Map<String, String> args) {
        // The page's spm goes in as pageTitle, so it is stored under "_key_ut_pagename".
        reportEvent(SpmMonitorWrap.getPageSpm(page), SpmMonitorWrap.getPageId(page), type, args);
    }

    /**
     * @param pageTitle
     * @param pageId
     * @param eventId
     * @param args
     */
    public static void reportEvent(String pageTitle, String pageId, String eventId, Map<String, String> args) {
        // A null map becomes a new HashMap. A caller's map is changed in place, and its values for
        // these three keys are overwritten.
        args = args == null ? new HashMap<>() : args;
        args.put("_key_ut_pagename", pageTitle);
        args.put("alsc_spmid", eventId);
        args.put("alsc_pvid", pageId);
        LTracker.trackEvent(eventId, 0L, args);
    }

}
