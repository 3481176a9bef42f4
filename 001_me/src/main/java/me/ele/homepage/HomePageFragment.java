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
import me.ele.android.lmagex.LMagexContext;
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
    public static boolean pageTrackEnabled = true;

    /**
     * Static, so it is shared across fragment instances for the life of the process.
     */
    private static boolean firstLaunch = true;

    private ViewGroup contentContainer;
    private LMagexView lmagexView;
    private LMagexContext lmagexPage;
    private ViewStub errorViewStub;
    private EleErrorView errorView;

    private HomePageViewModelV2 homePageViewModel;
    private RefreshHandler refreshHandler = new RefreshHandler(this);
    private HomeFragmentToolbar toolbar;
    private HomeAddressToolbarLayout addressToolbarLayout;
    private ImageView backgroundImage;

    private int launchStage;

    private SceneCardV3Handler sceneCard;
    private JSONObject cardFields;
    private String locationErrorText;
    protected ShopBizService backgroundBiz;
    public FloatingGuidePresenter floatingGuidePresenter;
    private FloatingContainerView floatingContainerView;

    public static final String EVENT_SHOW_ERROR_VIEW = "LMAGEX_EVENT_SHOW_ERROR_VIEW";
    public static final String EVENT_SHOW_LBS_ERROR_VIEW = "LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW";
    public static final String PAGE_NAME = "Page_Home";
    public static final String PAGE_ID = "11834692";

    private static final String MIST_UPDATE_ACTION = "com.alipay.lorrezo.mist.update";

    private BackgroundFrameLayout backgroundLayout;
    private EMSwipeRefreshLayout swipeRefreshLayout;
    private AddressViewModel addressViewModel;

    private ContentLoadingLayout contentLoadingLayout;

    private FloorRefreshManager floorRefreshManager;
    private SecondFloorGuideManager floorGuideManager;
    private List<FloorRefreshManager.FloorRefreshListener> floorRefreshListeners = new ArrayList<>();
    private boolean firstLoad = true;
    private final AtomicBoolean preDrawDone = new AtomicBoolean();
    private final AtomicBoolean layoutListenerAttached = new AtomicBoolean();
    private final AtomicBoolean loadingFlag = new AtomicBoolean();

    private long createTime;
    private int baseScrollOffset = 0;
    private int currentScrollOffset = 0;
    private int lastScrollOffset = 0;
    private int renderCount = 0;
    private int minHeight;
    public LbsGuideHelper locationHelper = new LbsGuideHelper(this);
    private AddressSelector addressSelector = new AddressSelector();

    private boolean addressChanged = false, isFixedHeader = false;
    public boolean elderMode = false;

    private PageLoadMonitor errorHelper = new PageLoadMonitor();
    private Runnable pendingRunnable;

    /**
     * Starts at Long.MAX_VALUE, which is later than any real timestamp.
     */
    private long lastUpdateTime = Long.MAX_VALUE;

    private boolean addressStampPending = false;

    private String lastAddressId = "";

    public boolean dialogShowing = false;

    private boolean pendingRefresh = false;

    private LocationPermissionHelper guideDialog;

    /**
     * Both receivers are built with this fragment and hold it for as long as they are referenced.
     */
    private final CacheRenderReceiver cacheRenderReceiver = new CacheRenderReceiver(this);
    private final RealtimeReceiver realtimeReceiver = new RealtimeReceiver(this);
    private final BooleanResultCombiner resultCombiner = new BooleanResultCombiner();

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
            // Only the success flag of the cache status is passed on; the rest of the status is
            // logged and dropped.
            onCacheLoaded(status.success);
        }
    };

    private final Consumer<LoadStatus> realtimeConsumer = new Consumer<LoadStatus>() {
        @Override
        public void accept(LoadStatus status) throws Exception {
            HomePageTrace.launcher().mark("preloadFinishRealtime_receiveRealtime");
            HomePageTrace.launcher().mark("pageCreate_receiveRealtime");
            HomePageTrace.launcher().mark("page_observeData_receiveRealtime");
            HomePageTrace.launcher().register("page_receiveData_setRealtime");
            Log.i(TAG, "RealtimeConsumer: %s", status);
            renderRealtime(status);
            // Triggered only after renderRealtime has returned, so the realtime-received state
            // follows the render call.
            HomeRenderState.realtimeReceived.trigger();
        }
    };

    private final Runnable realtimeRenderFinish = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "mRealtimeRenderFinish is running, renderFinish: %s",
                    (Boolean) HomeRenderState.realtimeRenderFinished.get());
            // The finished flag is set before the broadcast and the follow-up refreshes, so
            // anything reading it afterwards already sees true.
            HomeRenderState.realtimeRenderFinished.set(Boolean.valueOf(true));
            Context context = getContext();
            // When detached there is no context and the broadcast is skipped, but the remaining
            // finish steps still run.
            if (context != null) {
                Intent intent = new Intent();
                intent.setAction("me.ele.homepage.action.REALTIME_RENDER_FINISH");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
            StrategyManager.onRenderFinished();
            OfflineCacheLoader.onRenderFinished();
            HomePageUtils.getCachedInstance(CartQuantityManager.class).refresh();
            SceneUnreadManagerV3.getInstance().refresh();
            UpdateSession.setRenderFinished(true);
            HomeRenderState.onRealtimeRenderFinished();
        }
    };

    private final BroadcastReceiver debugUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshFeeds("debug", TAG + "#debugUpdateReceiver", false, "debugUpdate");
        }
    };

    private final HomeSkinHelper.SkinChangeListener skinListener = new HomeSkinHelper.SkinChangeListener() {
        @Override
        public void onSkinChanged() {
            notifyRefreshHomePage();
        }
    };

    @Override
    @Nullable
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void setLoading(boolean loading) {
        this.addressChanged = loading;
    }

    @Override
    public void setFixedHeader(boolean fixed) {
        this.isFixedHeader = fixed;
    }

    /**
     * Resolved lazily on first use and then reused for the fragment's lifetime.
     */
    private ShopBizService getShoppingService() {
        if (backgroundBiz == null) {
            backgroundBiz = HomePageUtils.getCachedInstance(ShopBizService.class);
        }
        return backgroundBiz;
    }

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
        createTime = System.currentTimeMillis();

        errorHelper.startRealtime();
        // Both launch times are taken before super.onCreate, so base-class creation work falls
        // after the recorded start.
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

    @Override
    protected View getContentView() {
        int layoutId = getLayoutResId();
        // The view comes from the layout preloader for the same layout id that getContentViewId
        // reports.
        return LayoutPreloader.getInstance().acquire(getActivity(), layoutId);
    }

    @Override
    protected void baseFragmentSetContentView(View contentView) {
        super.baseFragmentSetContentView(contentView);
        Page.bindPage(contentView, this);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        AppLogger.logInfo("HomePage", TAG, "onViewStateRestored");
        // The presenter is created elsewhere; if it is still null, its saved state is not
        // restored.
        if (floatingGuidePresenter != null) {
            floatingGuidePresenter.restoreState(savedInstanceState);
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    protected void onFragmentViewCreated(View contentView, Bundle savedInstanceState) {
        super.onFragmentViewCreated(contentView, savedInstanceState);
        HomePageTrace.begin(TAG + "#ViewCreated");
        setupViews();
        HomePageTrace.begin("ViewCreated#SnapshotCache");
        HomeSnapshotCache.getInstance().bindViews(contentContainer, lmagexView);
        // The screen snapshot container is set only when screenshots are enabled; the home
        // snapshot cache is bound in every case.
        if (HomeSnapshotCache.getInstance().isScreenshotEnabled()) {
            ScreenSnapshotCache.getInstance().setContainer(lmagexView);
        }
        HomeSnapshotCache.getInstance().loadSnapshotCache(getView());
        HomePageTrace.end();

        HomePageTracker2.getInstance().putString("mainRenderStatus", "loading");
        HomePageTracker2.getInstance().putString("pageStatus", "loading");
        HomePageTrace.end();
        AppLogger.logInfo("HomePage", TAG, "onFragmentViewCreated end.");

        // Runs after setupViews and the snapshot load, because its branches can show loading or
        // error state on those views.
        initialize();
        // 测试toast
        if (DebugConfig.enabled) {
            String testTips = "常点心智:" + (JarvisHomePageConfig.getInstance().isTmsSecondaryBucket() ? 1 : 0) +
                    ", 常点下线:" + JarvisHomePageConfig.getInstance().getPageBucketType();
            HomePageUtils.showDebugToast(testTips);
        }
    }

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

    private void initialize() {
        AppLogger.logDebugFormat("HomePage", TAG, "initialize start, extlinkGeoChanged: %s",
                new Object[]{OnlineStrategyV2.geoHashChanged});
        HomePageTrace.begin("initialize");

        // These static flags are reset on every initialize, so values from an earlier fragment
        // instance do not leak into this load.
        AddressProcessor.justLookAround = false;
        AddressProcessor.needRgc = false;
        HomePageTrace.begin("initialize#setupViewModel");
        setupViewModel();
        HomePageTrace.end();

        // A geohash change skips preloaded data entirely and forces a fresh location-driven load;
        // the flag is cleared below on every path, so only this one initialize reacts to it.
        if (Boolean.TRUE.equals(OnlineStrategyV2.geoHashChanged)) {
            // The preload flag on errorHelper records which path this launch took, true only when
            // preloaded data is observed.
            errorHelper.setPreload(false);
            refreshFeeds("boot", TAG + "#initialize#load", true, "locationUpdate");
        } else {
            // 设置首页预加载
            boolean preloadResult = setupPreload();
            AppLogger.logInfoFormat("HomePage", TAG, "initialize, setupPreload: %s", new Object[]{preloadResult});

            if (!preloadResult) {
                dialogShowing = true;
                errorHelper.setPreload(false);
                setupAddress();

                // The elder-mode reload needs an address service with a non-empty geohash;
                // clearing elderActive makes it one-shot, and without a geohash the address is
                // requested instead.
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
        // Keeps this idempotent so initialize running again cannot register a second LiveData
        // observer.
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

                // State 1 is success and 10 is loading; any other value is handled as an error.
                // Cache entities skip the realtime handling in both the success and error
                // branches.
                switch (entity.state) {
                    case 1: {
                        postLMagexEvent("event_page_data_start", null);
                        if (!pageEntity.isCache) {
                            handleRealtimeEntity(pageEntity);
                        }
                        handlePageSuccess(pageEntity);
                        if (homePageViewModel != null) {
                            homePageViewModel.getLoadRecorder().onSuccess(pageEntity);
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
                            handleRealtimeEntity(pageEntity);
                        }
                        onRequestError(pageEntity);
                        if (homePageViewModel != null) {
                            homePageViewModel.getLoadRecorder().onError(pageEntity);
                        }
                        // Only the error branch clears loadingFlag; the success and loading
                        // branches leave it as it is.
                        loadingFlag.set(false);
                        postLMagexEvent("event_page_data_end", null);
                        break;
                    }
                }

                // Runs for every state, including loading, so the pull-to-refresh spinner always
                // stops after an update.
                if (swipeRefreshLayout != null) {
                    AppLogger.logInfo("HomePage", TAG, "setupPage#onChanged end, will setRefreshing to false.");
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        };

        homePageViewModel = ViewModelProviders.of(this).get(HomePageViewModelV2.class);
        homePageViewModel.setFragment(this);
        getLifecycle().addObserver(homePageViewModel);
        // The fragment, not its view, is the LiveData owner, so the observer lives until the
        // fragment is destroyed and survives view recreation; the guard above prevents duplicates.
        homePageViewModel.getLiveData().observe(HomePageFragment.this, observer);
    }

    private boolean setupPreload() {
        // Reset first so a value from an earlier call cannot carry over, including when the
        // activity is null.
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

            // Stamping a time of 0 marks the preload as used: a later call on the same intent
            // reads 0 and counts as expired once the device has been up more than 60 seconds, so
            // the preloaded data is taken over at most once in practice.
            intent.putExtra("pre_loader_time", 0L);
            if (extras != null) {
                launchStage = extras.getInt("preLoaderId", -1);
                AppLogger.logInfoFormat("HomePage", TAG, "setupPreload, mPreloadId: %s", new Object[]{launchStage});
            }
        }

        // Only a positive preLoaderId starts observing preloaded data; the -1 default, 0 and
        // negative ids all fall back to the non-preload path.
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
        // No extras counts as fresh here, but setupPreload then keeps launchStage at -1 and still
        // returns false.
        if (bundle == null) {
            return false;
        }

        // A missing key also reads as 0. Example: stamped at 10,000 ms and checked at 75,000 ms
        // gives 65,000 > 60,000, so it is expired; exactly 60,000 is not, because the test is
        // strictly greater.
        long time = bundle.getLong("pre_loader_time", 0L);
        return SystemClock.elapsedRealtime() - time > 60000L;
    }

    public static class EmptyMarker {
    }

    /**
     * Drops the boolean and returns the load status unchanged, so a combined result carries only
     * the status.
     */
    public static class BooleanResultCombiner implements BiFunction<Boolean, LoadStatus, LoadStatus> {
        @NonNull
        @Override
        public LoadStatus apply(@NonNull Boolean success, @NonNull LoadStatus data) throws Exception {
            return data;
        }
    }

    public class AddressChangeConsumer implements Consumer<AddressViewModel.AddressState> {
        /**
         * The private constructor means only this fragment can create the consumer.
         */
        private AddressChangeConsumer() {
        }

        @Override
        public void accept(AddressViewModel.AddressState state) throws Exception {
            onAddressChanged(state);
        }

        /**
         * The error view is cleared before loading is shown, so the two are not visible together
         * on an address change.
         */
        public void onAddressChanged(AddressViewModel.AddressState state) {
            clearErrorView();
            showLoading();
        }
    }
}
