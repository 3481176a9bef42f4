/*
 * Turns trigger events into a server call and shows whatever the server answers: an H5 page, a
 * floating-layer route or a popup. Events come in through callback(), which passes several gates
 * and a minimum-interval throttle. request() builds the call with buildRequest(), adding location,
 * account and fast-mode data, and sends it. On success, dispatchTrigger() routes the Trigger by
 * its ability string. State is shared through one lazily created instance: the last accepted
 * trigger time, a cached fast mode, an optional interceptor and a skip-once flag. That flag is
 * consumed either by buildRequest() or by checkSkipOnce(), whichever reads it first. Each stage
 * reports its outcome through the static monitor and extras helpers.
 */
package me.ele.warlock.walle.biz;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.DAIKVStoreage;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import me.ele.altriax.launcher.biz.strategy.StrategyConfig;
import me.ele.android.lwalle.EventReporter;
import me.ele.android.lwalle.util.EncodeUtils;
import me.ele.android.lwalle.util.WalleMonitor;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.EleLogger;
import me.ele.base.http.mtop.MtopCallback;
import me.ele.base.http.mtop.MtopError;
import me.ele.base.http.mtop.MtopRequest;
import me.ele.base.http.mtop.ResponseType;
import me.ele.base.utils.AccessibilityUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.RouterUtils;
import me.ele.component.config.ConfigCenter;
import me.ele.component.magex.model.ComponentModel;
import me.ele.component.magex.page.PageModel;
import me.ele.component.pops2.core.PopupDispatcher;
import me.ele.component.pops2.launcher.PopupLauncher;
import me.ele.component.pops2.model.PopupInfo;
import me.ele.component.pops2.ui.lmagex.LMagexPopup;
import me.ele.service.account.AccountService;
import me.ele.service.location.LocationService;
import me.ele.warlock.walle.ELMComputer;
import me.ele.warlock.walle.entity.Page;
import me.ele.warlock.walle.entity.Trigger;
import me.ele.warlock.walle.util.JarvisAB;
import me.ele.warlock.walle.util.Switcher;
import me.ele.warlock.walle.util.Utils;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * Receives ut-driven events as an ELMComputer.Callback. Every other entry point reaches the same
 * shared instance through get().
 */
public class GlobalTrigger implements ELMComputer.Callback {
    /**
     * For each method, when AndroidInstantRuntime.support accepts this field for the method's id,
     * the arguments go to ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    public static final String BIZ_INVOKE = "invoke";
    public static final String BIZ_JT_INVOKE = "jtInvoke";
    public static final String BIZ_REQUEST = "request";
    public static final String BIZ_TRIGGER = "trigger";
    public static final String PHASE_EXTRAS = "extras";

    private static final String LOG_TAG = "GlobalTrigger";
    /**
     * Used as both the page and module name for WalleMonitor, and as the page for EventReporter.
     */
    private static final String MONITOR_PAGE = "globalTrigger";
    /**
     * Sent as the sceneCode of every trigger request and passed again as the scene code when a
     * popup is shown.
     */
    private static final String FLOATING_CODE = "eleme_global_trigger_floating";
    private static GlobalTrigger instance;
    /**
     * Uptime in milliseconds of the last callback that passed the throttle. It starts at 0, so the
     * first callback is measured against time since boot: uptime 50000 minus 0 passes any interval
     * below 50000.
     */
    private final AtomicLong lastTriggerTime = new AtomicLong();
    /**
     * Optional hook that may veto a server response before dispatchTrigger acts on it.
     */
    private OnPopInterceptListener popInterceptListener;
    /**
     * "0" means no mode has been chosen, and getFastMode keeps consulting the config center while
     * it stays "0".
     */
    private String fastMode = "0";
    /**
     * The flag is first; second is only a label that gets logged. When first is true, the next
     * reader clears it, and that reader is either buildRequest (which forces fast mode) or
     * checkSkipOnce (which suppresses one popup).
     */
    private Pair<Boolean, String> skipOnce = new Pair<>(false, "");
    /**
     * The two services are fetched once at construction and may be null; every use below checks
     * for null first.
     */
    private final LocationService locationService = BaseApplication.getInstance(LocationService.class);
    private final AccountService accountService = BaseApplication.getInstance(AccountService.class);
    private final ActivityTracker topActivityProvider = ActivityTracker.getInstance();

    static {
        ReportUtil.addClassCallTime(-1591308575);
        ReportUtil.addClassCallTime(-32806784);
    }

    /**
     * Private so that get() is the only way to obtain an instance.
     */
    private GlobalTrigger() {

    }

    /**
     * The class lock is taken only while no instance exists. The second null check inside the lock
     * stops two threads that both passed the first check from each building an instance.
     */
    public static GlobalTrigger get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106395")) {
            return (GlobalTrigger) ipChange.ipc$dispatch("106395", new Object[0]);
        }
        if (instance == null) {
            synchronized (GlobalTrigger.class) {
                if (instance == null) {
                    instance = new GlobalTrigger();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier listener; passing null turns interception off.
     */
    public void setOnPopInterceptListener(OnPopInterceptListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106584")) {
            ipChange.ipc$dispatch("106584", new Object[]{this, listener});
        } else {
            this.popInterceptListener = listener;
        }
    }

    /**
     * Null or empty values are ignored and the current mode is kept.
     */
    public void setFastMode(String mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106581")) {
            ipChange.ipc$dispatch("106581", new Object[]{this, mode});
        } else if (!TextUtils.isEmpty(mode)) {
            this.fastMode = mode;
        }
    }

    /**
     * An explicitly set mode other than "0" wins. Otherwise, if StrategyConfig names a config key,
     * the config value is read, and any value other than "0" is cached into fastMode. Example:
     * fastMode "0" and config value "2" returns "2", and later calls return "2" without reading
     * the config again.
     */
    public String getFastMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106402")) {
            return (String) ipChange.ipc$dispatch("106402", new Object[]{this});
        } else if (!"0".equals(fastMode)) {
            return fastMode;
        } else if (TextUtils.isEmpty(StrategyConfig.fastModeKey)) {
            return fastMode;
        } else {
            String abTheme = ConfigCenter.getValue(StrategyConfig.fastModeKey);
            if (!"0".equals(abTheme)) {
                fastMode = abTheme;
            }
            return fastMode;
        }
    }

    /**
     * The pair must not be null, because the log line reads both of its fields.
     */
    public void setSkipOnce(Pair<Boolean, String> skipOnce) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106589")) {
            ipChange.ipc$dispatch("106589", new Object[]{this, skipOnce});
            return;
        }
        this.skipOnce = skipOnce;
        EleLogger.info("ELMWalle", LOG_TAG, "setSkipOnce: %s, %s", skipOnce.first, skipOnce.second);
    }

    public Pair<Boolean, String> getSkipOnce() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106406")) {
            return (Pair<Boolean, String>) ipChange.ipc$dispatch("106406", new Object[]{this});
        }
        return skipOnce;
    }

    /**
     * 通纯 ut 的方式触发
     */
    @Override
    public void callback(String bizCode, boolean jtSuccess, String jtArgs, HashMap<String, Object> ext) {
        HashMap<String, Object> map;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106207")) {
            ipChange.ipc$dispatch("106207", new Object[]{this, bizCode, Boolean.valueOf(jtSuccess), jtArgs, ext});
            return;
        }
        // The invoke monitor is recorded before any gate, so every ut callback is counted even
        // when it is dropped below.
        invokeMonitor("ut", "invoke", true, 0, "SUCCESS", "ut", 0, true, ext);
        if (!Switcher.get().globalTrigger()) {
            extras("callback", LOG_TAG, "GlobalTrigger was disable");
            return;
        }
        // A null ext is replaced by an empty map so the triggerEvent lookup and the later request
        // have a map to read.
        if (ext == null) {
            map = new HashMap<>();
        } else {
            map = ext;
        }
        // Any exception in these event checks is swallowed, and the callback then goes on to the
        // throttle as if the checks had passed.
        try {
            String triggerEvent = (String) map.get("triggerEvent");
            // When this switch is on, events whose name starts with "enter_app" are dropped on
            // this path.
            if (Switcher.get().enterAppJarvisTrigger() && triggerEvent != null && triggerEvent.startsWith("enter_app")) {
                return;
            }
            if (!JarvisAB.get().allowEngineBiz(triggerEvent)) {
                EleLogger.debug("ELMWalle", LOG_TAG, "JarvisAB not allow triggerEvent: %s", triggerEvent);
                return;
            }
        } catch (Throwable th) {
        }
        // Throttle example: with a 3000 ms interval, a last accepted time of 10000 and now at
        // 12000, the interval is 2000, so the event is dropped. lastTriggerTime is left unchanged,
        // so the window still counts from the last accepted event.
        long now = SystemClock.uptimeMillis();
        long interval = now - this.lastTriggerTime.get();
        if (interval < Switcher.get().globalTriggerInterval()) {
            extras("callback", LOG_TAG, "GlobalTrigger interval is too small: %s", Long.valueOf(interval));
            return;
        }
        // Stored before the request is sent, so callbacks arriving while it is in flight are
        // throttled too.
        this.lastTriggerTime.set(now);
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        // This path always reports appState and from as "ut", jtSuccess as true and enterAppCount
        // as 0. The page is taken from the current top activity.
        request(new Page(activity), "ut", "ut", true, 0, map);
    }

    /**
     * Sends one trigger request and handles the answer on the callback. params must not be null,
     * because buildRequest reads triggerCode and triggerEvent from it as the behavior map.
     */
    public void request(Page page, String appState, String from, boolean jtSuccess, int enterAppCount, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106555")) {
            ipChange.ipc$dispatch("106555", new Object[]{this, page, appState, from, Boolean.valueOf(jtSuccess), Integer.valueOf(enterAppCount), params});
            return;
        }
        // Keeps the activity that was on top when the request was sent, without keeping it alive.
        // The response handler compares it with the activity on top when the answer arrives.
        final WeakReference<Activity> activityRef = new WeakReference<>(this.topActivityProvider.getTopActivity());
        // These three keys travel as extraParams. Fixed keys added later in buildRequest would
        // overwrite them if the names matched.
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("_appState_", appState);
        requestParams.put("_from_", from);
        requestParams.put("_jtSuccess_", Boolean.valueOf(jtSuccess));
        // bizInfo is passed as null, so only fastMode and possibly the user id end up in bizInfos.
        // The response is parsed as a Trigger and delivered asynchronously.
        buildRequest(FLOATING_CODE, page, requestParams, null, params).newCall().setResponseType(new ResponseType<Trigger>() {
            static {
                ReportUtil.addClassCallTime(-239182033);
            }
        }).enqueue(new MtopCallback<Trigger>() {
            private static transient IpChange $ipChange;
            // Set when the callback object is created, which is just before the enqueue, so
            // Utils.consume gives roughly the round-trip time.
            private final long startTime = System.currentTimeMillis();

            static {
                ReportUtil.addClassCallTime(-239182034);
            }

            @Override
            public void onSuccess(Trigger response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "106689")) {
                    ipChange.ipc$dispatch("106689", new Object[]{this, response});
                    return;
                }
                // The request itself is recorded as succeeded first. The response is then checked
                // in order (null, empty ability, empty data), and each failure is reported with
                // its own reason and not dispatched.
                GlobalTrigger.requestMonitor(appState, true, Utils.consume(this.startTime), "SUCCESS", from, jtSuccess, enterAppCount, GlobalTrigger.this.fastMode);
                if (response == null) {
                    GlobalTrigger.triggerMonitor(appState, false, 0, from, jtSuccess, "NULL", "TriggerNull");
                    return;
                }
                String ability = response.getAbility();
                JSONObject data = response.getData();
                if (TextUtils.isEmpty(ability)) {
                    GlobalTrigger.triggerMonitor(appState, false, 0, from, jtSuccess, "NULL", "AbilityNull");
                } else if (CollectionUtils.isEmpty(data)) {
                    GlobalTrigger.triggerMonitor(appState, false, 0, from, jtSuccess, ability, "ResponseNull");
                } else {
                    // Any exception from dispatch is reported as an "Exception" trigger outcome
                    // instead of escaping into the network callback.
                    try {
                        GlobalTrigger.this.dispatchTrigger(activityRef, appState, from, jtSuccess, response);
                    } catch (Throwable th) {
                        GlobalTrigger.triggerMonitor(appState, false, 0, from, jtSuccess, ability, "Exception", null);
                    }
                }
            }

            @Override
            public void onFailure(MtopError response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "106677")) {
                    ipChange.ipc$dispatch("106677", new Object[]{this, response});
                    return;
                }
                // The server retCode becomes the monitor code, and the retCode and message are
                // also logged as extras.
                GlobalTrigger.requestMonitor(appState, true, Utils.consume(this.startTime), response.getRetCode(), from, jtSuccess, enterAppCount, GlobalTrigger.this.fastMode);
                GlobalTrigger.extras("request", LOG_TAG, "retCode: %s, retMessage: %s", response.getRetCode(), response.getRetMsg());
            }
        });
    }

    /**
     * Returns true once an ability branch has run, including when the accessibility check kept the
     * content from showing. It returns false when the response was intercepted or rejected. The
     * caller in onSuccess ignores the result. The listener is read once into a local, so a
     * concurrent setter cannot change it between the null check and the call.
     */
    private boolean dispatchTrigger(WeakReference<Activity> activityRef, String appState, String from, boolean jtSuccess, Trigger response) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106218")) {
            return ((Boolean) ipChange.ipc$dispatch("106218", new Object[]{this, activityRef, appState, from, Boolean.valueOf(jtSuccess), response})).booleanValue();
        }
        OnPopInterceptListener listener = this.popInterceptListener;
        if (listener != null && listener.interceptGlobalTrigger(response)) {
            EleLogger.info("ELMWalle", LOG_TAG, "dispatchTrigger intercept");
            return false;
        }
        String ability = response.getAbility();
        JSONObject data = response.getData();
        // 0: h5, 1: floatingLayer, 2: popupWindow
        int index = -1;
        // hashCode narrows the candidates and equals confirms the match, so a string that only
        // collides on hash still leaves index at -1 and falls to "AbilityNotSupport".
        switch (ability.hashCode()) {
            case -1618022165:
                if (ability.equals("floatingLayer")) {
                    index = 1;
                }
                break;
            case 3277:
                if (ability.equals("h5")) {
                    index = 0;
                }
                break;
            case 652937148:
                if (ability.equals("popupWindow")) {
                    index = 2;
                }
                break;
        }
        // The H5 branch skips the action-type and accessibility checks. It opens h5Schema from the
        // top activity, or from the application context when no activity is on top.
        if (index == 0) {
            ContextWrapper ctx = this.topActivityProvider.getTopActivity();
            if (ctx == null) {
                ctx = BaseApplication.get();
            }
            String url = data.getString("h5Schema");
            EleLogger.info("ELMWalle", LOG_TAG, "dispatchTrigger.h5, url: %s", url);
            triggerMonitor(appState, true, 0, from, jtSuccess, ability, ability, url);
            RouterUtils.open(ctx, url);
            return true;
        } else if (index == 1) {
            ContextWrapper topActivity = this.topActivityProvider.getTopActivity();
            ContextWrapper ctx = topActivity == null ? BaseApplication.get() : topActivity;
            String url = data.getString("layerSchema");
            // Rejected by action type: nothing is opened, and the method returns false.
            if (!isActionTypeAllowed(response.getActionType())) {
                EleLogger.info("ELMWalle", LOG_TAG, "dispatchTrigger.floatingLayer: ActionType is no_action: %s", url);
                triggerMonitor(appState, false, 0, from, jtSuccess, ability, "ActionType", "floatingLayer");
                return false;
            }
            if (!isAccessibilityBlocked(ctx)) {
                // Failures while building or sending the report are swallowed so they cannot stop
                // the route from opening.
                try {
                    Activity currentActivity = activityRef.get();
                    Map<String, String> fields = new HashMap<>();
                    fields.put("phase", "layer");
                    fields.put("existsPage", String.valueOf(currentActivity != null ? 1 : 0));
                    fields.put("isOriginPage", String.valueOf(ctx == currentActivity ? 1 : 0));
                    fields.put("componentCode", EncodeUtils.urlEncode(url));
                    EventReporter.report(MONITOR_PAGE, appState, fields);
                } catch (Throwable th) {
                }
                EleLogger.info("ELMWalle", LOG_TAG, "dispatchTrigger.floatingLayer, popup, url: %s", url);
                triggerMonitor(appState, true, 0, from, jtSuccess, ability, ability, "floatingLayer");
                RouterUtils.open(ctx, url);
            } else {
                EleLogger.info("ELMWalle", LOG_TAG, "dispatchTrigger.floatingLayer, NOP, url: %s", url);
                triggerMonitor(appState, false, 0, from, jtSuccess, ability, "IsAccessibility", "floatingLayer");
            }
            return true;
        } else if (index == 2) {
            EleLogger.info("ELMWalle", LOG_TAG, "dispatchTrigger popupWindow");
            if (!checkSkipOnce()) {
                EleLogger.info("ELMWalle", LOG_TAG, "dispatchTrigger.popupWindow: skipOnce");
                triggerMonitor(appState, false, 0, from, jtSuccess, ability, "skipOnce");
                return false;
            }
            // Converted once. The PageModel feeds the component-code lookup, the userTrackInfo
            // store and the PopupLauncher path.
            PageModel component = data.toJavaObject(PageModel.class);
            if (!isActionTypeAllowed(response.getActionType())) {
                EleLogger.info("ELMWalle", LOG_TAG, "dispatchTrigger.popupWindow: ActionType is no_action");
                triggerMonitor(appState, false, 0, from, jtSuccess, ability, "ActionType");
                // Track info is stored even though the popup is rejected for its action type.
                saveUserTrackInfo(component);
                return false;
            }
            // findComponentCode also sets isLMagex to false on the component it picks. An empty
            // result means no component has fields, and nothing is shown.
            String componentCode = findComponentCode(component);
            if (TextUtils.isEmpty(componentCode)) {
                EleLogger.info("ELMWalle", LOG_TAG, "dispatchTrigger.popupWindow: FieldsNull");
                triggerMonitor(appState, false, 0, from, jtSuccess, ability, "FieldsNull");
                return false;
            }
            saveUserTrackInfo(component);
            Activity activity = this.topActivityProvider.getTopActivity();
            if (!isAccessibilityBlocked(activity)) {
                try {
                    Activity currentActivity = activityRef.get();
                    Map<String, String> fields = new HashMap<>();
                    fields.put("phase", "popup");
                    fields.put("existsPage", String.valueOf(currentActivity != null ? 1 : 0));
                    fields.put("isOriginPage", String.valueOf(activity == currentActivity ? 1 : 0));
                    fields.put("componentCode", componentCode);
                    EventReporter.report(MONITOR_PAGE, appState, fields);
                } catch (Throwable th) {
                }
                // The top activity is read again here. It may differ from the one captured when
                // the request was sent, and isOriginPage records whether it does.
                EleLogger.info("ELMWalle", LOG_TAG, "dispatchTrigger.popupWindow: %s", activity.getClass().getName());
                triggerMonitor(appState, true, 0, from, jtSuccess, ability, ability, componentCode);
                // When LMagex is enabled for this component, the raw JSON is marked with isLMagex
                // true and shown directly. Otherwise the PageModel goes to PopupLauncher with
                // SkipOne, which checks the skip-once flag again just before showing.
                if (JarvisAB.get().popupLMagex(componentCode)) {
                    markComponentsForLMagex(data);
                    LMagexPopup.with(activity).setSceneCode(FLOATING_CODE).setData(data).build().show();
                } else {
                    PopupLauncher.show(activity, FLOATING_CODE, component, true, new SkipOne());
                }
            } else {
                EleLogger.info("ELMWalle", LOG_TAG, "dispatchTrigger.popupWindow, accessibility: %s", activity.getClass());
                triggerMonitor(appState, false, 0, from, jtSuccess, ability, "IsAccessibility", componentCode);
            }
            return true;
        } else {
            triggerMonitor(appState, false, 0, from, jtSuccess, ability, "AbilityNotSupport");
            return false;
        }
    }

    /**
     * For each component whose fields map is non-empty, userTrackInfo is written under key
     * componentCode + "_userTrackInfo" in the "_lwalle_disk_" store. Example: component "c1" with
     * userTrackInfo {"a":1} is stored as "c1_userTrackInfo" with the JSON text. A missing value
     * passes null, a String is stored as it is, and other types are skipped. Errors are logged,
     * not thrown.
     */
    private void saveUserTrackInfo(final PageModel component) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106539")) {
            ipChange.ipc$dispatch("106539", new Object[]{this, component});
            return;
        }
        try {
            Map<String, ComponentModel> data = component.data;
            if (CollectionUtils.isEmpty(data)) {
                EleLogger.info("ELMWalle", LOG_TAG, "putUserTrackInfoToDisk: DataNull");
                return;
            }
            for (Map.Entry<String, ComponentModel> entry : data.entrySet()) {
                ComponentModel entity = entry.getValue();
                if (entity != null && CollectionUtils.isNotEmpty(entity.fields)) {
                    String componentCode = entry.getKey();
                    Object userTrackInfo = entity.fields.get("userTrackInfo");
                    if (userTrackInfo == null) {
                        DAIKVStoreage.putToDisk("_lwalle_disk_", componentCode + "_userTrackInfo", null);
                    } else if (userTrackInfo instanceof JSONObject) {
                        DAIKVStoreage.putToDisk("_lwalle_disk_", componentCode + "_userTrackInfo", JSON.toJSONString(userTrackInfo));
                    } else if (userTrackInfo instanceof String) {
                        DAIKVStoreage.putToDisk("_lwalle_disk_", componentCode + "_userTrackInfo", (String) userTrackInfo);
                    }
                }
            }
        } catch (Throwable th) {
            EleLogger.error("ELMWalle", LOG_TAG, th, "putUserTrackInfoToDisk");
        }
    }

    /**
     * Returns the key of the first entry, in the map's iteration order, that has a non-null,
     * non-empty fields map. As a side effect it sets isLMagex to false on that entry only. It
     * returns null for empty data or when no entry qualifies.
     */
    private String findComponentCode(PageModel component) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106416")) {
            return (String) ipChange.ipc$dispatch("106416", new Object[]{this, component});
        }
        Map<String, ComponentModel> data = component.data;
        if (CollectionUtils.isEmpty(data)) {
            return null;
        }
        for (Map.Entry<String, ComponentModel> entry : data.entrySet()) {
            ComponentModel value = entry.getValue();
            if (value != null && CollectionUtils.isNotEmpty(value.fields)) {
                value.fields.put("isLMagex", false);
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Walks data.data, and for each component object with a non-empty fields object sets isLMagex
     * to true in the same JSON that is then handed to LMagexPopup. Components without fields are
     * left alone, and errors are logged.
     */
    private void markComponentsForLMagex(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106435")) {
            ipChange.ipc$dispatch("106435", new Object[]{this, data});
        } else if (CollectionUtils.isNotEmpty(data)) {
            try {
                JSONObject components = data.getJSONObject("data");
                if (!CollectionUtils.isEmpty(components)) {
                    Set<String> componentIds = components.keySet();
                    if (!CollectionUtils.isEmpty(componentIds)) {
                        for (String componentId : componentIds) {
                            JSONObject component = components.getJSONObject(componentId);
                            if (!CollectionUtils.isEmpty(component)) {
                                JSONObject fields = component.getJSONObject("fields");
                                if (!CollectionUtils.isEmpty(fields)) {
                                    fields.put("isLMagex", true);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                EleLogger.error("ELMWalle", LOG_TAG, th, "handleComponentForLMagex");
            }
        }
    }

    /**
     * page, extraParams and behavior must not be null. extraParams go in first and location
     * second, then the fixed keys below overwrite any entries of the same name.
     */
    public MtopRequest buildRequest(String sceneCode, Page page, Map<String, Object> extraParams, Map<String, Object> bizInfo, Map<String, Object> behavior) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106192")) {
            return (MtopRequest) ipChange.ipc$dispatch("106192", new Object[]{this, sceneCode, page, extraParams, bizInfo, behavior});
        }
        Map<String, Object> locationParams = new HashMap<>();
        LocationService locationService2 = this.locationService;
        if (locationService2 != null) {
            double[] latlng = locationService2.getLatLng();
            // Latitude and longitude are added as strings, and only when the service returns at
            // least two values.
            if (latlng != null && latlng.length >= 2) {
                locationParams.put("latitude", String.valueOf(latlng[0]));
                locationParams.put("longitude", String.valueOf(latlng[1]));
            }
            locationParams.put("cityId", this.locationService.getCityId());
            locationParams.put("cityName", this.locationService.getCityName());
            locationParams.put("adCode", this.locationService.getAdCode());
            locationParams.put("prefectureAdCode", this.locationService.getPrefectureAdCode());
            locationParams.put("districtAdCode", this.locationService.getDistrictAdCode());
            locationParams.put("poiId", this.locationService.getPoiId());
            locationParams.put("poiName", this.locationService.getPoiName());
        }
        Map<String, Object> bizInfos = new HashMap<>();
        if (bizInfo != null) {
            bizInfos.putAll(bizInfo);
        }
        // When skip-once fast mode is enabled and the flag is set, the flag is cleared here and
        // "3" is sent for this one request. The stored fastMode is not changed. Because the flag
        // is now cleared, a later checkSkipOnce for this response sees it as unset.
        String fastMode2 = getFastMode();
        if (Switcher.get().allowSkipOnceFastMode()) {
            Pair<Boolean, String> skip = get().getSkipOnce();
            if (skip != null && skip.first) {
                extras("buildRequest", LOG_TAG, String.format("change fastMode: %s", skip.second));
                get().setSkipOnce(new Pair<>(false, ""));
                fastMode2 = "3";
            }
        }
        bizInfos.put("fastMode", fastMode2);
        // The user id is added only when the account service exists and its switch is on.
        if (this.accountService != null && Switcher.get().globalTriggerUserId()) {
            bizInfos.put("identificationBizId", this.accountService.getUserId());
        }
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.putAll(extraParams);
        requestParams.putAll(locationParams);
        requestParams.put("sceneCode", sceneCode);
        requestParams.put("triggerCode", behavior.get("triggerCode"));
        requestParams.put("triggerEvent", behavior.get("triggerEvent"));
        requestParams.put("triggerPageName", page.getPageName());
        // Example: a page whose spm B is "home" produces "a2ogi.home".
        requestParams.put("triggerSpm", String.format("a2ogi.%s", page.getSpmB()));
        // The whole behavior map and bizInfos are each sent as one JSON string.
        requestParams.put("triggerBehavior", JSON.toJSONString(behavior));
        requestParams.put("bizInfos", JSON.toJSONString(bizInfos));
        if (Switcher.get().allowBindAsacParam()) {
            requestParams.put("asac", "YOUR_ASAC_CODE");
        }
        // Logs the full parameter map before the request is created.
        extras("buildRequest", LOG_TAG, requestParams);
        Object triggerEvent = behavior.get("triggerEvent");
        // The v2 API is used only when triggerEvent is a String and JarvisAB enables it for that
        // event. Otherwise the base API is used.
        MtopRequest mtopRequest = MtopRequest.create(triggerEvent instanceof String && JarvisAB.get().eventServerApiV2((String) triggerEvent)
                ? "mtop.alsc.eleme.trigger.respond.v2" : "mtop.alsc.eleme.trigger.respond")
                .setBizName("guide").setMethod(MethodEnum.POST).setParams(requestParams);
        // Login is required only when a user is currently logged in. The call is always
        // asynchronous.
        return mtopRequest.setNeedLogin(this.accountService != null && this.accountService.isLogin()).setAsync(true);
    }

    /**
     * When the switch is on and the flag is set, this clears the flag and returns false, and the
     * caller skips one popup. In every other case it returns true. It can run twice for one popup,
     * in dispatchTrigger and in SkipOne.onPreShowPop. The first call clears the flag, so the
     * second sees it set only if setSkipOnce ran in between.
     */
    private boolean checkSkipOnce() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106593")) {
            return ((Boolean) ipChange.ipc$dispatch("106593", new Object[]{this})).booleanValue();
        }
        if (Switcher.get().allowSkipOnce()) {
            Pair<Boolean, String> skip = get().getSkipOnce();
            if (skip != null && skip.first) {
                get().setSkipOnce(new Pair<>(false, ""));
                return false;
            }
        }
        return true;
    }

    /**
     * With the switch off every action type is allowed, and empty becomes "normal". Only an exact
     * "no_action" gives index 0 and is refused. An unknown string such as "other" keeps index -1
     * and is allowed.
     */
    private boolean isActionTypeAllowed(String actionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106183")) {
            return ((Boolean) ipChange.ipc$dispatch("106183", new Object[]{this, actionType})).booleanValue();
        }
        if (!Switcher.get().globalTriggerActionType()) {
            return true;
        }
        if (TextUtils.isEmpty(actionType)) {
            actionType = "normal";
        }
        // 0: no_action, 1: normal
        int index = -1;
        // hashCode picks the candidate and equals confirms it. A string that only collides on hash
        // keeps index at -1.
        int hashCode = actionType.hashCode();
        if (hashCode != -1039745817) {
            if (hashCode == 212443764 && actionType.equals("no_action")) {
                index = 0;
            }
        } else if (actionType.equals("normal")) {
            index = 1;
        }
        return index != 0;
    }

    /**
     * Returns true only when the hide switch is on and accessibility is enabled for this context.
     */
    private boolean isAccessibilityBlocked(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106511")) {
            return ((Boolean) ipChange.ipc$dispatch("106511", new Object[]{this, context})).booleanValue();
        }
        boolean isPopupShouldBeHidden = Switcher.get().accessibilityPopupHidden();
        boolean isAccessibilityOn = AccessibilityUtils.isEnabled(context);
        if (!isPopupShouldBeHidden || !isAccessibilityOn) {
            return false;
        }
        return true;
    }

    /**
     * Popup callback handed to PopupLauncher. Only onPreShowPop does any work of its own, and the
     * private constructor means only GlobalTrigger creates it.
     */
    public static class SkipOne implements PopupDispatcher.Callback {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-541068924);
            ReportUtil.addClassCallTime(-1832809966);
        }

        private SkipOne() {
        }

        @Override
        public void onPreShowPop(Context context, PopupInfo popup) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "106785")) {
                ipChange.ipc$dispatch("106785", new Object[]{this, context, popup});
                return;
            }
            // If the flag was set after dispatch, this clears it and cancels the pending show by
            // setting shouldShow to false. With a null popup the flag is still consumed.
            boolean checked = GlobalTrigger.get().checkSkipOnce();
            if (!checked && popup != null) {
                popup.shouldShow = false;
            }
            GlobalTrigger.extras("onPreShowPop", GlobalTrigger.LOG_TAG, "skipOnceChecked: %s", Boolean.valueOf(checked));
        }

        @Override
        public PopupInfo doCook(PopupInfo popup) {
            IpChange ipChange = $ipChange;
            // Returns null unless the call is dispatched.
            return AndroidInstantRuntime.support(ipChange, "106713") ? (PopupInfo) ipChange.ipc$dispatch("106713", new Object[]{this, popup}) : null;
        }

        /**
         * onFinish, onSuccess, onFailed and onDowngrade do nothing beyond the dispatch check.
         */
        @Override
        public void onFinish(PopupInfo popup) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "106744")) {
                ipChange.ipc$dispatch("106744", new Object[]{this, popup});
            }
        }

        @Override
        public void onSuccess() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "106812")) {
                ipChange.ipc$dispatch("106812", new Object[]{this});
            }
        }

        @Override
        public void onFailed() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "106728")) {
                ipChange.ipc$dispatch("106728", new Object[]{this});
            }
        }

        @Override
        public void onDowngrade() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "106726")) {
                ipChange.ipc$dispatch("106726", new Object[]{this});
            }
        }
    }

    /**
     * consume is the only numeric value, and the other arguments become string dimensions, with
     * request as "1" or "0". ext is copied into a fresh map, and a null ext becomes an empty one,
     * so the monitor never receives the caller's map.
     */
    public static void invokeMonitor(String appState, String subBiz, boolean success, long consume, String code, String from, int enterAppCount, boolean request, Map<String, Object> ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106516")) {
            ipChange.ipc$dispatch("106516", new Object[]{appState, subBiz, Boolean.valueOf(success), Long.valueOf(consume), code, from, Integer.valueOf(enterAppCount), Boolean.valueOf(request), ext});
            return;
        }
        HashMap<String, Number> values = new HashMap<>();
        values.put("consume", Long.valueOf(consume));
        HashMap<String, String> dimens = new HashMap<>();
        dimens.put("subBiz", subBiz);
        dimens.put("from", from);
        dimens.put("code", code);
        dimens.put("enterAppCount", String.valueOf(enterAppCount));
        dimens.put("appState", appState);
        dimens.put("request", request ? "1" : "0");
        WalleMonitor.fields(MONITOR_PAGE, MONITOR_PAGE, success, subBiz, values, dimens,
                ext == null ? new HashMap<String, Object>() : new HashMap<String, Object>(ext));
    }

    /**
     * consume is capped at 10000, so a 25000 ms wait is recorded as 10000. jtSuccess becomes "1"
     * or "0", and the fast mode in effect is recorded as a dimension.
     */
    public static void requestMonitor(String appState, boolean success, long consume, String code, String from, boolean jtSuccess, int enterAppCount, String fastMode2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106568")) {
            ipChange.ipc$dispatch("106568", new Object[]{appState, Boolean.valueOf(success), Long.valueOf(consume), code, from, Boolean.valueOf(jtSuccess), Integer.valueOf(enterAppCount), fastMode2});
            return;
        }
        HashMap<String, Number> values = new HashMap<>();
        values.put("consume", Long.valueOf(Math.min(consume, 10000L)));
        HashMap<String, String> dimens = new HashMap<>();
        dimens.put("subBiz", "request");
        dimens.put("from", from);
        dimens.put("code", code);
        dimens.put("jtSuccess", String.valueOf(jtSuccess ? 1 : 0));
        dimens.put("enterAppCount", String.valueOf(enterAppCount));
        dimens.put("appState", appState);
        dimens.put("fastMode", fastMode2);
        WalleMonitor.fields(MONITOR_PAGE, MONITOR_PAGE, success, "request", values, dimens, new HashMap<String, Object>());
    }

    /**
     * Same trigger report without a component dimension.
     */
    public static void triggerMonitor(String appState, boolean success, long consume, String from, boolean jtSuccess, String ability, String reason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106604")) {
            ipChange.ipc$dispatch("106604", new Object[]{appState, Boolean.valueOf(success), Long.valueOf(consume), from, Boolean.valueOf(jtSuccess), ability, reason});
            return;
        }
        triggerMonitor(appState, success, consume, from, jtSuccess, ability, reason, null);
    }

    /**
     * The component dimension is added only when it is non-empty, so callers without a component
     * leave it out.
     */
    public static void triggerMonitor(String appState, boolean success, long consume, String from, boolean jtSuccess, String ability, String reason, String component) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106622")) {
            ipChange.ipc$dispatch("106622", new Object[]{appState, Boolean.valueOf(success), Long.valueOf(consume), from, Boolean.valueOf(jtSuccess), ability, reason, component});
            return;
        }
        HashMap<String, Number> values = new HashMap<>();
        values.put("consume", Long.valueOf(consume));
        HashMap<String, String> dimens = new HashMap<>();
        dimens.put("subBiz", "trigger");
        dimens.put("from", from);
        dimens.put("jtSuccess", String.valueOf(jtSuccess ? 1 : 0));
        dimens.put("ability", ability);
        dimens.put("reason", reason);
        dimens.put("appState", appState);
        if (!TextUtils.isEmpty(component)) {
            dimens.put("component", component);
        }
        WalleMonitor.fields(MONITOR_PAGE, MONITOR_PAGE, success, "trigger", values, dimens, new HashMap<String, Object>());
    }

    /**
     * Formats the message and forwards it. Example: ("callback", tag, "interval: %s", 120L) gives
     * "interval: 120". A format error is swallowed and nothing is logged. A three-argument call
     * with a String message picks the String overload below, not this one.
     */
    public static void extras(String from, String tag, String format, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106376")) {
            ipChange.ipc$dispatch("106376", new Object[]{from, tag, format, args});
            return;
        }
        try {
            extras(from, tag, String.format(format, args));
        } catch (Throwable th) {
        }
    }

    /**
     * Logs the message locally, then sends it under the "message" key.
     */
    public static void extras(String from, String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106385")) {
            ipChange.ipc$dispatch("106385", new Object[]{from, tag, message});
            return;
        }
        EleLogger.info("ELMWalle", tag, message);
        Map<String, Object> extra = new HashMap<>();
        extra.put("message", message);
        extras(from, tag, extra);
    }

    /**
     * Starts from an empty dimension map.
     */
    public static void extras(String from, String tag, Map<String, Object> extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106389")) {
            ipChange.ipc$dispatch("106389", new Object[]{from, tag, extra});
            return;
        }
        extras(from, tag, new HashMap<String, String>(), extra);
    }

    /**
     * Writes subBiz and TAG into the caller's dimens map, overwriting any keys of the same name.
     * The extra map is copied before it is passed on.
     */
    public static void extras(String from, String tag, HashMap<String, String> dimens, Map<String, Object> extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106391")) {
            ipChange.ipc$dispatch("106391", new Object[]{from, tag, dimens, extra});
            return;
        }
        dimens.put("subBiz", from);
        dimens.put("TAG", tag);
        WalleMonitor.extras(MONITOR_PAGE, "extras", dimens, new HashMap<>(extra));
    }

}
