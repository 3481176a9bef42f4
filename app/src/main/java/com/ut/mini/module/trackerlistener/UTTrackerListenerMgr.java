package com.ut.mini.module.trackerlistener;

import android.util.Log;

import com.ut.mini.UTEvent;
import com.ut.mini.UTTracker;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered tracker listeners, called in the order they came. A listener that throws is
 * logged and the others still hear the event.
 */
public class UTTrackerListenerMgr {

    private static final String TAG = "UTTrackerListenerMgr";
    private static final UTTrackerListenerMgr INSTANCE = new UTTrackerListenerMgr();

    private final CopyOnWriteArrayList<UTTrackerListener> listeners = new CopyOnWriteArrayList<>();

    private UTTrackerListenerMgr() {
    }

    public static UTTrackerListenerMgr getInstance() {
        return INSTANCE;
    }

    public void registerListener(UTTrackerListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void unregisterListener(UTTrackerListener listener) {
        listeners.remove(listener);
    }

    private interface Call {
        void on(UTTrackerListener listener);
    }

    private void dispatch(Call call) {
        for (UTTrackerListener listener : listeners) {
            try {
                call.on(listener);
            } catch (Throwable e) {
                Log.e(TAG, "listener " + listener.trackerListenerName() + " failed", e);
            }
        }
    }

    public void send(final UTTracker tracker, final Map<String, String> args) {
        dispatch(l -> l.send(tracker, args));
    }

    public void pageAppear(final UTTracker tracker, final Object page, final String pageName, final boolean isDonotSkipFlag) {
        dispatch(l -> l.pageAppear(tracker, page, pageName, isDonotSkipFlag));
    }

    public void pageDisAppear(final UTTracker tracker, final Object page) {
        dispatch(l -> l.pageDisAppear(tracker, page));
    }

    public void pageDisAppearEnd(final UTTracker tracker, final Object page, final Map<String, String> properties) {
        dispatch(l -> l.pageDisAppearEnd(tracker, page, properties));
    }

    public void beginEvent(final UTEvent event) {
        dispatch(l -> l.beginEvent(event));
    }

    public void updateEvent(final UTEvent event) {
        dispatch(l -> l.updateEvent(event));
    }

    public void updateEventPageName(final UTEvent event) {
        dispatch(l -> l.updateEventPageName(event));
    }

    public void endEvent(final UTEvent event) {
        dispatch(l -> l.endEvent(event));
    }

    public void addExposureViewToCommit(final String block, final String viewId, final String spm,
                                        final String scm, final Map<String, String> args) {
        dispatch(l -> l.addExposureViewToCommit(block, viewId, spm, scm, args));
    }

    public void viewBecomeVisible(final String pageName, final String block, final String viewId) {
        dispatch(l -> l.viewBecomeVisible(pageName, block, viewId));
    }
}
