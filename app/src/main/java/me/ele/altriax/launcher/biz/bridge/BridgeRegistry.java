/*
 * Keeps one process-wide slot per bridge role as a public static field, filled during launch and
 * read elsewhere by plain field access. Writers go through per-field setters or the register
 * overloads. Each register overload is chosen by the argument's compile-time interface and
 * forwards to one setter, which stores the reference unless the $ipChange hook claims the call
 * first. No method here reads a bridge field back, copies it or checks it for null, so a slot
 * holds whatever was written last and stays null before that. There are no locks or volatile
 * fields, so which thread registers, and when, decides what a reader sees.
 */
package me.ele.altriax.launcher.biz.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.biz.bridge.callback.AppStartHandler;
import me.ele.altriax.launcher.biz.bridge.callback.AppStopHandler;
import me.ele.altriax.launcher.biz.bridge.callback.ActivityResumeHandler;
import me.ele.altriax.launcher.biz.bridge.callback.ActivityPauseHandler;
import me.ele.altriax.launcher.biz.bridge.callback.ServiceStartHandler;
import me.ele.altriax.launcher.biz.bridge.callback.JsonClBridge;
import me.ele.altriax.launcher.biz.bridge.callback.ReceiverHandler;
import me.ele.altriax.launcher.biz.bridge.callback.ProviderHandler;
import me.ele.altriax.launcher.biz.bridge.callback.ConfigLoader;
import me.ele.altriax.launcher.biz.bridge.callback.FoundationBridge;
import me.ele.altriax.launcher.biz.bridge.callback.ClassLoaderHook;
import me.ele.altriax.launcher.biz.bridge.callback.NetworkInterceptor;
import me.ele.altriax.launcher.biz.bridge.callback.StorageAdapter;
import me.ele.altriax.launcher.biz.bridge.callback.PermissionChecker2;
import me.ele.altriax.launcher.biz.bridge.callback.HomeBizBridge;
import me.ele.altriax.launcher.biz.bridge.callback.EventDispatcher2;
import me.ele.altriax.launcher.biz.bridge.callback.APngDecoderBridge;
import me.ele.altriax.launcher.biz.bridge.callback.JarvisBridge;
import me.ele.altriax.launcher.biz.bridge.callback.CrashReporter;
import me.ele.altriax.launcher.biz.bridge.callback.LMagexBridge;
import me.ele.altriax.launcher.biz.bridge.callback.LTrafficBridge;
import me.ele.altriax.launcher.biz.bridge.callback.ConfigProvider2;
import me.ele.altriax.launcher.biz.bridge.callback.LaunchAsyncTasksBridge;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherTaskBridge;
import me.ele.altriax.launcher.biz.bridge.callback.AppInitBridge;
import me.ele.altriax.launcher.biz.bridge.callback.OptionalInitBridge;
import me.ele.altriax.launcher.biz.bridge.callback.AMapMapDirBridge;
import me.ele.altriax.launcher.biz.bridge.callback.AssetResolver;
import me.ele.altriax.launcher.biz.bridge.callback.ConfigTaskBridge;
import me.ele.altriax.launcher.biz.bridge.callback.PreSharePreferenceTaskBridge;
import me.ele.altriax.launcher.biz.bridge.callback.BizServiceBridge;
import me.ele.altriax.launcher.biz.bridge.callback.MistTaskBridge;
import me.ele.altriax.launcher.biz.bridge.callback.CrashReportTaskBridge;
import me.ele.altriax.launcher.biz.bridge.callback.ImageLoader2;
import me.ele.altriax.launcher.biz.bridge.callback.MuiseTaskBridge;
import me.ele.altriax.launcher.biz.bridge.callback.CacheWarmer;
import me.ele.altriax.launcher.biz.bridge.callback.ConnectionPool2;
import me.ele.altriax.launcher.biz.bridge.callback.TokenStore;
import me.ele.altriax.launcher.biz.bridge.callback.SessionTracker;
import me.ele.altriax.launcher.biz.bridge.callback.PushHandler;
import me.ele.altriax.launcher.biz.bridge.callback.BundleLoader;
import me.ele.altriax.launcher.biz.bridge.callback.RouteMatcher;
import me.ele.altriax.launcher.biz.bridge.callback.UiLifecycle;
import me.ele.altriax.launcher.biz.bridge.callback.DeepLinkParser;
import me.ele.altriax.launcher.biz.bridge.callback.HttpClientAdapter;
import me.ele.altriax.launcher.biz.bridge.callback.JsonCodec;
import me.ele.altriax.launcher.biz.bridge.callback.APngDecoderV2Bridge;
import me.ele.altriax.launcher.biz.bridge.callback.LocaleProvider;
import me.ele.altriax.launcher.biz.bridge.callback.FontProvider;
import me.ele.altriax.launcher.biz.bridge.callback.BuildInfo2;
import me.ele.altriax.launcher.biz.bridge.callback.AbTestProvider;
import me.ele.altriax.launcher.biz.bridge.callback.PrefetchTask2;
import me.ele.altriax.launcher.biz.bridge.callback.ExperimentManager;
import me.ele.altriax.launcher.biz.bridge.callback.WebBridge;
import me.ele.altriax.launcher.biz.bridge.callback.ProbeBridge;
import me.ele.altriax.launcher.biz.bridge.callback.PreferenceStore;
import me.ele.altriax.launcher.biz.bridge.callback.AnalyticsSink;
import me.ele.altriax.launcher.biz.bridge.callback.PerformanceProbe;
import me.ele.altriax.launcher.biz.bridge.callback.SslProviderBridge;
import me.ele.altriax.launcher.biz.bridge.callback.FileCacheManager;
import me.ele.altriax.launcher.biz.bridge.callback.SecurityBridge;
import me.ele.altriax.launcher.biz.bridge.callback.BrowserHandler;
import me.ele.altriax.launcher.biz.bridge.callback.ShareHandler;
import me.ele.altriax.launcher.biz.bridge.callback.PaymentGateway;
import me.ele.altriax.launcher.biz.bridge.callback.ImageCompressor;
import me.ele.altriax.launcher.biz.bridge.callback.EncryptionHelper;
import me.ele.altriax.launcher.biz.bridge.callback.AppSubApplicationBridge;
import me.ele.altriax.launcher.biz.bridge.callback.CameraBridge;
import me.ele.altriax.launcher.biz.bridge.callback.NotificationBridge;
import me.ele.altriax.launcher.biz.bridge.callback.VibrationBridge;
import me.ele.altriax.launcher.biz.bridge.callback.ClipboardBridge;
import me.ele.altriax.launcher.biz.bridge.callback.AudioBridge;
import me.ele.altriax.launcher.biz.bridge.callback.ScannerBridge;
import me.ele.altriax.launcher.biz.bridge.callback.ContactsBridge;
import me.ele.altriax.launcher.biz.bridge.callback.CalendarBridge;
import me.ele.altriax.launcher.biz.bridge.callback.SensorBridge;
import me.ele.altriax.launcher.biz.bridge.callback.AnalyticsBridge;
import me.ele.altriax.launcher.biz.bridge.callback.NetworkStateBridge;
import me.ele.altriax.launcher.biz.bridge.callback.KeyboardBridge;
import me.ele.altriax.launcher.biz.bridge.callback.WindowBridge;
import me.ele.altriax.launcher.biz.bridge.callback.ApmBridge;
import me.ele.altriax.launcher.biz.bridge.callback.DownloadManager2;
import me.ele.altriax.launcher.biz.bridge.callback.UCKernelBridge;
import me.ele.altriax.launcher.biz.bridge.callback.OfflineCache;
import me.ele.altriax.launcher.biz.bridge.callback.StartStopListener;
import me.ele.altriax.launcher.biz.bridge.callback.ResumeListener;
import me.ele.altriax.launcher.biz.bridge.callback.PauseListener;
import me.ele.altriax.launcher.biz.bridge.callback.DestroyListener;
import me.ele.altriax.launcher.biz.bridge.callback.CreateListener;
import me.ele.altriax.launcher.biz.bridge.callback.ConfigListener;
import me.ele.altriax.launcher.biz.bridge.callback.LowMemoryListener;
import me.ele.altriax.launcher.biz.bridge.callback.TrimMemoryListener;
import me.ele.altriax.launcher.biz.bridge.callback.BackgroundListener;
import me.ele.altriax.launcher.biz.bridge.callback.ForegroundListener;
import me.ele.altriax.launcher.biz.bridge.callback.NetworkListener2;
import me.ele.altriax.launcher.biz.bridge.callback.UserListener;
import me.ele.altriax.launcher.biz.bridge.callback.LoginListener;
import me.ele.altriax.launcher.biz.bridge.callback.LogoutListener;
import me.ele.altriax.launcher.biz.bridge.callback.TaskLifecycle;
import me.ele.altriax.launcher.biz.bridge.callback.TimeoutListener;
import me.ele.altriax.launcher.biz.bridge.callback.SuccessListener;
import me.ele.altriax.launcher.biz.bridge.callback.CancelListener;
import me.ele.altriax.launcher.biz.bridge.callback.ProgressListener;
import me.ele.altriax.launcher.biz.bridge.callback.PreloadListener;
import me.ele.altriax.launcher.biz.bridge.callback.ReportListener2;
import me.ele.altriax.launcher.biz.bridge.callback.FlushListener;
import me.ele.altriax.launcher.biz.bridge.callback.OpenCloseListener;
import me.ele.altriax.launcher.biz.bridge.callback.SwitchListener;
import me.ele.altriax.launcher.biz.bridge.callback.ResetListener;
import me.ele.altriax.launcher.biz.bridge.callback.ABTestDataChannelBridge;

/**
 * Only static members are declared and no constructor is written, so Java supplies a public
 * no-argument one whose instances hold nothing; callers work through the class name. Each field in
 * the first group has a setter named set plus the field name, and notificationBridge has a second
 * one. The later group has no setters, and only riskControlBridge and riverBridge are written by
 * methods here.
 */
public class BridgeRegistry {
    /**
     * Every setter reads this before it touches its field. No code in this class assigns it, so it
     * stays null unless something outside writes it. Whether a given value takes over a call is
     * decided inside AndroidInstantRuntime.support. Since the field is static, transient does not
     * change how any instance serializes.
     */
    private static transient IpChange $ipChange;
    /**
     * The declared type, not the field name, decides which register overload reaches a slot: a
     * FoundationBridge argument, meaning the callback-package type imported above, lands here
     * through setProcessInitializer.
     */
    public static FoundationBridge processInitializer;
    public static ClassLoaderHook classLoaderHook;
    public static StorageAdapter storageAdapter;
    public static PermissionChecker2 permissionChecker;
    /**
     * Holds the imported callback-package HomeBizBridge, reached by register(HomeBizBridge) via
     * setTaskScheduler; the entries-package type of the same simple name is kept separately in
     * homeBizBridge.
     */
    public static HomeBizBridge taskScheduler;
    /**
     * Typed APngDecoderBridge, so register(APngDecoderBridge) fills it through setLogSink. A value
     * declared as APngDecoderV2Bridge selects the more specific V2 overload and lands in
     * deviceInfoProvider instead.
     */
    public static APngDecoderBridge logSink;
    public static EventDispatcher2 eventDispatcher;
    public static JarvisBridge metricsReporter;
    public static LauncherTaskBridge versionGate;
    public static ConfigProvider2 configProvider;
    public static LaunchAsyncTasksBridge pluginLoader;
    public static CrashReporter crashReporter;
    public static LMagexBridge updateChecker;
    public static LTrafficBridge resourceResolver;
    public static AppInitBridge tracerHook;
    public static OptionalInitBridge profileSampler;
    public static AssetResolver assetResolver;
    public static ConfigTaskBridge featureToggle;
    public static PreSharePreferenceTaskBridge securityGuard;
    public static MistTaskBridge processMonitor;
    public static BizServiceBridge dexPatcher;
    public static CrashReportTaskBridge themeProvider;
    public static ImageLoader2 imageLoader;
    /**
     * Its setter, like those of schemeRouter, networkInterceptor, experimentManager and
     * appStartHandler, carries no nullness annotation on the parameter.
     */
    public static ScannerBridge scannerBridge;
    public static MuiseTaskBridge timerHook;
    public static CacheWarmer cacheWarmer;
    /**
     * Typed ConfigListener. Each of the memory, background and foreground listener types that
     * follow has a slot of its own, so an object implementing several of them must be registered
     * once per role.
     */
    public static ConfigListener resourceBridge;
    public static LowMemoryListener dataBridge;
    public static TrimMemoryListener screenBridge;
    public static BackgroundListener linkBridge;
    public static AMapMapDirBridge errorLogger;
    public static WebBridge webBridge;
    /**
     * Holds the callback-package ApmBridge that register(ApmBridge) passes through setJsBridge.
     * jsCorrelationInfo below has the same type but is not written by any method here, and
     * apmBridge holds a different, entries-package ApmBridge type.
     */
    public static ApmBridge jsBridge;
    public static ForegroundListener sdkBridge;
    public static NetworkListener2 flowBridge;
    public static UserListener mediaBridge;
    public static CreateListener errorHandler;
    public static LogoutListener shellBridge;
    public static TaskLifecycle frameBridge;
    public static TimeoutListener startupTask;
    public static SuccessListener gestureBridge;
    public static CancelListener permissionBridge;
    public static ProgressListener settingsBridge;
    public static ReportListener2 coreBridge;
    public static FlushListener globalBridge;
    /**
     * Only a direct setServerBridge call fills this slot; none of the register overloads forwards
     * an OpenCloseListener.
     */
    public static OpenCloseListener serverBridge;
    public static ResetListener startupBridge;
    public static AppStopHandler appStopHandler;
    public static ActivityResumeHandler activityResumeHandler;
    public static ActivityPauseHandler activityPauseHandler;
    public static ServiceStartHandler serviceStartHandler;
    /**
     * Typed JsonClBridge; register(JsonClBridge) reaches it through setServiceStopHandler.
     */
    public static JsonClBridge serviceStopHandler;
    /**
     * Only setContactsBridge fills this slot; none of the register overloads forwards a
     * ContactsBridge.
     */
    public static ContactsBridge contactsBridge;
    public static CalendarBridge calendarBridge;
    public static SensorBridge sensorBridge;
    /**
     * Typed AnalyticsBridge, so register(AnalyticsBridge) lands here via setBatteryBridge. An
     * AnalyticsSink is a different type and goes only through setAnalyticsSink.
     */
    public static AnalyticsBridge batteryBridge;
    public static NetworkStateBridge networkStateBridge;
    public static DownloadManager2 downloadManager;
    public static UCKernelBridge uploadManager;
    public static OfflineCache offlineCache;
    public static StartStopListener prefetchManager;
    public static KeyboardBridge keyboardBridge;
    public static WindowBridge windowBridge;
    public static DestroyListener memoryWatcher;
    /**
     * Filled by the first register overload, which takes ABTestDataChannelBridge. It is separate
     * from abTestProvider and abTestBridge, which hold other types.
     */
    public static ABTestDataChannelBridge moduleContext;
    public static ClipboardBridge clipboardBridge;
    public static ResumeListener debugLogger;
    public static ExperimentManager experimentManager;
    public static NetworkInterceptor networkInterceptor;
    public static RouteMatcher routeMatcher;
    public static PauseListener anrWatcher;
    public static TokenStore tokenStore;
    /**
     * Only setHttpClientAdapter writes this slot; none of the register overloads forwards an
     * HttpClientAdapter.
     */
    public static HttpClientAdapter httpClientAdapter;
    public static BrowserHandler browserHandler;
    /**
     * Written only by setImageCompressor; none of the register overloads forwards an
     * ImageCompressor.
     */
    public static ImageCompressor imageCompressor;
    /**
     * Typed APngDecoderV2Bridge and reached by register(APngDecoderV2Bridge) through
     * setDeviceInfoProvider.
     */
    public static APngDecoderV2Bridge deviceInfoProvider;
    public static PreloadListener profileBridge;
    public static EncryptionHelper encryptionHelper;
    public static ConnectionPool2 connectionPool;
    public static SessionTracker sessionTracker;
    public static PushHandler pushHandler;
    public static UiLifecycle uiLifecycle;
    public static AppStartHandler appStartHandler;
    public static DeepLinkParser deepLinkParser;
    public static JsonCodec jsonCodec;
    public static LocaleProvider localeProvider;
    public static FontProvider fontProvider;
    public static BuildInfo2 buildInfo;
    /**
     * Holds the imported callback-package SecurityBridge via register(SecurityBridge) and
     * setNavigationHook. securityBridge further down is an entries-package type that no method
     * here writes.
     */
    public static SecurityBridge navigationHook;
    /**
     * Only setShareHandler writes this slot; none of the register overloads forwards a
     * ShareHandler.
     */
    public static ShareHandler shareHandler;
    public static PaymentGateway paymentGateway;
    /**
     * Typed as the imported callback-package SslProviderBridge and filled by
     * register(SslProviderBridge) via setWebViewHook; sslProviderBridge below is a separate
     * entries-package slot.
     */
    public static SslProviderBridge webViewHook;
    public static PrefetchTask2 splashController;
    public static AbTestProvider abTestProvider;
    public static SwitchListener clientBridge;
    public static ConfigLoader configLoader;
    /**
     * Only setAnalyticsSink writes this; none of the register overloads forwards an AnalyticsSink.
     */
    public static AnalyticsSink analyticsSink;
    /**
     * Only setPerformanceProbe writes this; none of the register overloads forwards a
     * PerformanceProbe.
     */
    public static PerformanceProbe performanceProbe;
    public static PreferenceStore preferenceStore;
    /**
     * Typed AppSubApplicationBridge and filled by register(AppSubApplicationBridge) via
     * setLocationProvider. liberationProvider below has the same type but no writer here.
     */
    public static AppSubApplicationBridge locationProvider;
    public static CameraBridge cameraBridge;
    /**
     * Two setters write this slot, setNotificationBridge and setNotificationBridgeAlt, each behind
     * its own hook key, and whichever runs last wins. register(NotificationBridge) uses the first.
     * notificationsHelper below is a separate slot of the same type.
     */
    public static NotificationBridge notificationBridge;
    public static VibrationBridge vibrationBridge;
    /**
     * Filled by register(AudioBridge) via setAudioBridge; the alihaHelper field, also an
     * AudioBridge, is not touched by that path.
     */
    public static AudioBridge audioBridge;
    public static BundleLoader bundleLoader;
    public static ReceiverHandler receiverHandler;
    public static ProviderHandler providerHandler;
    public static FileCacheManager fileCacheManager;
    public static LoginListener viewBinder;
    /**
     * Last field of the first group; a ProbeBridge reaches it through register(ProbeBridge) and
     * setSchemeRouter.
     */
    public static ProbeBridge schemeRouter;

    /**
     * When AndroidInstantRuntime.support(ipChange, "232500") returns true, the argument goes into
     * a one-element Object[] for ipChange.ipc$dispatch under the same key, and the early return
     * skips the assignment; only a false answer stores it. Example: with the hook not claiming the
     * key, setSchemeRouter(p) leaves schemeRouter == p; when it claims the key, schemeRouter keeps
     * its old value, null if never set. Every setter below has this shape with its own key
     * literal. None checks its argument, so a null is stored as given whatever the annotation
     * says.
     */
    public static void setSchemeRouter(ProbeBridge probeBridge) {
        // A single read of $ipChange into a local means the support check and the dispatch use the
        // same reference even if the static changes between them.
        IpChange ipChange = $ipChange;
        // Uses the same key literal as the dispatch call below; change both together.
        if (AndroidInstantRuntime.support(ipChange, "232500")) {
            // Arguments travel as an Object[] in declaration order, here just the one bridge;
            // nothing comes back because the method is void.
            ipChange.ipc$dispatch("232500", new Object[]{probeBridge});
            return;
        }
        // A plain static write with no synchronization. A reader on another thread needs its own
        // happens-before edge, such as being started after this call, to be sure of seeing it.
        schemeRouter = probeBridge;
    }

    /**
     * Fills networkInterceptor; register(NetworkInterceptor) forwards here, and the parameter has
     * no nullness annotation.
     */
    public static void setNetworkInterceptor(NetworkInterceptor networkInterceptor2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232169")) {
            ipChange.ipc$dispatch("232169", new Object[]{networkInterceptor2});
            return;
        }
        networkInterceptor = networkInterceptor2;
    }

    /**
     * Fills experimentManager, the target of register(ExperimentManager); there is no nullness
     * annotation on the parameter.
     */
    public static void setExperimentManager(ExperimentManager experimentManager2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232493")) {
            ipChange.ipc$dispatch("232493", new Object[]{experimentManager2});
            return;
        }
        experimentManager = experimentManager2;
    }

    /**
     * A ResumeListener lands in debugLogger; register(ResumeListener) forwards here.
     */
    public static void setDebugLogger(@NonNull ResumeListener resumeListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232713")) {
            ipChange.ipc$dispatch("232713", new Object[]{resumeListener});
            return;
        }
        debugLogger = resumeListener;
    }

    /**
     * A LowMemoryListener lands in dataBridge via register(LowMemoryListener).
     */
    public static void setDataBridge(@NonNull LowMemoryListener lowMemoryListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231940")) {
            ipChange.ipc$dispatch("231940", new Object[]{lowMemoryListener});
            return;
        }
        dataBridge = lowMemoryListener;
    }

    /**
     * Fills connectionPool; reached by register(ConnectionPool2).
     */
    public static void setConnectionPool(@NonNull ConnectionPool2 connectionPool2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232379")) {
            ipChange.ipc$dispatch("232379", new Object[]{connectionPool2});
            return;
        }
        connectionPool = connectionPool2;
    }

    /**
     * Fills locationProvider, not liberationProvider, even though both hold
     * AppSubApplicationBridge.
     */
    public static void setLocationProvider(@NonNull AppSubApplicationBridge appSubApplicationBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232589")) {
            ipChange.ipc$dispatch("232589", new Object[]{appSubApplicationBridge});
            return;
        }
        locationProvider = appSubApplicationBridge;
    }

    /**
     * One of two setters for notificationBridge, and the one register(NotificationBridge) calls;
     * setNotificationBridgeAlt writes the same field under a different key.
     */
    public static void setNotificationBridge(@NonNull NotificationBridge notificationBridge2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232595")) {
            ipChange.ipc$dispatch("232595", new Object[]{notificationBridge2});
            return;
        }
        notificationBridge = notificationBridge2;
    }

    /**
     * Fills imageLoader from register(ImageLoader2); imageLoaderBridge is a separate
     * entries-package slot.
     */
    public static void setImageLoader(@NonNull ImageLoader2 imageLoader2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232358")) {
            ipChange.ipc$dispatch("232358", new Object[]{imageLoader2});
            return;
        }
        imageLoader = imageLoader2;
    }

    /**
     * Fills scannerBridge from register(ScannerBridge); the parameter carries no nullness
     * annotation.
     */
    public static void setScannerBridge(ScannerBridge scannerBridge2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232636")) {
            ipChange.ipc$dispatch("232636", new Object[]{scannerBridge2});
            return;
        }
        scannerBridge = scannerBridge2;
    }

    /**
     * Fills uiLifecycle from register(UiLifecycle).
     */
    public static void setUiLifecycle(@NonNull UiLifecycle uiLifecycle2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232427")) {
            ipChange.ipc$dispatch("232427", new Object[]{uiLifecycle2});
            return;
        }
        uiLifecycle = uiLifecycle2;
    }

    /**
     * Fills appStartHandler from register(AppStartHandler). Its parameter is unannotated, unlike
     * that of setAppStopHandler.
     */
    public static void setAppStartHandler(AppStartHandler appStartHandler2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232084")) {
            ipChange.ipc$dispatch("232084", new Object[]{appStartHandler2});
            return;
        }
        appStartHandler = appStartHandler2;
    }

    /**
     * Fills webBridge from register(WebBridge).
     */
    public static void setWebBridge(@NonNull WebBridge webBridge2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231962")) {
            ipChange.ipc$dispatch("231962", new Object[]{webBridge2});
            return;
        }
        webBridge = webBridge2;
    }

    /**
     * A ProgressListener lands in settingsBridge via register(ProgressListener).
     */
    public static void setSettingsBridge(@NonNull ProgressListener progressListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232043")) {
            ipChange.ipc$dispatch("232043", new Object[]{progressListener});
            return;
        }
        settingsBridge = progressListener;
    }

    /**
     * Call this by name to fill serverBridge.
     */
    public static void setServerBridge(@NonNull OpenCloseListener openCloseListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232071")) {
            ipChange.ipc$dispatch("232071", new Object[]{openCloseListener});
            return;
        }
        serverBridge = openCloseListener;
    }

    /**
     * Fills offlineCache from register(OfflineCache).
     */
    public static void setOfflineCache(@NonNull OfflineCache offlineCache2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232702")) {
            ipChange.ipc$dispatch("232702", new Object[]{offlineCache2});
            return;
        }
        offlineCache = offlineCache2;
    }

    /**
     * Fills logSink from register(APngDecoderBridge).
     */
    public static void setLogSink(@NonNull APngDecoderBridge aPngDecoderBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232205")) {
            ipChange.ipc$dispatch("232205", new Object[]{aPngDecoderBridge});
            return;
        }
        logSink = aPngDecoderBridge;
    }

    /**
     * A MistTaskBridge lands in processMonitor via register(MistTaskBridge).
     */
    public static void setProcessMonitor(@NonNull MistTaskBridge mistTaskBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232326")) {
            ipChange.ipc$dispatch("232326", new Object[]{mistTaskBridge});
            return;
        }
        processMonitor = mistTaskBridge;
    }

    /**
     * Fills localeProvider from register(LocaleProvider).
     */
    public static void setLocaleProvider(@NonNull LocaleProvider localeProvider2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232462")) {
            ipChange.ipc$dispatch("232462", new Object[]{localeProvider2});
            return;
        }
        localeProvider = localeProvider2;
    }

    /**
     * An AnalyticsBridge lands in batteryBridge via register(AnalyticsBridge).
     */
    public static void setBatteryBridge(@NonNull AnalyticsBridge analyticsBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232673")) {
            ipChange.ipc$dispatch("232673", new Object[]{analyticsBridge});
            return;
        }
        batteryBridge = analyticsBridge;
    }

    /**
     * A UCKernelBridge lands in uploadManager via register(UCKernelBridge).
     */
    public static void setUploadManager(@NonNull UCKernelBridge uCKernelBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232697")) {
            ipChange.ipc$dispatch("232697", new Object[]{uCKernelBridge});
            return;
        }
        uploadManager = uCKernelBridge;
    }

    /**
     * A callback-package ApmBridge lands in jsBridge; this does not touch apmBridge or
     * jsCorrelationInfo.
     */
    public static void setJsBridge(@NonNull ApmBridge apmBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231973")) {
            ipChange.ipc$dispatch("231973", new Object[]{apmBridge});
            return;
        }
        jsBridge = apmBridge;
    }

    /**
     * Fills activityPauseHandler from register(ActivityPauseHandler).
     */
    public static void setActivityPauseHandler(@NonNull ActivityPauseHandler activityPauseHandler2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232102")) {
            ipChange.ipc$dispatch("232102", new Object[]{activityPauseHandler2});
            return;
        }
        activityPauseHandler = activityPauseHandler2;
    }

    /**
     * Fills appStopHandler from register(AppStopHandler).
     */
    public static void setAppStopHandler(@NonNull AppStopHandler appStopHandler2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232092")) {
            ipChange.ipc$dispatch("232092", new Object[]{appStopHandler2});
            return;
        }
        appStopHandler = appStopHandler2;
    }

    /**
     * A NetworkListener2 lands in flowBridge; NetworkStateBridge values go to networkStateBridge
     * through their own setter.
     */
    public static void setFlowBridge(@NonNull NetworkListener2 networkListener2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231981")) {
            ipChange.ipc$dispatch("231981", new Object[]{networkListener2});
            return;
        }
        flowBridge = networkListener2;
    }

    /**
     * Fills audioBridge from register(AudioBridge).
     */
    public static void setAudioBridge(@NonNull AudioBridge audioBridge2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232631")) {
            ipChange.ipc$dispatch("232631", new Object[]{audioBridge2});
            return;
        }
        audioBridge = audioBridge2;
    }

    /**
     * Call this by name to fill contactsBridge.
     */
    public static void setContactsBridge(@NonNull ContactsBridge contactsBridge2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232642")) {
            ipChange.ipc$dispatch("232642", new Object[]{contactsBridge2});
            return;
        }
        contactsBridge = contactsBridge2;
    }

    /**
     * Call this by name to fill analyticsSink.
     */
    public static void setAnalyticsSink(@NonNull AnalyticsSink analyticsSink2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232512")) {
            ipChange.ipc$dispatch("232512", new Object[]{analyticsSink2});
            return;
        }
        analyticsSink = analyticsSink2;
    }

    /**
     * Fills cacheWarmer from register(CacheWarmer).
     */
    public static void setCacheWarmer(@NonNull CacheWarmer cacheWarmer2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232372")) {
            ipChange.ipc$dispatch("232372", new Object[]{cacheWarmer2});
            return;
        }
        cacheWarmer = cacheWarmer2;
    }

    /**
     * Fills calendarBridge from register(CalendarBridge).
     */
    public static void setCalendarBridge(@NonNull CalendarBridge calendarBridge2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232665")) {
            ipChange.ipc$dispatch("232665", new Object[]{calendarBridge2});
            return;
        }
        calendarBridge = calendarBridge2;
    }

    /**
     * Takes the imported callback-package FoundationBridge for processInitializer; it does not
     * write the entries-package foundationBridge field.
     */
    public static void setProcessInitializer(@NonNull FoundationBridge foundationBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232161")) {
            ipChange.ipc$dispatch("232161", new Object[]{foundationBridge});
            return;
        }
        processInitializer = foundationBridge;
    }

    /**
     * Fills storageAdapter from register(StorageAdapter).
     */
    public static void setStorageAdapter(@NonNull StorageAdapter storageAdapter2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232175")) {
            ipChange.ipc$dispatch("232175", new Object[]{storageAdapter2});
            return;
        }
        storageAdapter = storageAdapter2;
    }

    /**
     * Fills activityResumeHandler from register(ActivityResumeHandler).
     */
    public static void setActivityResumeHandler(@NonNull ActivityResumeHandler activityResumeHandler2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232098")) {
            ipChange.ipc$dispatch("232098", new Object[]{activityResumeHandler2});
            return;
        }
        activityResumeHandler = activityResumeHandler2;
    }

    /**
     * Fills networkStateBridge from register(NetworkStateBridge).
     */
    public static void setNetworkStateBridge(@NonNull NetworkStateBridge networkStateBridge2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232678")) {
            ipChange.ipc$dispatch("232678", new Object[]{networkStateBridge2});
            return;
        }
        networkStateBridge = networkStateBridge2;
    }

    /**
     * Fills serviceStartHandler from register(ServiceStartHandler).
     */
    public static void setServiceStartHandler(@NonNull ServiceStartHandler serviceStartHandler2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232113")) {
            ipChange.ipc$dispatch("232113", new Object[]{serviceStartHandler2});
            return;
        }
        serviceStartHandler = serviceStartHandler2;
    }

    /**
     * A callback-package SslProviderBridge lands in webViewHook, separate from the entries-package
     * sslProviderBridge slot.
     */
    public static void setWebViewHook(@NonNull SslProviderBridge sslProviderBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232582")) {
            ipChange.ipc$dispatch("232582", new Object[]{sslProviderBridge});
            return;
        }
        webViewHook = sslProviderBridge;
    }

    /**
     * A UserListener lands in mediaBridge via register(UserListener).
     */
    public static void setMediaBridge(@NonNull UserListener userListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231986")) {
            ipChange.ipc$dispatch("231986", new Object[]{userListener});
            return;
        }
        mediaBridge = userListener;
    }

    /**
     * A ForegroundListener lands in sdkBridge via register(ForegroundListener).
     */
    public static void setSdkBridge(@NonNull ForegroundListener foregroundListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231978")) {
            ipChange.ipc$dispatch("231978", new Object[]{foregroundListener});
            return;
        }
        sdkBridge = foregroundListener;
    }

    /**
     * A SuccessListener lands in gestureBridge via register(SuccessListener).
     */
    public static void setGestureBridge(@NonNull SuccessListener successListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232028")) {
            ipChange.ipc$dispatch("232028", new Object[]{successListener});
            return;
        }
        gestureBridge = successListener;
    }

    /**
     * A LogoutListener lands in shellBridge via register(LogoutListener); a LoginListener goes to
     * viewBinder.
     */
    public static void setShellBridge(@NonNull LogoutListener logoutListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232009")) {
            ipChange.ipc$dispatch("232009", new Object[]{logoutListener});
            return;
        }
        shellBridge = logoutListener;
    }

    /**
     * A StartStopListener lands in prefetchManager via register(StartStopListener).
     */
    public static void setPrefetchManager(@NonNull StartStopListener startStopListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232708")) {
            ipChange.ipc$dispatch("232708", new Object[]{startStopListener});
            return;
        }
        prefetchManager = startStopListener;
    }

    /**
     * A DestroyListener lands in memoryWatcher via register(DestroyListener).
     */
    public static void setMemoryWatcher(@NonNull DestroyListener destroyListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232804")) {
            ipChange.ipc$dispatch("232804", new Object[]{destroyListener});
            return;
        }
        memoryWatcher = destroyListener;
    }

    /**
     * A CreateListener lands in errorHandler via register(CreateListener).
     */
    public static void setErrorHandler(@NonNull CreateListener createListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232000")) {
            ipChange.ipc$dispatch("232000", new Object[]{createListener});
            return;
        }
        errorHandler = createListener;
    }

    /**
     * A CrashReportTaskBridge lands in themeProvider; CrashReporter values go to crashReporter
     * instead.
     */
    public static void setThemeProvider(@NonNull CrashReportTaskBridge crashReportTaskBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232344")) {
            ipChange.ipc$dispatch("232344", new Object[]{crashReportTaskBridge});
            return;
        }
        themeProvider = crashReportTaskBridge;
    }

    /**
     * A ConfigListener lands in resourceBridge via register(ConfigListener).
     */
    public static void setResourceBridge(@NonNull ConfigListener configListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231937")) {
            ipChange.ipc$dispatch("231937", new Object[]{configListener});
            return;
        }
        resourceBridge = configListener;
    }

    /**
     * A JarvisBridge lands in metricsReporter via register(JarvisBridge).
     */
    public static void setMetricsReporter(@NonNull JarvisBridge jarvisBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232213")) {
            ipChange.ipc$dispatch("232213", new Object[]{jarvisBridge});
            return;
        }
        metricsReporter = jarvisBridge;
    }

    /**
     * A callback-package SecurityBridge lands in navigationHook; the entries-package
     * securityBridge is left alone.
     */
    public static void setNavigationHook(@NonNull SecurityBridge securityBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232538")) {
            ipChange.ipc$dispatch("232538", new Object[]{securityBridge});
            return;
        }
        navigationHook = securityBridge;
    }

    /**
     * The second writer of notificationBridge, behind its own key. No register overload calls it,
     * so it runs only when invoked by name, and if it runs after setNotificationBridge its value
     * replaces the earlier one.
     */
    public static void setNotificationBridgeAlt(@NonNull NotificationBridge notificationBridge2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232796")) {
            ipChange.ipc$dispatch("232796", new Object[]{notificationBridge2});
            return;
        }
        notificationBridge = notificationBridge2;
    }

    /**
     * Fills windowBridge from register(WindowBridge).
     */
    public static void setWindowBridge(@NonNull WindowBridge windowBridge2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232732")) {
            ipChange.ipc$dispatch("232732", new Object[]{windowBridge2});
            return;
        }
        windowBridge = windowBridge2;
    }

    /**
     * A LauncherTaskBridge lands in versionGate via register(LauncherTaskBridge).
     */
    public static void setVersionGate(@NonNull LauncherTaskBridge launcherTaskBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232255")) {
            ipChange.ipc$dispatch("232255", new Object[]{launcherTaskBridge});
            return;
        }
        versionGate = launcherTaskBridge;
    }

    /**
     * A callback-package HomeBizBridge lands in taskScheduler, not in the entries-package
     * homeBizBridge.
     */
    public static void setTaskScheduler(@NonNull HomeBizBridge homeBizBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232191")) {
            ipChange.ipc$dispatch("232191", new Object[]{homeBizBridge});
            return;
        }
        taskScheduler = homeBizBridge;
    }

    /**
     * A LaunchAsyncTasksBridge lands in pluginLoader via register(LaunchAsyncTasksBridge).
     */
    public static void setPluginLoader(@NonNull LaunchAsyncTasksBridge launchAsyncTasksBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232245")) {
            ipChange.ipc$dispatch("232245", new Object[]{launchAsyncTasksBridge});
            return;
        }
        pluginLoader = launchAsyncTasksBridge;
    }

    /**
     * A JsonClBridge lands in serviceStopHandler via register(JsonClBridge).
     */
    public static void setServiceStopHandler(@NonNull JsonClBridge jsonClBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232127")) {
            ipChange.ipc$dispatch("232127", new Object[]{jsonClBridge});
            return;
        }
        serviceStopHandler = jsonClBridge;
    }

    /**
     * Call this by name to fill shareHandler.
     */
    public static void setShareHandler(@NonNull ShareHandler shareHandler2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232551")) {
            ipChange.ipc$dispatch("232551", new Object[]{shareHandler2});
            return;
        }
        shareHandler = shareHandler2;
    }

    /**
     * A BizServiceBridge lands in dexPatcher via register(BizServiceBridge).
     */
    public static void setDexPatcher(@NonNull BizServiceBridge bizServiceBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232782")) {
            ipChange.ipc$dispatch("232782", new Object[]{bizServiceBridge});
            return;
        }
        dexPatcher = bizServiceBridge;
    }

    /**
     * Fills sensorBridge from register(SensorBridge).
     */
    public static void setSensorBridge(@NonNull SensorBridge sensorBridge2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232658")) {
            ipChange.ipc$dispatch("232658", new Object[]{sensorBridge2});
            return;
        }
        sensorBridge = sensorBridge2;
    }

    /**
     * A PrefetchTask2 lands in splashController via register(PrefetchTask2); prefetchManager and
     * prefetchBridge are other slots.
     */
    public static void setSplashController(@NonNull PrefetchTask2 prefetchTask2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232487")) {
            ipChange.ipc$dispatch("232487", new Object[]{prefetchTask2});
            return;
        }
        splashController = prefetchTask2;
    }

    /**
     * A BuildInfo2 lands in buildInfo via register(BuildInfo2).
     */
    public static void setBuildInfo(@NonNull BuildInfo2 buildInfo2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232472")) {
            ipChange.ipc$dispatch("232472", new Object[]{buildInfo2});
            return;
        }
        buildInfo = buildInfo2;
    }

    public static void setLinkBridge(@Nullable BackgroundListener backgroundListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231956")) {
            ipChange.ipc$dispatch("231956", new Object[]{backgroundListener});
            return;
        }
        linkBridge = backgroundListener;
    }

    public static void setTracerHook(@Nullable AppInitBridge appInitBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232312")) {
            ipChange.ipc$dispatch("232312", new Object[]{appInitBridge});
            return;
        }
        tracerHook = appInitBridge;
    }

    public static void setFeatureToggle(@Nullable ConfigTaskBridge configTaskBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232305")) {
            ipChange.ipc$dispatch("232305", new Object[]{configTaskBridge});
            return;
        }
        featureToggle = configTaskBridge;
    }

    public static void setGlobalBridge(@Nullable FlushListener flushListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232065")) {
            ipChange.ipc$dispatch("232065", new Object[]{flushListener});
            return;
        }
        globalBridge = flushListener;
    }

    public static void setVibrationBridge(@Nullable VibrationBridge vibrationBridge2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232603")) {
            ipChange.ipc$dispatch("232603", new Object[]{vibrationBridge2});
            return;
        }
        vibrationBridge = vibrationBridge2;
    }

    /**
     * Fills assetResolver from register(AssetResolver).
     */
    public static void setAssetResolver(@NonNull AssetResolver assetResolver2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232285")) {
            ipChange.ipc$dispatch("232285", new Object[]{assetResolver2});
            return;
        }
        assetResolver = assetResolver2;
    }

    /**
     * An OptionalInitBridge lands in profileSampler via register(OptionalInitBridge).
     */
    public static void setProfileSampler(@NonNull OptionalInitBridge optionalInitBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232267")) {
            ipChange.ipc$dispatch("232267", new Object[]{optionalInitBridge});
            return;
        }
        profileSampler = optionalInitBridge;
    }

    /**
     * An ABTestDataChannelBridge lands in moduleContext via the first register overload.
     */
    public static void setModuleContext(@NonNull ABTestDataChannelBridge aBTestDataChannelBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231924")) {
            ipChange.ipc$dispatch("231924", new Object[]{aBTestDataChannelBridge});
            return;
        }
        moduleContext = aBTestDataChannelBridge;
    }

    /**
     * Fills eventDispatcher from register(EventDispatcher2).
     */
    public static void setEventDispatcher(@NonNull EventDispatcher2 eventDispatcher2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232198")) {
            ipChange.ipc$dispatch("232198", new Object[]{eventDispatcher2});
            return;
        }
        eventDispatcher = eventDispatcher2;
    }

    /**
     * Fills crashReporter from register(CrashReporter); crashReportBridge, typed from the api
     * package, is a separate slot.
     */
    public static void setCrashReporter(@NonNull CrashReporter crashReporter2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232756")) {
            ipChange.ipc$dispatch("232756", new Object[]{crashReporter2});
            return;
        }
        crashReporter = crashReporter2;
    }

    /**
     * Fills cameraBridge from register(CameraBridge).
     */
    public static void setCameraBridge(@NonNull CameraBridge cameraBridge2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232612")) {
            ipChange.ipc$dispatch("232612", new Object[]{cameraBridge2});
            return;
        }
        cameraBridge = cameraBridge2;
    }

    /**
     * A ReportListener2 lands in coreBridge via register(ReportListener2).
     */
    public static void setCoreBridge(@NonNull ReportListener2 reportListener2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232056")) {
            ipChange.ipc$dispatch("232056", new Object[]{reportListener2});
            return;
        }
        coreBridge = reportListener2;
    }

    /**
     * Fills downloadManager from register(DownloadManager2).
     */
    public static void setDownloadManager(@NonNull DownloadManager2 downloadManager2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232683")) {
            ipChange.ipc$dispatch("232683", new Object[]{downloadManager2});
            return;
        }
        downloadManager = downloadManager2;
    }

    /**
     * A TimeoutListener lands in startupTask via register(TimeoutListener).
     */
    public static void setStartupTask(@NonNull TimeoutListener timeoutListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232022")) {
            ipChange.ipc$dispatch("232022", new Object[]{timeoutListener});
            return;
        }
        startupTask = timeoutListener;
    }

    /**
     * A ResetListener lands in startupBridge via register(ResetListener).
     */
    public static void setStartupBridge(@NonNull ResetListener resetListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232746")) {
            ipChange.ipc$dispatch("232746", new Object[]{resetListener});
            return;
        }
        startupBridge = resetListener;
    }

    /**
     * An LMagexBridge lands in updateChecker; the entries-package eMagexBridge is not written by
     * this path.
     */
    public static void setUpdateChecker(@NonNull LMagexBridge lMagexBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232761")) {
            ipChange.ipc$dispatch("232761", new Object[]{lMagexBridge});
            return;
        }
        updateChecker = lMagexBridge;
    }

    /**
     * Call this by name to fill performanceProbe.
     */
    public static void setPerformanceProbe(@NonNull PerformanceProbe performanceProbe2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232519")) {
            ipChange.ipc$dispatch("232519", new Object[]{performanceProbe2});
            return;
        }
        performanceProbe = performanceProbe2;
    }

    /**
     * An LTrafficBridge lands in resourceResolver via register(LTrafficBridge).
     */
    public static void setResourceResolver(@NonNull LTrafficBridge lTrafficBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232224")) {
            ipChange.ipc$dispatch("232224", new Object[]{lTrafficBridge});
            return;
        }
        resourceResolver = lTrafficBridge;
    }

    /**
     * Fills deepLinkParser from register(DeepLinkParser).
     */
    public static void setDeepLinkParser(@NonNull DeepLinkParser deepLinkParser2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232437")) {
            ipChange.ipc$dispatch("232437", new Object[]{deepLinkParser2});
            return;
        }
        deepLinkParser = deepLinkParser2;
    }

    /**
     * Fills abTestProvider from register(AbTestProvider).
     */
    public static void setAbTestProvider(@NonNull AbTestProvider abTestProvider2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232482")) {
            ipChange.ipc$dispatch("232482", new Object[]{abTestProvider2});
            return;
        }
        abTestProvider = abTestProvider2;
    }

    /**
     * Fills permissionChecker from register(PermissionChecker2); CancelListener values go to
     * permissionBridge.
     */
    public static void setPermissionChecker(@NonNull PermissionChecker2 permissionChecker2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232181")) {
            ipChange.ipc$dispatch("232181", new Object[]{permissionChecker2});
            return;
        }
        permissionChecker = permissionChecker2;
    }

    /**
     * A PreSharePreferenceTaskBridge lands in securityGuard via
     * register(PreSharePreferenceTaskBridge).
     */
    public static void setSecurityGuard(@NonNull PreSharePreferenceTaskBridge preSharePreferenceTaskBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232775")) {
            ipChange.ipc$dispatch("232775", new Object[]{preSharePreferenceTaskBridge});
            return;
        }
        securityGuard = preSharePreferenceTaskBridge;
    }

    /**
     * Fills classLoaderHook from register(ClassLoaderHook).
     */
    public static void setClassLoaderHook(@NonNull ClassLoaderHook classLoaderHook2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232165")) {
            ipChange.ipc$dispatch("232165", new Object[]{classLoaderHook2});
            return;
        }
        classLoaderHook = classLoaderHook2;
    }

    /**
     * A TrimMemoryListener lands in screenBridge via register(TrimMemoryListener).
     */
    public static void setScreenBridge(@NonNull TrimMemoryListener trimMemoryListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231950")) {
            ipChange.ipc$dispatch("231950", new Object[]{trimMemoryListener});
            return;
        }
        screenBridge = trimMemoryListener;
    }

    /**
     * Fills preferenceStore from register(PreferenceStore); sharePreferenceBridge is a separate
     * entries-package slot.
     */
    public static void setPreferenceStore(@NonNull PreferenceStore preferenceStore2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232526")) {
            ipChange.ipc$dispatch("232526", new Object[]{preferenceStore2});
            return;
        }
        preferenceStore = preferenceStore2;
    }

    /**
     * A CancelListener lands in permissionBridge via register(CancelListener).
     */
    public static void setPermissionBridge(@NonNull CancelListener cancelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232038")) {
            ipChange.ipc$dispatch("232038", new Object[]{cancelListener});
            return;
        }
        permissionBridge = cancelListener;
    }

    /**
     * Fills paymentGateway from register(PaymentGateway).
     */
    public static void setPaymentGateway(@NonNull PaymentGateway paymentGateway2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232556")) {
            ipChange.ipc$dispatch("232556", new Object[]{paymentGateway2});
            return;
        }
        paymentGateway = paymentGateway2;
    }

    /**
     * A TaskLifecycle lands in frameBridge via register(TaskLifecycle).
     */
    public static void setFrameBridge(@NonNull TaskLifecycle taskLifecycle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232015")) {
            ipChange.ipc$dispatch("232015", new Object[]{taskLifecycle});
            return;
        }
        frameBridge = taskLifecycle;
    }

    /**
     * A MuiseTaskBridge lands in timerHook; muiseBridge is a different entries-package slot.
     */
    public static void setTimerHook(@NonNull MuiseTaskBridge muiseTaskBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232365")) {
            ipChange.ipc$dispatch("232365", new Object[]{muiseTaskBridge});
            return;
        }
        timerHook = muiseTaskBridge;
    }

    /**
     * Fills fontProvider from register(FontProvider).
     */
    public static void setFontProvider(@NonNull FontProvider fontProvider2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232468")) {
            ipChange.ipc$dispatch("232468", new Object[]{fontProvider2});
            return;
        }
        fontProvider = fontProvider2;
    }

    /**
     * Fills keyboardBridge from register(KeyboardBridge).
     */
    public static void setKeyboardBridge(@NonNull KeyboardBridge keyboardBridge2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232724")) {
            ipChange.ipc$dispatch("232724", new Object[]{keyboardBridge2});
            return;
        }
        keyboardBridge = keyboardBridge2;
    }

    /**
     * An AMapMapDirBridge lands in errorLogger via register(AMapMapDirBridge).
     */
    public static void setErrorLogger(@NonNull AMapMapDirBridge aMapMapDirBridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232743")) {
            ipChange.ipc$dispatch("232743", new Object[]{aMapMapDirBridge});
            return;
        }
        errorLogger = aMapMapDirBridge;
    }

    /**
     * Fills pushHandler from register(PushHandler).
     */
    public static void setPushHandler(@NonNull PushHandler pushHandler2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232403")) {
            ipChange.ipc$dispatch("232403", new Object[]{pushHandler2});
            return;
        }
        pushHandler = pushHandler2;
    }

    /**
     * Fills configProvider from register(ConfigProvider2).
     */
    public static void setConfigProvider(@NonNull ConfigProvider2 configProvider2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232236")) {
            ipChange.ipc$dispatch("232236", new Object[]{configProvider2});
            return;
        }
        configProvider = configProvider2;
    }

    /**
     * Fills jsonCodec from register(JsonCodec); jsonBridge, an entries-package slot, is separate.
     */
    public static void setJsonCodec(@NonNull JsonCodec jsonCodec2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232449")) {
            ipChange.ipc$dispatch("232449", new Object[]{jsonCodec2});
            return;
        }
        jsonCodec = jsonCodec2;
    }

    /**
     * A SwitchListener lands in clientBridge via register(SwitchListener).
     */
    public static void setClientBridge(@NonNull SwitchListener switchListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232078")) {
            ipChange.ipc$dispatch("232078", new Object[]{switchListener});
            return;
        }
        clientBridge = switchListener;
    }

    /**
     * Fills configLoader from register(ConfigLoader).
     */
    public static void setConfigLoader(@NonNull ConfigLoader configLoader2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232152")) {
            ipChange.ipc$dispatch("232152", new Object[]{configLoader2});
            return;
        }
        configLoader = configLoader2;
    }

    /**
     * Fills sessionTracker from register(SessionTracker).
     */
    public static void setSessionTracker(@NonNull SessionTracker sessionTracker2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232396")) {
            ipChange.ipc$dispatch("232396", new Object[]{sessionTracker2});
            return;
        }
        sessionTracker = sessionTracker2;
    }

    /**
     * Fills clipboardBridge; traceGray shares the ClipboardBridge type but is not written here.
     */
    public static void setClipboardBridge(@NonNull ClipboardBridge clipboardBridge2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232618")) {
            ipChange.ipc$dispatch("232618", new Object[]{clipboardBridge2});
            return;
        }
        clipboardBridge = clipboardBridge2;
    }

    /**
     * Fills routeMatcher from register(RouteMatcher).
     */
    public static void setRouteMatcher(@NonNull RouteMatcher routeMatcher2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232420")) {
            ipChange.ipc$dispatch("232420", new Object[]{routeMatcher2});
            return;
        }
        routeMatcher = routeMatcher2;
    }

    /**
     * A PauseListener lands in anrWatcher via register(PauseListener); ActivityPauseHandler values
     * go to activityPauseHandler.
     */
    public static void setAnrWatcher(@NonNull PauseListener pauseListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232737")) {
            ipChange.ipc$dispatch("232737", new Object[]{pauseListener});
            return;
        }
        anrWatcher = pauseListener;
    }

    /**
     * Call this by name to fill httpClientAdapter.
     */
    public static void setHttpClientAdapter(@NonNull HttpClientAdapter httpClientAdapter2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232440")) {
            ipChange.ipc$dispatch("232440", new Object[]{httpClientAdapter2});
            return;
        }
        httpClientAdapter = httpClientAdapter2;
    }

    /**
     * Fills browserHandler from register(BrowserHandler).
     */
    public static void setBrowserHandler(@NonNull BrowserHandler browserHandler2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232543")) {
            ipChange.ipc$dispatch("232543", new Object[]{browserHandler2});
            return;
        }
        browserHandler = browserHandler2;
    }

    /**
     * Call this by name to fill imageCompressor.
     */
    public static void setImageCompressor(@NonNull ImageCompressor imageCompressor2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232561")) {
            ipChange.ipc$dispatch("232561", new Object[]{imageCompressor2});
            return;
        }
        imageCompressor = imageCompressor2;
    }

    /**
     * An APngDecoderV2Bridge lands in deviceInfoProvider; deviceInfoBridge is a separate
     * entries-package slot.
     */
    public static void setDeviceInfoProvider(@NonNull APngDecoderV2Bridge aPngDecoderV2Bridge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232456")) {
            ipChange.ipc$dispatch("232456", new Object[]{aPngDecoderV2Bridge});
            return;
        }
        deviceInfoProvider = aPngDecoderV2Bridge;
    }

    /**
     * Fills tokenStore from register(TokenStore).
     */
    public static void setTokenStore(@NonNull TokenStore tokenStore2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232388")) {
            ipChange.ipc$dispatch("232388", new Object[]{tokenStore2});
            return;
        }
        tokenStore = tokenStore2;
    }

    /**
     * A PreloadListener lands in profileBridge via register(PreloadListener).
     */
    public static void setProfileBridge(@NonNull PreloadListener preloadListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232049")) {
            ipChange.ipc$dispatch("232049", new Object[]{preloadListener});
            return;
        }
        profileBridge = preloadListener;
    }

    /**
     * Fills encryptionHelper from register(EncryptionHelper).
     */
    public static void setEncryptionHelper(@NonNull EncryptionHelper encryptionHelper2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232569")) {
            ipChange.ipc$dispatch("232569", new Object[]{encryptionHelper2});
            return;
        }
        encryptionHelper = encryptionHelper2;
    }

    /**
     * Fills bundleLoader from register(BundleLoader).
     */
    public static void setBundleLoader(@NonNull BundleLoader bundleLoader2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232414")) {
            ipChange.ipc$dispatch("232414", new Object[]{bundleLoader2});
            return;
        }
        bundleLoader = bundleLoader2;
    }

    /**
     * Fills receiverHandler from register(ReceiverHandler).
     */
    public static void setReceiverHandler(@NonNull ReceiverHandler receiverHandler2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232140")) {
            ipChange.ipc$dispatch("232140", new Object[]{receiverHandler2});
            return;
        }
        receiverHandler = receiverHandler2;
    }

    /**
     * Fills fileCacheManager from register(FileCacheManager).
     */
    public static void setFileCacheManager(@NonNull FileCacheManager fileCacheManager2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232532")) {
            ipChange.ipc$dispatch("232532", new Object[]{fileCacheManager2});
            return;
        }
        fileCacheManager = fileCacheManager2;
    }

    /**
     * A LoginListener lands in viewBinder via register(LoginListener).
     */
    public static void setViewBinder(@NonNull LoginListener loginListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231992")) {
            ipChange.ipc$dispatch("231992", new Object[]{loginListener});
            return;
        }
        viewBinder = loginListener;
    }

    /**
     * The last setter; fills providerHandler from register(ProviderHandler).
     */
    public static void setProviderHandler(@NonNull ProviderHandler providerHandler2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232147")) {
            ipChange.ipc$dispatch("232147", new Object[]{providerHandler2});
            return;
        }
        providerHandler = providerHandler2;
    }

    /** Bridges that the launch init tasks read; each stays null until its owner assigns it. */
    public static me.ele.altriax.launcher.biz.bridge.callback.AudioBridge alihaHelper;
    /**
     * No setter in this class writes this field or any other in this group. Only the last two
     * register overloads write here, to riskControlBridge and riverBridge, so every other slot is
     * filled, if at all, by assigning the public field. Entries-package types are written fully
     * qualified because only callback-package types are imported.
     */
    public static me.ele.altriax.launcher.biz.bridge.entries.ApmLaunchBizBridge apmLaunchBizBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.CartSubBridge cartSubBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.ClInitBridge clInitBridge;
    /**
     * Shares the ConfigTaskBridge type with featureToggle yet is a distinct slot that
     * setFeatureToggle does not write. The same pairing holds for alihaHelper with audioBridge,
     * jsCorrelationInfo with jsBridge, liberationProvider with locationProvider,
     * notificationsHelper with notificationBridge, traceGray with clipboardBridge and
     * vibrationHelp with vibrationBridge.
     */
    public static me.ele.altriax.launcher.biz.bridge.callback.ConfigTaskBridge configTaskBridge;
    /**
     * Typed as the entries-package FoundationBridge. Inside this file the simple name
     * FoundationBridge means the imported callback type, so register(FoundationBridge) and
     * setProcessInitializer take that other type and never write this field. homeBizBridge,
     * securityBridge, sslProviderBridge and apmBridge below stand in the same relation to their
     * imported namesakes.
     */
    public static me.ele.altriax.launcher.biz.bridge.entries.FoundationBridge foundationBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.GandalfBridge gandalfBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.H5ManagerBridge h5ManagerBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.HawkBridge hawkBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.HawkRegistryBridge hawkRegistryBridge;
    /**
     * The entries-package HomeBizBridge; taskScheduler holds the callback-package type of that
     * name.
     */
    public static me.ele.altriax.launcher.biz.bridge.entries.HomeBizBridge homeBizBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.ImBridge imBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.ImageLoaderBridge imageLoaderBridge;
    /**
     * A callback-package ApmBridge, like jsBridge, but register(ApmBridge) writes jsBridge only.
     */
    public static me.ele.altriax.launcher.biz.bridge.callback.ApmBridge jsCorrelationInfo;
    public static me.ele.altriax.launcher.biz.bridge.entries.JsonBridge jsonBridge;
    /**
     * Same type as locationProvider; setLocationProvider does not write this one.
     */
    public static me.ele.altriax.launcher.biz.bridge.callback.AppSubApplicationBridge liberationProvider;
    public static me.ele.altriax.launcher.biz.bridge.entries.NewUserServiceBridge newUserServiceBridge;
    /**
     * Same type as notificationBridge; neither notification setter writes it.
     */
    public static me.ele.altriax.launcher.biz.bridge.callback.NotificationBridge notificationsHelper;
    public static me.ele.altriax.launcher.biz.bridge.entries.OrangeBridge orangeBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.OrangeRestIdleBridge orangeRestIdleBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.PaganiniSoBridge paganiniSoBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.PizzaBridge pizzaBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.PopLayerBridge popLayerBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.RpcBridge rpcBridge;
    /**
     * The entries-package SecurityBridge; navigationHook holds the imported callback type of the
     * same name.
     */
    public static me.ele.altriax.launcher.biz.bridge.entries.SecurityBridge securityBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.SecurityComponentBridge securityComponentBridge;
    /**
     * The entries-package SslProviderBridge; webViewHook holds the callback-package one.
     */
    public static me.ele.altriax.launcher.biz.bridge.entries.SslProviderBridge sslProviderBridge;
    /**
     * A ClipboardBridge slot separate from clipboardBridge; setClipboardBridge leaves it
     * unchanged.
     */
    public static me.ele.altriax.launcher.biz.bridge.callback.ClipboardBridge traceGray;
    public static me.ele.altriax.launcher.biz.bridge.callback.VibrationBridge vibrationHelp;
    public static me.ele.altriax.launcher.biz.bridge.entries.ABTestBridge abTestBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.AccsBridge accsBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.AgooBridge agooBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.AliHardwareBridge aliHardwareBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.AlipayTransferBridge alipayTransferBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.AnalyticsMgrBridge analyticsMgrBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.APFAnswersBridge apfAnswersBridge;
    /**
     * The entries-package ApmBridge, a different type from the callback ApmBridge in jsBridge and
     * jsCorrelationInfo; register(ApmBridge) never writes this field.
     */
    public static me.ele.altriax.launcher.biz.bridge.entries.ApmBridge apmBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.AppPushManagerBridge appPushManagerBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.AppRegistryBridge appRegistryBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.AppSettingManagerBridge appSettingManagerBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.AusBridge ausBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.BayonetBridge bayonetBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.BehaviorRBridge behaviorRBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.BFBizRequestBridge bfBizRequestBridge;
    /**
     * This field and columbusBridge, crashReportBridge, displayNodeBridge, dntBridge,
     * downgradeBridge, downloadSoBridge and dp2RegisterBridge use types from the api subpackage
     * rather than entries. Like the rest of the group, none is written by any method here.
     */
    public static me.ele.altriax.launcher.biz.bridge.api.CodeCoverBridge codeCoverBridge;
    public static me.ele.altriax.launcher.biz.bridge.api.ColumbusBridge columbusBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.CookieManagerBridge cookieManagerBridge;
    public static me.ele.altriax.launcher.biz.bridge.api.CrashReportBridge crashReportBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.DeviceInfoBridge deviceInfoBridge;
    public static me.ele.altriax.launcher.biz.bridge.api.DisplayNodeBridge displayNodeBridge;
    public static me.ele.altriax.launcher.biz.bridge.api.DntBridge dntBridge;
    public static me.ele.altriax.launcher.biz.bridge.api.DowngradeBridge downgradeBridge;
    public static me.ele.altriax.launcher.biz.bridge.api.DownloadSoBridge downloadSoBridge;
    public static me.ele.altriax.launcher.biz.bridge.api.Dp2RegisterBridge dp2RegisterBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.DynamicBridge dynamicBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.ECacheBridge eCacheBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.EMagexBridge eMagexBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.ElemeAdapterBridge elemeAdapterBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.ElemeConfigBridge elemeConfigBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.HeadAggregationBridge headAggregationBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.LaunchEndBridge launchEndBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.MacAggregationBridge macAggregationBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.MistBridge mistBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.MotuBridge motuBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.MtopBridge mtopBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.MuiseBridge muiseBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.NaiveToastBridge naiveToastBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.NetworkBridge networkBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.NetworkStrategyBridge networkStrategyBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.NewRetailBehaviorXReceiverBridge newRetailBehaviorXReceiverBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.PhenixBridge phenixBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.PngDecoderBridge pngDecoderBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.PreAddressBridge preAddressBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.PreLaunchBridge preLaunchBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.PreLoadTabLottieBridge preLoadTabLottieBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.PreSoBridge preSoBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.PrefetchBridge prefetchBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.QigsawBridge qigsawBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.RestReqSendListenerBridge restReqSendListenerBridge;
    /**
     * Declared as CartSubBridge, the same entries type as cartSubBridge, so the two fields can
     * hold different objects of one type; no method here writes either.
     */
    public static me.ele.altriax.launcher.biz.bridge.entries.CartSubBridge retailSubApplicationBridge;
    /**
     * Written only by register(RiskControlBridge) at the end of the class, which assigns it
     * directly rather than through a setter.
     */
    public static me.ele.altriax.launcher.biz.bridge.callback.RiskControlBridge riskControlBridge;
    /**
     * Written only by register(RiverBridge), also a direct assignment.
     */
    public static me.ele.altriax.launcher.biz.bridge.callback.RiverBridge riverBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.SendServiceBridge sendServiceBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.SharePreferenceBridge sharePreferenceBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.SlimLadyBridge slimLadyBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.SoLoaderBridge soLoaderBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.SplashAdBridge splashAdBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.TLogBridge tLogBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.TailBridge tailBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.TrackerBridge trackerBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.TrackerManagerBridge trackerManagerBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.UserAgentBridge userAgentBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.WhiteScreenBridge whiteScreenBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.WVUCWebViewClientBridge wvucWebViewClientBridge;

    /*
     * register: LauncherTasks hands each launch task to the registry by the bridge role it
     * implements; each overload stores it through that role's setter.
     */
    public static void register(@NonNull ABTestDataChannelBridge bridge) {
        // Overloads are resolved at compile time from the argument's declared type: a value
        // declared as ABTestDataChannelBridge comes here and ends in moduleContext. If an object's
        // declared class implements two of these interfaces, say ConfigListener and
        // TrimMemoryListener, register(obj) is ambiguous unless one interface extends the other.
        // Cast it to the wanted role and call once per role.
        setModuleContext(bridge);
    }

    public static void register(@NonNull AMapMapDirBridge bridge) {
        // An AMapMapDirBridge ends in errorLogger; the hook check happens inside setErrorLogger,
        // not here.
        setErrorLogger(bridge);
    }

    public static void register(@NonNull APngDecoderBridge bridge) {
        setLogSink(bridge);
    }

    public static void register(@NonNull APngDecoderV2Bridge bridge) {
        // Picked over register(APngDecoderBridge) whenever the declared type is
        // APngDecoderV2Bridge, so the value reaches deviceInfoProvider.
        setDeviceInfoProvider(bridge);
    }

    public static void register(@NonNull AbTestProvider bridge) {
        setAbTestProvider(bridge);
    }

    public static void register(@NonNull ActivityResumeHandler bridge) {
        setActivityResumeHandler(bridge);
    }

    public static void register(@NonNull AnalyticsBridge bridge) {
        setBatteryBridge(bridge);
    }

    public static void register(@NonNull ApmBridge bridge) {
        // A callback-package ApmBridge ends in jsBridge; apmBridge and jsCorrelationInfo are not
        // written.
        setJsBridge(bridge);
    }

    public static void register(@NonNull AppInitBridge bridge) {
        // Annotated @NonNull even though setTracerHook accepts null; to clear tracerHook, call the
        // setter directly.
        setTracerHook(bridge);
    }

    public static void register(@NonNull AppStartHandler bridge) {
        setAppStartHandler(bridge);
    }

    public static void register(@NonNull AppStopHandler bridge) {
        setAppStopHandler(bridge);
    }

    public static void register(@NonNull AppSubApplicationBridge bridge) {
        // Ends in locationProvider via setLocationProvider; liberationProvider keeps whatever it
        // held.
        setLocationProvider(bridge);
    }

    public static void register(@NonNull AssetResolver bridge) {
        setAssetResolver(bridge);
    }

    public static void register(@NonNull AudioBridge bridge) {
        // Ends in audioBridge; alihaHelper keeps whatever it held.
        setAudioBridge(bridge);
    }

    public static void register(@NonNull BackgroundListener bridge) {
        // The same @NonNull-over-@Nullable pairing as the AppInitBridge overload, here for
        // linkBridge.
        setLinkBridge(bridge);
    }

    public static void register(@NonNull BizServiceBridge bridge) {
        setDexPatcher(bridge);
    }

    public static void register(@NonNull BrowserHandler bridge) {
        setBrowserHandler(bridge);
    }

    public static void register(@NonNull BuildInfo2 bridge) {
        setBuildInfo(bridge);
    }

    public static void register(@NonNull BundleLoader bridge) {
        setBundleLoader(bridge);
    }

    public static void register(@NonNull CacheWarmer bridge) {
        setCacheWarmer(bridge);
    }

    public static void register(@NonNull CalendarBridge bridge) {
        setCalendarBridge(bridge);
    }

    public static void register(@NonNull CameraBridge bridge) {
        setCameraBridge(bridge);
    }

    public static void register(@NonNull CancelListener bridge) {
        setPermissionBridge(bridge);
    }

    public static void register(@NonNull ClassLoaderHook bridge) {
        setClassLoaderHook(bridge);
    }

    public static void register(@NonNull ClipboardBridge bridge) {
        // Ends in clipboardBridge; traceGray is not written.
        setClipboardBridge(bridge);
    }

    public static void register(@NonNull ConfigListener bridge) {
        setResourceBridge(bridge);
    }

    public static void register(@NonNull ConfigLoader bridge) {
        setConfigLoader(bridge);
    }

    public static void register(@NonNull ConfigProvider2 bridge) {
        setConfigProvider(bridge);
    }

    public static void register(@NonNull ConnectionPool2 bridge) {
        setConnectionPool(bridge);
    }

    public static void register(@NonNull CrashReportTaskBridge bridge) {
        // A CrashReportTaskBridge ends in themeProvider, while the CrashReporter overload just
        // below ends in crashReporter; each value goes where its declared type points.
        setThemeProvider(bridge);
    }

    public static void register(@NonNull CrashReporter bridge) {
        setCrashReporter(bridge);
    }

    public static void register(@NonNull CreateListener bridge) {
        setErrorHandler(bridge);
    }

    public static void register(@NonNull DeepLinkParser bridge) {
        setDeepLinkParser(bridge);
    }

    public static void register(@NonNull DestroyListener bridge) {
        setMemoryWatcher(bridge);
    }

    public static void register(@NonNull DownloadManager2 bridge) {
        setDownloadManager(bridge);
    }

    public static void register(@NonNull EncryptionHelper bridge) {
        setEncryptionHelper(bridge);
    }

    public static void register(@NonNull EventDispatcher2 bridge) {
        setEventDispatcher(bridge);
    }

    public static void register(@NonNull ExperimentManager bridge) {
        setExperimentManager(bridge);
    }

    public static void register(@NonNull FileCacheManager bridge) {
        setFileCacheManager(bridge);
    }

    public static void register(@NonNull FlushListener bridge) {
        // A FlushListener ends in globalBridge through the @Nullable setGlobalBridge.
        setGlobalBridge(bridge);
    }

    public static void register(@NonNull FontProvider bridge) {
        setFontProvider(bridge);
    }

    public static void register(@NonNull ForegroundListener bridge) {
        setSdkBridge(bridge);
    }

    public static void register(@NonNull FoundationBridge bridge) {
        // FoundationBridge here is the imported callback type, so this ends in processInitializer;
        // the entries-package type has its own field, foundationBridge, which this does not write.
        setProcessInitializer(bridge);
    }

    public static void register(@NonNull HomeBizBridge bridge) {
        // The imported callback HomeBizBridge ends in taskScheduler; homeBizBridge is not written.
        setTaskScheduler(bridge);
    }

    public static void register(@NonNull ImageLoader2 bridge) {
        setImageLoader(bridge);
    }

    public static void register(@NonNull JarvisBridge bridge) {
        setMetricsReporter(bridge);
    }

    public static void register(@NonNull JsonClBridge bridge) {
        setServiceStopHandler(bridge);
    }

    public static void register(@NonNull JsonCodec bridge) {
        setJsonCodec(bridge);
    }

    public static void register(@NonNull KeyboardBridge bridge) {
        setKeyboardBridge(bridge);
    }

    public static void register(@NonNull LMagexBridge bridge) {
        setUpdateChecker(bridge);
    }

    public static void register(@NonNull LTrafficBridge bridge) {
        setResourceResolver(bridge);
    }

    public static void register(@NonNull LaunchAsyncTasksBridge bridge) {
        setPluginLoader(bridge);
    }

    public static void register(@NonNull LauncherTaskBridge bridge) {
        setVersionGate(bridge);
    }

    public static void register(@NonNull LocaleProvider bridge) {
        setLocaleProvider(bridge);
    }

    public static void register(@NonNull LoginListener bridge) {
        setViewBinder(bridge);
    }

    public static void register(@NonNull LogoutListener bridge) {
        setShellBridge(bridge);
    }

    public static void register(@NonNull LowMemoryListener bridge) {
        setDataBridge(bridge);
    }

    public static void register(@NonNull MistTaskBridge bridge) {
        setProcessMonitor(bridge);
    }

    public static void register(@NonNull MuiseTaskBridge bridge) {
        setTimerHook(bridge);
    }

    public static void register(@NonNull NetworkInterceptor bridge) {
        setNetworkInterceptor(bridge);
    }

    public static void register(@NonNull NetworkListener2 bridge) {
        setFlowBridge(bridge);
    }

    public static void register(@NonNull NetworkStateBridge bridge) {
        setNetworkStateBridge(bridge);
    }

    public static void register(@NonNull NotificationBridge bridge) {
        // Uses setNotificationBridge, so register never goes through setNotificationBridgeAlt and
        // its separate key.
        setNotificationBridge(bridge);
    }

    public static void register(@NonNull OptionalInitBridge bridge) {
        setProfileSampler(bridge);
    }

    public static void register(@NonNull PauseListener bridge) {
        setAnrWatcher(bridge);
    }

    public static void register(@NonNull PaymentGateway bridge) {
        setPaymentGateway(bridge);
    }

    public static void register(@NonNull PermissionChecker2 bridge) {
        setPermissionChecker(bridge);
    }

    public static void register(@NonNull PreSharePreferenceTaskBridge bridge) {
        setSecurityGuard(bridge);
    }

    public static void register(@NonNull PreferenceStore bridge) {
        setPreferenceStore(bridge);
    }

    public static void register(@NonNull PrefetchTask2 bridge) {
        setSplashController(bridge);
    }

    public static void register(@NonNull PreloadListener bridge) {
        setProfileBridge(bridge);
    }

    public static void register(@NonNull ProbeBridge bridge) {
        setSchemeRouter(bridge);
    }

    public static void register(@NonNull ProgressListener bridge) {
        setSettingsBridge(bridge);
    }

    public static void register(@NonNull ProviderHandler bridge) {
        setProviderHandler(bridge);
    }

    public static void register(@NonNull PushHandler bridge) {
        setPushHandler(bridge);
    }

    public static void register(@NonNull ReceiverHandler bridge) {
        setReceiverHandler(bridge);
    }

    public static void register(@NonNull ReportListener2 bridge) {
        setCoreBridge(bridge);
    }

    public static void register(@NonNull ResetListener bridge) {
        setStartupBridge(bridge);
    }

    public static void register(@NonNull ResumeListener bridge) {
        setDebugLogger(bridge);
    }

    public static void register(@NonNull RouteMatcher bridge) {
        setRouteMatcher(bridge);
    }

    public static void register(@NonNull ScannerBridge bridge) {
        setScannerBridge(bridge);
    }

    public static void register(@NonNull SecurityBridge bridge) {
        // The callback SecurityBridge ends in navigationHook; securityBridge is not written.
        setNavigationHook(bridge);
    }

    public static void register(@NonNull SensorBridge bridge) {
        setSensorBridge(bridge);
    }

    public static void register(@NonNull ServiceStartHandler bridge) {
        setServiceStartHandler(bridge);
    }

    public static void register(@NonNull SessionTracker bridge) {
        setSessionTracker(bridge);
    }

    public static void register(@NonNull SslProviderBridge bridge) {
        // The callback SslProviderBridge ends in webViewHook; sslProviderBridge is not written.
        setWebViewHook(bridge);
    }

    public static void register(@NonNull StartStopListener bridge) {
        setPrefetchManager(bridge);
    }

    public static void register(@NonNull StorageAdapter bridge) {
        setStorageAdapter(bridge);
    }

    public static void register(@NonNull SuccessListener bridge) {
        setGestureBridge(bridge);
    }

    public static void register(@NonNull SwitchListener bridge) {
        setClientBridge(bridge);
    }

    public static void register(@NonNull TaskLifecycle bridge) {
        setFrameBridge(bridge);
    }

    public static void register(@NonNull TimeoutListener bridge) {
        setStartupTask(bridge);
    }

    public static void register(@NonNull TokenStore bridge) {
        setTokenStore(bridge);
    }

    public static void register(@NonNull TrimMemoryListener bridge) {
        setScreenBridge(bridge);
    }

    public static void register(@NonNull UCKernelBridge bridge) {
        setUploadManager(bridge);
    }

    public static void register(@NonNull UiLifecycle bridge) {
        setUiLifecycle(bridge);
    }

    public static void register(@NonNull UserListener bridge) {
        setMediaBridge(bridge);
    }

    public static void register(@NonNull VibrationBridge bridge) {
        // Ends in vibrationBridge through the @Nullable setVibrationBridge; vibrationHelp is not
        // written.
        setVibrationBridge(bridge);
    }

    public static void register(@NonNull WebBridge bridge) {
        setWebBridge(bridge);
    }

    public static void register(@NonNull WindowBridge bridge) {
        setWindowBridge(bridge);
    }

    public static void register(@NonNull OfflineCache bridge) {
        // OfflineCache and ActivityPauseHandler come after the main run of overloads; where an
        // overload sits in the class has no effect on which one a call picks.
        setOfflineCache(bridge);
    }

    public static void register(@NonNull ActivityPauseHandler bridge) {
        setActivityPauseHandler(bridge);
    }

    public static void register(@NonNull me.ele.altriax.launcher.biz.bridge.callback.RiskControlBridge bridge) {
        // Assigns riskControlBridge directly with no setter, so unlike the overloads above the
        // $ipChange check is never consulted and the value is always stored.
        riskControlBridge = bridge;
    }

    public static void register(@NonNull me.ele.altriax.launcher.biz.bridge.callback.RiverBridge bridge) {
        // The same direct assignment for riverBridge; a null argument would be stored too, since
        // @NonNull is not checked at run time.
        riverBridge = bridge;
    }
}
