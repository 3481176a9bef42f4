/*
 * Turns tracker callbacks (custom events, exposures, page appear and page disappear) into small
 * JSON events with the keys type, arg1, spm and args. It then hands each event to a MUSCallback
 * once for every filter rule that matches it. Each entry point copies the incoming property map so
 * the caller's map is left untouched, builds the event with buildEvent and passes it to sendEvent.
 * sendEvent queues delivery on TaskExecutor2, where invokeCallbacks checks the event against the
 * rules taken from the FilterConfig given to the constructor. Every method except the constructor
 * first asks AndroidInstantRuntime whether it supports the method; if so, it forwards its
 * arguments to ipc$dispatch and skips its own body.
 */
package me.ele.wmdynamic.data;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.UTTracker;
import com.ut.mini.module.trackerlistener.UTTrackerListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTPageIdProvider;
import me.ele.wmdynamic.filter.model.FilterConfig;
import me.ele.wmdynamic.filter.model.FilterRule;
import me.ele.wmdynamic.util.TrackHelper;

public class CepEventListener extends UTTrackerListener implements BaseApplication.ApplicationLifecycleCallbacks {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(464831153);
        ReportUtil.addClassCallTime(-878227078);
    }

    /**
     * Taken from config.filters in the constructor and never reassigned; it stays null when config
     * is null, and invokeCallbacks then drops every event.
     */
    private List<FilterRule> rules;
    private FilterConfig config;
    /**
     * Receives each matching event through invokeAndKeepAlive; when it is null, invokeCallbacks
     * drops every event.
     */
    private MUSCallback callback;


    public CepEventListener(FilterConfig config, MUSCallback callback) {
        this.config = config;
        if (this.config != null) {
            this.rules = this.config.filters;
        }
        this.callback = callback;
    }


    /**
     * Only event ids that TrackHelper.isTrackedEventType accepts go on; the id becomes the event
     * type through TrackHelper.toEventName. ARG1, spm and EVENTID are taken out of the copy, so
     * args holds only the remaining properties. A null params throws here, and the dispatcher's
     * catch absorbs the exception.
     */
    public void handleEvent(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42340");
        if (isSupport) {
            ipChange.ipc$dispatch("42340", new Object[]{this, params});
            return;
        }
        String eventId = params.get("EVENTID");
        if (!TrackHelper.isTrackedEventType(eventId)) {
            return;
        }
        // A copy is needed because the dispatcher passes the same params map to every listener;
        // removing keys from the original would strip them from later listeners.
        Map<String, String> _params = this.copyMap(params);
        String arg1 = _params.remove("ARG1");
        String spm = _params.remove("spm");
        _params.remove("EVENTID");

        JSONObject event = CepEventListener.buildEvent(TrackHelper.toEventName(eventId), arg1, spm, _params);
        this.sendEvent(event);
    }

    @Override
    public void addExposureViewToCommit(String arg1, String spm, String arg3, String arg4, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42306");
        if (isSupport) {
            ipChange.ipc$dispatch("42306", new Object[]{this, arg1, spm, arg3, arg4, params});
            return;
        }
        // Exposures that lack either arg1 or spm are dropped, so no exposure event is built
        // without both. For example, arg1 "x" with an empty spm sends nothing.
        if (!TextUtils.isEmpty(arg1) && !TextUtils.isEmpty(spm)) {
            Map<String, String> _params = this.copyMap(params);
            JSONObject event = CepEventListener.buildEvent("exposure", arg1, spm, _params);
            this.sendEvent(event);
        }

    }

    @Override
    public void pageAppear(UTTracker tracker, Object instance, String pageName, boolean webview) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42343");
        if (isSupport) {
            ipChange.ipc$dispatch("42343", new Object[]{this, tracker, instance, pageName, webview});
            return;
        }
        // getPageProperties may give null, which copyMap turns into an empty map. className is
        // always added, so args is never empty for page events.
        Map<String, String> params = copyMap(tracker.getPageProperties(instance));
        params.put("className", instance.getClass().getSimpleName());

        String spm = "";
        String arg1 = "";
        // Pages that do not implement UTPageIdProvider keep an empty arg1 and spm, and buildEvent
        // omits both. Such pages can then match only rules that have no arg1 or spm filter.
        if (instance instanceof UTPageIdProvider) {
            UTPageIdProvider pageIdProvider = (UTPageIdProvider) instance;
            arg1 = pageIdProvider.getPageName();
            spm = "a2ogi." + pageIdProvider.getSpmb();
        }
        JSONObject event = CepEventListener.buildEvent("pageAppear", arg1, spm, copyMap(params));
        this.sendEvent(event);
    }

    @Override
    public void pageDisAppear(UTTracker tracker, Object instance) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42347");
        if (isSupport) {
            ipChange.ipc$dispatch("42347", new Object[]{this, tracker, instance});
            return;
        }
        // Builds its event the same way as pageAppear, but with the type pageDisAppear.
        Map<String, String> params = copyMap(tracker.getPageProperties(instance));
        params.put("className", instance.getClass().getSimpleName());

        String spm = "";
        String arg1 = "";
        if (instance instanceof UTPageIdProvider) {
            UTPageIdProvider pageIdProvider = (UTPageIdProvider) instance;
            arg1 = pageIdProvider.getPageName();
            spm = "a2ogi." + pageIdProvider.getSpmb();
        }
        JSONObject event = CepEventListener.buildEvent("pageDisAppear", arg1, spm, copyMap(params));
        this.sendEvent(event);
    }


    /**
     * Makes a shallow HashMap copy, or an empty map for null, so callers can add or remove keys
     * without affecting the source.
     */
    private Map<String, String> copyMap(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42313");
        if (isSupport) {
            return (Map<String, String>) ipChange.ipc$dispatch("42313", new Object[]{this, map});
        }
        Map<String, String> target = new HashMap<>();
        if (null != map) {
            target.putAll(map);
        }
        return target;
    }


    /**
     * A null or empty type, arg1 or spm is left out rather than stored, so event.getString later
     * returns null for it. For example, ("exposure", "a", "", {k=v}) yields {type: exposure, arg1:
     * a, args: {k=v}}.
     */
    private static JSONObject buildEvent(String type, String arg1, String spm, Map args) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42310");
        if (isSupport) {
            return (JSONObject) ipChange.ipc$dispatch("42310", new Object[]{type, arg1, spm, args});
        }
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
        if (null != args) {
            event.put("args", args);
        }
        return event;
    }

    /**
     * Delivery runs on TaskExecutor2 at priority 20 instead of the calling thread, so callbacks
     * can arrive after the tracker call has returned.
     */
    private void sendEvent(final JSONObject event) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42315");
        if (isSupport) {
            ipChange.ipc$dispatch("42315", new Object[]{this, event});
            return;
        }
        TaskExecutor2.executeWithPriority(
            new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(26140414);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    boolean isSupport = AndroidInstantRuntime.support(ipChange, "42359");
                    if (isSupport) {
                        ipChange.ipc$dispatch("42359", new Object[]{this});
                        return;
                    }
                    // The callback and rules fields are read when the task runs, not when it is
                    // queued.
                    CepEventListener.invokeCallbacks(callback, event, rules);
                }
            },
            20);
    }


    /**
     * Hands the event to the callback once for every rule whose type list contains the event type
     * and whose arg1 and spm filters, where set, match the event.
     */
    private static void invokeCallbacks(MUSCallback callback, JSONObject event, List<FilterRule> rules) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42317");
        if (isSupport) {
            ipChange.ipc$dispatch("42317", new Object[]{callback, event, rules});
            return;
        }
        if (callback == null) {
            return;
        }
        if (rules == null) {
            return;
        }
        // Rules are not deduplicated, so an event that matches several rules reaches the callback
        // once per matching rule.
        for (FilterRule filterRule : rules) {
            List<String> typeFilter = filterRule.typeFilter;
            // A rule with no type list never matches, whatever its other filters are.
            if (CollectionUtils2.isEmpty(typeFilter) || !typeFilter.contains(event.getString("type"))) {
                continue;
            }
            String arg1Filter = filterRule.arg1Filter;
            List<String> spmFilter = filterRule.spmFilter;
            // These are null when buildEvent left the key out; equals(null) is false, so a rule
            // with an arg1 filter never matches such an event.
            String arg1 = event.getString("arg1");
            String spm = event.getString("spm");

            // When both filters are set, both must match. For example, arg1Filter A with spmFilter
            // [s1, s2] and an event with arg1 A and spm s3 gives no call.
            if (!TextUtils.isEmpty(arg1Filter) && CollectionUtils2.isNotEmpty(spmFilter)) {
                if (arg1Filter.equals(arg1) && spmFilter.contains(spm)) {
                    callback.invokeAndKeepAlive(event);
                }
            } else if (!TextUtils.isEmpty(arg1Filter)) {
                if (arg1Filter.equals(arg1)) {
                    callback.invokeAndKeepAlive(event);
                }
            } else if (CollectionUtils2.isNotEmpty(spmFilter)) {
                if (spmFilter.contains(spm)) {
                    callback.invokeAndKeepAlive(event);
                }
            } else {
                // A rule that has only a type list passes every event of those types.
                callback.invokeAndKeepAlive(event);
            }
        }
    }

    @Override
    public void onActivityShown(Activity activity) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42322");
        if (isSupport) {
            ipChange.ipc$dispatch("42322", new Object[]{this, activity});
        }
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42324");
        if (isSupport) {
            ipChange.ipc$dispatch("42324", new Object[]{this, activity});
        }
    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long duration) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42327");
        if (isSupport) {
            ipChange.ipc$dispatch("42327", new Object[]{this, activity, duration});
        }
    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42333");
        if (isSupport) {
            ipChange.ipc$dispatch("42333", new Object[]{this, activity, savedInstanceState});
        }
    }

    @Override
    public void onApplicationExit() {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42338");
        if (isSupport) {
            ipChange.ipc$dispatch("42338", new Object[]{this});
        }
    }


    /**
     * Returns the same name as CepTrackerDispatcher.trackerListenerName.
     */
    @Override
    public String trackerListenerName() {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42350");
        if (isSupport) {
            return (String) ipChange.ipc$dispatch("42350", new Object[]{this});
        }
        return "WMCEP";
    }
}
