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
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.themis.external.embed.TMSEmbed;
import com.ut.mini.UTAnalytics;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import me.ele.alsccarts.quantity.CartQuantityService;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.application.ui.Launcher.LocationPermissionHelper;
import me.ele.application.ui.splash.SplashContractManager;
import me.ele.base.ActivityTracker;
import me.ele.base.AppLogger;
import me.ele.base.DebugConfig;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.launchmonitor.LaunchMonitor;
import me.ele.base.popcompat.PopCompat;
import me.ele.base.ui.ExtendedErrorViewController;
import me.ele.base.ut.Page;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.homepage.emagex.card.CardManager;
import me.ele.homepage.emagex.card.scenev3.SceneUnreadManagerV3;
import me.ele.homepage.floating.FloatingContainerView;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.floor.FloorState;
import me.ele.homepage.floor.guide.FloorGuideManager;
import me.ele.homepage.load.LoadStatus;
import me.ele.homepage.load.OfflineCacheLoader;
import me.ele.homepage.load.OnlineStrategyV2;
import me.ele.homepage.load.StrategyManager;
import me.ele.homepage.load.UpdateSession;
import me.ele.homepage.load.preload.LayoutPreloader;
import me.ele.homepage.repository.processor.AddressProcessor;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeMutualTaskHelper;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomeSkinHelper;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.utils.PageLoadMonitor;
import me.ele.homepage.utils.LocateState;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.LbsGuideHelper;
import me.ele.homepage.utils.thread.ThreadUtils;
import me.ele.homepage.view.BackgroundFrameLayout;
import me.ele.homepage.vm.AddressViewModel;
import me.ele.homepage.vm.HomePageViewModelV2;
import me.ele.muise.zcache.ZCachePresetManager;
import me.ele.rc.RegistryModule;
import me.ele.shopping.biz.ShopBizService;
import me.ele.shopping.ui.home.toolbar.HomeAddressToolbarLayout;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.taobao.flash.sale.FlashController;
import me.ele.taobao.flash.sale.themis.webview.WebViewPage;

@TabContainerScheme(group = "0", key = "eleme://tab-container/home/weex")
@RegistryModule(module = "home_tab", stringKey = "5")
public class HomeTMSFragment extends BaseTabFragment
        implements MessageListener, ExtendedErrorViewController, PageCategoryProvider,
        FloorRefreshManager.FloorGuideManagerProvider, FloorRefreshManager.FloorRefreshListener,
        AddressSelector.LbsConsumer, RefreshHandler.RefreshListener, LocateState.LocateCallback {

    private static boolean sFirstLaunch = false;
    private static boolean sFirstVisible = true;

    public static class EmptyHolder {

    }

    public final static String SHOW_ERROR_VIEW_EVENT = "LMAGEX_EVENT_SHOW_ERROR_VIEW";
    public final static String EVENT_SHOW_LBS_ERROR_VIEW = "LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW";

    public final static String PAGE_NAME_HOME = "Page_Home";
    public final static String PAGE_SPM_CODE = "a2f6g";
    public final static String PAGE_BIZ_ID = "bx1399788";
    public static final int CLICK_MODE_NORMAL = 0;
    public static final int STATE_PRELOAD = 1;
    public static final int STATE_LIVE = 2;

    public static boolean defaultFlag = true;
    private static final String TAG = "HomeTMSFragment";
    private static final String ACTION_MIST_UPDATE = "com.alipay.lorrezo.mist.update";

    private EMSwipeRefreshLayout refreshLayout;
    private ContentLoadingLayout loadingLayout;
    private FloorRefreshManager floorRefreshManager;
    private FloorGuideManager floorGuideManager;
    private FloatingContainerView floatingContainer;

    private ViewGroup tmsContainer;
    private TMSEmbed tmsEmbed;

    private View contentView;
    private View emptyView;
    private String extLinkUrl;
    private boolean firstShown;  // 首轮显示过

    private EleErrorView errorView;
    private ViewStub errorViewStub;
    private AddressViewModel addressViewModel;
    private HomePageViewModelV2 homePageViewModel;

    @Nullable
    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    private int mPreloadId;

    private LocationPermissionHelper locationPermissionHelper;

    private CardManager cardManager;

    private JSONObject configJson;

    private String lastSceneKey;

    protected ShopBizService shoppingBiz;

    FlashController flashSaleController;

    private int clickMode = CLICK_MODE_NORMAL;

    private List<FloorRefreshManager.FloorRefreshListener> floorRefreshListeners = new ArrayList<>();

    private BroadcastReceiver broadcastReceiver = null;

    WebViewPage.PageCallback themisCallback = null;

    /**
     * Kept as one final instance so the exact listener added in onFragmentViewCreated can be
     * removed in tryMarkFirstShown.
     */
    private final ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener = (hasFocus) -> {
        onWindowFocusChanged(hasFocus);
    };
    private boolean isHomeFirstOnline = true;
    private final AtomicBoolean pageLoaded = new AtomicBoolean();
    private final AtomicBoolean pageRendered = new AtomicBoolean();

    private void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            tryMarkFirstShown();
        }
    }

    /**
     * The loading state from the callback is stored in addressChanged.
     */
    @Override
    public void setLoading(boolean loading) {
        addressChanged = loading;
    }

    /**
     * The refreshing state from the callback is stored in addressChangedFlag.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        addressChangedFlag = refreshing;
    }

    private ShopBizService getShoppingBiz() {
        // The service is looked up once and reused on later calls.
        if (shoppingBiz == null) {
            shoppingBiz = HomePageUtils.getCachedInstance(ShopBizService.class);
        }
        return shoppingBiz;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.logInfo("HomePage", TAG, "onCreate");
        // The preload spans are closed when the page is created. The pageCreate spans opened below
        // are each ended later, for example pageCreate_observeData in observeCacheAndRealtime and
        // pageCreate_receiveCache in the cache observer.
        HomePageTrace.launcher().end("preloadStart_createHomePage");
        HomePageTrace.launcher().end("preloadFinishCache_createHomePage");
        FloorState.syncVersion();

        HomePageTrace.launcher().begin("pageCreate_startRequest");
        HomePageTrace.launcher().begin("pageCreate_finishRequest");
        HomePageTrace.launcher().begin("pageCreate_observeData");
        HomePageTrace.launcher().begin("pageCreate_receiveCache");
        HomePageTrace.launcher().begin("pageCreate_receiveRealtime");
        HomePageTrace.launcher().begin("pageCreate_renderFinishCache");
        HomePageTrace.launcher().begin("pageCreate_renderFinishRealtime");
        HomePageTrace.launcher().begin("pageCreate_apmFinishCache");
        HomePageTrace.launcher().begin("pageCreate_apmFinishRealtime");

        HomePageTrace.begin("HomePageFragment#onCreate");

        HomePageTracker2.getInstance().putCurrentTime("homepageInit");

        // These timestamps are taken before super.onCreate, so the recorded start also covers the
        // base class setup.
        createTime = System.currentTimeMillis();
        adManager.startRealtime();
        LaunchMonitor.setLaunchActivityEndTime(SystemClock.uptimeMillis());
        LaunchMonitor.setHomeFragmentStartTime(SystemClock.uptimeMillis());
        HomePageTracker2.getInstance().registerListeners();
        super.onCreate(savedInstanceState);
        ElderVersionHelper.registerListener();
        UTAnalytics.getInstance().getDefaultTracker()
                .setGlobalProperty("home_page_type", "1");
        HomeMutualTaskHelper.getInstance().installInterceptor();
        SceneUnreadManagerV3.getInstance().registerReceiver();

        HomePageTrace.end();

        AppLogger.logInfo("HomePage", TAG, "onCreate end.");
    }

    @Override
    protected void baseFragmentSetContentView(View contentView) {
        super.baseFragmentSetContentView(contentView);
        Page.trackExposureWithSpm(contentView, this);
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        HomePageTrace.begin("HomePageFragment#ViewCreated");

        ZCachePresetManager.installSyncForUrl("https://app.example/takeout/home/home");
        setTmsEmbedEnabled(true);
        setupViews();
        HomePageTracker2.getInstance().putString("mainRenderStatus", "loading");
        HomePageTracker2.getInstance().putString("pageStatus", "loading");

        HomePageTrace.end();

        AppLogger.logInfo("HomePage", TAG, "onFragmentViewCreated end.");

        initialize();
        if (DebugConfig.debugEnabled) {
            String homepageType =
                    JarvisHomePageConfig.getInstance().isTmsSecondaryBucket() ? "1" : "0";
            String backupHomepageType =
                    JarvisHomePageConfig.getInstance().getPageBucketType();
            HomePageUtils.showDebugToast("常点心智:" + homepageType + ", 常点下线:" + backupHomepageType);
        }
        //首轮第一帧
        if (!firstShown) {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener);
            }
            view.post(this::tryMarkFirstShown);
        }
    }

    private void tryMarkFirstShown() {
        View view = getView();
        Activity activity = getActivity();
        // Every condition must hold at once; if any fails, nothing changes and a later focus
        // change retries. Once firstShown is set, this block never runs again.
        if (!firstShown && view != null && isResumed() && isSelected()  //在当前页面
                && view.isAttachedToWindow() && view.isShown() && view.hasWindowFocus()  //被展示出来
                && activity != null && !activity.isFinishing() && !activity.isDestroyed() && activity.hasWindowFocus()  //宿主未销毁
                && ActivityTracker.getInstance().getCurrentActivity() == activity  //在当前activity
                && !SplashContractManager.getInstance().isSplashExists()) { //没有业务splash
            firstShown = true;
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusListener);
            }

            //触发首轮目标事件
            PopCompat.getInstance().setPopShowing(false);
            if (PopCompat.getInstance().isPopAvailable()) {
                PopCompat.getInstance().triggerPopFromHome();
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        AppLogger.logInfo("HomePage", TAG, "onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);
    }

    public static int getLayoutId() {
        return me.ele.R.layout.sp_fragment_home_page_v3_tms;
    }

    @Override
    protected int getContentViewId() {
        return getLayoutId();
    }

    @Override
    protected void onContentViewPresent(View convertView) {
        AppLogger.logInfo("HomePage", TAG, "onContentViewPresent start");
    }

    private long createTime;
    private int minToolbarHeight;
    private Runnable pendingLayoutAction;
    private BackgroundFrameLayout backgroundLayout;
    private ImageView backgroundImage;
    private HomeAddressToolbarLayout addressToolbarLayout;
    private HomeFragmentToolbar homeToolbar;
    public LbsGuideHelper addressManager = new LbsGuideHelper(this);
    private AddressSelector addressSelector = new AddressSelector();
    private boolean addressChanged = false;
    private boolean addressChangedFlag = false;
    public boolean addressGuideShown = false;
    private PageLoadMonitor adManager = new PageLoadMonitor();
    private long addressChangeTime = Long.MAX_VALUE;
    private boolean autoRefreshPending = false;
    private String lastRefreshSource = "";
    public boolean canRequestAddress = false;
    private RefreshHandler refreshHandler = new RefreshHandler(this);
    private final AtomicBoolean firstExposure = new AtomicBoolean();
    private int scrollDistance = 0;
    private int lastScrollDistance = 0;
    private boolean realtimeRenderFinished = false;
    private int renderTimes = 0;
    private final CacheRenderReceiver cacheRenderReceiver = new CacheRenderReceiver(this);
    private final RealtimeReceiver realtimeReceiver = new RealtimeReceiver(this);
    private final LoadResultCombiner loadCombiner = new LoadResultCombiner();

    private final Observer<LoadStatus> cacheObserver = new Observer() {
        @Override
        public void onChanged(Object object) {
            onCacheLoaded((LoadStatus) object);
        }

        public void onCacheLoaded(LoadStatus status) {
            HomePageTrace.launcher().end("preloadFinishCache_receiveCache");
            // These spans end only in this path; when preload setup fails, the observer is never
            // attached and they stay open.
            HomePageTrace.launcher().end("pageCreate_receiveCache");
            HomePageTrace.launcher().end("page_observeData_receiveCache");
            HomePageTrace.launcher().begin("page_receiveData_setCache");
            AppLogger.logInfo("HomePage", TAG, "CacheReceiver: %s", status);
            renderCache(status.hasData);
        }
    };

    private final Consumer<LoadStatus> realtimeConsumer = new Consumer() {
        @Override
        public void accept(Object object) throws Exception {
            onRealtimeLoaded((LoadStatus) object);
        }

        public void onRealtimeLoaded(LoadStatus status) throws Exception {
            HomePageTrace.launcher().end("preloadFinishRealtime_receiveRealtime");
            HomePageTrace.launcher().end("pageCreate_receiveRealtime");
            HomePageTrace.launcher().end("page_observeData_receiveRealtime");
            HomePageTrace.launcher().begin("page_receiveData_setRealtime");
            Log.i(TAG, "RealtimeConsumer: %s", status);
            onPreloadResult(status);
            // The cache status is cleared once a realtime result has been consumed.
            PageDataHub.cacheWork.reset();
        }
    };

    private final Runnable realtimeRenderFinishTask = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "mRealtimeRenderFinish is running, renderFinish: %s",
                    (Boolean) PageDataHub.realtimeRenderDone.get());
            // The done flag is set before the broadcast. With no context only the broadcast is
            // skipped; the remaining finish steps still run.
            PageDataHub.realtimeRenderDone.set(Boolean.valueOf(true));
            Context context = getContext();
            if (context != null) {
                Intent intent = new Intent();
                intent.setAction("me.ele.homepage.action.REALTIME_RENDER_FINISH");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
            StrategyManager.onRealtimeRenderFinish();
            OfflineCacheLoader.onRealtimeRenderFinish();
            HomePageUtils.getCachedInstance(CartQuantityService.class).refresh();
            SceneUnreadManagerV3.getInstance().refresh();
            UpdateSession.setRealtimeRendered(true);
            PageDataHub.onRealtimeRenderFinish();
        }
    };

    private final BroadcastReceiver debugUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestHomeData("debug", String.format("%s#debugUpdateReceiver", TAG), false, "debugUpdate");
        }
    };

    private final HomeSkinHelper.SkinChangeListener skinChangeListener = new HomeSkinHelper.SkinChangeListener() {
        @Override
        public void onSkinChanged() {
            refreshHomePage();
        }
    };

    @Override
    protected View getContentView() {
        int layoutId = getLayoutId();
        // This must use the same layout id as getContentViewId, so the preloaded view matches the
        // declared content layout.
        return LayoutPreloader.getInstance().acquire(getActivity(), layoutId);
    }

    private void initialize() {

        AppLogger.logDebug("HomePage", TAG, "initialize start, extlinkGeoChanged: %s",
                OnlineStrategyV2.extlinkGeoChanged);

        HomePageTrace.begin("initialize");
        // These static address flags are reset on every initialize, before any request can read
        // them.
        AddressProcessor.justLookAround = false;
        AddressProcessor.needRgc = false;
        // Boolean.TRUE.equals treats a null flag as false.
        if (Boolean.TRUE.equals(OnlineStrategyV2.extlinkGeoChanged)) {
            adManager.setPreload(false);
            requestHomeData("boot", String.format("%s#initialize#load",
                    TAG), true, "locationUpdate");
        } else {
            // When preload setup succeeds, data arrives through the cache and realtime observers,
            // and no address request is made here.
            boolean setup = setupPreload();
            AppLogger.logInfo("HomePage", TAG, "initialize, setupPreload: %s", setup);
            if (!setup) {
                canRequestAddress = true;
                adManager.setPreload(false);
                prepareLoadState();
                // A reload after an elder-mode change needs a known geohash. The flag is cleared
                // only on that path, so without a geohash it stays set and the address is
                // requested instead.
                if (ElderVersionHelper.elderModeChanged.get()) {
                    if (addressViewModel != null
                            && addressViewModel.getAddressService() != null
                            && !TextUtils.isEmpty(addressViewModel.getAddressService().getGeohash())) {
                        ElderVersionHelper.elderModeChanged.set(false);
                        requestHomeData("boot", String.format("%s#initialize#reload",
                                TAG), true, "elderModel");
                        showLoading();
                    } else {
                        requestAddress();
                    }
                } else {
                    requestAddress();
                }
            } else {
                adManager.setPreload(true);
            }
        }
        // Cleared on every path, so only the first initialize after an external-link location
        // change forces the reload.
        OnlineStrategyV2.extlinkGeoChanged = false;

        HomePageTrace.end();

        AppLogger.logInfo("HomePage", TAG, "initialize end");
    }

    private boolean setupPreload() {
        // Reset first so every early return leaves an id of 0 or less, which is never treated as a
        // usable preload.
        mPreloadId = -1;

        Activity activity = getActivity();
        if (activity == null) {
            AppLogger.logError("HomePage", TAG, "setupPreload, activity is null.");
            return false;
        }

        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            boolean dataExpired = isPreloadDataExpired(extras);
            AppLogger.logInfo("HomePage", TAG, "setupPreload, isPreloadDataExpired: %s.", dataExpired);
            if (dataExpired) {
                return false;
            }
            // The timestamp is zeroed once it has been read, so a later pass over the same intent
            // (for example a recreated view) sees it as expired and does not attach to the same
            // preload again.
            intent.putExtra("pre_loader_time", 0L);
            if (extras != null) {
                mPreloadId = extras.getInt("preLoaderId", -1);
                AppLogger.logInfo("HomePage", TAG, "setupPreload, mPreloadId: %s", mPreloadId);
            }
        }

        // A missing key yields -1, and 0 is rejected too; only positive ids count as a preload.
        if (mPreloadId <= 0) {
            AppLogger.logWarn("HomePage", TAG, "setupPreload, interrupt, mPreloadId: %s", mPreloadId);
            return false;
        }

        observeCacheAndRealtime();
        return true;
    }

    /**
     * Preload data older than one minute counts as expired.
     */
    private static boolean isPreloadDataExpired(Bundle bundle) {
        // A null bundle is not treated as expired, but the caller then keeps mPreloadId at -1 and
        // still rejects the preload.
        if (bundle == null) {
            return false;
        }
        long preload_time = bundle.getLong("pre_loader_time", 0L);
        // Worked example: stored 100000 and now 150000 gives 50000, which is still fresh; now
        // 160001 gives 60001, which is expired. A missing or zeroed value reads as 0, so the data
        // counts as expired whenever more than 60 s have passed since boot.
        return SystemClock.elapsedRealtime() - preload_time > 60000L;
    }

    private void observeCacheAndRealtime() {
        HomePageTrace.launcher().end("pageCreate_observeData");
        HomePageTrace.launcher().begin("page_observeData_receiveCache");
        HomePageTrace.launcher().begin("page_observeData_receiveRealtime");
        // The cache result may already be set before the page subscribes, so it is delivered
        // directly; otherwise it waits for it on the main handler.
        LoadStatus status = PageDataHub.cacheWork.get();
        if (status != null) {
            cacheObserver.onChanged(status);
        } else {
            PageDataHub.cacheWork.observe(this, cacheObserver, ThreadUtils.getMainHandler());
        }
        // zip pairs the n-th cache-render signal with the n-th realtime result, so realtime data
        // reaches the consumer only after a matching cache render. The consumer then runs on the
        // compute scheduler, not the main thread.
        Observable.zip(cacheRenderReceiver, realtimeReceiver, loadCombiner)
                .observeOn(ThreadUtils.Schedulers2.getComputeScheduler())
                .subscribe(realtimeConsumer);
        // The receivers are attached only after the zip is subscribed above, so anything they
        // forward already has a subscriber.
        PageDataHub.cacheRenderDone.observe(this, cacheRenderReceiver);
        PageDataHub.realtimeWork.observe(this, realtimeReceiver);
    }

    public static class LoadResultCombiner implements BiFunction {
        @NonNull
        @Override
        public Object apply(@NonNull Object o, @NonNull Object o2) throws Exception {
            return selectLoadResult((Boolean) o, (LoadStatus) o2);
        }

        @NonNull
        public LoadStatus selectLoadResult(@NonNull Boolean a, @NonNull LoadStatus b) throws Exception {
            return b;
        }
    }

    public class AddressChangeConsumer implements Consumer {
        private AddressChangeConsumer() {
        }

        @Override
        public void accept(Object object) throws Exception {
            onAddressChanged((AddressViewModel.AddressState) object);
        }

        /**
         * The error view is cleared before loading is shown, so the two are never visible
         * together.
         */
        public void onAddressChanged(AddressViewModel.AddressState addressState) {
            // 加载过程中，重置状态
            clearErrorView();
            showLoading();
        }
    }

}
