/*
 * Hosts a PHA page inside an Activity or an outer tab container and turns that host's life-cycle
 * calls into worker events, window setup and performance reports. The constructor reads the launch
 * intent, or takes a manifest hash when embedded, and decides whether the page is a manifest page.
 * It then fetches the page's PHAManifest and sets up a worker: either its own PHAWorker or the one
 * the manifest owns when early worker creation is on. That one flag then routes JS calls, events
 * and worker scripts to either the manifest or the worker. Worker data returns through one shared
 * listener that merges it into the container model and may show a splash fragment. Timestamps
 * build up in a shared performanceData object; stage reports wait until onStart, and onDestroy
 * sends a full measure report before dropping its references.
 */
package com.taobao.pha.core.phacontainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.manifest_cache.ManifestCacheManager;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;
import com.taobao.pha.core.tabcontainer.PhaCommonPerformanceData;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.PHAPrefetchSchedulerUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Base PHA container that handles the hosting Activity's life cycle events.
 */
public abstract class AbstractPHAContainer implements IPHAContainer {
    public static final String TAG = "AbstractPHAContainer";
    /**
     * Set to true only in onDestroy, after the performance report is sent; isActivityFinished
     * exposes it.
     */
    private boolean mActivityFinished = false;
    /**
     * True only when the saved-state bundle holds the flag that onSaveInstanceState writes,
     * meaning the host is being recreated; onBeforeCreate then reloads the manifest and the
     * worker.
     */
    private boolean isDestroyed = false;
    /**
     * Taken from the proxy in the constructor and set to null in onDestroy, so after destruction
     * getContext returns null and onBeforeCreate and onCreate return early.
     */
    private Activity mActivity;
    /**
     * The worker that the non-early path creates, or the one borrowed from the manifest when early
     * creation is on; it stays null when the page URI is empty or no manifest was found.
     */
    private PHAWorker mWorker;
    /**
     * Built lazily by getPHAWorkerJSCallback, and that one instance is passed to each worker
     * script run.
     */
    private PHAWorkerJSCallback mPHAWorkerJSCallback;
    // used the check whether Activity's Actionbar is transparent.
    private boolean mIsActionBarTransparent;
    /**
     * Becomes true only when the status_bar_transparent query value is exactly "true";
     * isImmersiveStatus also ANDs it with the global config.
     */
    private boolean isImmersiveStatus = false;
    /**
     * Computed in onBeforeCreate from query parameters and read in onCreate to hide the action
     * bar, so that order must hold.
     */
    private boolean isNavigationBarHidden = false;
    // used to check if the activity is opened by PHA page.
    private boolean mIsPHAManifest = false;
    /**
     * An embedded container skips intent parsing, action bar handling and the splash view, and
     * always counts as a manifest page.
     */
    private boolean mIsInContainer = false;
    /**
     * This value and the navigation bar height are copied from the manifest and passed into the
     * AppContext of a self-created worker.
     */
    private String mContainerType;
    private int mNavigationBarHeight;
    /**
     * Key into PHAManifestManager; -1 until it is read from the intent or the constructor
     * argument. onBeforeCreate replaces it on recreation, and onDestroy passes it back to release
     * the manifest.
     */
    private int manifestHashCode = -1;
    private Uri mPageUri;
    /**
     * Derived by CommonUtils.getUrlKey from the page URI in the constructor; it stays null when
     * the intent carries no hierarchical data URI.
     */
    private String mPageUrlKey;

    /**
     * -1 means no container-level error. A failed JS engine init sets it to 4 together with
     * errorMSG. onDestroy reports both, and they overwrite the manifest's own error dimensions.
     */
    private int errorCode = -1;
    private String errorMSG;

    private ITabContainerProxy mContainerProxy;
    /**
     * Receives the merged PHAContainerModel from both the shared worker listener and
     * setAppManifest.
     */
    private IPHAAppDataListener mAppDataModelListener;
    /**
     * The outside listener that gets raw worker payloads containing an "app" key.
     */
    private PHAWorker.IPHAAppDataListener mAppDataListener;
    /**
     * The one listener handed to the worker or manifest; it splits each payload between the two
     * listeners above. It is assigned before initForWorker so that it is never null when passed
     * on.
     */
    private PHAWorker.IPHAAppDataListener mOriginAppDataListener;
    /**
     * Page config model, built by merging successive payloads in mergePHAContainerModel;
     * setContainerModelByManifest replaces it outright, and onDestroy clears it.
     */
    private PHAContainerModel mPHAContainerModel;

    /**
     * These three come from setPagePerformanceData and feed the currentPageUrl, isPreloadHit and
     * preloadUrl dimensions in onDestroy.
     */
    private String mCurrentPageUrl;
    private boolean mIsHitPreload;
    public String mPreloadUrl;

    /**
     * Shared performance record. Most keys are written once and read back by onDestroy to compute
     * costs, and getPerformanceData hands out this same object.
     */
    private JSONObject performanceData = new JSONObject();
    /**
     * This timestamp and the two below it are held only while onStart has not run yet; onStart
     * reports them as stages and sets them back to 0.
     */
    private long pageCreateTime;
    private long workerDownloadStartTime;
    private long workerEvaluateEndTime;
    /**
     * Copied from the manifest and passed into the AppContext of a self-created worker.
     */
    private boolean mDisableNativeStatistic = false;

    private PHAManifest phaManifest;
    /**
     * Selects the worker route: true sends JS work to the manifest's own worker, false to mWorker,
     * which this container creates.
     */
    private boolean enableCreateWorkerEarly;

    /**
     * Makes sure workerEvaluateEnd is recorded and reported once, even if several worker scripts
     * finish.
     */
    private boolean hasReportEvaluate = false;
    /**
     * Before onStart, stage times are kept in the fields above; after it they are reported at once
     * through reportStage.
     */
    private boolean hasStart = false;

    /**
     * Uptime at onBeforeCreate; onDestroy subtracts it from pageRenderFinished to get phaCost, and
     * only does so when it is above 0.
     */
    private long mContainerCreateTime = -1;
    private PhaCommonPerformanceData mPhaCommonPerformanceData;
    /**
     * Notified in onStart; add and remove skip duplicates and missing entries.
     */
    private List<IAbstractPHAContainerListener> mAbstractPHAContainerListener = new ArrayList<>();

    /**
     * Both timestamps come from intent extras and are 0 when absent. navTime is reported in
     * onStart, and navTimeUTC is returned by performanceReport.
     */
    private long navTime;
    private long navTimeUTC;
    /**
     * Starts as true; only a non-empty tab_bar_covered query value changes it, and only "0" keeps
     * it true.
     */
    private boolean isTabBarCoveredWebView = true;

    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's key, each method
     * passes its receiver and arguments to it and returns its result instead of running its own
     * body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(235555418);
        ReportUtil.addClassCallTime(-1979523039);
    }

    /**
     * Sets up the page state from the proxy's Activity. It ends early after a downgrade when the
     * manifest already carries an error; in that case the data listener, the worker and the common
     * performance object are not created.
     */
    public AbstractPHAContainer(ITabContainerProxy activityProxy, boolean isInContainer, int manifestHash) {
        LogUtils.logd("AbstractPHAContainer.AbstractPHAContainer()");
        mContainerProxy = activityProxy;
        mIsInContainer = isInContainer;
        mActivity = mContainerProxy.getActivity();
        // A standalone host takes its URL and navigation timestamps from the launch intent.
        if (!mIsInContainer) {
            Intent intent = null;
            if (mActivity != null) {
                intent = mActivity.getIntent();
            }
            if (intent != null && performanceData != null) {
                // Missing extras read as 0, and a 0 is never stored, so onDestroy later skips the
                // costs that depend on these keys.
                navTime = intent.getLongExtra("pha_timestamp", 0);
                navTimeUTC = intent.getLongExtra("pha_timestamp_UTC", 0);
                if (navTime != 0) {
                    performanceData.put("pageNavigationStart", navTime);
                }

                if (navTimeUTC != 0) {
                    performanceData.put("pageNavigationStartUTC", navTimeUTC);
                }

            }
            if (intent != null && intent.getData() != null) {
                Uri uri = intent.getData();
                // getQueryParameter throws on opaque URIs, so only hierarchical data URIs are used
                // here and in the later query lookups.
                if (uri != null && uri.isHierarchical()) {
                    String originUrl = intent.getStringExtra("orginUrl");
                    manifestHashCode = intent.getIntExtra("pha_manifest_key", -1);
                    // Without the "orginUrl" extra, the intent data is reused with only its scheme
                    // changed to https; host, path and query are kept.
                    if (TextUtils.isEmpty(originUrl)) {
                        mPageUri = uri.buildUpon().scheme("https").build();
                    } else {
                        mPageUri = Uri.parse(originUrl);
                    }
                    mPageUrlKey = CommonUtils.getUrlKey(mPageUri);
                }

            }
            // Sets mIsPHAManifest; with a null URI it does nothing, so the page is not treated as
            // a manifest page.
            checkNewManifest(mPageUri, intent);

        } else {
            // An embedded page trusts the caller's hash and always counts as a manifest page.
            manifestHashCode = manifestHash;
            mIsPHAManifest = true;
        }

        if (mIsPHAManifest) {
            phaManifest = PHAManifestManager.getInstance().getManifest(manifestHashCode);
            if (phaManifest != null) {
                enableCreateWorkerEarly = phaManifest.isEnableCreateWorkerEarly();
                mDisableNativeStatistic = phaManifest.isDisableNativeStatistic();
                mContainerType = phaManifest.getContainerType();
                mNavigationBarHeight = phaManifest.getNavigationBarHeight();
                // A manifest error code above -1 means the manifest failed earlier, so the page is
                // downgraded at once and the rest of setup is skipped.
                if (phaManifest.errorCode > -1) {
                    downgrade(getContext(), mPageUri.toString(), false, 1);
                    return;
                }
            }
        }

        // Payloads with an "app" key go unchanged to mAppDataListener. Any other payload is parsed
        // as a container model, merged, passed to mAppDataModelListener, and then checked for a
        // splash view. A payload that cannot be mapped to the model only prints a stack trace.
        mOriginAppDataListener = new PHAWorker.IPHAAppDataListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1264508825);
                ReportUtil.addClassCallTime(-1468117790);
            }

            @Override
            public void onGetData(JSONObject data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108913")) {
                    ipChange.ipc$dispatch("108913", new Object[]{this, data});
                    return;
                }
                if (data.containsKey("app")) {
                    if (mAppDataListener != null) {
                        mAppDataListener.onGetData(data);
                    }
                } else {
                    // container data model which contains page's config info.
                    try {
                        mPHAContainerModel = mergePHAContainerModel(mPHAContainerModel, JSONObject.toJavaObject(data, PHAContainerModel.class));
                        PHAContainerModel.findBackgroundColorFromUrlQuery(mPHAContainerModel);
                        if (mAppDataModelListener != null) {
                            mAppDataModelListener.onGetDataModel(mPHAContainerModel);
                        }
                        checkAndShowSplashView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Must follow the listener assignment above, since the worker or the manifest receives
        // mOriginAppDataListener here.
        initForWorker();

        // Filled once in onStart with the timestamps held until then.
        mPhaCommonPerformanceData = new PhaCommonPerformanceData();
    }

    @Override
    public void setAppDataListener(PHAWorker.IPHAAppDataListener appDataListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108767")) {
            ipChange.ipc$dispatch("108767", new Object[]{this, appDataListener});
            return;
        }
        mAppDataListener = appDataListener;
    }

    @Override
    public void setAppDataListener(IPHAAppDataListener appDataListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108769")) {
            ipChange.ipc$dispatch("108769", new Object[]{this, appDataListener});
            return;
        }
        this.mAppDataModelListener = appDataListener;
    }

    @Override
    public Uri getPageUri() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108664")) {
            return (Uri) ipChange.ipc$dispatch("108664", new Object[]{this});
        }
        return mPageUri;
    }

    @Override
    public void setPageUri(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108881")) {
            ipChange.ipc$dispatch("108881", new Object[]{this, uri});
            return;
        }
        if (uri != null) {
            this.mPageUri = uri;
        }
    }

    @Override
    public String getPageUrlKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108667")) {
            return (String) ipChange.ipc$dispatch("108667", new Object[]{this});
        }
        return mPageUrlKey;
    }

    /**
     * Records the creation time, asks for window features and, on recreation, reloads the
     * manifest. A manifest page that still has no manifest is downgraded here.
     */
    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108725")) {
            ipChange.ipc$dispatch("108725", new Object[]{this, savedInstanceState});
            return;
        }
        LogUtils.logd("AbstractPHAContainer.onBeforeCreate()");
        if (getContext() == null) {
            return;
        }
        // setup data before create.
        mContainerCreateTime = SystemClock.uptimeMillis();
        // supportRequestWindowFeature only works before the content view is set, so this runs in
        // the before-create step rather than in onCreate.
        checkActionBarTransparent(mPageUri);
        // An embedded page takes its UTC navigation time from the bundle, because there is no
        // launch intent to read.
        if (mIsInContainer) {
            navTimeUTC = savedInstanceState.getLong("pha_timestamp_UTC", 0);
            if (performanceData != null && navTimeUTC != 0) {
                performanceData.put("pageNavigationStartUTC", navTimeUTC);
            }
        }
        if (savedInstanceState != null) {
            isDestroyed = savedInstanceState.getBoolean("pha_save_instance", false);
        }

        // restored after being destroyed: reload the manifest for the page
        if (isDestroyed) {
            // On recreation the original navigation start is dropped, so onDestroy skips
            // phaCostFromRouter instead of measuring from the old launch.
            if (performanceData != null) {
                performanceData.remove("pageNavigationStart");
            }
            if (mIsPHAManifest) {
                String manifestType = null;
                // The manifest type stays null when the URL has pha=true. Otherwise it is the
                // pha_manifest value, and an empty value becomes "default": "?pha_manifest=" gives
                // "default", "?pha_manifest=shop" gives "shop", and no parameter gives null.
                if (mPageUri != null && mPageUri.isHierarchical() && !"true".equals(mPageUri.getQueryParameter("pha"))) {
                    manifestType = mPageUri.getQueryParameter("pha_manifest");
                    if ("".equals(manifestType)) {
                        manifestType = "default";
                    }
                }

                // Loads a fresh manifest, stores its new hash and rebuilds the worker binding,
                // because the earlier manifest instance is not reused after recreation.
                manifestHashCode = PHAManifestManager.getInstance().loadManifest(mPageUri, manifestType);
                phaManifest = PHAManifestManager.getInstance().getManifest(manifestHashCode);
                if (phaManifest != null) {
                    enableCreateWorkerEarly = phaManifest.isEnableCreateWorkerEarly();
                }
                initForWorker();
                LogUtils.logd("pha manifest load from activity");
            }
        }

        // A manifest page whose manifest is still missing cannot run, so it is downgraded; the
        // last argument differs at each downgrade call site in this class.
        if (mIsPHAManifest && phaManifest == null && mPageUri != null) {
            LogUtils.loge("pha downgrade when manifest is null!");
            downgrade(getContext(), mPageUri.toString(), false, 2);
        }
    }

    /**
     * Without early creation this builds a dedicated worker. With it, it registers the shared data
     * listener and this container on the manifest and takes the manifest's worker, leaving mWorker
     * unchanged when there is no manifest.
     */
    private void initForWorker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108684")) {
            ipChange.ipc$dispatch("108684", new Object[]{this});
            return;
        }
        if (!enableCreateWorkerEarly) {
            createPHAWorker();
        } else if (phaManifest != null) {
            phaManifest.setPHADataCallback(mOriginAppDataListener);
            phaManifest.setPHAContainer(this);
            mWorker = phaManifest.getPHAWorker();
        }
    }

    /**
     * Reads a preset string from the "pha_sp" preferences, keyed by host followed by path. For
     * example, host "h" and path "/p" give key "h/p", and a null host gives "null/p" through
     * string concatenation. Returns null when nothing is stored.
     */
    public static String getManifestPreset(Context context, Uri pageUri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108655")) {
            return (String) ipChange.ipc$dispatch("108655", new Object[]{context, pageUri});
        }
        String key = pageUri.getHost() + pageUri.getPath();
        SharedPreferences sharedPreferences = context.getSharedPreferences("pha_sp", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108729")) {
            ipChange.ipc$dispatch("108729", new Object[]{this, savedInstanceState});
            return;
        }
        if (getContext() == null) {
            return;
        }
        checkHideActionBar();
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108751")) {
            ipChange.ipc$dispatch("108751", new Object[]{this});
            return;
        }
        LogUtils.logd("AbstractPHAContainer.onResume()");
        if (mIsActionBarTransparent) {
            getContext();
        }
        if (enableCreateWorkerEarly) {
            if (phaManifest != null) {
                phaManifest.onResume();
            }
        } else if (mWorker != null) {
            mWorker.triggerPHAAppear();
        }
    }

    @Override
    public void setPagePerformanceData(long pageCreateStart, long pageLoadRequestStart, long pageRenderFinished, String currentPageUrl, boolean isHitPreload, long preloadStart, long preloadPageStartLoad, long preloadPageFinishedLoad, String preloadUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108857")) {
            ipChange.ipc$dispatch("108857", new Object[]{this, pageCreateStart, pageLoadRequestStart, pageRenderFinished, currentPageUrl, Boolean.valueOf(isHitPreload), preloadStart, preloadPageStartLoad, preloadPageFinishedLoad, preloadUrl});
            return;
        }
        if (performanceData == null || performanceData.containsKey("pageCreateStart")) {
            return;
        }
        if (pageCreateStart != 0) {
            // After onStart the page creation stage is reported right away; before it, the time
            // waits for onStart.
            if (hasStart) {
                reportStage("phaPageCreateStart", pageCreateStart);
            } else {
                this.pageCreateTime = pageCreateStart;
            }
            performanceData.put("pageCreateStart", pageCreateStart);
        }
        if (pageLoadRequestStart != 0) {
            performanceData.put("pageLoadRequestStart", pageLoadRequestStart);
        }
        if (pageRenderFinished != 0) {
            performanceData.put("pageRenderFinished", pageRenderFinished);
        }
        LogUtils.logd("cost_time pageRenderFinished:" + pageRenderFinished);
        mCurrentPageUrl = currentPageUrl;
        mIsHitPreload = isHitPreload;
        // Always written as "1" or "0". Preload timings and the preload URL are kept only on a
        // hit.
        performanceData.put("isPrehotHit", isHitPreload ? "1" : "0");
        if (isHitPreload) {
            if (preloadStart != 0) {
                performanceData.put("preloadStart", preloadStart);
            }
            if (preloadPageStartLoad != 0) {
                performanceData.put("preloadPageStartLoad", preloadPageStartLoad);
            }
            if (preloadPageFinishedLoad != 0) {
                performanceData.put("preloadPageFinishedLoad", preloadPageFinishedLoad);
            }
            mPreloadUrl = preloadUrl;
        }
    }

    /**
     * @return navTimeUTC, 标准UTC时间
     */
    @Override
    public long performanceReport(long firstPageNavigationStart, long fsp, long firstPageAttachedToWindow) {
        // For each key, the first non-zero value wins and later ones are ignored;
        // firstPageAttachedToWindow must be positive. Returns navTimeUTC, which is 0 when no
        // launch time was given.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108758")) {
            return (long) ipChange.ipc$dispatch("108758", new Object[]{this, Long.valueOf(firstPageNavigationStart), Long.valueOf(fsp), Long.valueOf(firstPageAttachedToWindow)});
        }
        if (performanceData != null) {
            if (firstPageNavigationStart != 0 && !performanceData.containsKey("firstPageNavigationStart")) {
                performanceData.put("firstPageNavigationStart", firstPageNavigationStart);
            }
            if (fsp != 0 && !performanceData.containsKey("fsp")) {
                performanceData.put("fsp", fsp);
            }
            if (firstPageAttachedToWindow > 0 && !performanceData.containsKey("firstPageAttachedToWindow")) {
                performanceData.put("firstPageAttachedToWindow", firstPageAttachedToWindow);
            }

            ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
            // onFPSCommitData runs only when the global tab container config enables the new JS
            // API.
            if (tabContainerConfig != null && tabContainerConfig.enableNewJSAPI()) {
                onFPSCommitData();
            }
        }
        return navTimeUTC;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108753")) {
            ipChange.ipc$dispatch("108753", new Object[]{this, outState});
            return;
        }
        if (outState != null) {
            outState.putBoolean("pha_save_instance", true);
        }
    }

    @Override
    public PHAManifest getPHAManifest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108658")) {
            return (PHAManifest) ipChange.ipc$dispatch("108658", new Object[]{this});
        }
        return phaManifest;
    }

    /**
     * Creates the callback on first use and returns the same instance after that.
     */
    public PHAWorkerJSCallback getPHAWorkerJSCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108662")) {
            return (PHAWorkerJSCallback) ipChange.ipc$dispatch("108662", new Object[]{this});
        }
        if (mPHAWorkerJSCallback == null) {
            mPHAWorkerJSCallback = new PHAWorkerJSCallback();
        }
        return mPHAWorkerJSCallback;
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108749")) {
            ipChange.ipc$dispatch("108749", new Object[]{this});
            return;
        }
        if (enableCreateWorkerEarly) {
            if (phaManifest != null) {
                phaManifest.evaluateJavaScript(CommonUtils.getEventScriptString("phadisappear", "", null));
                phaManifest.evaluateJavaScript(CommonUtils.getEventScriptString("appdisappear", "", null));
            }
        } else if (mWorker != null) {
            mWorker.evaluateJavaScript(CommonUtils.getEventScriptString("phadisappear", "", null));
            mWorker.evaluateJavaScript(CommonUtils.getEventScriptString("appdisappear", "", null));
        }
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108755")) {
            ipChange.ipc$dispatch("108755", new Object[]{this});
            return;
        }
        this.hasStart = true;

        // The common performance object is filled only on the first start, with the held times;
        // any still unknown are 0.
        if (!mPhaCommonPerformanceData.isInit()) {
            mPhaCommonPerformanceData.setNavTime(navTime);
            mPhaCommonPerformanceData.setWorkerDownloadStartTime(workerDownloadStartTime);
            mPhaCommonPerformanceData.setWorkerEvaluateEndTime(workerEvaluateEndTime);
            mPhaCommonPerformanceData.setPageCreateTime(pageCreateTime);
            Uri pageUri = getPageUri();
            if (pageUri != null) {
                String pageUrl = pageUri.toString();
                mPhaCommonPerformanceData.setPhaManifestUrl(pageUrl);
            }
            mPhaCommonPerformanceData.setInit(true);
        }

        // Reports the four held stages, then sets them to 0; since hasStart stays true, they are
        // never held again after this.
        reportStage("phaPageNavigationStart", navTime);
        reportStage("phaWorkerDownloadStart", workerDownloadStartTime);
        reportStage("phaWorkerEvaluateEnd", workerEvaluateEndTime);
        reportStage("phaPageCreateStart", pageCreateTime);
        navTime = 0;
        workerDownloadStartTime = 0;
        workerEvaluateEndTime = 0;
        pageCreateTime = 0;
        if (!mAbstractPHAContainerListener.isEmpty()) {
            for (IAbstractPHAContainerListener listener : mAbstractPHAContainerListener) {
                listener.onStart();
            }
        }
    }

    @Override
    public Activity getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108647")) {
            return (Activity) ipChange.ipc$dispatch("108647", new Object[]{this});
        }
        return mActivity;
    }

    @Override
    public ITabContainerProxy getContainerProxy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108644")) {
            return (ITabContainerProxy) ipChange.ipc$dispatch("108644", new Object[]{this});
        }
        return mContainerProxy;
    }

    @Override
    public JSONObject getPerformanceData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108672")) {
            return (JSONObject) ipChange.ipc$dispatch("108672", new Object[]{this});
        }
        return performanceData;
    }

    @Override
    public void callJS(Object msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108543")) {
            ipChange.ipc$dispatch("108543", new Object[]{this, msg});
            return;
        }
        if (enableCreateWorkerEarly) {
            if (phaManifest != null) {
                phaManifest.callJS(msg);
            }
        } else if (mWorker != null) {
            mWorker.callJS(msg);
        }
    }

    @Override
    public void evaluateJavaScript(String event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108641")) {
            ipChange.ipc$dispatch("108641", new Object[]{this, event});
            return;
        }
        if (enableCreateWorkerEarly) {
            if (phaManifest != null) {
                phaManifest.evaluateJavaScript(event);
            }
        } else if (mWorker != null) {
            mWorker.evaluateJavaScript(event);
        }
    }

    @Override
    public void setContainerModelByManifest(PHAContainerModel containerModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108845")) {
            ipChange.ipc$dispatch("108845", new Object[]{this, containerModel});
            return;
        }
        LogUtils.logd("AbstractPHAContainer.setContainerModelByManifest()");
        mPHAContainerModel = containerModel;
        if (phaManifest != null) {
            if (!enableCreateWorkerEarly) {
                phaManifest.setWorkerJSCallback(new PHAManifest.IDataCallback() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1264508824);
                        ReportUtil.addClassCallTime(-1114082292);
                    }

                    @Override
                    public void onDataCallback(String js) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "108901")) {
                            ipChange.ipc$dispatch("108901", new Object[]{this, js});
                            return;
                        }
                        JSONObject performanceData = getPerformanceData();
                        if (performanceData != null) {
                            // getLongValue gives 0 for a missing key, so in that case stage
                            // reporting or holding works with 0.
                            long workerDownloadStart = performanceData.getLongValue("workerDownloadStart");
                            if (hasStart) {
                                reportStage("phaWorkerDownloadStart", workerDownloadStart);
                            } else {
                                workerDownloadStartTime = workerDownloadStart;
                            }
                        }
                        // An empty script is skipped; the timestamp above is handled either way.
                        if (mWorker != null && !TextUtils.isEmpty(js)) {
                            LogUtils.logd("exec worker js in pha container!");
                            mWorker.executeWorkerScript(js, getPHAWorkerJSCallback());
                        }
                    }
                });
            } else {
                JSONObject performanceData = getPerformanceData();
                if (performanceData != null) {
                    long workerDownloadStart = performanceData.getLongValue("workerDownloadStart");
                    if (hasStart) {
                        reportStage("phaWorkerDownloadStart", workerDownloadStart);
                    } else {
                        workerDownloadStartTime = workerDownloadStart;
                    }
                }
            }
        }
    }

    @Override
    public void setAppManifest(String appManifest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108770")) {
            ipChange.ipc$dispatch("108770", new Object[]{this, appManifest});
            return;
        }
        LogUtils.logd("AbstractPHAContainer.setAppManifest()");
        try {
            // container data model which contains page's config info.
            mPHAContainerModel = mergePHAContainerModel(mPHAContainerModel, JSONObject.toJavaObject(JSON.parseObject(appManifest), PHAContainerModel.class));
            PHAContainerModel.findBackgroundColorFromUrlQuery(mPHAContainerModel);
            // execute js script if js is not empty!
            PHAContainerModel.AppWorker worker = mPHAContainerModel.worker;
            // When a worker source is present, listeners are not notified here; they are notified
            // only when there is no script to run.
            if (worker != null && !TextUtils.isEmpty(worker.source)) {
                if (enableCreateWorkerEarly) {
                    if (phaManifest != null) {
                        LogUtils.logd("setAppManifest executeWorkerScript1 !isEmpty(js)=" + !TextUtils.isEmpty(worker.source));
                        phaManifest.executeWorkerScript(worker.source, getPHAWorkerJSCallback());
                    }
                } else if (mWorker != null) {
                    mWorker.executeWorkerScript(worker.source, getPHAWorkerJSCallback());
                }

            } else {
                if (mAppDataModelListener != null) {
                    mAppDataModelListener.onGetDataModel(mPHAContainerModel);
                }
                checkAndShowSplashView();
            }
        } catch (JSONException e) {
            // not JSON: the content is run as the worker script itself
            if (!TextUtils.isEmpty(appManifest)) {
                if (enableCreateWorkerEarly) {
                    if (phaManifest != null) {
                        LogUtils.logd("setAppManifest executeWorkerScript2 !isEmpty(js)=" + !TextUtils.isEmpty(appManifest));
                        phaManifest.executeWorkerScript(appManifest, getPHAWorkerJSCallback());
                    }
                } else if (mWorker != null) {
                    mWorker.executeWorkerScript(appManifest, getPHAWorkerJSCallback());
                }
            }
        }
    }

    @Override
    public boolean isActivityFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108687")) {
            return (boolean) ipChange.ipc$dispatch("108687", new Object[]{this});
        }
        return this.mActivityFinished;
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108731")) {
            ipChange.ipc$dispatch("108731", new Object[]{this});
            return;
        }
        try {
            IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
            if (loggerHandler != null && performanceData != null) {
                Map<String, String> dimensions = new HashMap<>();
                if (phaManifest != null) {
                    performanceData.put("template", phaManifest.isWebViewTemplate ? 1 : 0);
                    performanceData.put("offlineResource", phaManifest.isOfflineResourceConfigured ? 1 : 0);
                    performanceData.put("manifestCacheType", phaManifest.manifestCacheType);
                    performanceData.put("workerJSGetType", phaManifest.workerPrefetchType);

                    // The manifest's error fields come first; a container-level error below
                    // replaces both entries.
                    if (phaManifest.errorCode != -1) {
                        dimensions.put("errorCode", String.valueOf(phaManifest.errorCode));
                        dimensions.put("errorMsg", phaManifest.errorMSG);
                    }
                    if (phaManifest.dataPrefetch != null) {
                        dimensions.put("dataPrefetchCount", Integer.toString(phaManifest.dataPrefetch.dataPrefetchCount));
                        dimensions.put("dataPrefetchSuccessCount", Integer.toString(phaManifest.dataPrefetch.dataPrefetchSuccessCount));
                        dimensions.put("dataPrefetchFailCount", Integer.toString(phaManifest.dataPrefetch.dataPrefetchFailCount));
                    }
                }
                if (errorCode != -1) {
                    dimensions.put("errorCode", String.valueOf(errorCode));
                    dimensions.put("errorMsg", errorMSG);
                }
                dimensions.put("values", performanceData.toJSONString());

                // The report URL keeps only the scheme, host and path, so a URL with a query
                // string is reported without it; when there is no page URI it is an empty string.
                String urlNoParam = "";
                try {
                    if (mPageUri != null) {
                        Uri uri = Uri.parse(mPageUri.toString());
                        urlNoParam = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dimensions.put("manifestUrl", urlNoParam);
                dimensions.put("isManifestPrefetchHit", ManifestCacheManager.getInstance().getManifestCacheHitState());
                dimensions.put("isManifestPrefetchHitExpired", ManifestCacheManager.getInstance().getManifestCacheHitExpiredState());
                LogUtils.logd("manifest hit state:" + ManifestCacheManager.getInstance().getManifestCacheHitState() + ManifestCacheManager.getInstance().getManifestCacheHitExpiredState() + ",manifestUrlNoParam=" + urlNoParam);

                // 预热
                dimensions.put("isPreloadHit", mIsHitPreload ? "1" : "0");
                dimensions.put("isManifest", mIsPHAManifest ? "1" : "0");
                // Preload URLs get the same query stripping; if parsing fails, the raw string is
                // kept.
                if (mIsHitPreload) {
                    String preloadUrlNoParam = mPreloadUrl;
                    try {
                        Uri uri = Uri.parse(mPreloadUrl);
                        preloadUrlNoParam = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dimensions.put("preloadUrl", preloadUrlNoParam);
                }

                String currentPageUrl = mCurrentPageUrl;
                try {
                    Uri uri = Uri.parse(mCurrentPageUrl);
                    currentPageUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dimensions.put("currentPageUrl", currentPageUrl);

                Map<String, Double> measure = new HashMap<>();

                long workerEvaluateEnd = 0;
                try {
                    workerEvaluateEnd = performanceData.getLongValue("workerEvaluateEnd");
                } catch (Throwable e) {
                }
                // Status is 1.0 once worker evaluation has finished and 0.0 otherwise.
                measure.put("status", workerEvaluateEnd != 0 ? 1.0 : 0.0);

                if (phaManifest != null && performanceData != null) {
                    long manifestStartLoad = performanceData.getLongValue("manifestStartLoad");
                    long manifestFinishedLoad = performanceData.getLongValue("manifestFinishedLoad");
                    long workerDownloadStart = performanceData.getLongValue("workerDownloadStart");
                    long workerDownloadEnd = performanceData.getLongValue("workerDownloadEnd");

                    long createStart = performanceData.getLongValue("createPHAWorkerStart");
                    long createEnd = performanceData.getLongValue("createPHAWorkerEnd");

                    // Each cost is end minus start and is added only when both are positive; for
                    // example, manifestStartLoad 1000 and manifestFinishedLoad 1250 give
                    // manifestLoadCost 250.
                    if (manifestStartLoad > 0 && manifestFinishedLoad > 0) {
                        double manifest_load_cost = manifestFinishedLoad - manifestStartLoad;
                        measure.put("manifestLoadCost", manifest_load_cost);
                        LogUtils.logd("manifest_load_cost:" + manifest_load_cost);
                    }

                    if (workerDownloadStart > 0 && workerDownloadEnd > 0) {
                        double workerjs_load_cost = workerDownloadEnd - workerDownloadStart;
                        measure.put("workerJSLoadCost", workerjs_load_cost);
                        LogUtils.logd("workerjs_load_cost:" + workerjs_load_cost);
                    }

                    if (createEnd > 0 && createStart > 0) {
                        double worker_create_cost = createEnd - createStart;
                        measure.put("workerCreateCost", worker_create_cost);
                        LogUtils.logd("worker_create_cost:" + worker_create_cost);
                    }
                }

                long pageRenderFinished = 0;
                try {
                    pageRenderFinished = performanceData.getLongValue("pageRenderFinished");
                } catch (Throwable e) {
                }
                // phaCost runs from onBeforeCreate to page render; it is skipped if onBeforeCreate
                // never got past its null-context check.
                if (mContainerCreateTime > 0 && pageRenderFinished > 0) {
                    double pha_cost = pageRenderFinished - mContainerCreateTime;
                    measure.put("phaCost", pha_cost);
                    LogUtils.logd("pha_cost:" + pha_cost);
                }

                long pageNavigationStart = 0;
                try {
                    pageNavigationStart = performanceData.getLongValue("pageNavigationStart");
                } catch (Throwable e) {
                }
                if (pageNavigationStart > 0 && pageRenderFinished > 0) {
                    double pha_cost_from_route = pageRenderFinished - pageNavigationStart;
                    measure.put("phaCostFromRouter", pha_cost_from_route);
                    LogUtils.logd("pha_cost_from_route:" + pha_cost_from_route);
                }

                long pageLoadRequestStart = 0;
                try {
                    pageLoadRequestStart = performanceData.getLongValue("pageLoadRequestStart");
                } catch (Throwable e) {
                }
                if (pageLoadRequestStart > 0 && pageRenderFinished > 0) {
                    double home_page_request_cost = pageRenderFinished - pageLoadRequestStart;
                    measure.put("homePageRequestCost", home_page_request_cost);
                    LogUtils.logd("home_page_request_cost:" + home_page_request_cost);
                }

                long pageCreateStart = 0;
                try {
                    pageCreateStart = performanceData.getLongValue("pageCreateStart");
                } catch (Throwable e) {
                }
                // This measure is the gap from page creation start to the load request; for
                // example, 300 and 420 give 120.
                if (pageLoadRequestStart > 0 && pageCreateStart > 0) {
                    double home_page_webview_create_cost = pageLoadRequestStart - pageCreateStart;
                    measure.put("homePageWebviewCreateCost", home_page_webview_create_cost);
                    LogUtils.logd("home_page_webview_create_cost:" + home_page_webview_create_cost);
                }
                loggerHandler.reportMeasure(2, "performance", dimensions, measure);
            }
            // Release steps: mark the container finished, tell the manager about this hash, then
            // drop the manifest, release the worker and clear the references.
            mActivityFinished = true;
            PHAManifestManager.getInstance().onDestroy(manifestHashCode);
            if (phaManifest != null) {
                phaManifest = null;
            }
            if (mWorker != null) {
                mWorker.release();
            }
            mPHAContainerModel = null;
            mAppDataListener = null;
            mAppDataModelListener = null;
            mActivity = null;
            PHAPrefetchSchedulerUtil.clearList();
        } catch (Exception e) {
            LogUtils.logd("AbstractPHAContainer.onDestroy Exception:" + e.getMessage());
        }
    }

    /**
     * A null side returns the other side, so two nulls give null. Otherwise the new model wins
     * whole, and it takes over the old offline resources only when its own list is empty.
     */
    private PHAContainerModel mergePHAContainerModel(PHAContainerModel oldModel, PHAContainerModel newModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108714")) {
            return (PHAContainerModel) ipChange.ipc$dispatch("108714", new Object[]{this, oldModel, newModel});
        }
        if (newModel == null) {
            return oldModel;
        }
        if (oldModel == null) {
            return newModel;
        }
        // merge offlineResources
        if (newModel.offlineResources.size() == 0) {
            newModel.offlineResources = oldModel.offlineResources;
        }
        return newModel;
    }

    /**
     * Runs only for a non-empty page URL. It records the create start, builds the worker with this
     * container as context, and starts its JS engine; success records the end time, and failure
     * downgrades the page and sets a container error.
     */
    private void createPHAWorker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108637")) {
            ipChange.ipc$dispatch("108637", new Object[]{this});
            return;
        }
        LogUtils.logd("AbstractPHAContainer.createPHAWorker()");
        String data = null;
        if (mPageUri != null) {
            data = mPageUri.toString();
            if (!TextUtils.isEmpty(data)) {
                if (performanceData != null) {
                    performanceData.put("createPHAWorkerStart", SystemClock.uptimeMillis());
                }

                mWorker = new PHAWorker(new AppContext(this, data, mDisableNativeStatistic, mContainerType, mNavigationBarHeight), mOriginAppDataListener,
                        new IJSEngineInstance.OnJSErrorListener() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-1264508823);
                                ReportUtil.addClassCallTime(560331500);
                            }

                            @Override
                            public void onJSError(String msg) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "108926")) {
                                    ipChange.ipc$dispatch("108926", new Object[]{this, msg});
                                    return;
                                }
                                // JS runtime errors are logged and sent as an alarm with the
                                // message, but they do not stop the page.
                                LogUtils.loge("js execute error " + msg);
                                IPHALoggerHandler phaLogger = PHAGlobal.instance().loggerHandler();
                                if (phaLogger != null) {
                                    phaLogger.
                                            reportAlarmFail("PHA", "fail", "", "0", "AbstractPHAContainer:js execute error " + msg);
                                }
                            }
                        });
                mWorker.createJSEngine(new IJSEngineInstance.IInitCallback() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1264508822);
                        ReportUtil.addClassCallTime(-413167850);
                    }

                    @Override
                    public void onSuccess(IJSEngineInstance engine) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "108467")) {
                            ipChange.ipc$dispatch("108467", new Object[]{this, engine});
                            return;
                        }
                        if (performanceData != null) {
                            performanceData.put("createPHAWorkerEnd", SystemClock.uptimeMillis());
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "108464")) {
                            ipChange.ipc$dispatch("108464", new Object[]{this, message});
                            return;
                        }
                        try {
                            LogUtils.loge("js engine init fail message: " + message);
                            // Downgrade failures are swallowed so that the error fields below are
                            // still set for the onDestroy report.
                            downgrade(getContext(), getPageUri() == null ? "" : getPageUri().toString(), false, 3);
                        } catch (Throwable e) {
                            // do nothing
                        }
                        errorCode = 4;
                        errorMSG = message;
                    }
                });
            }
        }
    }

    /*
     * Decides whether the page is opened as a PHA manifest page, from the intent
     * extras and the "pha" / "pha_manifest" query parameters.
     */
    private void checkNewManifest(Uri uri, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108627")) {
            ipChange.ipc$dispatch("108627", new Object[]{this, uri, intent});
            return;
        }
        // Both intent switches default to true. The page counts as a manifest page when it is
        // enabled and has either pha=true or an allowed pha_manifest parameter; an empty
        // "pha_manifest=" still counts, because its value is "" rather than null.
        if (uri != null && uri.isHierarchical()) {
            boolean enableManifest = true;
            boolean enableManifestPreset = true;
            if (intent != null) {
                enableManifest = intent.getBooleanExtra("pha_enable_manifest", true);
                enableManifestPreset = intent.getBooleanExtra("pha_enable_manifest_preset", true);
            }
            String manifestType = mPageUri.getQueryParameter("pha_manifest");
            boolean isUrlContainsPHA = "true".equals(uri.getQueryParameter("pha"));
            boolean isManifestPreset = enableManifestPreset && manifestType != null;
            if (isManifestPreset) {
                // Preset manifest pages are marked in the analytics tracker as H5 in a WebView.
                UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(getContext(), UTPageStatus.UT_H5_IN_WebView);
            }
            mIsPHAManifest = enableManifest && (isUrlContainsPHA || isManifestPreset);
        }
    }

    /*
     * Reads the navigation bar / status bar query parameters and requests the
     * matching action bar window feature; falls back to a plain action bar on error.
     */
    private void checkActionBarTransparent(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108549")) {
            ipChange.ipc$dispatch("108549", new Object[]{this, uri});
            return;
        }
        // Embedded pages do not own the window, so no features are requested; a host that is not
        // AppCompat is also left unchanged.
        if (mIsInContainer) {
            return;
        }
        if (mActivity instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) mActivity;
            try {
                String navBackgroundTransparent = uri.getQueryParameter("pha_navbar_transparent");
                String navBackgroundTransparentMiniApp = uri.getQueryParameter("pha_main_hc");
                // Transparent when pha_navbar_transparent or pha_main_hc equals "true". Hidden
                // when pha_navbar_hidden is "true", wh_hckj is "pha", or disableNav is "YES".
                boolean isNavigationBarTransparent = TextUtils.equals(navBackgroundTransparent, Boolean.toString(true))
                        || TextUtils.equals(navBackgroundTransparentMiniApp, Boolean.toString(true));
                String navBackgroundHidden = uri.getQueryParameter("pha_navbar_hidden");
                String navBackgroundTransparentFromOfsearch = uri.getQueryParameter("wh_hckj");
                String navBackgroundHiddenFromPush =  uri.getQueryParameter("disableNav");
                isNavigationBarHidden = TextUtils.equals(navBackgroundHidden, Boolean.toString(true)) || "pha".equals(navBackgroundTransparentFromOfsearch) || "YES".equals(navBackgroundHiddenFromPush);

                String navBackgroundTransparentFromTparam = uri.getQueryParameter("status_bar_transparent");
                // When present, status_bar_transparent overrides both flags: "true" sets both, and
                // any other value clears both. For example, status_bar_transparent=false with
                // pha_navbar_hidden=true ends with the bar neither hidden nor transparent.
                if (navBackgroundTransparentFromTparam != null) {
                    isNavigationBarTransparent = ("true".equals(navBackgroundTransparentFromTparam));
                    isNavigationBarHidden = isNavigationBarTransparent;
                }

                if (isNavigationBarHidden || isNavigationBarTransparent) {
                    this.isImmersiveStatus = ("true".equals(navBackgroundTransparentFromTparam));
                }

                mIsActionBarTransparent = isNavigationBarTransparent;

                // Overlay mode lets content draw under the action bar; only one of the two
                // features is requested.
                if (mIsActionBarTransparent) {
                    activity.supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY);
                } else {
                    activity.supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR);
                }

                // webView 是否覆盖 tabBar
                String tabBarCoveredStr = uri.getQueryParameter("tab_bar_covered");
                if (!TextUtils.isEmpty(tabBarCoveredStr)) {
                    // An empty or absent value keeps the default of true; "0" gives true and any
                    // other value gives false.
                    isTabBarCoveredWebView = "0".equals(tabBarCoveredStr);
                }
            } catch (Exception e) {
                // Any failure while parsing falls back to a plain action bar; the translucent
                // pixel format is set in every case.
                activity.supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR);
            } finally {
                activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            }
        }
    }

    /**
     * Only hides the bar, never shows it, and logs rather than throws any exception.
     */
    private void checkHideActionBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108562")) {
            ipChange.ipc$dispatch("108562", new Object[]{this});
            return;
        }
        try {
            if (mIsInContainer) {
                return;
            }
            if (mActivity instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
                if (actionBar != null) {
                    if (isNavigationBarHidden) {
                        actionBar.hide();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.loge(e.toString());
        }
    }

    @Override
    public void checkAndShowSplashView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108558")) {
            ipChange.ipc$dispatch("108558", new Object[]{this});
            return;
        }
        LogUtils.logd("AbstractPHAContainer.checkAndShowSplashView");
        if (mIsInContainer) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (mPHAContainerModel == null
                || TextUtils.isEmpty(mPHAContainerModel.pageName)
                || mPHAContainerModel.icons.size() <= 0) {
            return;
        }

        // 不显示启动视图
        String showSplash = OrangeConfig.getInstance().getConfig("android_pha_config", "isShowSplash", "0");
        // The default config value is "0", so the splash stays off unless it is turned on
        // remotely.
        if("0".equals(showSplash)) {
            return;
        }

        // The "splash_view" tag allows only one splash at a time, even though this method runs
        // after every model update.
        if (fragmentManager.findFragmentByTag("splash_view") != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle args = new Bundle();
        args.putString("pha_container_splash_view_name", mPHAContainerModel.pageName);
        args.putSerializable("pha_container_splash_view_icons", mPHAContainerModel.icons);
        Fragment splashFragment = Fragment
                .instantiate(getContext(), SplashFragment.class.getName(), args);
        fragmentTransaction.add(android.R.id.content, splashFragment, "splash_view").addToBackStack(null);

        // commitAllowingStateLoss avoids the exception a plain commit throws after the host's
        // state has been saved.
        fragmentTransaction.commitAllowingStateLoss();
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one; the delay is in milliseconds.
        new Handler().postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1264508821);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108477")) {
                    ipChange.ipc$dispatch("108477", new Object[]{this});
                    return;
                }
                hideSplashView();
            }
        }, mPHAContainerModel.splashViewTimeout);
    }

    @Override
    public void hideSplashView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108681")) {
            ipChange.ipc$dispatch("108681", new Object[]{this});
            return;
        }
        if (mIsInContainer) {
            return;
        }
        if (getContext() != null) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                Fragment fragment = fragmentManager.findFragmentByTag("splash_view");
                if (fragment != null) {
                    fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Comes from the container proxy; returns null when there is no proxy, and the splash methods
     * then return early.
     */
    public FragmentManager getFragmentManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108652")) {
            return (FragmentManager) ipChange.ipc$dispatch("108652", new Object[]{this});
        }
        FragmentManager fragmentManager = null;
        ITabContainerProxy proxy = getContainerProxy();
        if (proxy != null) {
            fragmentManager = proxy.getTabContainerFragmentManager();
        }
        return fragmentManager;
    }

    @Override
    public boolean isNavigationBarHidden() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108703")) {
            return (boolean) ipChange.ipc$dispatch("108703", new Object[]{this});
        }
        return isNavigationBarHidden;
    }

    @Override
    public boolean isImmersiveStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108696")) {
            return (boolean) ipChange.ipc$dispatch("108696", new Object[]{this});
        }
        boolean enableImmersive = true;
        ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
        if (tabContainerConfig != null) {
            enableImmersive = tabContainerConfig.enableImmersive();
        }
        return isImmersiveStatus && enableImmersive;
    }

    /**
     * Sends a named stage with its time, the full page URL (query included) and, when known, the
     * manifest cache type; it does nothing without a logger.
     */
    private void reportStage(String name, long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108765")) {
            ipChange.ipc$dispatch("108765", new Object[]{this, name, Long.valueOf(time)});
            return;
        }
        IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
        if (loggerHandler != null) {
            String manifestUrl = "";
            if (mPageUri != null) {
                manifestUrl = mPageUri.toString();
            }
            Map<String, Object> values = new HashMap<>();
            values.put("phaManifestUrl", manifestUrl);

            if (phaManifest != null) {
                values.put("phaManifestCacheType", phaManifest.manifestCacheType);
            }
            loggerHandler.reportStage(name, values, time);
        }
    }

    @Override
    public boolean isPHAManifest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108708")) {
            return (boolean) ipChange.ipc$dispatch("108708", new Object[]{this});
        }
        return mIsPHAManifest;
    }

    @Override
    public boolean isInContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108700")) {
            return (boolean) ipChange.ipc$dispatch("108700", new Object[]{this});
        }
        return mIsInContainer;
    }

    public PhaCommonPerformanceData getPhaCommonPerformanceData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108676")) {
            return (PhaCommonPerformanceData) ipChange.ipc$dispatch("108676", new Object[]{this});
        }
        return mPhaCommonPerformanceData;
    }

    /**
     * Adds the listener only when it is not already in the list, so onStart notifies each listener
     * once.
     */
    public void addAbstractPHAContainerListener(IAbstractPHAContainerListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108538")) {
            ipChange.ipc$dispatch("108538", new Object[]{this, listener});
            return;
        }
        if (!mAbstractPHAContainerListener.contains(listener)) {
            mAbstractPHAContainerListener.add(listener);
        }
    }

    public void removeAbstractPHAContainerListener(IAbstractPHAContainerListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108763")) {
            ipChange.ipc$dispatch("108763", new Object[]{this, listener});
            return;
        }
        if (mAbstractPHAContainerListener.contains(listener)) {
            mAbstractPHAContainerListener.remove(listener);
        }
    }

    public boolean isHasStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108690")) {
            return (boolean) ipChange.ipc$dispatch("108690", new Object[]{this});
        }
        return hasStart;
    }

    public boolean isTabBarCoveredWebView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108710")) {
            return (boolean) ipChange.ipc$dispatch("108710", new Object[]{this});
        }
        return isTabBarCoveredWebView;
    }

    @Override
    public View getRootView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108678")) {
            return (View) ipChange.ipc$dispatch("108678", new Object[]{this});
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108716")) {
            ipChange.ipc$dispatch("108716", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
        }
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108721")) {
            ipChange.ipc$dispatch("108721", new Object[]{this});
        }
    }

    @Override
    public void onFPSCommitData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108744")) {
            ipChange.ipc$dispatch("108744", new Object[]{this});
        }
    }

    @Override
    public void onPageRenderFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108747")) {
            ipChange.ipc$dispatch("108747", new Object[]{this});
        }
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108757")) {
            ipChange.ipc$dispatch("108757", new Object[]{this});
        }
    }

    /**
     * Passed to each worker script run; it records the first time any script finishes evaluating.
     */
    public class PHAWorkerJSCallback implements PHAWorker.WorkerJSCallback {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-904050485);
            ReportUtil.addClassCallTime(-1629610103);
        }

        @Override
        public void onWorkerJSExecuteFinish() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "108501")) {
                ipChange.ipc$dispatch("108501", new Object[]{this});
                return;
            }
            LogUtils.logd("AbstractPHAContainer.onWorkerJSExecuteFinish");
            // The timestamp is taken on the main thread when the posted task runs, not at the
            // moment the worker reported completion.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1209121128);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "108492")) {
                        ipChange.ipc$dispatch("108492", new Object[]{this});
                        return;
                    }
                    long workerEvaluateEnd = SystemClock.uptimeMillis();
                    // Only the first completion counts: it is reported at once after onStart or
                    // held for it before, then stored in performanceData where the onDestroy
                    // status measure reads it.
                    if (!AbstractPHAContainer.this.hasReportEvaluate) {
                        if (AbstractPHAContainer.this.hasStart) {
                            AbstractPHAContainer.this.reportStage("phaWorkerEvaluateEnd", workerEvaluateEnd);
                        } else {
                            AbstractPHAContainer.this.workerEvaluateEndTime = workerEvaluateEnd;
                        }
                        AbstractPHAContainer.this.hasReportEvaluate = true;
                        if (AbstractPHAContainer.this.performanceData != null) {
                            AbstractPHAContainer.this.performanceData.put("workerEvaluateEnd", workerEvaluateEnd);
                        }
                    }
                }
            });
        }

    }

}
