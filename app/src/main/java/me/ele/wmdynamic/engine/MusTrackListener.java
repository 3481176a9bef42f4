/*
 * Turns tracking callbacks (custom events, exposures, page appear and disappear) into JSON events
 * with type, arg1, spm and args for one MUSCallback. Each entry point copies its input map, cuts
 * spm to its first two dot segments where needed and builds the event with buildEvent. dispatch
 * then queues delivery through TaskCoordinator. On that task, dispatchToCallbacks checks the event
 * against the filters captured at construction and invokes the callback once per matching filter.
 */
package me.ele.wmdynamic.engine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.ut.mini.UTTracker;
import com.ut.mini.module.trackerlistener.UTTrackerListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTPageId;
import me.ele.wmdynamic.search.model.SearchCondition;
import me.ele.wmdynamic.search.model.SearchRequest;
import me.ele.wmdynamic.util.EventMatcher;

public class MusTrackListener extends UTTrackerListener implements BaseApplication.ApplicationLifecycleCallbacks {

    private SearchRequest config;
    private List<SearchCondition> filters;
    private MUSCallback callback;

    /**
     * A null config leaves filters null, and then no event is ever delivered.
     */
    public MusTrackListener(SearchRequest config, MUSCallback callback) {
        this.config = config;
        if (this.config != null) {
            this.filters = config.filters;
        }
        this.callback = callback;
    }

    /**
     * EVENTID comes from args; arg1 and spm are taken out of the copy.
     */
    public void handleTrack(Map<String, String> args) {
        String eventId = args.get("EVENTID");
        Map<String, String> copy = copyMap(args);
        String arg1 = copy.remove("ARG1");
        String spm = copy.remove("spm");
        copy.remove("EVENTID");
        // For event 2001, PAGE replaces ARG1, and an spm with more than two segments is cut to
        // two, e.g. "x.y.z.w" becomes "x.y".
        if ("2001".equals(eventId)) {
            arg1 = copy.get("PAGE");
            if (StringUtils2.isNotEmpty(spm)) {
                String[] splits = spm.split("\\.");
                if (splits.length > 2) {
                    spm = splits[0] + "." + splits[1];
                }
            }
        }
        // The args put on the event are the caller's original map, still holding ARG1, spm and
        // EVENTID.
        JSONObject monitor = buildEvent(EventMatcher.getEventTypeName(eventId), arg1, spm, args);
        dispatch(monitor);
    }

    @Override
    public void addExposureViewToCommit(
            String view,
            String arg1,
            String arg2,
            String arg3,
            Map<String, String> args
    ) {
        // Exposures without a view or arg1 are dropped; view becomes the event's arg1 and arg1 its
        // spm.
        if (!TextUtils.isEmpty(view) && !TextUtils.isEmpty(arg1)) {
            Map<String, String> copy = copyMap(args);
            JSONObject monitor = buildEvent("exposure", view, arg1, copy);
            dispatch(monitor);
        }
    }

    @Override
    public void pageAppear(UTTracker tracker, Object activity, String pageUrl, boolean pageProff) {
        // copyMap turns a null property map into an empty one, so className can still be put.
        Map<String, String> properties = copyMap(tracker.getPageProperties(activity));
        properties.put("className", activity.getClass().getSimpleName());
        String arg1;
        String spm;

        // UTPageId pages supply name and spm directly; others fall back to the pageName and spm
        // properties, and absent ones are left out of the event.
        if (activity instanceof UTPageId) {
            UTPageId utPageId = (UTPageId) activity;
            arg1 = utPageId.getPageName();
            spm = "a2ogi." + utPageId.getSpmb();
        } else {
            arg1 = properties.get("pageName");
            spm = properties.get("spm");
        }

        if (StringUtils2.isNotEmpty(spm)) {
            String[] splits = spm.split("\\.");
            if (splits.length > 2) {
                spm = splits[0] + "." + splits[1];
            }
        }

        JSONObject monitor = buildEvent("pageAppear", arg1, spm, copyMap(properties));
        dispatch(monitor);

    }

    @Override
    public void pageDisAppear(UTTracker tracker, Object activity) {
        // Same steps as pageAppear, differing only in the event type.
        Map<String, String> properties = copyMap(tracker.getPageProperties(activity));
        properties.put("className", activity.getClass().getSimpleName());
        String arg1;
        String spm;
        if (activity instanceof UTPageId) {
            UTPageId utPageId = (UTPageId) activity;
            arg1 = utPageId.getPageName();
            spm = "a2ogi." + utPageId.getSpmb();
        } else {
            arg1 = properties.get("pageName");
            spm = properties.get("spm");
        }

        if (StringUtils2.isNotEmpty(spm)) {
            String[] splits = spm.split("\\.");
            if (splits.length > 2) {
                spm = splits[0] + "." + splits[1];
            }
        }

        JSONObject monitor = buildEvent("pageDisAppear", arg1, spm, copyMap(properties));
        dispatch(monitor);
    }

    /**
     * Shallow copy into a new HashMap; null gives an empty map, so callers can change the result
     * without touching the source.
     */
    private Map<String, String> copyMap(Map<String, String> map) {
        Map<String, String> copy = new HashMap<>();
        if (map != null) {
            copy.putAll(map);
        }
        return copy;
    }

    /**
     * Empty or null type, arg1 and spm are left out of the JSON, so the filters later read them as
     * null.
     */
    private static JSONObject buildEvent(String type, String arg1, String spm, Map<String, String> args) {
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(type)) {
            jsonObject.put("type", type);
        }
        if (!TextUtils.isEmpty(arg1)) {
            jsonObject.put("arg1", arg1);
        }
        if (!TextUtils.isEmpty(spm)) {
            jsonObject.put("spm", spm);
        }
        if (args != null) {
            jsonObject.put("args", args);
        }
        return jsonObject;
    }

    private void dispatch(final JSONObject event) {

        Runnable dispatchRunnable = new Runnable() {
            @Override
            public void run() {
                dispatchToCallbacks(callback, event, filters);
            }
        };
        // Filtering and delivery are handed to TaskCoordinator at priority 20 instead of running
        // inline in the tracking callback.
        TaskCoordinator.executeWithPriority(dispatchRunnable, 20);
    }

    /**
     * Filters are ORed: each filter whose typeIn holds the event type, and whose arg1In and spmIn
     * match when set, invokes the callback, so one event can be delivered several times.
     */
    private static void dispatchToCallbacks(MUSCallback callback, JSONObject event, List<SearchCondition> filters) {
        if (callback == null) {
            return;
        }
        if (filters != null) {
            for (SearchCondition filter : filters) {
                List<String> typeIn = filter.typeIn;
                // A filter with no types never matches.
                if (CollectionUtils2.isCollectionEmpty(typeIn)) {
                    continue;
                }
                if (typeIn.contains(event.getString("type"))) {
                    String arg1In = filter.arg1In;
                    List<String> spmConditions = filter.spmIn;

                    String arg1 = event.getString("arg1");
                    String spm = event.getString("spm");

                    // E.g. arg1In "home" with spmIn ["a.b"] needs arg1 "home" and spm "a.b"; a
                    // missing spm reads as null and fails contains.
                    if (!TextUtils.isEmpty(arg1In) && CollectionUtils2.isCollectionNotEmpty(spmConditions)) {
                        if (arg1In.equals(arg1) && spmConditions.contains(spm)) {
                            callback.invokeAndKeepAlive(event);
                        }
                    } else if (!TextUtils.isEmpty(arg1In)) {
                        if (arg1In.equals(arg1)) {
                            callback.invokeAndKeepAlive(event);
                        }
                    } else if (CollectionUtils2.isCollectionNotEmpty(spmConditions)) {
                        if (spmConditions.contains(spm)) {
                            callback.invokeAndKeepAlive(event);
                        }
                    } else {
                        callback.invokeAndKeepAlive(event);
                    }
                }

            }
        }
    }

    /**
     * Not an override; like the lifecycle callbacks below, it does nothing.
     */
    public void onActivityEvent(Activity activity) {

    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {

    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long timestamp) {

    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onApplicationExit() {

    }

    @Override
    public String trackerListenerName() {
        return "WMCEP";
    }
}
