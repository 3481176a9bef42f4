/*
 * Records trigger-pipeline telemetry through one lazily created tracker: each public method builds
 * a string parameter map, a numeric measure map and an extras map, and passes them to the
 * inherited `fields` or `extras` call. Invoke and request events pass `GLOBAL_TRIGGER_NAME` as the
 * first argument to `fields`, while trigger, kv-storage and delay events pass null. The only
 * mutable state is the `weexPopup` flag, which is read only when a trigger event names one
 * specific dialog template.
 */
package me.ele.warlock.walle.biz.trigger;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.util.BaseTracker;
import me.ele.warlock.walle.util.JarvisAB;

public class TriggerMonitor extends BaseTracker {

    public static final String BIZ_TRIGGER = "trigger";
    public static final String BIZ_GLOBAL_TRIGGER_DELAY = "delayGlobalTrigger";
    public static final String PHASE_EXTRAS = "extras";
    public static final String BIZ_KVSTORAGE = "kvstorage";

    public static final String BIZ_REQUEST = "request";
    public static final String BIZ_INVOKE = "invoke";
    public static final String BIZ_JT_INVOKE = "jtInvoke";
    private static final String GLOBAL_TRIGGER_NAME = "globalTrigger";
    /**
     * Created on the first `get()` call and reused after that; the constructor is private, so
     * `get()` is the only way to obtain it.
     */
    private static TriggerMonitor instance;

    /**
     * The null check is repeated inside the class lock, so threads that race past the first check
     * still construct only one instance.
     */
    public static TriggerMonitor get() {
        if (instance == null) {
            synchronized (TriggerMonitor.class) {
                if (instance == null) {
                    instance = new TriggerMonitor();
                }
            }
        }
        return instance;
    }

    private TriggerMonitor() {
        super(GLOBAL_TRIGGER_NAME, "ELMWalle");
    }

    /**
     * Stays false until `setWeexPopup` is called, and is reported only by the two trigger methods
     * whose `dialogType` matches the coupon template name.
     */
    private boolean weexPopup = false;

    public void setWeexPopup(boolean weexPopup) {
        this.weexPopup = weexPopup;
    }

    @Override
    protected Set<String> getExtraKeys() {
        // A new set is built on each call; it holds the single key "subBiz", which every event
        // method here also puts into its params.
        Set<String> result = new java.util.HashSet<>();
        result.add("subBiz");
        return result;
    }

    @Override
    protected boolean isExtended() {
        return true;
    }

    /**
     * `enterAppCount` and the `request` flag are turned into strings, "1" or "0" for the flag,
     * because params only hold strings; the pop interval is read from `JarvisAB` at call time.
     */
    public void invokeMonitor(String appState, String subBiz, boolean success, long consume, String code,
                              String from, int enterAppCount, boolean request, Map<String, Object> extras) {
        HashMap<String, Number> measures = new HashMap<>();
        measures.put("consume", consume);
        HashMap<String, String> params = new HashMap<>();
        params.put("subBiz", subBiz);
        params.put("from", from);
        params.put("code", code);
        params.put("enterAppCount", String.valueOf(enterAppCount));
        params.put("appState", appState);
        params.put("request", request ? "1" : "0");
        params.put("interval", String.valueOf(JarvisAB.get().getPopsTimeInterval()));
        // The copy constructor gives the tracker a separate map from the caller's; a null `extras`
        // makes the copy throw a `NullPointerException`.
        fields(GLOBAL_TRIGGER_NAME, subBiz, success, measures, params, new HashMap<String, Object>(extras));
    }

    public void requestMonitor(String appState, boolean success, long consume, String code, String from, boolean jtSuccess,
                               int enterAppCount, String fastMode) {

        HashMap<String, Number> measures = new HashMap<>();
        // `consume` is capped at 10000, so a value of 15000 is reported as 10000, while 3200
        // passes through unchanged.
        measures.put("consume", Math.min(consume, 10000L));
        HashMap<String, String> params = new HashMap<>();
        params.put("subBiz", TriggerMonitor.BIZ_REQUEST);
        params.put("from", from);
        params.put("code", code);
        params.put("jtSuccess", String.valueOf(jtSuccess ? 1 : 0));
        params.put("enterAppCount", String.valueOf(enterAppCount));
        params.put("appState", appState);
        params.put("fastMode", fastMode);
        params.put("interval", String.valueOf(JarvisAB.get().getPopsTimeInterval()));
        fields(GLOBAL_TRIGGER_NAME, BIZ_REQUEST, success, measures, params, new HashMap<String, Object>());
    }

    /**
     * Delegates with a null `dialogType`, so neither the "component" key nor the "weex" key is
     * added.
     */
    public void triggerMonitor(String appState, boolean success, String from, boolean jtSuccess, String ability, String reason) {
        triggerMonitor(appState, success, from, jtSuccess, ability, reason, null);
    }

    public void triggerMonitor(String appState, boolean success, String from, boolean jtSuccess, String ability, String reason, String dialogType) {
        HashMap<String, Number> measures = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("subBiz", BIZ_TRIGGER);
        params.put("from", from);
        params.put("jtSuccess", String.valueOf(jtSuccess ? 1 : 0));
        params.put("ability", ability);
        params.put("reason", reason);
        params.put("appState", appState);
        // The component key is omitted for null or empty dialog types rather than stored as an
        // empty value.
        if (!TextUtils.isEmpty(dialogType)) {
            params.put("component", dialogType);
        }
        params.put("interval", String.valueOf(JarvisAB.get().getPopsTimeInterval()));
        if ("global_multi_coupon_heaven_popup_template_nocode".equals(dialogType)) {
            params.put("weex", weexPopup ? "1" : "0");
        }
        // The measures map is sent empty because trigger events carry no timing.
        fields(null, BIZ_TRIGGER, success, measures, params, new HashMap<String, Object>());
    }

    public void weexPopupKvStorageMonitor(boolean success, String errCode, String errMsg, HashMap<String, Object> extras) {
        HashMap<String, Number> measures = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("subBiz", BIZ_KVSTORAGE);
        params.put("success", success ? "1" : "0");
        if (!TextUtils.isEmpty(errCode)) {
            params.put("errorCode", errCode);
        }
        if (!TextUtils.isEmpty(errMsg)) {
            params.put("errorMsg", errMsg);
        }
        // Unlike `invokeMonitor`, the caller's map is passed on as is rather than copied, and null
        // becomes an empty map.
        fields(null, BIZ_KVSTORAGE, success, measures, params, extras == null ? new HashMap<String, Object>() : extras);
    }

    /**
     * Same as the seven-argument overload, plus an optional "page" param that is added only when
     * `page` is non-empty.
     */
    public void triggerMonitor(String appState, boolean success, String from, boolean jtSuccess, String ability, String reason, String dialogType, String page) {
        HashMap<String, Number> measures = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("subBiz", BIZ_TRIGGER);
        params.put("from", from);
        params.put("jtSuccess", String.valueOf(jtSuccess ? 1 : 0));
        params.put("ability", ability);
        params.put("reason", reason);
        params.put("appState", appState);
        if (!TextUtils.isEmpty(dialogType)) {
            params.put("component", dialogType);
        }
        if (!TextUtils.isEmpty(page)) {
            params.put("page", page);
        }
        params.put("interval", String.valueOf(JarvisAB.get().getPopsTimeInterval()));
        if ("global_multi_coupon_heaven_popup_template_nocode".equals(dialogType)) {
            params.put("weex", weexPopup ? "1" : "0");
        }
        fields(null, BIZ_TRIGGER, success, measures, params, new HashMap<String, Object>());
    }

    public void triggerMonitorDelay(String appState, boolean success, long consume, String reason, boolean delayGlobalTrigger) {
        HashMap<String, Number> measures = new HashMap<>();
        measures.put("consume", consume);
        HashMap<String, String> params = new HashMap<>();
        params.put("subBiz", BIZ_GLOBAL_TRIGGER_DELAY);
        params.put("appState", appState);
        if (!TextUtils.isEmpty(reason)) {
            // The reason is stored under the "type" key and is left out when empty.
            params.put("type", reason);
        }
        HashMap<String, Object> extras = new HashMap<>();
        // Kept as a Boolean object in extras, not as a "1"/"0" string param.
        extras.put("delayGlobalTrigger", delayGlobalTrigger);
        fields(null, BIZ_GLOBAL_TRIGGER_DELAY, success, measures, params, extras);
    }

    /**
     * Logs pop-interval decisions only when Walle reports debug mode; in release builds the call
     * does nothing.
     */
    public void monitorPopInterval(boolean interceptPop, String appState, String from, String type, int interval,
                                   Long enterAppTime, Long lastSaveTime, String desc) {
        if (Walle.isDebugMode()) {
            Map<String, Object> params = new HashMap<>();
            params.put("appState", appState);
            // Null timestamps are left out instead of being stored as null values.
            if (enterAppTime != null) {
                params.put("enterAppTime", enterAppTime);
            }
            if (lastSaveTime != null) {
                params.put("lastSaveTime", lastSaveTime);
            }
            params.put("type", type);
            params.put("interval", interval);
            params.put("interceptPop", interceptPop);
            params.put("desc", desc);
            // Uses the inherited `extras` call with "popInterval" and `from` instead of `fields`,
            // so values keep their Object types.
            extras("popInterval", from, params);
        }
    }
}
