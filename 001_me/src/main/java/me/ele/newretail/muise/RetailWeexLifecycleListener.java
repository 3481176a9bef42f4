/*
 * Wires per-page monitoring, script bridges and reporting into the lifecycle of a fragment that
 * hosts a MUSInstance. onCreate resolves the page name and scheme URL, builds the reporters and
 * registers this listener with the event bus, page-process callbacks and the APM listener hub;
 * onDestroy undoes those registrations. onPrepareSuccess and onRenderSuccess capture the instance
 * into mInstance and record stage times. onPageInteractive and onPause then push interactive time,
 * JS error counts and prefetch results into mMonitorUtils, the page properties and the instance's
 * "weexCommonMonitorData" tag. Many of these steps silently do nothing while mInstance is null, so
 * they rely on the prepare or render callback having run first.
 */
package me.ele.newretail.muise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.utils.TimeUtils;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.monitor.MUSMonitor;
import com.taobao.android.weex_framework.performance.WMInstanceApm;
import com.taobao.monitor.ProcedureGlobal;
import com.taobao.monitor.impl.processor.custom.Page;
import com.taobao.monitor.procedure.IPage;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.taobao.monitor.procedure.ProcedureProxy;
import com.taobao.monitor.procedure.Value;
import com.taobao.monitor.procedure.model.Stage;
import com.taobao.search.rainbow.Rainbow;
import com.tencent.mm.opensdk.utils.Log;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.apm.callback.ElemeCallbacks;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.web.WebContainerImpl;
import me.ele.component.webcontainer.util.WeexPerformanceUtils;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.o.registry.scope.RequestScope;
import me.ele.muise.adapter.toolbar.EleWeeXToolbar;
import me.ele.muise.adapter.toolbar.NavBarAdapter;
import me.ele.muise.adapter.toolbar.ToolbarController;
import me.ele.muise.apm.MetricListener;
import me.ele.muise.apm.WeexApmListenerHub;
import me.ele.muise.apm.WeexApmUtils;
import me.ele.muise.expand.WeexPageLifecycleListener;
import me.ele.muise.page.WeexCommonFragment;
import me.ele.muise.tools.WeexInstanceUtils;
import me.ele.muise.utils.WeexMonitorReporter;
import me.ele.newretail.common.OrangeConfigCache;
import me.ele.newretail.network.PoorUserDetector;
import me.ele.newretail.muise.jsplugin.RetailWindvanceApi;
import me.ele.newretail.muise.utils.WeexPerformanceReporter;
import me.ele.newretail.muise.view.WeexActivityLifecycle;
import me.ele.newretail.shop.bridge.MuiseMonitor;
import me.ele.newretail.shop.bridge.XslInitializer;
import me.ele.newretail.shop.xsl.muise.JsImplViewModel;
import me.ele.newretail.shop.xsl.muise.MUSEleWVApi;
import me.ele.newretail.utils.PageLaunchTracker;
import me.ele.newretail.utils.ShopShowTracker;
import me.ele.newretail.utils.WeexInitDataUtil;
import me.ele.pkg_sdk.prefetch.PrefetchManager2.PrefetchResponse;
import me.ele.pkg_sdk.prefetch.PrefetchManager2.ResultData;
import me.ele.performance.TraceCanary;
import me.ele.router.RouteRequest;
import me.ele.service.cart.item.CartLine;
import me.ele.service.launch.link.ExternalLinkService;

/**
 * One listener serves one hosted page: all fields below hold state for that page, from onCreate to
 * onDestroy.
 */
@Keep
@RequestScope
public class RetailWeexLifecycleListener extends WeexPageLifecycleListener implements ElemeCallbacks.PageProcessCallback {
    /**
     * Started with the page name in onCreate; on each pause it is attached to the instance, if
     * there is one, and then stopped.
     */
    private PoorUserDetector mPoorUserDetector;
    /**
     * Wall-clock milliseconds taken as the first step of onCreate; onRenderSuccess uses it as
     * "container_create" when the stage map has no "wxRouterInit" entry.
     */
    private long mContainerStart;
    private String mMonitorPageName;

    /**
     * Created in onCreate, collects tags, stage times and attributes from many callbacks, is
     * reported on every pause and is reset in onDestroy.
     */
    WeexPerformanceReporter mMonitorUtils;
    private WeexCommonFragment mFragment;
    /**
     * Set by onPrepareSuccess and again by onRenderSuccess; destroyed and cleared in onDestroy
     * unless it is already destroyed.
     */
    private MUSInstance mInstance;
    /**
     * Parsed from the scheme's "_awlays_show_loading" query parameter with Boolean.parseBoolean,
     * so only "true" in any case turns it on; a missing parameter gives false.
     */
    private boolean alwaysShowLoading;

    /**
     * Interactive duration from the last onPageInteractive; stays 0 until then, and that 0 is what
     * gets written into page properties on an earlier pause.
     */
    private long mApmInteractive;
    /**
     * Removed from TraceCanary in onDestroy only when it is non-empty.
     */
    private String mFPSMonitorName = null;
    /**
     * True whenever the scheme has a "tabHeight" query parameter, even an empty one; false when
     * the scheme is empty.
     */
    private boolean tabPage = false;
    /**
     * Only created when the scheme is non-empty, so the "pageInteractive" lifecycle report is
     * skipped for pages opened without one.
     */
    private WeexMonitorReporter weexMonitorUtil;
    private CaptureScreenUtils mCaptureListener;
    private String mScheme;
    /**
     * Views in the render tree that implement WeexActivityLifecycle; rebuilt on page visibility
     * and told about resume and pause.
     */
    private List<WeexActivityLifecycle> mViews = new ArrayList<>();
    /**
     * Hub listener added in onCreate and removed in onDestroy; it only reacts to stage events
     * whose instance id matches mInstance.
     */
    private MetricListener mPageLifecycleListener;
    /**
     * Set once a render succeeds; it is never reset for a later failure.
     */
    private boolean isRenderSuccess = false;

    /**
     * Injected and possibly null; when present it is bound to the activity and registered on the
     * event bus in onCreate, and unregistered in onDestroy.
     */
    protected
    @Inject
    WebContainerImpl mJsImpl;

    @Override
    public void onFragmentViewCreated(WeexCommonFragment fragment, View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(fragment, view, savedInstanceState);
    }

    @Override
    public void onCreate(WeexCommonFragment fragment) {
        // Taken before any other setup, so the fallback "container_create" stage covers all of
        // onCreate's own work.
        mContainerStart = System.currentTimeMillis();
        mMonitorPageName = fragment.getElePageName();
        mPoorUserDetector = new PoorUserDetector();
        // The page name is taken from the fragment before the detector, reporter and launch log
        // are created, because all three are keyed by it.
        mPoorUserDetector.start(mMonitorPageName);
        mMonitorUtils = new WeexPerformanceReporter(mMonitorPageName);
        PageLaunchTracker.logPageLaunch(mMonitorPageName);
        try {
            mFragment = fragment;
            Activity activity = fragment.getActivity();
            if (activity != null) {
                // SOFT_INPUT_ADJUST_NOTHING stops the window from resizing or panning when the
                // soft keyboard opens.
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                mScheme = activity.getIntent().getDataString();
            }
            // Assigned after the intent data, so a "scheme_url" argument always wins; a non-String
            // value throws ClassCastException, which the catch swallows, skipping the
            // external-link init below.
            if (fragment.getArguments() != null && fragment.getArguments().containsKey("scheme_url")) {
                mScheme = (String) fragment.getArguments().get("scheme_url");
            }

            // double check init
            ExternalLinkService externalLinkService = BaseApplication.getInstance(ExternalLinkService.class);
            if (externalLinkService != null) {
                externalLinkService.log("muse", "I", "initWebContainer double check init");
                externalLinkService.initWebContainer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only BaseWeexFragment subclasses can supply an extra render listener; a null result
        // leaves the external listener untouched.
        if (fragment instanceof BaseWeexFragment) {
            IMUSRenderListener listener = ((BaseWeexFragment) fragment).setupWeexFragment();
            if (listener != null) {
                this.setExternalRenderListener(listener);
            }
        }

        // With an empty scheme, weexMonitorUtil stays null and both alwaysShowLoading and tabPage
        // stay false.
        if (!TextUtils.isEmpty(mScheme)) {
            weexMonitorUtil = new WeexMonitorReporter(mMonitorPageName, mScheme);
            alwaysShowLoading = Boolean.parseBoolean(Uri.parse(mScheme).getQueryParameter("_awlays_show_loading"));
            tabPage = Uri.parse(mScheme).getQueryParameter("tabHeight") == null ? false : true;
        }

        // Each registration here has a matching removal in onDestroy; skipping either side would
        // keep this listener reachable after the page is gone.
        ElemeCallbacks.addPageProcessCallback(this);
        LeakWatcher.watchObjectInFragment(this, fragment);
        if (mJsImpl != null) {
            JsImplViewModel.bindJsImpl(fragment.getActivity(), mJsImpl);
            EventBusWrapper.getDefault().register(mJsImpl);
        }
        // Registering this object lets onEvent(CartLine) receive cart events from the bus.
        EventBusWrapper.getDefault().register(this);

        Context context = BaseApplication.get();
        // Initialises Rainbow with the app version name and the device id, then asks it to refresh
        // its configuration.
        Rainbow.init(AppUtils2.getVersionName(context), UTDevice.getUtdid(context), BaseApplication.get());
        Rainbow.updateConfig();
        //wvjsBridge api注册
        WVPluginManager.registerPlugin("EleWVHybridAPI", MUSEleWVApi.class);
        WVPluginManager.registerPlugin("NNRHybridAPI", RetailWindvanceApi.class);
        //XSL容器注册
        XslInitializer.init(BaseApplication.get());
        super.onCreate(fragment);
        // Uses mFragment, which the try block above assigned, to reach the activity.
        mCaptureListener = new CaptureScreenUtils(mFragment.getActivity());
        mCaptureListener.setListener(new CaptureScreenUtils.ScreenshotListener() {
            @Override
            public void onScreenshot(@Nullable String imagePath) {
                // Marks the report that goes out on the next pause with "isCaptureScreen" = "1"
                // once any screenshot is taken.
                mMonitorUtils.putTag("isCaptureScreen", "1");
            }
        });
        mCaptureListener.register();

        mPageLifecycleListener = new MetricListener() {
            @Override
            public void onStageTimed(int instanceId, long timeStamp) {
                // Ignores events for other instances and events that arrive before an instance is
                // captured.
                if (mInstance != null && mInstance.getInstanceId() == instanceId) {
                    Log.d("shuishi", "onPageInteractive at:" + timeStamp);
                }
            }
        };
        WeexApmListenerHub.getInstance().addListener(mPageLifecycleListener);
    }

    /**
     * Always returns a map, never null. It reads the request's "retailOrangeConfig" name, looks up
     * that config's "appendParams" JSON string and copies its entries. For example, a value of
     * {"from":"home"} yields {from=home}. A missing parameter, empty config or malformed JSON
     * yields an empty map, because the exception is caught before putAll.
     */
    public static Map<String, String> schemeExtensionParams(RouteRequest pendingSchemeRequest) {
        Map<String, String> extensionParams = new HashMap<>();
        try {
            if (null != pendingSchemeRequest && pendingSchemeRequest.hasParam("retailOrangeConfig")) {
                String retailOrangeConfig = pendingSchemeRequest.getString("retailOrangeConfig");
                if (!TextUtils.isEmpty(retailOrangeConfig)) {
                    String needAppendParameterJSON = OrangeConfigCache.getInstance().getConfigWithFallback(retailOrangeConfig, "appendParams", "");
                    if (!TextUtils.isEmpty(needAppendParameterJSON)) {
                        Map<String, String> needAppendParameterMap = JSON.parseObject(needAppendParameterJSON, new TypeReference<Map<String, String>>() {
                        });
                        if (null != needAppendParameterMap && needAppendParameterMap.size() > 0) {
                            extensionParams.putAll(needAppendParameterMap);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extensionParams;
    }

    @Override
    public JSONObject buildInitData() {
        BaseApplication ac = BaseApplication.get();
        JSONObject js = new JSONObject();
        if (ac != null) {
            WeexInitDataUtil initDataUtil = new WeexInitDataUtil(ac);
            js.put("defaultHeightOfTopBar", initDataUtil.getNavBarInfo());
            js.put("fullLocation", initDataUtil.getLocationInfo());
            js.put("cuid ", initDataUtil.getCuidInfo());
            js.put("deviceIds", initDataUtil.getDeviceInfo());
            js.put("userID", initDataUtil.getUserInfo());
        }
        return js;
    }

    @Override
    public Pair<View, Boolean> getSplashView(Context context) {
        // When the scheme asks for it, a loading view on a light grey background replaces the base
        // splash view; the Boolean true goes back with it in the pair.
        if (alwaysShowLoading) {
            ContentLoadingLayout loadingLayout = new ContentLoadingLayout(context);
            loadingLayout.setBackgroundColor(Color.parseColor("#f6f6f6"));
            loadingLayout.showAlscLoading();
            return new Pair<>(loadingLayout, true);
        }
        return super.getSplashView(context);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (!selected) {
        }
    }

    @Override
    public void onResume(WeexCommonFragment fragment) {
        super.onResume(fragment);
        // Views are only collected after onPageVisible finds a render root, so early resumes
        // notify nothing.
        if (mInstance != null && mViews.size() > 0) {
            for (WeexActivityLifecycle view : mViews) {
                view.onWeexActivityResume();
            }
        }
    }

    @Override
    public void onBeforePause(WeexCommonFragment fragment) {
        super.onBeforePause(fragment);
    }

    @Override
    public void onPause(WeexCommonFragment fragment) {
        // These three steps update the instance's monitor tag and the page properties before the
        // base class's pause logic runs.
        setEMallCartWhiteIsValid();
        updateInteractiveDataInPV();
        changeJsErrorData();
        super.onPause(fragment);

        if (mInstance != null) {
            // Attach only happens when an instance exists, but stop runs on every pause.
            mPoorUserDetector.attachToInstance(mInstance);
        }
        mPoorUserDetector.stop();

        // Same guard as onResume: nothing is sent until an instance exists and views have been
        // collected.
        if (mInstance != null && mViews.size() > 0) {
            for (WeexActivityLifecycle view : mViews) {
                view.onWeexActivityPause();
            }
        }
        // Sends a full report on every pause, with isNavigation set to true.
        collectionAndReportPerformanceData(true);
    }

    @Override
    public void onDowngradeSuccess() {
        super.onDowngradeSuccess();
    }

    /**
     * Applies only to the "emall_cart" page. It reads "shop_cart_data_valid" from the nested
     * "retail_weex_monitor_extra_tags" object in the instance's "retail_weex_memory_cache" map and
     * stores it as the "shopCartDataValid" tag. Any missing key, null value or failed cast ends in
     * the swallowed exception.
     */
    private void setEMallCartWhiteIsValid() {
        try {
            if (!TextUtils.isEmpty(mMonitorPageName) && mMonitorPageName.equals("emall_cart") && mInstance != null && mInstance.getTag("retail_weex_memory_cache") != null) {
                Map<String, Object> bizContext = (Map) mInstance.getTag("retail_weex_memory_cache");
                if (bizContext.containsKey("retail_weex_monitor_extra_tags")) {
                    JSONObject extra = (JSONObject) bizContext.get("retail_weex_monitor_extra_tags");
                    if (extra.containsKey("shop_cart_data_valid")) {
                        String isValid = extra.getString("shop_cart_data_valid");
                        HashMap<String, String> tag = new HashMap<>();
                        tag.put("shopCartDataValid", isValid);
                        setWhiteScreenMonitor(null, tag, null);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing until both the reporter and an instance exist. In DOM mode it derives timings
     * from the APM procedure and adds "manifestStatus" and "hitCache". Otherwise it adds cache and
     * prefetch tags plus the instance's memory-cache map as extra params, and reports with
     * isHitTemplateLocal set to true.
     */
    private void collectionAndReportPerformanceData(boolean isNavigation) {
        if (null != mMonitorUtils && null != mInstance) {
            boolean isHitTemplateLocal = false;
            if (WeexInstanceUtils.isDomMode(mInstance)) {
                fillMonitorUnicornParams();
                ResultData resultData = mFragment.getPrefetchResult();
                if (resultData != null) {
                    mMonitorUtils.putTag("manifestStatus", String.valueOf(resultData.errorCode));
                }
                PrefetchResponse.ResponseMeta responseMeta = mFragment.getResourceResult();
                if (responseMeta != null) {
                    mMonitorUtils.putTag("hitCache", responseMeta.hit ? "1" : "0");
                }
            } else {
                try {
                    // Set before the fragment check, so the non-DOM path always reports
                    // isHitTemplateLocal as true, even when mFragment is null.
                    isHitTemplateLocal = true;
                    if (mFragment != null) {
                        PrefetchResponse.ResponseMeta responseMeta = mFragment.getResourceResult();
                        ResultData resultData = mFragment.getPrefetchResult();
                        if (null != responseMeta) {
                            mMonitorUtils.putTag("hitCache", responseMeta.hit ? "1" : "0");
                            mMonitorUtils.putTag("cacheFrom", responseMeta.key);
                        }

                        // True only when flags exist, are non-empty and all are true: [true, true]
                        // gives "1", while [true, false] or an empty array gives "0".
                        boolean dataPrefetchSuccessAll = null != resultData && null != resultData.flags && resultData.flags.length > 0;
                        if (dataPrefetchSuccessAll) {
                            for (int i = 0; i < resultData.flags.length; i++) {
                                if (!resultData.flags[i]) {
                                    dataPrefetchSuccessAll = false;
                                    break;
                                }
                            }
                        }
                        mMonitorUtils.putTag("dataPrefetchSuccessAll", dataPrefetchSuccessAll ? "1" : "0");
                        // A failed cast or missing fields here are swallowed, but report below
                        // still runs with whatever tags were already set.
                        mMonitorUtils.setExtraParams((Map<String, Object>) mInstance.getTag("retail_weex_memory_cache"));
                    }
                } catch (Exception e) {
                }
            }
            mMonitorUtils.report(mInstance, isHitTemplateLocal, isNavigation);
        }
    }

    /**
     * Needs the first-screen end timestamp; without it, or without a procedure value, it returns
     * before setting timings or the errorCode attribute.
     */
    private void fillMonitorUnicornParams() {
        long tti = 0;
        HashMap<String, String> ttiAndErrorCode = WeexApmUtils.getFirstScreenInfoIfEnabled(mInstance);
        if (null != ttiAndErrorCode && !TextUtils.isEmpty(ttiAndErrorCode.get("end_time_stamp_8060"))) {
            long endTs = 0L;
            try {
                endTs = Long.valueOf(ttiAndErrorCode.get("end_time_stamp_8060"));
                // Treats endTs as wall-clock time and moves it onto the uptime clock by
                // subtracting the current wall-minus-uptime gap. With now = 10,000, uptime = 4,000
                // and endTs = 9,500, tti = 9,500 - 6,000 = 3,500.
                tti = endTs - (System.currentTimeMillis() - SystemClock.uptimeMillis());
                mMonitorUtils.putStageTime("APM_INTERACTIVE_REPORT", endTs);
            } catch (NumberFormatException e) {
            }
        }

        // A missing or unparsable end timestamp leaves tti at 0, and everything below is skipped.
        if (tti == 0) {
            return;
        }

        ProcedureProxy proxy = WeexApmUtils.getProcedure(mInstance);
        if (null == proxy || !(proxy.base() instanceof ProcedureImpl)) {
            return;
        }

        ProcedureImpl procedure = (ProcedureImpl) proxy.base();
        if (null == procedure) {
            return;
        }

        Value value = procedure.value();
        if (value == null) {
            return;
        }

        List<Stage> stageList = value.stages();
        if (stageList != null) {
            long ContainerStart = 0L;
            long wxStartDownLoadBundle = 0L;
            long wxEndDownLoadBundle = 0L;
            long Weex_jsV1RequestStart = 0L;
            long Weex_jsV1RequestEnd = 0L;
            long Weex_jsCollectionRequestStart = 0L;
            long Weex_jsCollectionRequestEnd = 0L;

            try {
                // When a stage name repeats, the last occurrence wins; unknown names are ignored,
                // and a null name throws inside the switch, which the catch absorbs.
                for (int i = 0; i < stageList.size(); i++) {
                    Stage stage = stageList.get(i);
                    if (null == stage) {
                        continue;
                    }

                    String stageName = stage.name();
                    switch (stageName) {
                        case "ContainerStart":
                            ContainerStart = stage.timestamp();
                            break;
                        case "wxStartDownLoadBundle":
                            wxStartDownLoadBundle = stage.timestamp();
                            break;
                        case "wxEndDownLoadBundle":
                            wxEndDownLoadBundle = stage.timestamp();
                            break;
                        case "Weex_jsV1RequestStart":
                            Weex_jsV1RequestStart = stage.timestamp();
                            break;
                        case "Weex_jsV1RequestEnd":
                            Weex_jsV1RequestEnd = stage.timestamp();
                            break;
                        case "Weex_jsCollectionRequestStart":
                            Weex_jsCollectionRequestStart = stage.timestamp();
                            break;
                        case "Weex_jsCollectionRequestEnd":
                            Weex_jsCollectionRequestEnd = stage.timestamp();
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only set when ContainerStart was found and came before tti: with tti = 3,500 and
            // ContainerStart = 1,000, the interactive time is 2,500.
            if (tti > ContainerStart && ContainerStart > 0L) {
                mMonitorUtils.setInteractiveTime(tti - ContainerStart);
            }
            // Overrides the download time set in onRenderSuccess, but only when both stages exist
            // in order: 1,200 to 1,700 gives 500.
            if (wxEndDownLoadBundle > wxStartDownLoadBundle && wxStartDownLoadBundle > 0L) {
                mMonitorUtils.setTemplateDownloadTime(wxEndDownLoadBundle - wxStartDownLoadBundle);
            }

            Map<String, Object> extraParams = new HashMap<>();
            // Reverses the conversion made for tti: uptime-based stage times plus this gap become
            // wall-clock values. With a gap of 6,000, a start at 1,300 becomes channel_start =
            // 7,300. Stages equal to 0 are treated as absent.
            long offset = System.currentTimeMillis() - SystemClock.uptimeMillis();
            if (Weex_jsV1RequestStart > 0L) {
                extraParams.put("channel_start", Weex_jsV1RequestStart + offset);
            }
            if (Weex_jsV1RequestEnd > 0L) {
                extraParams.put("channel_end", Weex_jsV1RequestEnd + offset);
            }
            if (Weex_jsCollectionRequestStart > 0L) {
                extraParams.put("collection_start", Weex_jsCollectionRequestStart + offset);
            }
            if (Weex_jsCollectionRequestEnd > 0L) {
                extraParams.put("collection_end", Weex_jsCollectionRequestEnd + offset);
            }
            mMonitorUtils.setExtraParams(extraParams);
        }

        // An "errorCode" property on the procedure, such as the one checkApmValueValidate adds, is
        // copied into the report.
        Map<String, Object> propertripes = value.properties();
        if (null != propertripes) {
            Object errorCode = propertripes.get("errorCode");
            if (null != errorCode) {
                mMonitorUtils.putAttribute("errorCode", errorCode);
            }
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onRenderSuccess(MUSInstance instance) {
        super.onRenderSuccess(instance);
        // Both the render and the prepare callback capture the instance, so whichever runs first
        // makes the reporting paths active.
        isRenderSuccess = true;
        mInstance = instance;
        Map<String, Long> stageMap = WeexPerformanceUtils.getStageMap(mInstance);
        // Prefers the router-init stage as the container start and falls back to the onCreate
        // timestamp.
        if (stageMap.get("wxRouterInit") != null) {
            mMonitorUtils.putStageTime("container_create", stageMap.get("wxRouterInit").longValue());
        } else {
            mMonitorUtils.putStageTime("container_create", mContainerStart);
        }
        Object initStamp = mInstance.getTag("ele_init_url_timestamp");
        // Only a Long tag is used; any other type or a missing tag leaves "container_renderUrl"
        // unset.
        if (initStamp instanceof Long) {
            mMonitorUtils.putStageTime("container_renderUrl", ((Long) initStamp).longValue());
        }

        // 记录MUSE内部统计的bundle下载时间
        if (null != mInstance) {
            MUSMonitor.Count count = null;
            MUSMonitor monitor = WeexInstanceUtils.getMonitor2(mInstance);
            if (null != monitor) {
                // The "page_wlm_download" count's last value is cut to a long and used both as the
                // reporter's download time and as an APM stage with isOsTime false; without a
                // monitor or count, both get 0.
                count = (MUSMonitor.Count) monitor.getDetailSummary().get("page_wlm_download");
            }
            mMonitorUtils.setTemplateDownloadTime(null == count ? 0L : Double.valueOf(count.last()).longValue());
            addStageToApm("templateDownload", null == count ? 0L : Double.valueOf(count.last()).longValue(), false);
        }
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        super.onPrepareSuccess(instance);
        // The instance is captured before the steps below, so changeJsErrorData, which needs
        // mInstance, can write its tag here.
        this.mInstance = instance;
        initTabNavigation();
        setInstanceInitData();
        // Each of these three stamps reads the clock separately, so they may differ by a few
        // milliseconds.
        WeexPerformanceUtils.getStageMap(instance).put("wxPrepareSuccess", System.currentTimeMillis());
        mMonitorUtils.putStageTime("prepare_success", System.currentTimeMillis());
        if (WeexInstanceUtils.isDomMode(mInstance)) {
            WMInstanceApm instanceApm = instance.getWeexInstanceApm();
            if (null != instanceApm) {
                // The prepare stage goes into the instance APM only in DOM mode.
                instanceApm.addStage("wxPrepareSuccess", System.currentTimeMillis());
            }
        }

        // 上报最近到过门店信息
        if (mInstance instanceof MUSDKAdapterInstance) {
            String url = ((MUSDKAdapterInstance) mInstance).getBundleUrl();
            // A plain substring test: a URL containing "store_id" inside some other parameter name
            // passes, and getQueryParameter then returns null, which is recorded as is.
            if (url.contains("store_id")) {
                try {
                    Uri uri = Uri.parse(url);
                    String storeId = uri.getQueryParameter("store_id");
                    new ShopShowTracker().recordShopShow(storeId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化navigation相关
     */
    private void initTabNavigation() {
        // Only tab fragments get a toolbar adapter, and only when their lifecycle object is an
        // EleWeeXToolbar.
        if (mFragment instanceof BaseTabWeexFragment) {
            Object navLifecycle = ((BaseTabWeexFragment) mFragment).initLifecycle();
            if (navLifecycle instanceof EleWeeXToolbar) {
                ToolbarController controller = new ToolbarController((EleWeeXToolbar) navLifecycle);
                NavBarAdapter navBarAdapter = new NavBarAdapter(mFragment.getActivity(), controller);
                mFragment.setToolbarAdapter(navBarAdapter);
            }
        }
    }

    private void setInstanceInitData() {
        // At prepare time this seeds the monitor tag with the current JS error count, usually 0.
        changeJsErrorData();
    }

    public void onEvent(CartLine LeCartLine) {
        JSONObject json = new JSONObject();
        // Sends getName as "shopID" and getType as "quantity"; the event is dropped while no
        // instance exists.
        json.put("shopID", LeCartLine.getName());
        json.put("quantity", LeCartLine.getType());
        if (mInstance != null) {
            mInstance.sendInstanceMessage("retailShopCartChanged", json);
        }
    }

    @Override
    public void reportWhiteScreenInfo(Map<String, Object> map) {
        super.reportWhiteScreenInfo(map);
    }

    @Override
    public void onDestroyView(WeexCommonFragment weexCommonFragment) {
        super.onDestroyView(weexCommonFragment);
    }

    @Override
    public void onDestroy(WeexCommonFragment fragment) {
        // The base class is torn down first, then every registration made in onCreate is undone.
        super.onDestroy(fragment);
        ElemeCallbacks.removePageProcessCallback(this);
        EventBusWrapper.getDefault().unregister(this);
        if (mJsImpl != null) {
            EventBusWrapper.getDefault().unregister(mJsImpl);
        }
        mViews.clear();
        // An instance that is already destroyed is left in mInstance rather than cleared.
        if (null != mInstance && !mInstance.isDestroyed()) {
            mInstance.destroy();
            mInstance = null;
        }
        if (!TextUtils.isEmpty(mFPSMonitorName)) {
            TraceCanary.getInstance().removeBusinessListener(mFPSMonitorName);
            mFPSMonitorName = null;
        }

        if (null != mCaptureListener) {
            mCaptureListener.unregister();
        }

        if (null != mMonitorUtils) {
            // Resets the reporter so no tags carry over if the object is reused.
            mMonitorUtils.reset();
        }

        WeexApmListenerHub.getInstance().removeListener(mPageLifecycleListener);
    }

    @Override
    public void onJSException(MUSInstance musInstance, int errorCode, String msg) {
        super.onJSException(musInstance, errorCode, msg);
        // The message and count are updated before changeJsErrorData so the tag reflects this
        // error; only the latest message is kept.
        mJSErrorMSG = msg;
        mJsErrorCount++;
        changeJsErrorData();
        if (musInstance != null) {
            MuiseMonitor.sendErrorMessage(musInstance, "onJSException", msg);
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errCode, String msg, boolean isFallback) {
        super.onRefreshFailed(instance, errCode, msg, isFallback);
        // The three failure callbacks below only forward the message to MuiseMonitor, labelled
        // with the callback name, when an instance is given.
        if (instance != null) {
            MuiseMonitor.sendErrorMessage(instance, "onRefreshFailed", msg);
        }
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errCode, String msg, boolean isFallback) {
        super.onRenderFailed(instance, errCode, msg, isFallback);
        if (instance != null) {
            MuiseMonitor.sendErrorMessage(instance, "onRenderFailed", msg);
        }
    }

    @Override
    public void onFatalException(MUSInstance instance, int errCode, String msg) {
        super.onFatalException(instance, errCode, msg);
        if (instance != null) {
            MuiseMonitor.sendErrorMessage(instance, "onFatalException", msg);
        }
    }

    /**
     * Counts every JS exception for the life of this listener and is never reset.
     */
    private long mJsErrorCount;
    private String mJSErrorMSG;

    private void changeJsErrorData() {
        try {
            HashMap<String, String> tag = new HashMap<>();
            // After two exceptions this writes haveJSError = "1" and jsErrorCount = 2. An empty
            // message adds no extra, so an earlier message stays in the EXTRA map.
            tag.put("haveJSError", mJsErrorCount != 0 ? "1" : "0");

            HashMap<String, Number> fields = new HashMap<>();
            fields.put("jsErrorCount", mJsErrorCount);

            HashMap<String, Object> extra = new HashMap<>();
            if (!TextUtils.isEmpty(mJSErrorMSG)) {
                extra.put("jsErrorMessage", mJSErrorMSG);
            }

            setWhiteScreenMonitor(fields, tag, extra);
        } catch (Exception e) {

        }
    }


    /**
     * Merges tags, numeric fields and extras into three sub-maps, "TAG", "FIELDS" and "EXTRA",
     * inside the instance's "weexCommonMonitorData" map, creating any that are missing. Incoming
     * keys overwrite existing ones, null or empty inputs leave a sub-map unchanged, and with no
     * instance nothing happens. A tag that is not a HashMap of this shape throws
     * ClassCastException to the caller.
     */
    private void setWhiteScreenMonitor(HashMap<String, Number> fileds, HashMap<String, String> tags, HashMap<String, Object> extra) {
        if (mInstance == null) {
            return;
        }

        //数据存取的容器
        if (mInstance.getTag("weexCommonMonitorData") == null) {
            mInstance.setTag("weexCommonMonitorData", new HashMap<String, Object>());
        }
        HashMap<String, Object> params = (HashMap<String, Object>) mInstance.getTag("weexCommonMonitorData");

        if (!params.containsKey("TAG")) {
            params.put("TAG", new HashMap<String, String>());
        }
        HashMap<String, String> mTags = (HashMap<String, String>) params.get("TAG");
        if (tags != null && tags.size() > 0) {
            mTags.putAll(tags);
        }

        if (!params.containsKey("FIELDS")) {
            params.put("FIELDS", new HashMap<String, Number>());
        }
        HashMap<String, Number> mFileds = (HashMap<String, Number>) params.get("FIELDS");
        if (fileds != null && fileds.size() > 0) {
            mFileds.putAll(fileds);
        }

        if (!params.containsKey("EXTRA")) {
            params.put("EXTRA", new HashMap<String, Object>());
        }
        HashMap<String, Object> mExtra = (HashMap<String, Object>) params.get("EXTRA");
        if (extra != null && extra.size() > 0) {
            mExtra.putAll(extra);
        }


        // Writes the merged maps back under the same keys and sets the tag again.
        params.put("TAG", mTags);
        params.put("FIELDS", mFileds);
        params.put("EXTRA", mExtra);
        mInstance.setTag("weexCommonMonitorData", params);
    }

    @Override
    public void onPageInteractive(Page page, long interactive) {
        // Acts only for this fragment's page, and only once an instance exists.
        if (mFragment != null && mFragment.getPage() == page && mInstance != null) {
            addInteractiveTag(interactive);
            // The report stamp is the current wall-clock time; the interactive duration comes from
            // the callback.
            mMonitorUtils.putStageTime("APM_INTERACTIVE_REPORT", System.currentTimeMillis());
            mMonitorUtils.setInteractiveTime(interactive);
            try {
                IProcedure procedure = ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(mFragment.getPage());
                // Runs before the property read so that an errorCode it adds (1001 or 1002)
                // becomes the reported attribute.
                checkApmValueValidate(procedure);
                if (procedure instanceof ProcedureProxy && ((ProcedureProxy) procedure).base() instanceof ProcedureImpl) {
                    if (((ProcedureImpl) ((ProcedureProxy) procedure).base()).value() != null) {
                        Map<String, Object> propertripes = ((ProcedureImpl) ((ProcedureProxy) procedure).base()).value().properties();
                        if (null != propertripes) {
                            Object errorCode = propertripes.get("errorCode");
                            if (null != errorCode) {
                                mMonitorUtils.putAttribute("errorCode", errorCode);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mApmInteractive = interactive;
            apmStateCallBackToJS(mApmInteractive);
            // Stores the duration first, then sends it to JS and to the page properties.
            updateInteractiveDataInPV();
            //上报正式时间
            if (weexMonitorUtil != null) {
                HashMap<String, Number> interParams = new HashMap<>();
                if (mMonitorUtils != null) {
                    // A missing template download time is sent as 0.
                    interParams.put("templateDownload", mMonitorUtils.getTemplateDownloadTime() == null ? 0L : mMonitorUtils.getTemplateDownloadTime());
                    interParams.put("interactiveDuring", interactive);
                }
                weexMonitorUtil.reportLifecycle("pageInteractive", null, interParams);
            }
        }
    }

    /**
     * Sends JS one object under "MUISE"/"onPageInteractive" holding apmInteractive, every
     * stage-map entry and the procedure's stages, where a stage overwrites a stage-map key with
     * the same name. Any exception is swallowed, so JS then gets nothing.
     */
    private void apmStateCallBackToJS(long loadDuration) {
        try {
            if (mInstance != null) {
                Map<String, Long> params = WeexPerformanceUtils.getStageMap(mInstance);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("apmInteractive", loadDuration);
                jsonObject.putAll(params);
                IProcedure procedure = ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(mFragment.getPage());
                if (procedure instanceof ProcedureProxy && ((ProcedureProxy) procedure).base() instanceof ProcedureImpl) {
                    if (((ProcedureImpl) ((ProcedureProxy) procedure).base()).value() != null) {
                        List<Stage> stages = ((ProcedureImpl) ((ProcedureProxy) procedure).base()).value().stages();
                        for (Stage stage : stages) {
                            // These two stages are passed through unchanged; templateDownload is
                            // stored by addStageToApm as the raw count value, not as a clock time.
                            if (stage.name().equals("templateDownload") || stage.name().equals("jumpTime")) {
                                jsonObject.put(stage.name(), stage.timestamp());
                            } else {
                                // Subtracting (uptime - now) adds the wall-minus-uptime gap: a
                                // stage at 2,000 with a gap of 6,000 becomes 8,000.
                                jsonObject.put(stage.name(), stage.timestamp() - (SystemClock.uptimeMillis() - System.currentTimeMillis()));
                            }
                        }
                    }
                }
                mInstance.sendInstanceMessage("MUISE", "onPageInteractive", jsonObject);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Marks the interactive value as unreliable. A parent MuiseEShopFragment whose refresh reason
     * starts with "refresh-" (for example "refresh-pull") adds errorCode 1002 and the reason, then
     * returns, so 1001 is never added in that case. Otherwise, a page that has been invisible at
     * least once gets 1001.
     */
    private void checkApmValueValidate(IProcedure procedure) {
        if (null != mFragment) {
            Fragment parent = mFragment.getParentFragment();
            if (parent instanceof MuiseEShopFragment) {
                String refreshReason = ((MuiseEShopFragment) parent).getRefreshReason();
                if (refreshReason != null && refreshReason.startsWith("refresh-")) {
                    procedure.addProperty("errorCode", 1002);
                    procedure.addProperty("emallRefreshType", refreshReason);
                    return;
                }
            }

            if (mFragment.getFirstInvisibleTime() > 0L) {
                procedure.addProperty("errorCode", 1001);
            }
        }
    }

    @Override
    public void onPageVisible(Page page, long appearDuration) {
        // The page name must match, and the view list is rebuilt on every visibility, so repeated
        // visits do not add the same views twice.
        if (!TextUtils.isEmpty(mMonitorPageName) && mMonitorPageName.equals(page.getPageName())) {
            if (null != mInstance && mInstance.getRenderRoot() != null) {
                mViews.clear();
                findNeedLifecycleView(mInstance.getRenderRoot());
            }
        }
    }

    /**
     * 补充Pv interctive参数进入Utlog
     */

    private void updateInteractiveDataInPV() {
        // Runs on interactive and on every pause; it is skipped while there is no instance or UI
        // context.
        HashMap<String, String> args = new HashMap<>();
        args.put("apmInteractive", String.valueOf(mApmInteractive));
        if (mInstance != null) {
            if (mInstance.getUIContext() != null) {
                LTracker.updatePageProperties(mInstance.getUIContext(), args);
            }
        }
    }

    /**
     * With isOsTime true, the wall-clock stageTime is converted to uptime first; with false it is
     * stored as given. Nothing is recorded without a page.
     */
    public void addStageToApm(@NonNull String stageName, long stageTime, boolean isOsTime) {
        if (mFragment != null && mFragment.getPage() != null) {
            IPage page = mFragment.getPage();
            ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(page).stage(stageName, isOsTime ? TimeUtils.generateUptimeFromCurrentTime(stageTime) : stageTime);
        }
    }

    /**
     * Depth-first walk: a view is added before its children, and a lifecycle view that is also a
     * ViewGroup is added and still searched.
     */
    private void findNeedLifecycleView(View root) {
        if (root == null) {
            return;
        }

        if (root instanceof WeexActivityLifecycle) {
            mViews.add((WeexActivityLifecycle) root);
        }

        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View subView = ((ViewGroup) root).getChildAt(i);
                findNeedLifecycleView(subView);
            }
        }
    }

    private boolean showDebugView() {
        // The overlay shows only in debug builds, and only when the scheme has a non-empty
        // "_wx_manifest_url" parameter.
        if (!DebugConfig.enabled) {
            return false;
        }

        if (!TextUtils.isEmpty(mScheme)) {
            Uri uri = Uri.parse(mScheme);
            if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("_wx_manifest_url"))) {
                return true;
            }
        }
        return false;
    }


    /**
     * 调试模式下在页面中央显示可交互耗时信息
     */
    private void addInteractiveTag(final long loadDuration) {
        if (!showDebugView()) {
            return;
        }
        // Posts to the main looper so the view work runs on the UI thread whatever thread
        // delivered the interactive event.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable because the fragment or its view may change
                // before it runs; only a ConstraintLayout root gets the overlay.
                if (mFragment == null || !(mFragment.getView() instanceof ConstraintLayout)) {
                    return;
                }
                ConstraintLayout layout = (ConstraintLayout) mFragment.getView();
                TextView textView = new TextView(layout.getContext());
                // A 200 by 110 dp box of half-transparent black, centred by constraining all four
                // sides to the parent; each call adds another box.
                textView.setBackgroundColor(0x80000000);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(15);
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                        ScreenUtil2.dpToPxRounded(200),
                        ScreenUtil2.dpToPxRounded(110));
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                layout.addView(textView, layoutParams);

                StringBuilder sb = new StringBuilder();
                sb.append("TTI_Ts:").append(System.currentTimeMillis());
                sb.append("\nloadDuration:").append(loadDuration);
                PrefetchResponse.ResponseMeta responseMeta = mFragment.getResourceResult();
                ResultData resultData = mFragment.getPrefetchResult();
                if (responseMeta != null) {
                    sb.append("\n");
                    sb.append("hitCache:").append(responseMeta.hit ? 1 : 0);
                }
                // Same all-flags-true rule as the performance report, shown as 1 or 0.
                boolean dataPrefetchSuccessAll = null != resultData && null != resultData.flags && resultData.flags.length > 0;
                if (dataPrefetchSuccessAll) {
                    for (int i = 0; i < resultData.flags.length; i++) {
                        if (!resultData.flags[i]) {
                            dataPrefetchSuccessAll = false;
                            break;
                        }
                    }
                }
                sb.append("\n").append("dataPrefetchSuccessAll:").append(dataPrefetchSuccessAll ? 1 : 0);
                textView.setText(sb.toString());
            }
        });
    }

    /**
     * 注册 option 配置
     */
    @Override
    public JSONObject registerOption() {
        // The option set is whatever JSON EConfig holds under "weexv2_option_retail".
        return EConfig.instance().getJSONConfig("weexv2_option_retail");
    }
}
