/*
 * Keeps a set of EventCallbackListener instances, one per registered config and callback pair, and
 * fans each tracker callback it receives out to all of them. Page appear, page disappear and
 * generic track events are relayed on TaskExecutor2 at priority 30, where each listener builds and
 * filters its own event. Scroll begin and end events are built here only under CepConfig's unified
 * flag and go to every listener and to the single ScrollEventHandler set through setListener.
 * Listeners are keyed by the config's JSON text plus the callback's hash code, so removal needs
 * the same config and callback.
 */
package me.ele.wmdynamic.tracking;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.listener.LTrackerListener;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.ut.mini.UTEvent;
import com.ut.mini.UTTracker;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.http.MainHandlerHolder;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.wmdynamic.engine.CepConfig;
import me.ele.wmdynamic.engine.rule.RuleConfig;

/**
 * 流程集合
 */
public class StreamDataProvider extends LTrackerListener implements DataProvider {

    /**
     * ConcurrentHashMap lets the executor tasks iterate while addListener or removeListener change
     * the map from other threads.
     */
    private final Map<String, EventCallbackListener> listeners = new ConcurrentHashMap<>();
    /**
     * Only one scroll handler is held; each accepted setListener call replaces it.
     */
    private ScrollEventHandler listener = null;

    /**
     * Configs without rules are never registered, so removing them later does nothing. A second
     * add under the same key replaces the earlier listener.
     */
    private void registerListener(String key, RuleConfig ruleConfig, MUSCallback callback) {
        if (ruleConfig == null) {
            return;
        }
        if (CollectionUtils2.isEmpty(ruleConfig.rules)) {
            return;
        }
        EventCallbackListener listener = new EventCallbackListener(ruleConfig, callback);
        listeners.put(key, listener);
    }

    @Override
    public void addListener(JSONObject config, final MUSCallback callback) {
        if (null != config && callback != null) {
            // The config is converted to RuleConfig by round-tripping through its JSON string.
            RuleConfig ruleConfig = JSONObject.parseObject(config.toJSONString(), RuleConfig.class);
            // Removal rebuilds this key the same way, so it finds the listener only if the config
            // serializes to the identical string.
            String key = config.toJSONString() + "_" + callback.hashCode();
            registerListener(key, ruleConfig, callback);
        }
    }

    @Override
    public void removeListener(JSONObject config, MUSCallback callback) {
        if (null != config && callback != null) {
            String key = config.toJSONString() + "_" + callback.hashCode();
            listeners.remove(key);
        }
    }

    private void clearListeners() {
        listeners.clear();
    }

    public void reset() {
        clearListeners();
    }

    /**
     * The page is held weakly and checked on the executor thread; if it has been collected by
     * then, no listener is told.
     */
    @Override
    public void onUTPageDisappear(final UTTracker controller, final WeakReference<Object> pageRef) {
        super.onUTPageDisappear(controller, pageRef);
        TaskExecutor2.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pageRef.get() != null) {
                        Object page = pageRef.get();
                        for (EventCallbackListener listener : listeners.values()) {
                            listener.pageDisAppear(controller, page);
                        }
                    }
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
            }
        }, 30);
    }

    @Override
    public void onUTPageAppear(final UTTracker controller, final WeakReference<Object> pageRef, final String pageName, final boolean isJumpInterface) {
        super.onUTPageAppear(controller, pageRef, pageName, isJumpInterface);
        // Posts to the main thread first, then to TaskExecutor2, so listeners see the appear event
        // only after the main-thread queue reaches this runnable.
        MainHandlerHolder.MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                TaskExecutor2.executeWithPriority(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (pageRef.get() != null) {
                                Object page = pageRef.get();

                                for (EventCallbackListener listener : listeners.values()) {
                                    listener.pageAppear(controller, page, pageName, isJumpInterface);
                                }
                            }
                        } catch (Throwable ignore) {
                            ignore.printStackTrace();
                        }
                    }
                }, 30);
            }
        });
    }

    @Override
    public void onTrack(final String type, final String arg1, final Map<String, String> monitorEvent) {
        super.onTrack(type, arg1, monitorEvent);
        TaskExecutor2.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                try {
                    //同一事件传递给不同listener
                    for (EventCallbackListener listener : listeners.values()) {
                        // Type "2201" takes the exposure path, with the event id read from the
                        // map's ARG1 key and the callback's arg1 passed as both arg1 and spmB; a
                        // null map skips it. Other types go to dispatchEvent with the raw map. An
                        // exception from any listener is caught here and ends the loop for that
                        // event.
                        if ("2201".equals(type)) {
                            if (null != monitorEvent) {
                                String scm = monitorEvent.get("scm");
                                String eventId = monitorEvent.get("ARG1"); //监控中eventId存在args中的arg1
                                listener.addExposureViewToCommit(eventId, arg1, arg1, scm, monitorEvent);
                            }
                        } else {
                            listener.dispatchEvent(monitorEvent);
                        }
                    }
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
            }
        }, 30);
    }

    /**
     * Ignored when the unified flag is off, leaving any earlier handler in place.
     */
    public void setListener(ScrollEventHandler listener) {
        if (!CepConfig.isUniUtListenerEnabled()) return;
        this.listener = listener;
    }

    /**
     * Only the "_LTracker_Scroll_Event" id is handled. The same JSONObject goes to every listener
     * and the handler. An empty spm is stored as "" rather than omitted, so spm rules match it
     * only when a non-fuzzy rule lists "". A null properties map throws and is caught below.
     */
    @Override
    public void beginEvent(UTEvent event) {
        if (!CepConfig.isUniUtListenerEnabled()) return;
        String eventId = event.getArg1();
        if (!TextUtils.equals("_LTracker_Scroll_Event", eventId)) return;
        try {
            Map<String, String> properties = event.getProperties();
            String spm = properties.get("spm");
            JSONObject json = new JSONObject();
            json.put("type", "scroll");
            json.put("phase", "begin");
            json.put("arg1", TextUtils.isEmpty(eventId) ? "" : eventId);
            json.put("spm", TextUtils.isEmpty(spm) ? "" : spm);
            json.put("args", properties);

            for (EventCallbackListener listener : listeners.values()) {
                listener.postToCallback(json);
            }

            if (null != this.listener) {
                this.listener.onScrollBegin(json);
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Same as beginEvent except for phase "end" and the handler's onScrollEnd.
     */
    @Override
    public void endEvent(UTEvent event) {
        if (!CepConfig.isUniUtListenerEnabled()) return;
        String eventId = event.getArg1();
        if (!TextUtils.equals("_LTracker_Scroll_Event", eventId)) return;
        try {
            Map<String, String> properties = event.getProperties();
            String spm = properties.get("spm");
            JSONObject json = new JSONObject();
            json.put("type", "scroll");
            json.put("phase", "end");
            json.put("arg1", TextUtils.isEmpty(eventId) ? "" : eventId);
            json.put("spm", TextUtils.isEmpty(spm) ? "" : spm);
            json.put("args", properties);

            for (EventCallbackListener listener : listeners.values()) {
                listener.postToCallback(json);
            }
            if (null != this.listener) {
                this.listener.onScrollEnd(json);
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Same name as EventCallbackListener.listenerName.
     */
    @Override
    public String listenerName() {
        return "WMShopDetailPrefetch";
    }
}
