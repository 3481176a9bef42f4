/*
 * Holds one Weex callback and the SearchCondition filters of one request. It turns tracker input
 * into event JSONObjects with type, arg1, spm and args fields, and delivers the events that match.
 * That input is track events, exposures, page appear and disappear, and the scroll objects from
 * TrackerListenerRegistry. Each builder copies its input map, fills in the fields and calls
 * postToCallback, which runs matchAndInvoke on a TaskCoordinator task. With
 * CepConfig.isUniUtListenerEnabled() on, matching is exact or fuzzy per rule; otherwise
 * dispatchSimpleRules applies. Every rule that matches invokes the callback, so one event can be
 * delivered more than once.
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
import me.ele.base.utils.UTPageId;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.task.TaskCoordinator;
import me.ele.wm.utils.WmMonitorUtils;
import me.ele.wmdynamic.engine.CepConfig;
import me.ele.wmdynamic.search.model.SearchCondition;
import me.ele.wmdynamic.search.model.SearchRequest;
import me.ele.wmdynamic.util.EventMatcher;

public class TrackerRuleListener extends LTrackerListener implements BaseApplication.ApplicationLifecycleCallbacks {

    /**
     * Null when built without a request; matching then returns at once and nothing is delivered.
     */
    private List<SearchCondition> rules;

    private final MUSCallback callback;

    public TrackerRuleListener(SearchRequest searchRequest, MUSCallback callback) {
        if (searchRequest != null) {
            this.rules = searchRequest.filters;
        }
        this.callback = callback;
    }


    /**
     * 上报数据
     */
    public void dispatchTrackEvent(final Map<String, String> args) {
        // args must be non-null. With the flag off, only ids accepted by
        // EventMatcher.isClickOrExposure get through.
        String eventId = args.get("EVENTID");
        if (!CepConfig.isUniUtListenerEnabled() && !EventMatcher.isClickOrExposure(eventId)) {
            return;
        }

        // ARG1, spm and EVENTID are removed from the copy so they appear only as top-level fields,
        // not again inside args.
        Map<String, String> newArgs = copyMap(args);
        String arg1 = newArgs.remove("ARG1");
        String spm = newArgs.remove("spm");
        newArgs.remove("EVENTID");

        if (CepConfig.isUniUtListenerEnabled()) {
            // For id "2001", the PAGE value replaces arg1 and spm is cut to its first two dot
            // segments: "a.b.c.d" becomes "a.b", while "a.b" is kept as is.
            if ("2001".equals(eventId)) {
                // 页面事件
                arg1 = newArgs.get("PAGE");
                if (StringUtils2.isNotEmpty(spm)) {
                    String[] spms = spm.split("\\.");
                    if (spms.length > 2) {
                        spm = spms[0] + "." + spms[1]; // 只包含 aple.b 即可
                    }
                }
            }
        }


        postToCallback(buildEvent(EventMatcher.getEventTypeName(eventId), arg1, spm, newArgs));

    }

    /**
     * 曝光事件
     */
    @Override
    public void addExposureViewToCommit(String nameSpace, String arg1, String sceneName, String argsJsonObject, Map<String, String> params) {
        // Both values must be non-empty. nameSpace becomes the event's arg1 and the arg1 parameter
        // becomes its spm; sceneName and argsJsonObject are not read.
        if (!TextUtils.isEmpty(nameSpace) && !TextUtils.isEmpty(arg1)) {
            // 曝光事件使用 spm 参数
            postToCallback(buildEvent("exposure", nameSpace, arg1, copyMap(params)));
        }
    }

    @Override
    public void pageAppear(UTTracker track, Object item, String utPageName, boolean nextPage) {
        // copyMap returns a private mutable HashMap, empty if the tracker returns null, so adding
        // className leaves the tracker's map untouched.
        Map<String, String> properties = track.getPageProperties(item);
        properties = copyMap(properties);
        properties.put("className", item.getClass().getSimpleName());
        String pageName = "";
        String spm = "";
        // UTPageId pages supply pageName and an spm made of a fixed prefix plus getSpmb(). Other
        // pages read both values from their properties only when the flag is on. Otherwise both
        // stay empty and buildEvent leaves them out.
        if (item instanceof UTPageId) {
            UTPageId utPageId = (UTPageId) item;
            pageName = utPageId.getPageName();
            spm = "a2ogi." + utPageId.getSpmb();
        } else if (CepConfig.isUniUtListenerEnabled()) {
            // 从参数中获取
            pageName = properties.get("pageName");
            spm = properties.get("spm");
        }


        // This is the same two-segment cut as in dispatchTrackEvent, so page events and rules
        // compare the same spm form.
        if (CepConfig.isUniUtListenerEnabled()) {
            if (StringUtils2.isNotEmpty(spm)) {
                String[] spms = spm.split("\\.");
                if (spms.length > 2) {
                    spm = spms[0] + "." + spms[1]; // 只包含 aple.b 即可
                }
            }
        }

        postToCallback(buildEvent("pageAppear", pageName, spm, copyMap(properties)));
    }

    @Override
    public void pageDisAppear(UTTracker track, Object item) {
        // Same steps as pageAppear, with type "pageDisAppear".
        Map<String, String> properties = track.getPageProperties(item);
        properties = copyMap(properties);
        properties.put("className", item.getClass().getSimpleName());

        String pageName = "";
        String spm = "";
        if (item instanceof UTPageId) {
            UTPageId utPageId = (UTPageId) item;
            pageName = utPageId.getPageName();
            spm = "a2ogi." + utPageId.getSpmb();
        } else if (CepConfig.isUniUtListenerEnabled()) {
            // 从参数中获取
            pageName = properties.get("pageName");
            spm = properties.get("spm");
        }

        if (CepConfig.isUniUtListenerEnabled()) {
            if (StringUtils2.isNotEmpty(spm)) {
                String[] spms = spm.split("\\.");
                if (spms.length > 2) {
                    spm = spms[0] + "." + spms[1]; // 只包含 aple.b 即可
                }
            }
        }

        postToCallback(buildEvent("pageDisAppear", pageName, spm, copyMap(properties)));
    }

    private Map<String, String> copyMap(Map<String, String> map) {
        Map<String, String> result = new HashMap<>();
        if (map != null) {
            result.putAll(map);
        }
        return result;
    }

    /**
     * An empty type, arg1 or spm is left out rather than stored, so matching reads it back as
     * null. args is stored by reference.
     */
    private static JSONObject buildEvent(String type, String arg1, String spm, Map args) {
        JSONObject object = new JSONObject();
        if (!TextUtils.isEmpty(type)) {
            object.put("type", type);
        }

        if (!TextUtils.isEmpty(arg1)) {
            object.put("arg1", arg1);
        }

        if (!TextUtils.isEmpty(spm)) {
            object.put("spm", spm);
        }

        if (args != null) {
            object.put("args", args);
        }

        return object;
    }

    /**
     * Matching and the callback run later on a TaskCoordinator task at priority 20, away from the
     * tracker thread.
     */
    public void postToCallback(final JSONObject object) {
        TaskCoordinator.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                matchAndInvoke(callback, object, rules);
            }
        }, 20);
    }


    /**
     * 匹配规则 并回调
     */
    private static void matchAndInvoke(final MUSCallback callback, final JSONObject object, final List<SearchCondition> rules) {

        if (!CepConfig.isUniUtListenerEnabled()) {
            dispatchSimpleRules(callback, object, rules);
            return;
        }


        if (callback == null || rules == null) {
            return;
        }
        try {
            for (SearchCondition condition : rules) {
                // A rule with no typeIn never matches; otherwise the event type must appear in the
                // list.
                List<String> typeIn = condition.typeIn;
                if (CollectionUtils2.isCollectionEmpty(typeIn) || !typeIn.contains(object.getString("type"))) {
                    continue;
                }

                String arg1In = condition.arg1In;

                List<String> spmIn = condition.spmIn;
                boolean fuzzyQuery = condition.fuzzyQuery;

                String eventArg1 = object.getString("arg1");
                String eventSpm = object.getString("spm");

                // When both arg1In and spmIn are set, exact mode needs arg1 to be equal and spm to
                // be listed. Fuzzy mode needs the event arg1 to contain arg1In and some spmIn
                // entry to contain the event spm. For example, spmIn ["a.b.c"] with event spm
                // "a.b" matches fuzzily but not exactly.
                if (!TextUtils.isEmpty(arg1In) && CollectionUtils2.isCollectionNotEmpty(spmIn)) {
                    // arg1 + key
                    if (!fuzzyQuery && !TextUtils.equals(eventArg1, arg1In)) {
                        continue;
                    }

                    if (!fuzzyQuery && spmIn.contains(eventSpm)) {
                        callback.invokeAndKeepAlive(object);
                    }

                    // 模糊匹配
                    if (fuzzyQuery && eventArg1 != null && eventArg1.contains(arg1In) && listContains(spmIn, eventSpm)) {
                        callback.invokeAndKeepAlive(object);
                    }
                } else if (!TextUtils.isEmpty(arg1In)) {

                    // Only arg1In is set: arg1 must be equal, or in fuzzy mode contain it, e.g.
                    // "shop" matches "shop_detail".
                    if (!fuzzyQuery && TextUtils.equals(eventArg1, arg1In)) {
                        callback.invokeAndKeepAlive(object);
                    }

                    // 模糊匹配
                    if (fuzzyQuery && eventArg1 != null && eventArg1.contains(arg1In)) {
                        callback.invokeAndKeepAlive(object);
                    }

                } else if (CollectionUtils2.isCollectionNotEmpty(spmIn)) {
                    // Only spmIn is set: the spm must be listed exactly, or pass listContains in
                    // fuzzy mode.
                    if (!fuzzyQuery && spmIn.contains(eventSpm)) {
                        callback.invokeAndKeepAlive(object);
                    }

                    if (fuzzyQuery && listContains(spmIn, eventSpm)) {
                        callback.invokeAndKeepAlive(object);
                    }
                } else {
                    // 两个都为空 默认命中规则
                    callback.invokeAndKeepAlive(object);
                }
            }
        } catch (Throwable throwable) {
            // A failure stops the remaining rules for this event and is sent to the monitor
            // instead of escaping the task.
            WmMonitorUtils.logLogicMonitorError("CEPLTrackerRuleObserver#dispatchEvent", throwable);
        }
    }

    /**
     * True when some list entry contains arg, not the other way round. A null or empty arg gives
     * false, and a null entry is skipped through the caught exception.
     */
    private static boolean listContains(List<String> list, String arg) {
        if (list != null && !TextUtils.isEmpty(arg)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                String s = list.get(i);
                try {
                    if (s.contains(arg)) {
                        return true;
                    }
                } catch (Exception ignore) {

                }

            }
        }

        return false;
    }

    /**
     * There is no fuzzy switch here. When arg1In and spmIn are both set, arg1 matches by substring
     * while spm must be listed exactly. An arg1In-only rule needs a non-empty event arg1 that
     * contains it. An spmIn-only rule needs exact membership.
     */
    private static void dispatchSimpleRules(final MUSCallback callback, final JSONObject object, final List<SearchCondition> rules) {

        if (callback == null || rules == null) {
            return;
        }

        for (SearchCondition condition : rules) {
            List<String> typeIn = condition.typeIn;
            if (CollectionUtils2.isCollectionEmpty(typeIn) || !typeIn.contains(object.getString("type"))) {
                continue;
            }

            String arg1In = condition.arg1In;
            List<String> spmIn = condition.spmIn;

            String eventArg1 = object.getString("arg1");
            String eventSpm = object.getString("spm");

            if (!TextUtils.isEmpty(arg1In) && CollectionUtils2.isCollectionNotEmpty(spmIn)) {
                // arg1 + key
                if (eventArg1 != null && eventArg1.contains(arg1In) && spmIn.contains(eventSpm)) {
                    callback.invokeAndKeepAlive(object);
                }
            } else if (!TextUtils.isEmpty(eventArg1) && !TextUtils.isEmpty(arg1In)) {
                if (eventArg1.contains(arg1In)) {
                    callback.invokeAndKeepAlive(object);
                }
            } else if (CollectionUtils2.isCollectionNotEmpty(spmIn)) {
                if (spmIn.contains(eventSpm)) {
                    callback.invokeAndKeepAlive(object);
                }
            } else {
                // 其余情况 默认命中规则
                callback.invokeAndKeepAlive(object);
            }
        }
    }

    /**
     * This hook and the application lifecycle callbacks below are left empty, so lifecycle changes
     * produce no events here.
     */
    public void onActivityEvent(Activity activity) {
    }

    @Override
    public String listenerName() {
        return "WMShopDetailPrefetch";
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {

    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long millis) {

    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle bundle) {

    }

    @Override
    public void onApplicationExit() {

    }
}
