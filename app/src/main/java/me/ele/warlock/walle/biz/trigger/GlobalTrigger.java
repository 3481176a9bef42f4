/*
 * Turns app events into server-decided overlays. The singleton GlobalTrigger receives ELMComputer
 * callbacks, gates them by switches, A/B checks and a minimum interval, then request() posts the
 * event with location, user and pop-history data to a trigger API. The reply's ability chooses a
 * branch in dispatchTrigger: open an h5 schema, open a floating layer, or show a popup window as a
 * Weex page, an LMagex popup or a PopupLauncher popup. Each branch runs its own guard checks and
 * reports every outcome to TriggerMonitor. A cached card-data response kept in SharedPreferences
 * and a one-shot skip flag are shared between the request and display paths.
 */
package me.ele.warlock.walle.biz.trigger;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ability.impl.kvstorage.KVStorageImpl;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.zcache.ZCache;
import com.tmall.android.dai.DAIKVStoreage;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicLong;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.util.LegacyHelper;
import me.ele.android.lwalle.util.WalleUtils;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.ActivityTracker;
import me.ele.base.http.mtop.FastjsonResponseMapper;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.utils.AccessibilityUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.intent.IntentUrls;
import me.ele.component.magex.context.BlockInfo;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.pops2.core.PopsDialogItem;
import me.ele.component.pops2.helper.PopupLauncher;
import me.ele.component.pops2.request.PopShowRequest;
import me.ele.component.pops2.ui.lmagex.LMagexPopup;
import me.ele.component.pops2.ui.weex.WeexPopup;
import me.ele.homepage.repository.HomePageServiceV2;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.pops2.PopFilterConfig;
import me.ele.pops2.popcontrol.PopController;
import me.ele.pops2.popcontrol.db.PopDao;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.warlock.walle.ELMComputer;
import me.ele.warlock.walle.entity.Page;
import me.ele.warlock.walle.entity.Trigger;
import me.ele.warlock.walle.util.JarvisAB;
import me.ele.warlock.walle.util.Switcher;
import me.ele.warlock.walle.util.Utils;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Receives trigger callbacks and owns every step from the network request to the shown overlay;
 * only one instance exists, reached through get().
 */
public class GlobalTrigger implements ELMComputer.Callback {

    /**
     * Hook read at the top of each method: when AndroidInstantRuntime.support reports a
     * replacement for the method's string id, the arguments go through ipc$dispatch and the
     * method's own body is skipped. The nested classes carry their own copy.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Sent as sceneCode in every trigger request; the LMagex and PopupLauncher branches of
     * dispatchTrigger pass the same literal.
     */
    private static final String FLOATING_SCENE_CODE = "eleme_global_trigger_floating";

    // 日志标签
    private static final String TAG = "GlobalTrigger";

    /**
     * Gives the user id for the request and the Weex popup data, and the login state that decides
     * request encoding and home-page refresh.
     */
    private final AccountFacade accountService;

    // 地址
    private final AddressService locationService;

    //拦截弹窗弹出监听
    private OnPopInterceptListener popInterceptListener;

    // 获取 top activity.
    private final ActivityTracker topActivityProvider;

    // 延时.
    public static class DelayRunnable implements Runnable {

        private static transient /* synthetic */ IpChange $ipChange;

        String name = null;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "144604")) {
                ipChange.ipc$dispatch("144604", new Object[]{this});
                return;
            }
        }
    }

    // 延时.
    private DelayRunnable delayRunnable = null;

    // 延时 Future
    private ScheduledFuture delayFuture = null;

    private boolean noCodeFromNetwork = false;

    /**
     * Store named global_trigger_storage; preloadNoCode writes the keys nocode_cache and
     * nocode_cache_time, and handleWeexPopup and isWeexNoCodeCacheValid read them.
     */
    SharedPreferences prefs;

    /**
     * Private so that only Holder can build the instance; the services are looked up once and kept
     * for the singleton's lifetime.
     */
    private GlobalTrigger() {
        locationService = BaseApplication.getInstance(AddressService.class);
        accountService = BaseApplication.getInstance(AccountFacade.class);
        topActivityProvider = ActivityTracker.getInstance2();
        prefs = BaseApplication.get().getSharedPreferences("global_trigger_storage", Context.MODE_PRIVATE);
    }

    /**
     * The JVM initialises this holder class on the first get() call, so the instance is created
     * lazily and only once.
     */
    private static final class Holder {
        private static final GlobalTrigger instance = new GlobalTrigger();
    }

    /**
     * Returns the single instance; SkipOne and the skip-once logic also reach the state through
     * this call instead of through a captured reference.
     */
    public static GlobalTrigger get() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144771")) {
            return (GlobalTrigger) ipChange.ipc$dispatch("144771", new Object[0]);
        }
        return Holder.instance;
    }

    /**
     * Only one listener is kept, and a new call replaces the old one. dispatchTrigger asks it
     * whether to block each h5, floatingLayer and popupWindow result, and passing null turns that
     * check off.
     */
    public void setOnPopInterceptListener(OnPopInterceptListener l) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145181")) {
            ipChange.ipc$dispatch("145181", new Object[]{this, l});
            return;
        }
        this.popInterceptListener = l;
    }

    /**
     * "0" means the mode is still unresolved; getFastMode tries to replace it with a value taken
     * from the launch URL.
     */
    private String fastMode = "0";

    /**
     * An empty or null argument is ignored, so this cannot set the mode back to unresolved.
     */
    public void setFastMode(String fastMode) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145172")) {
            ipChange.ipc$dispatch("145172", new Object[]{this, fastMode});
            return;
        }
        if (!TextUtils.isEmpty(fastMode)) {
            this.fastMode = fastMode;
        }
    }

    /**
     * Resolves the fast mode lazily. For example, with fastMode "0" and a launch URL whose mode
     * reads "2", the method stores "2" and returns it, and later calls return "2" at once.
     */
    public String getFastMode() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144801")) {
            return (String) ipChange.ipc$dispatch("144801", new Object[]{this});
        }
        // A value that is already resolved always wins, so the launch URL is read at most until a
        // non-"0" mode is found.
        if (!"0".equals(fastMode)) {
            return fastMode;
        }

        // With no launch URL there is nothing to read, and "0" is returned unchanged.
        if (TextUtils.isEmpty(LaunchStrategy.launchUrl)) {
            return fastMode;
        }

        // A result of "0" is not stored, so the next call reads the URL again.
        String real = IntentUrls.getModeFromUrl(LaunchStrategy.launchUrl);
        if (!"0".equals(real)) {
            // 有效，记录.
            this.fastMode = real;
        }

        return this.fastMode;
    }

    //配置跳过一次弹窗拦截标记
    private Pair<Boolean, String> skipOnce = new Pair<>(false, "");

    /**
     * Stores the one-shot skip flag and logs it. checkSkipOnce and buildRequest read the flag, and
     * clear it back to (false, "") when they act on it.
     */
    public void setSkipOnce(Pair<Boolean, String> skipOnce) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145190")) {
            ipChange.ipc$dispatch("145190", new Object[]{this, skipOnce});
            return;
        }
        this.skipOnce = skipOnce;

        AppLogger.logInfoFormat("ELMWalle", TAG, "setSkipOnce: %s, %s",
                skipOnce.first, skipOnce.second);
    }

    /**
     * Returns the current skip pair, which is never null unless a caller stored null through
     * setSkipOnce.
     */
    public Pair<Boolean, String> getSkipOnce() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144807")) {
            return (Pair<Boolean, String>) ipChange.ipc$dispatch("144807", new Object[]{this});
        }
        return skipOnce;
    }

    // 接口
    @Override
    public void callback(final String scenePoint, final boolean status, final String extra, final HashMap<String, Object> params) {

        // Entry point for engine events. The invocation is always recorded first, then the global
        // switch, the enter_app and JarvisAB gates and the interval gate are applied in that order
        // before a request is sent.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144701")) {
            ipChange.ipc$dispatch("144701", new Object[]{this, scenePoint, new Boolean(status), extra, params});
            return;
        }

        // 埋点.
        TriggerMonitor.get().invokeMonitor("ut", "invoke", true, 0L, "SUCCESS", "ut", 0, true, params);

        // 开关.
        if (!Switcher.get().globalTrigger()) {
            // A disabled switch ends the call after the invoke monitor has already been recorded.
            TriggerMonitor.get().extras("callback", TAG, "GlobalTrigger was disable");
            return;
        }

        // A null params map becomes an empty one, so the triggerEvent lookup yields null and the
        // gates below still run.
        HashMap<String, Object> safeParams;
        if (params == null) {
            safeParams = new HashMap<>();
        } else {
            safeParams = params;
        }

        // Any exception thrown by the gate checks is swallowed and the event goes on to the
        // interval check, so an error never blocks a trigger on its own.
        try {
            // The value must be a String when present; another type throws ClassCastException,
            // which the catch below swallows.
            String triggerEvent = (String) safeParams.get("triggerEvent");

            // 增加JarvisAB黑名单开关
            if (Switcher.get().enterAppJarvisTrigger()) {
                // When this switch is on, events whose name begins with enter_app are dropped
                // here.
                if (triggerEvent != null && triggerEvent.startsWith("enter_app")) {
                    return;
                }
            }

            // JarvisAB开关
            if (!JarvisAB.get().allowEngineBiz(triggerEvent)) {
                // A null triggerEvent is still passed to JarvisAB, which decides whether it is
                // allowed.
                AppLogger.logWarnFormat("ELMWalle", TAG,
                        "JarvisAB not allow triggerEvent: %s", triggerEvent);
                return;
            }
        } catch (Throwable ignored) {
        }

        // 间隔 && 更新.
        long now = SystemClock.uptimeMillis();
        // Uses uptime, so wall-clock changes do not matter. Example: with an interval of 3000 ms,
        // calls at 10000 and 11500 give 1500, and the second call is dropped; a call at 13100
        // gives 3100 and passes, because a dropped call does not move the stored time.
        long interval = now - lastTriggerTime.get();
        // lastTriggerTime starts at 0, so the first event passes once uptime reaches the
        // configured interval.
        if (interval < Switcher.get().globalTriggerInterval()) {
            TriggerMonitor.get().extras("callback", TAG, "GlobalTrigger interval is too small: %s", interval);
            return;
        }
        // The time is stored only when an event passes, which makes the interval count from the
        // last sent request.
        lastTriggerTime.set(now);

        // 请求.
        final Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        // The request always uses scenePoint "ut", action "ut", status true and timestamp 0; the
        // callback's own scenePoint, status and extra arguments are not passed on.
        request(new Page(activity), "ut", "ut", true, 0, safeParams);
    }

    // 时间点
    private final AtomicLong lastTriggerTime = new AtomicLong();

    /**
     * Reads triggerEventArgs.multiTrigger from the params, creating empty objects when a level is
     * missing, and puts the pops interval A/B group into it. Any error, such as params not being a
     * fastjson JSONObject, is logged and the request goes ahead unchanged.
     */
    private void wrapRequestParams(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145230")) {
            ipChange.ipc$dispatch("145230", new Object[]{this, params});
            return;
        }
        try {
            JSONObject paramsBean = (JSONObject) params;
            JSONObject triggerArgs = paramsBean.getJSONObject("triggerEventArgs");
            if (triggerArgs == null) {
                triggerArgs = new JSONObject();
            }
            JSONObject multiTrigger = triggerArgs.getJSONObject("multiTrigger");
            if (multiTrigger == null) {
                multiTrigger = new JSONObject();
            }
            multiTrigger.put("popIntervalAbGroup", JarvisAB.get().getPopsIntervalAbGroup());
        } catch (Throwable throwable) {
            AppLogger.logInfo("ELMWalle", TAG, "wrapRequestParams, occur error");
            throwable.printStackTrace();
        }
    }

    /**
     * Sends one trigger request and handles the reply asynchronously. The callback drops empty
     * replies, then passes the trigger to dispatchTrigger. An exception thrown while dispatching
     * is logged and reported as "Exception" instead of reaching the network layer.
     */
    public void request(
            final Page lastPage,
            final String scenePoint,
            final String action,
            final boolean status,
            int timestamp,
            final Map<String, Object> params) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145149")) {
            ipChange.ipc$dispatch("145149", new Object[]{this, lastPage, scenePoint, action, new Boolean(status), new Integer(timestamp), params});
            return;
        }
        // Starts the card-data refresh in parallel; it also resets noCodeFromNetwork, so a Weex
        // popup shown from this reply reports network only if the refresh finishes first.
        preloadNoCode();
        // The activity at request time is held weakly so it can be compared with the activity at
        // display time without keeping it alive during the request.
        final WeakReference<Activity> activityRef = new WeakReference<>(topActivityProvider.getCurrentActivity());

        // These three values go into every request as _appState_, _from_ and _jtSuccess_.
        final Map<String, Object> data = new HashMap<>();
        data.put("_appState_", scenePoint);
        data.put("_from_", action);
        data.put("_jtSuccess_", status);
        // params must not be null here, because buildRequest calls params.get on it.
        wrapRequestParams(params);
        // The trigger API name and the floating scene code are fixed; bizParams is null, so
        // bizInfos carries only fastMode and, when enabled, the user id.
        final MtopRequestBuilder mtopRequestBuilder = buildRequest("mtop.alsc.eleme.trigger.respond.v2", FLOATING_SCENE_CODE, lastPage, data, null, params);

        // 请求.
        mtopRequestBuilder.toAsync().setMapper(new FastjsonResponseMapper<Trigger>() {
        }).setCallback(new ResponseCallback<Trigger>() {

            private static transient /* synthetic */ IpChange $ipChange;

            // Set when the callback object is built, just before the async call starts, and passed
            // to Utils.consume for the request monitor.
            private final long startTime = System.currentTimeMillis();

            @Override
            public void onSuccess(Trigger trigger) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145274")) {
                    ipChange.ipc$dispatch("145274", new Object[]{this, trigger});
                    return;
                }

                // 动作体，原始
                String triggerEvent = params != null ? (String) params.get("triggerEvent") : "";

                // 埋点
                TriggerMonitor.get().requestMonitor(scenePoint, true, Utils.consume(startTime), "SUCCESS", action, status, timestamp, fastMode);

                // 结果.
                if (trigger == null) {
                    // A null body is reported as TriggerNull with ability "NULL".
                    TriggerMonitor.get().triggerMonitor(scenePoint, false, action, status, "NULL", "TriggerNull");
                    return;
                }

                // 解析.
                String ability = trigger.getAbility();
                // Both ability and data must be present; a missing one is reported as AbilityNull
                // or ResponseNull, and dispatch does not run.
                JSONObject responseData = trigger.getData();

                // ability：是否为空？
                if (TextUtils.isEmpty(ability)) {
                    TriggerMonitor.get().triggerMonitor(scenePoint, false, action, status, "NULL", "AbilityNull");
                    return;
                }

                // data：是否为空？
                if (CollectionUtils2.isMapEmpty(responseData)) {
                    TriggerMonitor.get().triggerMonitor(scenePoint, false, action, status, ability, "ResponseNull");
                    return;
                }

                // dispatchTrigger declares Throwable, so every failure inside any display branch
                // ends up in this catch.
                try {
                    // 处理.
                    dispatchTrigger(activityRef, scenePoint, action, status, trigger, triggerEvent);
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable("ELMWalle", TAG, e, "GlobalTrigger occur error on dispatchTrigger");

                    TriggerMonitor.get().triggerMonitor(scenePoint, false, action, status, ability, "Exception", null);
                }
            }

            @Override
            public void onFailure(MtopRetCode mtopRetCode) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145265")) {
                    ipChange.ipc$dispatch("145265", new Object[]{this, mtopRetCode});
                    return;
                }
                // The failure's retCode takes the place of "SUCCESS" in the request monitor, and
                // the retCode and message are also logged as extras.
                TriggerMonitor.get().requestMonitor(scenePoint, true, Utils.consume(startTime), mtopRetCode.getRetCode(), action, status, timestamp, fastMode);
                TriggerMonitor.get().extras("request", TAG, "retCode: %s, retMessage: %s", mtopRetCode.getRetCode(), mtopRetCode.getRetMsg());
            }
        });
    }

    /**
     * True only when the blacklist switch is on, a current activity exists and its fully qualified
     * class name is in the configured list. Any error counts as not blocked.
     */
    private boolean interceptPopShow() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145003")) {
            return (boolean) ipChange.ipc$dispatch("145003", new Object[]{this});
        }
        try {
            Activity currentActivity = topActivityProvider.getCurrentActivity();
            if (Switcher.get().enablePopsBlackList() && null != currentActivity) {
                String pageName = currentActivity.getClass().getName();
                AppLogger.logInfo("ELMWalle", TAG, "interceptPopShow, pageName=" + pageName);
                final List<String> blackList = Switcher.get().getPopsBlackList();
                if (!blackList.isEmpty()) {
                    if (blackList.contains(pageName)) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return false;
    }

    // 按 ability 分发触发结果.
    private void dispatchTrigger(WeakReference<Activity> activityRef, final String scenePoint, final String action, final boolean status, final Trigger trigger, String triggerEvent) throws Throwable {

        // Each branch applies its guards in a fixed order and reports exactly one triggerMonitor
        // result, with success true only when something is opened or shown. The sixth monitor
        // argument is the reason, such as skipOnce or inBlackPage; a success passes the ability
        // itself.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144709")) {
            ipChange.ipc$dispatch("144709", new Object[]{this, activityRef, scenePoint, action, new Boolean(status), trigger, triggerEvent});
            return;
        }

        // Both values were checked to be non-empty in onSuccess before this method runs.
        final String ability = trigger.getAbility();

        final JSONObject data = trigger.getData();

        // Strings other than the three handled values fall into default and are reported as
        // AbilityNotSupport.
        switch (ability) {
            // h5 opens h5Schema through the scheme dispatcher after the listener check and the
            // blacklist check; no action type or accessibility check applies to it.
            case "h5": {

                // Falls back to the application context when no activity is tracked, so the schema
                // can still be dispatched.
                ContextWrapper context = topActivityProvider.getCurrentActivity();
                if (context == null) {
                    context = BaseApplication.get();
                }
                // 解析.
                final String layerSchema = data.getString("h5Schema");
                // The monitor identifies the schema by its md5 hash; when hashing throws, the raw
                // schema is kept as the code.
                String componentCode = layerSchema;
                try {
                    componentCode = WalleUtils.DigestUtils2.md5Hex(layerSchema);
                } catch (Throwable e) {
                    AppLogger.logWarnThrowable("ELMWalle", TAG, e, String.format("h5Schema to md5: %s", layerSchema));
                }
                // Read once into a local so that a concurrent setOnPopInterceptListener cannot
                // change it between the null check and the call.
                final OnPopInterceptListener listener = this.popInterceptListener;
                if (listener != null && listener.interceptGlobalTrigger(trigger)) {
                    AppLogger.logInfoFormat("ELMWalle", TAG,
                            "dispatchTrigger.h5 is intercepted: %s", layerSchema);
                    TriggerMonitor.get().triggerMonitor(scenePoint, false, action, status, ability, ability, componentCode);
                    return;
                } else {
                    // The blacklist is checked against the tracked top activity, while the page
                    // name logged below comes from the chosen context.
                    if (interceptPopShow()) {
                        AppLogger.logInfo("ELMWalle", TAG, "dispatchTrigger h5, Intercept because inBlackPage");
                        String pageName = context.getClass().getName();
                        TriggerMonitor.get()
                                .triggerMonitor(scenePoint, false, action, status, ability, "inBlackPage", componentCode, pageName);
                        return;
                    }
                    AppLogger.logInfoFormat("ELMWalle", TAG, "dispatchTrigger.h5, url: %s", layerSchema);
                    TriggerMonitor.get().triggerMonitor(scenePoint, true, action, status, ability, ability, componentCode);
                    // Success is reported before the dispatch call, so it records the decision to
                    // open the schema, not whether the dispatch worked.
                    SchemeDispatcher.dispatchUrl(context, layerSchema);
                }

                break;
            }
            // floatingLayer checks, in order: action type, home-page-only style, accessibility,
            // blacklist, then the analytics event, the listener and the dispatch.
            case "floatingLayer": {

                ContextWrapper context = topActivityProvider.getCurrentActivity();
                if (context == null) {
                    context = BaseApplication.get();
                }
                // 解析.
                final String layerSchema = data.getString("layerSchema");
                String componentCode = layerSchema;
                try {
                    componentCode = WalleUtils.DigestUtils2.md5Hex(layerSchema);
                } catch (Throwable e) {
                    AppLogger.logWarnThrowable("ELMWalle", TAG, e, String.format("layerSchema to md5: %s", layerSchema));
                }

                // Only an actionType of no_action fails this check, and only while the action-type
                // switch is on.
                if (!isActionTypeAllowed(trigger.getActionType())) {
                    AppLogger.logInfoFormat("ELMWalle", TAG,
                            "dispatchTrigger.floatingLayer: ActionType is no_action: %s", layerSchema);
                    TriggerMonitor.get().triggerMonitor(scenePoint, false, action, status, ability, "ActionType", componentCode);
                    break;
                }

                // 多权益浮层仅在首页展示
                final String layerStyle = data.getString("layerStyle");
                if (!TextUtils.isEmpty(layerStyle) && "multiRightsFloatingLayer".equals(layerStyle)) {
                    // A multiRightsFloatingLayer is opened only when the home toolbar reports it
                    // is ready on the launcher; otherwise the result is notHomePage.
                    boolean inHomePage = HomeToolbarState.getInstance().isReadyOnLauncher();
                    AppLogger.logInfoFormat("ELMWalle", TAG,
                            "dispatchTrigger.floatingLayer，multiRightsFloatingLayer inHomePage=%s", inHomePage);
                    if (!inHomePage) {
                        TriggerMonitor.get().triggerMonitor(scenePoint, false, action, status, ability, "notHomePage", componentCode);
                        return;
                    }
                }

                // Accessibility blocking needs both the hiding switch and an enabled accessibility
                // service.
                if (isAccessibilityBlocked(context)) {
                    AppLogger.logInfoFormat("ELMWalle", TAG,
                            "dispatchTrigger.floatingLayer, NOP, url: %s", layerSchema);
                    TriggerMonitor.get().triggerMonitor(scenePoint, false, action, status, ability, "IsAccessibility", componentCode);
                } else {
                    if (interceptPopShow()) {
                        AppLogger.logInfo("ELMWalle", TAG, "dispatchTrigger floatlayer, Intercept because inBlackPage");
                        String pageName = context.getClass().getName();
                        TriggerMonitor.get()
                                .triggerMonitor(scenePoint, false, action, status, ability, "inBlackPage", componentCode, pageName);
                        return;
                    }
                    // 埋点，防爆.
                    try {
                        // The analytics event sits in its own try so that a failure there cannot
                        // stop the layer from opening.
                        final Activity topActivityDrop = activityRef.get();
                        // 埋点.
                        final Map<String, String> ext = new HashMap<>();
                        ext.put("phase", "layer");
                        // existsPage is 1 if the request-time activity is still alive.
                        ext.put("existsPage", String.valueOf(topActivityDrop != null ? 1 : 0)); // 有值
                        // isOriginPage is 1 when the context used now is the same object as the
                        // request-time activity, meaning the page did not change during the
                        // request.
                        ext.put("isOriginPage", String.valueOf(context == topActivityDrop ? 1 : 0)); // 是否一致？
                        ext.put("componentCode", LegacyHelper.urlEncode(layerSchema));
                        Walle.sendEvent("globalTrigger", scenePoint, ext);
                    } catch (Throwable ignored) {
                    }

                    // 拦截
                    final OnPopInterceptListener l = this.popInterceptListener;
                    // The listener is asked after the analytics event, so an intercepted layer
                    // still sends that event.
                    if (l != null && l.interceptGlobalTrigger(trigger)) {
                        AppLogger.logInfoFormat("ELMWalle", TAG,
                                "dispatchTrigger.floatingLayer is intercepted: %s", layerSchema);
                        TriggerMonitor.get().triggerMonitor(scenePoint, false, action, status, ability, ability, componentCode);
                    } else {
                        AppLogger.logInfoFormat("ELMWalle", TAG, "dispatchTrigger.floatingLayer, popup, url: %s", layerSchema);
                        TriggerMonitor.get().triggerMonitor(scenePoint, true, action, status, ability, ability, componentCode);
                        SchemeDispatcher.dispatchUrl(context, layerSchema);
                    }
                }

                break;
            }
            // popupWindow goes through skip-once, action type, component code, accessibility,
            // blacklist, PopController, the listener, scene restore and home-page gates before one
            // of three renderers shows it.
            case "popupWindow": {
                AppLogger.logInfo("ELMWalle", TAG, "dispatchTrigger popupWindow");
                // The Weex flag is cleared first so a skip-once exit does not report the previous
                // popup's value.
                TriggerMonitor.get().setWeexPopup(false);
                // checkSkipOnce returns false when it consumes a pending skip flag, so exactly one
                // popup is dropped per setSkipOnce(true) call.
                if (!checkSkipOnce()) {
                    AppLogger.logInfo("ELMWalle", TAG, "dispatchTrigger.popupWindow: skipOnce");
                    TriggerMonitor.get().triggerMonitor(scenePoint, false, action, status, ability, "skipOnce");
                    break;
                }

                // 解析.
                PageModel2 pageModel = data.toJavaObject(PageModel2.class);

                // The Weex flag is read from the first block's fields and given to the monitor
                // before any further checks.
                boolean isWeexPopup = isWeexPopup(pageModel);
                TriggerMonitor.get().setWeexPopup(isWeexPopup);

                // A popup with no_action is not shown, but its userTrackInfo is still written to
                // disk.
                if (!isActionTypeAllowed(trigger.getActionType())) {
                    AppLogger.logInfo("ELMWalle", TAG, "dispatchTrigger.popupWindow: ActionType is no_action");
                    // 埋点.
                    TriggerMonitor.get().triggerMonitor(scenePoint, false, action, status, ability, "ActionType");

                    // 缓存至Disk
                    putUserTrackInfoToDisk(pageModel);

                    break;
                }

                // 查找
                final String componentCode = findComponentCode(pageModel);
                // The component code is the key of the first block with non-empty fields; finding
                // it also sets isLMagex false in that block.
                if (TextUtils.isEmpty(componentCode)) {
                    AppLogger.logInfo("ELMWalle", TAG, "dispatchTrigger.popupWindow: FieldsNull");
                    // 埋点.
                    TriggerMonitor.get().triggerMonitor(scenePoint, false, action, status, ability, "FieldsNull");
                    break;
                }

                // 缓存至Disk
                putUserTrackInfoToDisk(pageModel);

                // The top activity is read again here and can differ from the request-time one
                // held in activityRef.
                final Activity activity = topActivityProvider.getCurrentActivity();

                // Passing a null activity reaches AccessibilityUtils2.checkAccessibilityEnabled
                // with null.
                if (isAccessibilityBlocked(activity)) {
                    AppLogger.logInfoFormat("ELMWalle", TAG, "dispatchTrigger.popupWindow, accessibility: %s", activity.getClass());
                    // 埋点.
                    TriggerMonitor.get().triggerMonitor(scenePoint, false, action, status, ability, "IsAccessibility", componentCode);
                    break;
                }

                // Same class-name blacklist as the other branches, checked before frequency
                // control so a blocked page is reported as inBlackPage.
                if (interceptPopShow()) {
                    AppLogger.logInfo("ELMWalle", TAG, "dispatchTrigger popupWindow, Intercept because inBlackPage");
                    String pageName = activity.getClass().getName();
                    TriggerMonitor.get()
                            .triggerMonitor(scenePoint, false, action, status, ability, "inBlackPage", componentCode, pageName);
                    return;
                }
                // The CDP feedback code, null when absent, goes to PopController together with the
                // component code in extras.
                final String cdpFeedBackCode = getCdpFeedBackCode(pageModel);

                final Map<String, String> extras = new HashMap<>();
                extras.put("component", componentCode);
                // PopController's frequency and priority rules have the final say; when its result
                // is not shown, the reason reported is popControl.
                if (!PopController.getInstance().canShowPopForResultExtras(activity, cdpFeedBackCode, "nativeAPI", extras, null).shown) {
                    AppLogger.logInfo("ELMWalle", TAG, "dispatchTrigger popupWindow, Intercept because PopControl");
                    String pageName = activity.getClass().getName();
                    TriggerMonitor.get()
                            .triggerMonitor(scenePoint, false, action, status, ability, "popControl", componentCode, pageName);
                    return;
                }

                // 埋点，防爆.
                try {
                    // As in the floating layer branch, an error in this event is swallowed so the
                    // popup flow goes on.
                    final Activity topActivityDrop = activityRef.get();
                    // 埋点.
                    final Map<String, String> ext = new HashMap<>();
                    ext.put("phase", "popup");
                    ext.put("existsPage", String.valueOf(topActivityDrop != null ? 1 : 0)); // 有值
                    ext.put("isOriginPage", String.valueOf(activity == topActivityDrop ? 1 : 0)); // 是否一致？
                    ext.put("componentCode", componentCode); // 编码.
                    Walle.sendEvent("globalTrigger", scenePoint, ext);
                } catch (Throwable throwable) {

                }

                // 拦截器
                final OnPopInterceptListener l = this.popInterceptListener;
                // The listener runs after every rule check and the analytics event, and only for
                // popups that would otherwise go on to the scene and home-page gates.
                if (l != null && l.interceptGlobalTrigger(trigger)) {
                    AppLogger.logInfoFormat("ELMWalle", TAG,
                            "dispatchTrigger.popupWindow is intercepted: %s", componentCode);
                    TriggerMonitor.get().triggerMonitor(scenePoint, false, action, status, ability, ability, componentCode);
                    break;
                }

                // Logs both inputs of the scene-restore gate before it is evaluated.
                AppLogger.logDebug("ELMWalle", TAG, "dispatchTrigger: isSceneRestore: "
                        + SceneRestoreBlockPopupUEFObserver.get().isSceneRestore
                        + ", enableSceneRestoreBlockPopupWindow: "
                        + JarvisAB.get().enableSceneRestoreBlockPopupWindow());

                // 场景还原时不弹出弹窗
                if (SceneRestoreBlockPopupUEFObserver.get().isSceneRestore && JarvisAB.get().enableSceneRestoreBlockPopupWindow()) {
                    // The observer is stopped when it blocks a popup, so it blocks at most one
                    // popup per register() call.
                    SceneRestoreBlockPopupUEFObserver.get().unObserve();
                    TriggerMonitor.get().triggerMonitor(scenePoint, false, action, status, ability, "sceneRestore", componentCode);
                    AppLogger.logDebug("ELMWalle", TAG, "dispatchTrigger: 弹窗弹出在前，获取场景还原标记，场景还原不弹出弹窗");
                    return;
                }
                //命中非首页不弹出弹窗优化实验
                if (JarvisAB.get().enbalePopDisplayOptimize() && !HomeToolbarState.getInstance().isReadyOnLauncher()) {
                    // With this experiment on, popups reach the renderers only while the home
                    // toolbar is ready on the launcher.
                    TriggerMonitor.get().triggerMonitor(scenePoint, false, action, status, ability, "displayOptimize", componentCode);
                    AppLogger.logDebug("ELMWalle", TAG, "dispatchTrigger: 命中非首页不弹出弹窗优化实验，不展示弹窗");
                    return;
                }

                // Weex popups show no native fallback: if handleWeexPopup returns null, nothing is
                // shown and no triggerMonitor result is reported.
                if (isWeexPopup) {
                    // Any non-empty result means the Weex path made a decision: "ignore" means it
                    // chose not to show, any other value means it showed the popup.
                    String isHandleWeexPopup = handleWeexPopup(activity, pageModel, triggerEvent);
                    if (!TextUtils.isEmpty(isHandleWeexPopup)) {
                        // "ignore" comes from a missing or false pop_window flag, and the
                        // home-page refresh broadcast may already have been sent.
                        if ("ignore".equals(isHandleWeexPopup)) {
                            //表示weexPopup命中开关， 忽略正常pop的展现
                            TriggerMonitor.get().triggerMonitor(scenePoint, false, action, status, ability, "WeexPopDisable", componentCode);
                            break;
                        }
                        // The local pop-show timestamp is saved only for the Weex path.
                        EnterApp.get().saveLocalPopShpwTimestamp();
                        TriggerMonitor.get().triggerMonitor(scenePoint, true, action, status, ability, ability, componentCode);
                    }
                } else {        // 正常渲染
                    // Success is reported before the popup is built, so a later rendering failure
                    // is not shown in this monitor result.
                    AppLogger.logInfoFormat("ELMWalle", TAG, "dispatchTrigger.popupWindow: %s", activity.getClass().getName());
                    TriggerMonitor.get().triggerMonitor(scenePoint, true, action, status, ability, ability, componentCode);
                    // Component codes listed in the LMagex switch use LMagexPopup with the raw
                    // response data; all others use PopupLauncher with the parsed page model.
                    if (Switcher.get().popupLMagexCodes().contains(componentCode)) {
                        handleComponentForLMagex(data);
                        // handleComponentForLMagex marks each component isLMagex true in the raw
                        // data right before it is handed to the LMagex builder.
                        LMagexPopup.createBuilder(activity)
                                .setSceneCode("eleme_global_trigger_floating")
                                .setPageData(data)
                                .build()
                                .show13();
                    } else {
                        /**
                         * 设置popupWindow的黑名单， 在不响应popupWindow的界面不触发弹窗
                         */
                        PopFilterConfig filterConfig = new PopFilterConfig();
                        // The class-name blacklist used by interceptPopShow is also given to the
                        // popup framework as filter tags.
                        filterConfig.setTags(Switcher.get().getPopsBlackList());
                        // SkipOne runs in the framework's pre-show step, so a skip flag set after
                        // this call is made can still disable the dialog.
                        PopupLauncher.showPopupWithConfig(activity, "eleme_global_trigger_floating",
                                pageModel, true, new SkipOne(), filterConfig);
                    }
                }

                break;
            }
            // Unknown abilities are reported and nothing is shown.
            default:

                //  不支持.
                TriggerMonitor.get().triggerMonitor(scenePoint, false, action, status, ability, "AbilityNotSupport");

                break;
        }
    }

    /**
     * True only when the first block's fields hold isWeex as the exact string "true"; a missing
     * model or field, or any error, gives false.
     */
    private boolean isWeexPopup(PageModel2 pageModel2) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145055")) {
            return (boolean) ipChange.ipc$dispatch("145055", new Object[]{this, pageModel2});
        }
        try {
            final JSONObject bizData = getBizData(pageModel2);
            if (bizData != null) {
                return "true".equals(bizData.getString("isWeex"));
            }
        } catch (Throwable throwable) {
            AppLogger.logErrorThrowable("ELMWalle", TAG, throwable, "isWeexPopup");
        }
        return false;
    }

    // 处理 weex 弹窗：返回 "handle"（已展示）、"ignore"（忽略展示）或 null（未处理）
    private String handleWeexPopup(Activity activity, PageModel2 pageModel2, String triggerEvent) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144947")) {
            return (String) ipChange.ipc$dispatch("144947", new Object[]{this, activity, pageModel2, triggerEvent});
        }
        // The Weex path needs isWeex "true" and a weexPopupUrl; otherwise, or on any exception,
        // the method returns null. On success the popup data is written to a KV store for the Weex
        // page before the page is opened.
        try {
            final JSONObject bizData = getBizData(pageModel2);
            if (bizData != null) {

                // Checked here again so the method gives a correct result even when called without
                // isWeexPopup.
                final boolean isWeex = "true".equals(bizData.getString("isWeex"));
                final String weexPopupUrl = bizData.getString("weexPopupUrl");

                if (isWeex && !TextUtils.isEmpty(weexPopupUrl)) {
                    // 刷新首页卡片：shop_list_recommend_magex3
                    boolean refreshHomePage = needRefreshHomePage(bizData);
                    // When needRefreshHomePage is true, the home-page recommend component is asked
                    // to refresh at once through a local broadcast. The nested params map asks the
                    // refresh not to trigger the engine again.
                    if (refreshHomePage) {
                        Intent intent = new Intent("ActionChannel_HomePage_Component_Refresh");
                        Map<String, Object> params = new HashMap<>();
                        params.put("refreshType", "Immediately");
                        params.put("componentId", "shop_list_recommend_magex3");
                        params.put("sourceFrom", "tianjiang_weex");
                        Map<String, Object> wrapParams = new HashMap<>();
                        wrapParams.put("disableWalle", "true");
                        params.put("params", wrapParams);
                        intent.putExtra("params", (Serializable) params);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }

                    // This check runs after the refresh broadcast, so a refresh can happen even
                    // when the popup is then ignored.
                    if (!isPopWindowEnable(bizData)) {
                        AppLogger.logInfo("ELMWalle", TAG, "dispatchTrigger.popupWindow, handleWeexPopup => true, ignore Display, popwindow=true");
                        return "ignore";
                    }

                    // The Weex page gets the user id and the original triggerEvent next to the
                    // business data.
                    JSONObject bigRequestParams = new JSONObject();
                    bigRequestParams.put("userId", accountService.getUserId());
                    bigRequestParams.put("triggerEvent", triggerEvent);

                    final JSONObject biRequestParams = bigRequestParams;

                    JSONObject popupData = new JSONObject();
                    popupData.put("data", bizData);
                    popupData.put("requestParams", biRequestParams);

                    // The last argument asks for a 30 * 1024 * 1024 = 31457280 byte store; the
                    // store is closed again below after one write.
                    KVStorageImpl kvStorage = KVStorageImpl.open(activity, "global_trigger_weex_popup", null,
                            30 * 1024 * 1024L);

                    // The card data stored by preloadNoCode is attached only when it is non-empty
                    // and still within its time limit.
                    String noCodeCache = prefs.getString("nocode_cache", null);
                    // noCodeData is the parsed response body; a malformed cache string throws
                    // here, and the outer catch reports it as Exception.
                    if (!TextUtils.isEmpty(noCodeCache) && isWeexNoCodeCacheValid()) {
                        final JSONObject noCodeData = JSON.parseObject(noCodeCache);
                        final JSONObject noCodeDataWrapper = new JSONObject();
                        noCodeDataWrapper.put("data", noCodeData);
                        noCodeDataWrapper.put("source", noCodeFromNetwork ? "network" : "cache");
                        popupData.put("noCodeData", noCodeData);
                    }

                    // 埋点.
                    kotlin.Pair<String, String> error = kvStorage.set("popupData", popupData.toJSONString());
                    // set returns a non-null error pair on failure; its two parts are sent to the
                    // KV storage monitor, and the popup is still opened.
                    if (error != null) {
                        TriggerMonitor.get().weexPopupKvStorageMonitor(false, error.getFirst(), error.getSecond(), null);
                    } else {
                        TriggerMonitor.get().weexPopupKvStorageMonitor(true, null, null, null);
                    }
                    // Closed before the page is opened, so the data is written before the Weex
                    // page can read it.
                    kvStorage.close();

                    // Package preparation is started right before the page opens and does not wait
                    // to finish.
                    installZcache();

                    // Opened with the current activity and the URL from the business data; the
                    // page is expected to read popupData from the KV store.
                    WeexPopup.getInstance().show(activity, weexPopupUrl);

                    AppLogger.logInfoFormat("ELMWalle", TAG, "dispatchTrigger.popupWindow, handleWeexPopup => true, weexPopupUrl=%s", weexPopupUrl);

                    return "handle";
                }
            }
        } catch (Throwable throwable) {
            // Every exception, including a KV store or JSON failure, is reported to the KV storage
            // monitor with the message and gives null, so no popup is shown.
            AppLogger.logErrorThrowable("ELMWalle", TAG, throwable, "handleWeexPopup");

            HashMap<String, Object> detail = new HashMap<>();
            detail.put("message", throwable.getMessage());
            TriggerMonitor.get().weexPopupKvStorageMonitor(false, "Exception", "", detail);
        }
        AppLogger.logInfo("ELMWalle", TAG, "dispatchTrigger.popupWindow, handleWeexPopup => false");
        return null;
    }

    /**
     * The preload package is installed on a new thread, while the prefetch call runs on the
     * calling thread; each step's failure is logged on its own and does not affect the other.
     */
    private void installZcache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144995")) {
            ipChange.ipc$dispatch("144995", new Object[]{this});
            return;
        }
        // A plain thread is started for each Weex popup shown, with no reuse or limit.
        new Thread(new Runnable() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145290")) {
                    ipChange.ipc$dispatch("145290", new Object[]{this});
                    return;
                }
                try {
                    ZCache.installPreload("preload_packageapp_weex_popup.zip");
                } catch (Throwable throwable) {
                    AppLogger.logErrorThrowable("ELMWalle", TAG, throwable, "handleWeexPopup installPreload");
                }
            }
        }).start();

        // Prefetches the listed package app under the given tag.
        try {
            List<String> packageApps = new ArrayList<>();
            packageApps.add("shangou-popup-weex");
            ZCache.prefetch(packageApps, "app_weex_popup_prefetch");
        } catch (Throwable throwable) {
            AppLogger.logErrorThrowable("ELMWalle", TAG, throwable, "installZcache ZCache.prefetch");
        }
    }

    /**
     * True only when uppPopupRights.extInfo.pop_window is the exact string "true"; every missing
     * level gives false, which makes handleWeexPopup return "ignore".
     */
    private boolean isPopWindowEnable(JSONObject bizData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145032")) {
            return (boolean) ipChange.ipc$dispatch("145032", new Object[]{this, bizData});
        }
        try {
            if (bizData != null && bizData.getJSONObject("uppPopupRights") != null) {
                JSONObject uppPopupRights = bizData.getJSONObject("uppPopupRights");
                if (uppPopupRights != null && uppPopupRights.getJSONObject("extInfo") != null) {
                    JSONObject extInfo = uppPopupRights.getJSONObject("extInfo");
                    if (extInfo != null && "true".equals(extInfo.getString("pop_window"))) {
                        return true;
                    }
                }
            }
        } catch (Throwable throwable) {
            AppLogger.logErrorThrowable("ELMWalle", TAG, throwable, "isPopWindowEnable");
        }
        return false;
    }

    /**
     * True only for a logged-in user, a non-idempotent grant and at least one granted right.
     * Example: rightSendDTOS with 2 items, idempotent false and a logged-in user gives true; with
     * no uppPopupRights the result is false.
     */
    private boolean needRefreshHomePage(JSONObject bizData) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145077")) {
            return (boolean) ipChange.ipc$dispatch("145077", new Object[]{this, bizData});
        }
        try {
            if (bizData != null && bizData.getJSONObject("uppPopupRights") != null) {
                JSONObject uppPopupRights = bizData.getJSONObject("uppPopupRights");
                // Stays 0 when rightSendDTOS is absent, which makes the result false.
                int rightCount = 0;
                if (uppPopupRights != null && uppPopupRights.getJSONArray("rightSendDTOS") != null) {
                    rightCount = uppPopupRights.getJSONArray("rightSendDTOS").size();
                }
                boolean idempotent = false;
                if (uppPopupRights != null && uppPopupRights.getBooleanValue("idempotent")) {
                    idempotent = true;
                }

                AppLogger.logDebugFormat("ELMWalle", TAG, "needRefreshHomePage: rightCount=%s, idempotent=%s", rightCount, idempotent);
                // getBooleanValue returns false for a missing idempotent field, so an absent flag
                // counts as non-idempotent.
                return accountService.isLogin() && !idempotent && rightCount > 0;
            }
        } catch (Throwable throwable) {
            AppLogger.logErrorThrowable("ELMWalle", TAG, throwable, "isPopWindowEnable");
        }
        return false;
    }

    /**
     * Returns the fields of the block whose key comes first in the map's iteration order; null
     * when the model or map is null, the key is empty or the block is missing.
     */
    private JSONObject getBizData(PageModel2 pageModel2) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144777")) {
            return (JSONObject) ipChange.ipc$dispatch("144777", new Object[]{this, pageModel2});
        }
        try {
            // A null model or data map throws here, and the catch turns that into null.
            final Map<String, BlockInfo> fields = pageModel2.data;
            String code = null;
            // The loop only takes the first key; it does not search further for a block with
            // fields.
            for (Map.Entry<String, BlockInfo> entry : fields.entrySet()) {
                code = entry.getKey();
                break;
            }

            // The block is looked up again by the key taken from the entry.
            if (!TextUtils.isEmpty(code)) {
                final BlockInfo block = fields.get(code);
                if (block != null) {
                    return block.fields;
                }
            }
        } catch (Throwable throwable) {
            AppLogger.logErrorThrowable("ELMWalle", TAG, throwable, "getBizData");
        }
        return null;
    }

    /**
     * Stores each block's userTrackInfo in the _lwalle_disk_ store under the key
     * "<blockKey>_userTrackInfo", so later tracking can read it. Errors are logged and ignored.
     */
    private void putUserTrackInfoToDisk(PageModel2 pageModel) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145121")) {
            ipChange.ipc$dispatch("145121", new Object[]{this, pageModel});
            return;
        }
        try {
            // A null model throws here and is logged; an empty map is logged as DataNull and
            // nothing is written.
            Map<String, BlockInfo> blocks = pageModel.data;
            if (CollectionUtils2.isMapEmpty(blocks)) {
                AppLogger.logInfo("ELMWalle", TAG, "putUserTrackInfoToDisk: DataNull");

                return;
            }

            // Every block with non-empty fields is written, not just the first one.
            for (Map.Entry<String, BlockInfo> block : blocks.entrySet()) {
                BlockInfo info = block.getValue();
                if (info != null) {
                    if (CollectionUtils2.isMapNotEmpty(info.fields)) {
                        String key = block.getKey();
                        Object userTrackInfo = info.fields.get("userTrackInfo");
                        // A missing userTrackInfo is written as null for that block's key.
                        if (userTrackInfo == null) {
                            DAIKVStoreage.putToDisk("_lwalle_disk_", key + "_userTrackInfo", null);
                        } else {
                            // A JSONObject is serialised to a string, a String is stored as it is,
                            // and any other type is skipped, leaving the stored value as it was.
                            if (userTrackInfo instanceof JSONObject) {
                                String value = JSON.toJSONString(userTrackInfo);
                                DAIKVStoreage.putToDisk("_lwalle_disk_", key + "_userTrackInfo", value);
                            } else if (userTrackInfo instanceof String) {
                                String value = (String) userTrackInfo;
                                DAIKVStoreage.putToDisk("_lwalle_disk_", key + "_userTrackInfo", value);
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            AppLogger.logErrorThrowable("ELMWalle", TAG, throwable, "putUserTrackInfoToDisk");
        }
    }

    /**
     * Returns the key of the first block, in iteration order, that has non-empty fields, or null.
     * It marks that block isLMagex false, so the call changes the page model.
     */
    private String findComponentCode(final PageModel2 pageModel) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144828")) {
            return (String) ipChange.ipc$dispatch("144828", new Object[]{this, pageModel});
        }
        final Map<String, BlockInfo> blocks = pageModel.data;
        if (CollectionUtils2.isMapEmpty(blocks)) {
            return null;
        }

        // Blocks that are null or have empty fields are skipped, so a model whose blocks are all
        // empty gives null and the result FieldsNull.
        for (Map.Entry<String, BlockInfo> block : blocks.entrySet()) {
            BlockInfo info = block.getValue();
            if (info != null && CollectionUtils2.isMapNotEmpty(info.fields)) {
                final String componentCode = block.getKey();

                // Only the returned block is marked; LMagex popups later set the flag to true in
                // the raw data instead.
                info.fields.put("isLMagex", false);

                return componentCode;
            }
        }

        return null;
    }

    /**
     * Searches the blocks in iteration order and returns the first non-empty cdpFeedBackCode, or
     * null when none is found.
     */
    private String getCdpFeedBackCode(final PageModel2 pageModel) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144823")) {
            return (String) ipChange.ipc$dispatch("144823", new Object[]{this, pageModel});
        }
        final Map<String, BlockInfo> blocks = pageModel.data;
        if (CollectionUtils2.isMapEmpty(blocks)) {
            return null;
        }
        // For each block the nested userTrackInfo value wins over a top-level field of the same
        // name, and only then is the next block tried.
        for (Map.Entry<String, BlockInfo> block : blocks.entrySet()) {
            BlockInfo info = block.getValue();
            if (info != null && CollectionUtils2.isMapNotEmpty(info.fields)) {
                // userTrackInfo is read as a JSONObject here, while putUserTrackInfoToDisk also
                // accepts it as a String.
                final JSONObject userTrackInfo = info.fields.getJSONObject("userTrackInfo");
                String cdpFeedBackCode = userTrackInfo != null ? userTrackInfo.getString("cdpFeedBackCode") : null;
                if (!TextUtils.isEmpty(cdpFeedBackCode)) {

                    return cdpFeedBackCode;
                }

                // The fallback reads cdpFeedBackCode directly from the block's fields.
                cdpFeedBackCode = info.fields.getString("cdpFeedBackCode");
                if (!TextUtils.isEmpty(cdpFeedBackCode)) {
                    return cdpFeedBackCode;
                }
            }
        }

        return null;
    }

    /**
     * Expects the raw response shape data -> <component key> -> fields and sets isLMagex true in
     * each component's fields. Null or empty levels are skipped and errors are logged.
     */
    private void handleComponentForLMagex(JSONObject data) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144834")) {
            ipChange.ipc$dispatch("144834", new Object[]{this, data});
            return;
        }

        // A null or empty response leaves the method at once.
        if (!CollectionUtils2.isMapNotEmpty(data)) {
            return;
        }

        try {
            // Data
            final JSONObject datas = data.getJSONObject("data");

            // Keys
            if (CollectionUtils2.isMapEmpty(datas)) {
                return;
            }

            // Every component key is visited, unlike findComponentCode, which stops at the first.
            final Set<String> keys = datas.keySet();
            if (CollectionUtils2.isCollectionEmpty(keys)) {
                return;
            }

            // A component or fields object that is missing or empty is skipped and the loop goes
            // on with the next key.
            for (String key : keys) {
                JSONObject component = datas.getJSONObject(key);
                if (CollectionUtils2.isMapEmpty(component)) {
                    continue;
                }

                final JSONObject fields = component.getJSONObject("fields");
                if (CollectionUtils2.isMapEmpty(fields)) {
                    continue;
                }

                // The flag is written into the fastjson object itself, so the same data given to
                // LMagexPopup carries it.
                fields.put("isLMagex", true);
            }
        } catch (Throwable throwable) {
            AppLogger.logErrorThrowable("ELMWalle", TAG, throwable, "handleComponentForLMagex");
        }
    }

    /*
        请求.
     */

    // 构建 Request.
    public MtopRequestBuilder buildRequest(String apiName, final String sceneCode, final Page currentPage, final Map<String, Object> createParams, final Map<String, Object> bizParams, Map<String, Object> params) {
        // Builds the final POST data from createParams, address values and fixed trigger keys.
        // Both createParams and params must be non-null, because putAll and get are called on
        // them.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144688")) {
            return (MtopRequestBuilder) ipChange.ipc$dispatch("144688", new Object[]{this, apiName, sceneCode, currentPage, createParams, bizParams, params});
        }
        // 地址
        final Map<String, String> addressParams = new HashMap<>();
        // Address values are added only when the service exists; latitude and longitude also need
        // an array of at least two values.
        final AddressService service = locationService;
        if (service != null) {
            final double[] latLng = service.getLatLng();
            // Index 0 is sent as latitude and index 1 as longitude.
            if (latLng != null && latLng.length >= 2) { // 合法.
                addressParams.put("latitude", String.valueOf(latLng[0]));
                addressParams.put("longitude", String.valueOf(latLng[1]));
            }
            // 其他.
            addressParams.put("cityId", service.getAreaName()); // 城市
            addressParams.put("cityName", service.getContactName());
            addressParams.put("adCode", service.getStreetName()); // 区域
            addressParams.put("prefectureAdCode", service.getTag());   // 地级地区
            addressParams.put("districtAdCode", service.getSource());
            addressParams.put("poiId", service.getCityShortName());
            addressParams.put("poiName", service.getUserId());
        }

        // 业务参数.
        final Map<String, Object> bizInfos = new HashMap<>();
        // Caller business values come first, so the fastMode and user id set below replace any
        // keys of the same name.
        if (bizParams != null) {
            bizInfos.putAll(bizParams);
        }

        // Resolved on each request, so a launch URL read after startup can still change the mode.
        String fastMode = getFastMode();

        //命中当次跳过弹窗fastMode白名单
        if (Switcher.get().allowSkipOnceFastMode()) {
            // The skip flag is consumed here when this switch is on, which gives the request
            // fastMode "3". A later checkSkipOnce then finds the flag cleared and lets the reply's
            // popup through.
            Pair<Boolean, String> skipOnce = get().getSkipOnce();
            if (skipOnce != null && skipOnce.first) {
                TriggerMonitor.get().extras("buildRequest", TAG, "change fastMode: %s", skipOnce.second);
                get().setSkipOnce(new Pair<>(false, ""));
                fastMode = "3";
            }
        }
        // fastMode travels inside the bizInfos JSON string, not as a top-level key.
        bizInfos.put("fastMode", fastMode);

        // userID.
        if (accountService != null && Switcher.get().globalTriggerUserId()) {
            // The user id is added only when the account service exists and the user-id switch is
            // on.
            bizInfos.put("identificationBizId", accountService.getUserId());
        }

        // 参数.
        final Map<String, Object> finalParams = new HashMap<>();
        // Order matters: address values replace createParams keys of the same name, and the fixed
        // keys below replace both.
        finalParams.putAll(createParams);
        finalParams.putAll(addressParams);
        finalParams.put("sceneCode", sceneCode);
        finalParams.put("triggerCode", params.get("triggerCode"));
        finalParams.put("triggerEvent", params.get("triggerEvent"));
        finalParams.put("triggerPageName", currentPage.getPageName());
        // Example: a page whose spmB is b123 produces triggerSpm a2ogi.b123.
        finalParams.put("triggerSpm", String.format("a2ogi.%s", currentPage.getSpmB()));
        // The whole params map, including the fields already copied out above, is also sent as one
        // JSON string.
        finalParams.put("triggerBehavior", JSON.toJSONString(params));
        // PopControl
        final String triggerFeedback = getTriggerFeedback();
        // Omitted when no show times are recorded, so the server sees no triggerFeedback key.
        if (!TextUtils.isEmpty(triggerFeedback)) {
            finalParams.put("triggerFeedback", triggerFeedback);
        }
        // bizInfos is sent as a JSON string nested inside the request data.
        finalParams.put("bizInfos", JSON.toJSONString(bizInfos));
        // asac
        if (Switcher.get().allowBindAsacParam()) {
            finalParams.put("asac", "YOUR_ASAC_CODE");
        }

        // The full parameter map is logged to the monitor before sending.
        TriggerMonitor.get().extras("buildRequest", TAG, finalParams);

        // 构建.
        final MtopRequestBuilder builder = MtopRequestBuilder.create(apiName)
                .setBusinessType("guide")
                .setMethod(MethodEnum.POST)
                .putData(finalParams);
        // Request encoding is on only for a logged-in user; WUA is always requested.
        final MtopRequestBuilder req = builder
                .setNeedEcode(accountService != null && accountService.isLogin())
                .setUseWua(true);
        // Runs last, so the home URL is added to the finished builder.
        addHomeUrlHeaderIfNeeded(req);
        return req;
    }

    /**
     * 透传首页动态 url（与 HomePageServiceV2 一致），供触发请求上行。
     */
    private static void addHomeUrlHeaderIfNeeded(MtopRequestBuilder builder) {

        // A null builder or empty URL adds nothing. The value goes through putParam under the key
        // ele-home-url, and a failure is only logged as a warning.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144676")) {
            ipChange.ipc$dispatch("144676", new Object[]{builder});
            return;
        }
        if (builder == null) {
            return;
        }
        try {
            String homeUrl = HomePageServiceV2.getFlashSaleUrl();
            if (TextUtils.isEmpty(homeUrl)) {
                return;
            }
            builder.putParam("ele-home-url", (Object) homeUrl);
        } catch (Throwable t) {
            AppLogger.logWarn("ELMWalle", TAG, "addHomeUrlHeaderIfNeeded failed: " + t.getMessage());
        }
    }

    // 以 ALSC_GLOBAL_GLOBALPOPUP 的弹窗展示时间构建 triggerFeedback:
    //    {"popupWindow":{"ALSC_GLOBAL_GLOBALPOPUP":[{"behavior":"AdShow","timestamp":...}, ...]}}
    private String getTriggerFeedback() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144813")) {
            return (String) ipChange.ipc$dispatch("144813", new Object[]{this});
        }
        try {
            // Reads the recorded show times for ALSC_GLOBAL_GLOBALPOPUP; each entry is read as a
            // long and becomes one AdShow item in the same order.
            final JSONArray popShowTimes = PopDao.getInstance().getPopShowTimes("ALSC_GLOBAL_GLOBALPOPUP");

            final JSONArray list = new JSONArray();
            if (popShowTimes != null) {
                for (int i = 0; i < popShowTimes.size(); i++) {
                    final long timestamp = popShowTimes.getLongValue(i);

                    final JSONObject item = new JSONObject();
                    item.put("timestamp", timestamp);
                    item.put("behavior", "AdShow");

                    list.add(item);
                }
            }

            // With no times recorded, or on any error, the method returns null instead of an empty
            // structure.
            if (list.size() > 0) {
                final JSONObject scene = new JSONObject();
                scene.put("ALSC_GLOBAL_GLOBALPOPUP", list);

                final JSONObject res = new JSONObject();
                res.put("popupWindow", scene);
                return res.toJSONString();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Popup callback that applies the one-shot skip flag right before a PopupLauncher dialog is
     * shown; the private constructor means only this class creates it.
     */
    public static class SkipOne implements PopShowRequest.PopShowCallback {

        private static transient /* synthetic */ IpChange $ipChange;

        private SkipOne() {
        }

        @Override
        public void onPreShowPop(Context context, PopsDialogItem popsDialogItem) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "145363")) {
                ipChange.ipc$dispatch("145363", new Object[]{this, context, popsDialogItem});
                return;
            }
            // When the flag is pending it is consumed and the dialog item is disabled, so the
            // framework does not show it.
            final boolean skip = GlobalTrigger.get().checkSkipOnce();
            if (!skip) {
                if (popsDialogItem != null) {
                    popsDialogItem.enabled = false;
                }
            }

            TriggerMonitor.get().extras("onPreShowPop", TAG, "skipOnceChecked: %s", skip);
        }

        @Override
        public PopsDialogItem doCook(PopsDialogItem popsDialogItem) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "145337")) {
                return (PopsDialogItem) ipChange.ipc$dispatch("145337", new Object[]{this, popsDialogItem});
            }
            // Returns null, so no replacement dialog item is supplied.
            return null;
        }

        @Override
        public void onDowngrade() {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "145343")) {
                ipChange.ipc$dispatch("145343", new Object[]{this});
                return;
            }
        }

        @Override
        public void onFailed() {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "145354")) {
                ipChange.ipc$dispatch("145354", new Object[]{this});
                return;
            }
        }

        @Override
        public void onFinish(PopsDialogItem popsDialogItem) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "145356")) {
                ipChange.ipc$dispatch("145356", new Object[]{this, popsDialogItem});
                return;
            }
        }

        @Override
        public void onSuccess() {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "145368")) {
                ipChange.ipc$dispatch("145368", new Object[]{this});
                return;
            }
        }
    }

    /**
     * Returns false only when the skip switch is on and a skip is pending, clearing the flag in
     * the same step; in every other case it returns true. Callers treat false as "drop this
     * popup".
     */
    private boolean checkSkipOnce() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145205")) {
            return (boolean) ipChange.ipc$dispatch("145205", new Object[]{this});
        }
        //命中当次跳过弹窗开关
        if (Switcher.get().allowSkipOnce()) {
            // Reads through get(), so the flag is the singleton's whatever instance calls this.
            Pair<Boolean, String> skipOnce = get().getSkipOnce();
            if (skipOnce != null && skipOnce.first) {
                get().setSkipOnce(new Pair<>(false, ""));
                // Clearing the flag before returning means a second call right after this one
                // returns true.
                return false;
            }
        }
        return true;
    }

    /**
     * When the switch is off every action type is allowed. When it is on, null or empty counts as
     * normal, and only no_action is refused; unknown values pass.
     */
    private boolean isActionTypeAllowed(String actionType) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144660")) {
            return (boolean) ipChange.ipc$dispatch("144660", new Object[]{this, actionType});
        }
        if (Switcher.get().globalTriggerActionType()) {
            if (TextUtils.isEmpty(actionType)) {
                actionType = "normal";
            }

            // Switching on a String is safe here because the empty case was replaced by normal
            // above.
            switch (actionType) {
                case "no_action":
                    return false;
                case "normal":
                default:
                    return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Popups are hidden for accessibility users only when both the remote switch and the device
     * check agree.
     */
    private boolean isAccessibilityBlocked(Context context) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144968")) {
            return (boolean) ipChange.ipc$dispatch("144968", new Object[]{this, context});
        }
        boolean enablePopupHidden = Switcher.get().accessibilityPopupHidden();
        boolean accessibilityEnabled = AccessibilityUtils2.checkAccessibilityEnabled(context);
        // Both values are computed before they are combined, so the accessibility check always
        // runs, even when the switch is off.
        return enablePopupHidden && accessibilityEnabled;
    }

    /**
     * Starts the scene-restore observer whose isSceneRestore flag the popupWindow branch reads;
     * that branch stops observing after it blocks a popup.
     */
    public void register(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145139")) {
            ipChange.ipc$dispatch("145139", new Object[]{this, context});
            return;
        }
        SceneRestoreBlockPopupUEFObserver.get().observe();
    }

    /**
     * Builds the card-data request from the switch's card id list: the ids go once as a plain JSON
     * array and once as cardInfoList objects. Example: ids a and b give cardIds ["a","b"] and
     * cardInfoList [{"cardId":"a"},{"cardId":"b"}].
     */
    private MtopRequestBuilder buildNoCodeRequest() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145110")) {
            return (MtopRequestBuilder) ipChange.ipc$dispatch("145110", new Object[]{this});
        }
        final JSONArray noCodeArray = Switcher.get().getWeexPopupNoCode();
        final JSONArray cardInfoList = new JSONArray();
        // Each array entry is read as a string card id, in the switch's order.
        for (int i = 0; i < noCodeArray.size(); i++) {
            JSONObject cardInfo = new JSONObject();
            cardInfo.put("cardId", noCodeArray.getString(i));
            cardInfoList.add(cardInfo);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("bizSource", "weex_popup");
        // Both lists are sent as JSON strings in the POST data.
        params.put("cardIds", noCodeArray.toJSONString());
        params.put("cardInfoList", cardInfoList.toJSONString());
        return MtopRequestBuilder.create("mtop.alsc.card.carddatarecallfacade")
                .setMethod(MethodEnum.POST)
                .putData(params);
    }

    /**
     * True only when a save time is stored and its age is below the switch value in seconds.
     * Example: a value of 600 gives 600000 ms, and a cache saved 300000 ms ago is valid.
     */
    private boolean isWeexNoCodeCacheValid() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144761")) {
            return (boolean) ipChange.ipc$dispatch("144761", new Object[]{this});
        }
        // A missing time reads as 0, so a cache with no recorded time is never valid.
        final long lastTime = prefs.getLong("nocode_cache_time", 0L);
        if (lastTime > 0) {
            long dp = System.currentTimeMillis() - lastTime;
            // The switch value is in seconds and multiplied by 1000 to compare with milliseconds;
            // a value of 0 or less makes every cache invalid.
            if (dp < Switcher.get().getWeexPopupNoCodeCache() * 1000L) {
                AppLogger.logDebugFormat("ELMWalle", TAG, "enableWeexPopupNocodeCache, use cache, dp=%s(ms)", String.valueOf(dp));
                return true;
            }
        }
        AppLogger.logDebug("ELMWalle", TAG, "enableWeexPopupNocodeCache, false");
        return false;
    }

    /**
     * Refreshes the cached card data when the preload switch is on. request() calls it on every
     * trigger, so the cache can be rewritten while a popup is being prepared.
     */
    public void preloadNoCode() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145093")) {
            ipChange.ipc$dispatch("145093", new Object[]{this});
            return;
        }
        // The source flag is reset before the switch check, so after a skipped or failed refresh a
        // Weex popup reports its data as cache.
        noCodeFromNetwork = false;
        if (!Switcher.get().enableWeexPopupPreload()) {
            return;
        }
        AppLogger.logDebug("ELMWalle", TAG, "preloadNoCode");
        // Fire-and-forget: the caller does not wait, and the result only changes prefs and
        // noCodeFromNetwork.
        buildNoCodeRequest()
                .toAsync()
                .setCallback(new ResponseCallback<MtopResponse>() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onSuccess(MtopResponse mtopResponse) {

                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "145312")) {
                            ipChange.ipc$dispatch("145312", new Object[]{this, mtopResponse});
                            return;
                        }
                        try {
                            // The raw response body is stored as UTF-8 text and parsed later with
                            // JSON.parseObject in handleWeexPopup.
                            final String cache = new String(mtopResponse.getBytedata(), StandardCharsets.UTF_8);
                            if (!TextUtils.isEmpty(cache)) {
                                // The body and its time are written in two separate apply() calls;
                                // an empty body writes neither, so the previous cache and its age
                                // are kept.
                                prefs.edit().putString("nocode_cache", cache).apply();
                                prefs.edit().putLong("nocode_cache_time", System.currentTimeMillis()).apply();
                                // Set only after a non-empty body is stored, so network means this
                                // refresh's data is in the cache.
                                noCodeFromNetwork = true;
                            }
                        } catch (Throwable throwable) {
                            AppLogger.logErrorThrowable("ELMWalle", TAG, throwable);
                        }
                    }

                    @Override
                    public void onFailure() {

                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "145305")) {
                            ipChange.ipc$dispatch("145305", new Object[]{this});
                            return;
                        }
                        // The base class failure handling runs first, then the failure is logged;
                        // the stored cache is left as it was.
                        super.onFailure();
                        AppLogger.logDebug("ELMWalle", TAG, "preloadNoCode, onFailure");
                    }
                });
    }
}
