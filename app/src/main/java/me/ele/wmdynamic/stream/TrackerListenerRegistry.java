/*
 * Receives tracker callbacks (page appear and disappear, tracked events, scroll begin and end) and
 * fans each one out to every TrackerRuleListener registered through addListener. Page and track
 * callbacks hand their loop to a TaskCoordinator task at priority 30. Scroll events are built on
 * the calling thread and then posted to the rule listeners. Scroll handling and the optional
 * ScrollEventListener only work while CepConfig.isUniUtListenerEnabled() is true.
 */
package me.ele.wmdynamic.stream;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.listener.LTrackerListener;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.ut.mini.UTEvent;
import com.ut.mini.UTTracker;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.http.MainHandler2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.task.TaskCoordinator;
import me.ele.wmdynamic.engine.CepConfig;
import me.ele.wmdynamic.search.model.SearchRequest;

public class TrackerListenerRegistry extends LTrackerListener implements DataListenerProvider {

    /**
     * Optional observer for scroll begin and end. It receives the same JSONObject that is posted
     * to the rule listeners.
     */
    private ScrollEventListener scrollListener = null;
    /**
     * Keys have the form "<request JSON>_<callback hashCode>". The concurrent map lets background
     * dispatch loops iterate while add and remove run on the module thread.
     */
    private final Map<String, TrackerRuleListener> listeners = new ConcurrentHashMap<>();

    /**
     * Requests without filters are never stored, because such a listener could never match; a
     * later removeListener with that key simply finds nothing. A second add with the same key
     * replaces the earlier listener.
     */
    private void registerListener(String requestId, SearchRequest request, MUSCallback callback) {
        if (request == null) {
            return;
        }

        if (CollectionUtils2.isCollectionEmpty(request.filters)) {
            return;
        }

        TrackerRuleListener listener = new TrackerRuleListener(request, callback);
        listeners.put(requestId, listener);
    }

    @Override
    public void addListener(JSONObject params, MUSCallback musCallback) {
        if (params != null && musCallback != null) {
            // The options are round-tripped through JSON text to bind them to SearchRequest, and
            // the same text forms the key. removeListener therefore needs options that serialize
            // identically and a callback with the same hashCode.
            SearchRequest search = JSONObject.parseObject(params.toJSONString(), SearchRequest.class);
            registerListener(params.toJSONString() + "_" + musCallback.hashCode(), search, musCallback);
        }
    }

    @Override
    public void removeListener(JSONObject params, MUSCallback musCallback) {
        if (params != null && musCallback != null) {
            String requestId = params.toJSONString() + "_" + musCallback.hashCode();
            listeners.remove(requestId);
        }
    }

    private void clearListeners() {
        listeners.clear();
    }

    public void reset() {
        clearListeners();
    }

    @Override
    public void onUTPageDisappear(UTTracker tracker, WeakReference<Object> pageRef) {
        super.onUTPageDisappear(tracker, pageRef);

        // The page is held weakly and may be collected before this task runs; the null check then
        // skips dispatch. An exception is printed and ends the loop for the remaining listeners.
        TaskCoordinator.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pageRef.get() != null) {
                        Object item = pageRef.get();
                        for (TrackerRuleListener listener : listeners.values()) {
                            listener.pageDisAppear(tracker, item);
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }, 30);

    }

    @Override
    public void onUTPageAppear(final UTTracker tracker, final WeakReference<Object> pageRef, final String utPageName, final boolean nextPage) {
        super.onUTPageAppear(tracker, pageRef, utPageName, nextPage);


        // 先投递到主线程 再切到后台任务执行
        MainHandler2.MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {

                TaskCoordinator.executeWithPriority(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (pageRef.get() != null) {
                                Object item = pageRef.get();
                                for (TrackerRuleListener listener : listeners.values()) {
                                    listener.pageAppear(tracker, item, utPageName, nextPage);
                                }
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }, 30);

            }
        });


    }


    /**
     * 上报事件
     */
    @Override
    public void onTrack(final String eventId, final String arg1, final Map<String, String> properties) {
        super.onTrack(eventId, arg1, properties);

        TaskCoordinator.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                try {
                    for (TrackerRuleListener listener : listeners.values()) {
                        // Id "2201" goes to the exposure path with the ARG1 property as namespace,
                        // and is skipped when properties is null. Any other id passes the whole
                        // map to dispatchTrackEvent, which reads from it directly.
                        if ("2201".equals(eventId)) {
                            if (properties != null) {
                                String sceneName = properties.get("scm");
                                listener.addExposureViewToCommit(properties.get("ARG1"), arg1, arg1, sceneName, properties);
                            }
                        } else {
                            listener.dispatchTrackEvent(properties);
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }, 30);

    }

    /**
     * With the flag off, the call is ignored and any earlier listener stays in place.
     */
    public void setScrollListener(ScrollEventListener listener) {
        if (!CepConfig.isUniUtListenerEnabled()) {
            return;
        }

        scrollListener = listener;
    }


    @Override
    public void beginEvent(UTEvent event) {

        if (!CepConfig.isUniUtListenerEnabled()) {
            return;
        }

        String arg1 = event.getArg1();
        // Only the tracker's own scroll marker event is handled; every other begin or end event
        // returns here.
        if (!TextUtils.equals("_LTracker_Scroll_Event", arg1)) {
            return;
        }

        // A missing arg1 or spm is stored as an empty string rather than left out. A null
        // properties map fails at args.get and is caught below.
        try {
            Map<String, String> args = event.getProperties();
            String spm = args.get("spm");


            JSONObject object = new JSONObject();
            object.put("type", "scroll");
            object.put("phase", "begin");

            object.put("arg1", TextUtils.isEmpty(arg1) ? "" : arg1);
            object.put("spm", TextUtils.isEmpty(spm) ? "" : spm);

            object.put("args", args);


            // The same object goes to every rule listener and to scrollListener, and matching
            // happens later on background tasks, so nothing may change it after this point.
            for (TrackerRuleListener ruleListener : listeners.values()) {
                ruleListener.postToCallback(object);
            }


            if (scrollListener != null) {
                scrollListener.onScrollBegin(object);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void endEvent(UTEvent event) {
        if (!CepConfig.isUniUtListenerEnabled()) {
            return;
        }

        // Same steps as beginEvent, with phase "end" and onScrollEnd.
        String arg1 = event.getArg1();
        if (!TextUtils.equals("_LTracker_Scroll_Event", arg1)) {
            return;
        }

        try {
            Map<String, String> args = event.getProperties();
            String spm = args.get("spm");
            JSONObject object = new JSONObject();
            object.put("type", "scroll");
            object.put("phase", "end");

            object.put("arg1", TextUtils.isEmpty(arg1) ? "" : arg1);
            object.put("spm", TextUtils.isEmpty(spm) ? "" : spm);

            object.put("args", args);


            for (TrackerRuleListener ruleListener : listeners.values()) {
                ruleListener.postToCallback(object);
            }


            if (scrollListener != null) {
                scrollListener.onScrollEnd(object);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public String listenerName() {
        return "WMShopDetailPrefetch";
    }
}
