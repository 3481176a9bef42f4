/*
 * Runs a landing screen that turns incoming extras and link parameters into page requests, renders
 * the returned modules through a Magex engine, and keeps the skeleton, error, location and login
 * state in step with them. onCreate parses the intent into requestParams and builds the view and
 * then the engine, in that order. It then observes PageManager for location, error type, main-page
 * and like-page data, and asks for the main page unless a usable preload exists. Main-page results
 * annotate each module's first item, feed PageManager and the engine, and may chain a second
 * request carrying a cacheId. Address picks, permission returns, login, retries and local
 * broadcasts all come back through requestPage. Two nested callbacks time the launch, cap each
 * duration at 10 seconds and report it at most once.
 */
package me.ele.warlock.extlink.app.v2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.lorrezo.android.mist.flex.MistItem;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;
import com.taobao.monitor.APMLauncher;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.procedure.IProcedure;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.R;
import me.ele.android.agent.core.cell.CellAgent;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.apm.launch.ApmLaunchMonitor;
import me.ele.application.ui.Launcher.LauncherHelper;
import me.ele.application.ui.Launcher.SchemeRouteActivity;
import me.ele.base.AppFlags;
import me.ele.base.AppUtils;
import me.ele.base.BaseApplication;
import me.ele.base.Logger;
import me.ele.base.network.NetworkClient;
import me.ele.base.network.ResponseCallback;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexFactory;
import me.ele.component.magex.agent.ApmAgent;
import me.ele.component.magex.entity.MagexItemVo;
import me.ele.component.magex.entity.MagexModule;
import me.ele.component.scheme.UriHelper;
import me.ele.location.LocationError;
import me.ele.location.LocationRequest;
import me.ele.location.LocationResult;
import me.ele.location.option.LocateMode;
import me.ele.location.option.LocationCallback;
import me.ele.router.UrlRouter;
import me.ele.UserService;
import me.ele.service.account.model.QuickLoginCallback;
import me.ele.service.address.AddressService;
import me.ele.service.address.model.AddressInfo;
import me.ele.service.address.model.PoiInfo;
import me.ele.service.home.session.SessionService;
import me.ele.shopping.loader.internal.ShoppingLoaderState;
import me.ele.warlock.extlink.ExtlinkTimer;
import me.ele.warlock.extlink.cell.CellTypes;
import me.ele.warlock.extlink.cell.ExtlinkCell;
import me.ele.warlock.extlink.cell.RecommendListCell;
import me.ele.warlock.extlink.entity.ExtInfo;
import me.ele.warlock.extlink.entity.Page;
import me.ele.warlock.extlink.event.LoginStateEvent;
import me.ele.warlock.extlink.event.action.ClickBackEvent;
import me.ele.warlock.extlink.event.action.ClickLocationEvent;
import me.ele.warlock.extlink.event.action.ExtEvent;
import me.ele.warlock.extlink.event.action.ItemClickEvent;
import me.ele.warlock.extlink.event.action.LocationPermissionEvent;
import me.ele.warlock.extlink.event.action.PageItemClickEvent;
import me.ele.warlock.extlink.event.action.RequestEvent;
import me.ele.warlock.extlink.event.action.ScrollToGoodsEvent;
import me.ele.warlock.extlink.mist.MistManager;
import me.ele.warlock.extlink.util.ApmTracker;
import me.ele.warlock.extlink.util.ExtConfig;
import me.ele.warlock.extlink.util.ExtUtils;
import me.ele.warlock.extlink.util.ParamMap;
import me.ele.warlock.extlink.util.ReportHelper;
import me.ele.warlock.extlink.widget.FakeAPMView;
import me.ele.warlock.extlink.widget.toast.Toast;
import me.ele.warlock.walle.biz.GlobalTrigger;

/**
 * The activity is its own presenter: it receives DataCenter messages through onCalled and typed
 * page events through the public onEvent overloads, and each of them ends in state changes on
 * landingView, skeletonState or requestParams.
 */
public class LandingPresenterV2 extends BaseLandingFixRouteActivity implements MessageCallback, Contract.LandingPresenter {

    /**
     * Matched case-insensitively against both intent extras and the nested link's query keys to
     * fill sourceFlag, and reused as the APM property name in onCreate.
     */
    public static final String SOURCE_KEY = "bc_fl_src";
    /**
     * Listened for only in debug builds (see registerMistReceiver); receiving it simply
     * re-requests the main page.
     */
    public static final String MIST_UPDATE_ACTION = "com.alipay.lorrezo.mist.update";
    /**
     * Always registered; its intents carry a "params" map whose "type" chooses a page refresh or a
     * finish.
     */
    public static final String MIST_NOTIFY_ACTION = "EXTLINK_MIST_NOTIFY";

    private static final String TAG = "LandingPresenterV2";
    /**
     * The two request codes tell the settings screen apart from the permission prompt; the page
     * reloads through refreshOnFocus when focus returns, not through these codes.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 100;
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 101;

    private LandingView landingView;
    private MistItem skeletonItem;
    private MagexEngine magexEngine;

    private final UserService accountService = BaseApplication.getInstance(UserService.class); //user service
    private final AddressService addressService = BaseApplication.getInstance(AddressService.class);
    private final MistManager mistManager = BaseApplication.getInstance(MistManager.class);
    /**
     * Shared skeleton state: loaded together with the skeleton template and later pushed to it by
     * postUpdateState, so updateSkeleton calls made before the template renders still take effect
     * once it does.
     */
    private final ParamMap skeletonState = new ParamMap();
    /**
     * Accumulates every request parameter (extras, link query, coordinates, cacheId and hit
     * flags); each requestPage call builds a new ParamMap from its current contents.
     */
    private final ParamMap requestParams = new ParamMap();
    /**
     * Set when the user opens the address picker and consumed exactly once, either by the geohash
     * listener (which reloads) or by onResume (which only clears it); whichever runs first wins.
     */
    private final AtomicBoolean addressSelecting = new AtomicBoolean();
    /**
     * Armed by the location-permission event and consumed on the next window focus gain to
     * re-request the page.
     */
    private final AtomicBoolean refreshOnFocus = new AtomicBoolean();
    private LaunchDurationCallback launchDurationCallback = new LaunchDurationCallback();
    private ColdLaunchCallback coldLaunchCallback = new ColdLaunchCallback();
    /**
     * Exposure payloads are buffered per request kind and sent and cleared in onStop; reportedKeys
     * keeps one entry per page id and kind.
     */
    private ArrayList<Map<String, Object>> firstPageItems = new ArrayList<>();
    private ArrayList<Map<String, Object>> secondPageItems = new ArrayList<>();
    private HashSet<String> reportedKeys = new HashSet<>();
    /**
     * These two flags make the status-4 mark happen at most once for the first request and once
     * for the second.
     */
    private final AtomicBoolean firstReported = new AtomicBoolean(false);
    private final AtomicBoolean secondReported = new AtomicBoolean(false);
    private String sourceFlag;
    private String loginNumber;
    private String protocolUrl;
    /**
     * Login state seen at creation; finishToHome compares it with the current state to decide
     * whether home must refresh.
     */
    private boolean loggedOnCreate = false;
    /**
     * Back-dialog payload from the latest successful main response; finish() opens the dialog only
     * while this is non-null.
     */
    private JSONObject backDialogInfo;
    /**
     * Guards against overlapping like-page requests; cleared by every like-page callback,
     * including a null page.
     */
    private boolean loadingMore = false;

    private final AddressService.OnGeoHashChangeListener addressChangeListener = new AddressService.OnGeoHashChangeListener() {

        @Override
        public void onGeoHashChange(String geoHash) {
            // An empty geohash leaves the label and the request untouched.
            if (TextUtils.isEmpty(geoHash)) {
                Logger.warn("eleme_extlink", TAG, true, "observeAddressChange, the address is null.");
                return;
            }
            // The label starts as the service's address name and is replaced by the delivery
            // address's own name when that is non-empty.
            String location = addressService.getAddressName();
            AddressInfo address = addressService.getDeliverAddress();
            if (address != null) {
                String name = address.getAddressName();
                if (!TextUtils.isEmpty(name)) {
                    location = name;
                }
            }
            updateLocation(location);

            // Marks the shopping loader for a refresh whenever the address really changes, even
            // when the change did not come from the picker.
            ShoppingLoaderState.needRefresh = true;

            // triggered by address-selector
            if (addressSelecting.compareAndSet(true, false)) {
                // Index 0 is latitude and 1 is longitude; both are stored as strings before the
                // location is applied and the page re-requested.
                double[] latLng = addressService.getLocation();
                String latitude = String.valueOf(latLng[0]);
                String longitude = String.valueOf(latLng[1]);
                requestParams.put("latitude", latitude);
                requestParams.put("longitude", longitude);
                PageManager.applyLocation(requestParams, true);
                requestPage();
            } else {
                Logger.warn("eleme_extlink", TAG, true, "observeAddressChange, it's not the selector.");
            }
        }
    };

    private final Observer<LatLng> locationObserver = new Observer<LatLng>() {

        @Override
        public void onChanged(@Nullable LatLng latLng) {
            if (latLng == null) {
                Logger.warn("eleme_extlink", TAG, true, "Receiver Locate data, the latLng is null.");
                return;
            }
            Logger.info("eleme_extlink", TAG, false, "Locate data: %s", latLng);
            // Reverse-geocodes the observed coordinates so the header can show a place name
            // instead of raw numbers.
            GatewayRequest request = new GatewayRequest.Builder("/bgs/poi/reverse_geo_coding")
                    .addParam("latitude", latLng.latitude)
                    .addParam("longitude", latLng.longitude)
                    .build();
            ResponseCallback<PoiInfo> callback = new ResponseCallback<PoiInfo>() {

                @Override
                public void onSuccess(Call2 networkResponse, int code, PoiInfo response) {
                    Logger.info("eleme_extlink", TAG, true, "reverseGeoCode#onSuccess, code: %s", code);
                    // Only a 200 code with a body updates anything; other outcomes are logged and
                    // dropped.
                    if (code != 200 || response == null) {
                        return;
                    }
                    // The POI is saved and selected in the address service before the label is
                    // updated; the label prefers the POI name and falls back to its plain name.
                    addressService.savePoi(response);
                    addressService.selectPoi(response, "extlinkGeoSearch");

                    String location = response.getPoiName();
                    if (TextUtils.isEmpty(location)) {
                        location = response.getName();
                    }
                    updateLocation(location);
                }
            };
            callback.bind(LandingPresenterV2.this);
            NetworkClient.getInstance().send(request, PoiInfo.class, callback);
        }
    };

    private final Observer<Integer> errorImageObserver = new Observer<Integer>() {

        @Override
        public void onChanged(@Nullable Integer errorType) {
            if (errorType == null) {
                return;
            }
            // Null error types are ignored; every other value goes to showErrorImage.
            showErrorImage(errorType);
        }
    };

    /**
     * Counts render callbacks across all successful main responses and is never reset, so the "==
     * 2" test below can match only once per activity.
     */
    private AtomicInteger renderCount = new AtomicInteger(0);

    private final Observer<Page> mainPageObserver = new Observer<Page>() {

        @Override
        public void onChanged(@Nullable Page page) {
            Logger.info("eleme_extlink", TAG, true, " mMainObserver " + ExtUtils.describe(page));
            // A null page returns before onPageLoaded, so the view is not told a load finished.
            if (page == null) {
                return;
            }
            Logger.info("eleme_extlink", TAG, true, "main api response: %s.", page.isSuccess());
            // Any cacheId is dropped on every response so a later request cannot resend a stale
            // one; it is added back below only when this response supplies a new one.
            requestParams.remove("cacheId");
            if (!page.isSuccess()) {
                String code = page.getRetCode();
                if (TextUtils.isEmpty(code)) {
                    // A failure without a code returns early and also skips onPageLoaded.
                    return;
                }
                // Once the view has counted more than four requests, plain error text replaces the
                // skeleton error states, e.g. a 5th failed attempt with a network code shows the
                // network message.
                if (landingView.getRequestCount() > 4) {
                    showErrorText(code);
                } else {
                    handleMainError(code);
                }
            } else {
                // Both hit flags are cleared and then set again only from this response's modules,
                // and only while the user is logged out.
                requestParams.remove("hitJGS");
                requestParams.remove("hitNyg");
                JSONObject ext = page.getExt();
                String pageType = null, popularType = null, cacheId = null;
                if (ext != null) {
                    String toast = ext.getString("toast");
                    if (!TextUtils.isEmpty(toast)) {
                        Toast.make(getContext()).setText(toast).show();
                    }
                    pageType = ext.getString("pageType");
                    popularType = ext.getString("popularType");
                    cacheId = ext.getString("cacheId");
                    // A missing or non-object "backDialog" value leaves backDialogInfo null, which
                    // disables the back dialog.
                    try {
                        backDialogInfo = ext.getJSONObject("backDialog");
                    } catch (Throwable e1) {
                        backDialogInfo = null;
                    }
                    try {
                        JSONObject reportInfo = ext.getJSONObject("reportInfo");
                        if (reportInfo != null && reportInfo.size() > 0) {
                            Map<String, String> args = new HashMap<>();
                            // The whole reportInfo object is serialized to JSON and URL-encoded
                            // into one tracking argument; any failure here is logged and does not
                            // stop rendering.
                            args.put("reportInfo", URLEncoder.encode(JSON.toJSONString(reportInfo)));
                            UTTrackerUtil.trackCustomEvent("Page_AdSimpleCJ_Exposure-Show_SimplePJ", args);
                        }
                    } catch (Throwable e) {
                        Logger.error("eleme_extlink", TAG, e, "reportInfo error.");
                    }
                }

                // Page-wide values go into the engine's global params so every cell can read the
                // page type, source and request identity.
                Map cellData = magexEngine.getGlobalParams();
                cellData.put("_PopularType_", popularType);
                cellData.put("_PageType_", pageType);
                cellData.put("_bc_fl_src_", sourceFlag);
                String requestId = ExtUtils.getRequestId(page);
                int requestNumber = ExtUtils.getRequestNumber(page);
                cellData.put("_requestId_", requestId);
                cellData.put("_requestNumber_", requestNumber + "");

                List<MagexModule> pageData = page.getData();
                StringBuilder spm = new StringBuilder();
                // itemIndex is 1-based and counts only modules whose first item has fields: for
                // modules A (empty list), B, C, B gets 1 and C gets 2.
                int itemIndex = 0;
                for (int i = 0, size = pageData.size(); i < size; i++) {
                    MagexModule module = pageData.get(i);
                    List<MagexItemVo> itemVoList = module.getVoList();
                    if (CollectionUtils.isNotEmpty(itemVoList)) {
                        String moduleCode = module.getCode();
                        // Only the first item of each module is annotated and handed to
                        // PageManager.
                        JSONObject itemDetail = itemVoList.get(0).getFields();
                        if (CollectionUtils.isNotEmpty(itemDetail)) {
                            if (CellTypes.PopularChecker.isNyg(moduleCode) && !accountService.isLogin()) {
                                requestParams.put("hitNyg", true);
                            }
                            if (CellTypes.PopularChecker.isJgs(moduleCode) && !accountService.isLogin()) {
                                requestParams.put("hitJGS", true);
                            }
                            itemIndex++;
                            itemDetail.put("_ItemIndex_", itemIndex);
                            itemDetail.put("_PopularType_", popularType);
                            itemDetail.put("_PageType_", pageType);
                            itemDetail.put("_requestId_", requestId);
                            itemDetail.put("_requestNumber_", requestNumber + "");
                            PageManager.getInstance().addItem(itemDetail);
                            // Module codes are joined with "__"; the trailing separator is trimmed
                            // below, so codes A and B give "A__B".
                            spm.append(moduleCode).append("__");
                        }
                    }
                }
                if (spm.length() > 1) {
                    spm.delete(spm.length() - 2, spm.length());
                }

                // Both mark methods record only their first call, so render start reflects the
                // first successful response.
                launchDurationCallback.markRenderStart();
                coldLaunchCallback.markRenderStart();
                // The preload type becomes the latest response's request number and is what the
                // launch callback reports.
                launchDurationCallback.setPreloadType(requestNumber);
                ApmTracker.getInstance().onMainResponse();
                ReportHelper.onMainResponse();
                landingView.prepareRender();
                final long startTime = SystemClock.uptimeMillis();
                // The callback is set before setModules so the render triggered by the new modules
                // is the one it sees.
                landingView.setRenderCallback(new LandingView.RenderCallback(requestNumber, startTime) {

                    @Override
                    public void onRender(int preloadType, long lastItemBindTime) {
                        renderCount.incrementAndGet();
                        try {
                            // Only the second counted render, and only when it belongs to a second
                            // request, is timed as the "extlink2" launch, measured from process
                            // start and from the last item bind.
                            if (renderCount.get() == 2) {
                                if (ExtUtils.isSecondRequest(preloadType)) {
                                    ExtUtils.markRequestStatus(preloadType, 3);
                                    long current = ExtUtils.elapsedSince(lastItemBindTime);
                                    long start = ExtUtils.elapsedBetween(GlobalStats.processStartTime, SystemClock.uptimeMillis());
                                    ApmTracker.getInstance().recordLaunch("extlink2", start, 0L, current, 0L, false, preloadType);
                                    ReportHelper.reportLaunch(true, "extlink2", start, 0L, current, 0L, false, preloadType);
                                    Logger.info("eleme_extlink", TAG, true, "ExtlinkAPMCallback render second 渲染结束 次屏启动耗时：" + start + " 渲染耗时：" + current + " preloadType:" + preloadType);
                                }
                            }
                        } catch (Throwable e) {
                            Logger.exception("eleme_extlink", TAG, true, e);
                        }
                        // Clearing the callback after any render makes each main response produce
                        // a single onRender.
                        landingView.setRenderCallback(null);
                    }
                });
                magexEngine.setModules(pageData);

                // A second response's cacheId is ignored, which keeps the chain to at most two
                // requests.
                if (ExtUtils.isSecondResponse(page)) {
                    cacheId = null;
                }
                ApmTracker.getInstance().setModuleCodes(spm.toString());
                // A follow-up request needs both the config switch and a non-empty cacheId from
                // this response.
                if (ExtConfig.getInstance().isSecondRequestEnabled()) {
                    if (!TextUtils.isEmpty(cacheId)) {
                        Logger.info("eleme_extlink", TAG, true, " mMainObserver " + "send second request ");
                        requestParams.put("cacheId", cacheId);
                        requestPage();
                    }

                }
            }
            // Reached on success and on coded failures alike.
            landingView.onPageLoaded();
        }
    };

    private final Observer<Page> likePageObserver = new Observer<Page>() {

        @Override
        public void onChanged(@Nullable Page page) {
            // Cleared before the null check so a new load-more can start whatever arrives.
            loadingMore = false;
            if (page == null) {
                return;
            }
            Logger.info("eleme_extlink", TAG, true, "like api response: %s.", page.isSuccess());
            // Results go back to the cells as DataCenter messages; a failure message carries no
            // payload.
            DataCenter center = magexEngine.getDataCenter();
            if (!page.isSuccess()) {
                //Don't care the error message
                center.sendMessage("KEY_MESSAGE_STATE_LOAD_MORE_FAILURE", null);
            } else {
                center.sendMessage("KEY_MESSAGE_STATE_LOAD_MORE_SUCCESS", page);
            }
        }
    };

    private final BroadcastReceiver mistReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored.
            if (intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case MIST_UPDATE_ACTION:
                    requestPage();
                    break;
                case MIST_NOTIFY_ACTION:
                    // The "params" extra must be a Map with a string "type"; anything else is
                    // dropped.
                    Object data = intent.getSerializableExtra("params");
                    if (data instanceof Map) {
                        Map paramMap = (Map) data;
                        String type = ExtUtils.asString(paramMap.get("type"));
                        if (type == null) {
                            return;
                        }
                        switch (type) {
                            case "REFRESH_PAGE":
                                // A true "data" value first fetches a fresh location and then
                                // requests; otherwise the page is requested with the current
                                // parameters.
                                if (ExtUtils.asBoolean(paramMap.get("data"))) {
                                    requestLocation();
                                } else {
                                    requestPage();
                                }
                                break;
                            case "FINISH_PAGE":
                                // Goes straight to finishToHome, bypassing the back dialog.
                                finishToHome();
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Setup order matters: the view must exist before initMagexEngine binds the engine to it, and
     * the engine must exist before the page observers can call into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("eleme_extlink", TAG, true, "start create landingPresenterV2  costTime:" + ExtUtils.elapsedSince(GlobalStats.processStartTime));
        // Start times are taken before any other setup and before the launch listeners are added.
        launchDurationCallback.markStart();
        coldLaunchCallback.markStart();
        APMLauncher.addOnLaunchDurationCallback(launchDurationCallback);
        ApmLaunchMonitor.addListener(coldLaunchCallback);
        ApmTracker.getInstance().onPageCreate();
        loggedOnCreate = accountService.isLogin();
        // On false, finish() runs through the overridden version; backDialogInfo is still null
        // here, so it ends in finishToHome.
        boolean handleResult = handleIntent();
        if (!handleResult) {
            finish();
            return;
        }
        ApmTracker.getInstance().putProperty(SOURCE_KEY, sourceFlag);
        // The parsed request parameters are copied into a raw HashMap and become common reporting
        // parameters.
        if (!requestParams.isEmpty()) {
            HashMap spmParams = new HashMap<>();
            for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
                spmParams.put(entry.getKey(), entry.getValue());
            }
            ReportHelper.setCommonParams(spmParams);
        }
        // updateSkeleton right after only writes skeletonState, since the skeleton template has
        // not rendered yet.
        landingView = new LandingView(this, this);
        // Initialize the view data.
        updateSkeleton(true, false, false, 0);

        // All four templates are loaded; the skeleton one receives skeletonState so it starts in
        // the loading state set above.
        loadMistTemplates();

        initMagexEngine();
        PageManager.getInstance().observeLocation(this, locationObserver);  //location change
        PageManager.getInstance().observeErrorType(this, errorImageObserver);
        PageManager.getInstance().observeMainPage(this, mainPageObserver);  // mainPage data change.
        PageManager.getInstance().observeLikePage(this, likePageObserver);  // likePage data change
        // Add address change listener
        addressService.setGeoHashChangeListener(this, addressChangeListener);
        // Prepare quick login.
        prepareQuickLogin();
        // A request is sent only when no preload is running and the preloaded page is missing,
        // failed or has no modules; in every other case none is sent here.
        Page page = PageManager.getInstance().getPreloadedPage();
        boolean preload = PageManager.getInstance().isPreloading();
        if (!preload && (page == null || !page.isSuccess() || CollectionUtils.isEmpty(page.getData()))) {
            Logger.info("eleme_extlink", TAG, true, "no preload data.");
            requestPage();
        }
        // The broadcast receiver is registered last, after the engine and view exist.
        registerMistReceiver();
    }

    /**
     * Analyse the request param. "bc_fl_src" or "url".
     */
    private boolean handleIntent() {
        // A missing intent makes onCreate finish immediately.
        Intent request = getIntent();
        if (request == null) {
            return false;
        }
        // Each extra is read as a string and copied only when non-empty, while sourceFlag takes
        // the value even when it is empty or null.
        Bundle bundle = request.getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            if (CollectionUtils.isNotEmpty(keys)) {
                for (String key : keys) {
                    Logger.info("eleme_extlink", TAG, true, "old params:" + key);
                    String value = "";
                    try {
                        value = bundle.getString(key);
                    } catch (Exception e1) {

                    }
                    if (!TextUtils.isEmpty(value)) {
                        requestParams.put(key, value);
                    }
                    if (SOURCE_KEY.equalsIgnoreCase(key)) {
                        sourceFlag = value;
                    }
                }
            }
        }

        // The link form carries the real parameters inside its "url" query value.
        Uri request2 = request.getData();
        if (request2 != null) {
            String extlinkUrl = request2.getQueryParameter("url");
            Logger.info("eleme_extlink", TAG, true, "new extlinkUrl: " + extlinkUrl);
            if (!TextUtils.isEmpty(extlinkUrl)) {
                Logger.info("eleme_extlink", TAG, true, "first install to launcher" + BaseApplication.isAppRunning() + "   ");
                // When the app has not been launched or is not running, the link is handed to the
                // launcher and false makes this activity finish.
                if (!AppUtils.isLaunched(this) || !BaseApplication.isAppRunning()) {
                    // Not launched yet: hand the uri over to the launcher.
                    Logger.info("eleme_extlink", TAG, true, "first install to launcher");
                    LauncherHelper.routeToLauncher(this, request2);
                    return false;
                } else {
                    Logger.info("eleme_extlink", TAG, true, "new scheme link jump LandingPresenterV2");
                    // Every query parameter of the nested link is copied, replacing any extra with
                    // the same key, and sourceFlag is taken from it when the key matches.
                    Uri uri = Uri.parse(extlinkUrl);
                    Set<String> keys = uri.getQueryParameterNames();
                    for (String key : keys) {
                        String value = uri.getQueryParameter(key);
                        Logger.info("eleme_extlink", TAG, true, "new extlink params: " + key + "   " + value);
                        requestParams.put(key, value);
                        if (SOURCE_KEY.equalsIgnoreCase(key)) {
                            sourceFlag = value;
                        }
                    }
                    // The full nested link is also kept as "orgLink".
                    requestParams.put("orgLink", extlinkUrl);
                    Logger.trace("eleme_extlink", TAG, "handleExtlinkWake");
                    // The fast mode read from the outer uri is stored globally, and the outer uri
                    // is passed on for traffic handling and the back url.
                    String fastMode = UriHelper.getFastMode(request2);
                    GlobalTrigger.get().setFastMode(fastMode);
                    SchemeRouteActivity.handleLTraffic(this, request2);
                    SchemeRouteActivity.renderBackUrl(this, request2);
                }
            } else {
                Logger.info("eleme_extlink", TAG, true, "uri not contain url");
            }
        } else {
            Logger.info("eleme_extlink", TAG, true, "uri is null");
        }
        return true;
    }

    public static int getLayoutId() {
        return R.layout.extlink_activity_landingv2;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info("eleme_extlink", TAG, true, "onNewIntent");
    }

    private void initMagexEngine() {
        // Registers the cell classes for each module code this page can return, plus a fake APM
        // agent and view pair.
        magexEngine = MagexFactory.create(getContext(), getLifecycle())
                .addAgent(new CellAgent())
                .register("extlinkRecommendList", RecommendListCell.class)
                .register("extlinkHeaderImage", ExtlinkCell.class)
                .register("extlinkTitlebar", ExtlinkCell.class)
                .register("extlinkStickyTitlebar", ExtlinkCell.class)
                .register("extlink_native_float", ExtlinkCell.class)
                .register("module_code_fake_apm", ApmAgent.class)
                .registerView("module_code_fake_apm", FakeAPMView.class)
                .build();

        DataCenter dataCenter = magexEngine.getDataCenter();
        // The three op messages from cells are routed to onCalled.
        dataCenter.registerCallback("KEY_MESSAGE_OP_LOAD_MORE", this);
        dataCenter.registerCallback("KEY_MESSAGE_OP_LOAD_MORE_RETRY", this);
        dataCenter.registerCallback("KEY_MESSAGE_OP_STATUS_COLOR", this);
        dataCenter.putBoolean("MAGEX_KEY_MESSAGE_HOLD_ITEM_SIZE", false, true);

        // Needs landingView, so initMagexEngine must run after the view is created.
        landingView.bindEngine(magexEngine);

    }

    private void prepareQuickLogin() {
        final long startMs = SystemClock.uptimeMillis();
        // The prepared number and protocol URL are stored only on success; until then the login
        // route gets null values.
        accountService.prepareQuickLogin(3000, new QuickLoginCallback() {
            @Override
            public void onSuccess(Map<String, String> params) {
                long cost = ExtUtils.elapsedSince(startMs);
                loginNumber = params.get("number");
                protocolUrl = params.get("protocolURL");
                Logger.info("eleme_extlink", TAG, true, "prepareQuickLogin succeed: %s, use %s mls.", loginNumber, cost);
            }

            @Override
            public void onFailure(int code, String message) {
                Logger.warn("eleme_extlink", TAG, true, "prepareQuickLogin fail, code: %s, message: %s", code, message);
            }
        });
    }

    private void requestPage() {
        // Each request is built from a new ParamMap holding the current requestParams.
        PageManager.getInstance().requestMainPage(new ParamMap(requestParams));
    }

    public void onEvent(ExtEvent event) {
        try {
            // Events without a data map are ignored, and any exception while collecting is only
            // logged.
            if (event.getData() == null || event.getData().getInnerMap() == null) {
                return;
            }
            Map<String, Object> paramMap = event.getData().getInnerMap();
            ExtUtils.getExposureKey(paramMap);
            final int requestNumber = ExtUtils.asInt(paramMap.get("requestNumber"));
            // A request number of zero or less means the item cannot be tied to a request and is
            // skipped.
            if (requestNumber <= 0)
                return;
            String pageId = ExtUtils.getExposureKey(paramMap);
            if (TextUtils.isEmpty(pageId)) {
                return;
            }
            boolean isSecond = ExtUtils.isSecondRequest(requestNumber);
            // The first exposure of each request kind marks that request's status as 4.
            if (ExtUtils.isExposed(paramMap)) {
                if (isSecond) {
                    if (secondReported.compareAndSet(false, true)) {
                        ExtUtils.markRequestStatus(requestNumber, 4);
                    }
                } else {
                    if (firstReported.compareAndSet(false, true)) {
                        ExtUtils.markRequestStatus(requestNumber, 4);
                    }
                }
            }
            // Deduplicates per page id and request kind: "p1_first" and "p1_second" are both kept,
            // a repeat of "p1_first" is not.
            String uniqueKey = pageId + (isSecond ? "_second" : "_first");
            if (!TextUtils.isEmpty(uniqueKey) && !reportedKeys.contains(uniqueKey)) {
                if (isSecond) {
                    secondPageItems.add(paramMap);
                } else {
                    firstPageItems.add(paramMap);
                }
                reportedKeys.add(uniqueKey);
            }
        } catch (Throwable e) {
            Logger.exception("eleme_extlink", TAG, false, e);
        }

    }

    public void onEvent(ClickBackEvent event) {
        Logger.info("eleme_extlink", TAG, false, "click back event");
        finish();
    }

    public void onEvent(ClickLocationEvent event) {
        Logger.info("eleme_extlink", TAG, false, "click location event");
        // The flag is set before the picker opens so the geohash listener knows the change came
        // from it.
        addressSelecting.set(true);
        RouterUtils.open(this, "eleme://change_address");
    }

    public void onEvent(PageItemClickEvent event) {
        // Logged-in users open the item's url; others go to the login route with the quick-login
        // number and protocol URL prepared earlier.
        boolean logged = accountService.isLogin();
        Logger.info("eleme_extlink", TAG, false, "click page item event, logged: %s", logged);
        if (logged) {
            JSONObject json = event.getData();
            if (json != null) {
                RouterUtils.open(this, json.getString("url"));
            }
        } else {    //No logged
            UrlRouter.from(this, "eleme://extlink/login")
                    .putParam("number", loginNumber).putParam("protocolUrl", protocolUrl).putParam("skipMaskNumber", true).open();
        }
    }

    public void onEvent(ItemClickEvent event) {
        // Item clicks are wrapped and handled exactly like page item clicks.
        onEvent(new PageItemClickEvent(event));
    }

    public void onEvent(LocationPermissionEvent event) {
        // Armed before either screen opens so the page is re-requested when focus comes back.
        refreshOnFocus.set(true);
        if (!ExtUtils.hasLocationPermission(this)) {
            ExtUtils.requestLocationPermission(LandingPresenterV2.this, REQUEST_CODE_LOCATION_PERMISSION);
        } else {
            ExtUtils.openLocationSettings(LandingPresenterV2.this, REQUEST_CODE_LOCATION_SETTINGS);
        }
    }

    public void onEvent(LoginStateEvent event) {
        // Only a change to logged in triggers a reload; logging out does nothing here.
        boolean logged = event.getData().getBooleanValue("login");
        Logger.info("eleme_extlink", TAG, false, "logged event: %s", logged);
        if (logged) {
            requestPage();
        }
    }

    public void onEvent(RequestEvent event) {
        Logger.info("eleme_extlink", TAG, false, "User tries to request.");
        //show the loading skeleton again before retrying
        if (landingView.getRequestCount() <= 0) {
            updateSkeleton(true, false, false, 0);
        }
        requestPage();
    }

    public void onEvent(ScrollToGoodsEvent event) {
        Logger.info("eleme_extlink", TAG, false, "Scroll to goods.");
        // Scrolls to item 1 unless the event supplies "itemIndex".
        int itemIndex = 1;
        JSONObject json = event.getData();
        if (json != null && json.containsKey("itemIndex")) {
            itemIndex = json.getIntValue("itemIndex");
        }
        landingView.scrollToItem(itemIndex);
    }

    private void updateLocation(String location) {
        // The new label goes into global params and the cells are then told to re-read it.
        magexEngine.getGlobalParams().put("location", location);
        ExtlinkCell.notifyLocationChanged(magexEngine.getDataCenter());
    }

    /**
     * Maps a failure code to a skeleton state; used for the first four requests, after which
     * showErrorText takes over.
     */
    private void handleMainError(String code) {
        switch (code) {
            case "ERRCODE_MAIN_LOCATE_FAILURE":
                // Locate failure with both permission and location service available shows the
                // error skeleton with type 1; if either is missing the address skeleton is shown
                // instead.
                boolean permission = ExtUtils.hasLocationPermission(this) && ExtUtils.isLocationServiceEnabled();
                updateSkeleton(false, !permission, permission, 1);
                break;
            case "ANDROID_SYS_NO_NETWORK":
            case "ANDROID_SYS_NETWORK_ERROR":
                // Network failures use error type 2; every other code, listed or not, uses type 0.
                updateSkeleton(false, false, true, 2);
                break;
            case "ERRCODE_MAIN_NONE_DATA":
            case "ANDROID_SYS_API_FLOW_LIMIT_LOCKED":
            case "ANDROID_SYS_API_41X_ANTI_ATTACK":
            default:
                updateSkeleton(false, false, true, 0);
                break;
        }
    }

    private void showErrorText(String errorCode) {
        switch (errorCode) {
            case "ERRCODE_MAIN_LOCATE_FAILURE":
                // The listed flow-limit and anti-attack codes share the default request-failure
                // text.
                landingView.showErrorText(R.string.extlink_error_locate_failure);
                break;
            case "ANDROID_SYS_NO_NETWORK":
            case "ANDROID_SYS_NETWORK_ERROR":
                landingView.showErrorText(R.string.extlink_error_network_error);
                break;
            case "ANDROID_SYS_API_FLOW_LIMIT_LOCKED":
            case "ANDROID_SYS_API_41X_ANTI_ATTACK":
            default:
                landingView.showErrorText(R.string.extlink_error_request_failure);
        }
    }


    private void showErrorImage(int errorType) {
        switch (errorType) {
            // Types 1 and unknown values show nothing; 2 and 3 show a banner image with the given
            // width and height.
            case 1:
                //do nothing.
                break;
            case 2:
                landingView.showErrorImage(521, 88, "https://gw.alicdn.com/imgextra/i1/O1CN01SwN2uC1R54ECzGRRV_!!6000000002059-2-tps-521-88.png");
                break;
            case 3:
                landingView.showErrorImage(565, 104, "https://gw.alicdn.com/imgextra/i4/O1CN01BuprjM1FRG1xMOYmP_!!6000000000483-2-tps-565-104.png");
                break;
            default:
                //do nothing.
        }
    }

    @Override
    public Object onCalled(String key, Object value) {
        //From DataCenter
        switch (key) {
            // Both load-more ops ask for the page after the one the value reports, e.g. current
            // page 2 requests page 3; the value must be an ExtInfo, and requests are skipped while
            // one is in flight.
            case "KEY_MESSAGE_OP_LOAD_MORE":
            case "KEY_MESSAGE_OP_LOAD_MORE_RETRY":
                if (!loadingMore) {
                    loadingMore = true;
                    int currPage = ((ExtInfo) value).getCurrPageNum() + 1;
                    PageManager.getInstance().requestLikePage(currPage);
                }
                break;
            case "KEY_MESSAGE_OP_STATUS_COLOR":
                // The value is a hex color without "#", e.g. "FF6600"; values that do not parse
                // leave the status bar unchanged.
                String color = (String) value;
                try {
                    int stateColor = Color.parseColor("#" + color);
                    landingView.setStatusBarColor(stateColor);
                } catch (Exception e) {
                    //Ignore this exception
                }
                break;
            default:
                //ignored.
        }
        return null;
    }

    private void loadMistTemplates() {
        // Three templates share one empty map; only the skeleton template is tied to
        // skeletonState.
        ParamMap emptyParams = new ParamMap();
        mistManager.load("extlink_landing_titlebar_normal.mist", emptyParams)
                .load("extlink_landing_slogan.mist", emptyParams)
                .load("extlink_landing_skeleton_v2.mist", skeletonState)
                .load("extlink_landing_titlebar_sticky.mist", emptyParams)
                .render(this::onMistItemRendered);
    }

    private void onMistItemRendered(MistItem item) {
        // Rendered items arriving after the activity starts finishing are dropped.
        if (isFinishing()) {
            return;
        }
        String templateName = item.getMistContext().templateModel.getName();
        View view = item.renderConvertView(getContext(), 0L);
        switch (templateName) {
            case "extlink_landing_titlebar_normal.mist": // TitleBar
                Logger.info("eleme_extlink", TAG, false, "normal title item");
                landingView.setTitleBar(view);
                break;
            case "extlink_landing_slogan.mist": // Slogan
                Logger.info("eleme_extlink", TAG, false, "slogan item");
                landingView.setSlogan(view);
                break;
            case "extlink_landing_skeleton_v2.mist": // Skeleton Screen
                Logger.info("eleme_extlink", TAG, false, "skeleton item");
                landingView.setSkeleton(view);
                // The skeleton item is kept so later updateSkeleton calls can reach it, and the
                // state collected before rendering is applied right away.
                skeletonItem = item;
                skeletonItem.postUpdateState(skeletonState);
                landingView.showSkeleton(skeletonState.getBooleanValue("skeleton"));
                break;
            case "extlink_landing_titlebar_sticky.mist": // Sticky TitleBar
                Logger.info("eleme_extlink", TAG, false, "sticky title item");
                landingView.setStickyTitleBar(view);
                break;
            default:
                // Do nothing.
        }
    }

    private void updateSkeleton(boolean showing, boolean address, boolean error, int errorType) {
        // The four keys are always written together; until the skeleton item exists the state is
        // only stored and is applied when the template renders.
        skeletonState.put("skeleton", showing);
        skeletonState.put("lbsSkeleton", address);
        skeletonState.put("errorSkeleton", error);
        skeletonState.put("errorType", errorType);
        if (skeletonItem != null) {
            skeletonItem.postUpdateState(skeletonState);
            landingView.showSkeleton(showing);
        }
    }

    @Override
    public void onPreloadStop() {
        ApmTracker.getInstance().onPreloadStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Consumes refreshOnFocus so one permission or settings round trip causes one reload.
        if (hasFocus && refreshOnFocus.compareAndSet(true, false)) {
            requestPage();
        }
    }


    private void requestLocation() {
        // A fast, uncached fix with a 5000 ms timeout; failures are ignored and nothing is
        // requested.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setMode(LocateMode.FAST);
        locationRequest.setTimeout(5000L);
        locationRequest.setUseCache(false);
        locationRequest.start(new LocationCallback() {
            @Override
            public void onSuccess(LocationResult locationResult) {
                // Only a valid fix updates the coordinates and requests the page, and it is then
                // passed to locationObserver to refresh the place name.
                if (ExtUtils.isValidLocation(locationResult)) {
                    requestParams.put("latitude", String.valueOf(locationResult.getLatitude()));
                    requestParams.put("longitude", String.valueOf(locationResult.getLongitude()));
                    requestPage();
                    locationObserver.onChanged(new LatLng(locationResult.getLatitude(), locationResult.getLongitude()));
                }
            }

            @Override
            public void onFailure(LocationError locationError) {
                // Not handle exception.
            }
        });
    }

    /**
     * 注册mist广播
     */
    public void registerMistReceiver() {
        // Registration errors are swallowed, so the page still works without broadcasts.
        try {
            IntentFilter intentFilter = new IntentFilter(MIST_NOTIFY_ACTION);
            if (AppFlags.DEBUG) {
                intentFilter.addAction(MIST_UPDATE_ACTION);
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(mistReceiver, intentFilter);
        } catch (Throwable throwable) {
            //ignored
        }
    }

    /**
     * 取消广播注册
     */
    public void unregisterMistReceiver() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mistReceiver);
        } catch (Throwable throwable) {
            //ignored
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a picker flag that the geohash listener has not consumed, so a later address
        // change is not taken as a picker result.
        if (addressSelecting.compareAndSet(true, false)) {
            Logger.info("eleme_extlink", TAG, false, "onResume, Deselect address.");
        }
        ApmTracker.getInstance().onPageResume();
        // Hands PageRefresher a new ParamMap of the current parameters on every resume.
        PageRefresher.getInstance().refreshIfNeeded(this, new ParamMap(requestParams));
    }

    @Override
    protected void onPause() {
        super.onPause();
        ApmTracker.getInstance().onPagePause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApmTracker.getInstance().onPageStop();
        // Buffered exposures are sent and then cleared, so the next visible period collects and
        // deduplicates anew.
        ExtUtils.reportExposures(firstPageItems, secondPageItems);
        reportedKeys.clear();
        firstPageItems.clear();
        secondPageItems.clear();
        ReportHelper.flush();
        ApmTracker.getInstance().commit();
    }

    @Override
    protected void onDestroy() {
        // Listeners, the receiver and the address callbacks are removed, and the page helpers
        // released, before the superclass teardown.
        APMLauncher.removeOnLaunchDurationCallback(launchDurationCallback);
        ApmLaunchMonitor.removeListener(coldLaunchCallback);
        unregisterMistReceiver();
        addressService.setGeoHashChangeListener(this, (AddressService.OnGeoHashChangeListener) null);
        addressService.setAddressListener(LandingPresenterV2.this, (AddressService.OnAddressListener) null);
        ApmTracker.getInstance().onPageDestroy();
        PageManager.getInstance().release();
        PageRefresher.getInstance().release();
        super.onDestroy();
    }

    /**
     * Does not call super.finish directly: with the back dialog enabled and a payload present it
     * only starts the dialog activity and this one stays open; every other path goes through
     * finishToHome.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void finish() {
        if (ExtConfig.getInstance().isBackDialogEnabled()) {
            if (backDialogInfo != null) {
                Intent intent = new Intent(this, BackDialogPresenter.class);
                intent.putExtra("KEY_INPUT_DATA", backDialogInfo);
                startActivity(intent);
            } else {
                finishToHome();
            }
        } else {
            finishToHome();
        }
    }

    private void finishToHome() {
        // Home is opened only when enabled, the session service exists and home is not already
        // shown; a login change since onCreate also flags the shopping loader for refresh.
        if (ExtConfig.getInstance().isBackHomeEnabled()) {
            SessionService sessionService = BaseApplication.getInstance(SessionService.class);
            if (sessionService != null) {
                try {
                    if (!sessionService.isHomeShown()) {
                        if (accountService.isLogin() != loggedOnCreate) {
                            ShoppingLoaderState.needRefresh = true;
                        }
                        sessionService.prepareLaunch();
                        UrlRouter.from(this, "eleme://home").open();
                    }
                } catch (Throwable e) {
                    //ignored
                }
            }
        }
        // Runs on every path, including when opening home throws.
        super.finish();
    }

    @Override
    public String getPageName() {
        return "Page_AdSimpleCJ";
    }

    @Override
    public String getSpmb() {
        return "2100284621002846";
    }

    /**
     * Reports one cold launch: time since onCreate and since the first render start, each 0 if
     * unset and capped at 10000 ms, e.g. 12500 becomes 10000.
     */
    public static class ColdLaunchCallback implements ApmLaunchMonitor.LaunchListener {
        private long startTime, renderStartTime;
        private AtomicBoolean coldReported = new AtomicBoolean();

        private void markStart() {
            // Only the first call records a time.
            if (startTime == 0) {
                startTime = SystemClock.uptimeMillis();
            }
        }

        public void markRenderStart() {
            if (renderStartTime == 0) {
                renderStartTime = SystemClock.uptimeMillis();
            }
        }

        @Override
        public void reportColdLaunch(String s, long duration) {
            // Later notifications are ignored once a report has been made.
            if (coldReported.compareAndSet(false, true)) {
                long launchDuration = startTime == 0 ? 0 : ExtUtils.elapsedSince(startTime);
                long renderDuration = renderStartTime == 0 ? 0 : ExtUtils.elapsedSince(renderStartTime);
                launchDuration = Math.min(launchDuration, 10000L);
                renderDuration = Math.min(renderDuration, 10000L);
                ApmTracker.getInstance().recordColdLaunch("cold", 0L, launchDuration, renderDuration);
                ReportHelper.reportColdLaunch(true, "cold", 0L, launchDuration, renderDuration);
            }
        }
    }

    /**
     * Reports the page launch once when APM signals completion, measuring every span up to the
     * supplied timestamp.
     */
    public static class LaunchDurationCallback implements APMLauncher.OnLaunchDurationCallback {
        private long startTime, renderStartTime;
        private int preloadType;
        private AtomicBoolean finished = new AtomicBoolean();

        public void setPreloadType(int preloadType) {
            this.preloadType = preloadType;
        }

        private void markStart() {
            if (startTime == 0) {
                startTime = SystemClock.uptimeMillis();
            }
        }

        public void markRenderStart() {
            if (renderStartTime == 0) {
                renderStartTime = SystemClock.uptimeMillis();
                Logger.info("eleme_extlink", TAG, true, "ExtlinkAPMCallback renderStart");
            }
        }

        @Override
        public void onFinish(IProcedure iProcedure, long processStartTime, long timeStamp) {
            if (finished.compareAndSet(false, true)) {
                // Launch runs from process start; create, render and preload run from their own
                // marks and are 0 when that mark was never set.
                long launchDuration = ExtUtils.elapsedBetween(GlobalStats.processStartTime, timeStamp);
                long createDuration = startTime == 0 ? 0 : ExtUtils.elapsedBetween(startTime, timeStamp);
                long renderDuration = renderStartTime == 0 ? 0 : ExtUtils.elapsedBetween(renderStartTime, timeStamp);
                long preloadDuration = ExtlinkTimer.getInstance().getPreloadStartTime() == 0 ? 0 : ExtUtils.elapsedBetween(ExtlinkTimer.getInstance().getPreloadStartTime(), timeStamp);
                // Each duration is capped at 10000 ms before reporting.
                launchDuration = Math.min(launchDuration, 10000L);
                createDuration = Math.min(createDuration, 10000L);
                renderDuration = Math.min(renderDuration, 10000L);
                preloadDuration = Math.min(preloadDuration, 10000L);
                // PageManager is told the launch finished, and the latest request number is marked
                // with status 3 before recording.
                PageManager.getInstance().onLaunchFinished();
                ExtUtils.markRequestStatus(preloadType, 3);
                ApmTracker.getInstance().recordLaunch("extlink", launchDuration, createDuration, renderDuration, preloadDuration, true, preloadType);
                ReportHelper.reportLaunch(true, "extlink", launchDuration, createDuration, renderDuration, preloadDuration, true, preloadType);
                Logger.info("eleme_extlink", TAG, true, "ExtlinkAPMCallback render onFinish launch:" + launchDuration + " current:" + timeStamp + " create:" + createDuration + " render:" + renderDuration + " preload:" + preloadDuration + " preloadType:" + preloadType);
            }
        }
    }

}
