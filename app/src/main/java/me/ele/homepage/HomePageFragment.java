/*
 * Hosts the home tab: an LMagex page container under a toolbar, a pull-to-refresh layout that also
 * drives a second-floor view, loading and error views, and location prompts. After the views are
 * built, initialize() takes one of two start paths. It either replays preloaded cache and realtime
 * results, with the realtime status zipped behind the cache-render signal, or it starts the
 * address view model, whose change, success and error states become page requests through
 * onResult. Page results come back through the view model's LiveData and reach the container via
 * handlePageSuccess, showPageSuccess, updatePageData and setLMagexData, or via onRequestError. The
 * shared clickMode decides what a bottom-tab tap does.
 */
package me.ele.homepage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.ut.mini.UTAnalytics;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import me.ele.alsccarts.quantity.CartQuantityManager;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.application.ui.Launcher.LocationPermissionHelper;
import me.ele.base.AppLogger;
import me.ele.base.DebugConfig;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.launchmonitor.LaunchMonitor;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.ut.Page;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.homepage.cache.HomeSnapshotCache;
import me.ele.homepage.cache.ScreenSnapshotCache;
import me.ele.homepage.emagex.card.scenev3.SceneCardV3Handler;
import me.ele.homepage.emagex.card.scenev3.SceneUnreadManagerV3;
import me.ele.homepage.floating.FloatingContainerView;
import me.ele.homepage.floating.guide.FloatingGuidePresenter;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.floor.guide.SecondFloorGuideManager;
import me.ele.homepage.load.LoadStatus;
import me.ele.homepage.load.OfflineCacheLoader;
import me.ele.homepage.load.OnlineStrategyV2;
import me.ele.homepage.load.StrategyManager;
import me.ele.homepage.load.UpdateSession;
import me.ele.homepage.load.preload.LayoutPreloader;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.repository.processor.AddressProcessor;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeMutualTaskHelper;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomeSkinHelper;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.LbsGuideHelper;
import me.ele.homepage.utils.LocateState;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.PageLoadMonitor;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.view.BackgroundFrameLayout;
import me.ele.homepage.vm.AddressViewModel;
import me.ele.homepage.vm.HomePageViewModelV2;
import me.ele.rc.RegistryModule;
import me.ele.shopping.biz.ShopBizService;
import me.ele.shopping.ui.home.toolbar.HomeAddressToolbarLayout;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import android.content.res.Configuration;
import io.reactivex.Observable;
import java.util.HashMap;
import java.util.Map;
import me.ele.address.LbsPermissionUtils;
import me.ele.address.LocationGuideDialogs;
import me.ele.address.util.AddressConfig;
import me.ele.android.lmagex.PageContext2;
import me.ele.apm.StageTimer;
import me.ele.base.ui.ErrorViewInflater.ExtendedErrorViewController;
import me.ele.base.ut.SpmTail;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.StateCallbacks;
import me.ele.homepage.repository.location.LocationBundle;
import me.ele.homepage.utils.HomeCacheConfig;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomeUsableCalculator;
import me.ele.homepage.utils.LocateMonitor;
import me.ele.homepage.utils.LocationSwitcherUtil;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.router.RouteRequest;
import me.ele.service.location.model.LocateResult;
import mtopsdk.mtop.domain.MtopResponse;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lwalle.Walle;
import me.ele.base.BaseApplication;
import me.ele.address.SettingsCallback;
import me.ele.homepage.emagex.card.scene.SceneCardBiz;
import me.ele.homepage.emagex.card.scenev2.SplashSceneCardBiz;
import me.ele.router.UrlRouter;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import androidx.fragment.app.Fragment;
import java.util.Iterator;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.application.ui.Launcher.LauncherRouter;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.emagex.HomePageLifecycle;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.feeds.edge.FeedsScrollHandler;
import me.ele.homepage.floor.FloorRouter;
import me.ele.homepage.floor.v3.FloorRefreshManagerV3;
import me.ele.homepage.model2.FlagPair;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.shopping.ui.home.toolbar.SearchView;
import android.widget.FrameLayout;
import me.ele.android.lmagex.model.CardModel;
import me.ele.base.popcompat.PopCompat;
import me.ele.homepage.feeds.config.FeedCardUtils;
import me.ele.homepage.view.component.compliance.ComplianceViewManager;
import me.ele.service.delivery.model.BooleanHolder;
import me.ele.service.address2.AddressSuggestion;
import me.ele.service.shopping.holders.StateFlags;
import me.ele.service.tracking.ContextListener;
import me.ele.shopping.ui.home.LoadingDialogManager;
import me.ele.shopping.ui.home.toolbar.CampusVersionToggleView;
import me.ele.shopping.ui.home.toolbar.HomeToolbarActionHelper;
import de.greenrobot.event.EventBus;
import java.util.Collections;
import me.ele.homepage.load.LocateAccelerator;
import me.ele.homepage.model2.ToggleState;
import android.view.Gravity;
import android.widget.TextView;
import com.taobao.monitor.terminator.ApmGodEye;
import me.ele.R;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.EventTracker2;
import me.ele.homepage.repository.processor.DataHolderProcessor;
import com.lorrezo.android.mist.flex.node.paging.PagingView;
import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;
import me.ele.component.mist.action.model.BiddingInfo;
import me.ele.component.mist.action.model.TextValue;
import me.ele.design.dialog.DesignDialog;
import me.ele.epreloaderx.EPreLoader;
import me.ele.homepage.model2.FlagHolder;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.o2oads.O2OAdsUtils;
import me.ele.service.account.wrapper.UserLoginEvent;
import me.ele.service.address.event.NewOrderEvent;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.ui.home.CampusToggleToast;
import me.ele.shopping.ui.home.toolbar.CampusVersionManager;
import androidx.fragment.app.FragmentManager;
import io.reactivex.ObservableSource;
import me.ele.application.ui.home.HomeFragment;
import me.ele.base.utils.SecurityGuardHelper;
import me.ele.homepage.event.HomePageElderEvent;
import me.ele.homepage.floor.v2.FloorPresenterV2;
import me.ele.homepage.load.ApmDurationCallback;
import me.ele.homepage.utils.HomePageEConfig;
import me.ele.service.account.event.AccountChangeEvent;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.address.address.HomeAddress;
import me.ele.service.address2.AddressInfo;
import me.ele.service.cart.control.PageLoader;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.widget.Toast;
import kotlin.Unit;
import me.ele.android.mega_kit.ability.hub_bridge.AbilityHubBridge;
import me.ele.base.ui.BaseActivity;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.ut.ParamsBuilder;
import androidx.fragment.app.FragmentActivity;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTTracker;
import me.ele.base.monitor.HomepageMonitor;
import me.ele.homepage.repository.location.AoiHit;
import me.ele.homepage.state.handler.HomeDispatcher;
import me.ele.base.utils.NetworkUtils2;

/**
 * 首页fragment
 */
@RegistryModule(
        module = "home_tab",
        stringKey = "0"
)
@TabContainerScheme(key = "eleme://tab-container/home/mist", group = "0")
public class HomePageFragment extends BaseTabFragment implements MessageListener, ErrorViewInflater.ExtendedErrorViewController,
        FloatingGuidePresenter.PresenterProvider, FloorRefreshManager.FloorGuideManagerProvider, FloorRefreshManager.FloorRefreshListener,
        AddressSelector.LbsConsumer, RefreshHandler.RefreshListener, LocateState.LocateCallback {

    public static final int FLAG_ZERO = 0;
    public static final int DEFAULT_STATE = 1;
    public static final int FLAG_TWO = 2;

    private static final String TAG = "HomePageFragment";
    /**
     * Static, so it applies to every instance; isPageTrackEnable returns it as is.
     */
    public static boolean pageTrackEnabled = true;

    /**
     * Process-wide one-shot: updatePageData shows the AOI location dialog only while this is true
     * and then clears it, so a recreated fragment does not show that dialog again.
     */
    private static boolean firstLaunch = true;

    private ViewGroup contentContainer;
    private LMagexView lmagexView;
    /**
     * Context of lmagexView, obtained in setupLMagexView and null before that, so every user
     * null-checks it. Its arguments bundle carries the _isPreload_, _isPreset_ and _isCache_ flags
     * that isPreload, isPreset and isCache read back.
     */
    private PageContext2 lmagexPage;
    private ViewStub errorViewStub;
    /**
     * Inflated lazily from errorViewStub by getErrorView and kept for reuse, since a ViewStub can
     * be inflated only once.
     */
    private EleErrorView errorView;

    private HomePageViewModelV2 homePageViewModel;
    /**
     * Holds this fragment as its refresh listener; it is told of each resume and unregistered in
     * onDestroy.
     */
    private RefreshHandler refreshHandler = new RefreshHandler(this);
    private HomeFragmentToolbar toolbar;
    private HomeAddressToolbarLayout addressToolbarLayout;
    private ImageView backgroundImage;

    /**
     * Preload id read from the launch intent by setupPreload, -1 when there is none. Only a
     * positive id starts the preload path, and onDestroy destroys the EPreLoader entry under the
     * same id.
     */
    private int launchStage;

    /**
     * Recreated on every setLMagexData call around the current page context; it supplies the
     * spotlight-enriched data handed to the container.
     */
    private SceneCardV3Handler sceneCard;
    /**
     * Electric-fence description of the last unreachable realtime page, set in showPageSuccess. It
     * is read by trackUnreachedFence, by the type-500 error view and by showLbsErrorView, and
     * stays null until a page is unreachable.
     */
    private JSONObject cardFields;
    private String locationErrorText;
    /**
     * Filled on first use by getShoppingService and reused after that.
     */
    protected ShopBizService backgroundBiz;
    public FloatingGuidePresenter floatingGuidePresenter;
    private FloatingContainerView floatingContainerView;

    /**
     * Runtime hook slot checked at the top of several methods; when it reports support for a
     * method's key, that method hands its arguments to the hook and skips its own body.
     */
    private static transient IpChange $ipChange;

    public static final String EVENT_SHOW_ERROR_VIEW = "LMAGEX_EVENT_SHOW_ERROR_VIEW";
    public static final String EVENT_SHOW_LBS_ERROR_VIEW = "LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW";
    public static final String PAGE_NAME = "Page_Home";
    public static final String PAGE_ID = "11834692";

    /**
     * Local broadcast action that, only in debug builds, triggers a feed refresh through
     * debugUpdateReceiver.
     */
    private static final String MIST_UPDATE_ACTION = "com.alipay.lorrezo.mist.update";

    private BackgroundFrameLayout backgroundLayout;
    private EMSwipeRefreshLayout swipeRefreshLayout;
    private AddressViewModel addressViewModel;

    private ContentLoadingLayout contentLoadingLayout;

    /**
     * Created once by initializeFloor outside elder version and null otherwise, so all
     * floor-dependent code checks for null.
     */
    private FloorRefreshManager floorRefreshManager;
    private SecondFloorGuideManager floorGuideManager;
    /**
     * Listeners registered through addFloorRefreshListener, kept here so those added before the
     * floor manager exists are attached when initializeFloor creates it.
     */
    private List<FloorRefreshManager.FloorRefreshListener> floorRefreshListeners = new ArrayList<>();
    /**
     * True until the first non-cache page is set. While it is true, notifyRefreshHomePage does
     * nothing and setLMagexData asks the page not to fade images in.
     */
    private boolean firstLoad = true;
    private final AtomicBoolean preDrawDone = new AtomicBoolean();
    /**
     * Guards scheduleRenderFinish, so the usable-time calculator and the render-finish callback
     * are set up for the first realtime page only.
     */
    private final AtomicBoolean layoutListenerAttached = new AtomicBoolean();
    /**
     * Set by whenLoginRequest. While it is true, scrollToTop leaves the floor where it is. It is
     * cleared after a page is shown or a request fails.
     */
    private final AtomicBoolean loadingFlag = new AtomicBoolean();

    /**
     * Wall-clock time of onCreate. AddressSuccessConsumer drops results that arrive within 10
     * seconds of it while the floor is animating in the foreground.
     */
    private long createTime;
    /**
     * Root page scroll offset recorded when a scroll starts; adjustToolbarOnScroll compares the
     * end offset with it to tell the scroll direction.
     */
    private int baseScrollOffset = 0;
    private int currentScrollOffset = 0;
    private int lastScrollOffset = 0;
    private int renderCount = 0;
    /**
     * Sticky toolbar height, read again whenever the atmosphere changes or new page data is set.
     */
    private int minHeight;
    /**
     * Shows and removes location bubbles, dialogs and the LBS error view; getPositionHelper also
     * returns it.
     */
    public LbsGuideHelper locationHelper = new LbsGuideHelper(this);
    private AddressSelector addressSelector = new AddressSelector();

    /**
     * Both flags are set when the user is sent to system settings, through setLoading,
     * setRefreshing2 or guide callbacks, and are consumed in onStart. onStart then re-requests the
     * address if permission is granted and location is on. addressChanged also makes onStart
     * re-ensure location permissions first.
     */
    private boolean addressChanged = false, isFixedHeader = false;
    /**
     * Set whenever the user is sent to the change-address page after a location failure or denial.
     * onStart resets it and, when no geohash is known yet, requests a visitor location.
     */
    public boolean elderMode = false;

    /**
     * Measures page load timing. It is started in onCreate and onResume, told whether data came
     * from preload or cache, and ended on errors, an invalid state or null data.
     */
    private PageLoadMonitor errorHelper = new PageLoadMonitor();
    /**
     * Holds at most one deferred action from runOrDefer. The root layout listener posts it and
     * clears it on the next layout pass when no book animation is showing. A newer deferral
     * replaces an older one.
     */
    private Runnable pendingRunnable;

    /**
     * Time of the last location-driven refresh; Long.MAX_VALUE means none yet. In that case
     * current minus this value is negative, so refreshByAccessTime never triggers. The first
     * realtime page stamps it with the current time.
     */
    private long lastUpdateTime = Long.MAX_VALUE;

    /**
     * Set when refreshByAccessTime re-requests the address on timeout. While it is set, a
     * successful address always requests the page, an address error restores the previous toolbar
     * text, and the next realtime page stamps lastUpdateTime.
     */
    private boolean addressStampPending = false;

    /**
     * Toolbar address text captured before a timed address re-request, so AddressErrorConsumer can
     * put it back if that request fails.
     */
    private String lastAddressId = "";

    /**
     * Set on a realtime start, when there is no preload, and for the first-run guide; a login
     * event re-requests the address only when this is set and no page view model exists yet.
     */
    public boolean dialogShowing = false;

    private boolean pendingRefresh = false;

    /**
     * Location permission guide, created once in onStart on a first run while the showDialog
     * preference is still true.
     */
    private LocationPermissionHelper guideDialog;

    /**
     * The two receivers bridge LiveData values into the zip built in observeData; each keeps the
     * single Rx observer given to it.
     */
    private final CacheRenderReceiver cacheRenderReceiver = new CacheRenderReceiver(this);
    private final RealtimeReceiver realtimeReceiver = new RealtimeReceiver(this);
    private final BooleanResultCombiner resultCombiner = new BooleanResultCombiner();

    /**
     * Receives the cached preload status, either directly when it already exists or later on the
     * main handler.
     */
    private final Observer<LoadStatus> cacheObserver = new Observer<LoadStatus>() {
        @Override
        public void onChanged(LoadStatus status) {
            onCacheStatus(status);
        }

        public void onCacheStatus(LoadStatus status) {
            HomePageTrace.launcher().mark("preloadFinishCache_receiveCache");
            HomePageTrace.launcher().mark("pageCreate_receiveCache");
            HomePageTrace.launcher().mark("page_observeData_receiveCache");
            HomePageTrace.launcher().register("page_receiveData_setCache");
            AppLogger.logInfoFormat("HomePage", TAG, "CacheReceiver: %s", new Object[]{status});
            // Only a status code of OK counts as a usable cache.
            onCacheLoaded("OK".equals(status.code));
        }
    };

    /**
     * Runs on the compute scheduler once the zip has both a cache-render signal and a realtime
     * status; the status it gets is the realtime one.
     */
    private final Consumer<LoadStatus> realtimeConsumer = new Consumer<LoadStatus>() {
        @Override
        public void accept(LoadStatus status) throws Exception {
            HomePageTrace.launcher().mark("preloadFinishRealtime_receiveRealtime");
            HomePageTrace.launcher().mark("pageCreate_receiveRealtime");
            HomePageTrace.launcher().mark("page_observeData_receiveRealtime");
            HomePageTrace.launcher().register("page_receiveData_setRealtime");
            Log.i(TAG, "RealtimeConsumer: %s", status);
            preloadToMainThread(status);
            HomePageState.cacheWork.clear();
        }
    };

    /**
     * Posted once, with a configured delay, after the first realtime page becomes usable. It
     * publishes the render-done flag and a local broadcast. It then lets the strategy, offline
     * cache, cart quantity, scene unread state and update session proceed.
     */
    private final Runnable realtimeRenderFinish = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "mRealtimeRenderFinish is running, renderFinish: %s",
                    (Boolean) HomePageState.realtimeRenderDone.getValue());
            HomePageState.realtimeRenderDone.setValue(Boolean.valueOf(true));
            Context context = getContext();
            // The broadcast is skipped once the fragment has no context, but the other steps still
            // run.
            if (context != null) {
                Intent intent = new Intent();
                intent.setAction("me.ele.homepage.action.REALTIME_RENDER_FINISH");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
            StrategyManager.clearIfRenderFinish();
            OfflineCacheLoader.writeIfRenderFinish();
            HomePageUtils.getCachedInstance(CartQuantityManager.class).init3();
            SceneUnreadManagerV3.getInstance().refresh();
            UpdateSession.setAllowUpdate(true);
            HomePageState.runGcAfterInteraction();
        }
    };

    /**
     * Registered in onStart and unregistered in onStop, both only when DebugConfig.enabled is set.
     */
    private final BroadcastReceiver debugUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshFeeds("debug", TAG + "#debugUpdateReceiver", false, "debugUpdate");
        }
    };

    /**
     * A skin change reloads the page through notifyRefreshHomePage, which does nothing before the
     * first realtime page.
     */
    private final HomeSkinHelper.SkinChangeListener skinListener = new HomeSkinHelper.SkinChangeListener() {
        @Override
        public void onSkinChanged() {
            notifyRefreshHomePage();
        }
    };

    @Override
    @Nullable
    public Activity getActivity2() {
        return super.getActivity();
    }

    /**
     * Sets addressChanged, which onStart consumes to re-ensure location permissions and re-request
     * the address.
     */
    @Override
    public void setLoading(boolean loading) {
        this.addressChanged = loading;
    }

    /**
     * Sets isFixedHeader, which onStart consumes to re-request the address when location is
     * usable.
     */
    @Override
    public void setRefreshing2(boolean fixed) {
        this.isFixedHeader = fixed;
    }

    private ShopBizService getShoppingService() {
        if (backgroundBiz == null) {
            backgroundBiz = HomePageUtils.getCachedInstance(ShopBizService.class);
        }
        return backgroundBiz;
    }

    /**
     * Trace stages and tracker listeners are registered before super.onCreate, so the later launch
     * stages are measured from here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.logInfo("HomePage", TAG, "onCreate");

        HomePageTrace.launcher().mark("preloadStart_createHomePage");
        HomePageTrace.launcher().mark("preloadFinishCache_createHomePage");
        HomePageTrace.launcher().register("pageCreate_startRequest");
        HomePageTrace.launcher().register("pageCreate_finishRequest");
        HomePageTrace.launcher().register("pageCreate_observeData");
        HomePageTrace.launcher().register("pageCreate_receiveCache");
        HomePageTrace.launcher().register("pageCreate_receiveRealtime");
        HomePageTrace.launcher().register("pageCreate_renderFinishCache");
        HomePageTrace.launcher().register("pageCreate_renderFinishRealtime");
        HomePageTrace.launcher().register("pageCreate_apmFinishCache");
        HomePageTrace.launcher().register("pageCreate_apmFinishRealtime");
        HomePageTrace.begin(TAG + "#onCreate");

        HomePageTracker2.getInstance().putCurrentTime("homepageInit");
        // Wall-clock timestamp that later bounds the floor interrupt window in
        // AddressSuccessConsumer.
        createTime = System.currentTimeMillis();

        errorHelper.startRealtime();
        LaunchMonitor.setLaunchActivityEndTime(SystemClock.uptimeMillis());
        LaunchMonitor.setHomeFragmentStartTime(SystemClock.uptimeMillis());
        HomePageTracker2.getInstance().registerListeners();
        super.onCreate(savedInstanceState);

        ElderVersionHelper.registerListener();
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("home_page_type", "1");
        HomeMutualTaskHelper.getInstance().installInterceptor();
        SceneUnreadManagerV3.getInstance().registerReceiver();

        HomePageTrace.end();

        AppLogger.logInfo("HomePage", TAG, "onCreate end.");
    }

    /**
     * Takes the view from LayoutPreloader, which may have inflated it ahead of time; onDestroy
     * releases it with the same layout id.
     */
    @Override
    protected View getContentView() {
        int layoutId = getLayoutResId();
        return LayoutPreloader.getInstance().acquire(getActivity(), layoutId);
    }

    @Override
    protected void baseFragmentSetContentView(View contentView) {
        super.baseFragmentSetContentView(contentView);
        Page.trackExposureWithSpm(contentView, this);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        AppLogger.logInfo("HomePage", TAG, "onViewStateRestored");
        // The presenter is created in setupViews; this guard covers a restore that happens before
        // it exists.
        if (floatingGuidePresenter != null) {
            floatingGuidePresenter.restoreState(savedInstanceState);
        }
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * setupViews must run first. The snapshot cache binds to contentContainer and lmagexView, and
     * initialize relies on the refresh layout, toolbar and LMagex page already being in place.
     */
    @Override
    protected void onFragmentViewCreated(View contentView, Bundle savedInstanceState) {
        super.onFragmentViewCreated(contentView, savedInstanceState);
        HomePageTrace.begin(TAG + "#ViewCreated");
        setupViews();
        HomePageTrace.begin("ViewCreated#SnapshotCache");
        HomeSnapshotCache.getInstance().bindViews(contentContainer, lmagexView);
        // ScreenSnapshotCache gets the container only when screenshots are enabled; onDestroyView
        // clears it under the same check.
        if (HomeSnapshotCache.getInstance().isScreenshotEnabled()) {
            ScreenSnapshotCache.getInstance().setContainer(lmagexView);
        }
        HomeSnapshotCache.getInstance().loadSnapshotCache(getView());
        HomePageTrace.end();

        HomePageTracker2.getInstance().putString("mainRenderStatus", "loading");
        HomePageTracker2.getInstance().putString("pageStatus", "loading");
        HomePageTrace.end();
        AppLogger.logInfo("HomePage", TAG, "onFragmentViewCreated end.");

        initialize();
        // 测试toast
        if (DebugConfig.enabled) {
            String testTips = "常点心智:" + (JarvisHomePageConfig.getInstance().isTmsBucketOpen() ? 1 : 0) +
                    ", 常点下线:" + JarvisHomePageConfig.getInstance().getPageBucketType();
            HomePageUtils.showDebugToast(testTips);
        }
    }

    /**
     * Shared by getContentView, getContentViewId and the LayoutPreloader release in onDestroy, so
     * all three refer to one layout.
     */
    public static int getLayoutResId() {
        return me.ele.R.layout.sp_fragment_home_page_v3;
    }

    @Override
    protected int getContentViewId() {
        return getLayoutResId();
    }

    @Override
    protected void onContentViewPresent(View contentView) {
        AppLogger.logInfo("HomePage", TAG, "onContentViewPresent start");
    }

    /**
     * Chooses one of three start paths. A changed geohash signal forces a fresh boot request.
     * Otherwise a valid preload replays its results through observeData. Without a preload, the
     * address view model is set up and either reloads directly (the elder switch with a known
     * geohash) or requests the address first.
     */
    private void initialize() {
        AppLogger.logDebugFormat("HomePage", TAG, "initialize start, extlinkGeoChanged: %s",
                new Object[]{OnlineStrategyV2.geoHashChanged});
        HomePageTrace.begin("initialize");

        // These static AddressProcessor flags are reset on each start, so a previous look-around
        // or reverse-geocode request does not carry over.
        AddressProcessor.justLookAround = false;
        AddressProcessor.needRgc = false;
        HomePageTrace.begin("initialize#setupViewModel");
        setupViewModel();
        HomePageTrace.end();

        // Boolean.TRUE.equals also treats a null signal as false.
        if (Boolean.TRUE.equals(OnlineStrategyV2.geoHashChanged)) {
            errorHelper.setPreload(false);
            refreshFeeds("boot", TAG + "#initialize#load", true, "locationUpdate");
        } else {
            // 设置首页预加载
            boolean preloadResult = setupPreload();
            AppLogger.logInfoFormat("HomePage", TAG, "initialize, setupPreload: %s", new Object[]{preloadResult});

            if (!preloadResult) {
                dialogShowing = true;
                errorHelper.setPreload(false);
                setupAddress2();

                // The elder switch path reloads directly only when the address service already
                // holds a geohash; the flag is cleared so the switch is handled once.
                if (ElderVersionHelper.elderActive.get() &&
                        addressViewModel != null && addressViewModel.getAddressService() != null &&
                        !TextUtils.isEmpty(addressViewModel.getAddressService().getGeoHash())) {
                    ElderVersionHelper.elderActive.set(false);
                    refreshFeeds("boot", TAG + "#initialize#reload", true, "elderModel");
                    showLoading();
                } else {
                    requestAddress();
                }

            } else {
                errorHelper.setPreload(true);
            }
        }

        OnlineStrategyV2.geoHashChanged = false;  // 消费掉信号
        HomePageTrace.end();
        AppLogger.logInfo("HomePage", TAG, "initialize end");
    }

    // 初始化viewModel
    private void setupViewModel() {
        // Idempotent: the view model and its observer are created once per fragment.
        if (homePageViewModel != null) {
            return;
        }

        final Observer<PageEntity> observer = new Observer<PageEntity>() {
            @Override
            public void onChanged(@NonNull PageEntity entity) {
                onEntityChanged(entity);
            }

            public void onEntityChanged(@NonNull PageEntity entity) {
                PageEntity pageEntity = entity;
                AppLogger.logInfoFormat("HomePage", TAG, "setupViewModel#onChanged: %s",
                        new Object[]{pageEntity.toString()});

                // State 1 is success, 10 shows loading, and anything else is treated as failure.
                // Success and failure are both bracketed by page-data start and end events, which
                // in onMessage hide the loading view and reset the click mode.
                switch (entity.state) {
                    case 1: {
                        postLMagexEvent("event_page_data_start", null);
                        // Only realtime entities schedule the render-finish callback, and
                        // scheduleRenderFinish itself acts on the first call only.
                        if (!pageEntity.isCache) {
                            scheduleRenderFinish(pageEntity);
                        }
                        handlePageSuccess(pageEntity);
                        if (homePageViewModel != null) {
                            homePageViewModel.getRepository().handleSuccess(pageEntity);
                        }
                        postLMagexEvent("event_page_data_end", null);
                        break;
                    }
                    case 10: {
                        showLoading();
                        break;
                    }
                    default: {
                        postLMagexEvent("event_page_data_start", null);
                        if (!pageEntity.isCache) {
                            scheduleRenderFinish(pageEntity);
                        }
                        onRequestError(pageEntity);
                        if (homePageViewModel != null) {
                            homePageViewModel.getRepository().handleFailure(pageEntity);
                        }
                        // A failure cancels the login-while-floor flag, so scrollToTop animates
                        // the floor back again.
                        loadingFlag.set(false);
                        postLMagexEvent("event_page_data_end", null);
                        break;
                    }
                }

                // Runs after every state, loading included, so the pull-to-refresh spinner is
                // always turned off here.
                if (swipeRefreshLayout != null) {
                    AppLogger.logInfo("HomePage", TAG, "setupPage#onChanged end, will setRefreshing to false.");
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        };

        // setFragment runs before observe, so the fragment is set on the view model before any
        // value is delivered.
        homePageViewModel = ViewModelProviders.of(this).get(HomePageViewModelV2.class);
        homePageViewModel.setFragment(this);
        getLifecycle().addObserver(homePageViewModel);
        homePageViewModel.getLiveData().observe(HomePageFragment.this, observer);
    }

    /**
     * Returns true only when the launch intent's preload is at most 60 seconds old and carries a
     * positive preLoaderId; it then starts observeData. With no activity, an expired preload or no
     * id, it returns false and initialize falls back to the address path.
     */
    private boolean setupPreload() {
        launchStage = -1;

        Activity activity = getActivity();
        if (activity == null) {
            AppLogger.logError("HomePage", TAG, "setupPreload, activity is null.");
            return false;
        }

        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            boolean isExpired = isPreloadDataExpired(extras);
            AppLogger.logInfoFormat("HomePage", TAG, "setupPreload, isPreloadDataExpired: %s.",
                    new Object[]{isExpired});

            if (isExpired) {
                return false;
            }

            // Zeroes the stored time so the same intent is seen as expired later: with a time of
            // 0, any elapsed realtime above 60000 ms fails the check in isPreloadDataExpired.
            intent.putExtra("pre_loader_time", 0L);
            if (extras != null) {
                launchStage = extras.getInt("preLoaderId", -1);
                AppLogger.logInfoFormat("HomePage", TAG, "setupPreload, mPreloadId: %s", new Object[]{launchStage});
            }
        }

        // launchStage stays -1 when the intent or its extras are missing, so that case also ends
        // here.
        if (launchStage <= 0) {
            AppLogger.logWarnFormat("HomePage", TAG, "setupPreload, interrupt, mPreloadId: %s",
                    new Object[]{launchStage});
            return false;
        }

        observeData();
        return true;
    }

    // 当前设置60秒过期.
    private static boolean isPreloadDataExpired(Bundle bundle) {
        // A null bundle counts as fresh. Example: a stored time of 100000 and an elapsed realtime
        // of 170000 give 70000 > 60000, so the data is expired. A missing key reads as 0 and is
        // expired once the device has been up for more than a minute.
        if (bundle == null) {
            return false;
        }

        long time = bundle.getLong("pre_loader_time", 0L);
        return SystemClock.elapsedRealtime() - time > 60000L;
    }

    public static class EmptyMarker {
    }

    /**
     * Zip combiner for observeData. It ignores the cache-render boolean and passes the realtime
     * LoadStatus through, so the zipped stream emits only after both sources have fired.
     */
    public static class BooleanResultCombiner implements BiFunction<Boolean, LoadStatus, LoadStatus> {
        @NonNull
        @Override
        public LoadStatus apply(@NonNull Boolean success, @NonNull LoadStatus data) throws Exception {
            return data;
        }

        /**
         * Same pass-through as apply: the status is returned unchanged.
         */
        @NonNull
        public LoadStatus combine(@NonNull Boolean atFront,
                @NonNull LoadStatus loadStatus) throws Exception {
            return loadStatus;
        }
    }

    /**
     * Registered under key 1 in setupAddress2. An address change clears any error view and shows
     * the loading state while the new address resolves.
     */
    public class AddressChangeConsumer implements Consumer<AddressViewModel.AddressState> {
        private AddressChangeConsumer() {
        }

        @Override
        public void accept(AddressViewModel.AddressState state) throws Exception {
            onAddressChanged(state);
        }

        public void onAddressChanged(AddressViewModel.AddressState state) {
            clearErrorView();
            showLoading();
        }
    }

    /**
     * Bottom-tab mode. In 0 a tap refreshes; in 1 (feeds sticky) a tap scrolls to top; in 2 a
     * refresh is running and taps are ignored. changeClickMode keeps 2 until a forced change.
     */
    private int clickMode = 0;

    /**
     * Set to 1 after the accuracy selector returns empty data, so that onResume shows the
     * look-around bubble; set to 2 after the toolbar reports an address change.
     */
    private int addressState = 0;

    /**
     * 缓存及实时链接完成标记组合
     */
    private final BooleanResultCombiner cacheRealtimeCombiner = new BooleanResultCombiner();

    /**
     * Feeds preloaded results into the page. The cached status is handled at once if present,
     * otherwise when it arrives on the main handler. The realtime status is held back by zipping
     * it with the cache-render signal. The receivers are bound only after the zip has subscribed,
     * because each receiver drops values that arrive before it has an observer.
     */
    private void observeData() {
        HomePageTrace.launcher().end("pageCreate_observeData");
        HomePageTrace.launcher().begin("page_observeData_receiveCache");
        HomePageTrace.launcher().begin("page_observeData_receiveRealtime");
        
        // 监听 cache 渲染
        LoadStatus cache = HomePageState.cacheWork.getValue();
        if (null != cache) {
            cacheObserver.onChanged(cache);
        } else {
            HomePageState.cacheWork.observeOn(this, cacheObserver, HomePageThreads.getMainHandler());
        }
        // 链接完成时机
        Observable.zip(cacheRenderReceiver, realtimeReceiver, cacheRealtimeCombiner)
                  .observeOn(HomePageThreads.Schedulers2.getComputeScheduler())
                  .subscribe(realtimeConsumer);
        HomePageState.cacheRenderDone.bind(this, cacheRenderReceiver);
        HomePageState.realtimeWork.bind(this, realtimeReceiver);
    }

    /**
     * 处理预加载成功的状态
     */
    private void handlePreloadSuccess(@NonNull PageEntity repository) {
        // Applies a preloaded success. Realtime data applies its location, while cached data may
        // only put the cached address text in the toolbar. It then sets up the address model for
        // realtime data and may run the address accuracy selector. Finally it requests the feeds
        // with this entity and schedules the multi-address bubble and the precise-location dialog.
        AppLogger.logInfo("HomePage","HomePageFragment","handlePreloadSuccess start");
        PageEntity page = repository;

        HomeMutualTaskHelper.getInstance().checkFirstStartToday(lmagexPage.getContext());

        if (!repository.isCache && page.isSuccess()) {
            StrategyManager.applyAddress(page.location, true, false);
        } else if (toolbar != null) {
            boolean enable = HomeConfigManager.getInstance().isAddressTextCacheEnabled();
            // The cached address text is used only when the feature is on and no locate status has
            // been recorded, so old text does not hide a known locate failure.
            if (enable && page.isSuccess() && page.isCache && AddressSelector.locateStatus == null) {
                String address = StrategyManager.getAddressText(page.location);
                if (!TextUtils.isEmpty(address)) {
                    toolbar.showGetAddress(address);
                }
            }
        }

        // Cache results skip address setup; the realtime result that follows does it.
        if (!repository.isCache) {
            setupAddress2();
        }

        // Runs only when LocateMonitor is off, the AB switch is on and location permission is
        // already granted.
        if (!LocateMonitor.enabled && isAddressAccuracyEnabled() && LbsPermissionUtils.isLocationPermissionGranted()) {
            new AddressSelector().requestAndShowWithToolbar(getContext(), "0", this, toolbar, new AddressSelector.AddressCallback() {
                @Override
                public void onDialogShown() {
                    AppLogger.logInfo("HomePage","HomePageFragment","showLbsGuide, onShowed");
                }

                @Override
                public void onError(MtopResponse response) {
                    AppLogger.logInfo("HomePage","HomePageFragment","showLbsGuide, onFail");
                    // An empty data object in the error response sends the user to address search
                    // and sets addressState to 1, for the look-around bubble on resume.
                    if (response != null && response.getDataJsonObject().length() <= 0) {
                        HomePageFragment.this.addressState = 1;
                        RouteRequest.newBuilder(HomePageFragment.this.getContext(), "eleme://search_address").putParam("no_address", Boolean.valueOf(true)).open();
                    }
                }
            });
        }
        HomePageTracker2.getInstance().putCurrentTime("updateHomepage");
        // The preloaded entity is passed along. A preloaded entity always takes the plain
        // requestPage branch in requestFeedsWithRepository, so no exposure list is added.
        requestFeedsWithRepository("boot", String.format("%s#%s", "HomePageFragment", "handlePreloadSuccess"), homePageViewModel.getLocationService().getGeohash(), false, false, repository, "preRequest");

        AppLogger.logInfo("HomePage", "HomePageFragment", "enableMultiAddressTip=" + HomeConfigManager.getInstance().isMultiAddressTipEnabled());
        if (HomeConfigManager.getInstance().isMultiAddressTipEnabled()) {
            final PageEntity entity = repository;
            // Posted to the UI handler; the bubble shows only when locating matched several
            // addresses and the root view exists.
            MainHandler2.UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    LocationBundle locationBundle = entity.location;
                    if (locationBundle != null && locationBundle.addressForLocate != null
                            && LocateResult.LocateMatchType.MULTIPLE == locationBundle.addressForLocate.getLocateMatchType()) {
                        final View rootView = HomePageFragment.this.getView();
                        if (rootView != null) {
                            HomePageFragment.this.locationHelper.showMultiAddressBubble(rootView, HomePageFragment.this.toolbar);
                        }

                        AppLogger.logInfo("HomePage", "HomePageFragment", "enableMultiAddressTip is true, locationAddressType: " + locationBundle.addressForLocate.getLocateMatchType());
                    }
                }
            });
        }

        // 精确位置点击事件
        if (!repository.isCache) {
            // Only realtime results can trigger the precise-permission dialog. If permission was
            // applied from the dialog, location settings open and addressChanged makes onStart
            // check again. If it is granted directly, setEnabledState(false) re-requests the
            // address when location is on.
            locationHelper.showPrecisePermissionDialog(getContext(), getEleService(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LbsPermissionUtils.requestLocationPermission(HomePageFragment.this.getContext(), new LbsPermissionUtils.PermissionCallback() {
                        @Override
                        protected void onFinished(boolean applied) {
                            if (applied) {
                                HomePageFragment.this.addressChanged = true;
                                LocationGuideDialogs.openLocationSettings(HomePageFragment.this.getContext());
                            }
                        }

                        @Override
                        protected void onGranted() {
                            HomePageFragment.this.setEnabledState(false);
                        }
                    });
                }
            });
        }
        AppLogger.logInfo("HomePage","HomePageFragment","handlePreloadSuccess end.");
    }

    /**
     * A missing AB value defaults to 1, so the feature stays on unless the experiment says
     * otherwise.
     */
    public boolean isAddressAccuracyEnabled() {
        final String ENABLE_ADDRESS_ACCURACY = "enable_address_accuary";
        return "1".equals(AbTestHelper.getActivatedValueNew(ENABLE_ADDRESS_ACCURACY, "strategy", "1"));
    }

    @Override
    public FloatingGuidePresenter getPresenter() {
        return floatingGuidePresenter;
    }

    /**
     * 首页可交互后延迟执行实时渲染结束回调，只执行一次
     *
     * @param repository 首页状态
     */
    private void scheduleRenderFinish(final PageEntity repository) {
        // Once the home page becomes usable, this closes the realtime APM trace stages and records
        // the interactive time, for preloaded entities only. It then posts realtimeRenderFinish on
        // the preload handler, with a delay chosen from configuration among 200, 400 and 600 ms.
        if (!layoutListenerAttached.compareAndSet(false, true)) {
            return;
        }

        final PageEntity page = repository;

        HomeUsableCalculator.UsableListener listener = new HomeUsableCalculator.UsableListener() {
            @Override
            public void onUsable(long time) {
                boolean isOnlinePreload = page != null && page.preload;
                if (isOnlinePreload) {
                    StageTimer.markStage("Online_Render_Finish");
                    HomePageTrace.launcher().end("preloadStart_apmFinishRealtime");
                    HomePageTrace.launcher().end("pageCreate_apmFinishRealtime");
                    HomePageTrace.launcher().end("page_setData_apmFinishRealtime");
                    HomePageTrace.launcher().flush();
                    HomePageTracker2.getInstance().putCurrentTime("homepageInteractive");
                    HomePageTracker2.getInstance().putCurrentTime("realTimeEnd",true);
                }
                // 首页可用后按配置延迟触发实时渲染结束回调
                int delay = HomePageUtils.parseAndSelect(HomeCacheConfig.getInstance().getOnlineDelayTimeout(), new int[]{200, 400, 600});
                HomePageThreads.getPreloadHandler().postDelayed(HomePageFragment.this.realtimeRenderFinish, delay);
            }
        };

        HomeUsableCalculator calculator = new HomeUsableCalculator(listener);
        calculator.start();
    }

    /**
     * While the floor is animating, back returns the floor to the top and consumes the event;
     * otherwise the host handles back.
     */
    @Override
    public boolean onBackPressed() {
        FloorRefreshManager manager = floorRefreshManager;
        if (manager != null && manager.isFloorAnimating()) {
            floorRefreshManager.animateBackToTop();
            return true;
        }
        return false;
    }

    /**
     * 初始化地址 ViewModel 并监听地址状态变化，只执行一次
     */
    private void setupAddress2() {
        // Idempotent. Key 1 routes to AddressChangeConsumer, 0 to AddressSuccessConsumer and -1 to
        // AddressErrorConsumer; -1 is also the second argument passed to dispatch. The view model
        // is registered with the activity after its LiveData is observed and the fragment is set.
        if (addressViewModel != null) {
            return;
        }
        AppLogger.logInfo("HomePage","HomePageFragment","setupAddress start");

        HomePageTrace.begin("HomePageFragment#setupAddress");

        final StateCallbacks<AddressViewModel.AddressState> callbacks = new StateCallbacks<>("Address");

        // 支持地址变化监听
        callbacks.registerConsumer(1, new AddressChangeConsumer());

        // 支持地址获取成功监听
        callbacks.registerConsumer(0, new AddressSuccessConsumer());

        // 支持地址获取失败监听
        callbacks.registerConsumer(-1, new AddressErrorConsumer());

        Observer<AddressViewModel.AddressState> addressObserver = new Observer<AddressViewModel.AddressState>() {
            @Override
            public void onChanged(@Nullable AddressViewModel.AddressState addressState) {
                handleAddress(addressState);
            }

            public void handleAddress(@Nullable AddressViewModel.AddressState addressState) {
                AppLogger.logInfo("HomePage","HomePageFragment","setupAddress()#onChanged(), address: %s", new Object[]{addressState});
                callbacks.dispatch(addressState, -1);
            }
        };

        addressViewModel = ViewModelProviders.of(this).get(AddressViewModel.class);
        getLifecycle().addObserver(addressViewModel);
        addressViewModel.getAddressLiveData().observe(this, addressObserver);
        addressViewModel.setFragment(this);
        addressViewModel.register(getActivity());

        HomePageTrace.end();
        AppLogger.logInfo("HomePage","HomePageFragment","setupAddress end.");
    }

    /**
     * With location on, the address is requested. With location off, the floating guide is shown
     * only when enabled is true; the precise-permission path passes false, so nothing more happens
     * there.
     */
    @Override
    public void setEnabledState(boolean enabled) {
        AppLogger.logDebug("HomePage","HomePageFragment","onLbsPermissionGranted");
        if (LocationSwitcherUtil.isLocationOn(getContext())) {
            requestAddress();
        } else if (enabled) {
            FloatingGuidePresenter presenter = this.floatingGuidePresenter;
            if (presenter != null) {
                presenter.handleGuideView(true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LMagexView view = lmagexView;
        if(view != null) {
            view.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Only the unreachable-fence code is tracked. The fence type comes from cardFields and falls
     * back to an empty string when it is missing or unreadable. Two exposures are sent, one for
     * the section alone and one with an element id.
     */
    private void trackUnreachedFence(String errorCode) {
        if ("REALTIME_FAIL_LOCATION_UNREACHABLE".equals(errorCode)) {
            Map<String, String> ext = new HashMap<>();
            String type = "";
            JSONObject fields = this.cardFields;
            if (fields != null) {
                try {
                    type = fields.getString("unreachedFenceType");
                } catch (Exception e) {
                    e.printStackTrace();
                    type = "";
                }
            }
            ext.put("type", type);
            UTTrackerUtil.trackExpo(this.toString(), ext, new SpmTail("cx238340", ""));
            UTTrackerUtil.trackExpo(this.toString(), ext, new SpmTail("cx238340", "dx363476"));

        }
    }

    /**
     * Set once an LBS error view has been shown and never cleared in this fragment, so every later
     * onResume repeats the fence exposure check.
     */
    private boolean lbsErrorShown = false;

    /**
     * 定位失败原因展示
     */
    private void showLocateFailView(String errorCode) {
        // Shows the failure guide dialog and puts the matching message in the toolbar; choosing
        // settings in the guide sets isFixedHeader so onStart re-requests the address.
        locationHelper.showRealtimeFailGuide(getContext(), errorCode, new LocationGuideDialogs.SettingsCallback() {
            @Override
            public void onAction() {
                isFixedHeader = true;
            }
        }, null);
        if (toolbar != null) {
            toolbar.showLocateFail(locationHelper.getErrorMessage(errorCode));
        }
    }

    private void showRestoreLoginPop() {
        UrlRouter.from(getContext(), "eleme://localpops?popPreShow=true&id=scene_restore_pop_login").open();
    }

    /**
     * Page load timing and reporting restart before banners, scene cards and the refresh handler
     * resume. The event dispatch is wrapped so a failure there cannot break resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        HomePageTrace.begin("HomePageFragment#onResume");
        errorHelper.startPageLoad();
        try {
            Walle.sendEvent("homepage", "appear", new HashMap());
        } catch (Throwable ignore) {
        }
        setupComplianceView();
        HomePageTracker2.getInstance().enableReporting();
        resumeAutoRunners();
        SceneCardBiz.getInstance().onHomeResume();
        SplashSceneCardBiz.getInstance().onHomeResume();
        refreshHandler.onHomeResume();

        if (lbsErrorShown) {
            trackUnreachedFence("REALTIME_FAIL_LOCATION_UNREACHABLE");
        }

        if (addressState == 1) {
            // Delayed 50 ms so the bubble anchors to a laid-out toolbar.
            MainHandler2.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = getView();
                    if (view != null) {
                        locationHelper.showLookAroundBubble(view, toolbar);
                    }
                }
            }, 50L);
        }

        refreshByAccessTime();
        HomePageTrace.end();
        AppLogger.log("HomePage", "HomePageFragment", "onResume end.");
    }

    /**
     * Re-requests the location on resume or selection once enough time has passed. Nothing happens
     * unless the tab is selected and permission is granted. A user address or POI newer than the
     * address refresh interval stops it, for example one cached 5 min ago with a 10 min interval.
     * Then the page's own interval is checked against lastUpdateTime, which never passes while
     * that is Long.MAX_VALUE.
     */
    private void refreshByAccessTime() {
        boolean isSelected = isSelected();
        boolean hasLbsPermission = LbsPermissionUtils.isLocationPermissionGranted();
        AppLogger.log("HomePage", "HomePageFragment", "refreshByAccessTime, isSelected: %s, hasLbsPermission: %s", isSelected, hasLbsPermission);
        if (!isSelected || !hasLbsPermission) {
            return;
        }

        // 更新时间差判断
        AddressService addressService = getEleService();
        if (addressService != null) {
            AddressType addressType = addressService.getAddressType();
            AppLogger.log("HomePage", "HomePageFragment", "refreshByAccessTime, addressType: %s", addressType);
            if (addressType == AddressType.USER_ADDRESS || addressType == AddressType.USER_POI) {
                long current = System.currentTimeMillis();
                long addressTimestamp = addressService.getCacheTime();
                long addressRefreshInterval = AddressConfig.getInstance().getSelectedLbsRefreshIntervalMillis();
                boolean interrupt = current - addressTimestamp < addressRefreshInterval;
                AppLogger.log("HomePage", "HomePageFragment", "refreshByAccessTime, current: %s, addressTimestamp: %s, addressRefreshInterval: %s, interval: %s, interrupt: %s",
                        current, addressTimestamp, addressRefreshInterval, current - addressTimestamp, interrupt);
                if (interrupt) {
                    return;
                }
            }
        }

        long current = System.currentTimeMillis();
        long lbsRefreshInterval = HomeConfigManager.getInstance().getLbsRefreshIntervalMillis();
        boolean viaRequest = current - lastUpdateTime > lbsRefreshInterval;
        AppLogger.log("HomePage", "HomePageFragment", "refreshByAccessTime, current: %s, lastLbsChangeStamp: %s, lbsRefreshInterval: %s, interval: %s, viaRequest: %s",
                current, lastUpdateTime, lbsRefreshInterval, current - lastUpdateTime, viaRequest);
        // The timed path sets addressStampPending and saves the toolbar text before asking for a
        // new address, so the success and error consumers can tell this request apart.
        if (viaRequest) {
            locationHelper.resetBubbleShown();
            addressStampPending = true;
            if (toolbar != null) {
                lastAddressId = toolbar.getShowAddress();
            }
            requestAddress();
        }
    }

    @Override
    public void onPause() {
        // Reporting is turned off before super.onPause, so nothing is reported during the pause
        // itself.
        HomePageTracker2.getInstance().disableReporting();
        super.onPause();
        HomePageTracker2.getInstance().clearRecommendAdType();
        pauseAutoRunners();
        AppLogger.log("HomePage", "HomePageFragment", "onPause end.");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (DebugConfig.enabled) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(debugUpdateReceiver);
        }
        // Cached page data is flushed on every stop, and the scene cards are paused.
        OfflineCacheLoader.flushCache();
        SceneCardBiz.getInstance().onHomePause();
        SplashSceneCardBiz.getInstance().onHomePause();
        AppLogger.log("HomePage", "HomePageFragment", "onStop end.");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppLogger.log("HomePage", "HomePageFragment", "onSaveInstanceState");
        if (floatingGuidePresenter != null) {
            floatingGuidePresenter.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Subscribes this fragment to the seven page message types that onMessage handles; it is
     * skipped if the LMagex page or its loader is not ready. unregisterMessageCenter removes the
     * same set in onDestroy.
     */
    private void registerMessageCenter() {
        AppLogger.log("HomePage", "HomePageFragment", "registerMessageCenter start");
        HomePageTrace.begin("registerMessageCenter");
        if (lmagexPage == null || lmagexPage.getDataLoader() == null) {
            HomePageTrace.end();
            return;
        }
        MessageCenter messageCenter = lmagexPage.getDataLoader();
        messageCenter.subscribe("on-page-scroll", this);
        messageCenter.subscribe("on-page-scroll-end", this);
        messageCenter.subscribe("on-page-scroll-start", this);
        messageCenter.subscribe("event_page_data_start", this);
        messageCenter.subscribe("event_page_data_end", this);
        messageCenter.subscribe("event_page_success", this);
        messageCenter.subscribe("on-page-disappear", this);
        HomePageTrace.end();
        AppLogger.log("HomePage", "HomePageFragment", "registerMessageCenter end.");
    }

    private void unregisterMessageCenter() {
        if (lmagexPage == null || lmagexPage.getDataLoader() == null) {
            return;
        }
        MessageCenter messageCenter = lmagexPage.getDataLoader();
        messageCenter.unsubscribe("on-page-scroll-end", this);
        messageCenter.unsubscribe("on-page-scroll-start", this);
        messageCenter.unsubscribe("on-page-scroll", this);
        messageCenter.unsubscribe("event_page_data_start", this);
        messageCenter.unsubscribe("event_page_data_end", this);
        messageCenter.unsubscribe("event_page_success", this);
        messageCenter.unsubscribe("on-page-disappear", this);
    }

    private ImageView bottomImage;

    /**
     * The order is fixed: layout listeners, toolbar, refresh layout (which reads the toolbar),
     * loading layout, LMagex view, global values, and then the floating guide. The elder version
     * hides the toolbar.
     */
    private void setupViews() {
        AppLogger.logInfo("HomePage", "HomePageFragment",
                "setupViews start");
        HomePageTrace.begin("HomePageFragment#setupViews");

        HomePageTrace.begin("setupViews#setupView");
        setupLayoutListeners();
        HomePageTrace.end();

        HomePageTrace.begin("setupViews#setupToolbar");
        setupToolbar();
        HomePageTrace.end();

        HomePageTrace.begin("setupViews#setupRefreshLayout");
        setupRefreshLayout();
        HomePageTrace.end();

        HomePageTrace.begin("setupViews#setupLoadingLayout");
        setupLoadingLayout();
        HomePageTrace.end();

        HomePageTrace.begin("setupViews#setupLMageXView");
        setupLMagexView();
        HomePageTrace.end();

        HomePageTrace.begin("setupViews#setupGlobalValues");
        setupGlobalValues();
        HomePageTrace.end();

        if (ElderVersionHelper.isElderVersion()) {
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        }

        HomePageTrace.begin("setupViews#initFloatView");
        floatingGuidePresenter = new FloatingGuidePresenter(this);
        HomePageTrace.end();

        HomePageTrace.end();
        AppLogger.logInfo("HomePage", "HomePageFragment",
                "setupViews end, consume.");
    }

    /**
     * Finds the background, container and LMagex view, then sets a bottom padding of 49 dp (100 dp
     * in elder version). It then configures the page bundle, initializes the view and registers
     * for page messages.
     */
    private void setupLMagexView() {
        AppLogger.logInfo("HomePage", "HomePageFragment",
                "setupLMageXView start");
        HomePageTrace.begin("setupLMagex");
        backgroundLayout = (BackgroundFrameLayout) findViewById(
                me.ele.R.id.background_frame_layout);
        contentContainer = (ViewGroup) findViewById(
                me.ele.R.id.layout_lmagex_container);
        lmagexView = (LMagexView) findViewById(me.ele.R.id.home_lmagex_view);
        if (!ElderVersionHelper.isElderVersion()) {
            contentContainer.setPadding(contentContainer.getPaddingLeft(), 0,
                    contentContainer.getRight(), ScreenUtil2
                            .dpToPxRounded(49.0F));
        } else {
            contentContainer.setPadding(contentContainer.getPaddingLeft(), 0,
                    contentContainer.getRight(), ScreenUtil2
                            .dpToPxRounded(100.0F));
        }
        // init lmagexView
        lmagexView.setBackgroundColor(Color.TRANSPARENT);
        Bundle bundle = new Bundle();
        bundle.putString("scene_name",
                "ELEME_HOME_SCENE_PAGE");
        // The page does not start loading on its own; data is pushed to it by updatePageData.
        bundle.putBoolean("page_need_startload",
                false);
        bundle.putString("pageLifeCycleClass",
                HomePageLifecycle.class.getName());
        bundle.putBoolean("page_need_dev_tool", true);
        bundle.putBoolean("forbidAutoRefreshOnLogin", true);
        bundle.putBoolean("forbidRealExposureRender", true);

        if (HomePageApmConfig.getInstance().isReversePreRender()) {
            Log.i("HomePageFragment", "preRenderOptimize, opConcurrencyCreateMist=true");
            bundle.putBoolean("opConcurrencyCreateMist", true);
        }

        // The bottom exposure margin is passed only when configured.
        if (HomeConfigManager.getInstance().isSendExpoBottomBarHeight()) {
            bundle.putInt("real_time_expsure_ignore_bottom_height", HomePageUtils.exposureIgnoreBottomHeight);
        }

        // A fully transparent page background, so the background layout behind it shows through.
        PageConfig pageConfig = new PageConfig();
        pageConfig.setBackgroundColor("#00ffffff");
        bundle.putSerializable("lmagex", pageConfig);
        lmagexView.init(bundle, this);
        lmagexPage = lmagexView.getLMagexContext();
        HomePageMagexHelper.setHomePageFragment(lmagexPage, this);
        registerMessageCenter();
        HomePageTrace.end();
        Log.i("HomePageFragment", "setupLMageXView end.");
    }

    /**
     * Builds a new scene card handler and chooses the v3 or older scene-card registration by
     * whether the tsfm data holds the v3 container. It registers for skin changes, then pushes the
     * spotlight-enriched data to the toolbar and the container. Cached data does not clear
     * firstLoad; the first realtime data does.
     */
    private void setLMagexData(PageEntity entity) {
        Log.i("HomePageFragment", "setLMageXData, start, %s", entity);
        sceneCard = new SceneCardV3Handler(lmagexPage);
        if (entity.mtopData != null) {
            // Images fade in only on refreshes after the first realtime load.
            entity.mtopData.put("imageFadeInWhenRefresh", !firstLoad);
            boolean hasContainerV3 = CollectionUtils2.isMapNotEmpty(entity.tsfmData)
                    && entity.tsfmData.getJSONObject("home_sceneCard_container_v3") != null;
            Log.i("HomePageFragment", "setLMageXData, hasContainerV3: %s", hasContainerV3);
            if (hasContainerV3) {
                // 场景卡片版本3
                sceneCard.register();
            } else {
                SceneCardBiz.getInstance().register();
                SplashSceneCardBiz.getInstance().registerSplashListener();
            }
        }

        HomeSkinHelper.getInstance().register(getContext(), skinListener);

        JSONObject data = sceneCard.insertSpotlightData(entity);

        if (toolbar != null) {
            Log.i("HomePageFragment", "setLMageXData, mToolbar#updateData");
            toolbar.updateData(lmagexPage, entity);
        }

        HomePageTrace.begin("LMagexView#updatePageData");
        // The preload, preset and cache flags are written into the page arguments before the
        // update, so isPreload, isPreset and isCache report the data now shown.
        if (lmagexView != null && data != null) {
            Log.i("HomePageFragment", "setLMageXData, LMageXView#updatePageData");
            Bundle bundle = lmagexPage.getArguments();
            bundle.putBoolean("_isPreload_", entity.preload);
            bundle.putBoolean("_isPreset_", entity.preset);
            bundle.putBoolean("_isCache_", entity.isCache);
            lmagexView.updatePageData(data, entity.isCache);
        }
        HomePageTrace.end();
        if (!entity.isCache) {
            firstLoad = false;
        }

        // The floor guide is re-evaluated after each data update.
        if (floorRefreshManager != null) {
            floorRefreshManager.updateFloorGuide(true, null);
        }
    }

    /**
     * 检测卡片是否完整，当卡片数量小于1个时，则认为卡片异常
     */
    public boolean isBodyCardListEmpty() {
        // Also returns true when the page or its data source is not ready, so callers treat an
        // uninitialized page as empty.
        if (lmagexPage == null) {
            return true;
        }
        PageModel2 pageModel = lmagexPage.getDataSource();
        if (pageModel == null) {
            return true;
        } else {
            return CollectionUtils2.isCollectionEmpty(
                    pageModel.getBodyCardList());
        }
    }

    /**
     * These three readers return defaultValue until setLMagexData has written the flag.
     */
    public boolean isPreload(boolean defaultValue) {
        if (lmagexPage != null) {
            Bundle bundle = lmagexPage.getArguments();
            if (bundle != null) {
                return bundle.getBoolean("_isPreload_",
                        defaultValue);
            }
        }
        return defaultValue;
    }

    public boolean isPreset(boolean defaultValue) {
        if (lmagexPage != null) {
            Bundle bundle = lmagexPage.getArguments();
            if (bundle != null) {
                return bundle.getBoolean("_isPreset_",
                        defaultValue);
            }
        }
        return defaultValue;
    }

    public boolean isCache(boolean defaultValue) {
        if (lmagexPage != null) {
            Bundle bundle = lmagexPage.getArguments();
            if (bundle != null) {
                return bundle.getBoolean("_isCache_",
                        defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * Drops the event silently until the LMagex page and its loader exist.
     */
    public void postLMagexEvent(String event, Object data) {
        if (lmagexPage != null && lmagexPage.getDataLoader() != null) {
            lmagexPage.getDataLoader().dispatch(Message2.createPage(event, data));
        }
    }

    /**
     * Needs the fragment's view, so it runs from setupViews after the view is created. The layout
     * listener runs runOrDefer's pending action on the next layout unless a book animation is
     * showing. The pre-draw listener fires once, marks the launcher as drawn and removes itself.
     */
    private void setupLayoutListeners() {
        View rootView = getView();
        if (rootView == null) {
            return;
        }

        rootView.addOnLayoutChangeListener(
            new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right,
                        int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (null != pendingRunnable && !isBookAnimationShowing()) {
                        rootView.post(pendingRunnable);
                        pendingRunnable = null;
                    }
                }
            });

        AtomicBoolean preDrawFired = new AtomicBoolean(false);
        ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver
                .OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (preDrawFired.compareAndSet(false, true)) {
                    AltriaXLaunchTime.v("homepage ready to draw");
                    AltriaXTrace.beginSection("homepage pre draw");
                    LauncherRouter launcherRouter =
                            BaseApplication.getInstance(LauncherRouter.class);
                    if (null != launcherRouter) {
                        launcherRouter.setDrawn(true);
                    }
                    // Removed on the first pre-draw; the atomic flag also covers a call that
                    // arrives before the removal takes effect.
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    AltriaXTrace.endSection();
                }
                // 返回true以继续绘制。
                return true;
            }
        };
        rootView.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
    }

    private void setupGlobalValues() {
        minHeight = HomeFragmentToolbar.getToolBarStickyHeight();
    }

    /**
     * Reads the height again because it depends on the current atmosphere type, then applies it to
     * the toolbar.
     */
    private void updateToolbarStickyHeight() {
        minHeight = HomeFragmentToolbar.getToolBarStickyHeight();
        if (toolbar != null) {
            toolbar.setMinH(minHeight);
        }
    }

    private void setupLoadingLayout() {
        contentLoadingLayout = (ContentLoadingLayout) findViewById(
                me.ele.R.id.base_home_fragment_loading_layout);

        errorViewStub = (ViewStub) findViewById(me.ele.R.id.error_view_stub);
    }

    /**
     * Wires pull-to-refresh. A refresh re-requests the address when the address view is not FINE
     * and reloads the feeds otherwise; both cases set click mode 2. A refresh is ignored when the
     * fragment is detached or not selected. The layout starts disabled, and initializeFloor
     * enables it.
     */
    private void setupRefreshLayout() {
        AppLogger.logInfo("HomePage", "HomePageFragment",
                "setupRefreshLayout start");
        HomePageTrace.begin("HomePageFragment#setupRefreshLayout");

        HomePageTrace.begin("setupRefreshLayout#findView");
        swipeRefreshLayout = (EMSwipeRefreshLayout) findViewById(
                me.ele.R.id.refresh_layout);

        bottomImage = (ImageView) findViewById(me.ele.R.id.ivThemeBG);
        HomePageTrace.end();

        HomePageTrace.begin("setupRefreshLayout#listener");
        swipeRefreshLayout
                .setOnRefreshListener(new EMSwipeRefreshLayout.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (getActivity() != null && isSelected()) {
                            AppLogger
                                    .logInfo("HomePage", "HomePageFragment",
                                            "setupRefreshLayout()#onRefresh");
                            if (addressToolbarLayout != null && addressToolbarLayout.addressViewStatus
                                    != HomeAddressToolbarLayout.AddressViewStatus.FINE) {
                                requestAddress();

                            } else {
                                // The tracking name tells a sticky-toolbar tap refresh apart from
                                // a pull.
                                String trackName = HomeToolbarState.getInstance().getSticky() ? "bottomTapRefresh"
                                        : "pullRefresh";
                                refreshFeeds("normalRefresh", String
                                        .format("%s#onRefresh", "HomePageFragment"), false, trackName
                                );
                            }
                            changeClickMode(2, false, false);
                        } else {
                            AppLogger.logInfoFormat("HomePage", "HomePageFragment",
                                    "setupRefreshLayout()#onRefresh, but isSelected is %s",
                                    new Object[]{isSelected()});
                        }
                    }
                });

        swipeRefreshLayout
                .setOnRefreshChangedListener(new EMSwipeRefreshLayout.RefreshChangedListener() {
                    @Override
                    public void onRefreshChanged(boolean isRefreshing) {
                        // The refreshing state is mirrored into the toolbar state and posted on
                        // the event bus together with the toolbar's loading style.
                        HomeToolbarState.getInstance().setCampusMode(isRefreshing);
                        EventBusWrapper.getDefault().post(new FlagPair(isRefreshing,
                                toolbar.isLoadingWhiteStyle()));
                    }
                });

        swipeRefreshLayout.setDisallowInterceptTouchEvent(true);

        swipeRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any drag removes the location bubble; returning false leaves the touch to the
                // layout.
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    View rootView = getView();
                    if (null != rootView) {
                        locationHelper.removeBubble(rootView);
                    }
                }
                return false;
            }
        });
        HomePageTrace.end();

        swipeRefreshLayout.setEnabled(false);
        if (toolbar != null) {
            toolbar.getSearchView()
                    .setSupportTransition(
                            new SearchView.SupportChecker() {
                                @Override
                                public boolean isTransitionAllowed() {
                                    // Search transitions are blocked while the refresh spinner is
                                    // showing.
                                    return !swipeRefreshLayout.isRefreshing();
                                }
                            });
        }
        HomePageTrace.end();
        AppLogger.logInfo("HomePage", "HomePageFragment",
                "setupRefreshLayout end.");
    }

    /**
     * Creates the floor manager once and adds its listeners: this fragment, the feeds scroll
     * handler, a listening parent fragment and any queued ones. It then hands the manager to the
     * toolbar and refresh layout and enables pulling. In elder version it disables pulling and
     * returns without a manager, so a later call checks again.
     */
    public void initializeFloor() {
        if (floorRefreshManager != null) {
            return;
        }

        AppLogger.logInfo("HomePage", "HomePageFragment", "initializeFloor start");
        HomePageTrace.begin("HomePageFragment#initializeFloor");
        if (ElderVersionHelper.isElderVersion()) {
            swipeRefreshLayout.setEnabled(false);
            return;
        }
        FloorRouter.safeReadClipboard();
        floorRefreshManager = new FloorRefreshManagerV3(this);
        floorRefreshManager.addFloorListener(this);
        floorRefreshManager.addFloorListener(FeedsScrollHandler.getInstance());

        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof FloorRefreshManager.FloorRefreshListener) {
            FloorRefreshManager.FloorRefreshListener floorListener = (FloorRefreshManager.FloorRefreshListener) parentFragment;
            floorRefreshManager.addFloorListener(floorListener);
        }

        if (CollectionUtils2.isCollectionNotEmpty(floorRefreshListeners)) {
            for (FloorRefreshManager.FloorRefreshListener listener : floorRefreshListeners) {
                floorRefreshManager.addFloorListener(listener);
            }
        }

        if (toolbar != null) {
            toolbar.setFloorRefreshManager(floorRefreshManager);
        }
        swipeRefreshLayout.setRefreshManager(floorRefreshManager);
        swipeRefreshLayout.setEnabled(true);
        floorGuideManager = new SecondFloorGuideManager(getContext(), floorRefreshManager);
        HomePageTrace.end();
        AppLogger.logInfo("HomePage", "HomePageFragment", "initializeFloor end.");
    }

    @Override
    public SecondFloorGuideManager getFloorGuideManager() {
        return floorGuideManager;
    }

    public void addFloorRefreshListener(FloorRefreshManager.FloorRefreshListener listener) {
        floorRefreshListeners.add(listener);
        if (floorRefreshManager != null) {
            floorRefreshManager.addFloorListener(listener);
        }
    }

    public void removeFloorRefreshListener(FloorRefreshManager.FloorRefreshListener listener) {
        if (CollectionUtils2.isCollectionNotEmpty(floorRefreshListeners)) {
            for (Iterator<FloorRefreshManager.FloorRefreshListener> it = floorRefreshListeners.iterator();
                 it.hasNext(); ) {
                FloorRefreshManager.FloorRefreshListener currentListener = it.next();
                // Removal goes by identity, and every matching entry is removed.
                if (currentListener == listener) {
                    it.remove();
                }
            }
        }
        if (floorRefreshManager != null) {
            floorRefreshManager.removeFloorListener(listener);
        }
    }

    // Re-reads the page's view exposure so cards moved by the floor are reported as seen.
    private void refreshPageTracker() {
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
    }

    /**
     * Applies floor pull progress to the toolbar and background, only when the tab index is 1.
     * Alpha is 1 - 3 * ratio clamped to 0..1, so a ratio of 0.1 gives 0.7 and a ratio of 0.5 gives
     * 0. The toolbar is fully hidden unless alpha is exactly 1 or a theme banner is shown. Toolbar
     * clicks work only at ratio 0.
     */
    @Override
    public void onFloorSwiping(final int distance, float ratio, float maxDistanceRatio) {
        if (HomeToolbarActionHelper.getInstance().getTabIndex() != 1) {
            return;
        }
        // The parent pager may swipe only while the floor is not pulled.
        notifyMainFragment(ratio <= 0.0f);
        refreshPageTracker();//曝光
        boolean isSThemeNew = toolbar != null && toolbar.isSThemeNew();
        boolean isAtmosphere = toolbar != null && toolbar.isAtmosphere();
        boolean isSthemeOrAtmo = isSThemeNew || isAtmosphere;
        boolean showBanner = isSthemeOrAtmo && HomeToolbarState.getInstance().getGuideShown();
        float alpha = Math.max(Math.min(1.0f - 3.0f * ratio, 1.0f), 0.0f);
        if (toolbar != null) {
            toolbar.updateAlphaForFloor(alpha != 1.0f && !showBanner ? 0.0f : 1.0f);
            toolbar.setToolBarClickEnable(ratio == 0.0f);
            toolbar.scrollDown(alpha, distance);
            // While auto-pulling, 14 dp are added to the distance used for toolbar content alpha.
            if ((floorRefreshManager != null) && floorRefreshManager.isAutoPulling() && (distance > 0)) {
                toolbar.updateToolbarContentAlpha(ScreenUtil2.dpToPx(14.0f) + distance);
            } else {
                toolbar.updateToolbarContentAlpha(distance);
            }
        }
        if (backgroundLayout != null) {
            backgroundLayout.updateTransparentHeight(distance > 0);
        }
        // With the new theme, the bottom image is hidden while pulling until the guide has been
        // shown; after that it stays visible.
        if (isSThemeNew) {
            if (!HomeToolbarState.getInstance().getGuideShown()) {
                if (ratio > 0.0f) {
                    if (bottomImage.getVisibility() != View.GONE) {
                        bottomImage.setVisibility(View.GONE);
                    }
                } else {
                    if (bottomImage.getVisibility() != View.VISIBLE) {
                        bottomImage.setVisibility(View.VISIBLE);
                    }
                }
            } else if (bottomImage.getVisibility() != View.VISIBLE) {
                bottomImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts a true BooleanHolder and hides the floating container while the floor opens;
     * onFloorClose posts false and shows it again.
     */
    @Override
    public void onFloorStart() {
        EventBusWrapper.getDefault().post(new BooleanHolder(true));
        if (floatingGuidePresenter != null) {
            floatingGuidePresenter.setContainerVisible(false);
        }
    }

    @Override
    public void onFloorClose() {
        // Status bar light mode is on unless the toolbar uses a dark atmosphere.
        HomePageUtils.setStatusBarLightMode(this, !(toolbar != null && toolbar.isDarkAtmosphere()));
        EventBusWrapper.getDefault().post(new BooleanHolder(false));
        postLMagexEvent("event_home_floor2_close", null);
        if (floatingGuidePresenter != null) {
            floatingGuidePresenter.setContainerVisible(true);
        }
        ComplianceViewManager.getInstance().show();
    }

    /**
     * Inside the floor, light mode is turned off, the page is told, and compliance views are
     * hidden until the floor closes.
     */
    @Override
    public void onFloorEnter() {
        HomePageUtils.setStatusBarLightMode(this, false);
        postLMagexEvent("event_home_floor2_enter", null);
        ComplianceViewManager.getInstance().hide();
    }

    /**
     * Only a MainFragment parent is told; any other parent is left alone.
     */
    private void notifyMainFragment(boolean enable) {
        if (getParentFragment() instanceof MainFragment) {
            ((MainFragment) getParentFragment()).setViewPagerCanSwipe(enable);
        }
    }

    /**
     * 初始化顶部工具栏及其监听。
     */
    private void setupToolbar() {
        addressToolbarLayout = (HomeAddressToolbarLayout) findViewById(me.ele.R.id.layout_address);
        toolbar = (HomeFragmentToolbar) findViewById(me.ele.R.id.home_fragment_toolbar);
        toolbar.setAddressToolbarLayout(addressToolbarLayout);
        toolbar.setMinH(minHeight);
        // On an address change, addressState becomes 2 and refreshAfterAddress runs after a
        // configured delay chosen among 1000, 1500 and 2000 ms. lastUpdateTime is restamped only
        // if it was stamped before. For example, while it is still Long.MAX_VALUE the first change
        // leaves it alone, so refreshByAccessTime stays idle until the first realtime page.
        toolbar.observeAddressChange(new AddressService.AddressChangeListener() {
            @Override
            public void onAddressChange(AddressSuggestion model) {
                boolean stampMax = lastUpdateTime == Long.MAX_VALUE;
                Map<String, Object> addressModel = new HashMap<>();

                if (model != null) {
                    addressModel.put("name", model.getName());
                    addressModel.put("address", model.getAddress());
                    addressModel.put("displayName", model.getRecommendDisplayName());
                    addressModel.put("isInaccurate", model.isInaccurate());
                }
                AppLogger.i("HomePage", "HomePageFragment",
                        "setupToolbar#onAddressChange, stampMax: %s, addressModel:\n%s", stampMax, addressModel);

                addressState = 2;
                if (model != null && !TextUtils.isEmpty(model.getName())) {
                    model.getName();
                }
                int delay = HomePageUtils.parseAndSelect(HomeCacheConfig.getInstance().getPushNoticeDelay(),
                        new int[]{1000, 1500, 2000});
                MainHandler2.UiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshAfterAddress();
                    }
                }, delay);

                if (!stampMax) {
                    addressStampPending = false;
                    lastUpdateTime = System.currentTimeMillis();
                }
            }
        });
        toolbar.setOnAppBarOffsetListener(new HomeFragmentToolbar.AppBarOffsetListener() {
            @Override
            public int getAppBarOffset() {
                return HomeToolbarState.getInstance().getIndex();
            }
        });
        toolbar.setOnPageStateListener(new HomeFragmentToolbar.PageStateListener() {
            @Override
            public boolean isReady() {
                return isSwipeRefreshMoved();
            }
        });
        // Measured up front within screen-size limits, so the toolbar has a size before the first
        // layout.
        toolbar.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenHeight(), View.MeasureSpec.AT_MOST));
        toolbar.setOnAtmosphereChangedListener(new HomeFragmentToolbar.AtmosphereChangedListener() {
            @Override
            public void onAtmosphereChanged(String atmosphereType) {
                // The atmosphere type is static on the toolbar and changes the sticky height, so
                // the height is read again right away.
                HomeFragmentToolbar.atmosphereType = atmosphereType;
                updateToolbarStickyHeight();
            }
        });
        FrameLayout container = (FrameLayout) findViewById(me.ele.R.id.view_home_container);
        CampusVersionToggleView toggleVersionView = toolbar.getToggleVersionView();
        if (toggleVersionView != null) {
            toggleVersionView.setContainerLayout(container);
        }
    }

    /**
     * Inflates the stub on first use. If inflation throws, null is returned and errorView stays
     * null, so a later call tries again.
     */
    private EleErrorView getErrorView() {
        if (errorView == null) {
            try {
                View inflate = errorViewStub.inflate();
                errorView = (EleErrorView) inflate;
            } catch (Exception e) {
            }
        }
        return errorView;
    }

    private boolean isErrorViewVisible() {
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

    /**
     * Sticky feed tips switch the tab to mode 1, where a tap scrolls to top; otherwise the tab
     * goes to mode 0. The page is told through a sticky-changed event.
     */
    public void setFeedsSticky(final boolean tipsSticky) {
        HomeToolbarState.getInstance().setTipShown(tipsSticky);
        if (lmagexPage != null) {
            lmagexPage.getMessageCenter().dispatch(Message2.createPage("event_home_feeds_sticky_changed"));
        }
        changeClickMode(tipsSticky ? 1 : 0, false, false);
    }

    /**
     * Without force, a change to the same mode is ignored, and so is any change while the mode is
     * 2. For example, from 2 a plain change to 0 does nothing, while resetClickMode's forced
     * change to 0 goes through. The new mode is posted as StateFlags: sticky for 1, visible for 0,
     * active for 2, and count 1 when called on tab selection.
     */
    public void changeClickMode(int newMode, boolean forceChange, boolean fragmentSelected) {
        AppLogger.i("HomePage", "HomePageFragment", "changeClickMode, newMode: %s, force: %s, fragmentSelected: %s",
                Integer.valueOf(newMode), Boolean.valueOf(forceChange), Boolean.valueOf(fragmentSelected));
        if (!forceChange) {
            if (clickMode == newMode) {
                return;
            }
            if (clickMode == 2) {
                return;
            }
        }

        clickMode = newMode;
        StateFlags states = new StateFlags(clickMode == 1);

        if (clickMode == 0) {
            states.setVisible(true);
        } else if (clickMode == 2) {
            states.setActive(true);
        }

        if (fragmentSelected) {
            states.setCount(1);
        }
        EventBusWrapper.getDefault().post(states);
    }

    /**
     * A full-screen loading is used whenever an error view, the LBS error view or the base error
     * view is showing, or when no body cards exist, since then there is no content to keep on
     * screen.
     */
    private boolean shouldShowBigLoading() {
        return isErrorViewVisible()
                || locationHelper.isErrorViewShowing()
                || isErrorViewShown()
                || isBodyCardListEmpty();
    }

    /**
     * Clears errors, then either shows the big loading or marks the tab as refreshing (mode 2),
     * and then asks the address view model for a new address. When the tab is not selected, mode 2
     * is stored without posting the tab event.
     */
    private void requestAddress() {
        boolean bigLoading = shouldShowBigLoading();
        AppLogger.i("HomePage", "HomePageFragment", "requestAddress, showBigLoading: %s",
                new Object[]{Boolean.valueOf(bigLoading)});

        if (addressViewModel == null) {
            setupAddress2();
        }
        clearErrorView();
        if (bigLoading) {
            showLoading();
        } else {
            boolean isSelect = isSelected();
            AppLogger.i("HomePage", "HomePageFragment", "requestAddress, isSelect: %s",
                    new Object[]{Boolean.valueOf(isSelect)});
            if (isSelect) {
                changeClickMode(2, false, false);
            } else {
                clickMode = 2;
            }
        }

        addressViewModel.requestAddress();
    }

    /**
     * Notifies the tracking context listener of detachment and, if a pop is available, re-triggers
     * the home pops after an address change.
     */
    private void refreshAfterAddress() {
        ContextListener contextListener = HomePageUtils.getCachedInstance(ContextListener.class);
        if (contextListener != null) {
            contextListener.onDetach(getContext());
        }
        if (PopCompat.getInstance().isPopAvailable()) {
            PopCompat.getInstance().setPopShowing(false);
            PopCompat.getInstance().triggerPopFromHome();
        }
    }

    private void clearLoadingAndErrorView() {
        clearErrorView();
        hideLoading();
    }

    /**
     * Makes sure the address model exists, then requests the page with the current city id as the
     * location argument and no forced reload.
     */
    public void refreshFeeds(final String sync, final String source, final boolean scroll, final String from) {
        setupAddress2();
        onResult(sync, source, homePageViewModel.getLocationService().getCityId(), false, scroll, from);
    }

    @Override
    public void onResult(final String sync, final String source, final String url,
                         final boolean forceReload, final boolean pullDown, final String pullDownPageKey) {
        requestFeedsWithRepository(sync, source, url, forceReload, pullDown, (PageEntity) null, pullDownPageKey);
    }

    /**
     * Shows the refresh spinner at once, plus a loading dialog when a campus toggle change is
     * pending. A preloaded entity or a disabled custom feature uses the plain request. Otherwise
     * the request carries expList, the ids of already exposed recommended restaurants.
     */
    private void requestFeedsWithRepository(final String sync, final String source, final String url, final boolean forceReload, final boolean pullDown, final PageEntity entity, final String pullDownPageKey) {
        AppLogger.i("HomePage", "HomePageFragment", "request(), from: %s, invoke: %s", new Object[]{sync, source});
        swipeRefreshLayout.setRefreshingImmediately(true);
        if (HomeToolbarState.getInstance().getCampusToggleListener() != null &&
                HomeToolbarState.getInstance().getCampusToggleListener().notifyChange) {
            LoadingDialogManager.getInstance().show(getContext(), true, "\u5207\u6362\u4e2d");
        }
        // && binds tighter than ||, so either a non-null preloaded entity or the feature being off
        // selects the plain branch.
        if (entity != null && entity.preload || !HomeConfigManager.getInstance().isHomeCustomFeatureEnabled()) {
            homePageViewModel.requestPage(sync, source, url, forceReload, pullDown, entity, true, pullDownPageKey);
        } else {
            HashMap<String, List<String>> params = new HashMap<>();
            params.put("expList", getExpList());
            homePageViewModel.requestPageWithParams(sync, source, url, forceReload, pullDown, entity, true, pullDownPageKey, params);
        }
    }

    /**
     * Walks the recommend card's children in order and stops at the first unexposed child or once
     * maxSize cards were counted. Example with maxSize 3 and children exposed, exposed, unexposed:
     * two cards are counted and the loop stops at the third. A counted card without a restaurant
     * object adds no id, and a failure reading one card is logged while the walk goes on.
     */
    private List<String> getExpList() {
        List<String> expList = new ArrayList<>();
        if (lmagexPage != null) {
            PageModel2 pageModel = lmagexPage.getDataSource();
            if (pageModel != null) {
                CardModel cardModel = FeedCardUtils.getRecommendCard(pageModel);
                int maxSize = HomeConfigManager.getInstance().getHomeCustomFeatureExpCount();
                int currentSize = 0;
                if (cardModel != null && cardModel.getChildCardList() != null) {
                    for (CardModel childCardModel : cardModel.getChildCardList()) {
                        // 只收集已曝光的前 maxSize 个卡片
                        if (childCardModel.isExposured() && currentSize < maxSize) {
                            currentSize++;
                            JSONObject fields = childCardModel.getFields();
                            if (fields != null) {
                                try {
                                    if (fields.containsKey("restaurant") && fields.getJSONObject("restaurant") != null)
                                        expList.add(fields.getJSONObject("restaurant").getString("id"));
                                } catch (Throwable t) {
                                    AppLogger.e("HomePage", "HomePageFragment", t, "getExpList#getRestaurantId error");
                                }
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        return expList;
    }

    /**
     * An error becomes a toast only for a preloaded entity, when body cards are already on screen
     * and the shown data is not preset; otherwise a full error view replaces the page.
     */
    private boolean shouldToastError(PageEntity entity) {
        boolean preset = isPreset(false);
        boolean toast = (entity.preload && !isBodyCardListEmpty() && !preset);
        Log.w("HomePageFragment", "errorShouldToast, %s, %s, %s", Boolean.valueOf(entity.preload),
                Boolean.valueOf(preset), Boolean.valueOf(toast));
        return toast;
    }

    private void hideLoadingView() {
        clearLoadingAndErrorView();
    }

    /**
     * 重置底部点击态
     */
    private void resetClickMode() {
        // The change is forced to mode 0 so it also leaves the refreshing mode 2; any campus
        // loading dialog is then dismissed.
        if (isSelected()) {
            changeClickMode(0, true, false);
        } else {
            clickMode = 0;
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    public static final String LMAGEX_EVENT_SHOW_ERROR_VIEW = "LMAGEX_EVENT_SHOW_ERROR_VIEW";

    public static final int ALTERNATE_STATE = 2;

    private String lbsErrorCase;

    private boolean handled = false;

    public static class Marker {}

    /**
     * Runs the action now when no book animation is showing and the page is not set up, the tab is
     * selected or there is no root view. Otherwise the action is stored as pendingRunnable and a
     * layout is requested, so the layout listener from setupLayoutListeners runs it. When the root
     * is null and an animation is showing, nothing requests that layout.
     */
    private void runOrDefer(final Runnable action) {

        final View root = getView();
        if (!isBookAnimationShowing() && (lmagexPage == null || isSelected() || root == null)) {
            action.run();
        } else {
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    action.run();
                }
            };
            // 请求重新布局，之后再执行 pendingRunnable
            if (root != null) {
                root.requestLayout();
            }
        }
    }

    /**
     * Called after each realtime page. An early location still in flight is published and, with a
     * non-empty geohash, the page is reloaded for it with forceReload. A pending accelerator
     * request instead resets the accelerator and asks for a new address. With neither, the
     * fragment registers as the holder's listener and tells the accelerator the page is ready.
     */
    private void correctLocation() {

        if (OnlineStrategyV2.locationHolder.locating.get()) {
            LocateMonitor.publishLocation(OnlineStrategyV2.locationHolder.locationClient);
            OnlineStrategyV2.locationHolder.locationClient = null;

            final String geohash = OnlineStrategyV2.locationHolder.source;
            Log.i("HomePageFragment", "needFixCWifiLocation, refresh data, geohash=" + geohash);
            // locating is cleared even when the geohash is empty, so this correction runs once per
            // early location.
            OnlineStrategyV2.locationHolder.locating.set(false);

            if (!TextUtils.isEmpty(geohash)) {
                onResult("locationUpdate", String.format("%s#%s", "HomePageFragment", "fixPreHomeLocation"), geohash, true, false,
                        "locationUpdateRecorrect");
            }
        } else if (LocateAccelerator.getInstance().isPendingRequest()) {
            Log.i("HomePageFragment", "needCorrectLocation, refresh lbs and data");
            LocateAccelerator.getInstance().reset();
            if (addressViewModel == null) {
                setupAddress2();
            }
            addressViewModel.requestAddress();
        } else {
            // With nothing pending, this fragment is attached to locationHolder and marked as
            // waiting. The accelerator can then deliver a location once the homepage is ready.
            OnlineStrategyV2.locationHolder.setListener(this);

            OnlineStrategyV2.locationHolder.resultReceived.set(true);
            LocateAccelerator.getInstance().onHomepageReady();
        }
    }

    /**
     * On selection this sets the status bar style and sends an on-page-appear event. It re-posts
     * the click mode with the selected flag, or posts a ToggleState in the other bucket, and
     * relays out compliance views after 250 ms. In the bucket case it also runs a timed location
     * check. Finally the toolbar state is marked ready.
     */
    @Override
    protected void onFragmentSelected() {

        AppLogger.logInfo("HomePage", "HomePageFragment", "onFragmentSelected start");
        super.onFragmentSelected();

        HomePageUtils.setStatusBarLightMode(this, !(toolbar != null && toolbar.isDarkAtmosphere()));
        postLMagexEvent("on-page-appear", null);

        if (JarvisHomePageConfig.getInstance().isTmsBucketOpenForPageBucket()) {
            // Forced re-post of the current mode, so the tab bar reflects it, with count 1 for the
            // selection.
            changeClickMode(clickMode, true, true);
        } else {
            ToggleState event = new ToggleState();
            event.setEnabled(true);
            EventBus.getDefault().post(event);
        }

        ComplianceViewManager.getInstance().relayoutDelayed(250);

        if (JarvisHomePageConfig.getInstance().isTmsBucketOpenForPageBucket()) {
            if (isAdded()) {
                refreshByAccessTime();
            }
        }

        HomeToolbarState.getInstance().setReady(true);
        AppLogger.logInfo("HomePage", "HomePageFragment", "onFragmentSelected end.");
    }

    /**
     * Clears the ad type, tells the page it disappeared and marks the toolbar state not ready.
     */
    @Override
    protected void onFragmentUnSelected() {

        AppLogger.logInfo("HomePage", "HomePageFragment", "onFragmentSelected start");
        super.onFragmentUnSelected();

        HomePageTracker2.getInstance().clearRecommendAdType();
        postLMagexEvent("on-page-disappear", null);

        HomeToolbarState.getInstance().setReady(false);

        AppLogger.logInfo("HomePage", "HomePageFragment", "onFragmentSelected end");
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {

        AppLogger.logInfo("HomePage", "HomePageFragment", "onTabSelectedChanged start");

        // The atmosphere is shown only when becoming visible; the toolbar layout hears both
        // changes.
        if (visible) {
            AppLogger.logInfo("HomePage", "HomePageFragment", "onTabSelectedChanged, selected");
            if (addressToolbarLayout != null) {
                addressToolbarLayout.showAtmosphere(true);
            }
        }

        if (addressToolbarLayout != null) {
            addressToolbarLayout.onTabSelectedChanged(visible);
        }

        AppLogger.logInfo("HomePage", "HomePageFragment", "onTabSelectedChanged end");
    }

    /**
     * Handles a bottom-tab tap by clickMode. While the refresh layout is pulled down, the tap only
     * scrolls to top, and only when the floor cannot be pulled. Otherwise mode 1 scrolls to top
     * unless an error or no-supply state is shown, mode 2 ignores the tap, and mode 0 refreshes.
     */
    @Override
    public void onSingleClicked() {
        AppLogger.logInfo("HomePage", "HomePageFragment", "onSingleClicked start");
        super.onSingleClicked();
        boolean isRefreshLayoutPulling = swipeRefreshLayout != null && swipeRefreshLayout.getRefreshManager() != null &&
                swipeRefreshLayout.getRefreshManager().getCurrentTargetOffsetTopAndBottom() > 0;

        if (!isRefreshLayoutPulling) {
            if (getActivity() == null || !isSelected()) {
                AppLogger.logInfoFormat("HomePage", "HomePageFragment", "on bottomTab clicked, but isSelected is %s", isSelected());
                return;
            }

            switch (clickMode) {
                case 1: {
                    AppLogger.logInfo("HomePage", "HomePageFragment", "on bottomTab clicked, back to top");
                    boolean isNoSupply = DataHolderProcessor.isNoSupply();
                    if (isSelected() && !isErrorViewVisible() && !isNoSupply) {
                        scrollToTop();
                    }
                    HashMap<String, String> trackMap = new HashMap<>();
                    UTTrackerUtil.trackClick(null, getPageName(), "", trackMap, (new SpmParams("bottombar", "tabbar", "slideup")));
                    break;
                }
                case 2:
                    AppLogger.logInfo("HomePage", "HomePageFragment", "on bottomTab clicked, but is refreshing");
                    break;
                default: {
                    boolean isSlideToTop = (toolbar != null) && toolbar.isHasError();
                    // In gated mode, with a floor presenter and no toolbar error, the refresh runs
                    // through the floor manager with a sticky toolbar instead of through
                    // refreshFeeds.
                    if (floorRefreshManager != null && floorRefreshManager.hasFloorPresenterV2() && JarvisHomePageConfig.getInstance().isGatedModeEnabled() && !isSlideToTop) {
                        scrollToTop();
                        HomeToolbarState.getInstance().setSticky(true);
                        floorRefreshManager.setRefreshing(true, true);
                    } else {
                        scrollToTop();
                        // request the address again while the address view is not in its fine state
                        if (addressToolbarLayout != null &&
                                addressToolbarLayout.addressViewStatus != HomeAddressToolbarLayout.AddressViewStatus.FINE) {
                            requestAddress();
                        } else {
                            refreshFeeds("normalRefresh",
                                    String.format("%s#%s", "HomePageFragment", "onSingleClicked"),
                                    false, "bottomTapRefresh");
                        }
                    }
                    // Any refresh started here moves the tab to mode 2 until the data-end event
                    // resets it.
                    changeClickMode(2, false, false);
                    HashMap<String, String> trackMap = new HashMap<>();
                    UTTrackerUtil.trackClick(null, getPageName(), "", trackMap, (new SpmParams("bottombar", "tabbar", "refresh")));
                }
            }
        } else {
            if (floorRefreshManager != null && !floorRefreshManager.canPullToFloor()) {
                scrollToTop();
            } else {
                Log.e("HomePageFragment", "tab icon onSingleClicked but not response cause refresh layout pulling");
            }
        }
    }

    /**
     * A double tap is handled as a single tap after the base handling.
     */
    @Override
    public void onDoubleClicked() {
        AppLogger.logInfo("HomePage", "HomePageFragment", "onDoubleClicked start");
        super.onDoubleClicked();
        onSingleClicked();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppLogger.logDebugFormat("HomePage", "HomePageFragment", "onTabPageScrolled: %s, %s, %s", position, positionOffset, positionOffsetPixels);
        if (locationHelper != null) {
            locationHelper.dismissBubbles();
        }
    }

    /**
     * A ready fragment refreshes once with the forceRefresh source.
     */
    @Override
    protected void onFragmentReady() {
        autoRefreshPage("forceRefresh", "forceRefresh");
    }

    /**
     * Needs both the refresh layout and the address model. If a refresh is already running, the
     * page is requested again at once with the current geohash. Otherwise the page scrolls to top
     * and the refresh is posted, so it starts after the scroll.
     */
    @Override
    public void onRefresh2(String refreshCaller, String desc, String refreshSource) {
        String invoke = String.format("%s#%s", refreshCaller, desc);
        AppLogger.logInfoFormat("HomePage", "HomePageFragment", "scroll2TopAndRefreshing, invoke: %s", invoke);
        if (swipeRefreshLayout == null || addressViewModel == null) {
            AppLogger.logErrorFormat("HomePage", "HomePageFragment", "scroll2TopAndRefreshing, mRefreshLayout: %s, mAddressViewModel: %s", swipeRefreshLayout, addressViewModel);
            return;
        }
        boolean isRefreshing = swipeRefreshLayout.isRefreshing();
        AppLogger.logInfoFormat("HomePage", "HomePageFragment", "scroll2TopAndRefreshing, isRefreshing: %s", isRefreshing);
        if (isRefreshing) {
            onResult("scrollToTopAndRefresh", invoke, addressViewModel.getAddressService().getGeoHash(), false, false, refreshSource);
        } else {
            scrollToTop();
            MainHandler2.UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    HomePageFragment.this.autoRefreshPage(invoke, refreshSource);
                }
            });
        }
    }

    /**
     * Sets mode 2 (without posting when not selected) and requests the page for the current
     * geohash; addressViewModel must exist before this runs.
     */
    private void autoRefreshPage(String invoke, String refreshSource) {
        AppLogger.logInfoFormat("HomePage", "HomePageFragment", "autoRefreshPage, invoke: %s", invoke);
        if (isSelected()) {
            changeClickMode(2, false, false);
        } else {
            clickMode = 2;
        }
        onResult("scrollToTopAndRefresh", String.format("%s#%s", invoke, "autoRefreshPage"), addressViewModel.getAddressService().getGeoHash(), false, false, refreshSource);
    }

    /**
     * Ignored until the first realtime page is shown. After that it scrolls to top and, like a tab
     * refresh, re-requests the address if the address view is not FINE, or reloads the feeds.
     */
    public void notifyRefreshHomePage() {
        Log.i("HomePageFragment", "notifyRefreshHomePage isHomeFirstOnline=" + firstLoad);
        if (firstLoad) {
            return;
        }
        scrollToTop();
        // request the address again while the address view is not in its fine state
        if (addressToolbarLayout != null && addressToolbarLayout.addressViewStatus != HomeAddressToolbarLayout.AddressViewStatus.FINE) {
            requestAddress();
        } else {
            refreshFeeds("normalRefresh", String.format("%s#%s", "HomePageFragment", "notifyRefreshHomePage"), false, "skinNotiRefresh");
        }
        changeClickMode(2, false, false);
    }

    /**
     * Records whether the floor cannot be pulled when login is requested; while that is true,
     * scrollToTop leaves the floor alone.
     */
    public void whenLoginRequest() {
        boolean canPull = floorRefreshManager != null && !floorRefreshManager.canPullToFloor();
        Log.i("HomePageFragment", "whenLoginRequest: %s", canPull);
        loadingFlag.set(canPull);
    }

    /**
     * Does nothing if the loading layout is already loading. If the styled loading throws, the
     * base loading is used instead; either way the page gets a loading event.
     */
    @Override
    public void showLoading() {
        ContentLoadingLayout loadingLayout = getLoadingLayout();
        if (loadingLayout != null && loadingLayout.isLoading()) {
            return;
        }

        Log.i("HomePageFragment", "showLoading");
        try {
            super.showAlscLoading();
        } catch (Throwable t) {
            super.showLoading();
        }
        postLMagexEvent("event_page_loading", null);
    }

    /**
     * An error from a manual refresh keeps the page and shows a toast; any other error goes to the
     * full error view.
     */
    public void showErrorWithMode(int code, int responseCode, boolean isFromRefreshManuel) {
        // if manuel refresh, toast
        if (isFromRefreshManuel) {
            showErrorToast(code, responseCode);
        } else {
            updateErrorState(code, responseCode);
        }
    }

    /**
     * Codes 1 and 10 map to the network message, 2 to no location, 3 to no shop and 19 to
     * crowding. Any other code shows crowding when responseCode is -11 and the normal error
     * otherwise.
     */
    public void showErrorToast(int code, int responseCode) {
        String toast;
        switch (code) {
            case 1:
            case 10:
                toast = getString(R.string.ele_error_network_error_title);
                break;
            case 2:
                toast = getResources().getString(R.string.ele_error_no_location_error_title);
                break;
            case 3:
                toast = getString(R.string.ele_error_no_shop_error_title);
                break;
            case 19:
                toast = getString(R.string.ele_error_huge_crowd_title);
                break;
            default:
                toast = responseCode == -11 ?
                        getString(R.string.ele_error_huge_crowd_title) :
                        getString(R.string.ele_error_normal_error_title);
                break;
        }
        if (!TextUtils.isEmpty(toast)) {
            HomePageUtils.showToast(getContext(), toast);
        }
    }

    @Override
    public void showErrorView(int code) {
        updateErrorState(code, 0);
    }

    /**
     * Tells the page, ends timing, records the status and hides loading. It then resets the error
     * view's buttons and listeners before filling them for this type. Every type starts with a
     * positive click that goes to onErrorViewButtonClicked; types 2 and 500 replace it with
     * opening the change-address page. Finally the refresh layout is hidden and the click mode
     * goes to 0.
     */
    @Override
    public void updateErrorState(final int type, int responseCode) {
        // post error event
        postLMagexEvent(EVENT_SHOW_ERROR_VIEW, new HashMap<>());
        errorHelper.markEnd();
        HomePageTracker2.getInstance().putString("mainRenderStatus", "fail");
        if (type == 2) {
            HomePageTracker2.getInstance().putString("pageStatus", "showLocationTip");
        } else {
            HomePageTracker2.getInstance().putString("pageStatus", "showError");
        }

        hideLoading();

        if (toolbar != null) {
            toolbar.updateTextColorWhenError();
        }

        String title, subtitle, image;
        EleErrorView errorView = getErrorView();
        errorView.setIsElder(ElderVersionHelper.isElderVersion());
        errorView.setNegativeButtonText(null);
        errorView.setPositiveButtonText(null);
        errorView.setOnNegativeClickListener(null);
        errorView.setOnPositiveClickListener(null);
        errorView.setPositiveButtonEnable(false);
        errorView.setNegativeButtonEnable(false);
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorViewButtonClicked(v, type);
            }
        });

        switch (type) {
            case 1:
            case 10:
                title = getString(R.string.ele_error_network_error_title);
                subtitle = getString(R.string.ele_error_network_error_subtitle);
                image = "cp_no_network.png";
                errorView.setPositiveButtonText(getString(R.string.ele_error_network_error_positive_text));
                break;
            case 2:
                title = getResources().getString(R.string.ele_error_no_location_error_title);
                subtitle = getResources().getString(R.string.ele_error_no_location_error_subtitle);
                image = "cp_no_address.png";
                errorView.setPositiveButtonText(getString(R.string.ele_error_network_error_negative_text));
                errorView.setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.logWarn("HomePage", "HomePageFragment", "error location go to change address");
                        HomePageUtils.openChangeAddress(getActivity());
                        EventTracker2.trackFragmentEvent(HomePageFragment.this, 1538);
                        ApmGodEye.onStage("BIZ", "error location go to change address", Collections.EMPTY_MAP);
                    }
                });
                break;
            case 3:
                title = getString(R.string.ele_error_no_shop_error_title);
                subtitle = getString(R.string.ele_error_no_shop_error_subtitle);
                image = "cp_no_shop.png";
                break;
            case 19:
                title = getString(R.string.ele_error_huge_crowd_title);
                subtitle = getString(R.string.ele_error_huge_crowd_subtitle);
                image = "ele_normal_error.png";
                errorView.setPositiveButtonText(getString(R.string.ele_error_normal_error_negative_text));
                break;
            case 500:
                title = "抱歉，当前暂停服务";
                // Type 500 takes its title and subtitle from cardFields when present; a read
                // failure keeps the default title and uses the default subtitle.
                if (cardFields != null) {
                    try {
                        title = cardFields.getString("title");
                        subtitle = cardFields.getString("subTitle");
                    } catch (Exception e) {
                        e.printStackTrace();
                        subtitle = "抱歉，当前定位所在地区无法提供配送服务，如有疑问可联系客服咨询。";
                    }
                } else {
                    subtitle = "抱歉，当前定位所在地区无法提供配送服务，如有疑问可联系客服咨询。";
                }
                TextView titleText = errorView.findViewById(R.id.ele_error_title_text_view);
                TextView subtitleText = errorView.findViewById(R.id.ele_error_subtitle_text_view);
                if (titleText != null) {
                    titleText.setPadding(ScreenUtil2.dpToPx(24.0F), titleText.getPaddingTop(), ScreenUtil2.dpToPx(24.0F), titleText.getPaddingRight());
                    titleText.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                if (subtitleText != null) {
                    subtitleText.setPadding(ScreenUtil2.dpToPx(45.0F), titleText.getPaddingTop(), ScreenUtil2.dpToPx(45.0F), 0);
                    subtitleText.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                image = "cp_no_address.png";
                errorView.setPositiveButtonText("切换定位");
                errorView.setBackgroundResource(R.drawable.sp_no_reachable_background);
                errorView.setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.logWarn("HomePage", "HomePageFragment", "error location go to change address");
                        HomePageUtils.openChangeAddress(getActivity());
                    }
                });
                break;
            default:
                if (responseCode == -11) {
                    title = getString(R.string.ele_error_huge_crowd_title);
                    subtitle = getString(R.string.ele_error_huge_crowd_subtitle);
                } else {
                    title = getString(R.string.ele_error_normal_error_title);
                    subtitle = getString(R.string.ele_error_normal_error_subtitle);
                }
                image = "ele_normal_error.png";
                errorView.setPositiveButtonText(getString(R.string.ele_error_normal_error_negative_text));
                break;
        }

        swipeRefreshLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.setAssetImage(image);
        errorView.setErrorTitle(title);
        errorView.setErrorSubtitle(subtitle);
        // The elder version uses white; otherwise the shared home background color is used.
        errorView.setBackgroundColor(ElderVersionHelper.isElderVersion() ? Color.WHITE : HomePageUtils.backgroundColor);

        if (isSelected()) {
            changeClickMode(0, false, false);
        } else {
            clickMode = 0;
        }
    }

    /**
     * Also true when the LBS error view, tagged errorview_tag, is inside the loading layout.
     */
    @Override
    public boolean isErrorViewShown() {
        return super.isErrorViewShown() || (contentLoadingLayout.findViewWithTag("errorview_tag") != null);
    }

    /**
     * Hides the stub error view, shows the refresh layout again and removes the LBS error view;
     * repeated calls leave the same state.
     */
    @Override
    public void clearErrorView() {
        if (isErrorViewVisible()) {
            getErrorView().setVisibility(View.GONE);
        }
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        locationHelper.hideErrorView(contentLoadingLayout);
    }

    /**
     * Ids 1, 18 and 19 retry: with a known city id the feeds reload, otherwise the address model
     * is set up and the address requested. Id 2 opens the change-address page from the first
     * notice button and re-requests the address from any other button. Id 3 opens the
     * change-address page, 10 re-requests the address and 401 opens login. Every click is reported
     * as a stage.
     */
    @Override
    public void onErrorViewButtonClicked(View view, int id) {
        if (id == 1 || id == 18 || id == 19) {
            AppLogger.logWarn("HomePage", "HomePageFragment", "error network try request again");
            if (addressViewModel != null && !TextUtils.isEmpty(addressViewModel.getAddressService().getCityId())) {
                refreshFeeds("normalRefresh", String.format("%sonErrorViewButtonClicked", "HomePageFragment"), true, "errorRetry");
            } else {
                setupAddress2();
                requestAddress();
            }
        } else if (id == 2) {
            if (view.getId() == me.ele.R.id.error_notice_button1) {
                AppLogger.logWarn("HomePage", "HomePageFragment", "error location go to change address");
                HomePageUtils.openChangeAddress(getActivity());
                EventTracker2.trackFragmentEvent(this, 1538);
                ApmGodEye.onStage("BIZ", "error location go to change address", Collections.EMPTY_MAP);
            } else {
                AppLogger.logWarn("HomePage", "HomePageFragment", "error location try request again");
                requestAddress();
                EventTracker2.trackFragmentEvent(this, 1539);
                ApmGodEye.onStage("BIZ", "error location try request again", Collections.EMPTY_MAP);
            }
        } else if (id == 3) {
            AppLogger.logWarn("HomePage", "HomePageFragment", "error no restaurant go to change address");
            HomePageUtils.openChangeAddress(getActivity());
        } else if (id == 10) {
            AppLogger.logWarn("HomePage", "HomePageFragment", "error location network try request again");
            requestAddress();
            EventTracker2.trackFragmentEvent(this, 1539);
        } else if (id == 401) {
            AppLogger.logWarn("HomePage", "HomePageFragment", "error go to login");
            RouteRequest.newBuilder(getActivity(), "eleme://login").open();
        }
        ApmGodEye.onStage("BIZ", "showErrorView_" + id);
    }

    /**
     * Skin and scene-unread listeners are dropped before super.onDestroyView; the toolbar,
     * compliance views and snapshot caches are released after it.
     */
    @Override
    public void onDestroyView() {
        AppLogger.logInfo("HomePage", "HomePageFragment", "onDestroyView start.");
        HomeSkinHelper.getInstance().unregister(getContext());
        SceneUnreadManagerV3.getInstance().release();
        SceneUnreadManagerV3.getInstance().unregister();
        super.onDestroyView();
        if (toolbar != null) {
            toolbar.onFragmentDestroyView();
        }
        ComplianceViewManager.getInstance().release();
        HomeSnapshotCache.getInstance().unbindViews();
        if (HomeSnapshotCache.getInstance().isScreenshotEnabled()) {
            ScreenSnapshotCache.getInstance().clearContainer();
        }
        AppLogger.logInfo("HomePage", "HomePageFragment", "onDestroyView end.");
    }

    /**
     * Observers on the shared home state and all work-handler callbacks are removed first, so a
     * late status does not reach this fragment after destruction. After super.onDestroy it
     * releases the preloaded layout, listeners, message subscriptions and tracker state. It also
     * destroys the preloader entry when launchStage is positive and clears the static locate
     * status. Finally the LMagex view, refresh handler, toolbar and floor managers are released.
     */
    @Override
    public void onDestroy() {
        AppLogger.logInfo("HomePage", "HomePageFragment", "onDestroy start.");
        HomePageState.cacheWork.removeObserver2(cacheObserver);
        HomePageState.cacheRenderDone.removeObserver2(cacheRenderReceiver);
        HomePageState.realtimeWork.removeObserver2(realtimeReceiver);
        // A null token removes every pending callback and message on that handler.
        HomePageThreads.getWorkHandler().removeCallbacksAndMessages(null);

        super.onDestroy();
        LayoutPreloader.getInstance().release(getActivity(), getLayoutResId());
        ElderVersionHelper.unregisterListener();
        unregisterMessageCenter();
        if (launchStage > 0) {
            EPreLoader.destroy(launchStage);
        }
        HomePageTracker2.getInstance().resetForNewPage();
        AddressSelector.locateStatus = null;
        if (lmagexView != null) {
            lmagexView.destroy();
        }
        if (refreshHandler != null) {
            refreshHandler.unregister();
        }
        if (toolbar != null) {
            toolbar.destory();
        }
        if (floorRefreshManager != null) {
            floorRefreshManager.release();
        }
        if (floorGuideManager != null) {
            floorGuideManager.release();
        }
        JarvisHomePageConfig.getInstance().unregisterUpdatedListener();
        AppLogger.logInfo("HomePage", "HomePageFragment", "onDestroy end.");
    }

    /**
     * Called on each resume; compliance views are relaid out after 250 ms.
     */
    private void setupComplianceView() {
        ComplianceViewManager.getInstance().bindToFragment(this);
        ComplianceViewManager.getInstance().relayoutDelayed(250);
    }

    /**
     * Only when the stop-scroll config is on are the paging views in the page stopped;
     * resumeAutoRunners starts them again under the same check.
     */
    private void pauseAutoRunners() {
        if (!HomeFeedsConfig.getInstance().isHomePageViewStopScroll()) {
            return;
        }
        List<PagingView> list = FeedCardUtils.findPagingViews(getView());
        if (list.size() <= 0) {
            return;
        }
        Iterator<PagingView> iterator = list.iterator();
        while (iterator.hasNext()) {
            PagingView v = iterator.next();
            v.stopAutoRunner();
        }
    }

    private void resumeAutoRunners() {
        if (!HomeFeedsConfig.getInstance().isHomePageViewStopScroll()) {
            return;
        }
        List<PagingView> list = FeedCardUtils.findPagingViews(getView());
        if (list.size() <= 0) {
            return;
        }
        Iterator<PagingView> iterator = list.iterator();
        while (iterator.hasNext()) {
            PagingView v = iterator.next();
            v.startAutoRunner();
        }
    }

    /**
     * A single-button dialog that cannot be canceled; the button opens the change-address page. A
     * null address falls back to a fixed place name.
     */
    private void showLocationDialog(String address) {
        DesignDialog.builder(getContext()).setMessage((CharSequence) String.format("您当前定位在%s，请先选择收货地址再下单", address == null ? "大兴机场" : address))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setShowCloseButton(false).asSingleButton().setPositiveButtonText("去选择地址").setOnPositiveClickListener(new DesignDialog.DialogClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                HomePageUtils.openChangeAddress(HomePageFragment.this.getContext());
                dialog.dismiss();
            }
        }).build().show();
    }

    /**
     * Unless the login flag is set, an open floor animates back. The toolbar and background are
     * reset to offset 0, in gated mode only when the floor offset is not positive. Then the root
     * page and each child page scroll to position 0.
     */
    @Override
    public void scrollToTop() {
        AppLogger.logDebug("HomePage", "HomePageFragment", "onScrollToTop");

        boolean loginRequestWhenFloor = loadingFlag.get();
        Log.i("HomePageFragment", "scrollToTop, loginRequestWhenFloor: %s", Boolean.valueOf(loginRequestWhenFloor));
        if (!loginRequestWhenFloor) {
            if (floorRefreshManager != null && !floorRefreshManager.canPullToFloor()) {
                floorRefreshManager.animateBackToTop();
            }
        }

        boolean enableLmagexWatchScrollFix = JarvisHomePageConfig.getInstance().isGatedModeEnabled();
        if (enableLmagexWatchScrollFix) {
            if (floorRefreshManager != null && floorRefreshManager.getCurrentTargetOffsetTopAndBottom() <= 0) {
                handleScroll(0);
            }
        } else {
            handleScroll(0);
        }


        if (lmagexView != null && lmagexPage != null) {
            lmagexPage.scrollToPosition(0);
            List<PageContext2> list = lmagexPage.getChildPages();
            if (list != null && list.size() > 0) {
                Iterator<PageContext2> iterator = list.iterator();
                while (iterator.hasNext()) {
                    iterator.next().scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Scroll messages are ignored while the floor animates. Data start hides the loading view,
     * data end resets the click mode, and success shows the campus toast. Disappear dismisses the
     * floor guide and broadcasts that the home page disappeared.
     */
    @Override
    public void onMessage(PageContext2 page, Message2 message) {
        if (message == null || TextUtils.isEmpty(message.getType())) {
            return;
        }
        String type = message.getType();
        switch (type) {
            case "on-page-scroll":
                if (floorRefreshManager != null && floorRefreshManager.isFloorAnimating()) {
                    break;
                }
                Object payload = message.getPayload();
                if (payload instanceof Map) {
                    Map scrollData = (Map) payload;
                    // offsetY arrives in dp and is converted to pixels before the toolbar and
                    // background use it.
                    int scrollDistance = (Integer) scrollData.get("offsetY");
                    int newOffsetY = ScreenUtil2.dpToPxRounded((float) scrollDistance);     // 需要处理滚动距离和屏幕密度的关系
                    handleScroll(newOffsetY);
                }
                break;

            case "on-page-scroll-start":
                if (floorRefreshManager != null && floorRefreshManager.isFloorAnimating()) {
                    break;
                }
                recordBaseScrollOffset(message.getPayload());
                break;

            case "on-page-scroll-end":
                if (floorRefreshManager != null && floorRefreshManager.isFloorAnimating()) {
                    break;
                }
                adjustToolbarOnScroll(message.getPayload());
                break;

            case "event_page_data_start":
                hideLoadingView();
                break;

            case "event_page_data_end":
                resetClickMode();
                break;

            case "event_page_success":
                showCampusToggleToast();
                break;

            case "on-page-disappear":
                if (floorGuideManager != null) {
                    floorGuideManager.dismissGuide();
                }

                LocalBroadcastManager.getInstance(BaseApplication.get())
                        .sendBroadcast(new Intent("ESPHomeDidDisappearNotitication"));
                break;

            default:
                break;
        }
    }

    /**
     * Dismisses the loading dialog. If a toggle asked for a change, the requested version is
     * compared with the one now active: a match shows the switched message, and a mismatch says
     * the requested page is unavailable. The request is cleared either way.
     */
    private void showCampusToggleToast() {
        LoadingDialogManager.getInstance().dismiss();
        CampusVersionToggleView.CampusToggleState state = HomeToolbarState.getInstance().getCampusToggleListener();
        if (state != null && state.notifyChange) {
            // 当前版本与请求切换的版本比较
            boolean isCampusVersion2 = CampusVersionManager.getInstance().isCampusVersion2();
            if (state.highSchoolPage == isCampusVersion2) {
                //改变一致，弹框
                new CampusToggleToast(getContext()).setMessage(
                        isCampusVersion2 ? "已切换到校园版首页" : "已切换到默认首页").show();
            } else {
                new CampusToggleToast(getContext()).setMessage(
                        state.highSchoolPage ? "校园首页暂时无法访问哦" : "首页暂时无法访问哦").show();
            }
        }
        HomeToolbarState.getInstance().setCampusToggleListener(null);
    }

    /**
     * The payload is not used; the offset comes from the root page.
     */
    private void recordBaseScrollOffset(Object payload) {
        if (lmagexPage != null) {
            baseScrollOffset = lmagexPage.getRootPage().getScrollOffset();
        }
    }

    /**
     * After a scroll ends inside the toolbar's extra area, this snaps either fully past the area
     * or back to top. Example with an extra height of 60: a base of 0 and an end of 30 is a
     * downward scroll, so the view scrolls to offset -60. An end of 70 is past the area, so
     * nothing happens; with no extra height nothing happens either.
     */
    private void adjustToolbarOnScroll(Object payload) {
        if (lmagexPage == null || lmagexView == null) {
            return;
        }

        currentScrollOffset = lmagexPage.getRootPage().getScrollOffset();
        int placeAddHeight = HomeFragmentToolbar.getToolBarPlaceOtherAddHeight();
        if (currentScrollOffset != baseScrollOffset) {
            if (placeAddHeight <= 0 || currentScrollOffset >= placeAddHeight) {
                return;
            }

            // 向下滚动时收起附加区域，否则回到顶部
            boolean scrollingDown = currentScrollOffset > baseScrollOffset;
            lmagexView.smoothScrollToPosition(0, 100, scrollingDown ? -placeAddHeight : 0);
        }
    }

    /**
     * Moves the toolbar and background with the page offset, except while the floor auto-pulls. A
     * positive offset marks the page as scrolled, any non-zero offset removes the location bubble,
     * and offset 0 restores full toolbar alpha. Any throwable is caught and logged together with
     * the offset.
     */
    private void handleScroll(int offset) {
        try {
            if (floorRefreshManager != null && floorRefreshManager.isAutoPulling()) {
                Log.i("HomePageFragment", "handleScroll, isAutoPulling=true intercept");
                return;
            }

            HomeToolbarState.getInstance().setIndex(offset);
            if (backgroundLayout != null) {
                backgroundLayout.scrollByNested(offset);
            }
            if (toolbar != null) {
                toolbar.scrollUp(offset);
            }

            if (offset > 0) {
                HomePageTracker2.getInstance().markPageScrolled();
            }
            if (offset != 0) {
                removeLbsBubble();
            }
            if (offset >= 0 && toolbar != null) {
                toolbar.updateBackgroundWhenScroll(-offset);
            }
            if (offset == 0 && toolbar != null) {
                toolbar.updateAlphaForFloor(1.0F);
            }

            // The parent pager may swipe unless the offset is negative.
            notifyMainFragment(offset >= 0);
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("HomePage", "HomePageFragment", e, String.format("error occurred on LMagexView#PAGE_SCROLL: %s", Integer.valueOf(offset)));
        }
    }

    public void removeLbsBubble() {
        View view = getView();
        if (view != null) {
            locationHelper.removeBubble(view);
        }
    }

    @Override
    public LbsGuideHelper getPositionHelper() {
        return locationHelper;
    }

    /**
     * Sets elderMode, which onStart consumes.
     */
    @Override
    public void setChangingAddress(boolean isElderMode) {
        elderMode = isElderMode;
    }

    /**
     * Active while a location bubble is shown.
     */
    @Override
    public boolean isActive() {
        return locationHelper.hasBubble();
    }

    /**
     * Moves the loading layout to the top position of the bottom tag.
     */
    public void onEvent(HomeFragmentToolbar.BottomTagPosition position) {
        if (contentLoadingLayout != null) {
            contentLoadingLayout.setY(position.top);
        }
    }

    public void onEvent(NewOrderEvent event) {
        postLMagexEvent("event_new_order", (Object) null);
    }

    /**
     * Records a menu click with the current city id, or with an empty string when the address
     * model or service is missing.
     */
    public void onEvent(BiddingInfo info) {
        AddressService addressService = null;
        if (addressViewModel != null) {
            addressService = addressViewModel.getAddressService();
        }
        getShoppingService().recordMenuClick(info.getRestaurantId(), addressService != null ? addressService.getCityId() : "", info.getBidding(), info.getRestaurantId());
    }

    /**
     * The value is JSON for an ad shop extension; an exposure is reported only when its expo field
     * is non-empty.
     */
    public void onEvent(TextValue event) {
        String valueJson = event.getValue();
        Shop.AdShopExt value = GsonProvider.getGson().fromJson(valueJson, Shop.AdShopExt.class);
        if (value == null || !StringUtils2.isNotEmpty(value.getExpo())) {
            return;
        }
        O2OAdsUtils.reportExposure(value.getExpo(), "ele_shop_cell_ad");
    }

    /**
     * A login re-requests the address only when no page view model exists yet and dialogShowing is
     * set.
     */
    public void onEvent(UserLoginEvent event) {
        boolean value = homePageViewModel == null && dialogShowing;
        Log.i("HomePageFragment", "UserLoginEvent, requestAddress=" + value);
        if (homePageViewModel == null && dialogShowing) {
            requestAddress();
        }
    }

    /**
     * A false flag removes the location bubble.
     */
    public void onEvent(FlagHolder event) {
        if (event != null && locationHelper != null && !event.getFlag()) {
            View view = getView();
            if (view != null) {
                locationHelper.removeBubble(view);
            }
        }
    }

    @Override
    public boolean isPageTrackEnable() {
        return pageTrackEnabled;
    }

    /**
     * Bridges the LiveData cache-render flag into the zip in observeData. It keeps a single
     * observer, and for each value it emits that value and completes. Values that arrive before
     * subscribe are dropped.
     */
    public static class CacheRenderReceiver implements Observer<Boolean>, ObservableSource<Boolean> {
        private final HomePageFragment fragment;
        private io.reactivex.Observer<? super Boolean> observer;

        public CacheRenderReceiver(HomePageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void subscribe(@NonNull io.reactivex.Observer<? super Boolean> observer) {
            this.observer = observer;
        }

        /**
         * Reports render finish to the APM callback without emitting anything into the zip.
         */
        public void supplementCache() {
            Log.i("HomePageFragment", "CacheRenderReceiver supplement.");
            ApmDurationCallback.notifyRenderFinish("HomePageFragment");
        }

        @Override
        public void onChanged(Boolean aBoolean) {
            dispatchCacheRender(aBoolean);
        }

        public void dispatchCacheRender(Boolean aBoolean) {
            Log.i("HomePageFragment", "CacheRenderReceiver onChanged: %s, %s", observer, aBoolean);
            // the cache has rendered, so the realtime surety fallback is no longer needed
            HomePageThreads.getMainHandler().removeCallbacks(fragment.realtimeReceiver);
            if (observer != null) {
                observer.onNext(aBoolean);
                observer.onComplete();
            }
        }
    }

    /**
     * Bridges the realtime status into the zip. After emitting, it schedules itself on the main
     * handler after the configured surety delay; the cache receiver cancels that when a cache
     * render arrives. When it runs, it reports cache render finish to the APM callback.
     */
    public static class RealtimeReceiver implements Observer<LoadStatus>, ObservableSource<LoadStatus>, Runnable {

        private final HomePageFragment fragment;
        private io.reactivex.Observer<? super LoadStatus> observer;

        public RealtimeReceiver(HomePageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void subscribe(@NonNull io.reactivex.Observer<? super LoadStatus> observer) {
            this.observer = observer;
        }

        public void dispatchRealtime(LoadStatus loadStatus) {
            Log.i("HomePageFragment", "RealtimeReceiver onChanged: %s, %s", observer, loadStatus);
            if (observer != null) {
                observer.onNext(loadStatus);
                observer.onComplete();
            }
            long suretyRealtimeDelay = HomePageApmConfig.getInstance().getSuretyRealtimeDelay();
            Log.i("HomePageFragment", "RealtimeReceiver onChanged, suretyRealtimeDelay: %s", suretyRealtimeDelay);
            // A delay of zero or less turns the fallback off.
            if (suretyRealtimeDelay > 0) {
                HomePageThreads.getMainHandler().postDelayed(this, suretyRealtimeDelay);
            }
        }

        @Override
        public void onChanged(LoadStatus loadStatus) {
            dispatchRealtime(loadStatus);
        }

        @Override
        public void run() {
            Log.i("HomePageFragment", "RealtimeReceiver realtimeSuretyDelay is running.");
            fragment.cacheRenderReceiver.supplementCache();
        }
    }

    /**
     * Named value of the refreshing click mode, used by AddressSuccessConsumer.
     */
    public static final int CLICK_MODE_REFRESH = 2;

    /**
     * Ignored when the event says elder. Otherwise it finds the HomeFragment among the fragments
     * of this fragment manager and switches its tab to 4 after 250 ms, falling back to 1 if that
     * throws, then to 0 after 500 ms. Errors are logged only in debug builds.
     */
    public void onEvent(HomePageElderEvent showEvent) {
        AppLogger.logInfoFormat("HomePage", "HomePageFragment", "HomePageElderEvent, elder: %s", showEvent.elder);
        if (showEvent.elder) {
            return;
        }
        List<Fragment> fragments = null;
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fragments = fm.getFragments();
        }
        if (CollectionUtils2.isCollectionEmpty(fragments)) {
            AppLogger.logInfo("HomePage", "HomePageFragment", "HomePageElderEvent, fragments is empty.");
            return;
        }
        HomeFragment homeFragment = null;
        for (Fragment fragment : fragments) {
            if (fragment instanceof HomeFragment) {
                homeFragment = (HomeFragment) fragment;
                break;
            }
        }
        if (homeFragment != null) {
            final HomeFragment finalHomeFragment = homeFragment;
            MainHandler2.UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLogger.logInfo("HomePage", "HomePageFragment", "HomePageElderEvent, setSelectPage(4).");
                    try {
                        finalHomeFragment.setCurrentTab(4);
                    } catch (Throwable e) {
                        if (DebugConfig.enabled) {
                            AppLogger.logErrorThrowable("HomePage", "HomePageFragment", e);
                        }
                        try {
                            finalHomeFragment.setCurrentTab(1);
                        } catch (Throwable t) {
                            if (DebugConfig.enabled) {
                                AppLogger.logErrorThrowable("HomePage", "HomePageFragment", t);
                            }
                        }
                    }
                }
            }, 250);
            MainHandler2.UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLogger.logInfo("HomePage", "HomePageFragment", "HomePageElderEvent, setSelectPage(0).");
                    try {
                        finalHomeFragment.setCurrentTab(0);
                    } catch (Throwable e) {
                        if (DebugConfig.enabled) {
                            AppLogger.logErrorThrowable("HomePage", "HomePageFragment", e);
                        }
                    }
                }
            }, 500);
        } else {
            AppLogger.logInfo("HomePage", "HomePageFragment", "HomePageElderEvent, homeFragment is null.");
        }
    }

    /**
     * True while the refresh target is pulled below its rest position; the toolbar uses it as its
     * ready check.
     */
    public boolean isSwipeRefreshMoved() {
        if (swipeRefreshLayout != null
                && swipeRefreshLayout.getRefreshManager() != null
                && swipeRefreshLayout.getRefreshManager().getCurrentTargetOffsetTopAndBottom() > 0) {
            return true;
        }

        return false;
    }

    /**
     * True only when the floor is both animating and opened.
     */
    public boolean isFloorRefreshing() {
        if (floorRefreshManager != null
                && floorRefreshManager.isFloorAnimating()
                && floorRefreshManager.isFloorOpened()) {
            return true;
        }

        return false;
    }

    public boolean isSwipeRefreshing() {
        return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
    }

    /**
     * Needs the campus toggle animation feature and a showing book animation; runOrDefer and the
     * layout listener hold pending work while it is true.
     */
    public boolean isBookAnimationShowing() {
        return HomeConfigManager.getInstance().isCampusToggleAnimationEnabled() && toolbar != null && toolbar.isBookAniamtionShowing();
    }

    public boolean isFloorLoading() {
        return floorRefreshManager != null && floorRefreshManager.isAutoPulling();
    }

    public boolean isSwipeRefreshVisible() {
        return swipeRefreshLayout != null && swipeRefreshLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Resets an active floor swipe to 0; needs both the floor manager and the refresh layout.
     */
    public void cancelFloorSwipe() {
        if (floorRefreshManager != null) {
            if (swipeRefreshLayout != null) {
                if (floorRefreshManager.isRefreshing()) {
                    floorRefreshManager.currentSwipe(0.0F);
                }
            }
        }

    }

    @Override
    public String getLogTag() {
        return "HomePageFragment";
    }

    @Override
    public String getPageName() {
        return "Page_Home";
    }

    /**
     * Same value as PAGE_ID.
     */
    @Override
    public String getSpmb() {
        return "11834692";
    }

    @Override
    public boolean isInjectWithoutViews() {
        return false;
    }

    @Override
    public void onFloorPageEnter() {

    }

    /**
     * Registered under key 0. Decides how a resolved address reloads the page, then records the
     * locate result for tracking and for the security helper.
     */
    public class AddressSuccessConsumer implements Consumer<AddressViewModel.AddressState> {
        private AddressSuccessConsumer() {}

        @Override
        public void accept(AddressViewModel.AddressState addressState) throws Exception {
            onAddressSuccess(addressState);
        }

        public void onAddressSuccess(AddressViewModel.AddressState addressState) {
            AddressService addressService = addressViewModel.getAddressService();
            AppLogger.logInfoFormat("HomePage", "HomePageFragment", "AddressSuccess, mGeoHash: %s, getGeoHash: %s, needRgc: %s",
                    addressState.geohash, addressService.getGeoHash(), addressViewModel.rgcEnabled);
            // When the config enables it, a result that arrives within 10 seconds of onCreate
            // while the foreground floor animates is dropped. For example, one arriving 4000 ms
            // after creation is dropped, and one arriving 12000 ms after is not.
            if (HomePageEConfig.getInstance().isInterruptGeoWhenFloorEnabled() && floorRefreshManager != null) {
                long diff = System.currentTimeMillis() - createTime;
                Log.i("HomePageFragment", "AddressSuccess, create diff: %s", diff);
                if (floorRefreshManager.isFloorAnimating() && FloorPresenterV2.isForeground && diff < 10 * 1000) {
                    Log.w("HomePageFragment", "AddressSuccess, floor interrupt");
                    return;
                }
            }
            // Three outcomes. If the page is loading, refreshing (mode 2) or a timed re-request is
            // pending, the page is requested for the new geohash. If a big loading is due, errors
            // are cleared and a pull-style request is made. Otherwise onRefresh2 scrolls to top
            // and refreshes.
            boolean isLoading = isLoading() || clickMode == CLICK_MODE_REFRESH;
            boolean requestingAddress = addressStampPending;
            boolean requestLbs = isLoading || requestingAddress;
            boolean rgcEnabled = addressViewModel.rgcEnabled;

            AppLogger.logInfoFormat("HomePage", "HomePageFragment", "AddressSuccess, isLoading: %s, requestingAddress: %s", isLoading, requestingAddress);
            if (requestLbs) {
                String s = "HomePageFragment" + "#" + "AddressSuccess" + "#" + "loading";
                onResult("locationUpdate", s, addressState.geohash, rgcEnabled, false, "locationUpdate");
            } else {
                boolean yesBigLoading = shouldShowBigLoading();
                AppLogger.logInfoFormat("HomePage", "HomePageFragment", "AddressSuccess, yesBigLoading: %s", yesBigLoading);
                if (yesBigLoading) {
                    clearErrorView();
                    String s = "HomePageFragment" + "#" + "AddressSuccess" + "#" + "yesBigLoading";
                    onResult("locationUpdate", s, addressState.geohash, rgcEnabled, true, "locationUpdate");
                } else {
                    clearErrorView();
                    String s = "AddressSuccess" + "#" + "noBigLoading";
                    onRefresh2("HomePageFragment", s, "locationUpdate");
                }
            }
            HomePageTracker2.getInstance().putVisitFlag("0");
            SecurityGuardHelper.setGpsLocation(addressService.getGeoHash());
            HomePageTracker2.getInstance().putString("locateStatus", "success");
            // Locate tracking is sent only when no reverse geocode is pending; index 0 of the
            // lat-lng pair goes to latitude and index 1 to longitude.
            if (!AddressProcessor.needRgc) {
                final HashMap<String, String> trackingMap = new HashMap<>();
                double[] latlng = addressService.getLatLng();
                if (latlng != null && latlng.length == 2) {
                    trackingMap.put("longitude", String.valueOf(latlng[1]));
                    trackingMap.put("latitude", String.valueOf(latlng[0]));
                }
                DeliverAddress deliverAddress = addressService.getDeliverAddress();
                trackingMap.put("poiName", addressService.getPoiName());
                trackingMap.put("poiId", TextUtils.isEmpty(addressService.getPoiId()) ? "" : addressService.getPoiId());
                trackingMap.put("addressId", deliverAddress == null ? null : deliverAddress.getIdString());
                trackingMap.put("uicAddressId", deliverAddress == null ? null : deliverAddress.getAddressIdString());
                boolean locationAuthorized = LbsPermissionUtils.isLocationPermissionGranted();
                trackingMap.put("hasPermission", locationAuthorized ? "1" : "0");

                trackingMap.put("locationAccuracy", String.valueOf(addressService.getAccuracy()));
                trackingMap.put("locationCredibleAccuracy", addressService.isLocationEnabled() ? "1" : "0");
                LocateMonitor.reportBizLocate(true, addressService.getAddressType(), trackingMap);
                // With the CWifi strategy, user addresses and POIs schedule a later location
                // update.
                if (LocateMonitor.useCWifiStrategy) {
                    if (AddressType.USER_ADDRESS.equals(addressService.getAddressType())
                            || AddressType.USER_POI.equals(addressService.getAddressType())) {
                        LocateMonitor.scheduleLocationUpdate();
                    }
                }
            }
        }
    }

    public boolean canDispatchError = false;

    public void onEvent(AccountChangeEvent accountEvent) {

    }

    @Override
    protected boolean onNeedBindView() {
        return false;
    }



    /**
     * Shows the LBS error view first. Logged-in users then get the address selector, whose error
     * callback opens the change-address page on empty data and always shows the failure guide.
     * Other users get the failure guide directly.
     */
    private void showLocateFailure(final String errorCode) {
        showLbsErrorView(errorCode);

        if (getAccountService().isLogin()) {
            addressSelector.requestAndShow(getContext(), errorCode, this, new AddressSelector.AddressCallback() {
                @Override
                public void onDialogShown() {
                    AppLogger.logInfo("HomePage","HomePageFragment","showLbsGuide, onShowed");

                }

                @Override
                public void onError(MtopResponse response) {
                    AppLogger.logInfo("HomePage","HomePageFragment","showLbsGuide, onFail");
                    if (response != null && response.getDataJsonObject().length() <= 0) {
                        HomePageUtils.openChangeAddress(HomePageFragment.this.getActivity());
                        HomePageFragment.this.elderMode = true;
                    }
                    HomePageFragment.this.showLocateFailView(errorCode);
                }
            });
        } else {
            showLocateFailView(errorCode);
        }
    }


    /**
     * Handles a preload failure by its status code, and an empty code only sets up the address
     * model. Location codes show the LBS error, the address selector or the change-address page,
     * then report the failed locate and reset the business address. Network, compensation,
     * flow-limit and generic codes show a toast or a full error view.
     */
    private void handlePreloadFailure(LoadStatus status) {
        final String errorCode = status.code;

        setupAddress2();

        if (TextUtils.isEmpty(errorCode)) {
            return;
        }
        if (!"REALTIME_FAIL_LOCATION_NETWORK".equals(errorCode) && !"REALTIME_FAIL_LOCATION_COMPENSATION".equals(errorCode)
                && !"REALTIME_FAIL_NETWORK".equals(errorCode) && !"REALTIME_FAIL_FLOW_LIMIT".equals(errorCode)
                && !"REALTIME_FAIL".equals(errorCode)) {
            // Codes other than permission and location-off take the error view path unless the
            // improved locate page is enabled; with it enabled, every location code goes to the
            // selector or change-address branch.
            if (!"REALTIME_FAIL_PERMISSION".equals(errorCode) && !"REALTIME_FAIL_LOCATION_OFF".equals(errorCode)
                    && !AddressConfig.getInstance().isLocatePageImproveEnabled()) {
                if (ElderVersionHelper.isElderVersion()) {
                    showErrorView(2);
                } else {
                    showLocateFailure(errorCode);
                }
            } else if (getAccountService().isLogin()) {
                addressSelector.requestAndShow(getContext(), errorCode, this, new AddressSelector.AddressCallback() {
                    @Override
                    public void onDialogShown() {
                        AppLogger.logInfo("HomePage","HomePageFragment","showLbsGuide, onShowed");

                    }

                    @Override
                    public void onError(MtopResponse response) {
                        AppLogger.logInfo("HomePage","HomePageFragment","showLbsGuide, onFail");
                        if (response != null && response.getDataJsonObject().length() <= 0) {
                            HomePageUtils.openChangeAddress(HomePageFragment.this.getActivity());
                            HomePageFragment.this.elderMode = true;
                        }
                        HomePageFragment.this.showLocateFailView(errorCode);
                    }
                });
            } else {
                HomePageUtils.openChangeAddress(getActivity());
                elderMode = true;
                if (ElderVersionHelper.isElderVersion()) {
                    showErrorView(2);
                }
            }

            LocateMonitor.reportBizLocate(false, null, null);
            HomePageViewModelV2 viewModel = homePageViewModel;
            if (viewModel != null) {
                AddressInfo addressInfo = viewModel.getLocationService().getBusinessInfo();
                if (addressInfo instanceof HomeAddress) {
                    ((HomeAddress) addressInfo).reset();
                }
            }
        } else {
            // The code is first mapped to a local type: 0 location network, 1 compensation, 2 flow
            // limit, 3 network, 4 generic. Types 0 and 1 show the network error (view type 10) and
            // set the toolbar failure text. Type 2 shows the rate limit (type 19), and 3 and 4
            // show the network error (type 1).
            boolean toastError = shouldToastError(status.repository);
            int type = 0;
            Context context = getContext();
            switch (errorCode) {
                case "REALTIME_FAIL_LOCATION_NETWORK":
                    type = 0;
                    break;
                case "REALTIME_FAIL_LOCATION_COMPENSATION":
                    type = 1;
                    break;
                case "REALTIME_FAIL_FLOW_LIMIT":
                    type = 2;
                    break;
                case "REALTIME_FAIL_NETWORK":
                    type = 3;
                    break;
                case "REALTIME_FAIL":
                    type = 4;
                    break;
                default:
                    type = -1;
                    break;
            }
            switch (type) {
                case 0:
                case 1:
                    if (toastError) {
                        HomePageUtils.showToast(context, me.ele.R.string.ele_error_network_error_title);
                    } else {
                        showErrorView(10);
                    }
                    toolbar.showLocateFail("地址出错了");
                    break;
                case 2:
                    if (toastError) {
                        HomePageUtils.showToast(context, me.ele.R.string.ele_rate_limit_title);
                    } else {
                        showErrorView(19);
                    }
                    break;
                default:
                    if (toastError) {
                        HomePageUtils.showToast(context, me.ele.R.string.ele_error_network_error_title);
                    } else {
                        showErrorView(1);
                    }
                    break;
            }
        }
    }


    /**
     * 同步状态到主线程
     *
     * @param status 首页状态
     */
    /**
     * Shows the cached page once the cache load reports OK. Without a usable cache the cache
     * stage ends here, so that realtime data, which waits for the cache render, goes on at once.
     */
    private void onCacheLoaded(boolean cacheOk) {
        // Reads the shared value again instead of using the status the observer received.
        LoadStatus status = HomePageState.cacheWork.getValue();
        if (cacheOk && status != null && status.repository != null) {
            preloadToMainThread(status);
        } else {
            cacheRenderReceiver.supplementCache();
        }
    }

    /**
     * Realtime statuses set dialogShowing, and PageLoader gets 1 for realtime and 0 for cache.
     * Success and failure go to their own handlers; status.repository must be non-null here.
     */
    private void preloadToMainThread(LoadStatus status) {
        if (!status.repository.isCache) {
            dialogShowing = true;
        }
        Log.i("HomePageFragment", "preloadToMainThread: %s", status);

        // 更新 PageLoader 状态
        PageLoader pageLoader = HomePageUtils.getCachedInstance(PageLoader.class);
        pageLoader.setState(!status.repository.isCache ? 1 : 0);

        if (status.repository.isSuccess()) {
            handlePreloadSuccess(status.repository);
        } else {
            handlePreloadFailure(status);
        }
    }


    /**
     * Starts a background removal of a stored key, registers the debug receiver and consumes the
     * settings-return flags. It then handles either the first-run permission guide, or the
     * restore-login pop and a pending visitor-location request.
     */
    @Override
    public void onStart() {
        super.onStart();
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> param = new HashMap<>();
                param.put("bizID", "__APP__");
                param.put("key", "isWeex_homePage");
                AbilityHubBridge.INSTANCE.asyncCall("kvStorage", "removeItem", param, BaseApplication.get().getApplicationContext(), (result) -> {
                    return Unit.INSTANCE;
                });
            }
        });
        if (DebugConfig.enabled) {
            IntentFilter filters = new IntentFilter(MIST_UPDATE_ACTION);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(debugUpdateReceiver, filters);
        }
        // Only one flag is consumed per start, addressChanged first; the address is re-requested
        // only with permission granted and location on.
        if (addressChanged || isFixedHeader) {
            if (addressChanged) {
                LbsPermissionUtils.ensureLocationPermissions();
                addressChanged = false;
            } else {
                isFixedHeader = false;
            }
            if (LbsPermissionUtils.isLocationPermissionGranted() && LocationSwitcherUtil.isLocationOn(getContext())) {
                requestAddress();
            }
        }

        //定位权限引导
        boolean shouldShowDialog = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("showDialog", true);
        // On a first run, the cache-render signal is emitted now, so a zip waiting in observeData
        // can pass the realtime status while the guide shows. onStart then returns early, skipping
        // the restore pop and the elderMode handling.
        if (shouldShowDialog && guideDialog == null) {
            cacheRenderReceiver.dispatchCacheRender(Boolean.TRUE);
            dialogShowing = true;
            guideDialog = new LocationPermissionHelper((BaseActivity) getContext());
            guideDialog.setCallback(new LocationPermissionHelper.LocationPermissionCallback() {
                @Override
                public void onGranted() {
                    markDialogShown();
                    if (LocationSwitcherUtil.isLocationOn(getContext())) {
                        guideDialog.sendPermissionBroadcast();
                    } else {
                        locationHelper.showRealtimeFailGuide(getContext(), "REALTIME_FAIL_LOCATION_OFF", new LocationGuideDialogs.SettingsCallback() {
                            @Override
                            public void onAction() {
                                isFixedHeader = true;
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setupAddress2();
                                elderMode = true;
                                HomePageUtils.openChangeAddress(getActivity());
                            }
                        });
                    }
                    UTTrackerUtil.trackClick(null, (Map) null, new SpmTail("cx90315", "dx89251"));
                }

                @Override
                public void onDenied() {
                    markDialogShown();
                    setupAddress2();
                    elderMode = true;
                    HomePageUtils.openChangeAddress(getActivity());
                    LocateMonitor.reportBizLocate(false,null,null);
                    UTTrackerUtil.trackClick(null, (Map) null, new SpmTail("cx90315", "dx89763"));
                }

                // Stores that the guide was shown, so no guide is created on later starts, and
                // shows the restore-login pop 200 ms later.
                private void markDialogShown() {
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("showDialog", false).apply();
                    MainHandler2.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showRestoreLoginPop();
                        }
                    }, 200L);
                }
            });
            guideDialog.checkAndShow();
            MainHandler2.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> props = ParamsBuilder.create().build();
                    UTTrackerUtil.trackExpo((View) null, null, props, new SpmTail("cx90315", null));
                }
            });
            return;
        }
        // The restore-login pop shows here only once the guide has already been handled.
        if (!shouldShowDialog) {
            showRestoreLoginPop();
        }
        // Consumes elderMode. A visitor location is requested only when no geohash is known.
        // Success marks look-around and requests the page with the returned JSON; failure shows a
        // toast and, outside elder version, the permission LBS error view.
        if (elderMode) {
            elderMode = false;
            if (homePageViewModel == null || homePageViewModel.getLocationService() == null || TextUtils.isEmpty(homePageViewModel.getLocationService().getGeoHash())) {
                locationHelper.requestVisitorLocation(new LbsGuideHelper.LocationCallback() {
                    @Override
                    public void onFailed() {
                        Toast.makeText(getContext(), "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                        if (!ElderVersionHelper.isElderVersion()) {
                            showLbsErrorView("REALTIME_FAIL_PERMISSION");
                        }
                    }

                    @Override
                    public void onSuccess(String json) {
                        HomePageTracker2.getInstance().putVisitFlag("1");
                        AddressProcessor.justLookAround = true;
                        String msg = String.format("%s#%s#%s#%s", "HomePageFragment", "onStart", "requestLonAndLat", "onSuccess");
                        onResult("locationUpdate", msg, json, false, true, "locationUpdate");
                    }
                });
            }
        }
        AppLogger.log("HomePage", "HomePageFragment", "onStart end.");
    }


    /**
     * 展示LBS错误页
     */
    private void showLbsErrorView(final String errorCode) {
        // Shows the LBS error view with four actions: retry the address, set addressChanged, set
        // isFixedHeader, or try a visitor location. It records the error, tracks the fence
        // exposure, and hides loading and the refresh layout. A failed visitor location shows this
        // view again with the permission code.
        postLMagexEvent("LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW", new HashMap());
        this.locationErrorText = errorCode;
        lbsErrorShown = true;
        toolbar.setHasError(true);
        trackUnreachedFence(errorCode);
        hideLoading();

        HomePageTracker2.getInstance().putString("pageStatus", "showLocationTip");
        locationHelper.showErrorViewWithData(contentLoadingLayout, toolbar, errorCode, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestAddress();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addressChanged = true;
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isFixedHeader = true;
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading();
                locationHelper.requestVisitorLocation(new LbsGuideHelper.LocationCallback() {

                    @Override
                    public void onFailed() {
                        Toast.makeText(getContext(), "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                        showLbsErrorView("REALTIME_FAIL_PERMISSION");
                    }

                    @Override
                    public void onSuccess(String json) {
                        AddressProcessor.justLookAround = true;
                        String msg = String.format("%s#%s#%s", "HomePageFragment", "showLbsErrorView", "onSuccess");
                        onResult("locationUpdate", msg, json, false, true, "locationUpdate");
                    }
                });
            }
        }, cardFields);
        swipeRefreshLayout.setVisibility(View.GONE);
    }


    /**
     * Ends timing, forces click mode 0 and drops a pending campus toggle. It then shows the error:
     * code -12 or 0 becomes type 1 and any other code becomes type 18, as a toast or a full view
     * per shouldToastError. Finally look-around is cleared and the address bar position reset.
     */
    private void onRequestError(PageEntity entity) {
        errorHelper.markEnd();
        if (isSelected()) {
            changeClickMode(0, true, false);
        } else {
            clickMode = 0;
        }
        HomeToolbarState.getInstance().setCampusToggleListener(null);

        boolean shouldToast = shouldToastError(entity);
        int code = entity.code;
        if (code != -12 && code != 0) {
            showErrorWithMode(18, entity.code, shouldToast);
        } else {
            showErrorWithMode(1, entity.code, shouldToast);
        }
        postLMagexEvent("event_page_error", null);
        AddressProcessor.justLookAround = false;
        locationHelper.removeBubbleFromAnchor();
        if (addressToolbarLayout != null) {
            addressToolbarLayout.updateAddressPosition(0.0f);
        }
    }


    /**
     * Runs only while a locate failure status is recorded and the listen feature is on. Outside
     * elder version it maps the status type to an error code for the address selector: 4 is
     * network, 13 is code 13, 12 is permission or location off by permission state, and anything
     * else is generic. A bubble or a cache-usage dialog then offers the settings actions.
     */
    private void handleLocationFailure() {
        IpChange ipChange = $ipChange;
        // When the runtime hook supports this method, the call goes to the hook and the body is
        // skipped; the hooked methods below open with the same check.
        if (AndroidInstantRuntime.support(ipChange, "45294")) {
            ipChange.ipc$dispatch("45294", new Object[]{this});
            return;
        }

        //定位失败
        if (AddressSelector.locateStatus != null) { //定位状态失败的情况下

            LocationGuideDialogs.SettingsCallback addressChangedCallback = new LocationGuideDialogs.SettingsCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onAction() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "47818")) {
                        ipChange2.ipc$dispatch("47818", new Object[]{this});
                        return;
                    }
                    addressChanged = true;
                }
            };

            LocationGuideDialogs.SettingsCallback fixedHeaderCallback = new LocationGuideDialogs.SettingsCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onAction() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "45384")) {
                        ipChange2.ipc$dispatch("45384", new Object[]{this});
                        return;
                    }
                    isFixedHeader = true;
                }
            };

            if (HomeConfigManager.getInstance().isListenLocationFailEnabled()) {
                //1 展示真正的弹窗
                if(AddressSelector.locateStatus != null && addressSelector != null && !ElderVersionHelper.isElderVersion()) {
                    String errorCase;
                    if(AddressSelector.locateStatus.type == 4) {
                        errorCase = "REALTIME_FAIL_LOCATION_NETWORK";
                    } else if (AddressSelector.locateStatus.type == 13) {
                        errorCase = "REALTIME_FAIL_ERROR_CODE_13";
                    } else if (AddressSelector.locateStatus.type == 12) {
                        if(!LbsPermissionUtils.isLocationPermissionGranted()) {
                            errorCase = "REALTIME_FAIL_PERMISSION";
                        } else {
                            errorCase = "REALTIME_FAIL_LOCATION_OFF";
                        }
                    }  else {
                        errorCase = "REALTIME_FAIL_LOCATION_1";
                    }

                    addressSelector.requestAndShow(getContext(), errorCase, this, new AddressSelector.AddressCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onDialogShown() {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "47855")) {
                                ipChange2.ipc$dispatch("47855", new Object[]{this});
                            }
                        }

                        @Override
                        public void onError(MtopResponse response) {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "47847")) {
                                ipChange2.ipc$dispatch("47847", new Object[]{this, response});
                            }
                        }
                    });
                }

                //2 展示气泡/dialog
                if (HomeConfigManager.getInstance().isBubbleTipsEnabled()) {
                    View rootView = getView();
                    if (rootView != null) {
                        locationHelper.showCacheAddressBubble(rootView, toolbar, addressChangedCallback, fixedHeaderCallback);
                    }
                } else {
                    locationHelper.showCacheUsageDialog(getContext(), fixedHeaderCallback);
                }
            }
        }
    }


    /**
     * Applies a page entity to the screen in a fixed order: trace stages, ad presence, toolbar
     * height, the first-launch AOI dialog, exposure properties, PageLoader state, the home
     * dispatcher, tsfm collection and then setLMagexData. It then reports timing and card names
     * and updates the toolbar for look-around. 50 ms later it reports the render result and
     * restamps the location time. Realtime data ends with correctLocation.
     */
    private void updatePageData(PageEntity page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45303")) {
            ipChange.ipc$dispatch("45303", new Object[]{this, page});
            return;
        }
        AppLogger.logInfoFormat("HomePage", "HomePageFragment", "updatePageData start:\n%s", page);

        if (getActivity() == null) {
            return;
        }

        if (page == null) {
            AppLogger.logWarn("HomePage", "HomePageFragment", "updatePageData, pageEntity is null.");
            errorHelper.markEnd();
            return;
        }

        HomePageTrace.launcher().finishStage(!page.isCache ? "page_receiveData_setRealtime" : "page_receiveData_setCache");
        HomePageTrace.launcher().startStage(!page.isCache ? "page_setData_renderFinishRealtime" : "page_setData_renderFinishCache");
        HomePageTrace.launcher().startStage(!page.isCache ? "page_setData_apmFinishRealtime" : "page_setData_apmFinishCache");

        //首页cache/net上屏时，首页广告是否曝光
        if (page.isCache) {
            boolean hasRecommendAd = page.hasRecommendAd;
            HomePageTracker2.getInstance().putStringSilently("hasRecommendAd", hasRecommendAd ? "1" : "0");
            HomePageTracker2.getInstance().putString("hasRecommendAd", hasRecommendAd ? "1" : "0");

            HomePageTracker2.getInstance().setFirstAdPresent(page.hasRecommendAd);
        } else {
            HomePageTracker2.getInstance().setSecondAdPresent(page.hasRecommendAd);
        }

        HomePageTrace.begin("HomePageFragment#updatePageData");
        updateToolbarStickyHeight();

        LocationBundle locationBundle = page.location;

        AoiHit aoiHit = (locationBundle != null ? page.location.aoiInfo : null);

        // Shown once per process, outside elder version, only when the location hits an AOI.
        if (!ElderVersionHelper.isElderVersion() && firstLaunch && aoiHit != null && 1 == aoiHit.hitAoi) {
            showLocationDialog(aoiHit.aoiAddress != null ? aoiHit.aoiAddress.aoiName : null);
            firstLaunch = false;
        }

        HomePageTrace.begin("updatePageData#markUt");
        UTTracker utTracker = UTAnalytics.getInstance().getDefaultTracker();
        // Exposure data from a cached or shadow page is committed before the flags switch to the
        // new data, so it is counted under the old flags.
        boolean fromCacheHome = "1".equals(utTracker.getGlobalProperty("x-cache-home"));
        boolean fromShadowHome = "1".equals(utTracker.getGlobalProperty("x-shadow-home"));
        if (fromCacheHome || (HomeConfigManager.getInstance().isShadowMarkUtExposure() && fromShadowHome)) {
            utTracker.commitExposureData();
        }

        utTracker.setGlobalProperty("x-cache-home", page.isCache ? "1" : "0");
        if (HomeConfigManager.getInstance().isShadowMarkUtExposure()) {
            utTracker.setGlobalProperty("x-shadow-home", page.fromShadow ? "1" : "0");
        }
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
        HomePageTrace.end();

        HomePageUtils.getCachedInstance(PageLoader.class).setState(page.isCache ? 0 : 1);
        HomePageTracker2.getInstance().startFirstRender();
        LTracker.updatePageGlobalParams(ViewUtils.getPageContext(this), "a2ogi.11834692",
                Collections.singletonMap("_ltracker_iscache", page.isCache ? "1" : "0"));

        if (!page.isCache) {
            HomePageTracker2.getInstance().putCurrentTime("mgxRenderStart");
        }

        HomePageTrace.begin("updatePageData#pipeline");
        HomeDispatcher.getInstance().dispatch(lmagexPage, page, page.isCache);
        HomePageTrace.end();

        HomePageTrace.begin("updatePageData#collectTsfm");
        page.collectTsfm();
        HomePageTrace.end();

        //先更新数据，再更新地址栏
        HomePageTrace.begin("updatePageData#setLMagexData");
        setLMagexData(page);
        HomePageTrace.end();

        if (!page.isCache) {
            HomePageTracker2.getInstance().putCurrentTime("mgxRenderEnd");
        } else {
            HomePageTracker2.getInstance().putCurrentTime("homepageShow");
        }

        errorHelper.setCache(page.isCache);
        errorHelper.reportTiming();

        HomePageTracker2.getInstance().putString("pageStatus", page.isCache ? "showCache" : "showNewData");

        //有字段的卡片名，用"__"连接
        JSONObject tsfmData = page.tsfmData;

        // Joins the names of categories that have fields with a double underscore; for keys a, b
        // and c where only b has empty fields, the result is a__c.
        StringBuilder cardNameAppend = new StringBuilder();
        if (CollectionUtils2.isMapNotEmpty(tsfmData)) {
            for (Iterator<String> iterator = tsfmData.keySet().iterator(); iterator.hasNext(); ) {
                String categoryName = iterator.next();
                JSONObject categoryObject = tsfmData.getJSONObject(categoryName);
                JSONObject fields = categoryObject.getJSONObject("fields");
                if (CollectionUtils2.isMapNotEmpty(fields)) {
                    cardNameAppend.append(categoryName);
                    if (iterator.hasNext()) {
                        cardNameAppend.append("__");
                    }
                }
            }
        }
        HomePageTracker2.getInstance().putString("mainCellList", cardNameAppend.toString());

        //更新地址栏
        if (AddressProcessor.justLookAround && page.location != null) {
            // After a look-around request, the toolbar shows the received address and, 50 ms
            // later, the look-around bubble.
            String address = StrategyManager.getAddressText(page.location);
            if (!TextUtils.isEmpty(address)) {
                toolbar.showGetAddress(address);
                MainHandler2.uiHandler.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "43710")) {
                            ipChange2.ipc$dispatch("43710", new Object[]{this});
                            return;
                        }
                        View rootView2 = getView();
                        if (rootView2 != null) {
                            locationHelper.showLookAroundBubble(rootView2, toolbar);
                        }
                    }
                }, 50);
            }
        }
        final boolean fromCache = page.isCache;

        // Delayed 50 ms, so the container has laid out its children before they are counted.
        MainHandler2.uiHandler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "45824")) {
                    ipChange2.ipc$dispatch("45824", new Object[]{this});
                    return;
                }

                AppLogger.logInfo("HomePage", "HomePageFragment", "updatePageData, update card count start.");
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("success", String.valueOf(lmagexView != null && lmagexView.getChildCount() > 0));
                data.put("type", lmagexView == null ? "null" : String.valueOf(lmagexView.getChildCount()));
                data.put("subBiz", "home");
                data.put("newContainer", "1");
                HomepageMonitor.report("monitor_homepage", "render", "end", data, null);

                HomePageTracker2.getInstance().putString("mainRenderStatus",
                        (lmagexView == null || lmagexView.getChildCount() <= 0 ? "fail" : "success"));

                AppLogger.logInfo("HomePage", "HomePageFragment", "updatePageData, update card count end.");

                // Location failure prompts run only for realtime data that has body cards.
                if (!fromCache && !isBodyCardListEmpty()) {
                    handleLocationFailure();
                }

                boolean stampMax = lastUpdateTime == Long.MAX_VALUE;

                AppLogger.logInfoFormat("HomePage", "HomePageFragment",
                        "updatePageData, isCache: %s stampMax: %s, requestingAddressByTimeout: %s", fromCache, stampMax, addressStampPending);

                // Realtime data stamps lastUpdateTime when it was never stamped or a timed
                // re-request is pending; for example, the first realtime page replaces
                // Long.MAX_VALUE with the current time.
                if (!fromCache && (stampMax || addressStampPending)) {
                    addressStampPending = false;
                    lastUpdateTime = System.currentTimeMillis();
                }

                if (toolbar != null && page != null && HomeConfigManager.getInstance().isCampusGuidePopsEnabled()) {
                    toolbar.handleCampusGuide(lmagexPage, page.mtopData, fromCache);
                }
            }
        }, 50);

        if (CollectionUtils2.isMapNotEmpty(page.utArgs)) {
            UTTrackerUtil.updatePageProperties(page.utArgs);
        }

        if (!page.isCache) {
            correctLocation();
        }

        HomePageTrace.end();

        AppLogger.logInfo("HomePage", "HomePageFragment", "updatePageData end.");
    }


    /**
     * Needs an attached activity and view; otherwise timing ends and nothing is shown. An
     * unreachable realtime page keeps its fence description and shows either the elder error view
     * (type 500) or the LBS error view with location prompts. Any other page is applied and a
     * success event is posted.
     */
    private void showPageSuccess(PageEntity page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45289")) {
            ipChange.ipc$dispatch("45289", new Object[]{this, page});
            return;
        }
        Log.i("HomePageFragment", "showPageSuccess: %s", page);

        FragmentActivity activity = getActivity();
        View rootView = getView();
        if (activity == null || !isAdded() || rootView == null) {
            Log.w("HomePageFragment", "showPageSuccess, page is invalid.");
            errorHelper.markEnd();
            return;
        }

        present2();

        //先判断是否是电子围栏情况
        if (page != null && !page.isCache && page.isUnreachable()) {
            Log.w("HomePageFragment", "showPageSuccess, pageEntity isUnreachable");
            cardFields = page.getElectricFenceDesc();

            //长辈版没有lbs dialog，直接展示错误页
            if (ElderVersionHelper.isElderVersion()) {
                showErrorView(500);
            } else {
                showLbsErrorView("REALTIME_FAIL_LOCATION_UNREACHABLE");
                handleLocationFailure();
            }
        } else {
            Log.w("HomePageFragment", "showPageSuccess, updatePageData");
            updatePageData(page);
            postLMagexEvent("event_page_success", page);
        }

        AddressProcessor.justLookAround = false;
        locationHelper.removeBubbleFromAnchor();
    }


    //收到了首页数据，等页面可展示时再将数据交给页面
    private void handlePageSuccess(final PageEntity page) {
        // When the refresh spinner is showing, the data is applied now; otherwise it waits until
        // the loading layout runs its pending work. Either way, runOrDefer may hold it further
        // until the book animation ends.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44879")) {
            ipChange.ipc$dispatch("44879", new Object[]{this, page});
            return;
        }

        final Runnable showDataRunnable = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "48415")) {
                    ipChange2.ipc$dispatch("48415", new Object[]{this});
                    return;
                }
                runOrDefer(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange3 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange3, "45468")) {
                            ipChange3.ipc$dispatch("45468", new Object[]{this});
                            return;
                        }
                        Log.i("HomePageFragment", "handlePageSuccess#showPageSuccess start");
                        HomePageTrace.begin("handlePageSuccess#showPageSuccess");
                        showPageSuccess(page);
                        loadingFlag.set(false);
                        HomePageTrace.end();
                        Log.i("HomePageFragment", "handlePageSuccess#showPageSuccess end.");
                    }
                });
            }
        };

        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            showDataRunnable.run();
        } else {
            getLoadingLayout().postPendingRunnable(showDataRunnable);
        }
    }



    /**
     * Registered under key -1; handles a failed address lookup.
     */
    public class AddressErrorConsumer implements Consumer<AddressViewModel.AddressState> {
        private AddressErrorConsumer() {}

        @Override
        public void accept(AddressViewModel.AddressState addressState) throws Exception {
            onAddressError(addressState);
        }

        public void onAddressError(AddressViewModel.AddressState addressState) {
            // With network and code -101, a pending timed re-request restores the old toolbar
            // text, stamps the time and keeps the current geohash. It then either requests the
            // page (server reverse geocode) or republishes a success state. Otherwise a usable
            // cached address ends the handling, else the error code picks the failure guide.
            // Without network, or with another code, the network error view is shown.
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.get()) && addressState.getCode() == -101) {
                if (addressStampPending) {
                    addressStampPending = false;
                    if (addressViewModel != null && addressViewModel.getAddressService() != null) {
                        if (HomeConfigManager.getInstance().isFixHomeToolbarError() && toolbar != null
                                && !TextUtils.isEmpty(lastAddressId)) {
                            MainHandler2.UiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    toolbar.showGetAddress(lastAddressId);
                                }
                            });
                        }
                        AppLogger.logInfo("HomePage", "HomePageFragment", "AddressError, update lastLbsStamp start");
                        lastUpdateTime = System.currentTimeMillis();
                        boolean serverRgcAndFixAddress = addressViewModel.rgcEnabled && HomeConfigManager.getInstance().isServerRgcEnabled();
                        AppLogger.logInfoFormat("HomePage", "HomePageFragment", "AddressError#accept serverRgcAndFixAddress: %s", serverRgcAndFixAddress);
                        if (serverRgcAndFixAddress) {
                            String s = "HomePageFragment" + "#" + "AddressError";
                            String id = addressViewModel.getAddressService().getGeoHash();
                            onResult("locationUpdate", s, id, false, false, "locationUpdate");
                        } else {
                            AddressViewModel.AddressState addressState2 = new AddressViewModel.AddressState(0);
                            addressState2.geohash = addressViewModel.getAddressService().getGeoHash();
                            // A state 0 value goes back through the dispatcher to
                            // AddressSuccessConsumer.
                            addressViewModel.getAddressLiveData().setValue(addressState2);
                        }
                        AppLogger.logInfo("HomePage", "HomePageFragment", "AddressError, update lastLbsStamp end");
                        return;
                    }
                }
                AppLogger.logInfo("HomePage", "HomePageFragment", "AddressError, mAddressViewModel is invalid.");
                AddressInfo cache = AddressSelector.getAddressOrPoiCache(addressState.getErrorCode());
                if (cache != null && !TextUtils.isEmpty(cache.getGeoHash()) &&
                        AddressSelector.useCache(cache, addressState.getErrorCode())) {
                    return;
                }
                if (toolbar != null && !HomeConfigManager.getInstance().isFixHomeToolbarError()) {
                    AppLogger.logInfo("HomePage", "HomePageFragment", "AddressError, apply error tips.");
                    toolbar.showLocateFail("地址出错了");
                }
                // Positive codes outside elder version pick a guide: 12 is permission when
                // permission is missing and location off when it is granted; 13 is code 13 when
                // that guide is enabled; anything else is generic. Other cases show error view
                // type 2.
                if (addressState.getErrorCode() > 0 && !ElderVersionHelper.isElderVersion()) {
                    if (addressState.getErrorCode() == 12 && !LbsPermissionUtils.isLocationPermissionGranted()) {
                        showLocateFailure("REALTIME_FAIL_PERMISSION");
                    } else if (addressState.getErrorCode() == 12) {
                        showLocateFailure("REALTIME_FAIL_LOCATION_OFF");
                    } else if (HomeConfigManager.getInstance().isLbsCode13GuideEnabled()
                            && (addressState.getErrorCode() == 13)) {
                        showLocateFailure("REALTIME_FAIL_ERROR_CODE_13");
                    } else {
                        showLocateFailure("REALTIME_FAIL_LOCATION_1");
                    }
                } else {
                    showErrorView(2);
                }
            } else {
                if (toolbar != null && !HomeConfigManager.getInstance().isFixHomeToolbarError()) {
                    toolbar.showLocateFail("地址出错了");
                }
                showErrorView(10);
            }
            // Reached on every path except the early returns; it hides loading and reports a
            // failed locate.
            hideLoading();
            LocateMonitor.reportBizLocate(false, null, null);
        }
    }

    /**
     * Posted on the app event bus when the campus toggle switches the home page version.
     */
    public static class VersionChangedEvent {
    }
}
