/*
 * Represents one subscription: converts tracker callbacks into JSON events holding type, arg1, spm
 * and args, and posts each event to a background task at priority 20. That task matches the event
 * against the rules and callback fixed at construction and calls invokeAndKeepAlive, so one
 * callback can receive many events. The application lifecycle methods are empty.
 */
package me.ele.wmdynamic.stream;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.listener.LTrackerListener;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.ut.mini.UTTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.UTPageIdProvider;
import me.ele.wmdynamic.filter.model.FilterConfig;
import me.ele.wmdynamic.filter.model.FilterRule;
import me.ele.wmdynamic.util.TrackHelper;

public class StreamTracker extends LTrackerListener implements BaseApplication.ApplicationLifecycleCallbacks {


    /**
     * Null when the config was null; deliver then returns without invoking anything.
     */
    private List<FilterRule> rules;
    private final MUSCallback callback;

    public StreamTracker(FilterConfig filterConfig, MUSCallback callback) {
        if (filterConfig != null) {
            this.rules = filterConfig.filters;
        }
        this.callback = callback;
    }

    public void dispatchEvent(Map<String, String> params) {
        String eventId = params.get("EVENTID");
        // Events whose EVENTID TrackHelper does not accept are dropped; accepted ones take their
        // type name from TrackHelper.toEventName.
        if (!TrackHelper.isTrackedEventType(eventId)) {
            return;
        }
        // ARG1 and spm are read from a copy, so the caller's map keeps those keys.
        final Map<String, String> paramsCopy = copyParams(params);
        String arg1 = paramsCopy.remove("ARG1");
        String spm = paramsCopy.remove("spm");
        paramsCopy.remove("EVENTID");

        postEvent(buildEvent(TrackHelper.toEventName(eventId), arg1, spm, params));
    }


    public void dispatchExposure(String arg1, String spm, String spmPage, String scm, Map<String, String> params) {
        // Both arg1 and spm must be non-empty, otherwise nothing is posted.
        if (!TextUtils.isEmpty(arg1) && !TextUtils.isEmpty(spm)) {
            // The copy keeps the posted event independent of later changes to the caller's map,
            // since delivery runs on another task.
            final Map<String, String> paramsCopy = copyParams(params);
            postEvent(buildEvent("exposure", arg1, spm, paramsCopy));
        }
    }


    public void onPageAppear(UTTracker tracker, Object page, String pageName, boolean isNewVisit) {
        // Copying keeps className out of the tracker's own map; a null property map becomes empty.
        Map<String, String> params = copyParams(tracker.getPageProperties(page));
        params.put("className", page.getClass().getSimpleName());
        String arg1 = "";
        String spm = "";
        // Only pages implementing UTPageIdProvider supply arg1 and spm, the fixed prefix plus
        // their spmb; for other pages both stay empty, buildEvent omits them, and the event can
        // match only rules without spmIn.
        if (page instanceof UTPageIdProvider) {
            arg1 = ((UTPageIdProvider) page).getPageName();
            spm = "a2ogi." + ((UTPageIdProvider) page).getSpmb();
        }

        JSONObject event = buildEvent("pageAppear", arg1, spm, copyParams(params));

        postEvent(event);
    }

    public void onPageDisappear(UTTracker tracker, Object page) {
        Map<String, String> params = copyParams(tracker.getPageProperties(page));
        params.put("className", page.getClass().getSimpleName());
        String arg1 = "";
        String spm = "";
        if (page instanceof UTPageIdProvider) {
            arg1 = ((UTPageIdProvider) page).getPageName();
            spm = "a2ogi." + ((UTPageIdProvider) page).getSpmb();
        }

        JSONObject event = buildEvent("pageDisAppear", arg1, spm, copyParams(params));
        postEvent(event);
    }

    /**
     * 复制元数据
     */
    private Map<String, String> copyParams(Map<String, String> source) {
        // Never returns null: a null source yields an empty map.
        Map<String, String> copy = new HashMap<>();
        if (source != null) {
            copy.putAll(source);
        }
        return copy;
    }

    /**
     * 构造埋点事件
     *
     * @param type  事件类型
     * @param arg   事件标识
     * @param spm   事件spm
     * @param param 事件参数
     */
    private static JSONObject buildEvent(String type, String arg, String spm, Map param) {
        // Empty or null type, arg and spm are left out rather than stored, so deliver reads them
        // back as null; e.g. arg "" leaves no arg1 key.
        JSONObject object = new JSONObject();
        if (!TextUtils.isEmpty(type)) {
            object.put("type", type);
        }
        if (!TextUtils.isEmpty(arg)) {
            object.put("arg1", arg);
        }
        if (!TextUtils.isEmpty(spm)) {
            object.put("spm", spm);
        }
        if (param != null) {
            object.put("args", param);
        }
        return object;
    }


    private void postEvent(final JSONObject event) {
        TaskExecutor2.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                StreamTracker.deliver(callback, event, rules);
            }
        }, 20);
    }


    private static void deliver(MUSCallback callback, JSONObject event, List<FilterRule> rules) {
        if (callback == null || rules == null) {
            return;
        }
        // Each matching rule invokes the callback, so an event satisfying two rules is delivered
        // twice.
        for (FilterRule rule : rules) {
            List<String> typeFilter = rule.typeFilter;
            if (CollectionUtils.isEmpty(typeFilter)) {
                continue;
            }
            String type = event.getString("type");
            // A rule with an empty typeIn never matches, and the event type must equal one listed
            // entry exactly.
            if (!typeFilter.contains(type)) {
                continue;
            }
            String arg1 = rule.arg1Filter;
            List<String> spmFilter = rule.spmFilter;

            String curArg1 = event.getString("arg1");
            String curSpm = event.getString("spm");
            // With both filters set, arg1 must contain arg1In and spm must equal a listed entry;
            // e.g. arg1In "shop" with spmIn ["a.b"] passes arg1 "shop_list" at spm "a.b" but not
            // at "a.c".
            if (!TextUtils.isEmpty(arg1) && CollectionUtils.isNotEmpty(spmFilter)) {
                if (curArg1 != null && curArg1.contains(arg1) && spmFilter.contains(curSpm)) {
                    callback.invokeAndKeepAlive(event);
                }
            } else if (!TextUtils.isEmpty(curArg1) && !TextUtils.isEmpty(arg1)) {
                if (curArg1.contains(arg1)) {
                    callback.invokeAndKeepAlive(event);
                }
            } else if (CollectionUtils.isNotEmpty(spmFilter)) {
                if (spmFilter.contains(curSpm)) {
                    callback.invokeAndKeepAlive(event);
                }
            } else {
                // Reached with neither filter set, so any event of a listed type is delivered.
                callback.invokeAndKeepAlive(event);
            }

        }
    }


    @Override
    public void onActivityChanged(Activity activity) {
    }

    @Override
    public String listenerName() {
        return "WMShopDetailPrefetch";
    }


    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long duration) {
    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle bundle) {
    }

    @Override
    public void onApplicationExit() {
    }
}
