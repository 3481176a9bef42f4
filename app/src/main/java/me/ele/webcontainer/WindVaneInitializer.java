/*
 * Sets up the WindVane hybrid web container and the UC WebView core from a configuration object,
 * and offers static helpers to add plugins, event listeners and URL interceptors and to open the
 * web view activity. A caller fills a WindVaneConfigBuilder through its chained setters and passes
 * it to init10 with a context. init10 copies the identity fields into WVAppParams and initialises
 * the SDK. It then hands offline-package setup to the builder's executor and registers the JS
 * bridge, the APIs and the upload service on the calling thread. The register helpers act on the
 * same WindVane singletons that init10 configures.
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

@SuppressWarnings("WeakerAccess")
public class WindVaneInitializer {

    /**
     * Switches only TaoLog output; unlike init10, it leaves the WindVaneSDK and UCCore log
     * switches as they were.
     */
    public static void setLogEnabled(boolean enabled) {
        TaoLog.setLogSwitcher(enabled);
    }

    /**
     * Returns false with no side effects when either argument is null, and true once every step
     * below has run. The env mode and log switches are applied before WindVaneSDK.init, which
     * receives the identity fields copied into WVAppParams.
     */
    public static boolean init10(Context context, WindVaneConfigBuilder initParams) {
        if (context == null || initParams == null) {
            return false;
        }
        WindVaneSDK.setEnvMode(initParams.envMode);
        WindVaneSDK.openLog(initParams.logEnabled);
        UCCore.setPrintLog(initParams.logEnabled);
        // windvane配置信息
        WVMonitor.init();
        TaoLog.setLogSwitcher(initParams.logEnabled);
        // logImpl defaults to AndroidLog in the builder, but a null passed to setLogImpl reaches
        // this call unchanged.
        TaoLog.setImpl(initParams.logImpl);
        WVAppParams params = new WVAppParams();
        params.imei = initParams.imei;
        params.imsi = initParams.imsi;
        params.appKey = initParams.appKey;
        params.ttid = initParams.ttid;
        params.appTag = initParams.appTag;
        params.appVersion = initParams.appVersion;
        params.ucsdkappkeySec = initParams.ucSdkAppKeySec;
        //初始化WindVane
        WindVaneSDK.init(context, params);

        // Holding the application context keeps the background task from retaining an Activity
        // that may be passed in as context.
        final Context appContext = context.getApplicationContext();
        // 初始化离线包
        initParams.executor.submit(new Runnable() {
            @Override
            public void run() {
                // Runs on the builder's executor, so offline-package setup may still be in
                // progress when init10 returns. The config is registered before the manager's init
                // runs.
                WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());
                WVPackageAppManager.getInstance().init(appContext, true);
            }
        });

        // 注册 url intercept
        WVURLInterceptService.registerWVURLIntercepter(new WVURLIntercepterDefault());
        // 初始化api
        WVJsBridge.getInstance().init();
        // 初始化各个插件
        WVAPI.setup();
        //Plugin
        TBJsApiManager.initJsApi();
        WVMonitor.init();
        // Without setUploadService the field is null and TBUploadService is registered; with a
        // custom class, that class is registered instead.
        WVCamera.registerUploadService(initParams.uploadServiceClass == null ? TBUploadService.class : initParams.uploadServiceClass);

        // The SPDY switch and the location performance monitor are applied only when EnvUtil
        // reports a debug build, so in other builds openSpdyEnabled and
        // locPerformanceMonitorEnabled have no effect.
        if (EnvUtil.isDebug()) {
            // 调试时才使用
            EnvUtil.setOpenSpdyforDebug(initParams.openSpdyEnabled);
            // 设置Navtive Loc 埋点
            WVLocPerformanceMonitor.setOpenLocPerformanceMonitor(initParams.locPerformanceMonitorEnabled);
            WVEventService.getInstance().addEventListener(WVLocPerformanceMonitor.getInstance(), WVEventService.WV_BACKWARD_EVENT);
            // Dispatched after the monitor has been added as a listener for backward events, so
            // the listener is already registered when the event is sent.
            WVEventService.getInstance().onEvent(3009);
        }
        return true;
    }

    /**
     * Always passes true as the third argument, and unlike the other register helpers it has no
     * null check.
     */
    public static void registerPlugin(String plugName, Class<? extends WVApiPlugin> plugClass) {
        WVPluginManager.registerPlugin(plugName, plugClass, true);
    }

    /**
     * A null listener returns false and registers nothing; otherwise the listener is added through
     * the one-argument overload, without the event type that init10 gives the performance monitor.
     */
    public static boolean registerEventListener(WVEventListener Listener) {
        if (Listener == null) {
            return false;
        }
        WVEventService.getInstance().addEventListener(Listener);
        return true;
    }

    /**
     * A null interceptor returns false; otherwise it is registered through the same call init10
     * uses for the default interceptor.
     */
    public static boolean registerUrlIntercepter(WVURLIntercepterInterface interceptor) {
        if (interceptor == null) {
            return false;
        }
        WVURLInterceptService.registerWVURLIntercepter(interceptor);
        return true;
    }

    /**
     * A null context returns false. A null intent is replaced by an empty one, and any component
     * already set on the given intent is overwritten, while its extras are kept.
     * FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts because Android requires it when
     * starting an activity outside an Activity.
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
        intent.setComponent(new ComponentName(context, WebViewFragmentActivity.class));
        context.startActivity(intent);
        return true;
    }

    /**
     * init10 reads the fields directly because they are package-private. Each setter returns this
     * so that calls chain, and build returns the same instance.
     */
    @SuppressWarnings({"unused"})
    public static class WindVaneConfigBuilder {
        //log相关
        boolean logEnabled;
        ILog logImpl = new AndroidLog();

        // 用户设备标识
        String imei;
        String imsi;
        String appKey;
        String ttid;
        String appTag;
        String appVersion;
        // The array reference goes into WVAppParams.ucsdkappkeySec as given.
        String[] ucSdkAppKeySec;

        // 其他
        String extraKey;
        boolean optionalFlag;
        boolean openSpdyEnabled;
        boolean locPerformanceMonitorEnabled;
        // Stays null unless setEnvMode is called; init10 passes it to WindVaneSDK.setEnvMode
        // either way.
        EnvEnum envMode;
        ExecutorService executor;
        Class<? extends WVUploadService> uploadServiceClass;

        // The executor can be set only here, because it has no setter. init10 submits the
        // offline-package task to it.
        public WindVaneConfigBuilder(@NonNull ExecutorService executor) {
            this.executor = executor;
        }

        public WindVaneConfigBuilder setUploadService(Class<? extends WVUploadService> uploadService) {
            this.uploadServiceClass = uploadService;
            return this;
        }

        public WindVaneConfigBuilder setLogImpl(ILog logImpl) {
            this.logImpl = logImpl;
            return this;
        }

        public WindVaneConfigBuilder setOpenSpdyEnabled(boolean openSpdyEnabled) {
            this.openSpdyEnabled = openSpdyEnabled;
            return this;
        }

        public WindVaneConfigBuilder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public WindVaneConfigBuilder setOptionalFlag(boolean optionalFlag) {
            this.optionalFlag = optionalFlag;
            return this;
        }

        public WindVaneConfigBuilder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public WindVaneConfigBuilder setImsi(String imsi) {
            this.imsi = imsi;
            return this;
        }

        public WindVaneConfigBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public WindVaneConfigBuilder setTtid(String ttid) {
            this.ttid = ttid;
            return this;
        }

        public WindVaneConfigBuilder setAppTag(String appTag) {
            this.appTag = appTag;
            return this;
        }

        public WindVaneConfigBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public WindVaneConfigBuilder setUcSdkAppKeySec(String[] ucSdkAppKeySec) {
            this.ucSdkAppKeySec = ucSdkAppKeySec;
            return this;
        }

        public WindVaneConfigBuilder setExtraKey(String extraKey) {
            this.extraKey = extraKey;
            return this;
        }

        public WindVaneConfigBuilder setEnvMode(EnvEnum envMode) {
            this.envMode = envMode;
            return this;
        }

        public WindVaneConfigBuilder setLocPerformanceMonitorEnabled(boolean locPerformanceMonitorEnabled) {
            this.locPerformanceMonitorEnabled = locPerformanceMonitorEnabled;
            return this;
        }

        public WindVaneConfigBuilder build() {
            return this;
        }
    }
}
