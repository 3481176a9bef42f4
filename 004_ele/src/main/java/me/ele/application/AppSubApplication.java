/*
 * Application subclass that starts the app's shared services in onCreate, in a fixed order: HTTP
 * client and base initializer, remote config, tracking and security, then crash reporting,
 * routing, logging, settings, images, lifecycle callbacks and the tracking, registry and web
 * components. Most steps read ConfigStore or AppConfig.DEBUG to decide whether a feature is
 * switched on. Several steps register ConfigStore listeners that reapply values on every config
 * update. UserService and AddressService are fetched once from ServiceLocator and shared by later
 * listeners that keep trackers in step with the user id and home geohash, and login events refresh
 * the crash-report identifiers.
 */
package me.ele.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.taobao.weex.WXEnvironment;

import de.greenrobot.event.EventBus;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import me.ele.AddressService;
import me.ele.AnalyticsTracker;
import me.ele.AnrError;
import me.ele.AnrWatchdog;
import me.ele.ApiErrorHandler;
import me.ele.AppUpdateInfo;
import me.ele.ClickTracker;
import me.ele.DebugTree;
import me.ele.DeviceInfo;
import me.ele.EventTracker;
import me.ele.GeoUtils;
import me.ele.GrpcConfig;
import me.ele.HttpClientHolder;
import me.ele.LocationProvider;
import me.ele.LocationStore;
import me.ele.LogCallback;
import me.ele.LoginEvent;
import me.ele.LogoutHelper;
import me.ele.MessageDispatcher;
import me.ele.NetworkClients;
import me.ele.NetworkInterceptors;
import me.ele.ReleaseTree;
import me.ele.Router;
import me.ele.RouterCallback;
import me.ele.SatisEventInfo;
import me.ele.SatisUserInfo;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.TrackerInitializer;
import me.ele.UBTValidator.UbtReporter;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.application.biz.UpgradeChecker;
import me.ele.application.taco.TacoManager;
import me.ele.application.ui.tools.SchemeLogManager;
import me.ele.base.ActivityTracker;
import me.ele.base.AppConfig;
import me.ele.base.AppInitializer;
import me.ele.base.ChannelUtils;
import me.ele.base.GsonProvider;
import me.ele.base.ServiceLocator;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.urlrewrite.UrlRewriter;
import me.ele.component.web.AppWebView;
import me.ele.component.web.WebViewInitializer;
import me.ele.component.weex.WeexInitializer;
import me.ele.config.ConfigOptions;
import me.ele.config.ConfigStore;
import me.ele.config.Switches;
import me.ele.configmanager.ConfigManager;
import me.ele.foundation.Device;
import me.ele.h5manager.H5Manager;
import me.ele.naivetoast.NaiveToast;
import me.ele.naivetoast.ToastErrorListener;
import me.ele.registry.RegistryConfig;
import me.ele.registry.RegistryReporter;
import me.ele.registry.ReportPayload;
import me.ele.risk.sign.SecurityEntry;
import me.ele.webplugin.WebPluginManager;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.functions.Action1;

import timber.log.Timber;

public class AppSubApplication extends Application {

    /**
     * Lowercase prefix that the crash handler compares against the lowercased device model.
     */
    private static final String MODEL_OPPO_R11 = "oppo r11";
    private static final String TAG = AppSubApplication.class.getSimpleName();
    /**
     * The base context cast to Application, set in attachBaseContext so that it exists before
     * onCreate runs.
     */
    protected Application application;
    private UserService userService;
    private AddressService addressService;
    /**
     * Copied from AppConfig at attach time; when false, initFabric reports a repackaging and
     * alters the Crashlytics handler.
     */
    private boolean isSignatureRight;
    /**
     * Built in initFabric and used by setupUserIdentifier, so no identifier update may run before
     * initFabric.
     */
    private CrashlyticsCore core;

    public Application getApplication() {
        // Returns the base context rather than this, which is the same object held in the
        // application field.
        return (Application) getBaseContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application = (Application) super.getBaseContext();
        isSignatureRight = AppConfig.SIGNATURE_VALID;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        HttpClientHolder.init(new OkHttpClient.Builder().addInterceptor(NetworkInterceptors.create()));
        AppInitializer.init(application, AppConfig.DEBUG);
        // ConfigStore is initialized here, before initSecurity, initGrpc, initAppRegistry and the
        // config listeners read from it.
        initElemeConfig();
        TrackUtils.init();
        initSecurity(getBaseContext());

        // Fetched before initFabric because setupUserIdentifier, which initFabric calls, reads the
        // user id.
        userService = ServiceLocator.getInstance(UserService.class);
        initFabric();
        initANRWatchdog();

        initRouter();

        initLogger();
        TrackerInitializer.init(application, AppConfig.DEBUG);
        // Resolved before initImageLoader reads the picture quality. The release logger only
        // queries SettingManager when it logs, so it can be planted earlier.
        SettingManager.init();
        TacoManager.init(getApplication());
        initImageLoader();
        initRuntime();
        ConfigManager.init();
        H5Manager.init();
        WeexInitializer.init();

        initBiz();
        // AddressService is needed from here on by initFoundation, initRiskControl, initTracker
        // and the registry and tracking providers.
        addressService = ServiceLocator.getInstance(AddressService.class);
        initFoundation();
        initRiskControl();
        initTracker();
        // Registers this object with EventBus so that onEvent(LoginEvent) receives login events.
        EventBus.getDefault().register(this);
        initAppRegistry();
        initPref();
        initGrpc();
        initUBTValidator(getApplication());
        initSatis();
        configJsBridgeAuthedHosts();
        initU4();
        initNaiveToast();
        initWebPlugin();
    }

    /**
     * Sets up URL rewriting and the router callback. Rewrite rules are reloaded from remote config
     * on every update, and every routed URL passes through the rewriter before it is routed.
     */
    private void initRouter() {
        // rewrite
        ConfigStore.addListener(new ConfigStore.OnUpdateListener() {
            @Override
            public void onUpdate() {
                String rewrite = ConfigStore.getString("me.ele", "rewrite", null);
                // A missing rewrite key leaves the current rules in place instead of clearing
                // them.
                if (rewrite != null) {
                    UrlRewriter.setRules(rewrite);
                }
            }
        });

        SchemeLogManager.getInstance().init(getBaseContext());

        // router
        Router.init(GsonProvider.get());
        Router.setCallback(new RouterCallback() {
            // Success and failure need no handling here; only errors are reported, to Crashlytics.
            @Override
            public void onRouteSuccess(Context context) {
            }

            @Override
            public void onRouteFailed(Context context) {
            }

            @Override
            public void onError(Throwable throwable) {
                Crashlytics.logException(throwable);
            }

            @Override
            public UrlRouter intercept(UrlRouter urlRouter) {
                // Logs the original and the rewritten URL, then routes through a new router built
                // from the rewritten one. A null rewrite returns null to the router instead of the
                // original.
                String url = UrlRewriter.rewrite(urlRouter.toString());
                SchemeLogManager.getInstance().log(urlRouter.toString(), url);
                return url != null ? UrlRouter.newBuilder(urlRouter.getContext(), url).build() : null;
            }
        });
    }

    /**
     * On each config update, splits the host list and adds every entry to AppWebView.AUTHED_HOSTS.
     * This listener only adds hosts and never removes any.
     */
    private void configJsBridgeAuthedHosts() {
        ConfigStore.addListener(new ConfigStore.OnUpdateListener() {
            @Override
            public void onUpdate() {
                String authedHosts = ConfigStore.getString("me.ele", "jsbridge_authed_hosts", "");
                // Skips empty values and the literal text "null" in any letter case.
                if (!StringUtils.isEmpty(authedHosts) && !"null".equalsIgnoreCase(authedHosts)) {
                    // \Q|\E quotes the pipe so the split is literal; for example, "a.com|b.com"
                    // gives ["a.com", "b.com"].
                    String[] temp = authedHosts.split("\\Q|\\E");
                    AppWebView.AUTHED_HOSTS.addAll(Arrays.asList(temp));
                }
            }
        });
    }

    private void initU4() {
        WebViewInitializer.init(getApplication());
    }

    /**
     * Points the web plugin manager at the default network client. An upgrade check runs on every
     * launch and resume, and any update info found is handed to the web plugin.
     */
    private void initWebPlugin() {
        final WebPluginManager webPlugin = WebPluginManager.getInstance(application);
        webPlugin.setClient(NetworkClients.getDefault());
        ServiceLocator.registerApplicationLifecycleCallbacks(new ServiceLocator.SimpleLifecycleCallbacks() {
            // One checker is shared by every launch and resume check of this callback.
            private UpgradeChecker upgradeChecker = new UpgradeChecker();

            @Override
            public void onLaunch(Activity activity, Bundle savedInstanceState) {
                checkForUpdate();
            }

            @Override
            public void onResume(Activity activity, long duration) {
                checkForUpdate();
            }

            private void checkForUpdate() {
                upgradeChecker.checkUpgrade(new UpgradeChecker.UpgradeCallback() {
                    @Override
                    public void onUpgradeAvailable(@NonNull AppUpdateInfo appUpdateInfo) {
                        webPlugin.update(appUpdateInfo, new WebPluginManager.UpdateCallback() {
                            @Override
                            public void onSuccess(String info) {
                                TrackUtils.log("web-plugin update success: " + info);
                            }

                            @Override
                            public void onError(Exception e) {
                                TrackUtils.trackException("web-plugin", e);
                                e.printStackTrace();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Keeps LocationStore in step with the home address. It passes the second decoded value first
     * and the first value second, both narrowed to float.
     */
    private void initFoundation() {
        addressService.addListener(this, new AddressService.HomeDataListener() {
            @Override
            public void onChanged(String geohash) {
                double[] ll = GeoUtils.decode(geohash);
                LocationStore.setLocation((float) ll[1], (float) ll[0]);
            }
        });
    }

    private void initElemeConfig() {
        // The device id is supplied in the init options and then set again explicitly.
        ConfigStore.init(ConfigOptions.with(application).debug(AppConfig.DEBUG).deviceId(Device.getDeviceId()));
        ConfigStore.setDeviceId(Device.getDeviceId());
    }

    /**
     * Seeds the analytics tracker with the current user and geohash, then follows geohash changes.
     * The user id is refreshed separately by setupUserIdentifier.
     */
    private void initRiskControl() {
        AnalyticsTracker.init(getApplication());
        AnalyticsTracker.setUserId(userService.getUserId());
        AnalyticsTracker.setGeohash(addressService.getGeohash());
        addressService.addListener(this, new AddressService.HomeDataListener() {
            @Override
            public void onChanged(String geohash) {
                AnalyticsTracker.setGeohash(geohash);
            }
        });
    }

    /**
     * Pushes user, geohash and city into TrackUtils now and on every home-address change. Inside
     * the listener, city id and name are reread from AddressService because only the geohash is
     * passed in.
     */
    private void initTracker() {
        TrackUtils.setUserId(userService.getUserId());
        TrackUtils.setGeohash(addressService.getGeohash());
        TrackUtils.setCityId(addressService.getCityId());
        TrackUtils.setCityName(addressService.getCityName());
        addressService.addListener(this, new AddressService.HomeDataListener() {
            @Override
            public void onChanged(String geohash) {
                TrackUtils.setGeohash(geohash);
                TrackUtils.setCityId(addressService.getCityId());
                TrackUtils.setCityName(addressService.getCityName());
            }
        });
    }

    /**
     * Both gRPC switches default to off, are read from remote config under the package name, and
     * are forced on in debug builds. They are read only once here, with no listener, so later
     * config updates do not reach GrpcConfig.
     */
    private void initGrpc() {
        boolean stability = false, performance = false;
        Application app = getApplication();

        stability = ConfigStore.getBoolean(app.getPackageName(), "grpc_stability_switch", false);
        performance = ConfigStore.getBoolean(app.getPackageName(), "grpc_performance_switch", false);

        if (AppConfig.DEBUG) {
            stability = true;
            performance = true;
        }

        GrpcConfig.setSwitches(stability, performance);
    }

    /**
     * Starts the security SDK only when the remote risk_switch is on or the build is a debug
     * build. Any Throwable it raises is printed and startup continues.
     */
    private void initSecurity(Context context) {
        boolean open = ConfigStore.getBoolean(application.getPackageName(), "risk_switch", false);

        if (open || AppConfig.DEBUG) {
            try {
                SecurityEntry.getInstance(context).init("YOUR_SECURITY_APP_KEY", "jaq");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles API auth failures. An invalid token logs the user out and shows a message only if a
     * user is logged in, so repeated failures after logout show nothing.
     */
    private void initBiz() {
        ApiErrorHandler.setCallback(new ApiErrorHandler.Callback() {

            @Override
            public void onTokenInvalid(retrofit2.o error) {
                if (userService.isLogin()) {
                    userService.logout();
                    MessageDispatcher.getInstance().show(getErrorMessage(error));
                }
            }

            @Override
            public void onLogout() {
                LogoutHelper.getInstance().logout();
            }

            // Falls back to the login_token_invalid string when the error is null or its message
            // is empty.
            private String getErrorMessage(retrofit2.o error) {
                String errorMessage = "";
                if (error != null) {
                    errorMessage = error.a();
                }

                Context context = ServiceLocator.get();
                return TextUtils.isEmpty(errorMessage) ? context.getResources().getString(R.string.login_token_invalid) : errorMessage;
            }
        });
    }

    /**
     * Registers resume, lifecycle and activity-tracking callbacks with ServiceLocator.
     * ActivityTracker is also registered for the platform's activity callbacks, and the crash
     * handler later reads its top activity.
     */
    private void initRuntime() {
        ActivityTracker activityTracker = ActivityTracker.getInstance();
        ServiceLocator.registerApplicationLifecycleCallbacks(new ResumeHandler());
        ServiceLocator.registerApplicationLifecycleCallbacks(new AppLifecycleListener());
        ServiceLocator.registerApplicationLifecycleCallbacks(activityTracker);
        application.registerActivityLifecycleCallbacks(activityTracker);
    }

    /**
     * Debug builds log through DebugTree. Release builds forward logs to Crashlytics, and the
     * filterLog setting decides filtering: when off, every priority is logged; when on,
     * ReleaseTree's own check decides.
     */
    private void initLogger() {
        if (AppConfig.DEBUG) {
            Timber.plant(new DebugTree());
        } else {
            Timber.plant(new ReleaseTree(new LogCallback() {
                @Override
                public void log(String message, Throwable e) {
                    Crashlytics.log(message);
                    Crashlytics.logException(e);
                }
            }) {
                @Override
                protected boolean isLoggable(int priority) {
                    // Read on every log call, so changing the setting takes effect without
                    // planting the tree again.
                    if (!SettingManager.getInstance().isFilterLog()) {
                        return true;
                    }

                    return super.isLoggable(priority);
                }
            });
        }
    }

    private void initImageLoader() {
        ImageLoader.init(application);
        // Applies the stored picture quality right after the loader starts; later changes go
        // through SettingManager.setPictureQuality.
        ImageUrlBuilder.setHighQuality(SettingManager.getInstance().isHighQuality());
    }

    /**
     * Starts Crashlytics, wraps the default uncaught exception handler and sets user identifiers.
     * When the signature check failed, it also reports the failure and later alters the
     * Crashlytics handler.
     */
    private void initFabric() {
        // Reporting is disabled only for debug builds outside the qa environment: debug with qa
        // reports, debug with any other environment does not, and release builds always report.
        boolean buggly = !AppConfig.ENV.equalsIgnoreCase("qa") && AppConfig.DEBUG;
        core = new CrashlyticsCore.Builder().disabled(buggly).build();

        Fabric.with(application, new Crashlytics.Builder().core(core).build());

        // Captured after Fabric.with, so the delegate is whatever handler is installed at that
        // point.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // With no previous handler or a null throwable, the crash is dropped and not
                // passed on.
                if (defaultHandler == null || throwable == null) {
                    return;
                }

                String model = DeviceInfo.getModel();
                // Matches only a BadTokenException on a device whose lowercased model starts with
                // the prefix. A model that differs only in case, or has extra trailing characters,
                // still matches.
                boolean isOppoR11Exception = throwable instanceof WindowManager.BadTokenException && !StringUtils.isEmpty(model) && model.toLowerCase().startsWith(MODEL_OPPO_R11);
                if (!isOppoR11Exception) {
                    defaultHandler.uncaughtException(thread, throwable);
                    return;
                }

                // oppo r11 上的 BadTokenException 只上报，不交给默认处理器
                Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                String activity = topActivity != null ? topActivity.getComponentName().getClassName() : null;

                StringBuilder builder = new StringBuilder(throwable.getMessage());
                builder.append(", currentTopActivity: ").append(activity);
                // The report wraps the original throwable and appends the top activity's class
                // name, or "null" when none is tracked.
                Crashlytics.logException(new RuntimeException(builder.toString(), throwable));
            }
        });
        // Needs core and userService, and both are set before this point in onCreate.
        setupUserIdentifier();

        if (!isSignatureRight) {
            Crashlytics.logException(new RuntimeException("acme app has been repackaged -_-"));
            // The delay runs on RxJava's computation scheduler, so the listener is cleared off the
            // main thread about five seconds after the report.
            Observable.just(0)
                    .delay(5, TimeUnit.SECONDS)
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            disableDevicePowerStateListener(integer);
                        }

                        // 清空 CrashlyticsUncaughtExceptionHandler 的 devicePowerStateListener
                        public void disableDevicePowerStateListener(Integer timeout) {
                            // Depends on private field names inside Crashlytics classes; any
                            // lookup or access failure is printed and ignored.
                            try {
                                Field handlerField = CrashlyticsCore.class.getDeclaredField("handler");
                                handlerField.setAccessible(true);
                                Thread.UncaughtExceptionHandler handler = (Thread.UncaughtExceptionHandler) handlerField.get(core);

                                Class<?> className = Class.forName("com.crashlytics.android.core.CrashlyticsUncaughtExceptionHandler");
                                Field listenerField = className.getDeclaredField("devicePowerStateListener");
                                listenerField.setAccessible(true);
                                listenerField.set(handler, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Configures the watchdog through setIgnoreDebugger and setReportMainThreadOnly, then starts
     * it. Each ANR is sent to Crashlytics, to TrackUtils along with its message, and to logcat.
     */
    private void initANRWatchdog() {
        new AnrWatchdog()
                .setIgnoreDebugger(true)
                .setReportMainThreadOnly()
                .setAnrListener(new AnrWatchdog.AnrListener() {
                    @Override
                    public void onAppNotResponding(AnrError anrError) {
                        Crashlytics.logException(anrError);

                        TrackUtils.trackException("ANR", Collections.singletonMap("message", anrError.getMessage()), anrError);
                        Log.e("anr_watchdog", "ANR happens!", anrError);
                    }
                })
                .start();
    }

    /**
     * Starts periodic device registration, using the alpha config in debug builds and the
     * production config otherwise. The period comes from remote config, defaults to 3600 and is
     * read once here.
     */
    private void initAppRegistry() {
        final Application app = getApplication();
        RegistryConfig config = AppConfig.DEBUG ? RegistryConfig.ALPHA : RegistryConfig.PROD;
        long period = ConfigStore.getLong(app.getPackageName(), "registry_period", 3600L);
        // Device and channel ids are captured once, while location, user id and notification state
        // are read fresh for each report.
        final String deviceId = Device.getDeviceId();
        final String channelId = ChannelUtils.getChannel(app);

        RegistryReporter.start(app, config, sslCert(), period, new RegistryReporter.DeviceInfoProvider() {
            @Override
            public ReportPayload provideInfo() throws Exception {
                double[] locations = addressService.getLocation();
                NotificationManagerCompat manager = NotificationManagerCompat.from(getBaseContext());
                // locations[0] is sent as latitude and locations[1] as longitude; notification
                // state is sent as 1 when enabled and 0 otherwise.
                return ReportPayload.builder(app)
                        .deviceId(deviceId)
                        .channel(channelId)
                        .latitude(locations[0]).longitude(locations[1])
                        .userId(userService.getUserId())
                        .weexVersion(WXEnvironment.WXSDK_VERSION)
                        .notificationEnabled(manager.areNotificationsEnabled() ? 1 : 0)
                        .build();
            }
        });
    }

    private void initPref() {
        // The event tracker asks AddressService for the location each time it needs one.
        EventTracker.init(application, sslCert(), new LocationProvider() {
            @Override
            public double[] getLocation() {
                return addressService.getLocation();
            }
        });
        EventTracker.setDebug(AppConfig.DEBUG);
    }

    private void initUBTValidator(Context context) {
        UbtReporter.init(context);
    }

    /**
     * On each config update, ClickTracker is initialized again if the build is a debug build or
     * auto_track is on. Device id, version and channel are fixed at that update, while geohash,
     * location and user id are read for each event.
     */
    private void initSatis() {
        ConfigStore.addListener(new ConfigStore.OnUpdateListener() {
            @Override
            public void onUpdate() {
                if (AppConfig.DEBUG || Switches.isEnabled("auto_track", false)) {
                    final String did = Device.getDeviceId();
                    final String deviceVersion = Device.getDeviceVersion();
                    final String channelId = ChannelUtils.getChannel(application);
                    ClickTracker.setDebug(AppConfig.DEBUG);
                    ClickTracker.init(application, new ClickTracker.UserInfoProvider() {
                                @Override
                                public SatisUserInfo provide() {
                                    return SatisUserInfo.builder()
                                            .deviceId(did)
                                            .deviceVersion(deviceVersion)
                                            .build();
                                }
                            }, new ClickTracker.EventInfoProvider() {
                                @Override
                                public SatisEventInfo provide() {
                                    return SatisEventInfo.builder()
                                            .deviceId(did)
                                            .channel(channelId)
                                            .geohash(addressService.getGeohash())
                                            .latitude(addressService.getLocation()[0])
                                            .longitude(addressService.getLocation()[1])
                                            .userId(userService.getUserId())
                                            .build();
                                }
                            }

                    );
                }
            }
        });
    }

    private void initNaiveToast() {
        // Passes a listener that reports toast failures to TrackUtils.
        NaiveToast.init((Application) getBaseContext(), new ToastErrorListener() {
            @Override
            public void onError(Exception exception) {
                TrackUtils.trackException("Toast Failed", exception);
            }
        });
    }

    /**
     * Opens the CA bundle from assets and returns a new stream on each call, so the registry and
     * the event tracker get separate streams. It returns null if the asset cannot be opened.
     */
    private InputStream sslCert() {
        InputStream pem = null;
        try {
            pem = application.getAssets().open("GeoTrust_Global_CA_All.pem");
        } catch (IOException e) {
        }

        return pem;
    }

    /**
     * EventBus delivers LoginEvent here once this object is registered in onCreate, and the
     * identifiers are refreshed so crash and tracking data carry the new user id.
     */
    public void onEvent(final LoginEvent event) {
        setupUserIdentifier();
    }

    /**
     * Sets the device id as the Crashlytics user identifier, and the account user id on
     * Crashlytics, AnalyticsTracker and TrackUtils; core must already exist.
     */
    public void setupUserIdentifier() {
        core.setUserIdentifier(Device.getDeviceId());
        core.setString("user_id", userService.getUserId());
        AnalyticsTracker.setUserId(userService.getUserId());
        TrackUtils.setUserId(userService.getUserId());
    }



}
