/*
 * Sets up the WindVane web container and the UC core from an InitConfig, then offers helpers to
 * add plugins, event listeners and URL interceptors and to open WebViewFragmentActivity. A caller
 * fills an InitConfig through its chained setters and passes it to init15. init15 copies the
 * fields into SDK switches and a WVAppParams, starts the SDK, queues offline-package setup on the
 * config's executor, and registers the bridge, APIs and upload service. The boolean helpers return
 * false on null input instead of throwing. Each method other than the InitConfig constructor first
 * checks the shared $ipChange hook before running its own body.
 */
package me.ele.webcontainer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.extra.jsbridge.TBJsApiManager;
import android.taobao.windvane.extra.jsbridge.TBUploadService;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.jsbridge.api.WVUploadService;
import android.taobao.windvane.monitor.WVLocPerformanceMonitor;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.urlintercept.WVURLInterceptService;
import android.taobao.windvane.urlintercept.WVURLIntercepterDefault;
import android.taobao.windvane.urlintercept.WVURLIntercepterInterface;
import android.taobao.windvane.util.EnvUtil;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.util.log.AndroidLog;
import android.taobao.windvane.util.log.ILog;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.extension.UCCore;

import java.util.concurrent.ExecutorService;

import me.ele.webcontainer.activity.WebViewFragmentActivity;

public class WindVaneHelper {
    /**
     * When AndroidInstantRuntime.support accepts this hook for a method's key string, that method
     * boxes its arguments in an Object array, hands them to ipc$dispatch and returns that result
     * instead of running its own body; otherwise the body after the check runs. The same pattern
     * repeats in every method here, in InitConfig and in the queued Runnable.
     */
    private static transient IpChange $ipChange;

    /**
     * Toggles TaoLog output at any time, apart from init15, which sets the same switch from
     * InitConfig.logEnabled.
     */
    public static void setLogEnabled(boolean enable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170965")) {
            change.ipc$dispatch("170965", new Object[]{Boolean.valueOf(enable)});
        } else {
            TaoLog.setLogSwitcher(enable);
        }
    }

    /**
     * Mutable settings holder that init15 reads directly through its package-private fields. Each
     * setter stores one value and returns this, so calls can be chained. Fields left unset stay
     * null or false and are copied into the SDK as they are, except uploadService, which falls
     * back to a default in init15.
     */
    public static class InitConfig {
        private static transient IpChange $ipChange;
        boolean logEnabled;
        boolean secureMode;
        String imei;
        String imsi;
        String appKey;
        String ttid;
        String appTag;
        String appVersion;
        String [] ucSdkAppKeySecs;
        String appSecret;
        EnvEnum envMode;
        ExecutorService executor;
        Class<? extends WVUploadService> uploadService;
        boolean openSpdyForDebug;
        boolean locPerformanceMonitor;
        /**
         * Defaults to AndroidLog, so init15 installs a working logger unless setLogImpl replaces
         * it.
         */
        ILog logImpl = new AndroidLog();

        /**
         * The executor is kept because init15 submits the offline-package setup to it; a null
         * executor would make that submit throw NullPointerException.
         */
        public InitConfig(@NonNull ExecutorService executor) {
            this.executor = executor;
        }

        public InitConfig setUploadService(Class<? extends WVUploadService> uploadService) {
           IpChange change = $ipChange;
           if (AndroidInstantRuntime.support(change, "171065")){
               return (InitConfig) change.ipc$dispatch("171065", new Object[]{this, uploadService});
           }else {
               this.uploadService = uploadService;
               return this;
           }
        }
        public InitConfig setLogImpl(ILog log) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "171057")){
                return (InitConfig) change.ipc$dispatch("171057", new Object[]{this, log});
            }else {
                this.logImpl = log;
                return this;
            }
        }

        public InitConfig setOpenSpdyForDebug(boolean enabled) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "171020")){
               return (InitConfig) change.ipc$dispatch("171020", new Object[]{this, enabled});
            }else {
                this.openSpdyForDebug = enabled;
                return this;
            }
        }

        public InitConfig setLogEnabled(boolean enabled) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "171012")){
                return (InitConfig) change.ipc$dispatch("171012", new Object[]{this, enabled});
            }else {
                this.logEnabled = enabled;
                return this;
            }
        }

        public InitConfig setSecureMode(boolean enabled) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "171045")){
                return (InitConfig) change.ipc$dispatch("171045", new Object[]{this, enabled});
            }else {
                this.secureMode = enabled;
                return this;
            }
        }

        public InitConfig setImei(String imei) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "171052")){
                return (InitConfig) change.ipc$dispatch("171052", new Object[]{this, imei});
            }else {
                this.imei = imei;
                return this;
            }
        }

        public InitConfig setImsi(String imsi) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "171056")){
                return (InitConfig) change.ipc$dispatch("171056", new Object[]{this, imsi});
            }else {
                this.imsi = imsi;
                return this;
            }
        }

        public InitConfig setAppKey(String key) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "171029")){
                return (InitConfig) change.ipc$dispatch("171029", new Object[]{this, key});
            }else {
                this.appKey = key;
                return this;
            }
        }

        public InitConfig setTtid(String ttid) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "171060")){
                return (InitConfig) change.ipc$dispatch("171060", new Object[]{this, ttid});
            }else {
                this.ttid = ttid;
                return this;
            }
        }

        public InitConfig setAppTag(String appTag) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "171032")){
                return (InitConfig) change.ipc$dispatch("171032", new Object[]{this, appTag});
            }else {
                this.appTag = appTag;
                return this;
            }
        }

        public InitConfig setAppVersion(String version) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "171035")){
                return (InitConfig) change.ipc$dispatch("171035", new Object[]{this, version});
            }else {
                this.appVersion = version;
                return this;
            }
        }

        public InitConfig setUcSdkAppKeySecs(String[] secs) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "171063")){
                return (InitConfig) change.ipc$dispatch("171063", new Object[]{this, secs});
            }else {
                this.ucSdkAppKeySecs = secs;
                return this;
            }
        }

        public InitConfig setAppSecret(String appSecret) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "171042")){
                return (InitConfig) change.ipc$dispatch("171042", new Object[]{this, appSecret});
            }else {
                this.appSecret = appSecret;
                return this;
            }
        }

        public InitConfig setEnvMode(EnvEnum envEnum) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "171050")){
                return (InitConfig) change.ipc$dispatch("171050", new Object[]{this, envEnum});
            }else {
                this.envMode = envEnum;
                return this;
            }
        }

        public InitConfig setLocPerformanceMonitor(boolean enabled) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "171016")){
                return (InitConfig) change.ipc$dispatch("171016", new Object[]{this, enabled});
            }else {
                this.locPerformanceMonitor = enabled;
                return this;
            }
        }

        /**
         * Returns the same instance without copying or checking any field, so setter calls made
         * after build still change what init15 reads.
         */
        public InitConfig build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "171003")){
                return (InitConfig) change.ipc$dispatch("171003", new Object[]{this});
            }else {
                return this;
            }
        }
    }

    /**
     * Runs the whole setup in a fixed order and returns true on reaching the end, or false at once
     * if context or config is null. Environment and log switches are applied before
     * WindVaneSDK.init so the SDK starts with them. The offline-package work is queued on
     * config.executor and may finish after this method returns. Interceptor, bridge, API and
     * upload-service registration happen synchronously on the calling thread.
     */
    public static boolean init15(Context context, final InitConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170939")){
            return (Boolean) change.ipc$dispatch("170939", new Object[]{context, config});
        }else {
            // sdk环境参数设置
            if (context == null || config == null) return false;

            WindVaneSDK.setEnvMode(config.envMode);
            // 在初始化前，设置是否开启Log
            WindVaneSDK.openLog(config.logEnabled);

            UCCore.setPrintLog(config.logEnabled);
            // 监控模块初始化
            WVMonitor.init();
            TaoLog.setLogSwitcher(config.logEnabled);

            TaoLog.setImpl(config.logImpl);

            // Copies identity and key values from the config; null entries pass through unchanged.
            WVAppParams params = new WVAppParams();
            params.imei = config.imei;
            params.imsi = config.imsi;
            // appkey的值设置
            params.appKey = config.appKey;
            params.ttid = config.ttid;
            // 应用的标签
            params.appTag = config.appTag;
            // 应用的版本
            params.appVersion = config.appVersion;
            // UCSDK Appkey secret
            params.ucsdkappkeySec = config.ucSdkAppKeySecs;

            // 普通WindVane 初始化方法
            WindVaneSDK.init(context, params);

            // The application context is captured for the background task, so the queued Runnable
            // does not hold on to the caller's context, which may be an Activity.
            final Context appContext = context.getApplicationContext();

            // 初始化离线包
            config.executor.submit(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange runChange = $ipChange;
                    if (AndroidInstantRuntime.support(runChange, "171073")){
                        runChange.ipc$dispatch("171073", new Object[]{this});
                    }else {
                        WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());
                        WVPackageAppManager.getInstance().init(appContext, true);
                    }
                }
            });
            // URL 拦截设置
            WVURLInterceptService.registerWVURLIntercepter(new WVURLIntercepterDefault());
            // 注册Jsbridge插件
            WVJsBridge bridge = WVJsBridge.getInstance();
            // The bridge singleton is initialised before WVAPI.setup and TBJsApiManager.initJsApi
            // register the built-in JavaScript APIs.
            bridge.init();

            // 注册H5内部直接使用的插件
            WVAPI.setup();

            TBJsApiManager.initJsApi();

            WVMonitor.init();
            // A null uploadService in the config selects TBUploadService as the camera upload
            // handler.
            WVCamera.registerUploadService(config.uploadService != null ? config.uploadService : TBUploadService.class);

            // The SPDY and location-performance flags, plus the listener and event below, take
            // effect only when EnvUtil reports debug; in other builds those two config values are
            // ignored.
            if (EnvUtil.isDebug()) {
                EnvUtil.setOpenSpdyforDebug(config.openSpdyForDebug);
                WVLocPerformanceMonitor.setOpenLocPerformanceMonitor(config.locPerformanceMonitor);
                // The monitor is registered before onEvent is posted, so it is already listening
                // when that event goes out.
                WVEventService.getInstance().addEventListener(WVLocPerformanceMonitor.getInstance(), WVEventService.WV_BACKWARD_EVENT);
                WVEventService.getInstance().onEvent(3009);
            }
            return true;
        }
    }

    /**
     * Registers a JS-bridge plugin class under the given name through WVPluginManager.
     */
    public static void registerPlugin(String name, Class<? extends WVApiPlugin> pc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170950")){
            change.ipc$dispatch("170950", new Object[]{name, pc});
        }else {
            WVPluginManager.registerPlugin(name, pc, true);
        }
    }

    /**
     * Returns false and registers nothing for a null listener. Otherwise it adds the listener to
     * the global WVEventService without the event-type argument that init15 passes for its
     * monitor.
     */
    public static boolean addEventListener2(WVEventListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170927")){
            return (Boolean) change.ipc$dispatch("170927", new Object[]{listener});
        }else {
            if (listener == null) {
                return false;
            }

            WVEventService.getInstance().addEventListener(listener);

            return true;
        }
    }

    /**
     * Passes a further interceptor to the same service init15 uses for the default one; a null
     * interceptor is rejected with false.
     */
    public static boolean registerUrlInterceptor(WVURLIntercepterInterface intercepter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170958")){
            return (Boolean) change.ipc$dispatch("170958", new Object[]{intercepter});
        }else {
            if (intercepter == null) {
                return false;
            }
            // 添加URL 拦截器
            WVURLInterceptService.registerWVURLIntercepter(intercepter);

            return true;
        }
    }

    /**
     * Opens WebViewFragmentActivity with the given intent, whose extras become the web fragment's
     * arguments. It returns false only for a null context. A null intent is replaced by an empty
     * one, and setComponent overwrites any component already set on the intent.
     */
    public static boolean startWebViewActivity(Context context, Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170973")){
            return (Boolean) change.ipc$dispatch("170973", new Object[]{context, intent});
        }else {
            if (context == null) {
                return false;
            }

            if (intent == null) {
                intent = new Intent();
            }

            //在activity之外启动，需要设置flags
            if (!(context instanceof Activity)) {
                // Android requires this flag when startActivity is called from an Application or
                // Service context; without it the start fails.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.setComponent(new ComponentName(context, WebViewFragmentActivity.class));
            context.startActivity(intent);

            return true;
        }
    }
}
