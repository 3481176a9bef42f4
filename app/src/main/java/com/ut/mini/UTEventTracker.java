package com.ut.mini;

import android.text.TextUtils;

import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the events that have begun and not yet ended, by key, and tells the tracker listeners of
 * each step. An ended event that asks for it is logged through the default tracker.
 */
public class UTEventTracker {

    private static final UTEventTracker INSTANCE = new UTEventTracker();

    private final Map<String, UTEvent> events = new ConcurrentHashMap<>();

    private UTEventTracker() {
    }

    public static UTEventTracker getInstance() {
        return INSTANCE;
    }

    /**
     * The running event of that key, or a new one not yet begun.
     */
    public UTEvent getEventByKey(String key) {
        UTEvent event = key == null ? null : events.get(key);
        return event != null ? event : new UTEvent(key);
    }

    /**
     * A second event under a running key is ignored; the first one keeps running.
     */
    public void beginEvent(UTEvent event) {
        if (event == null || TextUtils.isEmpty(event.getKey())) {
            return;
        }
        UTEvent running = events.get(event.getKey());
        if (running != null && running != event) {
            return;
        }
        events.put(event.getKey(), event);
        event.begin();
        UTTrackerListenerMgr.getInstance().beginEvent(event);
    }

    public void updateEvent(UTEvent event) {
        if (event != null && events.containsKey(event.getKey())) {
            UTTrackerListenerMgr.getInstance().updateEvent(event);
        }
    }

    public void updateEventPageName(UTEvent event) {
        if (event != null && events.containsKey(event.getKey())) {
            UTTrackerListenerMgr.getInstance().updateEventPageName(event);
        }
    }

    public void endEvent(UTEvent event) {
        if (event == null || events.remove(event.getKey()) == null) {
            return;
        }
        event.end();
        UTTrackerListenerMgr.getInstance().endEvent(event);
        if (event.getToLog()) {
            UTAnalytics.getInstance().getDefaultTracker().send(event.build());
        }
    }
}
