package com.ut.mini.module.trackerlistener;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.ut.mini.UTEvent;
import com.ut.mini.UTTracker;

import java.util.Map;

/**
 * Hears what the tracker logs: sent events, pages appearing and leaving, lasting events,
 * exposures, scrolls and the app's life. Each method does nothing unless overridden.
 */
public abstract class UTTrackerListener {

    public abstract String trackerListenerName();

    public void send(UTTracker tracker, Map<String, String> args) {
    }

    public void pageAppear(UTTracker tracker, Object page, String pageName, boolean isDonotSkipFlag) {
    }

    public void pageDisAppear(UTTracker tracker, Object page) {
    }

    public void pageDisAppearEnd(UTTracker tracker, Object page, Map<String, String> properties) {
    }

    public void beginEvent(UTEvent event) {
    }

    public void updateEvent(UTEvent event) {
    }

    public void updateEventPageName(UTEvent event) {
    }

    public void endEvent(UTEvent event) {
    }

    public void addExposureViewToCommit(String block, String viewId, String spm, String scm, Map<String, String> args) {
    }

    public void viewBecomeVisible(String pageName, String block, String viewId) {
    }

    public void onScrollStart(JSONObject data) {
    }

    public void onScrollBegin(JSONObject data) {
    }

    public void onScrollEnd(JSONObject data) {
    }

    public void onActivityShown(Activity activity) {
    }

    public void onApplicationEnter(Activity activity, Bundle savedInstanceState) {
    }

    public void onApplicationBroughtToForeground(Activity activity, long backgroundTime) {
    }

    public void onApplicationBroughtToBackground(Activity activity) {
    }

    public void onApplicationExit() {
    }

    public void sessionTimeout() {
    }
}
