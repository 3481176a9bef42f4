/*
 * Decides at startup and on each routed URI whether remotely delivered native libraries are
 * present, and downloads and loads them through SoLoaderManager when they are not. The static
 * initializer restores persisted state from Hawk, subscribes to OrangeConfig updates and builds
 * the module table, so every static method runs with those three in place. initRemoteSo registers
 * or downloads every module in allModules in the background, and sets initComplete only when all
 * of them were already registered. routeUri then preloads the modules a URI host needs, or, before
 * that flag is set, starts a download or opens the load page and reports the request as handled.
 * Download outcomes go to trackSoLoad, and a separate task records daily dark-mode usage.
 */
package me.ele.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.nativelib.updater.SoLoaderManager;
import com.taobao.android.nativelib.updater.SoModule;
import com.taobao.orange.OrangeConfig;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LargePicCache;
import me.ele.design.loading.LoadingDialog2;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.router.Router;
import me.ele.service.soload.module.SoPreloadService;
import me.ele.warlock.walle.ELMWalle;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages remotely delivered native library modules: registration, download and loading.
 */
public class RemoteSoManager {

    /**
     * Keys below are stored through putPref and getPref, so each is saved under remoteSoKeyPrefix
     * plus the key; for example, the init flag lives at KEY_REMOTE_SO_INIT_COMPLETE.
     */
    private static final String initCompleteKey = "INIT_COMPLETE";
    private static final String downloadAllSoKey = "download_all_so";
    private static final String appVersionKey = "app_version";
    private static final String remoteSoKeyPrefix = "KEY_REMOTE_SO_";
    /**
     * Followed by a module name, this key holds whether that module was last registered or
     * downloaded successfully.
     */
    private static final String moduleStatusKeyPrefix = "MODULE_STATUS_";
    private static final String fixDownloaderKey = "IS_FIX_DOWNLOADER";

    private static final String mojingHostKey = "mojing_host";
    private static final String mojingPathKey = "mojing_path";
    /**
     * Overwritten from Hawk in loadPrefs and from OrangeConfig in syncOrangeConfig; isMojingUri
     * requires a URL host that ends with it.
     */
    private static String mojingHost = "";
    /**
     * Default used when nothing is stored; isMojingUri requires the URL path to contain it, so a
     * path such as /x/app/plastic/y qualifies.
     */
    private static String mojingPath = "app/plastic";

    private static final String initHostKey = "";
    private static final String defaultInitUrl = "init.example/api/v1/user/init";
    /**
     * Compared by prefix in isInitHostUri; replaced only by a non-empty OrangeConfig value.
     */
    private static String initHost = defaultInitUrl;
    /**
     * Set true only when one initRemoteSo pass finds every module already registered; persisted,
     * and cleared by resetInitState when the stored app version differs from the running one.
     */
    private static boolean initComplete;
    private static boolean fixDownloaderEnabled = true;

    private static boolean downloadAllSo;
    private static String moduleDataJson = "";
    private static final String moduleDataKey = "module_data";
    /**
     * Parsed from moduleDataJson in loadPrefs only; stays null when no JSON is stored, which makes
     * matchesModuleHost return false.
     */
    private static Map<String, String> moduleConfigMap;
    private static final String retailHostPattern = "retail_shop_detail|retail_supermarket|retail_brand|retail_area|retail_welfare|retail_flower|retail_vegetable|retail_fruits|retail_medicine|retail_search";
    private static final String imHostPattern = "im|message_center_v2|message_center_v3|im_limoo_sendmsg";
    private static final String flutterHostPattern = "flutter|groot";
    private static final String orderHostPattern = "order|web|miniapp|windvane|windvane2|wm_order_detail|checkoutMap|confirm_address";
    private static final String shootLauncherHost = "shoot_launcher";
    public static String logTag = "";
    private static final String retailOrderDetailHost = "retail_order_detail";
    private static SoPreloadService moduleService;
    private static final String nightDarkModeKey = "key_today_night_darkmode";
    private static final String darkModeKey = "key_today_darkmode";
    private static LoadingDialog2 loadingDialog;
    /**
     * Class name and hashCode of the activity that was current when the loading dialog was last
     * shown; isLoadingActivityCurrent compares the current activity against both values.
     */
    private static Pair<String, Integer> loadingActivity;

    public static String emptyDefault = "";
    /**
     * Set together with currentRequest under syncLock by openLoadSoPage before it navigates to the
     * load page; read back through getCurrentModule and getCurrentRequest.
     */
    public static SoModuleInfo currentModule;
    public static SoModuleInfo quicksparrowModule;
    public static RouteRequest currentRequest;
    public static final String walleKey = "walle";
    public static final String muiseKey = "muise";
    public static final String blankKey1 = "";
    public static final String blankKey2 = "";
    public static final String mapKey = "map";
    public static final String shootKey = "shoot";
    public static final String altriaxKey = "altriax";
    public static final String sparrowKey = "sparrow";
    public static final String muiseMapKey = "muise_map";
    private static final String blankKey3 = "";
    public static Object syncLock = new Object();
    public static String remoteSoPrefKey = "REMOTE_SO";
    /**
     * Stays false unless the build config field named by remoteSoPrefKey is a Boolean. While
     * false, isReady, loadModule and loadModuleByHost return true at once, routeUri returns false
     * without acting, and resetInitState does nothing.
     */
    private static boolean remoteSoEnabled = false;
    private static SoModuleInfo walleModule;
    private static SoModuleInfo muiseModule;
    private static SoModuleInfo openSslModule;
    private static SoModuleInfo flutterModule;
    private static SoModuleInfo mapModule;
    private static SoModuleInfo shootModule;
    private static SoModuleInfo placeholderModuleW;
    private static SoModuleInfo placeholderModuleX;

    /**
     * Table walked by loadModule, downloadModuleByName, initRemoteSo and resetInitState; a
     * non-null value also marks that initModules has already run.
     */
    private static SoModuleInfo[] allModules;
    static {
        // Order matters: loadPrefs may call resetInitState, which calls initModules before the
        // explicit call below, so initModules must guard against building the table twice.
        loadPrefs();
        registerOrangeListener();
        initModules();
    }

    /**
     * Package-private entry point to dismissLoadingDialog; the download listeners call it on both
     * success and error.
     */
    static void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    /**
     * Returns as soon as allModules exists. Otherwise each SoModuleInfo gets a name and the
     * ordered list of .so files that loadNativeLibs later loads from the native-lib directory, and
     * the service lookup at the end supplies preloadModule's target.
     */
    private static void initModules() {
        if (allModules != null) {
            return;
        }

        walleModule = new SoModuleInfo();
        walleModule.name = "";
        walleModule.soFileNames = new ArrayList<>();
        walleModule.soFileNames.add("");
        walleModule.soFileNames.add("");
        walleModule.soFileNames.add("libMNN_Express.so");
        walleModule.soFileNames.add("libmnnkitcore.so");
        walleModule.soFileNames.add("");
        walleModule.soFileNames.add("libAliNNPython.so");
        walleModule.soFileNames.add("");
        walleModule.soFileNames.add("libmrt.so");
        walleModule.soFileNames.add("libwalle_base.so");
        walleModule.soFileNames.add("libLWalle.so");

        shootModule = new SoModuleInfo();
        shootModule.name = "";
        shootModule.soFileNames = new ArrayList<>();
        shootModule.soFileNames.add("libmnnface.so");

        muiseModule = new SoModuleInfo();
        muiseModule.name = "";
        muiseModule.soFileNames = new ArrayList<>();
        muiseModule.soFileNames.add("libMuiseCore.so");
        muiseModule.soFileNames.add("libQkingCore.so");


        openSslModule = new SoModuleInfo();
        openSslModule.name = blankKey1;

        openSslModule.soFileNames = new ArrayList<>();
        openSslModule.soFileNames.add("libopenssl.so");
        openSslModule.soFileNames.add("");
        openSslModule.soFileNames.add("");
        openSslModule.soFileNames.add("");

        openSslModule.soFileNames.add("libdps.so");
        openSslModule.soFileNames.add("libaim.so");

        flutterModule = new SoModuleInfo();
        flutterModule.name = blankKey2;
        flutterModule.soFileNames = new ArrayList<>();
        flutterModule.soFileNames.add("libflutter.so");
        flutterModule.soFileNames.add("libapp.so");
        flutterModule.soFileNames.add("libmist_flutter_core.so");

        placeholderModuleX = new SoModuleInfo();
        placeholderModuleX.name = blankKey3;
        placeholderModuleX.soFileNames = new ArrayList<>();

        mapModule = new SoModuleInfo();
        mapModule.name = "";
        mapModule.soFileNames = new ArrayList<>();
        mapModule.soFileNames.add("libAMapSDK_MAP_v6_9_2.so");

        quicksparrowModule = new SoModuleInfo();
        quicksparrowModule.name = "";
        quicksparrowModule.soFileNames = new ArrayList<>();
        quicksparrowModule.soFileNames.add("libquicksparrow-release_alijtca_plus.so");
        quicksparrowModule.soFileNames.add("libquicksparrow.so");

        // Only the modules in this array are registered, downloaded by name or reset; this is also
        // the order in which initRemoteSo walks them.
        allModules = new SoModuleInfo[]{walleModule, openSslModule, shootModule, placeholderModuleX, flutterModule,quicksparrowModule};
        moduleService = BaseApplication.getInstance(SoPreloadService.class);
    }

    /**
     * True when initRemoteSo has confirmed every module, or when remote libraries are disabled in
     * the build.
     */
    public static boolean isReady() {
        return initComplete || !remoteSoEnabled;
    }

    /**
     * When not ready, looks the name up in allModules, initializes SoLoaderManager on first use
     * and returns whether registering that module succeeded; an unknown name gives false. When
     * ready, it returns true without touching SoLoaderManager.
     */
    public static boolean loadModule(String name) {
        if (!(initComplete || !remoteSoEnabled)) {
            initModules();

            int len = allModules.length;
            for(int i = 0;i < len;++i) {
                SoModule module = allModules[i];
                if(TextUtils.equals(module.name, name)) {
                    if(!SoLoaderManager.getInstance().isInited()) {
                        LogReporter.report("SoLoad", logTag, true, "");
                        LogUtil2.error(logTag, "");
                        SoLoaderManager.getInstance().init(BaseApplication.get());
                    }
                    return SoLoaderManager.getInstance().register(module);
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Maps a download error code to a toast: -12 uses the network-error string, -21 the
     * storage-space string, and any other code, for example -5, is formatted into so_load_fail.
     */
    private static void showLoadError(int error) {
        Context application = BaseApplication.get();
        if (error == -12) {
            NaiveToast.makeTextRes(application, R.string.so_load_network_err, Toast.LENGTH_SHORT).show();
        } else if (error == -21) {
            NaiveToast.makeTextRes(application, R.string.so_load_no_sdcard_space, Toast.LENGTH_SHORT).show();
        } else {
            NaiveToast.makeText(application, application.getString(R.string.so_load_fail, error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when at least one module was not yet registered and a download had to start;
     * modules that register at once are only preloaded. The counter starts at modules.length and
     * each callback lowers it by one, so with the single module that downloadModule passes, it
     * reaches zero on that module's callback.
     */
    private static boolean downloadModules(final SoModule[] modules, final RouteRequest request) {
        int retCode = 0;
        final DownloadCounter counter = new DownloadCounter(modules.length);

        for (int i = 0; i < modules.length; i++) {
            final SoModule module = modules[i];
            final long startTime = System.currentTimeMillis();

            // A successful register means the files are already in place, so no dialog or listener
            // is needed.
            if (SoLoaderManager.getInstance().register(module)) {
                preloadModule(request.getContext(), module.name);
                LogUtil2.verbose(logTag, "download suc");
            } else {
                // Showing the dialog also records which activity it sits on, and that record later
                // decides whether the request is reopened.
                showLoadingDialog();
                SoLoaderManager.getInstance().startDownModule(module);
                SoLoaderManager.getInstance().addListener(module.name, new SoLoaderManager.SoLoadListener() {
                    @Override
                    public void onDownloadError(int errorCode) {
                        hideLoadingDialog();
                        // Removing the listener on its first callback means each download result
                        // is handled once here.
                        SoLoaderManager.getInstance().removeListener(module.name, this);
                        // The status pref is written as false on error and as true on success,
                        // matching what initRemoteSo records.
                        RemoteSoManager.putPref(moduleStatusKeyPrefix + module.name, false);
                        counter.countDown();
                        showLoadError(errorCode);
                        trackSoLoad(module.name, false, false, System.currentTimeMillis() - startTime, request);
                        LogUtil2.verbose(logTag, "onDownloadError: " + errorCode);
                    }

                    @Override
                    public void onSuccess(String path) {
                        hideLoadingDialog();
                        SoLoaderManager.getInstance().removeListener(module.name, this);
                        RemoteSoManager.putPref(moduleStatusKeyPrefix + module.name, true);
                        preloadModule(request.getContext(), module.name);
                        counter.countDown();
                        LogUtil2.verbose(logTag, "onSuccess: " + path);

                        // The request is reopened only when all callbacks have arrived, the module
                        // is not named flutter, and the user is still on the activity that showed
                        // the dialog. If the user has navigated away, the route is not repeated
                        // and no success is tracked.
                        if (counter.isAllDone() && !TextUtils.equals(module.name, "flutter") && RemoteSoManager.isLoadingActivityCurrent()) {
                            Router.open(request);
                            trackSoLoad(module.name, true, false, System.currentTimeMillis() - startTime, request);
                        }
                    }
                });
                retCode = 1;
            }
        }
        return retCode == 1;
    }

    /**
     * Compares both class name and hashCode, so a different instance of the same activity class
     * does not match. If no dialog was ever shown, loadingActivity is null and the resulting
     * exception is caught, which gives false.
     */
    private static boolean isLoadingActivityCurrent() {
        Activity activity = null;
        try {
            activity = ActivityTracker.getInstance2().getCurrentActivity();
            if (activity == null) {
                return false;
            }
            return TextUtils.equals(activity.getClass().getName(), loadingActivity.first) && loadingActivity.second == activity.hashCode();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The dialog is built once with the activity that is current at that time and reused by later
     * calls, while loadingActivity is updated on every call. Any failure is swallowed, so the
     * download still starts without a dialog.
     */
    private static void showLoadingDialog() {
        try {
            final Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            if (activity == null) {
                return;
            }
            loadingActivity = new Pair<>(activity.getClass().getName(), activity.hashCode());
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog2.builder(activity)
                        .message(activity.getResources().getString(R.string.loading))
                        .build();
                loadingDialog.setCancelable(true);
                loadingDialog.show();
            } else {
                loadingDialog.show();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Does nothing when no dialog was built or the dialog is already hidden.
     */
    private static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Wraps a single module, so the counter in downloadModules starts at one.
     */
    private static boolean downloadModule(final SoModule module, final RouteRequest request) {
        return downloadModules(new SoModule[]{module}, request);
    }

    /**
     * Dispatches by module name to the matching preload on moduleService. The shoot name instead
     * loads its native files through loadModuleByHost, and names without a branch do nothing.
     */
    public static void preloadModule(Context context, String name) {
        // SO加载成功后，各个模块的预加载过程
        if (walleKey.equals(name)) {
            moduleService.preloadWalle();
        } else if (blankKey1.equals(name)) {
            moduleService.preloadIm();
        } else if (shootKey.equals(name)) {
            loadModuleByHost(context, name);
        }else if(altriaxKey.equals(name)) {
            moduleService.preloadAltriax();
        }
    }

    /**
     * Returns true without loading when remote libraries are disabled, and also for hosts that
     * match none of the four branches; otherwise returns the result of loadNativeLibs for the
     * chosen module.
     */
    public static boolean loadModuleByHost(Context context, String host) {
        if (!remoteSoEnabled) {
            return true;
        }
        boolean result = true;
        if (walleKey.equals(host)) {
            result = loadNativeLibs(context, walleModule);
        } else if (shootKey.equals(host)) {
            result = loadNativeLibs(context, shootModule);
        } else if ("flutter".equalsIgnoreCase(host)) {
            result = loadNativeLibs(context, flutterModule);
        } else if (blankKey1.equalsIgnoreCase(host)) {
            result = loadNativeLibs(context, openSslModule);
        }
        return result;
    }

    /**
     * The loaded flag is read before locking as a fast path. Inside the lock, each file is passed
     * to System.load from filesDir/native-lib/ plus an ABI-dependent subdirectory, and a failing
     * file is logged while the rest are still tried. loaded is set only if every file loaded, so
     * after a partial failure the next call tries the whole list again.
     */
    private static boolean loadNativeLibs(Context context, SoModuleInfo module) {
        if (module.loaded) {
            return true;
        }
        synchronized (module) {
            boolean success = true;
            List<String> fileNames = module.soFileNames;
            String path = context.getFilesDir().getAbsolutePath() + "/native-lib/" + (SoLoaderManager.is64Bit(context) ? "" : "");

            for (int i = 0; i < fileNames.size(); i++) {
                try {
                    System.load(path + fileNames.get(i));
                } catch (Throwable e) {
                    e.printStackTrace();
                    success = false;
                }
            }
            module.loaded = success;
            return success;
        }
    }

    /**
     * Returns true only when it takes over the request, by starting a download or opening the load
     * page; false lets the caller route normally. Host patterns use String.matches, which needs
     * the whole host to match: im matches imHostPattern, but im_chat does not.
     */
    public static boolean routeUri(Context context, RouteRequest request) {
        if (!remoteSoEnabled) {
            return false;
        }

        Uri uri = request.getUri();
        if (uri == null) {
            return false;
        }

        String path = uri.getHost();
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        // Once init is complete, every branch returns false, because the libraries only need
        // loading or preloading before normal routing.
        if (initComplete) {
            // 如果初始化成功，优先预加载路由下载的so
            if (path.matches(flutterHostPattern) && loadNativeLibs(context, flutterModule)) { // flutter
                return false;
            } else if (path.matches(shootLauncherHost) || matchesModuleHost(path, shootKey) || isMojingUri(uri) || isInitHostUri(uri)) {//shoot
                preloadModule(context, shootKey);
                return false;
            } else if (path.matches(imHostPattern)) {
                if (loadNativeLibs(context, openSslModule)) {
                    preloadModule(context, blankKey1);
                }
                return false;
            } else {
                return false;
            }

        } else {
            // init complete is not ok, download the module
            if (path.matches(imHostPattern) || matchesModuleHost(path, blankKey1)) {
                // Branches are tried in order, so a host that matches imHostPattern downloads
                // openSslModule even if a later test would also match; the three shoot tests below
                // all lead to the same download.
                return downloadModule(openSslModule, request);
            } else if (isMojingUri(uri)) {
                return downloadModule(shootModule, request);
            } else if (path.matches(shootLauncherHost) || matchesModuleHost(path, shootKey)) {
                return downloadModule(shootModule, request);
            } else if (isInitHostUri(uri)) {
                return downloadModule(shootModule, request);
            } else if (path.matches(flutterHostPattern) || matchesModuleHost(path, "flutter")) {
                // Flutter hosts go through routeFlutterUri, which either downloads in place or
                // sends the user to the load page.
                return routeFlutterUri(context, request);
            } else {
                return false;
            }
        }
    }

    private static boolean routeFlutterUri(Context context, RouteRequest request) {
        // A request with isPop true, or with view equal to "1", is downloaded in place with a
        // loading dialog; any other request opens the load page instead.
        boolean page = request.getBoolean("isPop", false) || TextUtils.equals(request.getString("view"), "1");
        return page ? downloadModule(flutterModule, request) : openLoadSoPage(context, request, flutterModule);
    }

    private static boolean openLoadSoPage(Context context, RouteRequest request, SoModuleInfo module) {
        SoLoaderManager soLoaderManager = SoLoaderManager.getInstance();
        if (soLoaderManager.register(module)) {
            return false;
        }
        synchronized (syncLock) {
            currentModule = module;
            currentRequest = request;
            RouteRequest.newBuilder(context, "appscheme://loadso")
                    .withParam(emptyDefault, module.name)
                    .navigate();
        }
        return true;
    }

    public static SoModule getCurrentModule() {
        return currentModule;
    }

    public static RouteRequest getCurrentRequest() {
        return currentRequest;
    }

    /**
     * Reads the url query parameter and accepts its host when either string is a prefix of the
     * other: with initHost ab, the hosts ab, abc and a all match. A missing parameter or host
     * throws inside the try and yields false.
     */
    private static boolean isInitHostUri(Uri uri) {
        try {
            String url = uri.getQueryParameter("url");

            String host = new URI(url).getHost();
            return host.startsWith(initHost) || initHost.startsWith(host);
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Accepts the url query parameter when its host ends with mojingHost and its path contains
     * mojingPath; any parse failure or missing part is caught and gives false.
     */
    private static boolean isMojingUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            String url = uri.getQueryParameter("url");

            URI url2 = new URI(url);
            String host = url2.getHost();
            String path = url2.getPath();
            if (host.endsWith(mojingHost) && path.contains(mojingPath)) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    // Only applies when the group has a non-empty entry in the remote module config.
    private static boolean matchesModuleHost(String input, String groupName) {
        if (moduleConfigMap == null) {
            return false;
        }
        String groupPattern = moduleConfigMap.get(groupName);
        if (TextUtils.isEmpty(groupPattern)) {
            return false;
        }
        return input.matches(groupName);
    }

    /**
     * Starts a download without waiting and returns true as soon as the name is found in
     * allModules, so the result says nothing about whether the download succeeds; unknown names
     * return false.
     */
    public static boolean downloadModuleByName(String name) {
        int len = allModules.length;
        for (int i = 0; i < len; ++i) {
            SoModuleInfo module = allModules[i];
            if (TextUtils.equals(module.name, name)) {
                SoLoaderManager.getInstance().startDownModuleNotWait(module);
                return true;
            }
        }

        return false;
    }

    /**
     * Returns immediately: registration and downloads run on one TaskCoordinator task, and
     * dark-mode tracking runs on another.
     */
    public static void initRemoteSo(final Context context) {
        LargePicCache.refreshPics();
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                initModules();
                boolean successAll = true;
                // successAll stays true only if every module registers on this pass. Modules that
                // fail get a listener and a non-blocking download; a later success only updates
                // their status pref and preloads them, never initComplete, so the flag is set by a
                // later call that finds everything registered.
                for (int i = 0; i < allModules.length; i++) {
                    final SoModuleInfo module = allModules[i];
                    final String moduleName = module.name;
                    SoLoaderManager soLoaderManager = SoLoaderManager.getInstance();
                    if (!soLoaderManager.isInited()) {
                        LogReporter.report("SoLoad", logTag, true, "");
                        LogUtil2.error(logTag, "");
                        soLoaderManager.init(BaseApplication.get());
                    }
                    boolean result = soLoaderManager.register(module);
                    RemoteSoManager.putPref(moduleStatusKeyPrefix + module.name, result);
                    if (result) {
                        continue;
                    }
                    successAll = false;
                    final long start = System.currentTimeMillis();
                    SoLoaderManager.getInstance().addListener(moduleName, new SoLoaderManager.SoLoadListener() {
                        @Override
                        public void onDownloadError(int errorCode) {
                            ELMWalle.downloadSo(moduleName, false, System.currentTimeMillis() - start);
                            trackSoLoad(moduleName, false, true, System.currentTimeMillis() - start, null, errorCode);
                            SoLoaderManager.getInstance().removeListener(moduleName, this);
                            RemoteSoManager.putPref(moduleStatusKeyPrefix + moduleName, false);
                        }

                        @Override
                        public void onSuccess(String path) {
                            ELMWalle.downloadSo(moduleName, true, System.currentTimeMillis() - start);
                            trackSoLoad(moduleName, true, true, System.currentTimeMillis() - start);
                            SoLoaderManager.getInstance().removeListener(moduleName, this);
                            RemoteSoManager.putPref(moduleStatusKeyPrefix + moduleName, true);
                            preloadModule(context, moduleName);
                        }
                    });
                    SoLoaderManager.getInstance().startDownModuleNotWait(module);
                }

                if (successAll) {
                    initComplete = true;
                    // Storing the version lets loadPrefs detect an app update and call
                    // resetInitState, which forces the next pass to register everything again.
                    RemoteSoManager.putPref(appVersionKey, AppUtils2.getVersionName(BaseApplication.get()));
                }
                // Written on every pass, so a pass with any missing module overwrites a previously
                // saved true.
                RemoteSoManager.putPref(initCompleteKey, successAll);
            }
        });

        trackDarkMode(context);
    }

    private static void trackDarkMode(final Context context) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Masks uiMode to its night bits, giving UI_MODE_NIGHT_YES, UI_MODE_NIGHT_NO
                    // or undefined; the undefined case keeps the initial tag.
                    int type = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    String tag = "";
                    if (type == Configuration.UI_MODE_NIGHT_YES) {
                        tag = "";
                    } else if (type == Configuration.UI_MODE_NIGHT_NO) {
                        tag = "";
                    }

                    boolean isNight = false;
                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    // Night runs from 19:00 to 05:59: hour 18 counts as day, hours 19 and 5 as
                    // night, and hour 6 as day.
                    if (hour > 18 || hour < 6) {
                        isNight = true;
                    }

                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("night_mode", tag);
                    extra.put("time", isNight ? "night" : "day");
                    // Both flags go into the same extra map, so the upload carries first and, at
                    // night, also first_night.
                    trackDailyFirst("first", darkModeKey, extra);
                    if (isNight) {
                        trackDailyFirst("first_night", nightDarkModeKey, extra);
                    }
                    APFAnswers.getInstance().trackWebImageWithBuilder("darkMode", null,
                            extra, null, "ELMDarkMode", LogLevel2.Info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * On the first call of a calendar day, writes "1" under key and stores the current time in
     * pref; later calls that day write "0". A missing pref reads as 0L, a date long past, so the
     * first call ever always counts as a new day.
     */
    private static void trackDailyFirst(String key, String pref, HashMap<String, String> extra) {
        long lastTime = getPref(pref, 0L);
        boolean isSameDay = isSameDay(lastTime);
        if (isSameDay) {
            extra.put(key, "0");
        } else {
            extra.put(key, "1");
            RemoteSoManager.putPref(pref, System.currentTimeMillis());
        }
    }

    /**
     * Compares only the yyyy-MM-dd text of both instants in the default time zone, so 23:59 and
     * 00:01 the next day count as different days even though they are two minutes apart.
     */
    public static boolean isSameDay(long timeInMillis) {
        Date time = new Date(timeInMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date current = new Date();
        return sdf.format(time).equals(sdf.format(current));
    }

    /**
     * Subscribes to the android_ele_soload namespace; every change, whatever its content, runs
     * syncOrangeConfig.
     */
    private static void registerOrangeListener() {
        OrangeConfig.getInstance().registerListener(new String[]{"android_ele_soload"},
                (group, config) -> onOrangeChanged(group, config), true);
    }

    private static void onOrangeChanged(String group, Map config) {
        syncOrangeConfig();
    }

    /**
     * Each field is updated and persisted only when the remote value differs. downloadAllSo is
     * true only for the string "1", with default "0"; fixDownloaderEnabled defaults to "1", so it
     * turns off only when the remote value is something else. moduleConfigMap is not reparsed
     * here; loadPrefs parses the stored JSON when the class next loads.
     */
    private static void syncOrangeConfig() {
        String moduleData = OrangeConfig.getInstance().getConfig("android_ele_soload", moduleDataKey, "");
        if (!TextUtils.equals(moduleDataJson, moduleData)) {
            moduleDataJson = moduleData;
            RemoteSoManager.putPref(moduleDataKey, moduleDataJson);
        }
        boolean origDownloadSo = "1".equals(OrangeConfig.getInstance().getConfig("android_ele_soload", downloadAllSoKey, "0"));
        if (downloadAllSo != origDownloadSo) {
            downloadAllSo = origDownloadSo;
            RemoteSoManager.putPref(downloadAllSoKey, downloadAllSo);
        }

        boolean origEnabled = "1".equals(OrangeConfig.getInstance().getConfig("android_ele_soload", fixDownloaderKey, "1"));
        if (fixDownloaderEnabled != origEnabled) {
            fixDownloaderEnabled = origEnabled;
            RemoteSoManager.putPref(fixDownloaderKey, fixDownloaderEnabled);
        }

        // Empty remote values are ignored for the host, path and init host, so clearing them
        // remotely keeps the last stored value.
        String origMojingHost = OrangeConfig.getInstance().getConfig("android_ele_soload", mojingHostKey, "");
        if (!TextUtils.equals(mojingHost, origMojingHost) && !TextUtils.isEmpty(origMojingHost)) {
            mojingHost = origMojingHost;
            RemoteSoManager.putPref(mojingHostKey, mojingHost);
        }

        String origMojingPath = OrangeConfig.getInstance().getConfig("android_ele_soload", mojingPathKey, "");
        if (!TextUtils.equals(mojingPath, origMojingPath) && !TextUtils.isEmpty(origMojingPath)) {
            mojingPath = origMojingPath;
            RemoteSoManager.putPref(mojingPathKey, mojingPath);
        }

        String origInitHost = OrangeConfig.getInstance().getConfig("android_ele_soload", initHostKey, "");
        if (!TextUtils.equals(initHost, origInitHost) && !TextUtils.isEmpty(origInitHost)) {
            initHost = origInitHost;
            RemoteSoManager.putPref(initHostKey, initHost);
        }
    }

    /**
     * Runs first during static initialization. remoteSoEnabled comes from a build config field and
     * changes only when that field is a Boolean; the remaining state is read from Hawk with the
     * same defaults as the field initializers.
     */
    private static void loadPrefs() {
        Object value = AppUtils2.getBuildConfigField(BaseApplication.get(), remoteSoPrefKey);
        if (value instanceof Boolean) {
            remoteSoEnabled = (boolean) value;
        }

        initComplete = RemoteSoManager.getPref(initCompleteKey, false);
        moduleDataJson = RemoteSoManager.getPref(moduleDataKey, "");
        downloadAllSo = RemoteSoManager.getPref(downloadAllSoKey, false);
        fixDownloaderEnabled = RemoteSoManager.getPref(fixDownloaderKey, true);

        try {
            mojingHost = RemoteSoManager.getPref(mojingHostKey, "");
            mojingPath = RemoteSoManager.getPref(mojingPathKey, "app/plastic");
        } catch (Throwable e) {
        }

        // A stored true from an older app version is discarded through resetInitState, so updated
        // libraries are registered again.
        if (initComplete) {
            String appVersion = RemoteSoManager.getPref(appVersionKey, "");
            if (!TextUtils.equals(appVersion, AppUtils2.getVersionName(BaseApplication.get()))) {
                resetInitState();
            }
        }

        // A stored value that fails to parse, or that parses to something other than a Map and
        // causes a ClassCastException, is erased, so later launches start without module config.
        try {
            if (!TextUtils.isEmpty(moduleDataJson)) {
                moduleConfigMap = (Map) JSON.parse(moduleDataJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            moduleDataJson = "";
            RemoteSoManager.putPref(moduleDataKey, "");
        }
    }

    /**
     * 重载initComplete，主要是处理升级之后的so文档没有更新的问题。
     */
    public static void resetInitState() {
        // Clears the flag both in memory and in Hawk, and marks every module unloaded with a false
        // status, so loadNativeLibs and initRemoteSo redo their work on their next call.
        if (!remoteSoEnabled) {
            return;
        }

        initModules();
        initComplete = false;
        RemoteSoManager.putPref(initCompleteKey, false);
        for (int index = 0; index < allModules.length; index++) {
            SoModuleInfo module = allModules[index];
            module.loaded = false;
            RemoteSoManager.putPref(moduleStatusKeyPrefix + module.name, false);
        }
    }

    /**
     * Every key is prefixed, so the status for module n becomes KEY_REMOTE_SO_MODULE_STATUS_n;
     * Hawk returns dft when nothing is stored.
     */
    private static <T> T getPref(String key, T dft) {
        return Hawk.get(remoteSoKeyPrefix + key, dft);
    }


    private static <T> boolean putPref(String key, T value) {
        return Hawk.put(remoteSoKeyPrefix + key, value);
    }

    /**
     * loaded is set by loadNativeLibs only after every file loads, and reset by resetInitState.
     */
    public static class SoModuleInfo extends SoModule {
        public boolean loaded = false;
    }

    /**
     * Counts outstanding download callbacks as a plain int; isAllDone becomes true once countDown
     * has run as many times as the starting count.
     */
    public static class DownloadCounter {
        int pendingCount;

        DownloadCounter(int count) {
            pendingCount = count;
        }

        public boolean isAllDone() {
            return pendingCount == 0;
        }

        public void countDown() {
            --pendingCount;
        }
    }

    /**
     * The shorter overloads pass null for request and errCode.
     */
    public static void trackSoLoad(String name, boolean success, boolean background, long consume) {
        trackSoLoad(name, success, background, consume, null);
    }

    public static void trackSoLoad(String name, boolean success, boolean background, long consume, RouteRequest request) {
        trackSoLoad(name, success, background, consume, request, null);
    }

    /**
     * Tags hold the module label, soSuccess as "1" or "0", background as a Boolean and, when
     * given, errCode as text; numbers hold consume in milliseconds and success as 1 or 0.
     */
    public static void trackSoLoad(String name, boolean success, boolean background, long consume, RouteRequest request, Integer errCode) {
        HashMap tags = new HashMap<>();
        tags.put("soModule", getModuleName(name, request));
        tags.put("soSuccess", success ? "1" : "0");
        tags.put("background", background);
        if (errCode != null) {
            tags.put("errCode", String.valueOf(errCode));
        }
        HashMap<String, Number> numbers = new HashMap<>();
        numbers.put("consume", consume);
        numbers.put("success", (success ? 1 : 0));
        APFAnswers.getInstance().trackWebImageWithBuilder("remoteso", numbers,
                tags, new HashMap<String, Object>(), "", LogLevel2.Info);
    }

    /**
     * Only flutter names that come with a request get a finer label. Path page/lmagex yields
     * flutter_ plus scene_name from the params JSON, and any other path yields flutter_ plus that
     * path, for example flutter_home; a missing path gives flutter_null. Malformed params JSON
     * falls back to the plain name.
     */
    private static String getModuleName(String name, RouteRequest request) {
        if ("flutter".equalsIgnoreCase(name) && request != null) {
            Uri uri = request.getUri();
            if (uri == null) {
                return name;
            }
            try {
                String path = uri.getQueryParameter("path");
                if ("page/lmagex".equalsIgnoreCase(path)) {
                    String params = uri.getQueryParameter("params");
                    JSONObject json = new JSONObject(params);
                    return "flutter_" + json.optString("scene_name");
                } else {
                    return "flutter_" + path;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return name;
            }

        } else {
            return name;
        }
    }

    /**
     * Exposes the flag kept by loadPrefs and syncOrangeConfig, which stays true unless remote
     * config turns it off.
     */
    public static boolean isFixDownloaderEnabled() {
        return fixDownloaderEnabled;
    }
}
