/*
 * Receives LTracker page-appear, page-disappear and track callbacks, passes each to the
 * superclass, then fans it out to every registered StreamTracker on a background task at priority
 * 30. Subscriptions are keyed by the JSON text of their filter config, so identical config text
 * replaces an earlier subscription and removal needs identical text. Bridge calls write the
 * concurrent map while executor tasks iterate it, and reset drops every subscription.
 */
package me.ele.wmdynamic.stream;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.listener.LTrackerListener;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.ut.mini.UTTracker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.debug.TaskExecutor2;
import me.ele.base.utils.CollectionUtils;
import me.ele.wmdynamic.filter.model.FilterConfig;

/**
 * LTracker事件转发
 */
public class ListenerRegistry extends LTrackerListener implements ListenerProvider {

    /**
     * Key is the serialized config string; value is the tracker built from that config and its
     * callback.
     */
    private final Map<String, StreamTracker> listeners = new ConcurrentHashMap<>();


    private void register(String path, FilterConfig filterConfig, MUSCallback callback) {
        if (filterConfig == null) {
            return;
        }
        // A config without any rule is not stored, so it can never deliver events.
        if (CollectionUtils.isEmpty(filterConfig.filters)) {
            return;
        }
        StreamTracker listener = new StreamTracker(filterConfig, callback);
        listeners.put(path, listener);
    }

    @Override
    public void addListener(JSONObject json, MUSCallback callback) {
        if (json != null && callback != null) {
            String p = json.toJSONString();
            // The same string serves as map key and as the source parsed into FilterConfig.
            register(p, JSONObject.parseObject(p, FilterConfig.class), callback);
        }
    }


    @Override
    public void removeListener(JSONObject json, MUSCallback callback) {
        if (json == null) {
            return;
        }
        String p = json.toJSONString();
        // Only the config text selects the entry; the callback argument is not consulted.
        listeners.remove(p);
    }


    private void clearListeners() {
        listeners.clear();
    }

    public void reset() {
        clearListeners();
    }


    @Override
    public void onUTPageDisappear(final UTTracker tracker, final Object page) {
        super.onUTPageDisappear(tracker, page);
        TaskExecutor2.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                try {
                    // A Throwable from any listener ends this pass for the remaining listeners and
                    // is only printed.
                    for (StreamTracker listener : listeners.values()) {
                        listener.onPageDisappear(tracker, page);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 30);
    }

    @Override
    public void onUTPageAppear(final UTTracker tracker, final Object page, final String pageName, final boolean isNewVisit) {
        super.onUTPageAppear(tracker, page, pageName, isNewVisit);
        TaskExecutor2.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                try {
                    for (StreamTracker listener : listeners.values()) {
                        listener.onPageAppear(tracker, page, pageName, isNewVisit);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 30);
    }

    @Override
    public void onTrack(final String eventId, final String spmPage, final Map<String, String> params) {
        super.onTrack(eventId, spmPage, params);
        TaskExecutor2.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                try {
                    for (StreamTracker listener : listeners.values()) {
                        // Event id "2201" takes the exposure path, with ARG1 as arg1 and spmPage
                        // passed as both spm and spmPage, and is skipped when params is null;
                        // every other id goes through dispatchEvent with the full map.
                        if ("2201".equals(eventId)) {
                            if (params != null) {
                                String scm = params.get("scm");
                                listener.dispatchExposure(params.get("ARG1"), spmPage, spmPage, scm, params);
                            }
                        } else {
                            listener.dispatchEvent(params);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 30);
    }

    @Override
    public String listenerName() {
        return "WMShopDetailPrefetch";
    }
}
