/*
 * Hosts an external-link landing page: it reads launch parameters from the intent extras and link,
 * embeds a Magex fragment, and feeds it pages and parameters that PreloadLoader publishes. When
 * the link is a redirect link it is first resolved remotely, and setup happens in that callback.
 * Setup must run in order (parse parameters, attach the fragment, bind the controller and bridge,
 * then observe PreloadLoader), because the observers do nothing until magexView, magexController
 * and bridge are set. Broadcasts, geohash changes, location fixes, settings trips and error-view
 * retries all reload through requestPageData with the shared launchParams. Request, parse, render
 * and exposure timings go to the tracking helpers, and leaving the page goes through a back dialog
 * or a route to home.
 */
package me.ele.warlock.extlink.app.v2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltraffic.mtop.PlacedeCideMtop;
import com.ralrolia.android.ltraffic.util.AnswerUtil;
import com.ralrolia.android.ltraffic.util.EasyConfigUtil;
import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.MistItem;
import com.taobao.android.behavix.utils.MainHandler;
import com.taobao.monitor.APMLauncher;
import com.taobao.monitor.impl.data.GlobalStats;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.R;
import me.ele.address.LbsPermissionUtils;
import me.ele.address.util.AddressApiClient;
import me.ele.address.util.GeoResponse;
import me.ele.android.emagex.container.EMagexFragment;
import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.android.lmagex.error.DialogException;
import me.ele.android.lmagex.error.LocationException;
import me.ele.android.lmagex.error.NetworkException;
import me.ele.android.lmagex.callback3.LifecycleWrapper;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.utils.BundleUtil;
import me.ele.android.lwalle.ComputeCallbackRegistry;
import me.ele.android.lwalle.JarvisTrigger;
import me.ele.application.ui.Launcher.SchemeRouteActivity;
import me.ele.application.ui.Launcher.SchemeRouter;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.PrivacyProtocolStore;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.intent.IntentUrls;
import me.ele.homepage.load.OnlineStrategyV2;
import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.location.LocationRequester;
import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.router.RouteRequest;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.launch.link.ExternalLinkService;
import me.ele.warlock.extlink.entity.MapPoint;
import me.ele.warlock.extlink.entity.Page;
import me.ele.warlock.extlink.event.NamedEventPayload;
import me.ele.warlock.extlink.event.type.ExposureEvent;
import me.ele.warlock.extlink.event.type.FocusEvent;
import me.ele.warlock.extlink.event.type.SwipeEvent;
import me.ele.warlock.extlink.message.ExtlinkLifeCycle;
import me.ele.warlock.extlink.message.ExtlinkPageMagex;
import me.ele.warlock.extlink.message.LifecycleListener;
import me.ele.warlock.extlink.mist.MistRenderer;
import me.ele.warlock.extlink.mist.NakedeyeVisionAddon;
import me.ele.warlock.extlink.util.AddressPopup;
import me.ele.warlock.extlink.util.EdgeComputeConfig;
import me.ele.warlock.extlink.util.ExtLinkMonitor;
import me.ele.warlock.extlink.util.ExtlinkScrollHandler;
import me.ele.warlock.extlink.util.ExtlinkState;
import me.ele.warlock.extlink.util.ExtlinkUtils;
import me.ele.warlock.extlink.util.GuideConfig;
import me.ele.warlock.extlink.util.LaunchPerfTracker;
import me.ele.warlock.extlink.util.NativeLogUtil;
import me.ele.warlock.extlink.util.ParamMap;
import me.ele.warlock.walle.biz.trigger.GlobalTrigger;

/**
 * The activity is its own MessageListener for page events, and bindMagexView hands it to the
 * ExtlinkLifeCycle bridge through setListener, so the request, assemble and render callbacks
 * further down run for the embedded page.
 */
public class LandingPresenterActivity extends BaseLandingFixRouteActivity implements MessageListener, LifecycleListener {
    private static final String TAG = "LandingPresenterActivity";
    /**
     * Passed as request codes when opening app or location settings; the return is noticed through
     * locationSettingPending in onWindowFocusChanged, not through a result callback.
     */
    private static final int REQUEST_CODE_LOCATION_ENABLED = 100;
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 101;
    /**
     * registerMistReceiver adds this action only in debug builds, so mistReceiver sees it only
     * there and answers with a plain reload.
     */
    public static final String MIST_UPDATE_ACTION = "com.alipay.lorrezo.mist.update";
    /**
     * Local broadcast whose serializable "params" extra carries a "type" of FINISH_PAGE or
     * REFRESH_PAGE; other types are ignored.
     */
    public static final String MIST_NOTIFY_ACTION = "EXTLINK_MIST_NOTIFY";
    /**
     * Read from both the intent extras and the link's nested url; the last value seen is kept in
     * flSrc and passed to LaunchPerfTracker in initTracking.
     */
    public static final String BC_FL_SRC_KEY = "bc_fl_src";
    /**
     * These three message types are subscribed in registerListeners and passed on to JarvisTrigger
     * in onMessage with the message payload map.
     */
    public static final String FOOD_CLICK_EVENT = "extlink-on-food-click";
    public static final String FOOD_LOADMORE_EVENT = "extlink-on-food-loadmore";
    public static final String SHOP_CLICK_EVENT = "extlink-on-shop-click";
    /**
     * Key under which registerListeners keeps exactly one recommendCallback registered,
     * unregistering the previous one first.
     */
    public static final String RECOMMEND_SCHEME = "extlink_recommend";

    private View contentView;
    /**
     * Anchor view for the address popups shown by locateObserver.
     */
    private ViewGroup transformRoot;
    private MistItem mistItem;
    private String flSrc;
    private EMagexFragment magexFragment;
    private LMagexView magexView;
    private LMagexController magexController;
    private ExtlinkLifeCycle bridge;
    /**
     * Replaced by the "backDialog" ext JSON of every response in onRequestResponse; while non-null
     * (and the bridge is bound) finish opens BackDialogPresenter instead of leaving.
     */
    private JSONObject backDialogData;
    /**
     * Last non-empty parameter set from launchParamsObserver; onPrepareRequest merges it into the
     * "data" object of every later request.
     */
    private ParamMap lastRequestParams;
    /**
     * Accumulates extras, link query values and coordinates; it is the map handed to
     * PreloadLoader.load on each reload and copied for PopupLoader on each resume.
     */
    private final ParamMap launchParams = new ParamMap();
    /**
     * Set when the user is sent to system or app settings; the next window focus consumes it,
     * rechecks permissions and reloads once.
     */
    private final AtomicBoolean locationSettingPending = new AtomicBoolean();
    private final AtomicBoolean firstLoad = new AtomicBoolean(true);
    /**
     * Set when the user taps the location entry; whichever runs first, the geohash callback or
     * onResume, consumes it, so only a change arriving before the page resumes is applied.
     */
    private final AtomicBoolean addressSelecting = new AtomicBoolean();
    /**
     * Set when the address tip must wait because the bound arguments lack coordinates; the next
     * successful render consumes it and runs the tip action on the slogan card.
     */
    private final AtomicBoolean locateTipPending = new AtomicBoolean(false);
    private final AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
    private final AddressService addressService = BaseApplication.getInstance(AddressService.class);
    private final MistRenderer mistManager = BaseApplication.getInstance(MistRenderer.class);
    private ExtlinkLaunchCallback launchDurationCallback = new ExtlinkLaunchCallback();
    /**
     * Exposure records for the first and second request kinds, deduplicated through seenItemKeys;
     * onStop reports both lists and clears all three collections.
     */
    private ArrayList<Map<String, Object>> firstResponseItems = new ArrayList<>();
    private ArrayList<Map<String, Object>> secondResponseItems = new ArrayList<>();
    private HashSet<String> seenItemKeys = new HashSet<>();
    /**
     * These two flags make recordChainStatus(…, 4) run at most once per request kind for the life
     * of the activity; unlike the lists they are not reset in onStop.
     */
    private final AtomicBoolean secondPageReported = new AtomicBoolean(false);
    private final AtomicBoolean firstPageReported = new AtomicBoolean(false);
    /**
     * Lets onDestroy call unregisterListeners only when registerListeners actually ran, and at
     * most once.
     */
    private final AtomicBoolean callbackRegistered = new AtomicBoolean(false);
    private ComputeCallbackRegistry.ComputeCallback recommendCallback = null;
    /**
     * Login state captured at setup; exitToHome compares it with the current state to decide
     * whether to set OnlineStrategyV2.geoHashChanged.
     */
    private boolean loggedInAtStart = false;
    /**
     * Set in onStop when the app runs in the background, so onDestroy reports termination only
     * after a background stay.
     */
    private boolean wentToBackground = false;
    /**
     * Handles the two local broadcast actions; both paths end in a page reload or in leaving the
     * page.
     */
    private final BroadcastReceiver mistReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Switching on a null String would throw, so a broadcast without an action is dropped.
            if (intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case MIST_NOTIFY_ACTION:
                    Serializable serializable = intent.getSerializableExtra("params");
                    // The "params" extra is converted to a map; when that gives null the broadcast
                    // is ignored.
                    Map<String, Object> map = ExtlinkUtils.toMap(serializable);
                    if (map != null) {
                        if (map.containsKey("type")) {
                            String type = ExtlinkUtils.toStringOrNull(map.get("type"));
                            if ("FINISH_PAGE".equals(type)) {
                                // Calls exitToHome directly, so a FINISH_PAGE broadcast leaves
                                // without the back dialog that finish could show.
                                exitToHome();
                            } else if ("REFRESH_PAGE".equals(type)) {
                                // When the data asks for location, the reload waits for a fresh
                                // fix; requestLocation reloads only on a valid location, so a
                                // failed locate causes no reload.
                                if (ExtlinkUtils.isOpenLocation(map.get("data"))) {
                                    // 1、检测定位权限
                                    LbsPermissionUtils.ensureLocationPermissions();
                                    // 2、请求定位
                                    requestLocation();
                                } else {
                                    requestPageData();
                                }
                            }
                        }
                    }
                    break;
                case MIST_UPDATE_ACTION:
                    requestPageData();
                    break;
            }
        }
    };
    /**
     * Receives parameter sets published by PreloadLoader and turns each non-empty one into a first
     * load or a refresh of the Magex controller.
     */
    private final Observer<ParamMap> launchParamsObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object o) {
            handleParams((ParamMap) o);
        }

        public void handleParams(@Nullable ParamMap paramMap) {
            // Parameters that arrive before bindMagexView found the bridge, or an empty set, are
            // dropped without being stored.
            if (bridge == null || paramMap == null) {
                return;
            }
            if (paramMap.size() <= 0) {
                return;
            }
            // Stored before the load starts so that onPrepareRequest for that same load already
            // merges these values.
            lastRequestParams = paramMap;
            ExtlinkUtils.fillBundle(magexController, paramMap);
            startOrRefresh();
        }

        private void startOrRefresh() {
            if (magexController == null) {
                return;
            }
            // The first non-empty parameter set starts the page with startPageLoad exactly once; later
            // sets only refresh. handlePage also clears firstLoad after a successful page, so a
            // preloaded page is never loaded a second time from scratch.
            if (firstLoad.compareAndSet(true, false)) {
                magexController.startPageLoad();
            } else {
                magexController.refresh();
            }
        }
    };
    /**
     * Reacts to geohash changes from AddressService, but applies new coordinates only when the
     * change follows the user's own address selection.
     */
    private final AddressService.GeoHashListener geoHashListener = new AddressService.GeoHashListener() {
        @Override
        public void onGeoHashChange(String geoHash) {
            if (TextUtils.isEmpty(geoHash)) {
                AppLogger.logWarn("eleme_extlink", TAG, true, "observeAddressChange, the address is null.");
                return;
            }
            // The global flag is raised for every non-empty geohash, before the selection check,
            // so changes from elsewhere still mark it.
            OnlineStrategyV2.geoHashChanged = true;
            // Consumes addressSelecting; if onResume already cleared it, or the user never opened
            // the selector, the change is logged and not applied.
            if (!addressSelecting.compareAndSet(true, false)) {
                AppLogger.logWarn("eleme_extlink", TAG, true, "observeAddressChange, it's not the selector.");
                return;
            }
            // The array is read as index 0 latitude and index 1 longitude; both are stored as
            // strings like the other launchParams values.
            double[] doubles = addressService.getLatLng();
            String latitude = String.valueOf(doubles[0]);
            String longitude = String.valueOf(doubles[1]);
            launchParams.put("latitude", latitude);
            launchParams.put("longitude", longitude);
            PreloadLoader.setLocationBlocked(launchParams, true);
            String addressName = ExtlinkUtils.getAddressName(addressService);
            updateLocationName(addressName);
            // The source value set here is what locateObserver later maps to an AddressType
            // through locationSourceOf.
            ExtlinkState.locationSource = 4;
            requestPageData();
        }
    };
    /**
     * Applies each Page that PreloadLoader publishes: a successful one is rendered, and a failure
     * gives either a full error view or just a toast.
     */
    private final Observer<Page> pageObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object o) {
            handlePage((Page) o);
        }

        public void handlePage(@Nullable Page page) {
            // No view exists before bindMagexView succeeds; pages arriving earlier are ignored and
            // loading is not hidden.
            if (magexView == null) {
                return;
            }
            // Loading is hidden for every emission, including a null page, because the spinner
            // from reloadPage must not stay up.
            magexView.hideLoading();
            if (magexView == null || page == null) {
                return;
            }

            AppLogger.logInfo("eleme_extlink", TAG, true, " mMainObserver " + ExtlinkUtils.getSpmCode(page));
            // All three of success, a response body and data JSON are needed; any one missing
            // falls through to the error branches.
            if (page.isSuccess()
                    && page.getResponseBody() != null
                    && page.getDataJson() != null) {
                // The page's own request parameters are written back into the controller bundle so
                // later refreshes reuse what produced this page.
                ExtlinkUtils.fillBundle(magexController, new ParamMap(page.getRequestParams()));
                int preloadType = ExtlinkUtils.getPreloadType(page);
                String requestId = ExtlinkUtils.getEagleEyeId(page);
                magexController.putGlobalValue("_requestId_", requestId);
                magexController.putGlobalValue("_requestNumber_", preloadType + "");
                // Clearing firstLoad here means a later parameter set only refreshes a preloaded
                // page instead of starting the load again.
                firstLoad.set(false);
                ExtlinkUtils.processRecommendBlocks(page.getDataJson());
                // Preload type and parse start time travel inside the data JSON so
                // onAssemblePageData can read them back and time the parse.
                NativeLogUtil.putNativeLog(page.getDataJson(), "preloadType", preloadType);
                NativeLogUtil.putNativeLog(page.getDataJson(), "startParseTime", SystemClock.uptimeMillis());
                magexView.updateResponseContent(page.getResponseBody(), false);
            } else if (!ExtlinkUtils.isTypeTwoOrFour(page.getPreloadType())) {
                ApiResponse response = new ApiResponse();
                response.retCode = page.getRetCode();
                magexView.showError(new NetworkException(page.getRetMessage(), response));
            } else {
                ExtlinkUtils.showErrorToast(page.getRetCode(), LandingPresenterActivity.this);
            }
        }
    };
    /**
     * Receives located points from PreloadLoader; a usable point is reverse-geocoded into
     * AddressService, and index 2 or 3 may show an address tip.
     */
    private final Observer<MapPoint> locateObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object o) {
            handleMapPoint((MapPoint) o);
        }

        public void handleMapPoint(@Nullable MapPoint location) {
            if (location == null) {
                return;
            }
            // A point the user already selected, or one with no position or a latitude or
            // longitude of exactly 0.0, is not geocoded; the tip logic below still runs.
            if (location.selected || location.position == null
                    || location.position.latitude == 0.0 || location.position.longitude == 0.0) {
                AppLogger.logWarn("eleme_extlink", TAG, true, "Receiver Locate data, the latLng is  null.");
            } else {
                AppLogger.logInfo("eleme_extlink", TAG, false, "Locate data: %s", location.position);
                // The request is tied to this activity's lifecycle and tagged with a page scene
                // string.
                AddressApiClient.getInstance().getGeoReverseForHomePage(getLifecycle(), location.position.latitude, location.position.longitude, "EXTLINK_PAGE", new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleGeoResponse((GeoResponse) data);
                    }

                    public void handleGeoResponse(GeoResponse geoResponse) {
                        AppLogger.logInfo("eleme_extlink", TAG, true, "reverseGeoCode#onSuccess");
                        if (geoResponse == null || geoResponse.reverseGeo == null) {
                            return;
                        }
                        // When locationSourceOf gives no AddressType, the address callback is left
                        // unchanged and no locateType is recorded.
                        AddressType addressType = ExtlinkUtils.locationSourceOf(ExtlinkState.locationSource);
                        if (addressType != null) {
                            LaunchPerfTracker.getInstance().putProperty("locateType", Integer.valueOf(addressType.value));
                            addressService.setAddressCallback(addressType);
                        }
                        addressService.handleResult(geoResponse.reverseGeo);
                        // The same result is passed to AddressService twice, the second time under
                        // a tag.
                        addressService.handleResultWithTag(geoResponse.reverseGeo, "extlinkGeoSearch");
                        // The POI name is preferred and the plain name used when it is empty;
                        // updateLocationName ignores an empty result.
                        String poiName = !TextUtils.isEmpty(geoResponse.reverseGeo.getPoiName()) ? geoResponse.reverseGeo.getPoiName() : geoResponse.reverseGeo.getName();
                        updateLocationName(poiName);
                    }
                });
            }
            // If the controller's arguments still lack coordinates the page has no location yet,
            // so for index 2 or 3 the tip is deferred to the next render success and no popup is
            // shown now.
            if (magexController != null && magexController.getArguments() != null) {
                if (ExtlinkUtils.lacksLatLng(BundleUtil.bundleToMap(magexController.getArguments()))) {
                    if (location.index == 2 || location.index == 3) {
                        locateTipPending.set(true);
                    }
                    return;
                }
            }
            // Index 2 and 3 pick popups of different sizes; the two numbers are passed to
            // AddressPopup as the image's width and height.
            if (location.index == 2) {
                AddressPopup.showAddressPopup(LandingPresenterActivity.this, transformRoot, 521, 88, "https://images.example/extlink/locate-tip-521x88.png");
            }
            if (location.index == 3) {
                AddressPopup.showAddressPopup(LandingPresenterActivity.this, transformRoot, 565, 104, "https://images.example/extlink/locate-tip-565x104.png");
            }

        }
    };
    /**
     * 页面渲染成功次数
     */
    private AtomicInteger renderCount = new AtomicInteger(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent status bar is set before the layout is inflated; the error view later
        // offsets its back button by the status bar height.
        ExtlinkUtils.setTransparentStatusBar(this);
        setContentView(R.layout.extlink_activity_landing);
        transformRoot = findViewById(R.id.extlink_landing_transform_root);
        Intent intent = getIntent();
        if (intent != null) {
            Uri launchLink = intent.getData();
            Bundle extras = intent.getExtras();
            LogUtil2.debug("PlacedeCideMtop", "onCreate: start: " + System.currentTimeMillis() + ", launchLink: " + (launchLink != null ? launchLink.toString() : ""));
            AnswerUtil.reportAnswersError("LandingPresenterActivity", "onCreate", " launchLink: " + (launchLink != null ? launchLink.toString() : ""));
            // A redirect link is resolved only when the facade service switch is on; otherwise, or
            // without a link, setup runs at once.
            boolean redirectLinkLaunch = LTrafficUtil.isRedirectLinkLaunch(launchLink);
            if (launchLink != null && redirectLinkLaunch && EasyConfigUtil.useFacadeService()) {
                // The resolution is asynchronous; onCreate returns at once and the page is set up
                // only inside the callback.
                PlacedeCideMtop.getInstance().getlaunchLink(launchLink.toString(), new PlacedeCideMtop.PlacedeCideCallback() {
                    @Override
                    public void Callback(String pullUrl) {
                        LogUtil2.debug("PlacedeCideMtop", "onCreate: Callback : " + System.currentTimeMillis() + ", launchLink: " + pullUrl);
                        Uri uri;
                        uri = Uri.parse(pullUrl);
                        // A resolved URL containing the extlink scheme sets up this page with the
                        // original extras and the resolved URI; any other URL is started as a
                        // scheme route and this activity is never set up.
                        if (pullUrl.contains("eleme://extlink")) {
                            setupPage(extras, uri);
                        } else {
                            ActivitySchemeRequest.createFromString(LandingPresenterActivity.this, pullUrl).start();
                        }
                    }
                });
                return;
            }
            setupPage(extras, launchLink);
        } else {
            // Without an intent the overridden finish runs; bridge is still null, so it goes
            // straight to exitToHome.
            finish();
        }
    }

    /**
     * A false result from parseLaunchParams means a redirect to home already happened, so the
     * activity finishes without building the page.
     */
    private void setupPage(Bundle extras, Uri launchLink) {
        if (parseLaunchParams(extras, launchLink)) {
            initTracking();
            registerMistReceiver();
            loggedInAtStart = accountService.isLogin();
            // 2.初始化Magex
            getSupportFragmentManager().beginTransaction().replace(R.id.extlink_landing_transform, createMagexFragment(), "LMagexFragment").commitNowAllowingStateLoss();
            // 3.绑定Magex和请求数据
            bindMagexView();
            // The observers come after bindMagexView because each one returns early while the
            // view, controller or bridge is missing; the activity is their lifecycle owner.
            PreloadLoader.getInstance().observeLocation(this, locateObserver);
            PreloadLoader.getInstance().observeParams(this, launchParamsObserver);
            PreloadLoader.getInstance().observePage(this, pageObserver);
            addressService.addGeoHashListener(this, geoHashListener);
            MistCore.registerAddonNodeStub("NakedeyeVisionView", NakedeyeVisionAddon.class.getName());
            // registerListeners reads magexController, which only bindMagexView sets, so it must
            // run after that call.
            if (EdgeComputeConfig.getInstance().isListenDAIActionEnabled()) {
                registerListeners();
            }
        } else {
            finish();
        }
    }

    /**
     * Passes Magex page events to JarvisTrigger or the scroll handler; the switch re-checks at
     * runtime, so events are dropped if the config turns off after registration.
     */
    @Override
    public void onMessage(PageContext2 context2, Message2 message2) {
        if (!EdgeComputeConfig.getInstance().isListenDAIActionEnabled()) {
            return;
        }
        String type = message2.getType();
        // Both outcomes are sent as the same broadcast, so the Mist side receives either the
        // trigger result or an error map.
        JarvisTrigger.TriggerCallback triggerCallback = new JarvisTrigger.TriggerCallback() {
            @Override
            public void onSuccess(Map rst) {
                ExtlinkUtils.sendBroadcastWithParams("extlink-DAI-mist-Notify", rst);
                AppLogger.logInfo("eleme_extlink", TAG, true, "extlink trigger, success: %s", rst);
            }

            @Override
            public void onFailure(String code, String message) {
                Map<String, String> map = new HashMap<>();
                map.put("errorType", code);
                map.put("errorMsg", message);

                Map<String, String> result = new HashMap<>();
                // The error code and message are flattened into one string with Map.toString under
                // the key "result".
                result.put("result", map.toString());

                ExtlinkUtils.sendBroadcastWithParams("extlink-DAI-mist-Notify", result);
                AppLogger.logInfo("eleme_extlink", TAG, true, "extlink trigger, fail: %s, %s", code, message);
            }
        };
        switch (type) {
            // Shop and food clicks share the same trigger, and only a Map payload is forwarded;
            // other payloads are silently ignored.
            case SHOP_CLICK_EVENT:
            case FOOD_CLICK_EVENT:
                Object payload = message2.getPayload();
                if (payload instanceof Map) {
                    Map map = (Map) payload;
                    JarvisTrigger.getInstance().trigger2("Page_AdSimpleCJ", "itemClick", map, triggerCallback);
                }
                break;
            case FOOD_LOADMORE_EVENT:
                payload = message2.getPayload();
                if (payload instanceof Map) {
                    Map map = (Map) payload;
                    JarvisTrigger.getInstance().trigger2("Page_AdSimpleCJ", "foodLoadMoreClick", map, triggerCallback);
                }
                break;
            // Page appear and disappear carry no payload, so an empty map is sent.
            case "on-page-appear":
                JarvisTrigger.getInstance().trigger2("Page_AdSimpleCJ", "pageAppear", new HashMap<>(), triggerCallback);
                break;
            case "on-page-disappear":
                JarvisTrigger.getInstance().trigger2("Page_AdSimpleCJ", "pageDisappear", new HashMap<>(), triggerCallback);
                break;
            case "on-page-scroll-start":
                ExtlinkScrollHandler.getInstance().onStartScroll(context2);
                break;
            case "on-page-scroll-end":
                ExtlinkScrollHandler.getInstance().onEndScroll(context2);
                break;
        }
    }

    /**
     * Subscribes this activity to seven message types and swaps in a fresh recommendCallback,
     * which only logs each algorithm result.
     */
    public void registerListeners() {
        MessageCenter messageCenter = magexController.getMessageCenter();
        if (messageCenter != null) {

            messageCenter.addSubscriber(this, SHOP_CLICK_EVENT, this);
            messageCenter.addSubscriber(this, FOOD_CLICK_EVENT, this);
            messageCenter.addSubscriber(this, FOOD_LOADMORE_EVENT, this);
            messageCenter.addSubscriber(this, "on-page-scroll-start", this);
            messageCenter.addSubscriber(this, "on-page-scroll-end", this);
            messageCenter.addSubscriber(this, "on-page-appear", this);
            messageCenter.addSubscriber(this, "on-page-disappear", this);
        }

        // Unregistering the previous callback first keeps a second call from leaving two callbacks
        // under the same scheme.
        if (recommendCallback != null) {
            ComputeCallbackRegistry.getInstance().unregister(RECOMMEND_SCHEME, recommendCallback);
        }

        recommendCallback = new ComputeCallbackRegistry.ComputeCallback() {
            @Override
            public void callback(String scheme, boolean success, String modelName, HashMap<String, Object> data) {
                AppLogger.logInfo("eleme_extlink", TAG, true, "algorithmCallback, scheme %s, success: %b, modelName %s", scheme, success, modelName);
            }
        };
        ComputeCallbackRegistry.getInstance().register(RECOMMEND_SCHEME, recommendCallback);
        callbackRegistered.set(true);
    }

    /**
     * Mirrors registerListeners; recommendCallback keeps its reference, so a later
     * registerListeners unregisters it again before replacing it.
     */
    public void unregisterListeners() {
        MessageCenter messageCenter = magexController.getMessageCenter();
        if (messageCenter != null) {
            messageCenter.removeSubscriber(this, SHOP_CLICK_EVENT, this);
            messageCenter.removeSubscriber(this, FOOD_LOADMORE_EVENT, this);
            messageCenter.removeSubscriber(this, FOOD_CLICK_EVENT, this);
            messageCenter.removeSubscriber(this, "on-page-scroll-start", this);
            messageCenter.removeSubscriber(this, "on-page-scroll-end", this);
            messageCenter.removeSubscriber(this, "on-page-appear", this);
            messageCenter.removeSubscriber(this, "on-page-disappear", this);
        }

        if (recommendCallback != null) {
            ComputeCallbackRegistry.getInstance().unregister(RECOMMEND_SCHEME, recommendCallback);
        }
    }

    @Override
    public String getPageName() {
        // The same page name is used as the JarvisTrigger page in onMessage.
        return "Page_AdSimpleCJ";
    }

    @Override
    public String getSpmb() {
        return "2100284621002846";
    }

    //3.绑定MagexView和请求数据
    private void bindMagexView() {
        magexView = magexFragment.getlMagexView();
        if (magexView == null || !(magexView.getLMagexContext() instanceof LMagexController)) {
            return;
        }
        magexController = (LMagexController) magexView.getLMagexContext();
        if (magexController == null) {
            return;
        }
        if (!(magexController.getLayout() instanceof LifecycleWrapper)) {
            return;
        }
        LifecycleWrapper lifecycle = (LifecycleWrapper) magexController.getLayout();
        if (!(lifecycle.getSecondary() instanceof ExtlinkLifeCycle)) {
            return;
        }
        magexView.showLoading();
        bridge = (ExtlinkLifeCycle) lifecycle.getSecondary();
        bridge.setListener(this);
        // 3.请求数据
        Page page = PreloadLoader.getInstance().getPage();
        // A direct request is made only when preloading is disabled and there is no successful,
        // non-empty preloaded page; in every other case the page is expected from pageObserver.
        if (!PreloadLoader.getInstance().isPreloadEnabled() && (page == null || !page.isSuccess() || CollectionUtils2.isCollectionEmpty(page.getData()))) {
            AppLogger.logInfo("eleme_extlink", TAG, true, "no preload data.");
            requestPageData();
        }
    }


    /**
     * Starts launch tracking from launchParams, so it has to run after parseLaunchParams filled
     * them.
     */
    private void initTracking() {
        LaunchPerfTracker.getInstance().recordLaunch2CreateTime();
        LaunchPerfTracker.getInstance().putProperty(BC_FL_SRC_KEY, flSrc);
        ExtLinkMonitor.reportMap(launchParams);
        if (launchParams != null && launchParams.get("launchId") != null) {
            ExtlinkState.launchId = (String) launchParams.get("launchId");
        }
        // The create time is marked before the callback is added to APMLauncher, so any duration
        // it reports has a start point.
        launchDurationCallback.markCreateTime();
        APMLauncher.addOnLaunchDurationCallback(launchDurationCallback);
        ExtlinkUtils.installUncaughtHandler();
    }

    /**
     * Merges intent extras and then the nested link's query values into launchParams; it returns
     * false only when the user is sent to home instead.
     */
    private boolean parseLaunchParams(Bundle bundle, Uri data) {
        // 1.检查参数
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            if (CollectionUtils2.isCollectionNotEmpty(keys)) {
                for (String key : keys) {
                    AppLogger.logInfo("eleme_extlink", TAG, true, "old params:" + key);
                    String value = "";
                    // getString gives null for a non-String extra, and the empty check then skips
                    // it; e.g. extras {bc_fl_src:"abc", count:3} store only bc_fl_src and set
                    // flSrc to "abc".
                    try {
                        value = (String) bundle.getString(key);
                    } catch (Exception e) {
                    }
                    if (!TextUtils.isEmpty(value)) {
                        launchParams.put(key, value);
                    }
                    // flSrc is assigned even when the value is empty, so an empty bc_fl_src extra
                    // clears it.
                    if (BC_FL_SRC_KEY.equalsIgnoreCase(key)) {
                        flSrc = value;
                    }
                }
            }
        }
        boolean hasData = data != null;
        boolean isTaskRoot = isTaskRoot();
        if (hasData) {
            // The real link is carried in the "url" query parameter of the incoming URI and parsed
            // as a URI of its own.
            String newUrl = data.getQueryParameter("url");
            AppLogger.logInfo("eleme_extlink", TAG, true, "new extlinkUrl: " + newUrl);

            if (!TextUtils.isEmpty(newUrl)) {
                AppLogger.logInfo("eleme_extlink", TAG, true, "first install to launcher" + BaseApplication.isAppRunning() + "   ");
                // Without an accepted privacy protocol version, or when the app is not already
                // running, the whole link goes to home routing and the page is not built.
                if (!PrivacyProtocolStore.hasProtocolVersion(this) || !BaseApplication.isAppRunning()) {
                    AppLogger.logInfo("eleme_extlink", TAG, true, "first install to launcher");
                    SchemeRouter.redirectToHome(this, data);
                    return false;
                }

                AppLogger.logInfo("eleme_extlink", TAG, true, "new scheme link jump LandingPresenterActivity");
                Uri extlinkUri = Uri.parse(newUrl);
                Set<String> keys = extlinkUri.getQueryParameterNames();
                // Values from the nested link are put after the extras, so a key present in both
                // ends up with the link's value; empty values are logged and not stored, but still
                // overwrite flSrc.
                for (String key : keys) {
                    String newValue = extlinkUri.getQueryParameter(key);
                    AppLogger.logInfo("eleme_extlink", TAG, true, "new extlink params: " + key + "   " + newValue);
                    if (!TextUtils.isEmpty(newValue)) {
                        launchParams.put(key, newValue);
                    } else {
                        AppLogger.logError("eleme_extlink", TAG, true, "new Value is empty: " + newUrl);
                        LogUtil2.error("LandingPresenter", "handleExtlinkWake newValue is empty: ");
                    }
                    if (BC_FL_SRC_KEY.equalsIgnoreCase(key)) {
                        flSrc = newValue;
                    }
                }
                // The nested link is kept under "orgLink" so a later launch without data can still
                // report it.
                launchParams.put("orgLink", newUrl);

                AppLogger.logInfo("eleme_extlink", TAG, "handleExtlinkWake");
                String fastMode = IntentUrls.getModeFromUri(data);
                GlobalTrigger.get().setFastMode(fastMode);
                SchemeRouteActivity.handleLTraffic(this, data);
                SchemeRouteActivity.renderBackUrl(this, data);
                ExtLinkMonitor.reportColdLaunch(launchParams, true, data.toString(), isTaskRoot);
            } else {
                AppLogger.logInfo("eleme_extlink", TAG, true, "uri not contain url");
                ExtLinkMonitor.reportColdLaunch(launchParams, true, data.toString(), isTaskRoot);
            }
        } else {
            AppLogger.logInfo("eleme_extlink", TAG, true, "uri is null");
            try {
                // With no link the bundle's "orgLink" is reported when it is a String, and any
                // failure while reporting is swallowed.
                if (bundle != null && bundle.get("orgLink") instanceof String) {
                    String orgLink = (String) bundle.get("orgLink");
                    ExtLinkMonitor.reportColdLaunch(launchParams, true, orgLink, isTaskRoot);
                } else {
                    ExtLinkMonitor.reportColdLaunch(launchParams, true, "", isTaskRoot);
                }
            } catch (Throwable e) {
            }
        }

        // Every value put above is a String, so the casts hold; when both coordinates are valid
        // the location source is set to 5 and no locate result is needed.
        if (launchParams.containsKey("latitude") && launchParams.containsKey("longitude")) {
            if (ExtlinkUtils.isValidLatLngStrings((String) launchParams.get("latitude"), (String) launchParams.get("longitude"))) {
                ExtlinkState.locationSource = 5;
            }
        }
        return true;
    }

    /**
     * The fragment is built once and then reused. disableAutoRequest keeps it from requesting on
     * its own, so loading is driven only through PreloadLoader, startPageLoad and refresh.
     */
    private EMagexFragment createMagexFragment() {
        if (magexFragment == null) {
            magexFragment = new EMagexFragment();
            // The page is registered under the same scene code that goes into the fragment
            // arguments below.
            ExtlinkPageMagex.registerPage(ExtlinkUtils.getSceneCode(launchParams));
            Bundle bundle = new Bundle();
            bundle.putBoolean("refreshPageByOnline", true);
            bundle.putString("scene_name", ExtlinkUtils.getSceneCode(launchParams));
            bundle.putBoolean("forbidAutoRefreshOnLogin", true);
            bundle.putString("lmagex_config", "ELEME_SMART_EXTLINK_PAGE");
            // The extra template and threading flags are added only when GuideConfig asks for
            // performance optimization.
            if (GuideConfig.getInstance().shouldOptimizePerformance()) {
                bundle.putBoolean("preloadTemplateOptimization", true);
                bundle.putBoolean("opConcurrencyCreateMist", true);
                bundle.putBoolean("forbidProcessCardInMainThread", true);
                bundle.putString("preloadTemplateKey", "ELEME_SMART_EXTLINK_PAGE");
                bundle.putBoolean("forbidRealExposureRender", true);
            }
            PageConfig pageConfig = new PageConfig();
            pageConfig.setBackgroundColor("#F3F6F8");
            pageConfig.setShowNavigationBar("YES");
            pageConfig.setDisableAutoRequest(true);
            bundle.putSerializable("lmagex", pageConfig);
            magexFragment.setArguments(bundle);
        }
        return magexFragment;
    }

    //请求页面数据
    private void requestPageData() {
        PreloadLoader.getInstance().load(launchParams);
    }


    /**
     * 3. 请求定位（需要权限检测）
     */
    private void requestLocation() {
        LocationRequester request = new LocationRequester();
        request.setPriority(LocationMode.FAST);
        request.setCacheTimeMillis(5 * 1000);
        request.setCacheEnabled(false);
        request.setExtraParams(Collections.singletonMap("scene_code", "8"));
        request.locate(new LocationCallback() {
            @Override
            public void onSuccess(ELMLocation location) {
                if (ExtlinkUtils.hasValidLocation(location)) {
                    launchParams.put("latitude", String.valueOf(location.getLatitude()));
                    launchParams.put("longitude", String.valueOf(location.getLongitude()));
                    requestPageData();
                }
            }

            @Override
            public void onFailure(ELMLocationError error) {
            }
        });
    }


    /**
     * 注册Mist广播
     */
    public void registerMistReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter(MIST_NOTIFY_ACTION);
            if (DebugConfig.isDebug) {
                intentFilter.addAction(MIST_UPDATE_ACTION);
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(mistReceiver, intentFilter);
        } catch (Throwable ignore) {
        }
    }

    /**
     * 解注册
     */
    public void unregisterMistReceiver() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mistReceiver);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Tears down in a fixed order: reports termination after an earlier background stay, removes
     * the launch callback, unregisters listeners if registered, clears address listeners with
     * null, then resets the shared loaders so the next instance starts fresh.
     */
    @Override
    protected void onDestroy() {
        if (wentToBackground) {
            ExtLinkMonitor.reportAppState("WillTerminate");
            LaunchPerfTracker.getInstance().putProperty("applicationStatus", "WillTerminate");
        }
        APMLauncher.removeOnLaunchDurationCallback(launchDurationCallback);
        if (callbackRegistered.compareAndSet(true, false)) {
            unregisterListeners();
        }
        unregisterMistReceiver();
        addressService.addGeoHashListener(this, null);
        addressService.addAddressChangeListener(this, null);
        LaunchPerfTracker.getInstance().onDestroy();
        PreloadLoader.getInstance().reset();
        PopupLoader.getInstance().resetLoadFlag();
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the address selector clears the selection flag, so a geohash change
        // arriving after resume is no longer applied.
        if (addressSelecting.compareAndSet(true, false)) {
            AppLogger.logInfo("eleme_extlink", TAG, false, "onResume, Deselect address.");
        }
        LaunchPerfTracker.getInstance().onResume();
        // Popups are requested on every resume with a new ParamMap built from launchParams.
        PopupLoader.getInstance().loadPopup(this, new ParamMap(launchParams));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LaunchPerfTracker.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The background state is recorded here so onDestroy can tell a kill after backgrounding
        // from a normal close.
        if (BaseApplication.isBackgroundRunning()) {
            wentToBackground = true;
            ExtLinkMonitor.reportAppState("EnterBackground");
            LaunchPerfTracker.getInstance().putProperty("applicationStatus", "EnterBackground");

        }
        LaunchPerfTracker.getInstance().onStop();
        // Exposures gathered since the last stop are reported, then the lists and the dedup keys
        // are cleared; an item exposed again after a restart is recorded anew.
        ExtlinkUtils.reportChainLists(firstResponseItems, secondResponseItems);
        seenItemKeys.clear();
        firstResponseItems.clear();
        secondResponseItems.clear();
        ExtLinkMonitor.reportExpoChainEnd();
        LaunchPerfTracker.getInstance().recordExpoChainExit();
    }

    /**
     * Dispatches named page events by name; events that arrive while the activity is finishing are
     * ignored.
     */
    public void onEvent(NamedEventPayload payload) {
        if (payload == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        AppLogger.logInfo("eleme_extlink", TAG, false, "ExtlinkRefreshEvent request data");
        String event = payload.name;
        switch (event) {
            case "lbsSetting":
                AppLogger.logInfo("eleme_extlink", TAG, false, "lbs setting event");
                // The pending flag is set before leaving for settings so the next window focus
                // reloads once; GPS off opens location settings, otherwise the app settings
                // screen.
                locationSettingPending.set(true);
                if (!ExtlinkUtils.isGpsEnabled(this)) {
                    ExtlinkUtils.openLocationSettings(this, REQUEST_CODE_LOCATION_SETTINGS);
                } else {
                    ExtlinkUtils.openAppSettings(this, REQUEST_CODE_LOCATION_ENABLED);
                }
                break;
            case "extlinkRefresh":
                reloadPage();
                break;
            case "onBackClicked":
                AppLogger.logInfo("eleme_extlink", TAG, false, "click back event");
                // Goes through the overridden finish, so a back click may open the back dialog
                // instead of closing.
                finish();
                break;
            case "extlinkExposureMoudle":
                recordRequestItem(payload.getPayload());
                break;
            case "onLocationClicked":
                AppLogger.logInfo("eleme_extlink", TAG, false, "click location event");
                // The flag is set before the selector opens so geoHashListener accepts the change
                // that selection produces.
                addressSelecting.set(true);
                SchemeDispatcher.dispatchUrl(this, "eleme://change_address");
                break;
        }
    }

    /**
     * Records one exposure per module and request kind. For a requestNumber of 2, isTypeTwoFourSix
     * holds, so spm S becomes key "S_second" and the map goes into secondResponseItems once; a
     * repeat of the same key is ignored.
     */
    private void recordRequestItem(JSONObject p) {
        try {
            if (p != null && p.getInnerMap() != null) {
                Map<String, Object> map = p.getInnerMap();
                int requestNumber = ExtlinkUtils.parseIntOrDefault(map.get("requestNumber"));
                // A requestNumber that is not positive skips the record entirely; buildSpmKey must
                // also give a non-empty key.
                if (requestNumber > 0) {
                    String spm = ExtlinkUtils.buildSpmKey(map);
                    if (!TextUtils.isEmpty(spm)) {
                        boolean isSecond = ExtlinkUtils.isTypeTwoFourSix(requestNumber);
                        // Whitelisted modules also mark the chain status for their kind, but only
                        // the first such module per kind does so.
                        if (ExtlinkUtils.isWhitelistedModule(map)) {
                            // 会从点击的模块进行记录
                            if (isSecond) {
                                if (secondPageReported.compareAndSet(false, true)) {
                                    ExtlinkUtils.recordChainStatus(requestNumber, 4);
                                }
                            } else {
                                if (firstPageReported.compareAndSet(false, true)) {
                                    ExtlinkUtils.recordChainStatus(requestNumber, 4);
                                }
                            }
                        }
                        // The suffix keeps the two kinds apart, so the same spm seen in both
                        // request kinds is recorded once in each list.
                        String dedupKey = spm + (isSecond ? "_second" : "_first");
                        if (!TextUtils.isEmpty(dedupKey) && !seenItemKeys.contains(dedupKey)) {
                            if (isSecond) {
                                secondResponseItems.add(map);
                            } else {
                                firstResponseItems.add(map);
                            }
                            seenItemKeys.add(dedupKey);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("eleme_extlink", TAG, false, e);
        }
    }

    /**
     * Any ExposureEvent closes the page through the overridden finish, so the back dialog may
     * appear instead.
     */
    public void onEvent(ExposureEvent payload) {
        AppLogger.logInfo("eleme_extlink", TAG, false, "click back event");
        finish();
    }

    /**
     * Same settings trip as the "lbsSetting" named event: the pending flag makes the next window
     * focus reload.
     */
    public void onEvent(SwipeEvent payload) {
        locationSettingPending.set(true);
        if (!ExtlinkUtils.isGpsEnabled(this)) {
            ExtlinkUtils.openLocationSettings(this, REQUEST_CODE_LOCATION_SETTINGS);
        } else {
            ExtlinkUtils.openAppSettings(this, REQUEST_CODE_LOCATION_ENABLED);
        }
    }

    public void onEvent(FocusEvent payload) {
        reloadPage();
    }

    /**
     * Shared by events, broadcasts and error-view retries: it clears any error and shows loading,
     * which pageObserver hides when the next page arrives.
     */
    private void reloadPage() {
        AppLogger.logInfo("eleme_extlink", TAG, false, "ExtlinkRefreshEvent request data");
        if (magexView != null) {
            magexView.hideError();
            magexView.showLoading();
        }
        requestPageData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // compareAndSet consumes the flag, so focus changes after the settings trip do not
            // reload again; permissions are checked before the request.
            if (locationSettingPending.compareAndSet(true, false)) {
                LbsPermissionUtils.ensureLocationPermissions();
                requestPageData();
            }
        }
    }

    /**
     * Does not always close: when the back dialog is enabled, the bridge is bound and the last
     * response carried backDialog data, it opens BackDialogPresenter and the activity stays;
     * otherwise exitToHome closes it.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void finish() {
        if (GuideConfig.getInstance().isBackDialogEnabled() && bridge != null && backDialogData != null) {
            Intent intent = new Intent(this, BackDialogPresenter.class);
            intent.putExtra("KEY_INPUT_DATA", backDialogData);
            startActivity(intent);
        } else {
            exitToHome();
        }
    }

    /**
     * Ends the activity for real; when configured and no home activity exists, it marks one as
     * existing and routes home first. Any exception in that step is swallowed, so super.finish
     * still runs.
     */
    private void exitToHome() {
        if (GuideConfig.getInstance().shouldNavigateToHome()) {
            try {
                ExternalLinkService externalLinkService = BaseApplication.getInstance(ExternalLinkService.class);
                if (externalLinkService != null && !externalLinkService.isExistHomeActivity()) {
                    // A login change during the visit marks the geohash as changed for the home
                    // page.
                    if (accountService.isLogin() != loggedInAtStart) {
                        OnlineStrategyV2.geoHashChanged = true;
                    }
                    externalLinkService.setExistHomeActivity(true);
                    RouteRequest.newBuilder(this, "eleme://home").start();
                }
            } catch (Throwable e) {
            }
        }
        super.finish();
    }

    /**
     * Merges lastRequestParams into the request's "data" JSON; with loadMore, pageNum is then
     * removed whatever its source, e.g. {pageNum:1, latitude:…} sends only latitude.
     */
    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean loadMore) {
        Object dataObj = params.get("data");
        if (dataObj instanceof JSONObject && lastRequestParams != null) {
            ((JSONObject) dataObj).putAll(lastRequestParams);
            if (loadMore) {
                ((JSONObject) dataObj).remove("pageNum");
            }
        }
        LaunchPerfTracker.getInstance().markMainReqLoading(loadMore);
        // The same "load" or "load2" label is passed to endRequest in onRequestResponse so the two
        // calls pair up.
        ExtLinkMonitor.startRequest(loadMore ? "load2" : "load");
    }

    private void updateLocationName(String locationName) {
        // An empty name, or one that arrives before the controller is bound, is dropped; otherwise
        // it becomes a page global value and is broadcast.
        if (!TextUtils.isEmpty(locationName) && magexController != null) {
            magexController.putGlobalValue("locationName", locationName);
            ExtlinkUtils.sendLocationBroadcast(locationName);
        }
    }

    @Override
    public void onRequestResponse(ApiResponse response) {
        // Runs first and for every response, so a response without backDialog data sets the field
        // to null and disables the dialog.
        backDialogData = ExtlinkUtils.getExtJson(response, "backDialog");
        handleResponseError(response);
        // Without an api name or response stats the timing is skipped; backDialogData and the
        // error toast are already handled above.
        if (response.api == null || response.getResponseStats() == null) {
            return;
        }
        // A collect request is recognised by its api name and tracked as "load2"; success needs
        // non-empty data and status code "200".
        boolean isCollectApi = response.api.contains("collectPartialModules");
        long reqTime = response.getResponseStats().getTotalCostTime();
        long i18nTime = response.getResponseStats().mtopAllTime;
        boolean isSuccess = response.data != null && !response.data.isEmpty() && TextUtils.equals(response.getStatusCode(), "200");
        LaunchPerfTracker.getInstance().recordMainReq(isCollectApi, true, reqTime, i18nTime);
        ExtLinkMonitor.endRequest(isSuccess, isCollectApi ? "load2" : "load", reqTime, i18nTime, "SUCCESS", accountService.isLogin());

        int preloadType = ExtlinkUtils.getPreloadTypeFromRequest(response);
        // Preload type and parse start time are stored in the response data for
        // onAssemblePageData, the same keys pageObserver uses.
        NativeLogUtil.putNativeLog(response.data, "preloadType", preloadType);
        NativeLogUtil.putNativeLog(response.data, "startParseTime", SystemClock.uptimeMillis());
        String api = "mtop.ele.alsc.growth.whale.MarketService.collectModules";
        // launchId is taken only from this exact api and only when present.
        if (api.equals(response.api)) {
            String launchId = ExtlinkUtils.getExtString(response, "launchId");
            if (!TextUtils.isEmpty(launchId)) {
                LaunchPerfTracker.getInstance().putProperty("launchId", launchId);
            }
        }

    }

    /**
     * Shows a toast for a failed request whose data carries a non-empty String cacheId; the log
     * text calls this the second request.
     */
    private void handleResponseError(ApiResponse response) {
        if (response == null) {
            return;
        }
        JSONObject data = ExtlinkUtils.getJsonObject(response.data, "data");
        // Success needs ret code "SUCCESS", status "200" and a non-empty inner "data" object; then
        // no toast is shown.
        if ("SUCCESS".equals(response.retCode) && "200".equals(response.statusCode) && data != null && !data.isEmpty()) {
            return;
        }
        Map<String, Object> requestParams = response.getRequestParams();
        if (requestParams == null) {
            return;
        }
        Object dataObj = requestParams.get("data");
        if (!(dataObj instanceof JSONObject)) {
            return;
        }

        Object cacheId = ((JSONObject) dataObj).get("cacheId");
        if (!(cacheId instanceof String) || TextUtils.isEmpty((String) cacheId)) {
            return;
        }
        String errorCode = ExtlinkUtils.nullToEmpty(response.getRetCode());
        // The toast is posted through MainHandler instead of being shown straight from the
        // response callback.
        MainHandler.getInstance().post(() -> showErrorCode(errorCode));
        AppLogger.logInfo("eleme_extlink", TAG, false, " provideErrorView 第二次请求失败 code：" + errorCode);
    }

    private void showErrorCode(String errorCode) {
        ExtlinkUtils.showErrorToast(errorCode, this);
    }

    /**
     * Times parsing for LBS preload types from the start time stored earlier and marks the render
     * start for the second-screen measurement.
     */
    @Override
    public void onAssemblePageData(PageModel2 data) {
        if (data == null) {
            return;
        }
        if (data.getResponse() == null || data.getResponse().data == null) {
            return;
        }
        // The stored preload type is cast to int; the parse time is the time elapsed since
        // startParseTime.
        int preloadType = (int) NativeLogUtil.getNativeLog(data.getResponse(), "preloadType");
        long startParseTime = NativeLogUtil.getNativeLog(data.getResponse(), "startParseTime");
        if (ExtlinkUtils.isLbsPreloadType(preloadType)) {
            long parseCostTime = ExtlinkUtils.elapsedSince(startParseTime);
            LaunchPerfTracker.getInstance().recordParseTime("request", parseCostTime);
            ExtLinkMonitor.endParseType(preloadType, parseCostTime);
            launchDurationCallback.setPreloadType(preloadType);
            launchDurationCallback.markRenderStartTime();
            // The render start is written into the response data so onPageRenderSuccess can read
            // it from the page config.
            NativeLogUtil.putNativeLog(data.getResponse().data, "startRenderTime", SystemClock.uptimeMillis());
        }
    }


    @Override
    public void onPageRender(PageStateModel state) {

    }

    /**
     * Every success is counted. Only the second one, when isTypeTwoOrFour holds for its preload
     * type, records second-screen chain status and render and launch times; the first and third
     * onward skip it.
     */
    @Override
    public void onPageRenderSuccess(PageStateModel state) {
        try {
            renderCount.incrementAndGet();
            int preType = (int) NativeLogUtil.getNativeLog(state.getPageConfig(), "preloadType");
            if (renderCount.get() == 2 && ExtlinkUtils.isTypeTwoOrFour(preType)) {
                ExtlinkUtils.recordChainStatus(preType, 3);
                long renderCost = ExtlinkUtils.elapsedSince(NativeLogUtil.getNativeLog(state.getPageConfig(), "startRenderTime"));
                // Launch cost runs from process start to now, render cost from startRenderTime
                // stored in onAssemblePageData.
                long launchCost = ExtlinkUtils.durationSince(GlobalStats.processStartTime, SystemClock.uptimeMillis());
                LaunchPerfTracker.getInstance().recordPreloadRender("extlink2", launchCost, 0L, renderCost, 0L, false, preType);
                ExtLinkMonitor.endRenderWithOrder(true, "extlink2", launchCost, 0L, renderCost, 0L, false, preType);
                AppLogger.logInfo("eleme_extlink", TAG, true, "ExtlinkAPMCallback render second 渲染结束 次屏启动耗时：" + launchCost + " 渲染耗时：" + renderCost + " preloadType:" + preType);
            }
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("eleme_extlink", TAG, false, e);
        }
        // Outside the try, so a deferred address tip is consumed on the first success even when
        // the metrics above throw.
        if (locateTipPending.compareAndSet(true, false)) {
            MistItem mistItem = (MistItem) magexController.getCard("extlink_smart_slogan").getRenderResult();
            if (mistItem != null) {
                mistItem.runAction("extlink_smart_locatetip", new HashMap<>());
            }
        }
    }

    /**
     * Wraps the platform error view in the page layout with a back button under the status bar;
     * any failure while building it is logged and null is returned.
     */
    @Override
    public View provideErrorView(PageContext2 pageContext, ViewGroup parent, Throwable tr) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View custom = inflater.inflate(R.layout.extlink_activity_landing_error_view, null);
            View backView = custom.findViewById(R.id.extlink_error_view_back_fl);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) backView.getLayoutParams();
            lp.topMargin = ScreenUtil2.getStatusBarHeight();
            backView.setLayoutParams(lp);
            backView.setOnClickListener(this::onErrorBackClick);
            LinearLayout root = custom.findViewById(R.id.extlink_error_view_root);
            View errorView = createErrorView(pageContext, parent, tr);
            LinearLayout container = root.findViewById(R.id.extlink_error_view_error_image);
            FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            containerLp.gravity = Gravity.CENTER;
            errorView.setLayoutParams(containerLp);
            // Exposure is tracked only when the error view is visible.
            if (errorView.getVisibility() == View.VISIBLE) {
                LaunchPerfTracker.getInstance().trackExposure(errorView, new HashMap<String, String>(), "dataError", "1");
            }
            container.addView(errorView);
            return root;
        } catch (Throwable e) {
            AppLogger.logError("eleme_extlink", TAG, true, "provideErrorView error: " + e);
            return null;
        }
    }

    private void onErrorBackClick(View view) {
        finish();
    }

    /**
     * Picks the error view by exception class: location errors offer a change of address, network
     * errors a single retry, and any other error a generic retry.
     */
    private View createErrorView(PageContext2 pageContext, ViewGroup parent, Throwable tr) {
        EleErrorView errorView = new EleErrorView(parent.getContext());
        if (tr instanceof LocationException) {
            bindChangeAddressAction(pageContext, errorView);
            return errorView;

        }
        if (tr instanceof NetworkException) {
            errorView.setErrorType(1);
            errorView.setNegativeButtonEnable(false);
            errorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadPage();
                    LaunchPerfTracker.getInstance().trackClick(errorView, new HashMap<String, String>(), "dataError", "1");
                }
            });
            return errorView;
        }
        errorView.setErrorType(0);
        // For a DialogException the exception message becomes the subtitle.
        if (tr instanceof DialogException) {
            errorView.setErrorSubtitle(tr.getMessage());
        }
        errorView.setOnPositiveClickListener(v -> onErrorRetry(errorView, v));
        return errorView;
    }

    private void onErrorRetry(EleErrorView errorView, View view) {
        reloadPage();
        LaunchPerfTracker.getInstance().trackClick(errorView, new HashMap<String, String>(), "dataError", "1");
    }

    /**
     * The negative button opens the address selector and reloads once a "location" message
     * arrives.
     */
    private void bindChangeAddressAction(PageContext2 pageContext, EleErrorView errorView) {
        errorView.setErrorType(8);
        errorView.setOnNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing everything owned by this listener first means repeated taps do not
                // stack several location subscribers.
                pageContext.getMessageCenter().removeOwner(this);
                final View.OnClickListener listener = this;
                pageContext.getMessageCenter().addSubscriber(this, "location", new MessageListener() {
                    @Override
                    public void onMessage(PageContext2 context, Message2 message) {
                        // The subscriber removes itself on the first message, so one address
                        // change gives one reload.
                        pageContext.getMessageCenter().removeSubscriber((Object) listener, "location", this);
                        LaunchPerfTracker.getInstance().trackClick(errorView, new HashMap<String, String>(), "dataError", "1");
                        reloadPage();
                    }
                });
                RouteRequest.newBuilder(pageContext.getContext(), "eleme://change_address").start();
            }
        });
    }

    private boolean checkIntentHandled(Intent intent) {
        return false;
    }
}
