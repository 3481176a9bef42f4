/*
 * Creates the platform service objects and hands them out through getters, and registers the map
 * component and reports the result as a tracking event. The registration outcome is kept in fields
 * so that either initMapPlugin or onAnswerReady can send the report, whichever runs with a known
 * result. While neither the answer flag nor the tracker is ready, each call with a known result
 * reports. Once either is ready, an atomic flag lets only one further report through unless that
 * report throws.
 */
package me.ele.taobao.flash.sale.proxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.taobao.flash.sale.ability.tracker.AbilityTracker;
import me.ele.taobao.flash.sale.api.ConfigProvider2;
import me.ele.taobao.flash.sale.api.ContainerApi;
import me.ele.taobao.flash.sale.api.LauncherProxy;
import me.ele.taobao.flash.sale.api.LocationService;
import me.ele.taobao.flash.sale.api.MegaBridge;
import me.ele.taobao.flash.sale.api.RuntimeEnv;
import me.ele.taobao.flash.sale.elemap.MapComponent;
import me.ele.taobao.flash.sale.log.Logger2;

/**
 * EPLauncherProxy 实现。
 * {@link LauncherProxy} 按接口返回对应的内置实现。
 */
public class LauncherProxyImpl implements LauncherProxy {

    private static final String logTag = "EPLauncherProxy";

    private static final String registerEventName = "ET_NATIVE_ELEMAP_WEEX_REGISTER";

    private static final String statusSuccess = "success";

    private static final String statusRegisterFailed = "register_failed";

    /**
     * Flipped from false to true by the first report made while the gate is closed, and reset to
     * false if that report throws.
     */
    private final AtomicBoolean elemapRegisterReportOnce = new AtomicBoolean(false);

    /**
     * Null until initMapPlugin runs, so reports before then are skipped.
     */
    private volatile Boolean elemapRegisterSuccess;

    private volatile boolean answerReady;

    private String elemapRegisterExceptionClass;

    private String elemapRegisterExceptionMessage;

    private RuntimeEnv runtime;

    private MegaBridge mega;

    private ContainerApi dp2;

    private LocationService location;

    private ConfigProvider2 config;

    @Override
    public void initPlatformX() {
        // The getters below return null until this has run.
        runtime = new RuntimeProxy();
        mega = new MegaProxy();
        dp2 = new Dp2Bridge();
        location = new LocationProxy();
        config = new ConfigStore();
    }

    @Override
    public void onAnswerReady() {
        // Set before reporting so that this call already sees the gate closed.
        answerReady = true;
        reportElemapRegister();
    }

    @Override
    public RuntimeEnv getIPRuntime() {
        return runtime;
    }

    @Override
    public MegaBridge getIPMega() {
        return mega;
    }

    @Override
    public ContainerApi getIPDp2() {
        return dp2;
    }

    @Override
    public LocationService getIPLocation() {
        return location;
    }

    @Override
    public ConfigProvider2 getIPConfig() {
        return config;
    }

    /**
     * 注册 elemap 组件，记录注册结果后尝试上报。
     */
    @Override
    public void initMapPlugin() {
        try {
            MapComponent.register();
            // Cleared on success so the cause fields always describe the latest attempt.
            elemapRegisterExceptionClass = null;
            elemapRegisterExceptionMessage = null;
            elemapRegisterSuccess = true;
        } catch (Throwable t) {
            // 记录根因类名与截断消息，供 reportElemapRegister() 上报。
            elemapRegisterExceptionClass = t.getClass().getName();
            String msg = t.getMessage();
            // Messages over 200 characters are cut to their first 200, so a 350-character message
            // keeps 200; a null message stays null.
            elemapRegisterExceptionMessage = (msg != null && msg.length() > 200) ? msg.substring(0, 200) : msg;
            elemapRegisterSuccess = false;
            Logger2.warn(logTag, "initMapPlugin register elemap failed", t);
        }
        reportElemapRegister();
    }

    // 上报 ET_NATIVE_ELEMAP_WEEX_REGISTER；门控开启时保证只上报一次。
    private void reportElemapRegister() {
        // Read once per call before the try, so the reset in the catch matches the decision taken
        // here. For example, initMapPlugin runs before the tracker is ready and reports with the
        // gate open; onAnswerReady then closes the gate, wins the compare-and-set and reports
        // again; later calls return early.
        boolean gateClosed = answerReady || AbilityTracker.isReady();
        try {
            // elemapRegisterSuccess 为 null 表示注册结果尚未知，直接返回。
            Boolean success = elemapRegisterSuccess;
            if (success == null) {
                return;
            }
            if (gateClosed && !elemapRegisterReportOnce.compareAndSet(false, true)) {
                return;
            }
            Map<String, Object> dims = new HashMap<>();
            // status：注册成功 1，失败 0。
            dims.put("status", success ? 1 : 0);
            // failReason：成功为 "success"，失败为 "register_failed"。
            Map<String, Object> param = new HashMap<>();
            param.put("app", "eleme");
            param.put("source", "elemap-component");
            param.put("failReason", success ? statusSuccess : statusRegisterFailed);
            // 异常根因仅在注册失败时附加。
            Map<String, Object> attach = (!success && elemapRegisterExceptionClass != null)
                    ? new HashMap<String, Object>() : Collections.<String, Object>emptyMap();
            if (!success && elemapRegisterExceptionClass != null) {
                attach.put("exceptionClass", elemapRegisterExceptionClass);
                attach.put("message", elemapRegisterExceptionMessage);
            }
            AbilityTracker.track(registerEventName, dims, param, attach);
        } catch (Throwable t) {
            // 上报失败时复位门控，允许之后重新上报。
            if (gateClosed) {
                elemapRegisterReportOnce.set(false);
            }
            Logger2.warn(logTag, "reportElemapRegister error", t);
        }
    }

    @Override
    public void initSearchNavIntercept() {
    }

    @Override
    public void initTRiver() {}
}
