/*
 * Keeps per-node appearance state across renders in two maps keyed by node id. onBeforeRender
 * rotates the maps: the last render's records become the old map and the new map starts empty.
 * During the render, activate carries each node's state from the old map to the new one, and
 * onAfterRender ends the cycle. A node not activated in a render loses its state at the next
 * rotation. None of this state is synchronized.
 */
package com.lorrezo.android.mist.flex.node.appearance;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 曝光状态记录
 */
public final class AppearanceRecord {

    private static final boolean LOG = false;
    private static final String TAG = AppearanceRecord.class.getSimpleName();
    private static final boolean TRC = false;

    private Map<String, AppearanceState> oldRecord;

    private Map<String, AppearanceState> newRecord;
    
    private boolean rendering;
    
    public AppearanceRecord() {
        this.oldRecord = new HashMap<>();
        this.newRecord = new HashMap<>();
        this.rendering = false;
    }
    
    public void onBeforeRender() {
        logD("---onBeforeRender------------------------------------------------------------------");
        logD("---onBeforeRender---rendering---" + rendering);
        trcD("onBeforeRender");
        // Without this guard, a repeated call mid-render would rotate again, pushing the states
        // activated so far back into the old map.
        if(this.rendering) {
            return;
        }
        this.rendering = true;
        
        this.oldRecord.clear();
        this.oldRecord.putAll(this.newRecord);
        this.newRecord.clear();
    }

    public void onBeforeRender(@NonNull String componentName) {
        logD("---onBeforeRender------------------------------------------------------------------");
        logD("---onBeforeRender---rendering---" + rendering);
        logD("---onBeforeRender---component---" + componentName);
        trcD("onBeforeRender-" + componentName);
        if(this.rendering) {
            return;
        }
        this.rendering = true;
    
        // Keep the records of nodes outside the re-rendered component.
        Map<String, AppearanceState> preServeRecord = new HashMap<>();
        // Matching is a plain prefix test on the key: with componentName "card", keys "card.1" and
        // "cardList" are both left out, while "header" is copied into the fresh new map and
        // survives without being activated.
        for (Map.Entry<String, AppearanceState> entry: this.oldRecord.entrySet()) {
            if(!entry.getKey().startsWith(componentName)) {
                preServeRecord.put(entry.getKey(), entry.getValue());
            }
        }
        this.oldRecord.clear();
        this.oldRecord.putAll(this.newRecord);
        this.newRecord.clear();
        this.newRecord.putAll(preServeRecord);
    }

    public void onAfterRender() {
        logD("---onAfterRender-------------------------------------------------------------------");
        trcD("onAfterRender");
        this.rendering = false;
    }

    public void onAfterRender(@NonNull String componentName) {
        logD("---onAfterRender-------------------------------------------------------------------");
        logD("---onAfterRender---component---" + componentName);
        trcD("onAfterRender-" + componentName);
        this.rendering = false;
    }

    public AppearanceState activate(@NonNull String nodeId) {
        logD("---activate------------------------------------------------------------------------");
        logD("---activate---node---" + nodeId);
        // A node seen last render gets back the same object, so flags set on it persist. An id
        // missing from the old map gets a new state, and a second activate of that id in the same
        // render replaces it with another new one.
        AppearanceState oldAppearanceState = this.oldRecord.get(nodeId);
        if(oldAppearanceState == null) {
            oldAppearanceState = new AppearanceState();
        }
        this.newRecord.put(nodeId, oldAppearanceState);
        return oldAppearanceState;
    }

    /**
     * Formats a log line as tag, thread name and id, then the message, e.g. "AppearanceRecord |
     * worker.42 | activate".
     */
    private static String buildMessage(@NonNull String message) {
        Thread current = Thread.currentThread();
        String threadName = current.getName();
        long threadID = current.getId();
        return TAG + " | " + threadName + "." + threadID + " | " + message;
    }

    private void logD(@NonNull String message) {
        // Logging is disabled.
    }

    private static void trcD(@NonNull String message) {
        // Tracing is disabled.
    }

}
