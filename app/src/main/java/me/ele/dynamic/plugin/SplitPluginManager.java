/*
 * Manages on-demand installation of split feature modules through a split-install framework, held
 * in one process-wide instance. initFlexa builds and registers the framework once, guarded by
 * initStarted, and sets flexaReady when it succeeds. The install methods call it first, skip
 * modules SplitInstallManager already reports as installed, and start install requests, most of
 * them on TaskCoordinator. When a session reaches the installed state, listeners merge the
 * module's route schemes through DynamicRegistryHelper, and installPlugin's listener then replays
 * the route that asked for the module. Bundle metadata loaded by reflection into bundleInfos backs
 * isPlugin and findBundleByActivity, and injectClassLoader swaps the app's class loader by
 * reflection.
 */
package me.ele.dynamic.plugin;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.split.core.splitcompat.SplitCompat;
import com.alibaba.android.split.core.splitinstall.SplitInstallManager;
import com.alibaba.android.split.core.splitinstall.SplitInstallManagerFactory;
import com.alibaba.android.split.core.splitinstall.SplitInstallRequest;
import com.alibaba.android.split.core.splitinstall.SplitInstallSessionState;
import com.alibaba.android.split.core.splitinstall.SplitInstallStateUpdatedListener;
import com.alibaba.android.split.logic.SplitFileLogic;
import com.alibaba.android.split.request.BaseRequest;
import com.alibaba.android.split.request.ServiceRequest;
import com.alibaba.flexa.compat.Flexa;
import com.android.alibaba.ip.utils.RefectUtils;
import com.android.tools.bundleInfo.BundleListing;
import com.android.tools.ir.runtime.Hack;
import com.taobao.appbundle.AppBundle;
import com.taobao.tao.log.TLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.dynamic.Callback2;
import me.ele.dynamic.DynamicRegistryHelper;
import me.ele.dynamic.FlexaConfig;
import me.ele.dynamic.download.SplitXcdnDownloader;
import me.ele.dynamic.loader.PluginClassLoader;
import me.ele.dynamic.track.FlexaMonitor;
import me.ele.dynamic.track.FlexaTrackUtil;
import me.ele.router.Executor2;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;
import me.ele.router.Router2;

import p.r.o.x.y.PrivacyApi;

public class SplitPluginManager {
    private static final String TAG = "FlexaSplitPluginManage";
    /**
     * Set to true at the start of the first initFlexa call and never reset, even if that init then
     * throws. isPluginInstalled uses it to choose between a direct file check and SplitFileLogic.
     */
    public AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Becomes true only after the framework is built and the config listener is registered.
     * isModuleInstalled reports false until then, so a failed init leaves every module looking
     * uninstalled.
     */
    public AtomicBoolean flexaReady = new AtomicBoolean(false);
    /**
     * Stays empty until loadBundleInfos adopts the generated listing's map. Insertion order is
     * kept, so findBundleByActivity returns the first matching bundle in listing order.
     */
    private LinkedHashMap<String, BundleListing.BundleInfo> bundleInfos = new LinkedHashMap<>();
    /**
     * Holds one live PluginInstallListener per plugin name created by installPlugin. A new put for
     * the same name replaces the stored entry, and the listener's onDone removes it.
     */
    private Map<String, PluginInstallListener> installListeners = new HashMap<>();

    /**
     * The holder class is loaded only on first access, so the JVM creates the single instance
     * lazily and thread-safely.
     */
    public static SplitPluginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    static class SingletonHolder {
        public static final SplitPluginManager INSTANCE = new SplitPluginManager();
    }

    /**
     * 判断网络是否连接
     */
    protected boolean isNetworkConnected(Context context) {
        // Returns true as soon as any network reports CONNECTED. It returns false when the service
        // is missing or no network is connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();

            if (allNetworkInfo.length > 0) {
                for (NetworkInfo networkInfo : allNetworkInfo) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

    public void initFlexa(Context context) {
        // compareAndSet lets only the first caller run the setup. Concurrent or later callers
        // return at once, even while the first call is still running or after it has failed, so
        // they must not assume flexaReady is already true.
        if (initStarted.compareAndSet(false, true)) {

            try {
                long l = System.currentTimeMillis();
                // Probes for the generated bundle-info class. If it is absent, loadClass throws
                // and the catch below logs the error, leaving flexaReady false.
                Class<?> clazz = this.getClass().getClassLoader().loadClass("com.android.tools.bundleInfo.BundleInfoGenerator");
                if (clazz == null) {
                    AppLogger.logInfo("dynamicfeature", TAG, true, "maybe is not mtl build, no need init flexa");

                    return;
                }
                Flexa flexa = Flexa.newBuilder(BaseApplication.get())
                        .setLogger(null)
                        .setAutoInstallAfterDownload(true)
                        .setLocalMode(false)
                        .setMonitor(new FlexaMonitor())
                        .setDownloader(new SplitXcdnDownloader(context))
                        .setFullReplace(false)
                        .setHotSwapEnabled(true).build();
                // The configured framework instance is handed to AppBundle before the config
                // listener is registered and before any SplitInstallManager is created from it.
                AppBundle.Companion.instance().init(flexa);
                FlexaConfig.getInstance().registerOrangeListener(context);
                AppLogger.logInfo("dynamicfeature", TAG, true, "initFlexa finish, cost  " + (System.currentTimeMillis() - l));
                LogUtil2.error(TAG, "initFlexa cost: " + (System.currentTimeMillis() - l));
                flexaReady.set(true);
                SplitInstallManager splitInstallManager = SplitInstallManagerFactory.create(context);

                // This app-wide listener merges route schemes for every module of any session that
                // reaches the installed state. It works regardless of per-call listeners, so
                // routes into a newly installed module become resolvable.
                splitInstallManager.registerListener(new SplitInstallStateUpdatedListener() {


                    @Override
                    public void onStateUpdate(SplitInstallSessionState state) {
                        handleModuleState(state);
                    }

                    public void handleModuleState(SplitInstallSessionState state) {
                        // 5: installed
                        if (state.status() == 5) {
                            for (String moduleName : state.moduleNames()) {
                                DynamicRegistryHelper.mergeScheme(context, moduleName);
                            }
                        }
                    }
                });

            } catch (Exception e) {
                AppLogger.logErrorThrowable("dynamicfeature", TAG, true, e);
            }
        }
    }

    /**
     * Delegates with an empty plugin name and no route request. Only the context, service class
     * and callback shape the request.
     */
    public void installPluginByService(final Context context, final Class<?> serviceClass, final Callback2 callback) {

        installPluginByService(context, "", null, serviceClass, callback);
    }

    /**
     * Builds a ServiceRequest so the framework installs whatever module provides serviceClass and
     * then instantiates it. The instance goes to callback.onSuccess, and a failure message is
     * wrapped in an Exception for callback.onFailure. Unlike the other install methods, it does
     * not call initFlexa first.
     */
    public void installPluginByService(final Context context, final String pluginName, RouteRequest request, final Class<?> serviceClass, final Callback2 callback) {
        TLog.loge("dynamicfeature", TAG, "start installPluginByService: ");
        LogUtil2.setTag("flexaload");
        // Start time, used to log how long it took until the service was instantiated.
        final long time = System.currentTimeMillis();

        ServiceRequest serviceRequest = ServiceRequest.newBuilder(context, serviceClass)
                .addInstantiationCallBack(new BaseRequest.InstantiationCallBack<Object>() {
                    @Override
                    public void onInstantiate(Object obj, Bundle bundle) {
                        if (callback != null) {
                            callback.onSuccess(obj);
                        }
                        TLog.loge("dynamicfeature", TAG, "installPluginByService onInstantiate: " + obj + " " + (System.currentTimeMillis() - time));
                        LogUtil2.init();
                    }


                    @Override
                    public void onFailure(String errorMessage, Bundle extras) {
                        TLog.loge("dynamicfeature", TAG, "installPluginByService onFailure1: " + errorMessage);
                        if (callback != null) {
                            callback.onFailure(new Exception(errorMessage));
                        }

                    }
                }).build();

        SplitInstallRequest splitInstallRequest = SplitInstallRequest.newBuilder()
                .addServiceRequest(serviceRequest)
                .build();
        SplitInstallManagerFactory.create(context).startInstall(splitInstallRequest);
    }

    /**
     * For each name not already installed, it schedules a separate install on TaskCoordinator. For
     * example, with ["a","b"] and "a" already installed, only "b" is scheduled. The same listener
     * is registered once per scheduled module, so it sees updates from all of those sessions, and
     * it stays registered after they finish. pluginnames must not be null.
     */
    public void installPlugins(Context context, String[] pluginnames, SplitInstallStateUpdatedListener listener) {
        initFlexa(context);
        SplitInstallManager manager = SplitInstallManagerFactory.create(BaseApplication.get());
        for (final String moduleName : pluginnames) {
            if (manager.getInstalledModules().contains(moduleName)) {
                AppLogger.logInfo("dynamicfeature", TAG, true, "already installed");
            } else {
                TaskCoordinator.execute(new Runnable() {
                    @Override
                    public void run() {

                        FlexaTrackUtil.trackIdleInstall(moduleName);
                        SplitInstallRequest request =
                                SplitInstallRequest.newBuilder().addModule(moduleName).build();
                        if (listener != null) {
                            manager.registerListener(listener);
                        }
                        manager.startInstall(request);
                    }
                });
            }
        }

    }

    /**
     * Runs on the calling thread, unlike installPlugins and installPlugin. It creates a
     * SplitCompat instance if none exists before querying installed modules. Any exception is
     * logged and swallowed, so the caller learns the outcome only through the listener.
     */
    public void installModule(Context context, String moduleName, SplitInstallStateUpdatedListener listener) {
        initFlexa(context);
        try {
            if (!SplitCompat.hasInstance()) {
                SplitCompat.setInstance(context, false, false, true, true);
            }
            SplitInstallManager manager = SplitInstallManagerFactory.create(BaseApplication.get());
            if (manager.getInstalledModules().contains(moduleName)) {
                AppLogger.logInfo("dynamicfeature", TAG, true, "already installed");

            } else {
                SplitInstallRequest request =
                        SplitInstallRequest.newBuilder()
                                .addModule(moduleName)
                                .build();
                if (listener != null) {
                    manager.registerListener(listener);
                }

                manager.startInstall(request);
            }
        } catch (Exception e) {
            AppLogger.logErrorThrowable("dynamicfeature", TAG, true, e);
        }

    }


    /**
     * The intercept flag only chooses which tracking event is recorded, both when the module is
     * already installed and when an install starts. routeRequest is handed to the listener so the
     * route can be opened once the module is installed.
     */
    public void installPlugin(final Context context, final String pluginName, RouteRequest routeRequest, final boolean intercept) {
        LogUtil2.error(TAG, "installPlugin: " + pluginName);
        initFlexa(context);

        final SplitInstallManager manager = SplitInstallManagerFactory.create(BaseApplication.get());

        if (manager.getInstalledModules().contains(pluginName)) {
            if (intercept) {
                FlexaTrackUtil.trackAlreadyInstalled(pluginName);
            }
            AppLogger.logInfo("dynamicfeature", TAG, true, "already installed");
        } else {

            TaskCoordinator.execute(new Runnable() {
                @Override
                public void run() {
                    if (intercept) {
                        FlexaTrackUtil.trackInterceptInstall(pluginName);
                    } else {
                        FlexaTrackUtil.trackIdleInstall(pluginName);
                    }
                    SplitInstallRequest request =
                            SplitInstallRequest.newBuilder().addModule(pluginName).build();
                    // onDone runs on the failed or installed state. It unregisters the listener
                    // stored for this plugin name and drops it from the map, so later sessions no
                    // longer reach it.
                    PluginInstallListener listener = new PluginInstallListener(pluginName, context, routeRequest, new InstallCallback() {
                        @Override
                        public void onDone() {
                            if (installListeners.get(pluginName) != null) {
                                manager.unregisterListener(installListeners.get(pluginName));
                                installListeners.remove(pluginName);
                            }
                        }
                    });
                    // The listener is stored before it is registered and before the install
                    // starts, so onDone can always find it, even if the framework reports a
                    // terminal state right away.
                    installListeners.put(pluginName, listener);
                    manager.registerListener(listener);

                    manager.startInstall(request);

                }
            });


        }
    }

    /**
     * Registered per install by installPlugin, it receives updates from every session while
     * registered, not only its own module's. It acts only on the failed and installed states, and
     * it ignores all others.
     */
    public static class PluginInstallListener implements SplitInstallStateUpdatedListener {
        private String pluginName;
        private Context context;
        private RouteRequest request;
        private InstallCallback callback;

        @Override
        public void onStateUpdate(SplitInstallSessionState state) {
            handleStateUpdate(state);
        }

        public PluginInstallListener(String pluginName, Context context, RouteRequest request, InstallCallback callback) {
            this.pluginName = pluginName;
            this.context = context;
            this.request = request;
            this.callback = callback;
        }


        public void handleStateUpdate(SplitInstallSessionState state) {

            // Logs each module in the session together with the session status, for every update
            // whatever the state.
            for (String moduleName : state.moduleNames()) {
                AppLogger.logInfo("dynamicfeature", TAG, true, "onstateUpdate " + moduleName + " currentModule " + moduleName + " state  " + state.status());
            }
            switch (state.status()) {
                // failed
                case 6:
                    if (callback != null) {
                        callback.onDone();
                    }
                    AppLogger.logErrorThrowable("dynamicfeature", TAG, true, new Throwable("install failed"));
                    break;
                // installed
                case 5:
                    LogUtil2.error(TAG, "onStateUpdate installed: ");
                    AppLogger.logInfo("dynamicfeature", TAG, "already installed" + pluginName);
                    try {
                        for (String moduleName : state.moduleNames()) {
                            LogUtil2.error(TAG, "flexa plugin installed: " + moduleName);

                            // Merges route schemes module by module. An exception stops the
                            // remaining merges but not the route replay below.
                            DynamicRegistryHelper.mergeScheme(context, moduleName);
                        }

                    } catch (Exception e) {
                        AppLogger.logErrorThrowable("dynamicfeature", TAG, true, e);
                    }
                    if (request != null) {
                        boolean success = false;
                        try {
                            String uri = request.getUri().toString();
                            String[] uris = request.getUri().toString().split("\\?");
                            if (uris.length > 0) {
                                uri = uris[0];
                            }
                            Executor2 executor2 = Router2.createExecutor(RouteRequest.newBuilder(context, uri).build());
                            success = executor2 != null;
                        } catch (Exception e) {
                            AppLogger.logErrorThrowable("dynamicfeature", TAG, true, e);
                        }
                        AppLogger.logInfo("dynamicfeature", TAG, true, "merge finish success " + success);

                        FlexaTrackUtil.trackMergeMap(pluginName, success, "");
                        Executor2.open(context, request.toString());

                        // Clearing the request means a later installed update reaching this
                        // listener does not reopen the route.
                        request = null;
                    }
                    if (callback != null) {
                        callback.onDone();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Signals that a listener reached a terminal state, either failed or installed, so its owner
     * can unregister it.
     */
    public interface InstallCallback {
        void onDone();
    }

    /**
     * Before init has started, it checks the verified split file directly, at
     * files/splitcompat/<versionName>/verified-splits/<module>.apk. After init has started, it
     * asks SplitFileLogic for the split APK path. Any exception, including an unknown package,
     * yields false.
     */
    public boolean isPluginInstalled(String moduleName) {
        try {
            if (!initStarted.get()) {
                Context context = BaseApplication.get();
                if (context == null) {
                    return false;
                }
                File splitCompatDir = new File(context.getFilesDir(), "splitcompat");
                String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                File verifiedSplits = new File(new File(splitCompatDir, versionName), "verified-splits");
                File splitApk = new File(verifiedSplits, moduleName.concat(".apk"));
                return splitApk.exists();
            }
            SplitFileLogic fileLogic = new SplitFileLogic(BaseApplication.get());

            return fileLogic.splitApkFile(moduleName).exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false until flexaReady is set, and also on any exception. Otherwise it trusts the
     * manager's installed-module set.
     */
    public boolean isModuleInstalled(String moduleName) {
        try {
            if (!flexaReady.get()) {
                return false;
            }
            SplitInstallManager manager = SplitInstallManagerFactory.create(BaseApplication.get());

            if (manager != null) {
                return manager.getInstalledModules().contains(moduleName);
            }
        } catch (Exception e) {
            AppLogger.logErrorThrowable("dynamicfeature", TAG, true, e);
        }
        return false;
    }

    /**
     * Only "lshoot" has a dependency list. The result holds those of its three modules that are
     * not yet installed, so before flexaReady all three are returned. Any other name yields an
     * empty array.
     */
    public String[] getRequiredModules(String clazzName) {
        List<String> result = new ArrayList<>();
        if (TextUtils.equals(clazzName, "lshoot")) {
            if (!SplitPluginManager.getInstance().isModuleInstalled("lshoot")) {
                result.add("lshoot");
            }
            if (!SplitPluginManager.getInstance().isModuleInstalled("taopai_sdk")) {
                result.add("taopai_sdk");
            }
            if (!SplitPluginManager.getInstance().isModuleInstalled("taopai_lab")) {
                result.add("taopai_lab");
            }
        }

        return result.toArray(new String[0]);
    }

    /**
     * Does not load the listing itself, so it returns null until loadBundleInfos or isPlugin has
     * filled bundleInfos. It also returns null when no bundle declares the activity.
     */
    public BundleListing.BundleInfo findBundleByActivity(String activity) {

        if (bundleInfos.size() <= 0) {
            return null;
        }
        for (Map.Entry<String, BundleListing.BundleInfo> entry : bundleInfos.entrySet()) {
            if (entry != null && entry.getValue() != null && entry.getValue().activities.containsKey(activity)) {

                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Loads the listing if needed, then compares each bundle's featureName with bundleName. It
     * returns true on the first match and false otherwise, including when no listing could be
     * loaded.
     */
    public boolean isPlugin(Context context, String bundleName) {
        loadBundleInfos(context);
        if (bundleInfos.size() < 0) {
            AppLogger.logWarn("dynamicfeature", TAG, true, "isPlugin size < 0  return false: " + bundleName);
            LogUtil2.error(TAG, "isPlugin size < 0  return false: " + bundleName);

            return false;
        }
        for (Map.Entry<String, BundleListing.BundleInfo> entry : bundleInfos.entrySet()) {
            String key = entry.getKey();
            BundleListing.BundleInfo bundleInfo = entry.getValue();
            if (TextUtils.equals(bundleInfo.featureName, bundleName)) {
                AppLogger.logWarn("dynamicfeature", TAG, true, "isPlugin return true: " + bundleName);
                LogUtil2.error(TAG, "isPlugin return true: " + bundleName);
                return true;
            }
        }

        AppLogger.logWarn("dynamicfeature", TAG, true, "isPlugin return false: " + bundleName);
        LogUtil2.error(TAG, "isPlugin return false: " + bundleName);
        return false;
    }

    public AtomicBoolean getInitStarted() {
        return initStarted;
    }

    /**
     * Loads only while the map is empty. A listing with no bundles is therefore fetched again on
     * every call. generateBundleInfo is invoked with a null receiver, so it is called as a static
     * method. Any failure is logged and leaves the map unchanged.
     */
    public void loadBundleInfos(Context context) {
        try {
            if (bundleInfos.size() > 0) {
                return;
            }
            Class<?> clazz = context.getClassLoader().loadClass("com.android.tools.bundleInfo.BundleInfoGenerator");
            if (clazz != null) {
                Method method = clazz.getMethod("generateBundleInfo");
                method.setAccessible(true);
                Object o = PrivacyApi.invoke(method, null);
                if (o != null && o instanceof BundleListing) {
                    BundleListing bundleListing = (BundleListing) o;
                    // Adopts the listing's own map rather than filling the existing one.
                    bundleInfos = bundleListing.bundles;
                }
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, "not mtl build: " + e.getMessage());
        }
    }

    /**
     * Wraps the given loader in a PluginClassLoader and installs the wrapper as the class loader
     * of the app's LoadedApk. Later loads through that LoadedApk then go via the wrapper. Every
     * Throwable is logged and swallowed, so a failed injection leaves the original loader in
     * place.
     */
    public void injectClassLoader(Application app, ClassLoader dexPathClassloader) {
        try {
            PluginClassLoader pluginClassLoader = new PluginClassLoader("", dexPathClassloader);
            Object loaded_apk;
            Object mActivityThread = Hack.getActivityThread();
            // The LoadedApk is looked up through the ActivityThread first. If that yields null,
            // the application's own mLoadedApk field is tried instead.
            loaded_apk = Hack.getLoadedApk(mActivityThread, app.getPackageName());
            if(loaded_apk==null){
                loaded_apk =  RefectUtils.field(app, "mLoadedApk");
            }
            if (loaded_apk != null) {
                LogUtil2.error(TAG, "loaded_apk got success");
            }
            Field field = RefectUtils.field(loaded_apk, "mClassLoader");
            field.setAccessible(true);
            try {
                field.set(loaded_apk, pluginClassLoader);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // The thread's context loader is set to the raw dexPathClassloader, not the wrapper
            // installed into LoadedApk.
            Thread.currentThread().setContextClassLoader(dexPathClassloader);

            LogUtil2.error(TAG, "injectClassloader finish: ");
        } catch (Throwable e) {
            LogUtil2.error(TAG, "injectClassloader: " + e.getMessage());

        }
    }
}
