/*
 * Turns tracking callbacks (custom events passed to handleEvent, exposure commits, page appear and
 * page disappear) into small JSON events and forwards them to a Weex callback when configured
 * rules match. Each entry point copies the incoming map, picks an arg1 and an spm, and for page
 * events and event 2001 cuts spm down to its first two dot-separated segments. buildEvent packs
 * these into a JSONObject, and postEvent hands it to a background task at priority 20. That task
 * walks the rules read from the RuleConfig at construction and invokes the callback once per
 * matching rule, keeping it alive for later events. The application lifecycle hooks have empty
 * bodies.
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
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTPageIdProvider;
import me.ele.wmdynamic.engine.rule.RuleConfig;
import me.ele.wmdynamic.engine.rule.TrackRule;
import me.ele.wmdynamic.monitor.EventUtils;

public class WmTrackerListener extends UTTrackerListener implements BaseApplication.ApplicationLifecycleCallbacks {

    /**
     * Rules are read from the config once, in the constructor; a null config leaves rules null, so
     * no event ever reaches the callback.
     */
    private RuleConfig config;
    private List<TrackRule> rules;
    private MUSCallback callback;

    public WmTrackerListener(RuleConfig config, MUSCallback callback) {
        this.config = config;
        if (this.config != null) {
            this.rules = config.rules;
        }
        this.callback = callback;
    }

    /**
     * params must be non-null, since EVENTID is read from it directly; the copy is only used to
     * pull out ARG1, spm and PAGE without touching the caller's map.
     */
    public void handleEvent(Map<String, String> params) {
        String eventId = params.get("EVENTID");
        Map<String, String> args = copyMap(params);
        String arg1 = args.remove("ARG1");
        String spm = args.remove("spm");
        args.remove("EVENTID");
        // For event 2001 the PAGE value replaces ARG1 as arg1, and spm is cut to two segments, so
        // "x.y.z.w" becomes "x.y"; an spm with one or two segments is kept as is.
        if ("2001".equals(eventId)) {
            arg1 = args.get("PAGE");
            if (StringUtils2.isNotEmpty(spm)) {
                String[] spmSlices = spm.split("\\.");
                if (spmSlices.length > 2) {
                    spm = spmSlices[0] + "." + spmSlices[1];
                }
            }
        }
        // The event id is mapped to a type name here, and rules match on that name, not on the raw
        // id.
        postEvent(buildEvent(EventUtils.eventTypeName(eventId), arg1, spm, params));
    }

    /**
     * Exposures lacking arg1 or spm are dropped; unlike page events, spm is passed on without
     * being shortened.
     */
    @Override
    public void addExposureViewToCommit(String arg1, String spm, String arg2, String arg3, Map<String, String> map) {
        if (TextUtils.isEmpty(arg1) || TextUtils.isEmpty(spm)) {
            return;
        }
        postEvent(buildEvent("exposure", arg1, spm, copyMap(map)));
    }

    @Override
    public void pageAppear(UTTracker tracker, Object activity, String arg, boolean momPage) {
        // Copied so that adding className does not write into the tracker's own property map.
        Map<String, String> pageProperties = copyMap(tracker.getPageProperties(activity));
        pageProperties.put("className", activity.getClass().getSimpleName());
        String pageName, spm;
        // Pages that provide their own ids take precedence over the tracker properties; their spm
        // is built from a fixed first segment plus the page's spmb.
        if (activity instanceof UTPageIdProvider) {
            UTPageIdProvider page = (UTPageIdProvider) activity;
            pageName = page.getPageName();
            spm = "a2ogi." + page.getSpmb();
        } else {
            pageName = pageProperties.get("pageName");
            spm = pageProperties.get("spm");
        }
        // Same two-segment cut as in handleEvent: "x.y.z" becomes "x.y".
        if (StringUtils2.isNotEmpty(spm)) {
            String[] spmSlices = spm.split("\\.");
            if (spmSlices.length > 2) {
                spm = spmSlices[0] + "." + spmSlices[1];
            }
        }
        postEvent(buildEvent("pageAppear", pageName, spm, copyMap(pageProperties)));
    }

    @Override
    public void pageDisAppear(UTTracker tracker, Object activity) {
        Map<String, String> pageProperties = copyMap(tracker.getPageProperties(activity));
        pageProperties.put("className", activity.getClass().getSimpleName());
        String pageName, spm;
        if (activity instanceof UTPageIdProvider) {
            UTPageIdProvider page = (UTPageIdProvider) activity;
            pageName = page.getPageName();
            spm = "a2ogi." + page.getSpmb();
        } else {
            pageName = pageProperties.get("pageName");
            spm = pageProperties.get("spm");
        }
        if (StringUtils2.isNotEmpty(spm)) {
            String[] spmSlices = spm.split("\\.");
            if (spmSlices.length > 2) {
                spm = spmSlices[0] + "." + spmSlices[1];
            }
        }
        postEvent(buildEvent("pageDisAppear", pageName, spm, copyMap(pageProperties)));
    }

    /**
     * A null source yields an empty map, so callers can add keys without null checks.
     */
    private Map<String, String> copyMap(Map<String, String> srcMap) {
        Map<String, String> copyMap = new HashMap<>();
        if (srcMap != null) {
            copyMap.putAll(srcMap);
        }
        return copyMap;
    }

    /**
     * Empty values are left out rather than stored as empty strings, so later lookups of arg1 or
     * spm return null and never equal a rule's non-empty arg1.
     */
    private static JSONObject buildEvent(String type, String arg1, String spm, Map params) {
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(type)) {
            json.put("type", type);
        }
        if (!TextUtils.isEmpty(arg1)) {
            json.put("arg1", arg1);
        }
        if (!TextUtils.isEmpty(spm)) {
            json.put("spm", spm);
        }
        if (params != null) {
            json.put("args", params);
        }
        return json;
    }

    /**
     * Rule matching and callback invocation run on a TaskExecutor2 task at priority 20, not on the
     * thread that reported the event.
     */
    private void postEvent(final JSONObject event) {
        TaskExecutor2.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                invokeMatchingCallbacks(callback, event, rules);
            }
        }, 20);
    }

    // Invokes the callback once for every rule whose event types contain the event's type
    // and whose arg1 and spm filters, where set, match the event.
    private static void invokeMatchingCallbacks(MUSCallback callback, JSONObject jsonObject, List<TrackRule> rules) {
        // Without a callback or a rule list the event is silently dropped.
        if (callback == null || rules == null) {
            return;
        }
        for (TrackRule rule : rules) {
            List<String> typeList = rule.eventTypes;
            if (CollectionUtils2.isEmpty(typeList)) {
                continue;
            }
            if (!typeList.contains(jsonObject.getString("type"))) {
                continue;
            }
            String ruleArg1 = rule.arg1;
            List<String> ruleSpms = rule.spmList;
            String eventArg1 = jsonObject.getString("arg1");
            String eventSpm = jsonObject.getString("spm");
            // A rule with both filters needs both to hold: arg1 "P" with spms ["x.y"] matches an
            // event with arg1 "P" and spm "x.y", but not one with spm "x.z".
            if (!TextUtils.isEmpty(ruleArg1) && CollectionUtils2.isNotEmpty(ruleSpms)) {
                if (ruleArg1.equals(eventArg1) && ruleSpms.contains(eventSpm)) {
                    callback.invokeAndKeepAlive(jsonObject);
                }
            } else if (!TextUtils.isEmpty(ruleArg1)) {
                if (ruleArg1.equals(eventArg1)) {
                    callback.invokeAndKeepAlive(jsonObject);
                }
            } else if (CollectionUtils2.isNotEmpty(ruleSpms)) {
                if (ruleSpms.contains(eventSpm)) {
                    callback.invokeAndKeepAlive(jsonObject);
                }
            } else {
                callback.invokeAndKeepAlive(jsonObject);
            }
        }
    }

    public void onActivityResumed2(Activity activity) {

    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {

    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long from) {

    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle saved) {

    }

    @Override
    public void onApplicationExit() {

    }

    @Override
    public String trackerListenerName() {
        // Name this listener reports to the tracker framework.
        return "WMCEP";
    }
}
