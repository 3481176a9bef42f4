/*
 * Loads the configuration (manifest) of a container page identified by a URI, turns it into a
 * PHAContainerModel, and then gets the worker script and runs it in a JS engine. init runs the
 * loading on a background executor. It either subscribes to an earlier prefetching instance, or
 * gets manifest text from direct data, the network or a configured preset, parses it, and posts
 * the result to the main handler. Results that arrive before anyone consumes them are kept in
 * fields and handed over later, when the matching setter or setPHAContainer is called; the setters
 * move onto the main thread first. The worker script runs at most once, and only when both the
 * worker and the container exist, so whichever of these comes last starts it. onDestroy releases
 * the worker and drops the callbacks.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.appmonitor.IAppMonitor;
import anet.channel.statist.AlarmObject;
import anet.channel.thread.ThreadPoolExecutorFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.manifest_cache.ManifestCacheManager;
import com.taobao.pha.core.offlineresource.OfflineResourceManager;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import me.ele.base.DebugConfig;

/**
 * Fields are written both by the background loading task and by main-thread runnables. Only
 * hasLoadedWorkerJS and the two config flags are volatile, and only fetchAppWorkerJS is
 * synchronized, so keep other shared writes on the main handler as the existing code does.
 */
public class PHAManifest {

    /**
     * Every method first checks this hook. If the runtime has registered a replacement under the
     * method's id, the arguments are forwarded to it and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;


    final static String TAG = "PHAManifest";
    /**
     * The literals assigned to manifestCacheType elsewhere match these constants: the expiring
     * constructor sets 2 (expired), and a follow-up instance sets 1 (valid) when its prefetch
     * instance delivers.
     */
    private final static int MANIFEST_CACHE_TYPE_INVALID = 0;
    private final static int MANIFEST_CACHE_TYPE_VALID = 1;
    private final static int MANIFEST_CACHE_TYPE_EXPIRED = 2;

    static {
        ReportUtil.addClassCallTime(-916004168);
    }

    /**
     * Receives the parsed model. The model can be null when download, parsing or model conversion
     * failed, because the failed result is still delivered.
     */
    public interface IManifestDataCallback {
        void onManifestDataCallback(PHAContainerModel manifest);
    }

    /**
     * Receives the worker script text that a prefetching instance produced.
     */
    public interface IDataCallback {
        void onDataCallback(String dataJson);
    }

    private final Uri mUri;
    /**
     * Uptime in milliseconds, recorded each time onManifestCallback delivers a result.
     */
    private long mCreateTime;
    /**
     * Model kept until a manifest callback registers. It is cleared after being handed over,
     * unless this instance comes from the cache, in which case it stays for reuse.
     */
    private PHAContainerModel mPHAContainerModel;
    /**
     * Guard that makes fetchAppWorkerJS fetch only once. It is volatile because it is read on
     * background threads, and it is reset to false when the download comes back empty so that a
     * later call may retry.
     */
    private volatile boolean hasLoadedWorkerJS = false;
    /**
     * Set once the worker has been given a script. All later executeWorkerScript calls then do
     * nothing but return true.
     */
    private boolean hasExecWorkerJS = false;
    private boolean mHasLoadedManifest;
    /**
     * Cached instances keep their model and their script to execute after handing them out, so
     * that several follow-up instances can use them.
     */
    private boolean mIsFromCache;
    /**
     * Remembers an onResume that came before the worker existed, so that createPHAWorker can
     * replay the appear event.
     */
    private boolean hasResumed;
    private PHAWorker mWorker;
    /**
     * Earlier instance for the same page. When it is set, init loads nothing itself and only
     * subscribes to this instance's results.
     */
    private PHAManifest mPrefetchManifest;
    private JSONObject mPackageResources;
    /**
     * App data the worker reported while no listener was registered. A newer report overwrites an
     * older one.
     */
    private JSONObject mData;
    private PHAWorker.IPHAAppDataListener mAppDataListener;
    private IManifestDataCallback mManifestCallback;
    private IPHAContainer mPHAContainer;
    /**
     * Script kept for a worker-script callback that has not registered yet (the path used when the
     * worker is not created early).
     */
    private String mWorkerJS;
    /**
     * Script that could not run yet because the worker or the container was missing.
     * setPHAContainer and createPHAWorker retry it, and a cached instance hands it to its
     * subscribers.
     */
    private String mWorkerJSForExec;
    private IDataCallback mWorkerJSCallback;
    public PHADataPrefetch dataPrefetch;
    /**
     * Message that goes with errorCode. Codes set in this class: 1 manifest download failed, 2
     * manifest JSON parse failed, 3 worker download failed, 4 JS engine init failed, 5 model
     * conversion threw.
     */
    public String errorMSG;
    private int navigationBarHeight;
    private final Handler mainHandler;
    /**
     * Engine failure recorded while no container was attached. setPHAContainer downgrades the page
     * as soon as a container arrives.
     */
    private String mEngineInitFailMessage;
    private long manifestStartLoad;
    private long manifestParseStart;
    private long manifestFinishedLoad;
    public int errorCode;
    public boolean isWebViewTemplate = false;
    public boolean isOfflineResourceConfigured = false;
    /**
     * Either "generic" or "miniapp". Miniapp instances read their config flags in the constructor,
     * which is why init skips that step for them.
     */
    private final String containerType;
    public int manifestPrefetchType = 0;
    public int manifestCacheType = 0;
    /**
     * Source of the worker script: -1 not fetched yet, 0 network, 1 adapter worker handler, 2
     * offline resource, 3 handed over by the prefetch instance, 4 inline source in the manifest.
     */
    public int workerPrefetchType = -1;

    /**
     * When true, the worker is created as soon as the manifest arrives, and the script is run
     * directly or kept in mWorkerJSForExec. When false, the script goes out through
     * onWorkerJSCallback instead.
     */
    private volatile boolean enableCreateWorkerEarly = true;
    private volatile boolean mDisableNativeStatistic = false;
    private boolean mIsPrefetch;

    /**
     * Defaults to 20 * 60.0 = 1200. Cached instances overwrite it in onManifestCallback with the
     * config's manifestExpireTime.
     */
    private double manifestExpiredTime = 20 * 60.0;

    {
        // -1 means no error has been recorded. Each failure path in loading overwrites it with its
        // own code.
        errorCode = -1;
    }

    /**
     * Follow-up instance: init is called with isPrefetch false, inherits both config flags from
     * prefetchManifest, and gets its manifest and script through that instance's callbacks.
     */
    public PHAManifest(@NonNull Uri uri, @Nullable String manifestPreset, PHAManifest prefetchManifest, Handler mainHandler) {
        this.mainHandler = mainHandler;
        this.mPrefetchManifest = prefetchManifest;
        this.mUri = uri;
        this.containerType = "generic";
        this.init(uri, null, manifestPreset, false);
    }

    /**
     * Cached or prefetching instance. isFromCache is also passed to init as isPrefetch, so init
     * neither creates a worker nor downgrades on a worker failure, and it fetches the script only
     * if worker prefetch is allowed and the manifest marks its worker as prefetchable.
     */
    public PHAManifest(@NonNull Uri uri, @Nullable String manifestPreset, boolean isFromCache, Handler mainHandler, boolean isExpired) {
        this.mainHandler = mainHandler;
        this.mIsFromCache = isFromCache;
        this.mUri = uri;
        // An expired cache entry is marked with type 2 (MANIFEST_CACHE_TYPE_EXPIRED) at once. The
        // prefetch path later sets 1 only on the follow-up instance, not on this one.
        if (isExpired) {
            this.manifestCacheType = 2;
        }
        this.containerType = "generic";
        this.init(uri, null, manifestPreset, isFromCache);
    }

    /**
     * Miniapp instance. It does not call init, so setup must be called to start loading. The
     * config flags are read here because init skips them for "miniapp". If the config is null,
     * both flags keep their field defaults (true and false).
     */
    public PHAManifest(Handler mainHandler, int navigationBarHeight, @NonNull Uri uri) {
        this.containerType = "miniapp";
        this.mainHandler = mainHandler;
        this.mUri = uri;
        this.navigationBarHeight = navigationBarHeight;
        ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
        if (tabContainerConfig != null) {
            this.enableCreateWorkerEarly = "true".equals(tabContainerConfig.getConfig("enable_worker_create_early", "true"));
            this.mDisableNativeStatistic = tabContainerConfig.disableNativeStatistic(uri);
        }
    }

    /**
     * Generic instance that starts nothing. setup must be called, and init will then read the
     * config flags because mPrefetchManifest is null.
     */
    public PHAManifest(Handler mainHandler, @NonNull Uri uri) {
        this.containerType = "generic";
        this.mainHandler = mainHandler;
        this.mUri = uri;
    }

    /**
     * Attaches the container, then does any work that was waiting for it. Executing the worker
     * script needs both mWorker and mPHAContainer, so this is one of the two places that retries a
     * script that was kept.
     */
    @UiThread
    public void setPHAContainer(IPHAContainer phaContainer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108611")) {
            ipChange.ipc$dispatch("108611", new Object[]{this, phaContainer});
            return;
        }
        if (phaContainer != null) {
            this.mPHAContainer = phaContainer;
            // A non-empty message means the engine failed before any container existed. The page
            // is downgraded now, and any exception thrown by downgrade is swallowed.
            if (!TextUtils.isEmpty(this.mEngineInitFailMessage)) {
                try {
                    Uri uri = this.mPHAContainer.getPageUri();
                    this.mPHAContainer.downgrade(this.mPHAContainer.getContext(), uri == null ? "" : uri.toString(), false, 1);
                } catch (Throwable th) {
                }
            }
            // A null phaContainer is ignored entirely, so this call cannot detach a container.
            // Only onDestroy clears it.
            if (this.mWorker != null) {
                this.mWorker.setPHAContainer(phaContainer);
                com.taobao.pha.core.utils.LogUtils.logd("setPHAContainer executeWorkerScript !isEmpty(js)=" + (true ^ TextUtils.isEmpty(this.mWorkerJSForExec)));
                this.executeWorkerScript(this.mWorkerJSForExec, null);
            }
        }
    }

    /**
     * Follow-up instances read this in init so that they use the same early-creation choice as
     * their prefetch instance.
     */
    public boolean isEnableCreateWorkerEarly() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108590")) {
            return ((Boolean) ipChange.ipc$dispatch("108590", new Object[]{this})).booleanValue();
        }
        return this.enableCreateWorkerEarly;
    }

    public boolean isDisableNativeStatistic() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108587")) {
            return ((Boolean) ipChange.ipc$dispatch("108587", new Object[]{this})).booleanValue();
        }
        return this.mDisableNativeStatistic;
    }

    public String getContainerType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108560")) {
            return (String) ipChange.ipc$dispatch("108560", new Object[]{this});
        }
        return this.containerType;
    }

    public Uri getUri() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108577")) {
            return (Uri) ipChange.ipc$dispatch("108577", new Object[]{this});
        }
        return this.mUri;
    }

    public int getNavigationBarHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108568")) {
            return ((Integer) ipChange.ipc$dispatch("108568", new Object[]{this})).intValue();
        }
        return this.navigationBarHeight;
    }

    /**
     * Starts loading for instances built with the constructors that do not call init. The preset
     * is null and isPrefetch is false, so directData is parsed if it is non-null; otherwise the
     * manifest is fetched from the network, and the worker is created and fetched.
     */
    public void setup(Uri uri, String directData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108628")) {
            ipChange.ipc$dispatch("108628", new Object[]{this, uri, directData});
            return;
        }
        LogUtils.logi(TAG, "[Performance] Manifest.setup for: " + uri + "\n" + "Current time: " + System.currentTimeMillis());
        this.init(uri, directData, null, false);
    }

    /**
     * Returns the tab container's performance object, into which timing stamps are written. It
     * returns null when the config is missing, when the "__performance_data__" switch is not
     * "true" (the default is "true"), or when any link from container to proxy to tab container is
     * null. Callers then skip their stamps.
     */
    private JSONObject getPerformanceData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108574")) {
            return (JSONObject) ipChange.ipc$dispatch("108574", new Object[]{this});
        }
        JSONObject  performanceData = null;
        ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
        if (tabContainerConfig != null && "true".equals(tabContainerConfig.getConfig("__performance_data__", "true"))) {
            if (this.mPHAContainer != null) {
                ITabContainerProxy proxy = this.mPHAContainer.getContainerProxy();
                if (proxy != null) {
                    ITabContainer tabContainer = proxy.getTabContainer();
                    if (tabContainer != null) {
                        performanceData = tabContainer.getPerformanceData();
                    }
                }
            }
        }
        return performanceData;
    }

    /**
     * Loads the manifest and the worker script off the main thread. isPrefetch marks cached or
     * prefetching instances, which do not create a worker, and only fetch the script when worker
     * prefetch applies. A null uri does nothing, so no manifest callback ever fires.
     */
    private void init(final Uri uri, final String directData, final String preset, final boolean isPrefetch) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108582")) {
            ipChange.ipc$dispatch("108582", new Object[]{this, uri, directData, preset, Boolean.valueOf(isPrefetch)});
            return;
        }
        com.taobao.pha.core.utils.LogUtils.logd("PHAManifest.init:" + preset + "," + isPrefetch + ",manifestResult:" + directData);
        if (uri != null) {
            // Miniapp instances already set both flags in their constructor. Follow-ups copy them
            // from the prefetch instance so that both sides make the same choice.
            if (!"miniapp".equals(this.containerType)) {
                if (this.mPrefetchManifest != null) {
                    this.enableCreateWorkerEarly = this.mPrefetchManifest.isEnableCreateWorkerEarly();
                    this.mDisableNativeStatistic = this.mPrefetchManifest.isDisableNativeStatistic();
                } else {
                    ITabContainerConfig tabContainerConfig2 = PHAGlobal.instance().tabContainerConfig();
                    if (tabContainerConfig2 != null) {
                        this.enableCreateWorkerEarly = "true".equals(tabContainerConfig2.getConfig("enable_worker_create_early", "true"));
                        this.mDisableNativeStatistic = tabContainerConfig2.disableNativeStatistic(uri);
                    }
                }
            }
            // Looked up on the calling thread before the task is submitted, and captured by the
            // task so that every stamp goes into the same object.
            final JSONObject performanceData = this.getPerformanceData();
            ThreadPoolExecutorFactory.submitScheduledTask(new Runnable() {

                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(188291397);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "108474")) {
                        ipChange.ipc$dispatch("108474", new Object[]{this});
                        return;
                    }
                    // Stays true unless the prefetch branch reads the config. The cache-instance
                    // check further down falls back to this value only when the config is null.
                    boolean enableWorkerPrefetch = true;
                    String manifestResult = null;
                    PHAManifest.this.manifestStartLoad = SystemClock.uptimeMillis();
                    if (performanceData != null) {
                        performanceData.put("manifestStartLoad", PHAManifest.this.manifestStartLoad);
                    }
                    // Follow-up path. Nothing is downloaded here, so the finish and parse-start
                    // stamps equal the moment of subscribing. Results arrive through the prefetch
                    // instance's callbacks, which are registered on the main thread.
                    if (PHAManifest.this.mPrefetchManifest != null) {
                        ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
                        if (tabContainerConfig != null) {
                            enableWorkerPrefetch = tabContainerConfig.enableWorkerPrefetch();
                        }
                        PHAManifest.this.manifestFinishedLoad = PHAManifest.this.manifestParseStart = SystemClock.uptimeMillis();
                        if (performanceData != null) {
                            performanceData.put("manifestFinishedLoad", PHAManifest.this.manifestFinishedLoad);
                            performanceData.put("manifestParseStart", PHAManifest.this.manifestParseStart);
                        }
                        final boolean finalEnableWorkerPrefetch = enableWorkerPrefetch;
                        // Called from this background task, so the registration is posted to the
                        // main thread. The callback therefore runs on the main thread, either at
                        // once if the prefetch instance already has its model, or later from its
                        // onManifestCallback.
                        PHAManifest.this.mPrefetchManifest.setManifestCallback(new IManifestDataCallback() {

                            public static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(559407250);
                                ReportUtil.addClassCallTime(170842843);
                            }

                            @Override
                            public void onManifestDataCallback(PHAContainerModel manifest) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "108669")) {
                                    ipChange.ipc$dispatch("108669", new Object[]{this, manifest});
                                    return;
                                }
                                // Value 1 is MANIFEST_CACHE_TYPE_VALID. The model is passed on
                                // through this instance's own onManifestCallback, so its own
                                // subscribers and data prefetch behave as if it had loaded the
                                // model itself.
                                PHAManifest.this.manifestCacheType = 1;
                                if (performanceData != null) {
                                    performanceData.put("manifestParseEnd", SystemClock.uptimeMillis());
                                }
                                PHAManifest.this.onManifestCallback(uri, manifest);
                                if (PHAManifest.this.enableCreateWorkerEarly) {
                                    PHAManifest.this.createPHAWorker(uri);
                                }
                                if (manifest != null) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("init.onManifestDataCallback worker:");
                                    sb.append(manifest.worker != null);
                                    sb.append(",!EnableWorkerPrefetch=");
                                    sb.append(!finalEnableWorkerPrefetch);
                                    com.taobao.pha.core.utils.LogUtils.logd(sb.toString());
                                    if (manifest.worker != null) {
                                        com.taobao.pha.core.utils.LogUtils.logd("init.onManifestDataCallback !prefetch:" + (!manifest.worker.prefetch));
                                    }
                                }
                                // The prefetch instance fetches the script only when the worker is
                                // marked prefetch and worker prefetch is enabled. In any other
                                // case, for example worker.prefetch false, this instance fetches
                                // the script itself. The fetch goes to the executor because this
                                // callback runs on the main thread and the fetch may use the
                                // network.
                                if (manifest != null && manifest.worker != null && (!manifest.worker.prefetch || !finalEnableWorkerPrefetch)) {
                                    ThreadPoolExecutorFactory.submitScheduledTask(new Runnable() {

                                        private static transient IpChange $ipChange;

                                        static {
                                            ReportUtil.addClassCallTime(719456415);
                                            ReportUtil.addClassCallTime(-1390502639);
                                        }

                                        @Override
                                        public void run() {
                                            IpChange ipChange = $ipChange;
                                            if (AndroidInstantRuntime.support(ipChange, "108743")) {
                                                ipChange.ipc$dispatch("108743", new Object[]{this});
                                                return;
                                            }
                                            fetchAppWorkerJsAndCheckResult(manifest);
                                        }
                                    });
                                }
                            }
                        });
                        if (performanceData != null) {
                            performanceData.put("workerDownloadStart", SystemClock.uptimeMillis());
                        }
                        // The script callback is registered only when worker prefetch is on. When
                        // it is off, the fetch from the manifest callback above is the only source
                        // of the script.
                        if (enableWorkerPrefetch) {
                            PHAManifest.this.mPrefetchManifest.setWorkerJSCallback(new IDataCallback() {

                                public static transient IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(559407251);
                                    ReportUtil.addClassCallTime(-1114082292);
                                }

                                @Override
                                public void onDataCallback(String dataJson) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "108713")) {
                                        ipChange.ipc$dispatch("108713", new Object[]{this, dataJson});
                                        return;
                                    }
                                    // Value 3 records that the script came from the prefetch
                                    // instance.
                                    PHAManifest.this.workerPrefetchType = 3;
                                    if (PHAManifest.this.enableCreateWorkerEarly) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("fetchAppWorkerJS executeWorkerScript !isEmpty(js)=");
                                        sb.append(!TextUtils.isEmpty(dataJson));
                                        LogUtils.logd(sb.toString());
                                        // A false result means the worker or the container is
                                        // still missing. The script is kept for setPHAContainer or
                                        // createPHAWorker to run later.
                                        if (!PHAManifest.this.executeWorkerScript(dataJson, null)) {
                                            PHAManifest.this.mWorkerJSForExec = dataJson;
                                            return;
                                        }
                                        return;
                                    }
                                    PHAManifest.this.onWorkerJSCallback(dataJson);
                                }
                            });
                            return;
                        }
                        return;
                    }
                    JSONObject manifestData = null;
                    boolean isManifestDownloadNow = false;
                    // No preset: directData wins; otherwise the manifest is downloaded, and only
                    // then is isManifestDownloadNow set, which later decides whether it is cached.
                    if (preset == null) {
                        manifestResult = directData;
                        if (manifestResult == null) {
                            manifestResult = PHAManifestManager.fetchManifest(uri);
                            isManifestDownloadNow = true;
                        }
                        PHAManifest.this.manifestFinishedLoad = PHAManifest.this.manifestParseStart = SystemClock.uptimeMillis();
                        if (performanceData != null) {
                            performanceData.put("manifestFinishedLoad", PHAManifest.this.manifestFinishedLoad);
                            performanceData.put("manifestParseStart", PHAManifest.this.manifestParseStart);
                        }
                        // An empty or null download gives code 1, and a JSON parse exception gives
                        // code 2. In both cases manifestData stays null, so a null model is
                        // delivered.
                        if (!TextUtils.isEmpty(manifestResult)) {
                            try {
                                // The full manifest text is logged only in debug builds.
                                com.taobao.pha.core.utils.LogUtils.logd("获取manifest:" + (DebugConfig.isDebug ? manifestResult : "case1"));
                                manifestData = JSON.parseObject(manifestResult);
                            } catch (Throwable e) {
                                Log.e("pha_android", "new manifest parse manifest error!");
                                manifestData = null;
                                PHAManifest.this.errorCode = 2;
                                PHAManifest.this.errorMSG = "manifest parse error";
                            }
                        } else {
                            manifestData = null;
                            PHAManifest.this.errorCode = 1;
                            PHAManifest.this.errorMSG = "manifest download fail";
                        }
                    } else {
                        // Preset path: the preset name selects an entry in the config's presets
                        // JSON. A presets string that fails to parse becomes an empty object, so
                        // the lookup gives null. A null config leaves the stamps unset.
                        ITabContainerConfig tabContainerConfig3 = PHAGlobal.instance().tabContainerConfig();
                        if (tabContainerConfig3 != null) {
                            JSONObject presetsObject;
                            String presetsString = tabContainerConfig3.manifestPresets();
                            PHAManifest.this.manifestFinishedLoad = PHAManifest.this.manifestParseStart = SystemClock.uptimeMillis();
                            if (performanceData != null) {
                                performanceData.put("manifestFinishedLoad", PHAManifest.this.manifestFinishedLoad);
                                performanceData.put("manifestParseStart", PHAManifest.this.manifestParseStart);
                            }
                            try {
                                presetsObject = JSON.parseObject(presetsString);
                            } catch (Throwable e2) {
                                presetsObject = new JSONObject();
                            }
                            if (presetsObject != null) {
                                manifestData = presetsObject.getJSONObject(preset);
                            } else {
                                manifestData = null;
                            }
                        }
                        if (manifestData == null) {
                            manifestData = new JSONObject();
                        }
                        // A manifest without "pages", including the empty object used when no
                        // preset matched, gets a single page whose path is the page URI. It is
                        // flagged manifest_preset and takes a background color from the URL query
                        // when there is one.
                        if (!manifestData.containsKey("pages")) {
                            JSONObject page = new JSONObject();
                            page.put("path", uri.toString());
                            page.put("manifest_preset", true);
                            String bg_color = PHAContainerModel.getBgColorFromUrlQuery(uri.toString());
                            if (!TextUtils.isEmpty(bg_color)) {
                                page.put("background_color", bg_color);
                            }
                            JSONArray array = new JSONArray();
                            array.add(page);
                            manifestData.put("pages", array);
                        }
                        // The preset manifest is logged in full only in debug builds.
                        com.taobao.pha.core.utils.LogUtils.logd("获取manifest:" + (DebugConfig.isDebug ? manifestData.toString() : "case2"));
                    }
                    com.taobao.pha.core.utils.LogUtils.logd("manifest加载耗时:" + (PHAManifest.this.manifestFinishedLoad - PHAManifest.this.manifestStartLoad));
                    PHAContainerModel phaContainerModel = null;
                    if (manifestData != null) {
                        try {
                            // Must run before toJavaObject, so that every page and frame has
                            // matching url and path values in the model.
                            PHAManifest.syncURLAndPathOfManifest(manifestData);
                            phaContainerModel = JSONObject.toJavaObject(manifestData, PHAContainerModel.class);
                            if (performanceData != null) {
                                performanceData.put("manifestParseEnd", SystemClock.uptimeMillis());
                            }
                            // setUpLayoutIndex runs for every page. The two flags, however, are
                            // overwritten on each pass, so the last page decides: pages [with
                            // html, without html] end with isWebViewTemplate false.
                            if (phaContainerModel != null && phaContainerModel.pages != null && phaContainerModel.pages.size() > 0) {
                                for (PHAContainerModel.Page page2 : phaContainerModel.pages) {
                                    PHAContainerModel.setUpLayoutIndex(phaContainerModel, page2, phaContainerModel.offlineResources, uri);
                                    PHAManifest.this.isWebViewTemplate = page2.html != null;
                                    PHAManifest.this.isOfflineResourceConfigured = phaContainerModel.offlineResources != null && phaContainerModel.offlineResources.size() > 0;
                                }
                            }
                        } catch (Throwable e3) {
                            Log.e(PHAManifest.TAG, "Manifest parsing exception. " + e3.toString());
                            PHAManifest.this.errorCode = 5;
                            PHAManifest.this.errorMSG = "Manifest parsing exception. ";
                        }
                    }
                    final PHAContainerModel finalPHAContainerModel = phaContainerModel;
                    // Delivery and worker creation happen on the main thread. The model is
                    // delivered even when it is null, so that subscribers learn the load has
                    // failed.
                    PHAManifest.this.mainHandler.post(new Runnable() {

                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(559407252);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "108490")) {
                                ipChange.ipc$dispatch("108490", new Object[]{this});
                                return;
                            }
                            PHAManifest.this.onManifestCallback(uri, finalPHAContainerModel);
                            if (!isPrefetch && PHAManifest.this.enableCreateWorkerEarly) {
                                PHAManifest.this.createPHAWorker(uri);
                            }
                        }
                    });
                    // Only a manifest downloaded in this task is cached, and only when the host is
                    // not a bare IP. Manifests given as directData or from presets are not stored.
                    if (phaContainerModel != null) {
                        if (!CommonUtils.isIP(uri.getHost()) && isManifestDownloadNow) {
                            ManifestCacheManager.getInstance().putItem(uri, manifestData, 1);
                        }
                        // A normal instance fetches the script here on the background thread,
                        // straight after posting the model. A prefetch or cache instance fetches
                        // it only when the config allows worker prefetch and the manifest marks
                        // the worker as prefetch.
                        if (!isPrefetch) {
                            this.fetchAppWorkerJsAndCheckResult(phaContainerModel);
                            return;
                        }
                        ITabContainerConfig tabContainerConfig4 = PHAGlobal.instance().tabContainerConfig();
                        if ((tabContainerConfig4 != null ? tabContainerConfig4.enableWorkerPrefetch() : enableWorkerPrefetch) && phaContainerModel.worker != null && phaContainerModel.worker.prefetch) {
                            this.fetchAppWorkerJsAndCheckResult(phaContainerModel);
                        }
                    }
                }

                // Fetches the script and, for a normal instance, downgrades the page when the
                // fetch reports failure. Without a container the failure is only logged and
                // reported, and no downgrade happens later.
                public void fetchAppWorkerJsAndCheckResult(PHAContainerModel phaContainerModel) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "108472")) {
                        ipChange.ipc$dispatch("108472", new Object[]{this, phaContainerModel});
                    } else if (!PHAManifest.this.fetchAppWorkerJS(phaContainerModel, isPrefetch) && !isPrefetch) {
                        if (PHAManifest.this.mPHAContainer != null) {
                            try {
                                Uri uri1 = PHAManifest.this.mPHAContainer.getPageUri();
                                PHAManifest.this.mPHAContainer.downgrade(PHAManifest.this.mPHAContainer.getContext(), uri1 == null ? "" : uri1.toString(), false, 1);
                            } catch (Throwable e) {
                                LogUtils.loge("PHAManifest fetch worker js fail and downgrade Exception:" + e.getMessage() + ",mPrefetchManifest not null:" + (PHAManifest.this.mPrefetchManifest != null));
                                IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
                                if (loggerHandler != null) {
                                    loggerHandler.reportAlarmFail("PHA", "fail", "", "0", TAG + ":fetch worker js fail and downgrade Exception!:" + e.getMessage() + ",mPrefetchManifest not null:" + (PHAManifest.this.mPrefetchManifest != null));
                                }
                            }
                        } else {
                            LogUtils.loge("PHAManifest fetch worker js fail and downgrade Exception: PHAContainer == null! mPrefetchManifest not null:" + (PHAManifest.this.mPrefetchManifest != null));
                            IPHALoggerHandler loggerHandler2 = PHAGlobal.instance().loggerHandler();
                            if (loggerHandler2 != null) {
                                loggerHandler2.reportAlarmFail("PHA", "fail", "", "0", TAG + ":fetch worker js fail and downgrade Exception!: PHAContainer == null!,mPrefetchManifest not null:" + (PHAManifest.this.mPrefetchManifest != null));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing until createPHAWorker has built the worker.
     */
    public void callJS(Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108518")) {
            ipChange.ipc$dispatch("108518", new Object[]{this, value});
        } else if (this.mWorker != null) {
            this.mWorker.callJS(value);
        }
    }

    /**
     * Does nothing until createPHAWorker has built the worker.
     */
    public void evaluateJavaScript(String jsCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108533")) {
            ipChange.ipc$dispatch("108533", new Object[]{this, jsCode});
        } else if (this.mWorker != null) {
            this.mWorker.evaluateJavaScript(jsCode);
        }
    }

    /**
     * Runs the script at most once, and only when the worker and the container both exist and js
     * is non-empty. It returns whether a script has ever run, so false tells the caller to keep
     * js. An AbstractPHAContainer's own worker callback is used instead of the callback argument.
     */
    @UiThread
    public boolean executeWorkerScript(String js, PHAWorker.WorkerJSCallback callback) {
        IpChange ipChange = $ipChange;
        boolean hasJs = false;
        if (AndroidInstantRuntime.support(ipChange, "108539")) {
            return ((Boolean) ipChange.ipc$dispatch("108539", new Object[]{this, js, callback})).booleanValue();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("exec worker js in pha manifest PRE! hasExecWorkerJS=");
        sb.append(this.hasExecWorkerJS);
        sb.append(",!isEmpty(js)=");
        if (!TextUtils.isEmpty(js)) {
            hasJs = true;
        }
        sb.append(hasJs);
        LogUtils.logd(sb.toString());
        if (!this.hasExecWorkerJS && this.mWorker != null && this.mPHAContainer != null && !TextUtils.isEmpty(js)) {
            LogUtils.logd("exec worker js in pha manifest!");
            this.hasExecWorkerJS = true;
            // The script that was kept is consumed, so later retries from setPHAContainer or
            // createPHAWorker pass null and do nothing.
            this.mWorkerJSForExec = null;
            if (this.mPHAContainer instanceof AbstractPHAContainer) {
                this.mWorker.executeWorkerScript(js, ((AbstractPHAContainer) this.mPHAContainer).getPHAWorkerJSCallback());
            } else {
                this.mWorker.executeWorkerScript(js, callback);
            }
        }
        return this.hasExecWorkerJS;
    }

    /**
     * Goes through the "pages" array and syncs each page object. A missing or non-array "pages" is
     * left unchanged, and non-object entries are only logged.
     */
    private static void syncURLAndPathOfManifest(@NonNull JSONObject manifest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108632")) {
            ipChange.ipc$dispatch("108632", new Object[]{manifest});
            return;
        }
        Object pages = manifest.get("pages");
        if (pages instanceof JSONArray) {
            JSONArray pageList = (JSONArray) pages;
            for (Object page : pageList) {
                if (page instanceof JSONObject) {
                    syncURLAndPathOfPage((JSONObject) page);
                } else {
                    LogUtils.loge(TAG, "unexpected page type");
                }
            }
        }
    }

    /**
     * Makes url and path equal, with url taking precedence: {url:"b", path:"a"} becomes path "b",
     * and {path:"a"} gains url "a". If the url is still empty, both are set to downgrade_url,
     * which may be null. Nested "frames" get the same treatment recursively.
     */
    private static void syncURLAndPathOfPage(@NonNull JSONObject page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108636")) {
            ipChange.ipc$dispatch("108636", new Object[]{page});
            return;
        }
        String url = page.getString("url");
        String path = page.getString("path");
        if (url != null) {
            page.put("path", url);
        } else {
            page.put("url", path);
        }
        if (TextUtils.isEmpty(page.getString("url"))) {
            String downgradeUrl = page.getString("downgrade_url");
            page.put("url", downgradeUrl);
            page.put("path", downgradeUrl);
        }
        JSONArray frames = page.getJSONArray("frames");
        if (frames != null) {
            for (Object frame : frames) {
                if (frame instanceof JSONObject) {
                    syncURLAndPathOfPage((JSONObject) frame);
                } else {
                    LogUtils.loge(TAG, "unexpected frame page type");
                }
            }
        }
    }

    /**
     * Builds the worker and its JS engine, at most once per instance. Null or empty URIs are
     * skipped. Within this class it is reached only from main-thread code. After building the
     * worker, it attaches any container, retries any script that was kept, and replays an onResume
     * that came earlier.
     */
    private void createPHAWorker(Uri pageURI) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108524")) {
            ipChange.ipc$dispatch("108524", new Object[]{this, pageURI});
        } else if (pageURI != null && this.mWorker == null) {
            String pageURIString = pageURI.toString();
            if (!TextUtils.isEmpty(pageURIString)) {
                JSONObject performanceData = this.getPerformanceData();
                if (performanceData != null) {
                    performanceData.put("createPHAWorkerStart", SystemClock.uptimeMillis());
                }
                // AppContext carries the page URI, the statistics switch, the container type and
                // the navigation bar height that this instance was set up with.
                this.mWorker = new PHAWorker(new AppContext(null, pageURIString, this.mDisableNativeStatistic, this.containerType, this.navigationBarHeight), new PHAWorker.IPHAAppDataListener() {

                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(188291398);
                        ReportUtil.addClassCallTime(-1468117790);
                    }

                    @Override
                    public void onGetData(JSONObject data) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "108654")) {
                            ipChange.ipc$dispatch("108654", new Object[]{this, data});
                        } else if (PHAManifest.this.mAppDataListener != null) {
                            PHAManifest.this.mAppDataListener.onGetData(data);
                        } else {
                            PHAManifest.this.mData = data;
                        }
                    }
                }, new IJSEngineInstance.OnJSErrorListener() {

                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(188291399);
                        ReportUtil.addClassCallTime(560331500);
                    }

                    public void onJSError(String msg) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "108799")) {
                            ipChange.ipc$dispatch("108799", new Object[]{this, msg});
                            return;
                        }
                        LogUtils.loge("js execute error " + msg);
                    }
                });
                this.mWorker.createJSEngine(new IJSEngineInstance.IInitCallback() {

                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(188291400);
                        ReportUtil.addClassCallTime(-413167850);
                    }

                    // Engine failure: it is reported, then the downgrade moves to the main thread.
                    // With a container the page is downgraded at once; without one the message is
                    // kept for setPHAContainer. Either way errorCode becomes 4. Any exception in
                    // this handler is swallowed.
                    public void onFail(final String message) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "108401")) {
                            ipChange.ipc$dispatch("108401", new Object[]{this, message});
                            return;
                        }
                        try {
                            LogUtils.loge("js engine init fail message: " + message);
                            IPHALoggerHandler iLoggerHandler = PHAGlobal.instance().loggerHandler();
                            if (iLoggerHandler != null) {
                                iLoggerHandler.reportAlarmFail("PHA", "fail", "", "0", TAG + ":js engine init fail message:" + message);
                            }
                            PHAManifest.this.mainHandler.post(new Runnable() {

                                private static transient IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(559410133);
                                    ReportUtil.addClassCallTime(-1390502639);
                                }

                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "108727")) {
                                        ipChange.ipc$dispatch("108727", new Object[]{this});
                                        return;
                                    }
                                    if (PHAManifest.this.mPHAContainer != null) {
                                        Uri uri = PHAManifest.this.mPHAContainer.getPageUri();
                                        PHAManifest.this.mPHAContainer.downgrade(PHAManifest.this.mPHAContainer.getContext(), uri == null ? "" : uri.toString(), false, 3);
                                    } else {
                                        PHAManifest.this.mEngineInitFailMessage = message;
                                    }
                                    PHAManifest.this.errorCode = 4;
                                    PHAManifest.this.errorMSG = message;
                                }
                            });
                        } catch (Throwable th) {
                        }
                    }

                    public void onSuccess(IJSEngineInstance instance) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "108402")) {
                            ipChange.ipc$dispatch("108402", new Object[]{this, instance});
                            return;
                        }
                        JSONObject performanceData = PHAManifest.this.getPerformanceData();
                        if (performanceData != null) {
                            performanceData.put("createPHAWorkerEnd", SystemClock.uptimeMillis());
                        }
                    }
                });
                // The worker gets the container here only if setPHAContainer ran before the worker
                // existed. Otherwise setPHAContainer passes it on itself.
                if (this.mPHAContainer != null) {
                    this.mWorker.setPHAContainer(this.mPHAContainer);
                }
                StringBuilder sb = new StringBuilder();
                sb.append("createPHAWorker executeWorkerScript !isEmpty(js)=");
                sb.append(!TextUtils.isEmpty(this.mWorkerJSForExec));
                com.taobao.pha.core.utils.LogUtils.logd(sb.toString());
                // Runs a script that arrived before the worker existed. Without a container it
                // stays kept until setPHAContainer.
                this.executeWorkerScript(this.mWorkerJSForExec, null);
                if (this.hasResumed) {
                    this.mWorker.triggerPHAAppear();
                }
            }
        }
    }

    /**
     * Data prefetch is on only when the config exists and "enable_data_prefetches" is "true" (the
     * default is "true"). A null config disables it.
     */
    public boolean isDataPrefetchEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108586")) {
            return ((Boolean) ipChange.ipc$dispatch("108586", new Object[]{this})).booleanValue();
        }
        ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
        if (tabContainerConfig == null || !"true".equals(tabContainerConfig.getConfig("enable_data_prefetches", "true"))) {
            return false;
        }
        return true;
    }

    /**
     * Within this class it is called only from main-thread code. A cached instance always keeps
     * the model and takes the expiry time from the config. A waiting subscriber gets the model;
     * otherwise it is kept. Package resources are kept only if they are a JSONObject. Data
     * prefetch starts only on non-cached instances when it is enabled and the manifest's
     * dataPrefetch is a JSONArray.
     */
    public void onManifestCallback(@NonNull Uri url, @Nullable PHAContainerModel model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108596")) {
            ipChange.ipc$dispatch("108596", new Object[]{this, url, model});
            return;
        }
        this.mCreateTime = SystemClock.uptimeMillis();
        // Caching the model here, before the subscriber check, lets every later
        // setManifestCallback on a cached instance receive it, even after the first subscriber
        // consumed it.
        if (this.mIsFromCache) {
            this.mPHAContainerModel = model;
            this.mHasLoadedManifest = true;
            ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
            if (tabContainerConfig != null) {
                this.manifestExpiredTime = tabContainerConfig.manifestExpireTime();
            }
        }
        if (this.mManifestCallback != null) {
            this.mManifestCallback.onManifestDataCallback(model);
        } else {
            this.mPHAContainerModel = model;
            this.mHasLoadedManifest = true;
        }
        if (model != null && (model.packageResources instanceof JSONObject)) {
            this.mPackageResources = model.packageResources;
        }
        if (this.isDataPrefetchEnabled() && !this.mIsFromCache && model != null && (model.dataPrefetch instanceof JSONArray)) {
            this.dataPrefetch = new PHADataPrefetch(url, (JSONArray) model.dataPrefetch);
        }
        com.taobao.pha.core.utils.LogUtils.logd("获取urlB的manifest");
    }

    /**
     * Compiles one offline-resource regex into thisList. Empty rules and rules under 3 characters
     * are skipped ("ab" is ignored, "a.b" is kept). A rule that fails to compile is logged, an
     * alarm is committed, and the rule is left out.
     */
    private void addOfflineRule(String s, List<Pattern> thisList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108512")) {
            ipChange.ipc$dispatch("108512", new Object[]{this, s, thisList});
        } else if (!TextUtils.isEmpty(s)) {
            if (s != null) {
                if (s.length() < 3) {
                    LogUtils.logw("Rule ignored due to less than 3 chars: " + s);
                    return;
                }
                try {
                    thisList.add(Pattern.compile(s));
                } catch (Throwable th) {
                    LogUtils.logw("Rule compile with error: " + s);
                    IAppMonitor appMonitor = AppMonitor.getInstance();
                    if (appMonitor != null) {
                        AlarmObject alarmObject = new AlarmObject();
                        alarmObject.module = "PHA";
                        alarmObject.modulePoint = "Parse offline resource rule failed";
                        alarmObject.errorMsg = "Original rule: " + s;
                        appMonitor.commitAlarm(alarmObject);
                    }
                }
            }
        }
    }

    /**
     * Makes the check-and-store in setPHADataCallbackInternal run on the main thread, either at
     * once or by posting to mainHandler.
     */
    public void setPHADataCallback(final PHAWorker.IPHAAppDataListener dataCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108614")) {
            ipChange.ipc$dispatch("108614", new Object[]{this, dataCallback});
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            this.setPHADataCallbackInternal(dataCallback);
        } else {
            this.mainHandler.post(new Runnable() {

                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(188291401);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "108405")) {
                        ipChange.ipc$dispatch("108405", new Object[]{this});
                    } else {
                        PHAManifest.this.setPHADataCallbackInternal(dataCallback);
                    }
                }
            });
        }
    }

    /**
     * If data is waiting, it is delivered once and cleared, and the listener is not stored, so
     * later data is kept again until the next registration. A null callback with data waiting
     * changes nothing. Otherwise the callback, possibly null, replaces the listener.
     */
    private void setPHADataCallbackInternal(PHAWorker.IPHAAppDataListener dataCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108619")) {
            ipChange.ipc$dispatch("108619", new Object[]{this, dataCallback});
        } else if (this.mData != null) {
            if (dataCallback != null) {
                dataCallback.onGetData(this.mData);
                this.mData = null;
            }
        } else {
            this.mAppDataListener = dataCallback;
        }
    }

    /**
     * Registration always completes on the main thread, the same thread on which this class
     * delivers manifests, so a model arriving while a callback registers is neither lost nor
     * delivered twice.
     */
    public void setManifestCallback(final IManifestDataCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108606")) {
            ipChange.ipc$dispatch("108606", new Object[]{this, callback});
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            this.setManifestCallbackInternal(callback);
        } else {
            this.mainHandler.post(new Runnable() {

                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(188291402);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "108735")) {
                        ipChange.ipc$dispatch("108735", new Object[]{this});
                    } else {
                        PHAManifest.this.setManifestCallbackInternal(callback);
                    }
                }
            });
        }
    }

    /**
     * A manifest that was already delivered is handed over at once, and only once for non-cached
     * instances: the model is cleared but mHasLoadedManifest stays true, so a second subscriber
     * gets null. Before any delivery, the callback replaces any earlier registration.
     */
    private void setManifestCallbackInternal(IManifestDataCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108609")) {
            ipChange.ipc$dispatch("108609", new Object[]{this, callback});
        } else if (this.mHasLoadedManifest || this.mPHAContainerModel != null) {
            if (callback != null) {
                callback.onManifestDataCallback(this.mPHAContainerModel);
                if (!this.mIsFromCache) {
                    this.mPHAContainerModel = null;
                }
            }
        } else {
            this.mManifestCallback = callback;
        }
    }

    /**
     * The script goes to the registered callback, or is kept in mWorkerJS. A newer script
     * overwrites a kept one.
     */
    public void onWorkerJSCallback(String js) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108603")) {
            ipChange.ipc$dispatch("108603", new Object[]{this, js});
            return;
        }
        com.taobao.pha.core.utils.LogUtils.logd("on worker js callback!");
        if (this.mWorkerJSCallback != null) {
            this.mWorkerJSCallback.onDataCallback(js);
        } else {
            this.mWorkerJS = js;
        }
    }

    /**
     * Like the other setters, it moves to the main thread before checking for a script that is
     * waiting.
     */
    public void setWorkerJSCallback(final IDataCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108621")) {
            ipChange.ipc$dispatch("108621", new Object[]{this, callback});
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            this.setWorkerJSCallbackInternal(callback);
        } else {
            this.mainHandler.post(new Runnable() {

                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(188291403);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "108732")) {
                        ipChange.ipc$dispatch("108732", new Object[]{this});
                    } else {
                        PHAManifest.this.setWorkerJSCallbackInternal(callback);
                    }
                }
            });
        }
    }

    /**
     * A cached instance hands out mWorkerJSForExec without clearing it. Its init never creates a
     * worker, so the script it fetched could not run and was kept there. Non-cached instances hand
     * out mWorkerJS once. When no script is waiting, the callback is stored for
     * onWorkerJSCallback.
     */
    private void setWorkerJSCallbackInternal(IDataCallback callback) {
        String js;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108625")) {
            ipChange.ipc$dispatch("108625", new Object[]{this, callback});
            return;
        }
        if (this.mIsFromCache) {
            js = this.mWorkerJSForExec;
        } else {
            js = this.mWorkerJS;
            this.mWorkerJS = null;
        }
        if (!TextUtils.isEmpty(js)) {
            if (callback != null) {
                callback.onDataCallback(js);
            }
        } else {
            this.mWorkerJSCallback = callback;
        }
    }

    /**
     * Gets the script once per instance; the lock plus hasLoadedWorkerJS stop repeated downloads.
     * Source order: inline source, then the offline cache when the URL matches an offline rule,
     * then getWorkerJS. It returns false only when the URL gives an empty script, and true
     * otherwise, including when the script was already fetched or there is no worker.
     */
    private synchronized boolean fetchAppWorkerJS(PHAContainerModel phaContainerModel, boolean isPrefetch) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108547")) {
            return ((Boolean) ipChange.ipc$dispatch("108547", new Object[]{this, phaContainerModel, Boolean.valueOf(isPrefetch)})).booleanValue();
        }
        if (!this.hasLoadedWorkerJS && phaContainerModel != null && phaContainerModel.worker != null) {
            com.taobao.pha.core.utils.LogUtils.logd("fetch worker js!");
            this.hasLoadedWorkerJS = true;
            String js = "";
            JSONObject performanceData = this.getPerformanceData();
            // Inline source needs no download. The download start stamp is still written, so the
            // timing fields stay complete.
            if (!TextUtils.isEmpty(phaContainerModel.worker.source)) {
                if (performanceData != null) {
                    performanceData.put("workerDownloadStart", SystemClock.uptimeMillis());
                }
                js = phaContainerModel.worker.source;
                this.workerPrefetchType = 4;
            } else if (!TextUtils.isEmpty(phaContainerModel.worker.url)) {
                if (performanceData != null) {
                    performanceData.put("workerDownloadStart", SystemClock.uptimeMillis());
                }
                try {
                    List<Pattern> offlineList = null;
                    // Rules are built only when the manifest lists offline resources. Without them
                    // the offline lookup is skipped and the script comes from getWorkerJS.
                    if (phaContainerModel.offlineResources != null) {
                        offlineList = new ArrayList<>();
                        for (String s : phaContainerModel.offlineResources) {
                            this.addOfflineRule(s, offlineList);
                        }
                    }
                    Uri workerUri = Uri.parse(phaContainerModel.worker.url);
                    if (offlineList != null && OfflineResourceManager.getInstance().hitTest(workerUri, offlineList)) {
                        js = OfflineResourceManager.getInstance().getResource(workerUri, null, null);
                        this.workerPrefetchType = 2;
                        // A miss in the offline cache fills it from getWorkerJS. The saved value
                        // is whatever came back, and an empty result is retried below.
                        if (TextUtils.isEmpty(js)) {
                            js = this.getWorkerJS(phaContainerModel.worker.url);
                            OfflineResourceManager.getInstance().saveResource(workerUri, js);
                            com.taobao.pha.core.utils.LogUtils.logd("save worker js to cache!");
                        } else {
                            com.taobao.pha.core.utils.LogUtils.logd("read worker js form cache!");
                        }
                    }
                } catch (Throwable e) {
                    com.taobao.pha.core.utils.LogUtils.logd("get offline error : " + e.getMessage());
                }
                // Covers a URL that matched no offline rule, a miss that stayed empty, and an
                // offline failure. Giving up clears hasLoadedWorkerJS so that a later call can
                // retry.
                if (TextUtils.isEmpty(js) && !TextUtils.isEmpty(phaContainerModel.worker.url)) {
                    js = this.getWorkerJS(phaContainerModel.worker.url);
                    if (TextUtils.isEmpty(js)) {
                        LogUtils.loge("PHAManifest.fetchAppWorkerJS:workerJs is null!");
                        IPHALoggerHandler iLoggerHandler = PHAGlobal.instance().loggerHandler();
                        if (iLoggerHandler != null) {
                            iLoggerHandler.reportAlarmFail("PHA", "fail", "", "0", "PHAManifest:workerJs is null! isPrefetch=" + isPrefetch);
                        }
                        this.hasLoadedWorkerJS = false;
                        return false;
                    }
                    LogUtils.loge("PHAManifest.fetchAppWorkerJS:workerJs retry success!");
                }
            }
            if (performanceData != null) {
                performanceData.put("workerDownloadEnd", SystemClock.uptimeMillis());
            }
            final String finalWorkerJS = js;
            // Runs or keeps the script on the main thread. Cached instances always take this path,
            // which is how their script ends up in mWorkerJSForExec. Instances that do not create
            // the worker early hand the script to onWorkerJSCallback instead.
            this.mainHandler.post(new Runnable() {

                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(188291404);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "108694")) {
                        ipChange.ipc$dispatch("108694", new Object[]{this});
                    } else if (PHAManifest.this.enableCreateWorkerEarly || PHAManifest.this.mIsFromCache) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("init executeWorkerScript !isEmpty(js)=");
                        sb.append(!TextUtils.isEmpty(finalWorkerJS));
                        com.taobao.pha.core.utils.LogUtils.logd(sb.toString());
                        if (!PHAManifest.this.executeWorkerScript(finalWorkerJS, null)) {
                            PHAManifest.this.mWorkerJSForExec = finalWorkerJS;
                        }
                    } else {
                        PHAManifest.this.onWorkerJSCallback(finalWorkerJS);
                    }
                }
            });
            // Reports success with the page URL when a container is attached. The report is sent
            // even when the worker had neither source nor url and the script is empty.
            IPHALoggerHandler iLoggerHandler2 = PHAGlobal.instance().loggerHandler();
            if (iLoggerHandler2 != null) {
                JSONObject startupParams = new JSONObject();
                if (this.mPHAContainer != null) {
                    Uri uri = this.mPHAContainer.getPageUri();
                    if (uri != null) {
                        startupParams.put("url", uri.toString());
                    }
                }
                iLoggerHandler2.reportAlarmSuccess("PHA", "loadAppWorker", startupParams.toJSONString());
            }
        } else if (phaContainerModel == null || phaContainerModel.worker == null) {
            LogUtils.loge("PHAManifest.fetchAppWorkerJS Excetion!: phaContainerModel or worker is null!");
        }
        return true;
    }

    /**
     * Asks the adapter's worker handler first (type 1), then falls back to a network request (type
     * 0). An empty network result sets error code 3 and is returned, so the caller treats it as a
     * failure.
     */
    private String getWorkerJS(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108579")) {
            return (String) ipChange.ipc$dispatch("108579", new Object[]{this, url});
        }
        String workerJS = "";
        if (!(PHAGlobal.instance().adapter() == null || PHAGlobal.instance().adapter().getWorkerHandler() == null)) {
            workerJS = PHAGlobal.instance().adapter().getWorkerHandler().getWorkerJs(url);
        }
        if (!TextUtils.isEmpty(workerJS)) {
            this.workerPrefetchType = 1;
        } else {
            workerJS = NetworkUtils.requestRemote(url, null);
            this.workerPrefetchType = 0;
            if (TextUtils.isEmpty(workerJS)) {
                this.errorCode = 3;
                this.errorMSG = "worker download fail";
                com.taobao.pha.core.utils.LogUtils.logd(this.errorMSG);
            }
        }
        return workerJS;
    }

    /**
     * Triggers the appear event now, or remembers it for createPHAWorker. The flag is never reset.
     */
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108600")) {
            ipChange.ipc$dispatch("108600", new Object[]{this});
        } else if (this.mWorker != null) {
            this.mWorker.triggerPHAAppear();
        } else {
            this.hasResumed = true;
        }
    }

    /**
     * Releases the worker and drops every callback, the container and the data prefetch, so
     * results still arriving from background work are not delivered to anyone.
     */
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108593")) {
            ipChange.ipc$dispatch("108593", new Object[]{this});
            return;
        }
        this.mAppDataListener = null;
        if (this.mWorker != null) {
            this.mWorker.release();
        }
        this.mManifestCallback = null;
        this.mWorkerJSCallback = null;
        this.mPHAContainer = null;
        this.dataPrefetch = null;
        com.taobao.pha.core.utils.LogUtils.logd("pha manifest destroy");
    }

    /**
     * Exact-key lookup in the manifest's package resources. It returns null when no resources were
     * kept or the key is absent.
     */
    public String getMatchedPackageResourceValue(String template) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108564")) {
            return (String) ipChange.ipc$dispatch("108564", new Object[]{this, template});
        } else if (this.mPackageResources == null) {
            return null;
        } else {
            if (this.mPackageResources.containsKey(template)) {
                return this.mPackageResources.getString(template);
            }
            return null;
        }
    }

    /**
     * Null until createPHAWorker has run.
     */
    public PHAWorker getPHAWorker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108572")) {
            return (PHAWorker) ipChange.ipc$dispatch("108572", new Object[]{this});
        }
        return this.mWorker;
    }
}
