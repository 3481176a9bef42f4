/*
 * Turns tracker callbacks (generic events, exposures and page appear/disappear) into small JSON
 * events with type, arg1, spm and args fields, and hands them to a MUSCallback only when a
 * configured TrackRule matches. Each entry point builds its event with buildEvent and calls
 * postToCallback, which moves the matching onto TaskExecutor2 so filterAndInvoke runs off the
 * caller's thread. The rule list is taken once from the RuleConfig at construction and read on
 * every dispatch. When CepConfig's unified listener flag is off, a legacy matcher is used instead.
 * The application lifecycle hooks do nothing.
 */
package me.ele.wmdynamic.tracking;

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
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTPageIdProvider;
import me.ele.wm.utils.ApiMonitorLogger;
import me.ele.wmdynamic.engine.CepConfig;
import me.ele.wmdynamic.engine.rule.RuleConfig;
import me.ele.wmdynamic.engine.rule.TrackRule;
import me.ele.wmdynamic.monitor.EventUtils;

public class EventCallbackListener extends LTrackerListener implements BaseApplication.ApplicationLifecycleCallbacks {

    private final MUSCallback callback;
    /**
     * Stays null when the constructor gets no RuleConfig; both matchers then return without
     * invoking the callback.
     */
    private List<TrackRule> rules;

    public EventCallbackListener(RuleConfig ruleConfig, MUSCallback callback) {
        if (ruleConfig != null) {
            this.rules = ruleConfig.rules;
        }
        this.callback = callback;
    }

    /**
     * Takes a raw monitor map keyed by upper-case names such as "EVENTID" and "ARG1". With the
     * unified flag off, only types that EventUtils reports as click or exposure pass; with it on,
     * every type passes.
     */
    public void dispatchEvent(Map<String, String> monitorEvent) {
        String type = monitorEvent.get("EVENTID");
        if (!CepConfig.isUniUtListenerEnabled() && !EventUtils.isClickOrExposure(type)) {
            return;
        }

        // Works on a copy so the removals below leave the caller's map intact, since
        // StreamDataProvider hands the same map to every listener.
        Map<String, String> params = copyProperties(monitorEvent);

        String arg1 = params.remove("ARG1");
        String spm = params.remove("spm");
        params.remove("EVENTID");

        // For type "2001" under the unified flag, arg1 comes from the PAGE property and spm is cut
        // to its first two dot-separated segments, e.g. "a.b.c.d" becomes "a.b"; an spm of two or
        // fewer segments is left as is.
        if (CepConfig.isUniUtListenerEnabled() && "2001".equals(type)) {
            arg1 = params.get("PAGE");
            if (StringUtils2.isNotEmpty(spm)) {
                String[] spmValues = spm.split("\\.");
                if (spmValues.length > 2) {
                    spm = spmValues[0] + "." + spmValues[1];
                }
            }
        }

        // The args field carries the original monitorEvent, still holding the keys removed from
        // the copy above.
        JSONObject event = buildEvent(EventUtils.eventTypeName(type), arg1, spm, monitorEvent);
        postToCallback(event);
    }

    /**
     * Rejects calls with an empty eventId or arg1. The built event uses eventId as its arg1 and
     * the arg1 parameter as its spm, so rules match exposures on those two values.
     */
    @Override
    public void addExposureViewToCommit(String eventId, String arg1, String spmB, String scm, Map<String, String> properties) {
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(arg1)) {
            return;
        }
        Map<String, String> params = copyProperties(properties);
        JSONObject event = buildEvent("exposure", eventId, arg1, params);
        postToCallback(event);
    }

    /**
     * Pages implementing UTPageIdProvider supply their own name and an spm made of the fixed
     * "a2ogi." segment plus their spmb. Other pages take pageName and spm from their UT page
     * properties only under the unified flag; otherwise both stay empty and buildEvent omits them.
     * className is always added, so rules receive the page's simple class name in args.
     */
    @Override
    public void pageAppear(UTTracker tracker, Object page, String utPageName, boolean isJumpInterface) {
        Map<String, String> utProperties = copyProperties(tracker.getPageProperties(page));
        utProperties.put("className", page.getClass().getSimpleName());

        String pageName = "";
        String spm = "";

        if (page instanceof UTPageIdProvider) {
            UTPageIdProvider p = (UTPageIdProvider) page;
            pageName = p.getPageName();
            spm = "a2ogi." + p.getSpmb();
        } else if (CepConfig.isUniUtListenerEnabled()) {
            pageName = utProperties.get("pageName");
            spm = utProperties.get("spm");
        }

        // Same two-segment spm trim as in dispatchEvent, applied to whichever source supplied the
        // spm.
        if (CepConfig.isUniUtListenerEnabled() && StringUtils2.isNotEmpty(spm)) {
            String[] spmValues = spm.split("\\.");
            if (spmValues.length > 2) {
                spm = spmValues[0] + "." + spmValues[1];
            }
        }
        JSONObject event = buildEvent("pageAppear", pageName, spm, copyProperties(utProperties));
        postToCallback(event);
    }

    /**
     * Mirrors pageAppear, differing only in the "pageDisAppear" type.
     */
    @Override
    public void pageDisAppear(UTTracker tracker, Object page) {

        Map<String, String> utProperties = copyProperties(tracker.getPageProperties(page));
        utProperties.put("className", page.getClass().getSimpleName());

        String pageName = "";
        String spm = "";

        if (page instanceof UTPageIdProvider) {
            UTPageIdProvider p = (UTPageIdProvider) page;
            pageName = p.getPageName();
            spm = "a2ogi." + p.getSpmb();
        } else if (CepConfig.isUniUtListenerEnabled()) {
            pageName = utProperties.get("pageName");
            spm = utProperties.get("spm");
        }

        if (CepConfig.isUniUtListenerEnabled() && StringUtils2.isNotEmpty(spm)) {
            String[] spmValues = spm.split("\\.");
            if (spmValues.length > 2) {
                spm = spmValues[0] + "." + spmValues[1];
            }
        }
        JSONObject event = buildEvent("pageDisAppear", pageName, spm, copyProperties(utProperties));
        postToCallback(event);
    }

    /**
     * Always returns a new mutable HashMap, empty for null input, so callers can add or remove
     * keys without touching the source map.
     */
    private Map<String, String> copyProperties(Map<String, String> origin) {
        Map<String, String> target = new HashMap<>();
        if (origin != null) {
            target.putAll(origin);
        }
        return target;
    }

    /**
     * Empty type, arg1 or spm values are left out rather than stored as empty strings, so the
     * matchers read them back as null.
     */
    private static JSONObject buildEvent(String type, String arg1, String spm, Map monitorEvent) {
        JSONObject event = new JSONObject();
        if (!TextUtils.isEmpty(type)) {
            event.put("type", type);
        }
        if (!TextUtils.isEmpty(arg1)) {
            event.put("arg1", arg1);
        }
        if (!TextUtils.isEmpty(spm)) {
            event.put("spm", spm);
        }
        if (monitorEvent != null) {
            event.put("args", monitorEvent);
        }
        return event;
    }

    /**
     * Matching runs on TaskExecutor2 at priority 20; rules and callback are read when the task
     * runs, not when it is posted.
     */
    public void postToCallback(final JSONObject event) {
        TaskExecutor2.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                filterAndInvoke(callback, event, rules);
            }
        }, 20);
    }

    /**
     * A rule applies only if its types list is non-empty and contains the event type. The checks
     * then depend on which rule fields are set: arg1 and spms, arg1 only, spms only, or neither,
     * and neither matches every event of that type. The contains flag switches arg1 from equality
     * to substring and spm from list membership to containsAny. Each matching rule invokes the
     * callback, so one event can reach it several times.
     */
    private static void filterAndInvoke(MUSCallback callback, JSONObject event, List<TrackRule> rules) {
        if (!CepConfig.isUniUtListenerEnabled()) {
            filterAndInvokeLegacy(callback, event, rules);
            return;
        }

        if (callback == null || rules == null) {
            return;
        }
        try {
            for (TrackRule trackRule : rules) {
                List<String> configTypes = trackRule.types;
                if (CollectionUtils2.isEmpty(configTypes) || !configTypes.contains(event.getString("type"))) {
                    continue;
                }

                String configArg1 = trackRule.arg1;
                List<String> configSpms = trackRule.spms;
                boolean configEnableFuzzyMatch = trackRule.contains;

                String eventArg1 = event.getString("arg1");
                String eventSpm = event.getString("spm");

                // Example: a rule with arg1 "Page_Shop", spms ["a.b"] and contains false matches
                // an event with arg1 "Page_Shop" and spm "a.b"; an event arg1 "Page_ShopDetail"
                // matches only with contains true. The two inner checks need opposite contains
                // values, so at most one fires per rule.
                if (!TextUtils.isEmpty(configArg1) && CollectionUtils2.isNotEmpty(configSpms)) {
                    if (!configEnableFuzzyMatch && TextUtils.equals(eventArg1, configArg1) && configSpms.contains(eventSpm)) {
                        callback.invokeAndKeepAlive(event);
                    }

                    if (configEnableFuzzyMatch && eventArg1 != null && eventArg1.contains(configArg1) && containsAny(configSpms, eventSpm)) {
                        callback.invokeAndKeepAlive(event);
                    }
                    continue;
                }

                if (!TextUtils.isEmpty(configArg1)) {
                    if (!configEnableFuzzyMatch && TextUtils.equals(eventArg1, configArg1)) {
                        callback.invokeAndKeepAlive(event);
                    }

                    if (configEnableFuzzyMatch && eventArg1 != null && eventArg1.contains(configArg1)) {
                        callback.invokeAndKeepAlive(event);
                    }
                    continue;
                }

                if (CollectionUtils2.isNotEmpty(configSpms)) {
                    if (!configEnableFuzzyMatch && configSpms.contains(eventSpm)) {
                        callback.invokeAndKeepAlive(event);
                    }

                    if (configEnableFuzzyMatch && containsAny(configSpms, eventSpm)) {
                        callback.invokeAndKeepAlive(event);
                    }
                    continue;
                }

                callback.invokeAndKeepAlive(event);
            }
        } catch (Throwable throwable) {
            ApiMonitorLogger.logLogicException("CEPLTrackerRuleObserver#dispatchEvent", throwable);
        }
    }

    /**
     * True when some list entry contains value as a substring: list ["a.b.c"] with value "a.b"
     * gives true, while list ["a"] with "a.b" gives false. A null list or an empty value gives
     * false, and an entry that throws is skipped.
     */
    private static boolean containsAny(List<String> list, String value) {
        if (list == null || TextUtils.isEmpty(value)) {
            return false;
        }
        for (int i = 0, n = list.size(); i < n; i++) {
            String s = list.get(i);
            try {
                if (s.contains(value)) {
                    return true;
                }
            } catch (Exception ignore) {
            }
        }
        return false;
    }

    /**
     * Used when the unified flag is off. Here arg1 is always a substring test and spms always an
     * exact list lookup, and exceptions are not caught in this method.
     */
    private static void filterAndInvokeLegacy(MUSCallback callback, JSONObject event, List<TrackRule> rules) {
        if (callback == null || rules == null) {
            return;
        }
        for (TrackRule trackRule : rules) {
            List<String> configTypes = trackRule.types;
            if (CollectionUtils2.isEmpty(configTypes) || !configTypes.contains(event.getString("type"))) {
                continue;
            }
            String configArg1 = trackRule.arg1;
            List<String> configSpms = trackRule.spms;

            String eventArg1 = event.getString("arg1");
            String eventSpm = event.getString("spm");

            if (!TextUtils.isEmpty(configArg1) && CollectionUtils2.isNotEmpty(configSpms)) {
                if (eventArg1 != null && eventArg1.contains(configArg1) && configSpms.contains(eventSpm)) {
                    callback.invokeAndKeepAlive(event);
                }
                continue;
            }

            if (!TextUtils.isEmpty(eventArg1) && !TextUtils.isEmpty(configArg1)) {
                if (eventArg1.contains(configArg1)) {
                    callback.invokeAndKeepAlive(event);
                }
                continue;
            }

            if (CollectionUtils2.isNotEmpty(configSpms)) {
                if (configSpms.contains(eventSpm)) {
                    callback.invokeAndKeepAlive(event);
                }
                continue;
            }

            // A rule that sets only types matches every event of those types.
            callback.invokeAndKeepAlive(event);
        }
    }

    /**
     * Returns the same name as StreamDataProvider.listenerName.
     */
    @Override
    public String listenerName() {
        return "WMShopDetailPrefetch";
    }

    @Override
    public void onActivityChanged(Activity activity) {
    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long appBringToForegroundMillis) {
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle bundle) {
    }

    @Override
    public void onApplicationExit() {
    }
}
