/*
 * Fans tracker callbacks out to per-rule listeners. addListener parses the rule JSON into a
 * SearchRequest, then stores a listener keyed by that JSON and the callback's hash code.
 * removeListener rebuilds the same key to drop it. Each tracker event first goes to the
 * superclass, then is relayed to every stored listener in a task queued on TaskCoordinator with
 * priority 30. pageAppear first hops through the main handler, and pageDisAppear relays without
 * calling the superclass. Scroll events are handled at once on the caller's thread and reach only
 * TrackerRuleListener entries.
 */
package me.ele.wmdynamic.engine;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.ut.mini.UTTracker;
import com.ut.mini.module.trackerlistener.UTTrackerListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.http.MainHandler2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.wmdynamic.search.model.SearchRequest;
import me.ele.wmdynamic.stream.ScrollEventListener;
import me.ele.wmdynamic.stream.TrackerRuleListener;

public class TrackerListenerHub extends UTTrackerListener implements ScrollEventListener {
    /**
     * A concurrent map, so background loops over values tolerate puts and removes from other
     * threads without ConcurrentModificationException; an entry added during a loop may or may not
     * be seen.
     */
    private final Map<String, UTTrackerListener> listeners = new ConcurrentHashMap<>();

    /**
     * A request with no filters is dropped silently, so nothing is stored under its key.
     */
    private void registerListener(String filterKey, SearchRequest request, MUSCallback callback) {
        if (request == null) {
            return;
        }
        if (CollectionUtils2.isCollectionEmpty(request.filters)) {
            return;
        }
        UTTrackerListener listener;
        // The switch picks the listener type; send later calls a different method for each type.
        if (CepConfig.isUniUtListenerEnabled()) {
            listener = new TrackerRuleListener(request, callback);
        } else {
            listener = new MusTrackListener(request, callback);
        }
        // A second registration with the same JSON and callback replaces the first, so only the
        // latest listener is kept.
        listeners.put(filterKey, listener);
    }

    public void addListener(JSONObject data, MUSCallback callback) {
        if (data == null || callback == null) {
            return;
        }
        // The request is built by serializing the JSON and parsing it back. removeListener must
        // get JSON that serializes to the same string: for {"a":1} and a callback hash of 42, the
        // key is {"a":1}_42.
        SearchRequest request = JSONObject.parseObject(data.toJSONString(), SearchRequest.class);
        // The key pairs the rule JSON with the callback identity
        registerListener(data.toJSONString() + "_" + callback.hashCode(), request, callback);
    }

    public void removeListener(JSONObject data, MUSCallback callback) {
        if (data == null || callback == null) {
            return;
        }
        String key = data.toJSONString() + "_" + callback.hashCode();
        listeners.remove(key);
    }

    private void clearListeners() {
        listeners.clear();
    }

    /**
     * Empties the map only; the hub itself stays registered with the tracker manager.
     */
    public void clear() {
        clearListeners();
    }

    @Override
    public void pageAppear(final UTTracker tracker, final Object page, final String pageName, final boolean isFirst) {
        super.pageAppear(tracker, page, pageName, isFirst);
        // The relay is posted to the main thread first and then queued as a background task, so
        // listeners see the event after this method returns.
        MainHandler2.MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                TaskCoordinator.executeWithPriority(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // One listener throwing ends the loop, so later listeners miss that
                            // event.
                            for (UTTrackerListener item : listeners.values()) {
                                item.pageAppear(tracker, page, pageName, isFirst);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }
                }, 30);
            }
        });

    }

    @Override
    public void send(final UTTracker tracker, final Map<String, String> userParam) {
        super.send(tracker, userParam);
        TaskCoordinator.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the two known types receive the event, each through its own method
                    // rather than send; other listener types are skipped.
                    for (UTTrackerListener item : listeners.values()) {
                        if (item instanceof TrackerRuleListener) {
                            ((TrackerRuleListener) item).dispatchTrackEvent(userParam);
                        } else if (item instanceof MusTrackListener) {
                            ((MusTrackListener) item).handleTrack(userParam);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 30);

    }

    @Override
    public String trackerListenerName() {
        // The name under which this listener reports itself to the tracker.
        return "WMCEP";
    }

    @Override
    public void addExposureViewToCommit(final String currentPage, final String viewName, final String spm, final String controlId, final Map<String, String> params) {
        super.addExposureViewToCommit(currentPage, viewName, spm, controlId, params);
        TaskCoordinator.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                try {
                    for (UTTrackerListener item : listeners.values()) {
                        item.addExposureViewToCommit(currentPage, viewName, spm, controlId, params);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 30);

    }

    @Override
    public void pageDisAppear(final UTTracker tracker, final Object page) {
        // Unlike the other relays, this one skips the superclass call and the main-thread hop.
        TaskCoordinator.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                try {
                    for (UTTrackerListener item : listeners.values()) {
                        item.pageDisAppear(tracker, page);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 30);

    }

    @Override
    public void onScrollBegin(JSONObject data) {
        try {
            // Runs on the caller's thread; MusTrackListener entries are skipped, and the data is
            // passed through unchanged.
            if (listeners == null || listeners.isEmpty()) return;
            for (UTTrackerListener item : listeners.values()) {
                if (item instanceof TrackerRuleListener) {
                    ((TrackerRuleListener) item).postToCallback(data);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollEnd(JSONObject data) {
        try {
            // Same handling as scroll begin: each TrackerRuleListener gets the same payload
            // through postToCallback.
            if (listeners == null || listeners.isEmpty()) return;
            for (UTTrackerListener item : listeners.values()) {
                if (item instanceof TrackerRuleListener) {
                    ((TrackerRuleListener) item).postToCallback(data);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
