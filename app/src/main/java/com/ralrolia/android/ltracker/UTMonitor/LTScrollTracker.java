/*
 * Routes scroll tracking for views through the single enum instance to one LTScrollEvent, created
 * once in the constructor, so all callers share that object. Each method passes its view and
 * values straight to it.
 */
package com.ralrolia.android.ltracker.UTMonitor;

import android.view.View;

import com.ralrolia.android.ltracker.event.EventInfo;
import com.ralrolia.android.ltracker.event.LTScrollEvent;

import java.util.Map;

/**
 * scene: 1. 页面内滚动时间的统计
 */
public enum LTScrollTracker {
    instance;
    private final LTScrollEvent scrollEvent;

    LTScrollTracker() {
        scrollEvent = new LTScrollEvent();
    }

    public void startScroll(View ref, String name, int x, int y, Map<String, String> properties) {
        scrollEvent.startScroll(ref, name, x, y, properties);
    }

    public void startScrollAndUpload(View ref, String name, int x, int y, Map<String, String> properties) {
        scrollEvent.startScrollAndToLog(ref, name, x, y, properties);
    }

    public void updatePageName(View ref, String pageName) {
        scrollEvent.updatePageName(ref, pageName);
    }

    public void updateProperties(View ref, Map<String, String> properties) {
        // Unlike the other calls, this one wraps the view in an EventInfo before passing it on.
        scrollEvent.updateProperties(new EventInfo(ref), properties);
    }

    /**
     * The short form passes null as the properties map.
     */
    public void endScroll(View ref, int x, int y) {
        endScroll(ref, x, y, null);
    }

    public void endScroll(View ref, int x, int y, Map<String, String> properties) {
        scrollEvent.endScroll(ref, x, y, properties);
    }
}
