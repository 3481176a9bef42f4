/*
 * Starts the WindVane hybrid web container and its UC WebView core, and gives the app a few entry
 * points into it. Settings go into a chainable WindVaneConfig. init then pushes them into the
 * SDK's environment, logging, app parameters, URL interception, JS bridge and upload service, one
 * step after another. Package-app setup is handed to the caller's executor instead. The listener
 * and interceptor helpers pass their argument to singleton services and reject null by returning
 * false. startWebViewActivity opens the container activity from any kind of Context.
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

import com.uc.webview.export.extension.UCCore;

import java.util.concurrent.ExecutorService;

import me.ele.webcontainer.activity.WebViewFragmentActivity;

public class WindVaneBootstrap {

    /**
     * A mutable settings holder whose setters return the same instance so calls can be chained.
     * Fields never set stay null or false and are passed to the SDK that way.
     */
    public static class WindVaneConfig {
        boolean logEnabled, strictMode;
        String imei, imsi, appKey, ttid, appTag, appVersion, extraParam;
        EnvEnum envMode;
        Class<? extends WVUploadService> uploadService;
        boolean locPerformanceMonitor, openSpdy;
        /**
         * The default logger, used unless setLogImpl replaces it.
         */
        ILog logImpl = new AndroidLog();
        String[] ucsdkAppKeySec;
        ExecutorService executor;

        /**
         * The executor is required because init submits package-app setup to it. If it were null,
         * init would throw a NullPointerException at submit, after much of the SDK is already
         * configured.
         */
        public WindVaneConfig(@NonNull ExecutorService executor) {
            this.executor = executor;
        }

        public WindVaneConfig setUploadService(Class<? extends WVUploadService> uploadService) {
            this.uploadService = uploadService;
            return this;
        }

        public WindVaneConfig setLogImpl(ILog logImpl) {
            this.logImpl = logImpl;
            return this;
        }

        public WindVaneConfig setOpenSpdy(boolean openSpdy) {
            this.openSpdy = openSpdy;
            return this;
        }

        public WindVaneConfig setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public WindVaneConfig setStrictMode(boolean strictMode) {
            this.strictMode = strictMode;
            return this;
        }

        public WindVaneConfig setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public WindVaneConfig setImsi(String imsi) {
            this.imsi = imsi;
            return this;
        }

        public WindVaneConfig setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public WindVaneConfig setTtid(String ttid) {
            this.ttid = ttid;
            return this;
        }

        public WindVaneConfig setAppTag(String appTag) {
            this.appTag = appTag;
            return this;
        }

        public WindVaneConfig setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public WindVaneConfig setUcsdkAppKeySec(String[] ucsdkAppKeySec) {
            this.ucsdkAppKeySec = ucsdkAppKeySec;
            return this;
        }

        public WindVaneConfig setExtraParam(String extraParam) {
            this.extraParam = extraParam;
            return this;
        }

        public WindVaneConfig setEnvMode(EnvEnum envMode) {
            this.envMode = envMode;
            return this;
        }

        public WindVaneConfig setLocPerformanceMonitor(boolean locPerformanceMonitor) {
            this.locPerformanceMonitor = locPerformanceMonitor;
            return this;
        }

        /**
         * Returns this same object, not a copy, so setter calls made after build still change what
         * init later reads.
         */
        public WindVaneConfig build() {
            return this;
        }
    }

    /**
     * Flips only the TaoLog switch, while init applies logEnabled to WindVaneSDK, UCCore and
     * TaoLog.
     */
    public static void setLogEnabled(boolean enabled) {
        TaoLog.setLogSwitcher(enabled);
    }

    /**
     * 初始化WindVane
     *
     * @param context 可以传入ApplicationContext
     * @return 初始化结果
     */
    public static boolean init(Context context, final WindVaneConfig config) {
        // 参数检查
        if (context == null || config == null) {
            // Returns before any SDK call, so a null argument leaves WindVane untouched.
            return false;
        }

        // 设置环境
        WindVaneSDK.setEnvMode(config.envMode);
        // The single logEnabled flag drives the SDK, UC core and TaoLog log switches together.
        WindVaneSDK.openLog(config.logEnabled);

        // 设置UC内核日志开关
        UCCore.setPrintLog(config.logEnabled);

        // 初始化支持多个独立业务的性能监控
        WVMonitor.init();

        // 初始化日志信息
        TaoLog.setLogSwitcher(config.logEnabled);
        TaoLog.setImpl(config.logImpl);

        // 初始化WindVane的接口
        WVAppParams config_prams = new WVAppParams();
        config_prams.imei = config.imei;
        config_prams.imsi = config.imsi;
        config_prams.appKey = config.appKey;
        config_prams.ttid = config.ttid;
        config_prams.appTag = config.appTag;
        config_prams.appVersion = config.appVersion;
        config_prams.ucsdkappkeySec = config.ucsdkAppKeySec;
        // Copies the identity fields one by one into WVAppParams before SDK init. Unset fields
        // reach the SDK as null.
        WindVaneSDK.init(context, config_prams);

        // 在线程池中初始化packageapp模块
        final Context appContext = context.getApplicationContext();
        // Runs asynchronously, and init does not wait for it. Package-app support can therefore
        // still be loading after init has returned true. The returned Future is dropped, so an
        // exception thrown inside run stays inside that Future.
        config.executor.submit(new Runnable() {
            @Override
            public void run() {
                WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());
                // Uses the application context captured above, so the queued task keeps no
                // reference to the Context passed in, which may be an Activity.
                WVPackageAppManager.getInstance().init(appContext, true);
            }
        });

        // 注册默认的URL拦截器
        WVURLInterceptService.registerWVURLIntercepter(new WVURLIntercepterDefault());

        // 初始化Jsbridge
        WVJsBridge.getInstance().init();

        WVAPI.setup();

        TBJsApiManager.initJsApi();

        // 初始化支持多个独立业务的性能监控
        WVMonitor.init();

        // Falls back to TBUploadService when no upload service was configured. For example, new
        // WindVaneConfig(executor) with no setter calls ends up with TBUploadService.
        WVCamera.registerUploadService(config.uploadService != null ? config.uploadService : TBUploadService.class);

        // SPDY and the load-performance monitor settings are applied only when EnvUtil reports a
        // debug environment. Otherwise openSpdy and locPerformanceMonitor are ignored.
        if (EnvUtil.isDebug()) {
            // 初始化Spdy 调试时开启SPDY
            EnvUtil.setOpenSpdyforDebug(config.openSpdy);

            // WebView加载性能监控模块，调试模式下才加载可见
            WVLocPerformanceMonitor.setOpenLocPerformanceMonitor(config.locPerformanceMonitor);
            WVEventService.getInstance().addEventListener(WVLocPerformanceMonitor.getInstance(), WVEventService.WV_BACKWARD_EVENT);
            WVEventService.getInstance().onEvent(3009);
        }

        return true;
    }

    /**
     * 注册WindVane拓展插件
     *
     * @param name        插件配置名
     * @param pluginClass 插件类，必须继承自WVApiPlugin
     */
    public static void registerPlugin(String name, Class<? extends WVApiPlugin> pluginClass) {
        // Unlike the other helpers, this one has no null check and no result; its arguments go
        // straight to WVPluginManager.
        WVPluginManager.registerPlugin(name, pluginClass, true);
    }

    /**
     * 用于添加webview事件的监听
     *
     * @param eventListener 某个监听类
     * @return 是否添加成功
     */
    public static boolean addEventListener(WVEventListener eventListener) {
        // Null is refused with false. Any non-null listener is added and the method reports true.
        if (eventListener == null) {
            return false;
        }

        WVEventService.getInstance().addEventListener(eventListener);
        return true;
    }

    public static boolean registerUrlInterceptor(WVURLIntercepterInterface interceptor) {
        if (interceptor == null) {
            return false;
        }
        WVURLInterceptService.registerWVURLIntercepter(interceptor);
        return true;
    }

    /**
     * Opens WebViewFragmentActivity. A null intent is replaced by an empty one. A non-Activity
     * context, such as the application context, gets FLAG_ACTIVITY_NEW_TASK, which Android
     * requires when starting an activity from outside an activity. Returns false only for a null
     * context.
     */
    public static boolean startWebViewActivity(Context context, Intent intent) {
        if (context == null) {
            return false;
        }
        if (intent == null) {
            intent = new Intent();
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Overwrites any component the caller set, so extras and flags on the caller's intent are
        // kept but the target is always the container activity. The caller's Intent object itself
        // is modified.
        intent.setComponent(new ComponentName(context, WebViewFragmentActivity.class));

        // Exceptions from startActivity are not caught, so true only means the call returned.
        context.startActivity(intent);
        return true;
    }
}
