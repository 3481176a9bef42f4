/*
 * Hosts the home tab as an embedded web container driven by a FlashController, and keeps the
 * native toolbar, pull-to-refresh, second-floor (floor) refresh manager, loading and error views,
 * and the location and address flow around it. Setup runs onCreate, then onFragmentViewCreated,
 * which turns the embed flag on, builds the views through setupViews and then calls initialize.
 * initialize either follows preloaded data from the launching intent, where
 * observeCacheAndRealtime zips a cache-render signal with realtime data before onPreloadResult
 * runs, or asks for an address and reloads from the address consumers. State is shared through
 * static flags, the HomePageState live data, the HomeToolbarState singleton and the clickMode
 * field, which changeClickMode publishes as StateFlags events. Lifecycle and tab-selection
 * callbacks are forwarded to the controller, and local broadcasts from the container feed back
 * into refresh and click-mode state.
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
import me.ele.service.cart.control.CartController;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.application.ui.Launcher.LocationPermissionHelper;
import me.ele.application.ui.splash.SplashContractManager;
import me.ele.base.ActivityTracker;
import me.ele.base.AppLogger;
import me.ele.base.DebugConfig;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.launchmonitor.LaunchMonitor;
import me.ele.base.popcompat.PopCompat;
import me.ele.base.ui.ErrorViewInflater.ExtendedErrorViewController;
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
import android.content.res.Configuration;
import android.widget.Toast;
import java.util.HashMap;
import java.util.Map;
import me.ele.address.LbsPermissionUtils;
import me.ele.address.LocationGuideDialogs;
import me.ele.address.address.HomeAddress;
import me.ele.address.util.AddressConfig;
import me.ele.base.ut.SpmTail;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.StateCallbacks;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.repository.location.LocationBundle;
import me.ele.homepage.utils.HomeCacheConfig;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.LocateMonitor;
import me.ele.homepage.utils.LocationSwitcherUtil;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.router.RouteRequest;
import me.ele.service.address2.AddressInfo;
import me.ele.service.cart.control.PageLoader;
import me.ele.service.location.model.LocateResult;
import me.ele.shopping.ui.home.toolbar.AddressToolbarPresenter;
import mtopsdk.mtop.domain.MtopResponse;
import android.content.IntentFilter;
import kotlin.Unit;
import me.ele.android.mega_kit.ability.hub_bridge.AbilityHubBridge;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskCoordinator;
import me.ele.homepage.floor.guide.SecondFloorGuideManager;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.shopping.biz.model.Shop;
import android.graphics.Color;
import android.view.TextureView;
import android.widget.FrameLayout;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.application.ui.Launcher.LauncherRouter;
import me.ele.globalnavibar.store.NaviBarSwitchStore;
import me.ele.homepage.repository.HomePageServiceV2;
import me.ele.homepage.utils.HomePageUrlConfig;
import me.ele.homepage.view.TMSEmbedSwipeRefreshWrapperLayout;
import me.ele.taobao.flash.sale.ControllerProxy;
import android.view.MotionEvent;
import androidx.fragment.app.Fragment;
import java.util.Collections;
import java.util.Iterator;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.model2.FlagPair;
import me.ele.homepage.feeds.edge.FeedsScrollHandler;
import me.ele.homepage.floor.FloorRouter;
import me.ele.homepage.floor.v3.FloorRefreshManagerV3;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.service.delivery.model.BooleanHolder;
import me.ele.service.address2.AddressSuggestion;
import me.ele.shopping.ui.home.toolbar.CampusVersionToggleView;
import me.ele.shopping.ui.home.toolbar.HomeToolbarActionHelper;
import me.ele.shopping.ui.home.toolbar.SearchView;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.ut.mini.UTTracker;
import java.util.Set;
import me.ele.base.monitor.HomepageMonitor;
import me.ele.homepage.emagex.card.SpotLightCard;
import me.ele.homepage.repository.location.AoiHit;
import me.ele.service.shopping.holders.StateFlags;
import me.ele.service.tracking.ContextListener;
import me.ele.shopping.ui.home.LoadingDialogManager;
import de.greenrobot.event.EventBus;
import me.ele.homepage.load.LocateAccelerator;
import me.ele.homepage.model2.ToggleState;
import android.view.Gravity;
import android.widget.TextView;
import com.lorrezo.android.mist.flex.node.paging.PagingView;
import com.taobao.monitor.terminator.ApmGodEye;
import me.ele.R;
import me.ele.base.utils.EventTracker2;
import me.ele.design.dialog.DesignDialog;
import me.ele.epreloaderx.EPreLoader;
import me.ele.homepage.cache.HomeSnapshotCache;
import me.ele.homepage.cache.ScreenSnapshotCache;
import me.ele.homepage.feeds.config.FeedCardUtils;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import androidx.fragment.app.FragmentManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.application.ui.home.HomeFragment;
import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UiHandler;
import me.ele.component.mist.action.model.BiddingInfo;
import me.ele.component.mist.action.model.TextValue;
import me.ele.homepage.model2.FlagHolder;
import me.ele.homepage.model2.ReadonlyFlag;
import me.ele.o2oads.O2OAdsUtils;
import me.ele.service.account.wrapper.UserLoginEvent;
import me.ele.service.address.event.NewOrderEvent;
import me.ele.shopping.ui.home.CampusToggleToast;
import me.ele.shopping.ui.home.toolbar.CampusVersionManager;
import io.reactivex.ObservableSource;
import me.ele.base.utils.NetworkUtils2;
import me.ele.base.utils.SecurityGuardHelper;
import me.ele.homepage.floor.v2.FloorPresenterV2;
import me.ele.homepage.load.ApmDurationCallback;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageEConfig;
import me.ele.service.account.event.AccountChangeEvent;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.taobao.flash.sale.themis.webview.WebViewPreloader;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.apm.StageTimer;
import me.ele.homepage.utils.HomeUsableCalculator;
import android.preference.PreferenceManager;
import me.ele.android.lwalle.Walle;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ut.ParamsBuilder;
import me.ele.homepage.emagex.card.scene.SceneCardBiz;
import me.ele.homepage.emagex.card.scenev2.SplashSceneCardBiz;
import androidx.fragment.app.FragmentActivity;
import me.ele.base.ut.SpmParams;

/**
 * The two annotations carry the tab-container scheme key and the registry module under which this
 * tab fragment is declared. Besides being a tab fragment, the class receives container messages,
 * controls its own error views, supplies and listens to the floor refresh manager, and receives
 * LBS, refresh and locate callbacks. Most work happens on the main thread, but realtimeConsumer is
 * observed on the compute scheduler.
 */
@TabContainerScheme(group = "0", key = "eleme://tab-container/home/weex")
@RegistryModule(module = "home_tab", stringKey = "5")
public class HomeTMSFragment extends BaseTabFragment
        implements MessageListener, ExtendedErrorViewController, PageCategoryProvider,
        FloorRefreshManager.FloorGuideManagerProvider, FloorRefreshManager.FloorRefreshListener,
        AddressSelector.LbsConsumer, RefreshHandler.RefreshListener, LocateState.LocateCallback {

    /**
     * Backs isTmsEmbedEnabled and setTmsEmbedEnabled. It is static, so one value covers every
     * instance; onFragmentViewCreated sets it to true before setupViews, because switchViewLayout,
     * the lifecycle forwarding and sendLMageXMessage all branch on it.
     */
    private static boolean sFirstLaunch = false;
    private static boolean sFirstVisible = true;

    public static class EmptyHolder {

    }

    /**
     * Event type passed to sendLMageXMessage at the start of updateErrorState; while the embed is
     * on, sendLMageXMessage logs it and returns.
     */
    public final static String SHOW_ERROR_VIEW_EVENT = "LMAGEX_EVENT_SHOW_ERROR_VIEW";
    public final static String EVENT_SHOW_LBS_ERROR_VIEW = "LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW";

    /**
     * getPageName, getCategory and getSpmb return the same literals as these three constants
     * rather than the constants themselves, so a change here has to be made there as well.
     */
    public final static String PAGE_NAME_HOME = "Page_Home";
    public final static String PAGE_SPM_CODE = "a2f6g";
    public final static String PAGE_BIZ_ID = "bx1399788";
    /**
     * Value 0 of clickMode. changeClickMode sends StateFlags with visible set for it, and
     * onSingleClicked treats it as the state in which a tab tap starts a real refresh.
     */
    public static final int CLICK_MODE_NORMAL = 0;
    public static final int STATE_PRELOAD = 1;
    public static final int STATE_LIVE = 2;

    /**
     * Returned by isPageTrackEnable. It is public, static and mutable, so any writer changes page
     * tracking for every instance at once.
     */
    public static boolean defaultFlag = true;
    private static final String TAG = "HomeTMSFragment";
    /**
     * onStart builds its debug IntentFilter from the same literal rather than from this constant.
     */
    private static final String ACTION_MIST_UPDATE = "com.alipay.lorrezo.mist.update";

    /**
     * Found in setupRefreshLayout. request5, clearErrorView, updateErrorState and
     * showLocationError use it without a null check, so they need setupViews to have run first.
     */
    private EMSwipeRefreshLayout refreshLayout;
    private ContentLoadingLayout loadingLayout;
    /**
     * Created lazily by initializeFloor, which runs on delayed posts after the embed view is
     * attached or rendered, so it is null during the first seconds; every use checks for null. In
     * elder mode it is never created.
     */
    private FloorRefreshManager floorRefreshManager;
    /**
     * Built together with floorRefreshManager in initializeFloor and released in onDestroy;
     * getFloorGuideManager returns null until then.
     */
    private SecondFloorGuideManager floorGuideManager;
    private FloatingContainerView floatingContainer;

    /**
     * Taken from the layout, or built as a FrameLayout when the layout lacks it. It holds the
     * controller's view and, after a render succeeds, the embed root view.
     */
    private ViewGroup tmsContainer;
    /**
     * Lifecycle calls in onPause, onStop, onResume and onStart, and destroyThemisEmbed, reach it
     * only while it is non-null.
     */
    private TMSEmbed tmsEmbed;

    private View contentView;
    /**
     * Set to the embed root view in onThemisRenderSuccess. The monitor post in updatePageData
     * reads a non-null value as a successful render.
     */
    private View emptyView;
    private String extLinkUrl;
    /**
     * Once it is true it stays true, so tryMarkFirstShown triggers the home pop at most once for
     * each fragment instance.
     */
    private boolean firstShown;  // 首轮显示过

    /**
     * Inflated from errorViewStub on first use by getErrorView and reused after that; hasErrorView
     * reads it directly and does not inflate it.
     */
    private EleErrorView errorView;
    private ViewStub errorViewStub;
    /**
     * prepareLoadState returns at once while this is non-null. requestAddress, onRefresh2 and the
     * consumers check for null, but autoRefreshPage and the address consumers use it directly.
     */
    private AddressViewModel addressViewModel;
    private HomePageViewModelV2 homePageViewModel;

    /**
     * Returns the host activity through super.getActivity, which is null while the fragment is
     * detached.
     */
    @Nullable
    @Override
    public Activity getActivity2() {
        return super.getActivity();
    }

    /**
     * setupPreload resets it to -1 each time and then reads the "preLoaderId" extra; a value of
     * zero or less means there is no usable preload.
     */
    private int mPreloadId;

    private LocationPermissionHelper locationPermissionHelper;

    private CardManager cardManager;

    /**
     * Set in showPageSuccess from the electric fence description of an unreachable page.
     * reportUnreachedFence reads unreachedFenceType from it, and updateErrorState status 500 reads
     * title and subTitle from it.
     */
    private JSONObject configJson;

    private String lastSceneKey;

    protected ShopBizService shoppingBiz;

    /**
     * Bound once in setupTMSEmbedView through ControllerProxy.bindFragment. Each use checks it for
     * null, because binding happens only when the container exists.
     */
    FlashController flashSaleController;

    /**
     * Values 0, 1 and 2. changeClickMode only leaves 2 when it is forced; when the tab is not
     * selected, several callers write the field directly without posting, and onFragmentSelected
     * then re-posts the current value.
     */
    private int clickMode = CLICK_MODE_NORMAL;

    /**
     * Keeps listeners registered before floorRefreshManager exists, so initializeFloor can attach
     * them when it creates the manager; addFloorRefreshListener and removeFloorRefreshListener
     * keep this list and the manager in step.
     */
    private List<FloorRefreshManager.FloorRefreshListener> floorRefreshListeners = new ArrayList<>();

    /**
     * Registered once in switchViewLayout for the container actions and unregistered in
     * onDestroyView; the null check in switchViewLayout stops a second registration.
     */
    private BroadcastReceiver broadcastReceiver = null;

    WebViewPage.PageCallback themisCallback = null;

    /**
     * Kept as a field so the same listener instance can be removed in tryMarkFirstShown and
     * onDestroyView; a new lambda at removal time would not match the one that was added.
     */
    private final ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener = (hasFocus) -> {
        onWindowFocusChanged(hasFocus);
    };
    /**
     * refreshHomePage does nothing while this is true.
     */
    private boolean isHomeFirstOnline = true;
    /**
     * Methods below pass it to AndroidInstantRuntime.support with a key; when support accepts it,
     * the call goes to ipc$dispatch and the method body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Cleared after showPageSuccess finishes in handlePageSuccess, and set by
     * updateLoginRefreshFlag to whether the floor cannot be pulled.
     */
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    /**
     * startRenderCheck sets it with compareAndSet, so the usable calculation starts at most once
     * for each instance.
     */
    private final AtomicBoolean errorShowing = new AtomicBoolean();
    /**
     * Read in scrollToTop; while it is true, scrollToTop does not animate the floor back to the
     * top.
     */
    private final AtomicBoolean floorLoginRequest = new AtomicBoolean();
    private final AtomicBoolean pageLoaded = new AtomicBoolean();
    private final AtomicBoolean pageRendered = new AtomicBoolean();

    /**
     * Only a gain of focus matters: it gives tryMarkFirstShown another chance to find every
     * first-shown condition true.
     */
    private void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            tryMarkFirstShown();
        }
    }

    /**
     * Stores the value in addressChanged. onStart later sees it, calls
     * LbsPermissionUtils.ensureLocationPermissions, clears it and requests the address when
     * permission is granted and location is on.
     */
    @Override
    public void setLoading(boolean loading) {
        addressChanged = loading;
    }

    /**
     * Stores the value in addressChangedFlag. onStart clears it and requests the address under the
     * same condition, but without the permission call that addressChanged gets.
     */
    @Override
    public void setRefreshing2(boolean refreshing) {
        addressChangedFlag = refreshing;
    }

    /**
     * Resolves the service through HomePageUtils.getCachedInstance on first use; a null result is
     * not stored, so the next call tries again.
     */
    private ShopBizService getShoppingBiz() {
        if (shoppingBiz == null) {
            shoppingBiz = HomePageUtils.getCachedInstance(ShopBizService.class);
        }
        return shoppingBiz;
    }

    /**
     * Ends the preload traces opened before the page existed and begins the pageCreate traces that
     * later stages end, for example pageCreate_observeData in observeCacheAndRealtime and
     * pageCreate_receiveCache in cacheObserver. These begins therefore have to run before the data
     * path starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.logInfo("HomePage", TAG, "onCreate");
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

        // Wall-clock creation time. AddressSuccessConsumer compares the current time with it and
        // skips reloads in the first ten seconds while the floor is animating.
        createTime = System.currentTimeMillis();
        adManager.startRealtime();
        LaunchMonitor.setLaunchActivityEndTime(SystemClock.uptimeMillis());
        LaunchMonitor.setHomeFragmentStartTime(SystemClock.uptimeMillis());
        HomePageTracker2.getInstance().registerListeners();
        super.onCreate(savedInstanceState);
        ElderVersionHelper.registerListener();
        // Sets the home_page_type global property on the default UT tracker, so tracking events
        // committed later carry it.
        UTAnalytics.getInstance().getDefaultTracker()
                .setGlobalProperty("home_page_type", "1");
        HomeMutualTaskHelper.getInstance().installInterceptor();
        SceneUnreadManagerV3.getInstance().registerReceiver();

        HomePageTrace.end();

        AppLogger.logInfo("HomePage", TAG, "onCreate end.");
    }

    /**
     * Calls the base implementation first, so exposure tracking is bound to the view that was
     * actually set.
     */
    @Override
    protected void baseFragmentSetContentView(View contentView) {
        super.baseFragmentSetContentView(contentView);
        Page.trackExposureWithSpm(contentView, this);
    }

    /**
     * Order matters here: the embed flag is set before setupViews because switchViewLayout reads
     * it, and setupViews runs before initialize because the request paths in initialize reach
     * request5, which uses refreshLayout.
     */
    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        HomePageTrace.begin("HomePageFragment#ViewCreated");

        // Installs the ZCache preset for the home page URL synchronously before the container is
        // set up in setupViews.
        ZCachePresetManager.installSyncForUrl("https://app.example/takeout/home/home");
        setTmsEmbedEnabled(true);
        setupViews();
        HomePageTracker2.getInstance().putString("mainRenderStatus", "loading");
        HomePageTracker2.getInstance().putString("pageStatus", "loading");

        HomePageTrace.end();

        AppLogger.logInfo("HomePage", TAG, "onFragmentViewCreated end.");

        initialize();
        // In debug builds only, shows a toast with the TMS bucket state as 1 or 0 and the page
        // bucket type.
        if (DebugConfig.debugEnabled) {
            String homepageType =
                    JarvisHomePageConfig.getInstance().isTmsBucketOpen() ? "1" : "0";
            String backupHomepageType =
                    JarvisHomePageConfig.getInstance().getPageBucketType();
            HomePageUtils.showDebugToast("常点心智:" + homepageType + ", 常点下线:" + backupHomepageType);
        }
        //首轮第一帧
        if (!firstShown) {
            // Two chances to mark the first frame are set up: the window focus listener and a post
            // to the view's queue. tryMarkFirstShown checks every condition each time, so
            // whichever call finds them all true first wins, and it removes the listener.
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener);
            }
            view.post(this::tryMarkFirstShown);
        }
    }

    /**
     * Marks the first real display of the home tab at most once. Every condition must hold at the
     * same moment: the fragment is resumed and selected, the view is attached, shown and focused,
     * the activity is live, focused and current, and no splash is present. Then it clears the
     * pop-showing flag and triggers the home pop if one is available. It is called from the focus
     * listener, from a post and from onFragmentSelected.
     */
    private void tryMarkFirstShown() {
        View view = getView();
        Activity activity = getActivity();
        if (!firstShown && view != null && isResumed() && isSelected()  //在当前页面
                && view.isAttachedToWindow() && view.isShown() && view.hasWindowFocus()  //被展示出来
                && activity != null && !activity.isFinishing() && !activity.isDestroyed() && activity.hasWindowFocus()  //宿主未销毁
                && ActivityTracker.getInstance().getCurrentActivity() == activity  //在当前activity
                && !SplashContractManager.getInstance().isSplashExists()) { //没有业务splash
            // Set before the listener is removed and the pop triggered, so a focus change during
            // the trigger cannot run this block again.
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

    /**
     * Static so onDestroy releases the same layout id from LayoutPreloader that getContentView
     * acquired.
     */
    public static int getLayoutId() {
        return me.ele.R.layout.sp_fragment_home_page_v3_tms;
    }

    @Override
    protected int getContentViewId() {
        return getLayoutId();
    }

    @Override
    protected void onContentViewPresent(View convertView) {
        // Only logs; the view work happens in onFragmentViewCreated.
        AppLogger.logInfo("HomePage", TAG, "onContentViewPresent start");
    }

    private long createTime;
    /**
     * Sticky toolbar height read in setupGlobalValues and again in refreshToolbarHeight, which
     * runs on atmosphere changes and in updatePageData.
     */
    private int minToolbarHeight;
    /**
     * Holds a single deferred action from runWhenVisible; a newer call replaces an older one. The
     * layout listener posts it and clears it once no book animation is showing.
     */
    private Runnable pendingLayoutAction;
    private BackgroundFrameLayout backgroundLayout;
    private ImageView backgroundImage;
    private HomeAddressToolbarLayout addressToolbarLayout;
    private HomeFragmentToolbar homeToolbar;
    /**
     * Shared LBS guide helper for bubbles, error views and permission dialogs; getPositionHelper
     * returns it to the LBS consumer side.
     */
    public LbsGuideHelper addressManager = new LbsGuideHelper(this);
    private AddressSelector addressSelector = new AddressSelector();
    private boolean addressChanged = false;
    private boolean addressChangedFlag = false;
    /**
     * Set whenever the change-address page is opened. onStart clears it and, when no geohash is
     * known, asks for a visitor location.
     */
    public boolean addressGuideShown = false;
    private PageLoadMonitor adManager = new PageLoadMonitor();
    /**
     * Long.MAX_VALUE means no address change has been stamped yet. refreshByAccessTime subtracts
     * it from the current time, so while it holds that value the difference is hugely negative and
     * no refresh is triggered.
     */
    private long addressChangeTime = Long.MAX_VALUE;
    /**
     * Set by refreshByAccessTime before it requests the address. A pending value makes
     * AddressSuccessConsumer reload, lets AddressErrorConsumer restore the saved cityCode, and is
     * cleared by those consumers, the address-change listener or the updatePageData post.
     */
    private boolean autoRefreshPending = false;
    private String lastRefreshSource = "";
    /**
     * Set when preload is not used and when a realtime result arrives; onEvent for UserLoginEvent
     * requests the address only when it is true.
     */
    public boolean canRequestAddress = false;
    private RefreshHandler refreshHandler = new RefreshHandler(this);
    private final AtomicBoolean firstExposure = new AtomicBoolean();
    private int scrollDistance = 0;
    private int lastScrollDistance = 0;
    private boolean realtimeRenderFinished = false;
    private int renderTimes = 0;
    /**
     * The cache-render and realtime receivers are fields so onDestroy can remove the same observer
     * instances from the HomePageState live data.
     */
    private final CacheRenderReceiver cacheRenderReceiver = new CacheRenderReceiver(this);
    private final RealtimeReceiver realtimeReceiver = new RealtimeReceiver(this);
    private final LoadResultCombiner loadCombiner = new LoadResultCombiner();

    /**
     * Raw Observer, so onChanged casts to LoadStatus. It ends the cache-receive traces, begins
     * page_receiveData_setCache and renders the cache only when the status code is "OK".
     */
    private final Observer<LoadStatus> cacheObserver = new Observer() {
        @Override
        public void onChanged(Object object) {
            onCacheLoaded((LoadStatus) object);
        }

        public void onCacheLoaded(LoadStatus status) {
            HomePageTrace.launcher().end("preloadFinishCache_receiveCache");
            HomePageTrace.launcher().end("pageCreate_receiveCache");
            HomePageTrace.launcher().end("page_observeData_receiveCache");
            HomePageTrace.launcher().begin("page_receiveData_setCache");
            AppLogger.logInfo("HomePage", TAG, "CacheReceiver: %s", status);
            renderCache("OK".equals(status.code));
        }
    };

    /**
     * Subscribed after the zip in observeCacheAndRealtime and observed on the compute scheduler,
     * so it runs off the main thread once both the cache-render signal and realtime data have
     * arrived.
     */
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
            // Clearing cacheWork after realtime data is handled means a later
            // observeCacheAndRealtime finds no value and observes instead of replaying the old
            // cache through getValue.
            HomePageState.cacheWork.clear();
        }
    };

    /**
     * Posted by startRenderCheck after a delay once the page is usable. It publishes
     * realtimeRenderDone, broadcasts REALTIME_RENDER_FINISH locally while a context exists, lets
     * the strategy and offline cache act on the finished render, refreshes the cart and scene
     * unread data, reopens updates and schedules the GC step.
     */
    private final Runnable realtimeRenderFinishTask = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "mRealtimeRenderFinish is running, renderFinish: %s",
                    (Boolean) HomePageState.realtimeRenderDone.getValue());
            HomePageState.realtimeRenderDone.setValue(Boolean.valueOf(true));
            Context context = getContext();
            if (context != null) {
                Intent intent = new Intent();
                intent.setAction("me.ele.homepage.action.REALTIME_RENDER_FINISH");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
            StrategyManager.clearIfRenderFinish();
            OfflineCacheLoader.writeIfRenderFinish();
            HomePageUtils.getCachedInstance(CartController.class).refresh();
            SceneUnreadManagerV3.getInstance().refresh();
            UpdateSession.setAllowUpdate(true);
            HomePageState.runGcAfterInteraction();
        }
    };

    /**
     * Registered in onStart and unregistered in onStop, in both cases only when DebugConfig.debug
     * is on; each broadcast starts a refresh with the debug source.
     */
    private final BroadcastReceiver debugUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            request3("debug", String.format("%s#debugUpdateReceiver", TAG), false, "debugUpdate");
        }
    };

    /**
     * Any skin change goes through refreshHomePage, so it is skipped while isHomeFirstOnline is
     * true.
     */
    private final HomeSkinHelper.SkinChangeListener skinChangeListener = new HomeSkinHelper.SkinChangeListener() {
        @Override
        public void onSkinChanged() {
            refreshHomePage();
        }
    };

    @Override
    protected View getContentView() {
        // Takes a preloaded view for the layout id from LayoutPreloader; onDestroy releases it
        // with the same activity and id.
        int layoutId = getLayoutId();
        return LayoutPreloader.getInstance().acquire(getActivity(), layoutId);
    }

    private void initialize() {

        // Chooses one of three start paths. A changed geohash reloads at once in look-around mode
        // without preload. Otherwise setupPreload either succeeds, and data then arrives through
        // the observers, or fails, and the address is requested, with a special case for elder
        // mode.
        AppLogger.logDebug("HomePage", TAG, "initialize start, extlinkGeoChanged: %s",
                OnlineStrategyV2.geoHashChanged);

        HomePageTrace.begin("initialize");
        // Both AddressProcessor flags are static, so they are reset on every start before a path
        // can set them again.
        AddressProcessor.justLookAround = false;
        AddressProcessor.needRgc = false;
        if (Boolean.TRUE.equals(OnlineStrategyV2.geoHashChanged)) {
            adManager.setPreload(false);
            request3("boot", String.format("%s#initialize#load",
                    TAG), true, "locationUpdate");
        } else {
            boolean setup = setupPreload();
            AppLogger.logInfo("HomePage", TAG, "initialize, setupPreload: %s", setup);
            // Without preload, address state is prepared and address requests are allowed before
            // the address flow starts.
            if (!setup) {
                canRequestAddress = true;
                adManager.setPreload(false);
                prepareLoadState();
                // When the elder flag is active and the address service already has a geohash, the
                // flag is cleared and the page reloads with the elderModel tag under a loading
                // view; in every other case the address is requested.
                if (ElderVersionHelper.elderActive.get()) {
                    if (addressViewModel != null
                            && addressViewModel.getAddressService() != null
                            && !TextUtils.isEmpty(addressViewModel.getAddressService().getGeohash())) {
                        ElderVersionHelper.elderActive.set(false);
                        request3("boot", String.format("%s#initialize#reload",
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
        // Cleared on every path, so only the first initialize after a geohash change takes the
        // look-around reload.
        OnlineStrategyV2.geoHashChanged = false;

        HomePageTrace.end();

        AppLogger.logInfo("HomePage", TAG, "initialize end");
    }

    private boolean setupPreload() {
        // Returns true only when an activity exists, its intent's preload data is not expired and
        // the preLoaderId extra is greater than zero; only then are the observers attached. A null
        // intent leaves the id at -1, so the result is false.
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
            // Writes 0 as the preload time into the intent. The local extras were read before
            // this, so this call still sees the old time, but a later call on the same intent
            // finds 0 and treats the data as expired once elapsed time since boot exceeds one
            // minute.
            intent.putExtra("pre_loader_time", 0L);
            if (extras != null) {
                mPreloadId = extras.getInt("preLoaderId", -1);
                AppLogger.logInfo("HomePage", TAG, "setupPreload, mPreloadId: %s", mPreloadId);
            }
        }

        if (mPreloadId <= 0) {
            AppLogger.logWarnFormat("HomePage", TAG, "setupPreload, interrupt, mPreloadId: %s", mPreloadId);
            return false;
        }

        observeCacheAndRealtime();
        return true;
    }

    /**
     * Preload data older than one minute counts as expired.
     */
    private static boolean isPreloadDataExpired(Bundle bundle) {
        // A null bundle counts as fresh, though setupPreload then fails on the id check. A missing
        // key reads as 0. Example: preloaded at elapsed 100000 ms and checked at 130000 ms gives
        // 30000, which is not over 60000, so the data is fresh.
        if (bundle == null) {
            return false;
        }
        long preload_time = bundle.getLong("pre_loader_time", 0L);
        return SystemClock.elapsedRealtime() - preload_time > 60000L;
    }

    private void observeCacheAndRealtime() {
        HomePageTrace.launcher().end("pageCreate_observeData");
        HomePageTrace.launcher().begin("page_observeData_receiveCache");
        HomePageTrace.launcher().begin("page_observeData_receiveRealtime");
        // A cache result that already exists is handed to the observer synchronously; otherwise
        // the observer waits on the main handler for the value.
        LoadStatus status = HomePageState.cacheWork.getValue();
        if (status != null) {
            cacheObserver.onChanged(status);
        } else {
            HomePageState.cacheWork.observeOn(this, cacheObserver, HomePageThreads.getMainHandler());
        }
        // zip pairs the first cache-render signal with the first realtime status, so realtime data
        // is handled only after the cache has rendered or been supplemented. Subscribing before
        // the two observe calls matters: the receivers store their Rx observer in subscribe, and a
        // value delivered on observe before that would be dropped.
        Observable.zip(cacheRenderReceiver, realtimeReceiver, loadCombiner)
                .observeOn(HomePageThreads.Schedulers2.getComputeScheduler())
                .subscribe(realtimeConsumer);
        HomePageState.cacheRenderDone.observe(this, cacheRenderReceiver);
        HomePageState.realtimeWork.observe(this, realtimeReceiver);
    }

    /**
     * Zip function that ignores the cache-render Boolean and passes the realtime LoadStatus
     * through; the Boolean only decides when the result is emitted.
     */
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

    /**
     * Registered for key 1 in prepareLoadState. A change of address state clears any error view
     * and shows the loading view; the raw accept casts, and the typed overload reaches the same
     * handler.
     */
    public class AddressChangeConsumer implements Consumer {
        private AddressChangeConsumer() {
        }

        @Override
        public void accept(Object object) throws Exception {
            onAddressChanged((AddressViewModel.AddressState) object);
        }

        public void onAddressChanged(AddressViewModel.AddressState addressState) {
            // 加载过程中，重置状态
            clearErrorView();
            showLoading();
        }

        public void accept(AddressViewModel.AddressState addressState) throws Exception {
            onAddressChanged(addressState);
        }
    }


    private HomeAddressToolbarLayout addressToolbar;

    private HomeFragmentToolbar toolbar;

    /**
     * Set by showLocationError. While it is true, onResume shows the locate-fail guide for the
     * unreachable code on each resume.
     */
    private boolean errorShown;

    /**
     * Set to 1 when an address lookup returns empty data and to 2 on any toolbar address change;
     * onResume shows the look-around bubble only while it is 1.
     */
    private int addressState;

    private String loadSource;

    /**
     * Shows the cached page once the cache load reports OK. Without a usable cache the cache
     * stage ends here, so that realtime data, which waits for the cache render, goes on at once.
     */
    private void renderCache(boolean cacheOk) {
        // The status is read again from cacheWork rather than passed in. The repository must be
        // present because onPreloadResult reads it without a check.
        LoadStatus status = HomePageState.cacheWork.getValue();
        if (cacheOk && status != null && status.repository != null) {
            onPreloadResult(status);
        } else {
            cacheRenderReceiver.supplementCache();
        }
    }

    private void onPreloadResult(LoadStatus preloadLoadStatus) {

        // Only a realtime result, not cached data, allows later address requests through
        // canRequestAddress.
        if (!preloadLoadStatus.repository.isCache) {
            canRequestAddress = true;
        }

        Log.i("HomeTMSFragment", "preloadToMainThread: %s", preloadLoadStatus);
        // PageLoader state is 1 for realtime data and 0 for cached data; updatePageData sets the
        // same mapping again for the page it shows.
        HomePageUtils.getCachedInstance(PageLoader.class).setState(!preloadLoadStatus.repository.isCache ? 1 : 0);

        if (preloadLoadStatus.repository.isSuccess()) {
            handlePreloadSuccess(preloadLoadStatus.repository);
        } else {
            handlePreloadFailure(preloadLoadStatus);
        }
    }

    private void handlePreloadSuccess(@NonNull final PageEntity preloadEntity) {

        AppLogger.logInfo("HomePage", "HomeTMSFragment", "handlePreloadSuccess start");

        // Realtime success applies its location to the strategy. Cached success instead shows the
        // cached address text in the toolbar, only when that option is on, the toolbar exists and
        // no locate status has been recorded.
        if (!preloadEntity.isCache && preloadEntity.isSuccess()) {
            StrategyManager.applyAddress(preloadEntity.location, true, false);
        } else if (this.toolbar != null && HomeConfigManager.getInstance().isAddressTextCacheEnabled() && preloadEntity.isSuccess() && preloadEntity.isCache && AddressSelector.locateStatus == null) {
            // 缓存数据：先在标题栏展示缓存的地址
            String addressText = StrategyManager.getAddressText(preloadEntity.location);
            if (!TextUtils.isEmpty(addressText)) {
                this.toolbar.showGetAddress(addressText);
            }
        }
        // Address state is prepared only for realtime data, so a cached page alone does not
        // register the address consumers.
        if (!preloadEntity.isCache) {
            prepareLoadState();
        }

        // The accuracy check runs only when LocateMonitor is disabled, the AB switch is on and
        // location permission is granted; it asks for the address with the toolbar attached.
        if (!LocateMonitor.enabled && isAddressAccuracyEnabled()) {
            if (LbsPermissionUtils.isLocationPermissionGranted()) {
                new AddressSelector().requestAndShowWithToolbar(getContext(), "0", this, this.toolbar, new AddressSelector.AddressCallback() {

                    @Override
                    public void onError(MtopResponse errorData) {


                        AppLogger.logInfo("HomePage", "HomeTMSFragment", "showLbsGuide, onFail");
                        // An error whose data object has no entries marks addressState 1 and opens
                        // address search with no_address set; onResume then shows the look-around
                        // bubble.
                        if (errorData != null && errorData.getDataJsonObject().length() <= 0) {
                            addressState = 1;
                            RouteRequest.newBuilder(getContext(), "eleme://search_address").putExtra("no_address", Boolean.valueOf(true)).start();
                        }
                    }

                    @Override
                    public void onDialogShown() {


                        AppLogger.logInfo("HomePage", "HomeTMSFragment", "showLbsGuide, onShowed");
                    }
                });
            }
        }

        HomePageTracker2.getInstance().putCurrentTime("updateHomepage");
        // Loads with the preloaded entity and the preRequest tag, whether the entity is cached or
        // realtime.
        request5(
                "boot",
                String.format("%s#%s", "HomeTMSFragment", "handlePreloadSuccess"),
                homePageViewModel.getLocationService().getCityId(),
                false, false, preloadEntity, "preRequest");

        AppLogger.logInfo("HomePage", "HomeTMSFragment", "enableMultiAddressTip=" + HomeConfigManager.getInstance().isMultiAddressTipEnabled());
        if (HomeConfigManager.getInstance().isMultiAddressTipEnabled()) {
            // Posted to the main handler, so the bubble is shown after this method returns and
            // only when the located address matched several addresses and the fragment view
            // exists.
            MainHandler2.HANDLER.post(new Runnable() {

                @Override
                public void run() {


                    LocationBundle location = preloadEntity.location;
                    if (location != null && location.addressForLocate != null
                            && LocateResult.LocateMatchType.MULTIPLE == location.addressForLocate.getLocateMatchType()) {
                        View anchorView = getView();
                        if (anchorView != null) {
                            addressManager.showMultiAddressBubble(anchorView, toolbar);
                        }
                        AppLogger.logInfo("HomePage", "HomeTMSFragment", "enableMultiAddressTip is true, locationAddressType: " + location.addressForLocate.getLocateMatchType());
                    }

                }
            });
        }

        // Only realtime data can open the precise-permission dialog; cached data never does.
        if (!preloadEntity.isCache) {
            // 展示系统授权窗
            addressManager.showPrecisePermissionDialog(getContext(), getEleService(), new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    LbsPermissionUtils.requestLocationPermission(getContext(), new LbsPermissionUtils.PermissionCallback() {

                        @Override
                        protected void onGranted() {


                            // setEnabledState ignores its argument and requests the address only
                            // while location is switched on.
                            setEnabledState(false);
                        }

                        @Override
                        protected void onFinished(boolean isDenied) {


                            // A denial marks addressChanged before opening location settings, so
                            // onStart re-runs the permission step and requests the address on
                            // return.
                            if (isDenied) {
                                addressChanged = true;
                                LocationGuideDialogs.openLocationSettings(getContext());
                            }
                        }

                    });
                }
            });
        }

        AppLogger.logInfo("HomePage", "HomeTMSFragment", "handlePreloadSuccess end.");
    }

    public boolean isAddressAccuracyEnabled() {


        // The default value is "1", so the check counts as enabled when the AB test has no
        // activated value.
        return "1".equals((String) AbTestHelper.getActivatedValueNew("enable_address_accuary", "strategy", "1"));
    }

    private void handlePreloadFailure(@NonNull LoadStatus preloadLoadStatus) {

        // Address state is prepared first on every failure; an empty reason then ends the method
        // without any view change.
        String reason = preloadLoadStatus.code;

        prepareLoadState();

        if (!TextUtils.isEmpty(reason)) {

            if ("REALTIME_FAIL_LOCATION_NETWORK".equals(reason)
                    || "REALTIME_FAIL_LOCATION_COMPENSATION".equals(reason)
                    || "REALTIME_FAIL_NETWORK".equals(reason)
                    || "REALTIME_FAIL_FLOW_LIMIT".equals(reason)
                    || "REALTIME_FAIL".equals(reason)) {

                // hasCachedFloor returns false for any page, so each realtime failure branch below
                // shows its error view rather than the toast.
                boolean hasCacheData = hasCachedFloor(preloadLoadStatus.repository);
                Context context = getContext();

                switch (reason) {
                    case "REALTIME_FAIL_LOCATION_COMPENSATION":
                    case "REALTIME_FAIL_LOCATION_NETWORK":
                        // location address error
                        if (hasCacheData) {
                            HomePageUtils.showToast(context, me.ele.R.string.ele_error_network_error_title);
                        } else {
                            showErrorView(10);
                        }
                        toolbar.showLocateFail("地址出错了");
                        break;
                    case "REALTIME_FAIL_FLOW_LIMIT":
                        if (hasCacheData) {
                            HomePageUtils.showToast(context, me.ele.R.string.ele_rate_limit_title);
                        } else {
                            showErrorView(19);
                        }
                        break;
                    case "REALTIME_FAIL_NETWORK":
                    case "REALTIME_FAIL":
                    default:
                        if (hasCacheData) {
                            HomePageUtils.showToast(context, me.ele.R.string.ele_error_network_error_title);
                        } else {
                            showErrorView(1);
                        }
                        break;
                }
            } else {
                // Permission and location-off failures, or any failure while the locate-page
                // option is on, lead logged-in users to the address selector and logged-out users
                // to the change-address page. Elder mode shows status 2, and the rest go through
                // handleLocateFailure. Each of these cases then reports a failed locate and resets
                // a HomeAddress business address.
                if ("REALTIME_FAIL_PERMISSION".equals(reason)
                        || "REALTIME_FAIL_LOCATION_OFF".equals(reason)
                        || AddressConfig.getInstance().isLocatePageImproveEnabled()
                        ) {
                    if (getAccountService().isLogin()) {
                        addressSelector.requestAndShow(getContext(), reason, this, new AddressSelector.AddressCallback() {

                            @Override
                            public void onError(MtopResponse errorData) {

                                AppLogger.logInfo("HomePage", "HomeTMSFragment", "showLbsGuide, onFail");
                                // Empty data from the selector opens the change-address page; the
                                // locate-fail guide is shown in every case.
                                if (errorData != null && errorData.getDataJsonObject().length() <= 0) {
                                    HomePageUtils.openChangeAddress(getActivity());
                                    addressGuideShown = true;
                                }
                                showLocateFailGuide(reason);
                            }

                            @Override
                            public void onDialogShown() {


                                AppLogger.logInfo("HomePage", "HomeTMSFragment", "showLbsGuide, onShowed");
                            }
                        });
                    } else {
                        HomePageUtils.openChangeAddress(getActivity());
                        addressGuideShown = true;
                        if (ElderVersionHelper.isElderVersion()) {
                            showErrorView(2);
                        }
                    }
                } else if (ElderVersionHelper.isElderVersion()) {
                    showErrorView(2);
                } else {
                    handleLocateFailure(reason);
                }

                LocateMonitor.reportBizLocate(false, null, null);

                if (homePageViewModel != null) {
                    AddressInfo addressInfo = homePageViewModel.getLocationService().getBusinessInfo();
                    if (addressInfo instanceof HomeAddress) {
                        ((HomeAddress) addressInfo).reset();
                    }
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {

        // Consumes back only while the floor is animating, and sends it back to the top; otherwise
        // the host handles the back press.
        if (floorRefreshManager != null && floorRefreshManager.isFloorAnimating()) {
            floorRefreshManager.animateBackToTop();
            return true;
        }
        return false;
    }

    private void prepareLoadState() {

        // Runs at most once while addressViewModel is set. Otherwise it builds an Address
        // StateCallbacks with keys 1, 0 and -1 mapped to the change, success and error consumers.
        if (this.addressViewModel != null) {
            return;
        }

        AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupAddress start");
        HomePageTrace.begin("HomePageFragment#setupAddress");

        StateCallbacks stateCallbacks = new StateCallbacks<>("Address");
        stateCallbacks.registerConsumer(1, new HomeTMSFragment.AddressChangeConsumer());
        stateCallbacks.registerConsumer(0, new HomeTMSFragment.AddressSuccessConsumer());
        stateCallbacks.registerConsumer(-1, new HomeTMSFragment.AddressErrorConsumer());

        HomePageTrace.end();

        AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupAddress end.");
    }

    @Override
    public void setEnabledState(boolean flag) {

        AppLogger.logDebug("HomePage", "HomeTMSFragment", "onLbsPermissionGranted");

        // The argument is ignored; the address is requested only when the location switch is on.
        if (LocationSwitcherUtil.isLocationOn(getContext())) {
            requestAddress();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // The presenter is reset after the base handling of every configuration change.
        AddressToolbarPresenter.INSTANCE.reset();
    }

    private void handleLocateFailure(final String code) {

        // The location error view is shown first. Logged-in users then get the address selector,
        // which falls back to the locate-fail guide; logged-out users get the guide directly.
        showLocationError(code);
        if (getAccountService().isLogin()) {
            addressSelector.requestAndShow(getContext(), code, this, new AddressSelector.AddressCallback() {

                @Override
                public void onError(MtopResponse errorData) {


                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "showLbsGuide, onFail");
                    if (errorData != null && errorData.getDataJsonObject().length() <= 0) {
                        HomePageUtils.openChangeAddress(getActivity());
                        addressGuideShown = true;
                    }
                    showLocateFailGuide(code);
                }

                @Override
                public void onDialogShown() {


                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "showLbsGuide, onShowed");
                }
            });
        } else {
            showLocateFailGuide(code);
        }
    }

    private void reportUnreachedFence(String code) {

        // Only the unreachable code is reported: two exposures with the same block, the second
        // also naming an item, both carrying the fence type from configJson, or an empty string
        // when there is none or it cannot be read.
        if ("REALTIME_FAIL_LOCATION_UNREACHABLE".equals(code)) {
            Map<String, String> properties = new HashMap<>();
            String type = "";
            if (configJson != null) {
                try {
                    type = configJson.getString("unreachedFenceType");
                } catch (Exception e) {
                    e.printStackTrace();
                    type = "";
                }
            }
            properties.put("type", type);
            UTTrackerUtil.trackExpo(toString(), properties, new SpmTail("cx238340", ""));
            UTTrackerUtil.trackExpo(toString(), properties, new SpmTail("cx238340", "dx363476"));
        }
    }

    private void showLocationError(final String code) {

        // While the embed is on, this message stops in sendLMageXMessage after a log.
        this.sendLMageXMessage("LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW", new HashMap<>());

        // Records the code and the error state; onResume re-shows the guide while errorShown is
        // true.
        loadSource = code;
        errorShown = true;
        toolbar.setHasError(true);

        reportUnreachedFence(code);

        hideLoading();

        // report error type
        HomePageTracker2.getInstance().putString("pageStatus", "showLocationTip");
        // The four listeners, in order, request the address again, set addressChanged, set
        // addressChangedFlag, and try a visitor location; the two flags are read by onStart when
        // the user returns.
        addressManager.showErrorViewWithData(loadingLayout, toolbar, code, new View.OnClickListener() {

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

                addressChangedFlag = true;
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showLoading();
                // A failed visitor location shows a toast and calls this method again with the
                // permission code; success switches on look-around mode and reloads with the
                // returned value.
                addressManager.requestVisitorLocation(new LbsGuideHelper.LocationCallback() {

                    @Override
                    public void onFailed() {


                        Toast.makeText(getContext(), "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                        showLocationError("REALTIME_FAIL_PERMISSION");
                    }

                    @Override
                    public void onSuccess(String status) {


                        AddressProcessor.justLookAround = true;
                        onResult("locationUpdate", String.format("%s#%s#%s", "HomeTMSFragment", "showLbsErrorView", "onSuccess"), status, false, true, "locationUpdate");
                    }

                });
            }
        }, configJson);

        // The refresh layout is hidden here, and clearErrorView is what makes it visible again.
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Created once in onStart. While it is non-null, onStart skips the first-open permission
     * dialog path.
     */
    private LocationPermissionHelper launcherCallback;

    /**
     * The toolbar address text saved before an automatic refresh; AddressErrorConsumer shows it
     * again when that refresh fails.
     */
    private String cityCode;

    private int pendingTaskCount;

    /**
     * Opens the scene-restore pop route; onStart calls it after the permission dialog and on each
     * start once the dialog has been answered.
     */
    private void showRestorePopup() {
        // 打开场景还原弹窗
        RouteRequest.newBuilder(getContext(), "eleme://localpops?popPreShow=true&id=scene_restore_pop_login").open();
    }

    /**
     * 确保首页的加载、刷新状态最终一致，避免stuck in refresh
     */
    private void ensureHomeStateConsistent() {
        // Called last in onResume. It reads the spinner state and the floor offset, with -1 when
        // there is no floor manager, before correcting either.
        boolean isRefreshing = refreshLayout != null && refreshLayout.isRefreshing();
        int floorOffset = floorRefreshManager != null ? floorRefreshManager.getCurrentTargetOffsetTopAndBottom() : -1;

        AppLogger.logInfo("HomePage", "HomeTMSFragment",
            "ensureHomeStateConsistent: refreshing=%s, floorOffset=%d",
            isRefreshing, floorOffset);

        // 如果楼层未打开但偏移量不为0，重置偏移量
        if (floorRefreshManager != null && !floorRefreshManager.isFloorOpened()) {
            if (floorOffset != 0) {
                // resetOffset is called as a log argument, so the reset happens while the warning
                // is built; moving or removing the log call would also drop the reset.
                AppLogger.logWarnFormat("HomePage", "HomeTMSFragment",
                    "ensureHomeStateConsistent: floor not opened but offset != 0, reset from %d to 0",
                    floorRefreshManager.resetOffset());
            }
        }

        // UI 仍在刷新状态时，触发页面刷新并强制结束刷新状态
        if (isRefreshing) {
            // When the spinner is still showing, the controller is asked to refresh the page, any
            // failure is only logged, and the spinner is then stopped whether or not the refresh
            // started.
            if (flashSaleController != null && tmsEmbed != null) {
                try {
                    flashSaleController.pageRefresh();
                    AppLogger.logWarn("HomePage", "HomeTMSFragment",
                        "ensureHomeStateConsistent: actively triggered pageRefresh");
                } catch (Exception e) {
                    AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e,
                        "ensureHomeStateConsistent: trigger pageRefresh failed");
                }
            }
            refreshLayout.setRefreshing(false);
            AppLogger.logWarn("HomePage", "HomeTMSFragment",
                "ensureHomeStateConsistent: forced setRefreshing(false)");
        }
    }

    /**
     * Re-requests the address when the tab is selected, location permission is granted and
     * enough time has passed since the last LBS change.
     */
    private void refreshByAccessTime() {
        // Does nothing unless the tab is selected and location permission is granted.
        boolean selected = isSelected();
        boolean hasLbsPermission = LbsPermissionUtils.isLocationPermissionGranted();
        AppLogger.logInfo("HomePage", "HomeTMSFragment",
            "refreshByAccessTime, isSelected: %s, hasLbsPermission: %s", selected, hasLbsPermission);

        if (selected && hasLbsPermission) {
            AddressService eleService = getEleService();
            if (eleService != null) {
                AddressType addressType = eleService.getAddressType();
                AppLogger.logInfo("HomePage", "HomeTMSFragment",
                    "refreshByAccessTime, addressType: %s", addressType);

                // User addresses and POIs get an extra gate: a cached address younger than the
                // selected refresh interval stops the method. Example: cached two minutes ago with
                // a five-minute interval means interrupt.
                if (addressType == AddressType.USER_ADDRESS || addressType == AddressType.USER_POI) {
                    long current = System.currentTimeMillis();
                    long addressTimestamp = eleService.getCacheTime();
                    long addressRefreshInterval = AddressConfig.getInstance()
                        .getSelectedLbsRefreshIntervalMillis();
                    long interval = current - addressTimestamp;
                    boolean interrupt = interval < addressRefreshInterval;

                    AppLogger.logInfo("HomePage", "HomeTMSFragment",
                        "refreshByAccessTime, current: %s, addressTimestamp: %s, addressRefreshInterval: %s, interval: %s, interrupt: %s",
                        current, addressTimestamp, addressRefreshInterval, interval, interrupt);

                    if (interrupt) {
                        return;
                    }
                }
            }
            long current = System.currentTimeMillis();
            long lbsRefreshInterval = HomeConfigManager.getInstance().getLbsRefreshInterval();
            long interval = current - addressChangeTime;
            // Example: the last change ten minutes ago with a five-minute interval gives
            // viaRequest true; an unstamped addressChangeTime of Long.MAX_VALUE gives a negative
            // interval, so no request is made.
            boolean viaRequest = interval > lbsRefreshInterval;

            AppLogger.logInfo("HomePage", "HomeTMSFragment",
                "refreshByAccessTime, current: %s, lastLbsChangeStamp: %s, lbsRefreshInterval: %s, interval: %s, viaRequest: %s",
                current, addressChangeTime, lbsRefreshInterval, interval, viaRequest);

            if (viaRequest) {
                // Marks the refresh as automatic and saves the shown address text, so the success
                // consumer reloads and the error consumer can restore the text.
                addressManager.resetBubbleShown();
                autoRefreshPending = true;
                if (toolbar != null) {
                    cityCode = toolbar.getShowAddress();
                }
                requestAddress();
            }
        }
    }

    @Override
    public void onPause() {
        // Reporting is turned off before the pause is forwarded; onResume turns it back on.
        HomePageTracker2.getInstance().disableReporting();

        // Ensure TMS embed lifecycle pause
		if (isTmsEmbedEnabled()) {
			if (tmsEmbed != null) {
				try {
					tmsEmbed.onViewDisappear();
					tmsEmbed.onActivityPause();
					AppLogger.logInfo("HomePage", "HomeTMSFragment", "Themis onViewDisappear and onActivityPause called");
				} catch (Exception e) {
					AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e, "Themis onViewDisappear/onActivityPause failed");
				}
			}
			// With the selection check on, only a selected tab forwards the pause to the
			// controller; with it off, every pause is forwarded.
			if (!JarvisHomePageConfig.getInstance().isCheckSelectedWhenLifecycleToTms() || isSelected()) {
                if (flashSaleController != null) {
                    flashSaleController.onPause(this.getActivity());
                }
            }
		}

        // super.onPause runs after the container has been paused, and the ad type and paging
        // runners are handled afterwards.
        super.onPause();

		HomePageTracker2.getInstance().clearRecommendAdType();
        stopPagingAutoRunners();
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onPause end.");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    private int pendingOffset;

    /**
     * Package-level entry point to the same provider setup used while the container is bound.
     */
    static void injectProvider(ControllerProxy controllerProxy) {
        injectHomepageUrlProvider(controllerProxy);
    }

    private static void injectHomepageUrlProvider(ControllerProxy controllerProxy) {
        // The config is initialized before reading, and the log records only whether a snapshot
        // URL exists.
        HomePageUrlConfig config = HomePageUrlConfig.getInstance();
        config.ensureInitialized();
        String snapshot = config.getSnapshotUrl();
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "injectHomepageUrlProvider before set snapshotPresent=" + (snapshot != null && snapshot.length() > 0));
        // The provider reads the snapshot URL again on each call rather than keeping the value
        // read above, so later config changes reach the container.
        controllerProxy.setSource(new ControllerProxy.SourceProvider() {
            @Override
            public String getText() {
                return HomePageUrlConfig.getInstance().getSnapshotUrl();
            }
        });
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "injectHomepageUrlProvider after set provider=" + controllerProxy.getSource());
    }

    /**
     * 初始化 themis 容器的 view
     */
    private void setupViews() {
        // Order matters: the refresh layout must exist before setupTMSEmbedView, because
        // attachEmbedView checks its type, and the loading layout before any code shows or hides
        // loading.
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupViews start");

        HomePageTrace.begin("HomePageFragment#setupViews");

        HomePageTrace.begin("setupViews#setupView");
        setupLayoutListeners();
        HomePageTrace.end();

        HomePageTrace.begin("setupViews#setupRefreshLayout");
        setupRefreshLayout();

        HomePageTrace.end();

        HomePageTrace.begin("setupViews#setupLoadingLayout");
        setupLoadingLayout();
        HomePageTrace.end();

        // TMS Embed 不需要初始化 LMageX
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupViews: skip LMageX initialization, using TMS embed view");

        HomePageTrace.begin("setupViews#setTMSEmbedView");
        // 初始化 Themis Embed 容器
        setupTMSEmbedView();
        HomePageTrace.end();

        HomePageTrace.begin("setupViews#setupGlobalValues");
        // 全局情景
        setupGlobalValues();
        HomePageTrace.end();

        // In elder mode the toolbar is hidden once the views exist.
        if (ElderVersionHelper.isElderVersion() && toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }

        HomePageTrace.begin("setupViews#initFloatView");
        HomePageTrace.end();

        HomePageTrace.end();
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupViews end, consume.");
    }

    /**
     * 设置 Themis Embed 容器
     */
    private void setupTMSEmbedView() {
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupTMSEmbedView start");

        // The container is looked up in the layout first; a FrameLayout made in code is used only
        // when the layout lacks it.
        tmsContainer = (ViewGroup) findViewById(me.ele.R.id.layout_tms_container);

        if (tmsContainer == null) {
            // 如果 layout 中没有，则动态创建
            tmsContainer = new FrameLayout(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            tmsContainer.setLayoutParams(params);
        }

        // The page callback is created once and reused when the controller is bound; render
        // results go to onThemisRenderSuccess and onThemisRenderFailed.
        if (themisCallback == null) {
            themisCallback = new WebViewPage() {
                @Override
                public void onLaunchFinish() {
                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "Themis onLaunchFinish");
                    // 启动完成
                }

                @Override
                public void onRenderSuccess() {
                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "Themis onRenderSuccess");
                    onThemisRenderSuccess();
                    // 渲染成功
                    if (tmsContainer != null && tmsContainer.getChildCount() > 0) {
                        // Walks the first-child chain from the container and makes each view
                        // transparent until it reaches a view with no children. Example:
                        // container, then a FrameLayout, then a web view: all three become
                        // transparent. TextureView does not support a background drawable, so it
                        // is only logged.
                        View rootView = tmsContainer;
                        while (rootView instanceof ViewGroup) {
                            ViewGroup viewGroup = (ViewGroup) rootView;
                            int count = viewGroup.getChildCount();
                            if (count > 0) {
                                rootView = viewGroup.getChildAt(0);
                                if (rootView instanceof TextureView) {
                                    AppLogger.logWarn("HomePage", "HomeTMSFragment", "TRANSPARENT background for TextureView is invalid.");
                                } else {
                                    rootView.setBackgroundColor(Color.TRANSPARENT);
                                }
                                AppLogger.logError("HomePage", "HomeTMSFragment", "TRANSPARENT setBackgroundColor:" + rootView.getClass());
                            } else {
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onRenderFailed(String errorCode, String errorMessage) {
                    AppLogger.logErrorFormat("HomePage", "HomeTMSFragment", "Themis onRenderFailed: %s - %s", new Object[]{errorCode, errorMessage});
                    // 渲染失败
                    onThemisRenderFailed(errorCode, errorMessage);
                }

                @Override
                public void onJSException(String errorCode, String errorMessage) {
                    AppLogger.logErrorFormat("HomePage", "HomeTMSFragment", "Themis onJSException: %s - %s", new Object[]{errorCode, errorMessage});
                    // JS 异常
                }
            };
        }

        // The container gets a bottom margin of fiftyDp and stays hidden until switchViewLayout
        // shows it.
        if (tmsContainer != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tmsContainer.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, HomePageUtils.fiftyDp);
            tmsContainer.setLayoutParams(params);
            tmsContainer.setVisibility(View.GONE);

            // The controller is bound only once: the page callback and URL provider are set on the
            // proxy before bindFragment, so they are in place when binding happens.
            if (flashSaleController == null) {
                ControllerProxy controllerProxy = ControllerProxy.getInstance();
                controllerProxy.setPage(themisCallback);
                injectHomepageUrlProvider(controllerProxy);
                flashSaleController = controllerProxy.bindFragment(getActivity(), this, "eleme_app");
            }
        }

        // A launch intent with data is treated as an external link: its data string is saved as
        // lastLinkUrl and the intent is passed to the controller.
        if (flashSaleController != null && getActivity() != null && getActivity().getIntent() != null) {
            if (getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
                String intentStr = getActivity().getIntent().getDataString();
                AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupTMSEmbedView: extlink detected, intent=" + intentStr);
                HomePageServiceV2.lastLinkUrl = intentStr;

                flashSaleController.handleIntent(getActivity().getIntent(), null);
            }
        }

        // 初始化 Themis Embed
        initThemisEmbed();

        // 切换显示 Themis Embed view
        switchViewLayout();

        AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupTMSEmbedView end.");
    }

    /**
     * 初始化 Themis Embed 容器
     */
    private void initThemisEmbed() {
        // Returns early when an embed already exists or the activity is gone; otherwise it
        // attaches the controller view, and any exception is logged rather than thrown.
        if (tmsEmbed != null) {
            AppLogger.logInfo("HomePage", "HomeTMSFragment", "initThemisEmbed: already initialized");
            return;
        }

        try {
            if (getActivity() == null) {
                AppLogger.logError("HomePage", "HomeTMSFragment", "initThemisEmbed: activity is null");
                return;
            }

            attachEmbedView("", true);

            AppLogger.logInfo("HomePage", "HomeTMSFragment", "initThemisEmbed: Themis container initialized");
        } catch (Exception e) {
            AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e, "initThemisEmbed: failed to initialize Themis container");
        }
    }

    /**
     * 当 Themis 渲染成功时的处理逻辑
     */
    private void onThemisRenderSuccess() {
        // Replaces the container's children with the embed root view when there is one, and hides
        // loading on every path, including the null and exception cases.
        try {
            if (tmsEmbed != null && tmsContainer != null) {
                // 获取 Themis 加载的根视图
                emptyView = tmsEmbed.getRootView();

                if (emptyView != null) {
                    // 移除占位视图，添加 Themis 根视图
                    tmsContainer.removeAllViews();
                    tmsContainer.addView(emptyView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));

                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "onThemisRenderSuccess: Themis root view added to container");

                    hideLoading();
                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "onThemisRenderSuccess: loading hidden");
                } else {
                    AppLogger.logError("HomePage", "HomeTMSFragment", "onThemisRenderSuccess: Themis root view is null");
                    hideLoading();
                }
            }
            // Two seconds after a successful render the floor is set up and the navigation bar
            // switch is turned on; initializeFloor returns when a manager exists, so this and the
            // post in attachEmbedView do not create two.
            MainHandler2.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initializeFloor();
                    NaviBarSwitchStore.getInstance().setEnabled(true);
                }
            }, 2000L);

        } catch (Exception e) {
            AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e, "onThemisRenderSuccess: failed to add Themis root view");
            hideLoading();
        }


        // Writes isWeex_homePage as true to the app key-value store on a background task; onStart
        // removes the same key.
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>();
                map.put("bizID", "__APP__");
                // key
                map.put("key", "isWeex_homePage");
                // value
                map.put("value", true);
                //请求
                AbilityHubBridge.INSTANCE.asyncCall("kvStorage", "setItem", map, BaseApplication.get().getApplicationContext(), result -> {
                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "setItem ret:" + result);
                    return Unit.INSTANCE;
                });

            }
        });

    }

    /**
     * 当 Themis 渲染失败时的处理逻辑
     */
    private void onThemisRenderFailed(String errorCode, String errorMessage) {
        // A failed render only stops loading; no error view is shown.
        AppLogger.logErrorFormat("HomePage", "HomeTMSFragment", "Themis render failed: %s - %s", new Object[]{errorCode, errorMessage});

        hideLoading();
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onThemisRenderFailed: loading hidden");
    }

    public void attachEmbedView(String url, boolean blank) {
        // Creates the controller view, adds it full size to the container and hands it to the
        // refresh layout when that is the embed wrapper subclass. flashSaleController and
        // tmsContainer must already be set.
        contentView = flashSaleController.createView(getContext());
        tmsContainer.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tmsContainer.setBackgroundColor(Color.TRANSPARENT);

        if (refreshLayout instanceof TMSEmbedSwipeRefreshWrapperLayout) {
            ((TMSEmbedSwipeRefreshWrapperLayout) refreshLayout).setWeexWrapperView(contentView);
        }
        // Three seconds later the floor is set up if it is not yet, and the same first-child
        // transparency walk as in onRenderSuccess runs.
        MainHandler2.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initializeFloor();
                if (tmsContainer != null && tmsContainer.getChildCount() > 0) {
                    View rootView = tmsContainer;
                    while (rootView instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) rootView;
                        int count = viewGroup.getChildCount();
                        if (count > 0) {
                            rootView = viewGroup.getChildAt(0);
                            if (rootView instanceof TextureView) {
                                AppLogger.logWarn("HomePage", "HomeTMSFragment", "TRANSPARENT background for TextureView is invalid.");
                            } else {
                                rootView.setBackgroundColor(Color.TRANSPARENT);
                            }
                            AppLogger.logError("HomePage", "HomeTMSFragment", "TRANSPARENT setBackgroundColor:" + rootView.getClass());
                        } else {
                            break;
                        }
                    }
                }
            }
        }, 3000L );
        // The background frame is removed from its parent and the field is cleared, so later
        // backgroundLayout uses, which all check for null, do nothing.
        backgroundLayout = (BackgroundFrameLayout) findViewById(me.ele.R.id.background_frame_layout);
        if (backgroundLayout != null) {
            backgroundLayout.setVisibility(View.GONE);
            ViewGroup remove = (ViewGroup) backgroundLayout.getParent();
            remove.removeView(backgroundLayout);
            backgroundLayout = null;
        }
        View container = findViewById(me.ele.R.id.view_home_container);
        if (container != null) {
            container.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 发送 Themis 消息
     *
     * @param eventType 事件类型
     * @param data      数据内容
     */
    public void sendThemisMessage(String eventType, Object data) {
        if (tmsEmbed == null) {
            AppLogger.logError("HomePage", "HomeTMSFragment", "sendThemisMessage: Themis embed not initialized");
            return;
        }

        try {

            AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "sendThemisMessage: action=%s, data=%s", new Object[]{eventType, data});
        } catch (Exception e) {
            AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e, "sendThemisMessage: failed to send message");
        }
    }

    /**
     * 销毁 Themis Embed 容器
     */
    private void destroyThemisEmbed() {
        // Destroys any embed, drops the root view reference and empties the container; every
        // failure is logged and not thrown.
        try {
            if (tmsEmbed != null) {
                tmsEmbed.destroy();
                tmsEmbed = null;
                AppLogger.logInfo("HomePage", "HomeTMSFragment", "destroyThemisEmbed: Themis container destroyed");
            }

            if (emptyView != null) {
                emptyView = null;
            }

            if (tmsContainer != null) {
                tmsContainer.removeAllViews();
            }

        } catch (Exception e) {

            AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e, "destroyThemisEmbed: failed to destroy Themis container");
        }
    }

    public void sendLMageXMessage(String type, Object data) {
        // While the embed is on, the message is logged at debug level and returned without being
        // sent.
        if (isTmsEmbedEnabled()) {
            AppLogger.logDebugFormat("HomePage", "HomeTMSFragment", "sendLMageXMessage: skip message sending, using TMS embed view, type: %s", new Object[]{type});
            return;
        }
    }

    private void setupLayoutListeners() {
        // Does nothing when the fragment has no view yet.
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The stored action is posted, not run inline, so it runs after the current layout
                // pass; it waits through further layouts while a book animation is showing.
                if (pendingLayoutAction != null && !isBookAnimationShowing()) {
                    rootView.post(pendingLayoutAction);
                    pendingLayoutAction = null;
                }
            }
        });
        final AtomicBoolean drawnFlag = new AtomicBoolean(false);
        ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // compareAndSet makes the first-frame work run once: it logs the launch time,
                // tells the launcher router the page has drawn and removes the listener. Returning
                // true lets every frame draw.
                if (drawnFlag.compareAndSet(false, true)) {
                    AltriaXLaunchTime.v("homepage ready to draw");
                    AltriaXTrace.beginSection("homepage pre draw");
                    LauncherRouter launcherRouter = BaseApplication.getInstance(LauncherRouter.class);
                    if (launcherRouter != null) {
                        launcherRouter.setDrawn(true);
                    }
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    AltriaXTrace.endSection();
                }
                return true;
            }
        };
        rootView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    private void setupGlobalValues() {
        // Reads the sticky toolbar height once at setup; refreshToolbarHeight reads it again
        // later.
        minToolbarHeight = HomeFragmentToolbar.getToolBarStickyHeight();
    }

    private void refreshToolbarHeight() {
        // Reads the height again and applies it to the toolbar when there is one; it runs on
        // atmosphere changes and for each page update.
        minToolbarHeight = HomeFragmentToolbar.getToolBarStickyHeight();
        if (toolbar != null) {
            toolbar.setMinH(minToolbarHeight);
        }
    }

    private void setupLoadingLayout() {
        // The stub is kept and inflated only when getErrorView first needs the error view.
        loadingLayout = (ContentLoadingLayout) findViewById(me.ele.R.id.base_home_fragment_loading_layout);
        errorViewStub = (ViewStub) findViewById(me.ele.R.id.error_view_stub);
    }

    public void initializeFloor() {
        // Runs once: later calls return while a manager exists. Elder mode instead disables
        // pull-to-refresh and returns without a manager, so each later call repeats that check.
        if (floorRefreshManager != null) {
            return;
        }

        AppLogger.logInfo("HomePage", "HomeTMSFragment", "initializeFloor start");
        HomePageTrace.begin("HomePageFragment#initializeFloor");

        if (ElderVersionHelper.isElderVersion()) {
            refreshLayout.setEnabled(false);
            return;
        }

        FloorRouter.safeReadClipboard();

        // Listeners are added in this order: this fragment, the feeds scroll handler, a parent
        // fragment that is a floor listener, and then every stored listener.
        floorRefreshManager = new FloorRefreshManagerV3(this);
        floorRefreshManager.addFloorListener(this);
        floorRefreshManager.addFloorListener(FeedsScrollHandler.getInstance());
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof FloorRefreshManager.FloorRefreshListener) {
            FloorRefreshManager.FloorRefreshListener refreshListener = (FloorRefreshManager.FloorRefreshListener) parentFragment;
            floorRefreshManager.addFloorListener(refreshListener);
        }

        if (CollectionUtils2.isCollectionNotEmpty(floorRefreshListeners)) {
            for (FloorRefreshManager.FloorRefreshListener floorRefreshListener : floorRefreshListeners) {
                floorRefreshManager.addFloorListener(floorRefreshListener);
            }

        }

        if (toolbar != null) {
            toolbar.setFloorRefreshManager(floorRefreshManager);
        }

        // The refresh layout stays disabled from setupRefreshLayout until the floor manager is
        // attached here.
        refreshLayout.setRefreshManager(floorRefreshManager);
        refreshLayout.setEnabled(true);


        floorGuideManager = new SecondFloorGuideManager(getContext(), floorRefreshManager);
        HomePageTrace.end();
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "initializeFloor end.");
    }

    @Override
    public SecondFloorGuideManager getFloorGuideManager() {
        return floorGuideManager;
    }

    public void addFloorRefreshListener(FloorRefreshManager.FloorRefreshListener floorRefreshListener) {
        // The listener is stored for a manager created later and added at once to a manager that
        // already exists.
        floorRefreshListeners.add(floorRefreshListener);
        if (floorRefreshManager != null) {
            floorRefreshManager.addFloorListener(floorRefreshListener);
        }
    }

    public void removeFloorRefreshListener(FloorRefreshManager.FloorRefreshListener floorRefreshListener) {

        // Removal compares by identity and removes every stored occurrence before removing the
        // listener from the manager.
        if (CollectionUtils2.isCollectionNotEmpty(floorRefreshListeners)) {
            Iterator<FloorRefreshManager.FloorRefreshListener> iterator = floorRefreshListeners.iterator();
            while (iterator.hasNext()) {
                FloorRefreshManager.FloorRefreshListener next = iterator.next();
                if (next == floorRefreshListener) {
                    iterator.remove();
                }
            }
        }
        if (floorRefreshManager != null) {
            floorRefreshManager.removeFloorListener(floorRefreshListener);
        }
    }

    @Override
    public void onFloorSwiping(int y, float secondPercent, float firstPercent) {
        // The pull distance is sent to the page as a pullToRefreshMoving event whenever the
        // controller exposes pageBizId; the toolbar work below runs only while the tab index is 1.
        if (flashSaleController != null && flashSaleController.getController() != null && flashSaleController.getController().pageBizId != null) {
            JSONObject floorEvent = new JSONObject();
            floorEvent.put("param", Collections.singletonMap("distance", y));
            flashSaleController.getController().pageBizId.dispatchEvent("WV.Event.pullToRefreshMoving", floorEvent);
        }
        if (HomeToolbarActionHelper.getInstance().getTabIndex() != 1) {
            return;
        }

        // The outer pager can swipe only while the second-floor share is zero or less.
        updateMainFragmentState(secondPercent <= 0);

        refreshHomeView();

        boolean sThemeNew = toolbar != null && toolbar.isSThemeNew();
        boolean isAtmosphere = toolbar != null && toolbar.isAtmosphere();


        boolean isOpenOrDraggingOpen = sThemeNew || isAtmosphere;
        isOpenOrDraggingOpen = isOpenOrDraggingOpen && HomeToolbarState.getInstance().getGuideShown();

        // alpha is 1 - 3 x secondPercent clamped to the range 0 to 1. Example: 0.1 gives 0.7, and
        // from one third upward it is 0.
        float alpha = Math.max(Math.min(1 - secondPercent * 3, 1), 0);

        if (toolbar != null) {
            // The toolbar alpha is binary: fully shown when alpha is exactly 1, or with the new
            // theme or atmosphere once the guide has been shown, and hidden otherwise.
            if (alpha == 1 || isOpenOrDraggingOpen) {
                toolbar.updateAlphaForFloor(1);
            } else {
                toolbar.updateAlphaForFloor(0f);
            }

            // Toolbar clicks are allowed only while the second-floor share is exactly zero.
            toolbar.setToolBarClickEnable(secondPercent == 0);
            toolbar.scrollDown(alpha, y);
            // During an automatic pull, 14 dp is added to the distance used for content alpha.
            if (floorRefreshManager != null && floorRefreshManager.isAutoPulling() && y > 0) {
                int pullHeight = ScreenUtil2.dpToPx(14) + y;
                toolbar.updateToolbarContentAlpha(pullHeight);
            } else {
                toolbar.updateToolbarContentAlpha(y);
            }
        }

        if (backgroundLayout != null) {
            backgroundLayout.updateTransparentHeight(y > 0);
        }

        // With the new theme and before the guide has been shown, the background image hides while
        // the second floor shows and returns at zero; after the guide it stays visible. The checks
        // avoid repeated setVisibility calls.
        if (sThemeNew) {
            if (!HomeToolbarState.getInstance().getGuideShown()) {
                if (secondPercent > 0) {
                    if (backgroundImage.getVisibility() != View.GONE) {
                        backgroundImage.setVisibility(View.GONE);
                    }
                } else {
                    if (backgroundImage.getVisibility() != View.VISIBLE) {
                        backgroundImage.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (backgroundImage.getVisibility() != View.VISIBLE) {
                    backgroundImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onFloorStart() {
        // Opening the floor posts BooleanHolder(true), marks the toolbar dismissed and records
        // whether the opening is an automatic pull.
        EventBusWrapper.getDefault().post(new BooleanHolder(true));
        HomeToolbarState.getInstance().setDismissed(true);
        HomeToolbarState.getInstance().setAutoPlay(floorRefreshManager != null && floorRefreshManager.isAutoPulling());
    }

    @Override
    public void onFloorClose() {
        // On close, light status bar mode is used unless the toolbar has a dark atmosphere;
        // BooleanHolder(false) undoes the event from onFloorStart.
        HomePageUtils.setStatusBarLightMode(this, !(toolbar != null && toolbar.isDarkAtmosphere()));
        EventBusWrapper.getDefault().post(new BooleanHolder(false));
        sendLMageXMessage("event_home_floor2_close", (Object) null);
        HomeToolbarState.getInstance().setDismissed(false);

        HomeToolbarState.getInstance().setAutoPlay(false);
    }

    @Override
    public void onFloorEnter() {
        // On entering the floor the status bar mode is set with false, and the toolbar is marked
        // dismissed again.
        HomePageUtils.setStatusBarLightMode(this, false);
        sendLMageXMessage("event_home_floor2_enter", (Object) null);
        HomeToolbarState.getInstance().setDismissed(true);
        HomeToolbarState.getInstance().setAutoPlay(floorRefreshManager != null && floorRefreshManager.isAutoPulling());
    }

    private void updateMainFragmentState(boolean needTouched) {
        // Only a MainFragment parent receives the pager swipe setting.
        if (getParentFragment() instanceof MainFragment) {
            ((MainFragment) getParentFragment()).setViewPagerCanSwipe(needTouched);
        }
    }

    private void setupToolbar() {
        // Binds the toolbar views and their listeners; toolbar is used only where it is checked
        // for null elsewhere.
        addressToolbar = (HomeAddressToolbarLayout) findViewById(me.ele.R.id.layout_address);
        toolbar = (HomeFragmentToolbar) findViewById(me.ele.R.id.home_fragment_toolbar);

        toolbar.setAddressToolbarLayout(addressToolbar);
        toolbar.setMinH(minToolbarHeight);

        toolbar.observeAddressChange(new AddressService.AddressChangeListener() {

            @Override
            public void onAddressChange(AddressSuggestion address) {
                // init is true while no change has been stamped, so the first address change
                // leaves addressChangeTime at Long.MAX_VALUE; the updatePageData post stamps it
                // after the first realtime page.
                boolean init = addressChangeTime == Long.MAX_VALUE;
                Map<String, Object> log = new HashMap<>();
                if (address != null) {
                    log.put("name", address.getName());
                    log.put("address", address.getAddress());
                    log.put("displayName", address.getRecommendDisplayName());
                    log.put("isInaccurate", address.isInaccurate());
                }
                AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "setupToolbar#onAddressChange, stampMax: %s, addressModel:\n%s", init, log);
                addressState = 2;

                if (address != null && !TextUtils.isEmpty(address.getName())) {
                    address.getName();
                }

                // The delay is chosen by parseAndSelect from the push-notice config value among
                // 1000, 1500 and 2000 ms before refreshLocationState runs.
                int delay = HomePageUtils.parseAndSelect(HomeCacheConfig.getInstance().getPushNoticeDelay(), new int[]{1000, 1500, 2000});

                MainHandler2.UiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLocationState();
                    }
                }, delay);

                // Any later address change ends a pending automatic refresh and restarts the
                // refresh interval used by refreshByAccessTime.
                if (!init) {
                    autoRefreshPending = false;
                    addressChangeTime = System.currentTimeMillis();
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
                return isRefreshScrolled();
            }
        });

        // Measured with screen-size AT_MOST specs, so the toolbar has a measured size before its
        // first layout pass.
        toolbar.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenHeight(), View.MeasureSpec.AT_MOST));

        toolbar.setOnAtmosphereChangedListener(new HomeFragmentToolbar.AtmosphereChangedListener() {
            @Override
            public void onAtmosphereChanged(String atmosphereType) {
                // The atmosphere type is stored in a static field of HomeFragmentToolbar before
                // the height is read again.
                HomeFragmentToolbar.atmosphereType = atmosphereType;
                refreshToolbarHeight();
            }
        });

        FrameLayout viewHomeContainer = (FrameLayout) findViewById(me.ele.R.id.view_home_container);
        CampusVersionToggleView toggleView = toolbar.getToggleVersionView();
        if (toggleView != null) {
            toggleView.setContainerLayout(viewHomeContainer);
        }
    }

    private EleErrorView getErrorView() {
        // Inflates the stub on first use and keeps the view. If inflation throws, null is returned
        // and the next call tries again.
        if (errorView == null) {
            try {
                errorView = (EleErrorView) errorViewStub.inflate();
            } catch (Exception ignored) {

            }
        }
        return errorView;
    }

    private boolean hasErrorView() {
        // Only a visible, already inflated error view counts; this check never inflates the stub.
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

    private void setupRefreshLayout() {
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupRefreshLayout start");
        HomePageTrace.begin("HomePageFragment#setupRefreshLayout");
        HomePageTrace.begin("setupRefreshLayout#findView");
        refreshLayout = (EMSwipeRefreshLayout) findViewById(me.ele.R.id.refresh_layout);
        backgroundImage = (ImageView) findViewById(me.ele.R.id.ivThemeBG);
        HomePageTrace.end();

        HomePageTrace.begin("setupRefreshLayout#listener");
        // A pull refreshes only for a selected tab with an activity. An address view that is not
        // FINE requests the address; otherwise the page refreshes with pullRefresh, or
        // bottomTapRefresh while the toolbar is sticky. Either way the click mode becomes 2.
        refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() != null && isSelected()) {
                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupRefreshLayout()#onRefresh");
                    if (addressToolbar != null
                            && addressToolbar.addressViewStatus != HomeAddressToolbarLayout.AddressViewStatus.FINE) {
                        requestAddress();
                    } else {
                        String source = "pullRefresh";
                        if (HomeToolbarState.getInstance().getSticky()) {
                            source = "bottomTapRefresh";
                        }
                        request3("normalRefresh", String.format("%s#onRefresh", "HomeTMSFragment"), false, source);
                    }
                    changeClickMode(2, false, false);
                    return;
                }
                AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "setupRefreshLayout()#onRefresh, but isSelected is %s", isSelected());
            }
        });

        refreshLayout.setOnRefreshChangedListener(new EMSwipeRefreshLayout.RefreshChangedListener() {

            // Campus mode and campus enabled both follow the refreshing state, and a FlagPair
            // carrying it is posted.
            @Override
            public void onRefreshChanged(boolean refreshing) {
                HomeToolbarState.getInstance().setCampusMode(refreshing);
                HomeToolbarState.getInstance().setCampusEnabled(refreshing);
                EventBusWrapper.getDefault().post(new FlagPair(refreshing, true));
            }
        });

        refreshLayout.setDisallowInterceptTouchEvent(true);
        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any move gesture removes the address bubble; returning false leaves the touch to
                // the refresh layout.
                if (MotionEvent.ACTION_MOVE == motionEvent.getAction()) {
                    View fragmentView = getView();
                    if (fragmentView != null) {
                        addressManager.removeBubble(fragmentView);

                    }
                }
                return false;
            }
        });
        HomePageTrace.end();
        // Pull-to-refresh stays disabled until initializeFloor attaches a floor manager.
        refreshLayout.setEnabled(false);

        if (toolbar != null) {
            toolbar.getSearchView().setSupportTransition(new SearchView.SupportChecker() {
                @Override
                public boolean isTransitionAllowed() {
                    // The search view transition is refused while the page is refreshing.
                    return !refreshLayout.isRefreshing();
                }
            });
        }
        HomePageTrace.end();
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupRefreshLayout end.");
    }

    public void setFloorEnabled(boolean enabled) {
        // Enabling sets click mode 1 and disabling sets 0, both unforced, so neither change
        // applies while the mode is 2.
        HomeToolbarState.getInstance().setTipShown(enabled);
        changeClickMode(enabled ? 1 : 0, false, false);
    }

    /**
     * Static, so the AOI address dialog in updatePageData is shown at most once per process.
     */
    private static boolean locationPending = true;

    private BroadcastReceiver receiver = null;

    public void changeClickMode(int newMode, boolean force, boolean printSelected) {

        AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "changeClickMode, newMode: %s, force: %s, fragmentSelected: %s", newMode, force, printSelected);
        // An unforced call does nothing when the mode is unchanged or the current mode is 2.
        // Example: from mode 2, changeClickMode(0, false, false) returns, while changeClickMode(0,
        // true, false) sets 0.
        if (!force && clickMode == newMode) {
            return;
        }

        if (!force && clickMode == 2) {
            return;
        }

        clickMode = newMode;

        // StateFlags is constructed with whether the mode is 1; mode 0 also sets visible, and mode
        // 2 sets active.
        StateFlags stateFlags = new StateFlags(clickMode == 1);
        if (clickMode == CLICK_MODE_NORMAL) {
            stateFlags.setVisible(true);
        } else if (clickMode == 2) {
            stateFlags.setActive(true);
            // Entering mode 2 fires pullToRefreshTrigger with a SELECTED tab status on the
            // container web view when it exists.
            if (flashSaleController != null && flashSaleController.getContainer() != null && flashSaleController.getContainer().webView != null) {
                JSONObject data = new JSONObject();
                data.put("param", Collections.singletonMap("currentTabBarButtonStatus", "SELECTED"));
                // 触发下拉刷新事件
                flashSaleController.getContainer().webView.fireEvent("WV.Event.pullToRefreshTrigger", data);
            }
        }

        // onFragmentSelected passes true here, so re-posted flags carry a count of 1.
        if (printSelected) {
            stateFlags.setCount(1);
        }

        EventBusWrapper.getDefault().post(stateFlags);
    }

    private boolean shouldShowBigLoading() {

        // Big loading is used when any of the three error views is showing.
        return hasErrorView() || addressManager.isErrorViewShowing() || isErrorViewShown();
    }

    private void requestAddress() {

        // Decided before clearErrorView, because clearing hides those views and a later check
        // would always be false.
        boolean shouldShowLoading = shouldShowBigLoading();
        AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "requestAddress, showBigLoading: %s", Boolean.valueOf(shouldShowLoading));


        if (addressViewModel == null) {
            prepareLoadState();
        }

        clearErrorView();

        // Without a visible error, the tab switches to click mode 2, posting only when selected,
        // instead of showing the full loading view.
        if (shouldShowLoading) {
            showLoading();
        } else {
            boolean selected = isSelected();
            AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "requestAddress, isSelect: %s", Boolean.valueOf(selected));
            if (selected) {
                changeClickMode(2, false, false);
            } else {
                clickMode = 2;
            }
        }

        // The request goes out only when addressViewModel is set; prepareLoadState above does not
        // set it.
        if (addressViewModel != null) {
            addressViewModel.requestAddress();
        }
    }

    private void refreshLocationState() {

        // Attaches the cached context listener and triggers the home pop when one is available.
        ContextListener contextListener = HomePageUtils.getCachedInstance(ContextListener.class);
        if (contextListener != null) {
            contextListener.onAttach(this.getContext());
        }
        if (PopCompat.getInstance().isPopAvailable()) {
            PopCompat.getInstance().setPopShowing(false);
            PopCompat.getInstance().triggerPopFromHome();
        }
    }

    private void resetLoadingState() {

        clearErrorView();
        hideLoading();
    }

    public void request3(String from, String invoke, boolean justLookAround, String sendBroadcast) {
        // Uses the city id of the address service; without a service nothing loads. useStrategy is
        // always false on this path.
        prepareLoadState();
        AddressService addressService = getEleService();
        if (addressService != null) {
            onResult(from, invoke, addressService.getCityId(), false, justLookAround, sendBroadcast);
        }
    }

    @Override
    public void onResult(String from, String invoke, String cityId, boolean useStrategy, boolean justLookAround, String tag) {

        // Reaches request5 with no cached page.
        request5(from, invoke, cityId, useStrategy, justLookAround, null, tag);
    }

    private void request5(String from, String invoke, String cityId, boolean forceRequest, boolean justLookAround, PageEntity cachePage, String tag) {

        // Logs the caller pair and shows the refresh spinner at once with
        // setRefreshingImmediately.
        AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "request(), from: %s, invoke: %s", from, invoke);
        refreshLayout.setRefreshingImmediately(true);
    }

    private List<String> createStringList() {
        return new ArrayList<>();
    }

    private void resetLoading() {
        resetLoadingState();
    }

    private void selectDefaultMode() {
        // Sent by the page's data-end event: a selected tab is forced back to mode 0, even out of
        // mode 2, and any loading dialog is dismissed.
        if (isSelected()) {
            changeClickMode(CLICK_MODE_NORMAL, true, false);
        } else {
            clickMode = CLICK_MODE_NORMAL;
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    private void handlePageError(PageEntity pageEntity) {

        // Codes -12 and 0 map to error status 1 and every other code to 18; because hasCachedFloor
        // is false, showErrorOrToast shows the error view. Look-around mode, bubbles and the
        // address position are then reset.
        adManager.markEnd();
        if (isSelected()) {
            changeClickMode(CLICK_MODE_NORMAL, true, false);
        } else {
            clickMode = CLICK_MODE_NORMAL;
        }

        HomeToolbarState.getInstance().update(null);

        boolean isCache = hasCachedFloor(pageEntity);

        if (pageEntity.code == -12 || pageEntity.code == 0) {
            showErrorOrToast(1, pageEntity.code, isCache);
        } else {
            showErrorOrToast(18, pageEntity.code, isCache);
        }
        sendLMageXMessage("event_page_error", null);

        AddressProcessor.justLookAround = false;
        addressManager.resetBubbleShown();
        if (addressToolbar != null) {
            addressToolbar.updateAddressPosition(0);
        }
    }

    private void runWhenVisible(Runnable task) {

        View view = getView();
        // Runs now when no book animation is showing and the tab is selected or has no view.
        // Otherwise it stores the task and requests a layout so the layout listener posts it; with
        // no view the task is stored but no layout is requested.
        if (!isBookAnimationShowing() && (isSelected() || view == null)) {
            task.run();
            return;
        }

        pendingLayoutAction = new Runnable() {
            @Override
            public void run() {

                task.run();
            }
        };

        if (view != null) {
            view.requestLayout();
        }
    }

    private void updatePageData(PageEntity pageEntity) {

        AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "updatePageData start:\n%s", pageEntity);
        // Returns without work when detached. A null page ends the load monitor so the timing is
        // not left open.
        if (this.getActivity() == null) {
            return;
        }
        if (pageEntity == null) {
            AppLogger.logWarn("HomePage", "HomeTMSFragment", "updatePageData, pageEntity is null.");
            adManager.markEnd();
            return;
        }

        // Cached and realtime pages stop and start different trace pairs; the recommend-ad flag
        // fills the first slot for cache and the second for realtime.
        if (pageEntity.isCache) {
            HomePageTrace.launcher().stop("page_receiveData_setCache");
            HomePageTrace.launcher().start("page_setData_renderFinishCache");
            HomePageTrace.launcher().start("page_setData_apmFinishCache");

            HomePageTracker2.getInstance().putString("hasRecommendAd", pageEntity.hasRecommendAd ? "1" : "0", true);
            HomePageTracker2.getInstance().putString("hasRecommendAd", pageEntity.hasRecommendAd ? "1" : "0");
            HomePageTracker2.getInstance().setFirstAdPresent(pageEntity.hasRecommendAd);
        } else {
            HomePageTrace.launcher().stop("page_receiveData_setRealtime");
            HomePageTrace.launcher().start("page_setData_renderFinishRealtime");
            HomePageTrace.launcher().start("page_setData_apmFinishRealtime");

            HomePageTracker2.getInstance().setSecondAdPresent(pageEntity.hasRecommendAd);
        }

        AoiHit aoiHit = null;
        HomePageTrace.begin("HomePageFragment#updatePageData");
        refreshToolbarHeight();

        if (pageEntity.location != null) {
            aoiHit = pageEntity.location.aoiInfo;
        }

        if (!ElderVersionHelper.isElderVersion()) {
            // Outside elder mode, the first page whose AOI is hit shows the address dialog with
            // the AOI name; locationPending then blocks later dialogs.
            if (locationPending && aoiHit != null && aoiHit.hitAoi == 1) {
                showAddressDialog(aoiHit.aoiAddress != null ? aoiHit.aoiAddress.aoiName : null);
                locationPending = false;
            }
        }

        HomePageTrace.begin("updatePageData#markUt");
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        boolean isCache = "1".equals(tracker.getGlobalProperty("x-cache-home"));
        boolean isShadow = "1".equals(tracker.getGlobalProperty("x-shadow-home"));

        // Reads the previous page's flags before they are overwritten below. This commits exposure
        // data gathered while a cached page (or, with shadow UT exposure marking on, a shadow page) was shown. Moving
        // the setGlobalProperty calls above this check would drop that commit.
        if (isCache || HomeConfigManager.getInstance().isShadowMarkUtExposure() && isShadow) {
            tracker.commitExposureData();
        }
        tracker.setGlobalProperty("x-cache-home", pageEntity.isCache ? "1" : "0");
        if (HomeConfigManager.getInstance().isShadowMarkUtExposure()) {
            tracker.setGlobalProperty("x-shadow-home", pageEntity.fromShadow ? "1" : "0");
        }
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
        HomePageTrace.end();

        // PageLoader state is 0 for cache and 1 for realtime, and reporting is turned on before
        // the timing calls below.
        HomePageUtils.getCachedInstance(PageLoader.class).setState(pageEntity.isCache ? 0 : 1);
        HomePageTracker2.getInstance().enableReporting();

        LTracker.updatePageGlobalParams(ViewUtils.getPageContext(this), "a2ogi.11834692",
                Collections.singletonMap("_ltracker_iscache", pageEntity.isCache ? "1" : "0"));

        if (!pageEntity.isCache) {
            HomePageTracker2.getInstance().putCurrentTime("mgxRenderStart");
        }

        HomePageTrace.begin("updatePageData#collectTsfm");
        pageEntity.collectTsfm();
        HomePageTrace.end();

        // A new SpotLightCard manager replaces the old one on every update.
        cardManager = new SpotLightCard();
        cardManager.init(this.getContext());

        // With a floor manager, the floor guide is updated and the manager started for each page.
        if (floorRefreshManager != null) {
            floorRefreshManager.updateFloorGuide(true, null);
            floorRefreshManager.start();
        }
        AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "updatePageData: skip LMageX data update, using TMS embed view");

        if (!pageEntity.isCache) {
            HomePageTracker2.getInstance().putCurrentTime("mgxRenderEnd");
        } else {
            HomePageTracker2.getInstance().putCurrentTime("homepageShow");
        }

        adManager.setCache(pageEntity.isCache);
        adManager.reportTiming();
        HomePageTracker2.getInstance().putString("pageStatus", pageEntity.isCache ? "showCache" : "showNewData");

        JSONObject tsfmData = pageEntity.tsfmData;
        StringBuilder cardNames = new StringBuilder();
        // Card keys whose fields object is not empty are joined with "__". Example: keys a, b and
        // c where only b has empty fields give "a__c".
        if (CollectionUtils2.isNotEmpty(tsfmData)) {
            Set<String> cardKeys = tsfmData.keySet();
            for (Iterator<String> iterator = cardKeys.iterator(); iterator.hasNext(); ) {
                String cardKey = iterator.next();
                JSONObject cardData = tsfmData.getJSONObject(cardKey);
                if (CollectionUtils2.isNotEmpty(cardData.getJSONObject("fields"))) {
                    cardNames.append(cardKey);
                    if (iterator.hasNext()) {
                        cardNames.append("__");
                    }
                }
            }
        }
        HomePageTracker2.getInstance().putString("mainCellList", cardNames.toString());
        // In look-around mode the toolbar shows the page's address text and, 50 ms later, the
        // look-around bubble.
        if (AddressProcessor.justLookAround && pageEntity.location != null) {
            String address = StrategyManager.getAddressText(pageEntity.location);
            if (!TextUtils.isEmpty(address)) {
                if (toolbar != null) {
                    toolbar.showGetAddress(address);
                    MainHandler2.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            View view = getView();
                            if (view != null) {
                                addressManager.showLookAroundBubble(view, toolbar);
                            }
                        }
                    }, 50);
                }
            }
        }

        boolean isResultCache = pageEntity.isCache;
        // After 50 ms, a monitor event reports whether the embed root view exists, and the first
        // realtime page or a pending automatic refresh stamps addressChangeTime.
        MainHandler2.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "updatePageData, update card count start.");
                HashMap<String, String> monitorData = new HashMap<>();
                if (isTmsEmbedEnabled()) {
                    boolean tmsRenderSuccess = emptyView != null;
                    monitorData.put("success", String.valueOf(tmsRenderSuccess));
                    monitorData.put("type", tmsRenderSuccess ? "tms_embed" : "null");
                    monitorData.put("subBiz", "home");
                    monitorData.put("newContainer", "1");
                    HomepageMonitor.report("monitor_homepage", "render", "end", monitorData, null);
                    HomePageTracker2.getInstance().putString("mainRenderStatus", tmsRenderSuccess ? "success" : "fail");
                }
                AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "updatePageData, update card count end.");

                boolean newAddress = addressChangeTime == Long.MAX_VALUE;

                AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "updatePageData, isCache: %s stampMax: %s, requestingAddressByTimeout: %s", Boolean.valueOf(isResultCache), Boolean.valueOf(newAddress), Boolean.valueOf(autoRefreshPending));
                if (!isResultCache && (newAddress || autoRefreshPending)) {
                    autoRefreshPending = false;
                    addressChangeTime = System.currentTimeMillis();
                }
            }
        }, 50);

        if (CollectionUtils2.isNotEmpty(pageEntity.utArgs)) {
            // 页面级埋点属性
            UTTrackerUtil.updatePageProperties(pageEntity.utArgs);
        }

        // Only realtime pages go on to location correction.
        if (!pageEntity.isCache) {
            correctLocationAndRefresh();
        }

        HomePageTrace.end();
        AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "updatePageData end.");
    }

    public boolean pageFlag;

    private void correctLocationAndRefresh() {
        // An ongoing locate is published, cleared and, when its geohash is not empty, reloaded
        // with the strategy flag on.
        if (OnlineStrategyV2.locationHolder.locating.get()) {
            LocateMonitor.publishLocation(OnlineStrategyV2.locationHolder.locationClient);
            OnlineStrategyV2.locationHolder.locationClient = null;
            String geoHash = OnlineStrategyV2.locationHolder.source;
            Log.i(TAG, "needFixCWifiLocation, refresh data, geohash=" + geoHash);
            OnlineStrategyV2.locationHolder.locating.set(false);
            if (!TextUtils.isEmpty(geoHash)) {
                onResult(
                        "locationUpdate",
                        String.format("%s#%s", TAG, "fixPreHomeLocation"),
                        geoHash, true, false,
                        "locationUpdateRecorrect");
            }

        } else {
            // A pending accelerator request is reset and the address requested again;
            // addressViewModel is used right after prepareLoadState and must be set by then.
            if (LocateAccelerator.getInstance().isPendingRequest()) {
                Log.i(TAG, "needCorrectLocation, refresh lbs and data");
                LocateAccelerator.getInstance().reset();
                if (addressViewModel == null) {
                    prepareLoadState();
                }
                addressViewModel.requestAddress();
                return;
            }
            // Otherwise this fragment becomes the location holder's listener, a received result is
            // recorded and the accelerator is told the home page is ready.
            OnlineStrategyV2.locationHolder.setListener(this);
            OnlineStrategyV2.locationHolder.resultReceived.set(true);
            LocateAccelerator.getInstance().onHomepageReady();

        }
    }

    @Override
    protected void onFragmentSelected() {

        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onFragmentSelected start");
        super.onFragmentSelected();
        // Light status bar mode is used unless the toolbar has a dark atmosphere.
        HomePageUtils.setStatusBarLightMode(this, !(toolbar != null && toolbar.isDarkAtmosphere()));

        if (flashSaleController != null) {

            // With the selection check on, the controller gets tab-selected; otherwise it gets a
            // plain resume.
            if (JarvisHomePageConfig.getInstance().isCheckSelectedWhenLifecycleToTms()) {
                flashSaleController.onTabSelected(getActivity());
            } else {
                flashSaleController.resume();
            }
        }

        // With the page bucket open, the current click mode is re-posted with force and a count,
        // covering values written directly while unselected; otherwise an enabled ToggleState is
        // posted.
        if (JarvisHomePageConfig.getInstance().isTmsBucketOpenForPageBucket()) {
            changeClickMode(clickMode, true, true);
        } else {
            ToggleState state = new ToggleState();
            state.setEnabled(true);
            EventBus.getDefault().post(state);
        }

        if (JarvisHomePageConfig.getInstance().isTmsBucketOpenForPageBucket() && isAdded()) {
            refreshByAccessTime();
        }
        HomeToolbarState.getInstance().setReady(true);
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onFragmentSelected end.");

        // Selection can complete the first-shown conditions, so the check runs again here.
        tryMarkFirstShown();

    }

    @Override
    protected void onFragmentUnSelected() {
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onFragmentSelected start");
        super.onFragmentUnSelected();
        // Mirrors onFragmentSelected: the ad type is cleared and the controller gets
        // tab-unselected or pause according to the same config.
        HomePageTracker2.getInstance().clearRecommendAdType();
        if (flashSaleController != null) {

            if (JarvisHomePageConfig.getInstance().isCheckSelectedWhenLifecycleToTms()) {
                flashSaleController.onTabUnselected(getActivity());
            } else {
                flashSaleController.pause();
            }

        }
        HomeToolbarState.getInstance().setReady(false);
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onFragmentSelected end");
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onTabSelectedChanged start");
        // When visible, the address bar shows its atmosphere before being told about the selection
        // change; the change is passed on in both directions.
        if (visible) {
            AppLogger.logInfo("HomePage", "HomeTMSFragment", "onTabSelectedChanged, selected");
            if (addressToolbar != null) {
                addressToolbar.showAtmosphere(true);
            }
        }
        if (addressToolbar != null) {
            addressToolbar.onTabSelectedChanged(visible);
        }
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onTabSelectedChanged end");
    }

    @Override
    public void onDoubleClicked() {
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onDoubleClicked start");
        // The base handling runs first, then the same path as a single tap.
        super.onDoubleClicked();
        onSingleClicked();
    }

    @Override
    public void onPageScrolled(int tabPos, float offset, int offsetPixels) {
        AppLogger.logDebugFormat("HomePage", "HomeTMSFragment", "onTabPageScrolled: %s, %s, %s", tabPos, offset, offsetPixels);
        // Any horizontal tab scrolling dismisses the address bubbles.
        if (addressManager != null) {
            addressManager.dismissBubbles();
        }
    }

    @Override
    protected void onFragmentReady() {
        // Fragment readiness forces a refresh through autoRefreshPage.
        autoRefreshPage("forceRefresh", "forceRefresh");
    }

    private void autoRefreshPage(String method, String biz) {
        AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "autoRefreshPage, invoke: %s", method);
        String target = String.format("%s#%s", method, "autoRefreshPage");
        // Switches to click mode 2, posting only when selected, then reloads with the current
        // geohash; addressViewModel must be set.
        if (isSelected()) {
            changeClickMode(2, false, false);
        } else {
            clickMode = 2;
        }
        onResult("scrollToTopAndRefresh", target, addressViewModel.getAddressService().getGeoHash(), false, false, biz);
    }

    @Override
    public void showLoading() {
        ContentLoadingLayout loadingLayout = getLoadingLayout();
        // Returns when the layout is already loading. The alsc loading view is tried first, and
        // the base loading view is used if it throws anything.
        if (loadingLayout != null && loadingLayout.isLoading()) { //已经在加载状态
            return;
        }
        Log.i(TAG, "showLoading");
        try {
            super.showAlscLoading();
        } catch (Throwable e) {
            super.showLoading();
        }

        sendLMageXMessage("event_page_loading", (Object) null);
    }

    public void showErrorOrToast(int status, int errorCode, boolean onlyToast) {
        // onlyToast picks a toast; otherwise the full error view is shown through
        // updateErrorState.
        if (onlyToast) {
            showErrorToast(status, errorCode);
        } else {
            updateErrorState(status, errorCode);
        }
    }

    public void showErrorToast(int status, int error) {
        String text;
        // Status 2 uses the no-location text, 1 and 10 the network text, 3 the no-shop text and 19
        // the crowd text; any other status uses the crowd text for error -11 and the general text
        // otherwise.
        switch (status) {
            case 2:
                text = getResources().getString(me.ele.R.string.ele_error_no_location_error_title);
                break;
            case 1:
            case 10:
                text = getString(me.ele.R.string.ele_error_network_error_title);
                break;
            case 3:
                text = getString(me.ele.R.string.ele_error_no_shop_error_title);
                break;
            case 19: {
                text = getString(me.ele.R.string.ele_error_huge_crowd_title);
                break;
            }
            default:
                if (error == -11) {
                    text = getString(me.ele.R.string.ele_error_huge_crowd_title);
                } else {
                    text = getString(me.ele.R.string.ele_error_normal_error_title);
                }
        }
        if (!TextUtils.isEmpty(text)) {
            HomePageUtils.showToast(getContext(), text);
        }
    }

    @Override
    public void showErrorView(int errorType) {
        // Shows the error view with error code 0.
        updateErrorState(errorType, 0);
    }

    public static boolean isFirstCreate = true;

    private int toolbarScrollY;

    @Override
    public void updateErrorState(final int status, int errorCode) {
        // The load monitor ends, the render is marked failed and the page status becomes
        // showLocationTip for status 2 or showError for any other status.
        sendLMageXMessage(SHOW_ERROR_VIEW_EVENT, new HashMap<String, String>());
        adManager.markEnd();
        HomePageTracker2.getInstance().putString("mainRenderStatus", "fail");

        if (status == 2) {
            HomePageTracker2.getInstance().putString("pageStatus", "showLocationTip");
        } else {
            HomePageTracker2.getInstance().putString("pageStatus", "showError");
        }

        hideLoading();
        if (toolbar != null) {
            toolbar.updateTextColorWhenError();
        }
        EleErrorView errorView = getErrorView();
        // Every button and listener is cleared first so a reused view keeps nothing from an
        // earlier status; the default positive action then sends the status to
        // onErrorViewButtonClicked, and statuses 2 and 500 replace it.
        errorView.setIsElder(ElderVersionHelper.isElderVersion());
        errorView.setNegativeButtonText(null);
        errorView.setPositiveButtonText(null);
        errorView.setOnNegativeClickListener(null);
        errorView.setOnPositiveClickListener(null);
        errorView.setPositiveButtonEnable(false);
        errorView.setNegativeButtonEnable(false);
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onErrorViewButtonClicked(view, status);
            }
        });
        String title;
        String subTitle;
        String assetImage = "ele_normal_error.png";
        switch (status) {
            case 1:
            case 10:
                assetImage = "cp_no_network.png";
                title = getString(R.string.ele_error_network_error_title);
                subTitle = getString(R.string.ele_error_network_error_subtitle);
                errorView.setPositiveButtonText(getString(R.string.ele_error_network_error_positive_text));
                break;
            case 2:
                assetImage = "cp_no_address.png";
                title = getResources().getString(R.string.ele_error_no_location_error_title);
                subTitle = getResources().getString(R.string.ele_error_no_location_error_subtitle);
                errorView.setPositiveButtonText(getString(R.string.ele_error_network_error_negative_text));
                errorView.setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.logWarn("HomePage", "HomeTMSFragment", "error location go to change address");
                        HomePageUtils.openChangeAddress(getActivity());
                        EventTracker2.trackFragmentEvent(HomeTMSFragment.this, 1538);
                        ApmGodEye.onStage("BIZ", "error location go to change address", Collections.EMPTY_MAP);
                    }
                });
                break;
            case 3:
                assetImage = "cp_no_shop.png";
                title = getString(R.string.ele_error_no_shop_error_title);
                subTitle = getString(R.string.ele_error_no_shop_error_subtitle);
                break;
            case 19:
                title = getString(R.string.ele_error_huge_crowd_title);
                subTitle = getString(R.string.ele_error_huge_crowd_subtitle);
                errorView.setPositiveButtonText(getString(R.string.ele_error_normal_error_negative_text));
                break;
            // Status 500 reads its title and subtitle from configJson when present; if reading
            // throws, the default subtitle is used and the title keeps what was assigned before.
            case 500:
                title = "抱歉，当前暂停服务";
                if (configJson != null) {
                    try {
                        title = configJson.getString("title");
                        subTitle = configJson.getString("subTitle");
                    } catch (Exception e) {
                        e.printStackTrace();
                        subTitle = "抱歉，当前定位所在地区无法提供配送服务，如有疑问可联系客服咨询。";
                    }
                } else {
                    subTitle = "抱歉，当前定位所在地区无法提供配送服务，如有疑问可联系客服咨询。";
                }
                assetImage = "cp_no_address.png";

                TextView errorTitle = (TextView) errorView.findViewById(R.id.ele_error_title_text_view);
                TextView subTitleView = (TextView) errorView.findViewById(R.id.ele_error_subtitle_text_view);
                if (errorTitle != null) {
                    errorTitle.setPadding(ScreenUtil2.dpToPx(24.0F), errorTitle.getPaddingTop(),
                            ScreenUtil2.dpToPx(24.0F), errorTitle.getPaddingRight());
                    errorTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                if (subTitleView != null) {
                    subTitleView.setPadding(ScreenUtil2.dpToPx(45.0F), errorTitle.getPaddingTop(),
                            ScreenUtil2.dpToPx(45.0F), 0);
                    subTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                errorView.setPositiveButtonText("切换定位");
                errorView.setBackgroundResource(R.drawable.sp_no_reachable_background);

                errorView.setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.logWarn("HomePage", "HomeTMSFragment", "error location go to change address");
                        HomePageUtils.openChangeAddress(getActivity());
                    }
                });
                break;
            default:
                assetImage = "ele_normal_error.png";
                if (errorCode == -11) {
                    title = getString(R.string.ele_error_huge_crowd_title);
                    subTitle = getString(R.string.ele_error_huge_crowd_subtitle);
                } else {
                    title = getString(R.string.ele_error_normal_error_title);
                    subTitle = getString(R.string.ele_error_normal_error_subtitle);
                }
                errorView.setPositiveButtonText(getString(R.string.ele_error_normal_error_negative_text));
                break;
        }

        // The page is replaced by the error view; the click mode is set to 0 unforced, so a mode
        // of 2 stays.
        refreshLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.setAssetImage(assetImage);
        errorView.setErrorTitle(title);
        errorView.setErrorSubtitle(subTitle);
        errorView.setBackgroundColor(ElderVersionHelper.isElderVersion() ? Color.WHITE : HomePageUtils.backgroundColor);

        if (isSelected()) {
            changeClickMode(CLICK_MODE_NORMAL, false, false);
        } else {
            clickMode = CLICK_MODE_NORMAL;
        }
    }

    @Override
    public boolean isErrorViewShown() {
        // Also true while the LBS error view tagged errorview_tag sits in the loading layout.
        return super.isErrorViewShown() || loadingLayout.findViewWithTag("errorview_tag") != null;
    }

    @Override
    public void clearErrorView() {
        // Undoes updateErrorState and showLocationError: hides the error view, shows the refresh
        // layout and removes the LBS error view.
        if (hasErrorView()) {
            getErrorView().setVisibility(View.GONE);
        }
        refreshLayout.setVisibility(View.VISIBLE);
        addressManager.hideErrorView(loadingLayout);
    }

    // errorType有错误相关的，也有登录态的
    @Override
    public void onErrorViewButtonClicked(View view, int errorType) {
        // Statuses 1, 18 and 19 reload in look-around mode when an address id exists and request
        // the address otherwise. 10 requests the address, 401 opens login, 3 opens the
        // change-address page, and 2 splits on the button id. Every click records an ApmGodEye
        // stage with the type.
        switch (errorType) {
            case 1:
            case 18:
            case 19:
                AppLogger.logWarn("HomePage", "HomeTMSFragment", "error network try request again");
                if (this.addressViewModel != null && !TextUtils.isEmpty(this.addressViewModel.getAddressService().getAddressId())) {
                    request3("normalRefresh", String.format("%sonErrorViewButtonClicked", "HomeTMSFragment"), true, "errorRetry");
                } else {
                    prepareLoadState();
                    requestAddress();
                }
                break;
            case 10:
                AppLogger.logWarn("HomePage", "HomeTMSFragment", "error location network try request again");
                requestAddress();
                EventTracker2.trackFragmentEvent(HomeTMSFragment.this, 1539);
                break;
            case 401:
                AppLogger.logWarn("HomePage", "HomeTMSFragment", "error go to login");
                RouteRequest.newBuilder(getActivity(), "eleme://login").open();
                break;
            case 3:
                AppLogger.logWarn("HomePage", "HomeTMSFragment", "error no restaurant go to change address");
                HomePageUtils.openChangeAddress(getActivity());
                break;
            case 2:
                if (view.getId() == R.id.error_notice_button1) {

                    AppLogger.logWarn("HomePage", "HomeTMSFragment", "error location go to change address");
                    HomePageUtils.openChangeAddress(getActivity());
                    EventTracker2.trackFragmentEvent(HomeTMSFragment.this, 1538);
                    ApmGodEye.onStage("BIZ", "error location go to change address", Collections.EMPTY_MAP);
                } else {
                    AppLogger.logWarn("HomePage", "HomeTMSFragment", "error location try request again");
                    requestAddress();
                    EventTracker2.trackFragmentEvent(HomeTMSFragment.this, 1539);
                    ApmGodEye.onStage("BIZ", "error location try request again", Collections.EMPTY_MAP);

                }
                break;
            default:
                break;
        }
        ApmGodEye.onStage("BIZ", "showErrorView_" + errorType);
    }

    @Override
    public void onDestroyView() {
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onDestroyView start.");

        // The container receiver is unregistered and cleared, so a new view registers a fresh one.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        AddressToolbarPresenter.INSTANCE.reset();
        HomeSkinHelper.getInstance().unregister(getContext());
        SceneUnreadManagerV3.getInstance().release();
        SceneUnreadManagerV3.getInstance().unregister();
        // Removes the same focus listener instance that onFragmentViewCreated added, while the
        // tree observer is still alive.
        View rootView = getView();
        if (rootView != null) {
            ViewTreeObserver observer = rootView.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnWindowFocusChangeListener(windowFocusListener);
            }
        }
        super.onDestroyView();
        if (toolbar != null) {
            toolbar.onFragmentDestroyView();
        }
        HomeSnapshotCache.getInstance().unbindViews();
        if (HomeSnapshotCache.getInstance().isScreenshotEnabled()) {
            ScreenSnapshotCache.getInstance().clearContainer();
        }

        // HomeToolbarState is a singleton that outlives the view, so its flags are reset to false
        // here.
        HomeToolbarState.getInstance().setReady(false);
        HomeToolbarState.getInstance().setCampusEnabled(false);
        HomeToolbarState.getInstance().setDismissed(false);
        HomeToolbarState.getInstance().setAutoPlay(false);
        HomeToolbarState.getInstance().setCampusMode(false);
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onDestroyView end.");
    }

    @Override
    public void onDestroy() {
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onDestroy start.");

        // Detaches the three HomePageState observers added in observeCacheAndRealtime.
        HomePageState.cacheWork.removeObserver2(cacheObserver);
        HomePageState.cacheRenderDone.removeObserver2(cacheRenderReceiver);
        HomePageState.realtimeWork.removeObserver2(realtimeReceiver);
        // removeCallbacksAndMessages with null drops every pending callback and message on the
        // shared work handler, not only those posted here.
        HomePageThreads.getWorkHandler().removeCallbacksAndMessages(null);
        super.onDestroy();

        LayoutPreloader.getInstance().release(getActivity(), HomeTMSFragment.getLayoutId());
        if (flashSaleController != null) {
            flashSaleController.destroy(getActivity());
        }

        ElderVersionHelper.unregisterListener();

        // Preloaded data is destroyed only for a positive offset.
        if (pendingOffset > 0) {
            EPreLoader.destroy(pendingOffset);
        }

        HomePageTracker2.getInstance().resetForNewPage();
        // The static locate status is cleared so a later instance does not reuse it in
        // registerAddressCallbacks or handlePreloadSuccess.
        AddressSelector.locateStatus = null;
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
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onDestroy end.");
    }

    /**
     * 停止首页的挂件自动滚动，如果feed流内有引用到PageView的话
     */
    private void stopPagingAutoRunners() {
        // Does nothing unless the feeds config allows stopping, or when no paging views are found
        // under the fragment view.
        if (!HomeFeedsConfig.getInstance().isHomePageViewStopScroll()) {
            return;
        }
        List<PagingView> pagingViews = FeedCardUtils.findPagingViews(getView());
        if (pagingViews.size() <= 0) {
            return;
        }
        for (PagingView pagingView : pagingViews) {
            pagingView.stopAutoRunner();
        }
    }

    /**
     * 恢复首页的挂件自动滚动，如果feed流内有引用到PageView的话
     */
    private void startPagingAutoRunners() {
        // Mirror of stopPagingAutoRunners, called from onResume.
        if (!HomeFeedsConfig.getInstance().isHomePageViewStopScroll()) {
            return;
        }
        List<PagingView> pagingViews = FeedCardUtils.findPagingViews(getView());
        if (pagingViews.size() <= 0) {
            return;
        }
        for (PagingView pagingView : pagingViews) {
            pagingView.startAutoRunner();
        }
    }

    private void showAddressDialog(final String addressName) {
        // A dialog that cannot be cancelled, with one button that opens the change-address page; a
        // null name falls back to a fixed default place name.
        DesignDialog.builder(getContext())
                .message((CharSequence) String.format("您当前定位在%s，请先选择收货地址再下单", addressName == null ? "大兴机场" : addressName))
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .showCloseIcon(false)
                .singleButton()
                .positiveText("去选择地址")
                .onPositive(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        HomePageUtils.openChangeAddress(getContext());
                        dialog.dismiss();
                    }
                }).build()
                .show();
    }

    // Dispatches the page events sent by the LMagex container.
    @Override
    public void onMessage(PageContext2 pageContext, Message2 message) {
        // Scroll, scroll-start and scroll-end are ignored while the floor animates; the scroll
        // offsetY is converted from dp to rounded pixels. Success shows the campus toast, data
        // start resets loading and data end restores the default click mode.
        if (message != null && !TextUtils.isEmpty(message.getType())) {
            String type = message.getType();
            switch (type) {
                case "on-page-scroll":
                    if (floorRefreshManager != null && floorRefreshManager.isFloorAnimating()) {
                        return;
                    }

                    Object dyObject = message.getPayload();
                    if (dyObject instanceof Map) {
                        int dy = ScreenUtil2.dpToPxRounded((float) ((Integer) ((Map) dyObject).get("offsetY")).intValue());
                        this.handleScroll(dy);
                    }

                    return;
                case "on-page-disappear":
                    if (floorGuideManager != null) {
                        floorGuideManager.dismissGuide();
                    }

                    LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(new Intent("ESPHomeDidDisappearNotitication"));
                    break;
                case "on-page-scroll-start":
                    if (floorRefreshManager != null && floorRefreshManager.isFloorAnimating()) {
                        return;
                    }

                    this.onPageScrollStart(message.getPayload());
                    break;
                case "event_page_success":
                    this.showCampusToggleToast();
                    break;
                case "event_page_data_start":
                    this.resetLoading();
                    break;
                case "on-page-scroll-end":
                    if (floorRefreshManager != null && floorRefreshManager.isFloorAnimating()) {
                        return;
                    }

                    this.onPageScrollEnd(message.getPayload());
                    break;
                case "event_page_data_end":
                    this.selectDefaultMode();
                    break;
                default:
                    break;
            }

        }
    }

    private void showCampusToggleToast() {
        LoadingDialogManager.getInstance().dismiss();
        CampusVersionToggleView.CampusToggleState toggleState = HomeToolbarState.getInstance().getCampusToggleListener();
        final boolean isHighSchool;
        // A toast is shown only when the toggle asked for notification. When the requested page
        // kind matches the current campus state it reports the switch; otherwise it reports that
        // page as unavailable. The listener is cleared every time, so each toggle gets at most one
        // toast.
        if (toggleState != null && toggleState.notifyChange) {
            isHighSchool = CampusVersionManager.getInstance().isCampusVersion2();
            if (toggleState.highSchoolPage == isHighSchool) {
                (new CampusToggleToast(this.getContext())).setMessage(isHighSchool ? "已切换到校园版首页" : "已切换到默认首页").show();
            } else {
                (new CampusToggleToast(this.getContext())).setMessage(toggleState.highSchoolPage ? "校园首页暂时无法访问哦" : "首页暂时无法访问哦").show();
            }
        }

        HomeToolbarState.getInstance().setCampusToggleListener(null);
    }

    private void handleScroll(final int index) {
        try {
            // Ignored during an automatic pull. Otherwise the offset is stored and applied to the
            // background and toolbar, a positive offset marks the page scrolled, and any non-zero
            // offset removes the bubble.
            if (floorRefreshManager != null && floorRefreshManager.isAutoPulling()) {
                Log.i("HomeTMSFragment", "handleScroll, isAutoPulling=true intercept");
                return;
            }

            HomeToolbarState.getInstance().setIndex(index);
            if (this.backgroundLayout != null) {
                this.backgroundLayout.scrollByNested(index);
            }

            if (this.toolbar != null) {
                this.toolbar.scrollUp(index);
            }

            if (index > 0) {
                HomePageTracker2.getInstance().markPageScrolled();
            }

            if (index != 0) {
                this.refreshHomeView();
            }

            // Non-negative offsets update the toolbar background with the negated offset, zero
            // restores full floor alpha, and the outer pager can swipe for any non-negative
            // offset.
            if (index >= 0 && this.toolbar != null) {
                this.toolbar.updateBackgroundWhenScroll(-index);
            }

            if (index == 0 && this.toolbar != null) {
                this.toolbar.updateAlphaForFloor(1.0F);
            }

            this.updateMainFragmentState(index >= 0);
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e, String.format("error occurred on LMagexView#PAGE_SCROLL: %s", new Object[]{Integer.valueOf(index)}));
        }

    }

    public void refreshHomeView() {
        // Removes the address bubble from the fragment view when there is one.
        View rootView = this.getView();
        if (rootView != null) {
            this.addressManager.removeBubble(rootView);
        }

    }

    @Override
    public LbsGuideHelper getPositionHelper() {
        return this.addressManager;
    }

    @Override
    public void setChangingAddress(boolean status) {
        // The LBS side reports an address change in progress through addressGuideShown, which
        // onStart reads.
        this.addressGuideShown = status;
    }

    @Override
    public boolean isActive() {
        // Active means an address bubble is showing.
        return this.addressManager.hasBubble();
    }

    public void onEvent(HomeFragmentToolbar.BottomTagPosition bottomTagPosition) {
        if (this.loadingLayout != null) {
            // Moves the loading layout to the top of the reported bottom tag.
            this.loadingLayout.setY(bottomTagPosition.top);
        }

    }

    public void onEvent(NewOrderEvent event) {
        this.sendLMageXMessage("event_new_order", null);
    }

    public void onEvent(BiddingInfo info) {
        // The city id is empty when there is no address service.
        AddressService addressService = this.addressViewModel != null ? this.addressViewModel.getAddressService() : null;
        this.getShoppingBiz().recordMenuClick(info.getRestaurantId(), addressService != null ? addressService.getCityId() : "", info.getBidding(), info.getRestaurantId());
    }

    public void onEvent(TextValue textValue) {
        // Parses the JSON into an ad shop extension and reports exposure only when its expo value
        // is not empty.
        String json = textValue.getValue();
        Shop.AdShopExt adShopExt = GsonProvider.getGson().fromJson(json, Shop.AdShopExt.class);
        if (adShopExt != null && StringUtils2.isNotEmpty(adShopExt.getExpo())) {
            O2OAdsUtils.reportExposure(adShopExt.getExpo(), "ele_shop_cell_ad");
        }

    }

    public void onEvent(UserLoginEvent event) {
        // Requests the address only when there is no page view model and address requests are
        // allowed.
        boolean needRequest = this.homePageViewModel == null && this.canRequestAddress;
        Log.i("HomeTMSFragment", "UserLoginEvent, requestAddress=" + needRequest);
        if (this.homePageViewModel == null && this.canRequestAddress) {
            this.requestAddress();
        }

    }

    public void onEvent(FlagHolder flagHolder) {
        // Only a false flag removes the bubble.
        if (flagHolder != null && this.addressManager != null && !flagHolder.getFlag()) {
            View rootView = this.getView();
            if (rootView != null) {
                this.addressManager.removeBubble(rootView);
            }
        }

    }

    @Override
    public boolean isPageTrackEnable() {
        return defaultFlag;
    }

    public void onEvent(ReadonlyFlag readonlyFlag) {
        AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "HomePageElderEvent, elder: %s", new Object[]{Boolean.valueOf(readonlyFlag.flag)});
        // For a false flag, the first HomeFragment among the fragment manager's fragments is moved
        // to tab 4 after 250 ms, or tab 1 if that throws, and then to tab 0 after 500 ms; errors
        // are logged only in debug.
        if (!readonlyFlag.flag) {
            FragmentManager manager = this.getFragmentManager();
            List<Fragment> fragments = null;
            if (manager != null) {
                fragments = manager.getFragments();
            }

            if (CollectionUtils2.isCollectionEmpty(fragments)) {
                AppLogger.logInfo("HomePage", "HomeTMSFragment", "HomePageElderEvent, fragments is empty.");
            } else {
                HomeFragment homeFragment = null;
                Iterator iterator = fragments.iterator();

                while (iterator.hasNext()) {
                    Fragment v = (Fragment) iterator.next();
                    if (v instanceof HomeFragment) {
                        homeFragment = (HomeFragment) v;
                        break;
                    }
                }

                if (homeFragment != null) {
                    final HomeFragment targetFragment = homeFragment;
                    UiHandler.mainHandler.postDelayed(new Runnable() {
                        public void run() {
                            AppLogger.logInfo("HomePage", "HomeTMSFragment", "HomePageElderEvent, setSelectPage(4).");

                            try {
                                targetFragment.setCurrentTab(4);
                            } catch (Throwable e) {
                                if (DebugConfig.enabled) {
                                    AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e);
                                }

                                try {
                                    targetFragment.setCurrentTab(1);
                                } catch (Throwable fallbackError) {
                                    if (DebugConfig.enabled) {
                                        AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", fallbackError);
                                    }
                                }
                            }

                        }
                    }, 250L);
                    UiHandler.mainHandler.postDelayed(new Runnable() {
                        public void run() {
                            AppLogger.logInfo("HomePage", "HomeTMSFragment", "HomePageElderEvent, setSelectPage(0).");

                            try {
                                targetFragment.setCurrentTab(0);
                            } catch (Throwable e) {
                                if (DebugConfig.enabled) {
                                    AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e);
                                }
                            }

                        }
                    }, 500L);
                } else {
                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "HomePageElderEvent, homeFragment is null.");
                }
            }
        }
    }

    public boolean isRefreshScrolled() {
        // True while the refresh manager's target offset is above zero; the toolbar's page-state
        // listener uses it.
        return this.refreshLayout != null && this.refreshLayout.getRefreshManager() != null && this.refreshLayout.getRefreshManager().getCurrentTargetOffsetTopAndBottom() > 0;
    }

    public boolean isFloorAutoPulling() {
        // True only while the floor is both animating and opened.
        return this.floorRefreshManager != null && this.floorRefreshManager.isFloorAnimating() && this.floorRefreshManager.isFloorOpened();
    }

    public boolean isPullRefreshing() {
        return this.refreshLayout != null && this.refreshLayout.isRefreshing();
    }

    public boolean isBookAnimationShowing() {
        return HomeConfigManager.getInstance().isCampusToggleAnimationEnabled() && this.toolbar != null && this.toolbar.isBookAniamtionShowing();
    }

    public boolean isFloorLoading() {
        return this.floorRefreshManager != null && this.floorRefreshManager.isAutoPulling();
    }

    public boolean isRefreshLayoutVisible() {
        // Visibility 0 is View.VISIBLE.
        return this.refreshLayout != null && this.refreshLayout.getVisibility() == 0;
    }

    public static void setTmsEmbedEnabled(boolean enabled) {
        // Static: the value applies to every instance.
        sFirstLaunch = enabled;
    }

    public static boolean isTmsEmbedEnabled() {
        return sFirstLaunch;
    }

    private void switchViewLayout() {
        // With the embed on, the other container is hidden, the embed container shown and the
        // address bar attached. The container receiver is registered once for the tab-bar status,
        // page-refreshed, head-view and select-address actions.
        if (this.tmsContainer == null) {
            AppLogger.logWarn("HomePage", "HomeTMSFragment", "switchViewLayout: layouts not initialized");
        } else {
            if (isTmsEmbedEnabled()) {
                View lmagexContainer = this.findViewById(me.ele.R.id.layout_lmagex_container);
                if (lmagexContainer != null) {
                    lmagexContainer.setVisibility(View.GONE);
                }

                if (this.tmsContainer != null) {
                    this.tmsContainer.setVisibility(View.VISIBLE);
                }

                AppLogger.logInfo("HomePage", "HomeTMSFragment", "switchViewLayout: switched to TMS embed view");
                ViewGroup addressBarContainer = (ViewGroup)this.findViewById(me.ele.R.id.layout_address_bar_container);
                AddressToolbarPresenter.INSTANCE.attach(addressBarContainer);
                if (this.broadcastReceiver == null) {
                    // Listens for commands sent by the embedded TMS home container.
                    this.broadcastReceiver = new BroadcastReceiver() {
                        public void onReceive(Context context, Intent intent) {
                            String action = intent.getAction();
                            AppLogger.logInfo("HomePage", "HomeTMSFragment", "ELMHomeContainer API: onReceive action: " + action);
                            if ("ELMHomeContainer.updateNavigationTabBarButtonStatus".equals(action)) {
                                String status = intent.getStringExtra("status");
                                // tao and unknown statuses force mode 0; rocket asks for mode 1
                                // without force, so it is ignored while the mode is 2.
                                if ("tao".equals(status)) {
                                    HomeTMSFragment.this.changeClickMode(0, true, false);
                                } else if ("rocket".equals(status)) {
                                    HomeTMSFragment.this.changeClickMode(1, false, false);
                                } else {
                                    HomeTMSFragment.this.changeClickMode(0, true, false);
                                }
                            } else if ("ELMHomeContainer.pageRefreshed".equals(action)) {
                                // A finished container refresh stops the spinner, tells the
                                // controller and forces mode 0, which is how mode 2 ends after a
                                // pull or tap refresh.
                                if (HomeTMSFragment.this.refreshLayout != null) {
                                    HomeTMSFragment.this.refreshLayout.setRefreshing(false);
                                }

                                if (HomeTMSFragment.this.flashSaleController != null) {
                                    HomeTMSFragment.this.flashSaleController.notifyRefreshed();
                                }

                                HomeTMSFragment.this.changeClickMode(0, true, false);
                            } else if (!"ELMHomeContainer.refreshNavigationHeadView".equals(action)) {
                                // The head-view action is registered but leads to no work; the
                                // select-address action is sent to the controller's jsBridge with
                                // an empty JSON object.
                                if ("forward.WV.Event.jumpToSelectAddress".equals(action) && HomeTMSFragment.this.flashSaleController != null && HomeTMSFragment.this.flashSaleController.getController() != null && HomeTMSFragment.this.flashSaleController.getController().jsBridge != null) {
                                    JSONObject jsonData = new JSONObject();
                                    HomeTMSFragment.this.flashSaleController.getController().jsBridge.dispatch("WV.Event.jumpToSelectAddress", jsonData);
                                }
                            }
                        }
                    };
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("ELMHomeContainer.updateNavigationTabBarButtonStatus");
                    filter.addAction("ELMHomeContainer.pageRefreshed");
                    filter.addAction("ELMHomeContainer.refreshNavigationHeadView");
                    filter.addAction("forward.WV.Event.jumpToSelectAddress");
                    LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(this.broadcastReceiver, filter);
                }
            } else {
                // With the embed off, the embed container is hidden and the other container shown.
                if (this.tmsContainer != null) {
                    this.tmsContainer.setVisibility(View.GONE);
                }

                View lmagexContainer = this.findViewById(me.ele.R.id.layout_lmagex_container);
                if (lmagexContainer != null) {
                    lmagexContainer.setVisibility(View.VISIBLE);
                }

                AppLogger.logInfo("HomePage", "HomeTMSFragment", "switchViewLayout: switched to LMageX view");
            }

        }
    }

    public void resetFloorSwipe() {
        // Resets the swipe to zero only while the floor manager is refreshing and the refresh
        // layout exists.
        if (this.floorRefreshManager != null && this.refreshLayout != null && this.floorRefreshManager.isRefreshing()) {
            this.floorRefreshManager.currentSwipe(0.0F);
        }

    }

    private void onPageScrollStart(Object dyObject) {
    }

    private void onPageScrollEnd(Object payload) {
    }

    public static boolean firstLoad = true;

    WebViewPreloader.PreloadTask preloadTask = null;

    private boolean hasCachedFloor(PageEntity page) {
        // Returns false for any page, so the cached-floor branches in handlePreloadFailure and
        // handlePageError never pick the toast.
        return false;
    }

    @Override
    public String getLogTag() {
        return "HomeTMSFragment";
    }

    @Override
    public String getCategory() {
        return "a2f6g";
    }

    @Override
    public String getSpmb() {
        return "bx1399788";
    }

    @Override
    public String getPageName() {
        return "Page_Home";
    }

    @Override
    public boolean isInjectWithoutViews() {
        return false;
    }

    @Override
    public void onFloorPageEnter() {
    }

    public void onEvent(AccountChangeEvent event) {
    }

    @Override
    protected boolean onNeedBindView() {
        return false;
    }

    public static class Marker {}

    /**
     * Registered for key 0 in prepareLoadState. Reload decisions come first, then success tracking
     * and the locate report.
     */
    public class AddressSuccessConsumer implements Consumer {
        private AddressSuccessConsumer() {}

        public void handleAddressSuccess(AddressViewModel.AddressState addressState) {
            AddressService addressService = addressViewModel.getAddressService();
            AppLogger.logInfo("HomePage", "HomeTMSFragment", "AddressSuccess, mGeoHash: %s, getGeoHash: %s, needRgc: %s", addressState.geohash, addressService.getGeoHash(), Boolean.valueOf(addressViewModel.rgcEnabled));

            // Within ten seconds of onCreate, an animating floor with the presenter in the
            // foreground stops the handler before any reload or report, when the config allows
            // this interrupt.
            if (HomePageEConfig.getInstance().isInterruptGeoWhenFloorEnabled() && floorRefreshManager != null) {
                long diff = System.currentTimeMillis() - createTime;
                Log.i("HomeTMSFragment", "AddressSuccess, create diff: %s", Long.valueOf(diff));
                if (floorRefreshManager.isFloorAnimating() && FloorPresenterV2.isForeground && diff < 10 * 1000) {
                    Log.w("HomeTMSFragment", "AddressSuccess, floor interrupt");
                    return;
                }
            }

            boolean useLbs = isLoading() || clickMode == 2;
            boolean needAutoRequest = autoRefreshPending;
            // requestCode is 1 when the page is loading, the mode is 2 or an automatic refresh is
            // pending. Example: not loading, mode 0 and nothing pending gives 0, so the branch
            // below chooses between a big-loading reload and onRefresh2.
            int requestCode = !useLbs && !needAutoRequest ? 0 : 1;
            boolean needRgc = addressViewModel.rgcEnabled;
            AppLogger.logInfo("HomePage", "HomeTMSFragment", "AddressSuccess, isLoading: %s, requestingAddress: %s", Boolean.valueOf(useLbs), Boolean.valueOf(needAutoRequest));
            if (requestCode != 0) {
                String logPrefix = String.format("%s#%s#%s", "HomeTMSFragment", "AddressSuccess", "loading");
                // The rgc flag of the view model is passed as onResult's strategy argument.
                onResult("locationUpdate", logPrefix, addressState.geohash, needRgc, false, "locationUpdate");
            } else {
                boolean yesBigLoading = shouldShowBigLoading();
                AppLogger.logInfo("HomePage", "HomeTMSFragment", "AddressSuccess, yesBigLoading: %s", Boolean.valueOf(yesBigLoading));
                if (yesBigLoading) {
                    clearErrorView();
                    String logPrefix = String.format("%s#%s#%s", "HomeTMSFragment", "AddressSuccess", "yesBigLoading");
                    onResult("locationUpdate", logPrefix, addressState.geohash, needRgc, true, "locationUpdate");
                } else {
                    clearErrorView();
                    String logPrefix = String.format("%s#%s", "AddressSuccess", "noBigLoading");
                    onRefresh2("HomeTMSFragment", logPrefix, "locationUpdate");
                }
            }

            // 定位成功
            HomePageTracker2.getInstance().putVisitFlag("0");
            // Security
            String geoHash = addressService.getGeoHash();
            // The service geohash is handed to the security helper as the GPS location.
            SecurityGuardHelper.setGpsLocation(geoHash);
            HomePageTracker2.getInstance().putString("locateStatus", "success");

            // Without needRgc, a successful locate is reported with latitude from index 0 and
            // longitude from index 1 of a two-element array, the address ids, permission and
            // accuracy. User address types also schedule a location update when the wifi strategy
            // is on.
            if (!AddressProcessor.needRgc) {
                HashMap<String, String> map = new HashMap<>();
                // latitude
                double[] latLng = addressService.getLatLng();
                if (latLng != null && latLng.length == 2) {
                    map.put("longitude", String.valueOf(latLng[1]));
                    map.put("latitude", String.valueOf(latLng[0]));
                }
                DeliverAddress deliverAddress = addressService.getDeliverAddress();
                map.put("poiName", addressService.getPoiName());
                map.put("poiId", TextUtils.isEmpty(addressService.getPoiId()) ? "" : addressService.getPoiId());
                map.put("addressId", deliverAddress == null ? null : deliverAddress.getIdString());
                map.put("uicAddressId", deliverAddress == null ? null : deliverAddress.getAddressIdString());
                map.put("hasPermission", LbsPermissionUtils.isLocationPermissionGranted() ? "1" : "0");
                map.put("locationAccuracy", String.valueOf(addressService.getAccuracy()));
                map.put("locationCredibleAccuracy", addressService.isLocationEnabled() ? "1" : "0");
                LocateMonitor.reportBizLocate(true, addressService.getAddressType(), map);
                if (LocateMonitor.useCWifiStrategy && (AddressType.USER_ADDRESS.equals(addressService.getAddressType()) || AddressType.USER_POI.equals(addressService.getAddressType()))) {
                    LocateMonitor.scheduleLocationUpdate();
                }
            }
        }

        @Override
        public void accept(@NonNull Object addressState) throws Exception {
            handleAddressSuccess((AddressViewModel.AddressState) addressState);
        }
    }

    public class AddressErrorConsumer implements Consumer {
        private AddressErrorConsumer() {}

        public void handleAddressError(AddressViewModel.AddressState addressState) {
            String logPrefix;
            boolean serverRgcAndFix = false;
            String geoHash;
            AddressInfo addressInfo;
            // Only error code -101 with a network connection reaches the pending-refresh and cache
            // checks; any other error shows the toolbar tip and error status 10.
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.get()) && addressState.getCode() == -101) {
                // An automatic refresh that fails is ended here: the saved city text can be shown
                // again, the change time is stamped, and either a server-rgc reload runs or a new
                // state 0 with the current geohash is posted to the address live data. Returning
                // skips the loading and report steps.
                if (autoRefreshPending) {
                    autoRefreshPending = false;
                    if (addressViewModel != null && addressViewModel.getAddressService() != null) {
                        if (HomeConfigManager.getInstance().isFixHomeToolbarError() && toolbar != null && !TextUtils.isEmpty(cityCode)) {
                            MainHandler2.UiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    toolbar.showGetAddress(cityCode);
                                }
                            });
                        }
                        AppLogger.logInfo("HomePage", "HomeTMSFragment", "AddressError, update lastLbsStamp start");
                        addressChangeTime = System.currentTimeMillis();
                        if (addressViewModel.rgcEnabled && HomeConfigManager.getInstance().isServerRgcEnabled()) {
                            serverRgcAndFix = true;
                        }
                        AppLogger.logInfo("HomePage", "HomeTMSFragment", "AddressError#accept serverRgcAndFixAddress: %s", Boolean.valueOf(serverRgcAndFix));
                        if (serverRgcAndFix) {
                            logPrefix = String.format("%s#%s", "HomeTMSFragment", "AddressError");
                            geoHash = addressViewModel.getAddressService().getGeoHash();
                            onResult("locationUpdate", logPrefix, geoHash, false, false, "locationUpdate");
                        } else {
                            AddressViewModel.AddressState addressState2 = new AddressViewModel.AddressState(0);
                            addressState2.geohash = addressViewModel.getAddressService().getGeoHash();
                            addressViewModel.getAddressLiveData().setValue(addressState2);
                        }
                        AppLogger.logInfo("HomePage", "HomeTMSFragment", "AddressError, update lastLbsStamp end");
                        return;
                    }
                }
                AppLogger.logInfo("HomePage", "HomeTMSFragment", "AddressError, mAddressViewModel is invalid.");
                addressInfo = AddressSelector.getAddressOrPoiCache(addressState.getErrorCode());
                // A usable cached address or POI for the error code ends the handler silently.
                if (addressInfo != null && !TextUtils.isEmpty(addressInfo.getGeoHash()) && AddressSelector.useCache(addressInfo, addressState.getErrorCode())) {
                    return;
                }
                if (!(toolbar == null || HomeConfigManager.getInstance().isFixHomeToolbarError())) {
                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "AddressError, apply error tips.");
                    toolbar.showLocateFail("\u5730\u5740\u51fa\u9519\u4e86");
                }
                // Error codes zero or below, or elder mode, show status 2. Code 12 picks the
                // permission or location-off guide by permission state; code 13 gets its own guide
                // only when that guide is enabled. Example: code 13 with the guide off goes to
                // REALTIME_FAIL_LOCATION_1.
                if (addressState.getErrorCode() <= 0 || ElderVersionHelper.isElderVersion()) {
                    showErrorView(2);
                } else if (addressState.getErrorCode() == 12 && !LbsPermissionUtils.isLocationPermissionGranted()) {
                    handleLocateFailure("REALTIME_FAIL_PERMISSION");
                } else if (addressState.getErrorCode() == 12) {
                    handleLocateFailure("REALTIME_FAIL_LOCATION_OFF");
                } else if (!HomeConfigManager.getInstance().isLbsCode13GuideEnabled() || addressState.getErrorCode() != 13) {
                    handleLocateFailure("REALTIME_FAIL_LOCATION_1");
                } else {
                    handleLocateFailure("REALTIME_FAIL_ERROR_CODE_13");
                }
            } else {
                if (!(toolbar == null || HomeConfigManager.getInstance().isFixHomeToolbarError())) {
                    toolbar.showLocateFail("\u5730\u5740\u51fa\u9519\u4e86");
                }
                showErrorView(10);
            }
            // Every path that reaches the end hides loading and reports a failed locate.
            hideLoading();
            LocateMonitor.reportBizLocate(false, null, null);
        }

        @Override
        public void accept(@NonNull Object addressState) throws Exception {
            handleAddressError((AddressViewModel.AddressState) addressState);
        }
    }

    /**
     * Bridges the realtime live data to Rx for the zip. subscribe keeps only the latest observer,
     * and each change emits the value and completes it. Each change also schedules this runnable
     * as a fallback that supplements the cache.
     */
    public static class RealtimeReceiver implements Observer<LoadStatus>, ObservableSource<LoadStatus>, Runnable {
        private io.reactivex.Observer<? super LoadStatus> observer;
        private final HomeTMSFragment fragment;

        @Override
        public void onChanged(LoadStatus loadStatus) {
            dispatchRealtime(loadStatus);
        }

        public RealtimeReceiver(HomeTMSFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void subscribe(@NonNull io.reactivex.Observer<? super LoadStatus> observer) {
            this.observer = observer;
        }

        public void dispatchRealtime(LoadStatus loadStatus) {
            Log.i("HomeTMSFragment", "RealtimeReceiver onChanged: %s, %s", observer, loadStatus);
            if (observer != null) {
                observer.onNext(loadStatus);
                observer.onComplete();
            }

            long suretyRealtimeDelay = HomePageApmConfig.getInstance().getSuretyRealtimeDelay();
            Log.i("HomeTMSFragment", "RealtimeReceiver onChanged, suretyRealtimeDelay: %s", Long.valueOf(suretyRealtimeDelay));

            // Fall back to the cache supplement if realtime data does not render in time
            if (suretyRealtimeDelay > 0) {
                HomePageThreads.getPreloadHandler().postDelayed(this, suretyRealtimeDelay);
            }
        }

        @Override
        public void run() {
            Log.i("HomeTMSFragment", "RealtimeReceiver realtimeSuretyDelay is running.");

            fragment.cacheRenderReceiver.supplementCache();
        }
    }

    /**
     * Bridges the cache-render live data to Rx. Each signal first removes the pending realtime
     * fallback, then emits the value and completes.
     */
    public static class CacheRenderReceiver implements Observer<Boolean>, ObservableSource<Boolean> {
        private io.reactivex.Observer<? super Boolean> observer;
        private final HomeTMSFragment fragment;

        @Override
        public void onChanged(Boolean isCache) {
            dispatchCacheRender(isCache);
        }

        public CacheRenderReceiver(HomeTMSFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void subscribe(@NonNull io.reactivex.Observer<? super Boolean> observer) {
            this.observer = observer;
        }

        public void dispatchCacheRender(Boolean aBoolean) {
            Log.i("HomeTMSFragment", "CacheRenderReceiver onChanged: %s, %s", observer, aBoolean);
            HomePageThreads.getPreloadHandler().removeCallbacks(fragment.realtimeReceiver);
            if (observer != null) {
                observer.onNext(aBoolean);
                observer.onComplete();
            }
        }

        public void supplementCache() {
            Log.i("HomeTMSFragment", "CacheRenderReceiver supplement.");
            // Supplementing only reports a render finish to ApmDurationCallback.
            ApmDurationCallback.notifyRenderFinish("HomeTMSFragment");
        }
    }


    private void startRenderCheck(final PageEntity preloadEntity) {
        IpChange $ipChange = HomeTMSFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "45306")) {
            $ipChange.ipc$dispatch("45306", new Object[]{this, preloadEntity});
            return;
        }

        // compareAndSet lets the usable calculation start once for each instance; later calls
        // return.
        if (!errorShowing.compareAndSet(false, true)) {
            return;
        }

        HomeUsableCalculator.UsableListener usableListener = new HomeUsableCalculator.UsableListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onUsable(long duration) {

                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "43643")) {
                    change.ipc$dispatch("43643", new Object[]{this, duration});
                    return;
                }

                // Preloaded entities mark the online render stages, commit the launcher trace and
                // record interactive time.
                if (preloadEntity != null && preloadEntity.preload) {
                    StageTimer.markStage("Online_Render_Finish");
                    HomePageTrace.launcher().stage("preloadStart_apmFinishRealtime");
                    HomePageTrace.launcher().stage("pageCreate_apmFinishRealtime");
                    HomePageTrace.launcher().stage("page_setData_apmFinishRealtime");
                    HomePageTrace.launcher().commit();
                    HomePageTracker2.getInstance().putCurrentTime("homepageInteractive");
                    HomePageTracker2.getInstance().putBoolean("realTimeEnd", true);
                }

                // After the page is usable, realtimeRenderFinishTask runs after a delay chosen by
                // parseAndSelect from the config value among 200, 400 and 600 ms.
                final int delayTimeout = HomePageUtils.parseAndSelect(HomeCacheConfig.getInstance().getOnlineDelayTimeout(), new int[]{200, 400, 600});
                HomePageThreads.getPreloadHandler().postDelayed(realtimeRenderFinishTask, delayTimeout);
            }
        };

        HomeUsableCalculator listenerCalculator = new HomeUsableCalculator(usableListener);
        listenerCalculator.start();
    }


    @Override
    public void onStop() {
        // super.onStop runs first here, the opposite of onPause. The embed and controller are
        // stopped only while the embed is on, and the offline cache is flushed on every stop.
        super.onStop();
        // Ensure TMS embed activity stop lifecycle
        if (isTmsEmbedEnabled()) {
            if (tmsEmbed != null) {
                try {
                    tmsEmbed.onActivityStop();
                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "Themis onActivityStop called");
                } catch (Exception e) {
                    AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e, "Themis onActivityStop failed");
                }
            }
            if (flashSaleController != null) {
                flashSaleController.onStop(this.getActivity());
            }
        }
        if (DebugConfig.debug) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(debugUpdateReceiver);
        }
        OfflineCacheLoader.flushCache();
        SceneCardBiz.getInstance().onHomePause();
        SplashSceneCardBiz.getInstance().onHomePause();
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onStop end.");
    }


    @Override
    public void onResume() {
        // Page-load timing starts, the appear event is sent with any failure ignored, and
        // reporting turns back on after onPause disabled it.
        super.onResume();
        HomePageTrace.begin("HomePageFragment#onResume");
        adManager.startPageLoad();
        try {
            Walle.sendEvent("homepage", "appear", new HashMap<>());
        } catch (Throwable e) {
        }

        HomePageTracker2.getInstance().enableReporting();
        startPagingAutoRunners();
        SceneCardBiz.getInstance().onHomeResume();
        SplashSceneCardBiz.getInstance().onHomeResume();
        refreshHandler.onHomeResume();

        // The unreachable-location guide is shown again on every resume while errorShown is true.
        if (errorShown) {
            showLocateFailGuide("REALTIME_FAIL_LOCATION_UNREACHABLE");
        }

        // addressState 1 shows the look-around bubble 50 ms after resume.
        if (addressState == 1) {
            MainHandler2.UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View parent = getView();
                    if (parent != null) {
                        addressManager.showLookAroundBubble(parent, toolbar);
                    }
                }
            }, 50);
        }

        refreshByAccessTime();

        // Ensure TMS embed activity and view lifecycle resume
        if (isTmsEmbedEnabled()) {
            if (tmsEmbed != null) {
                try {
                    tmsEmbed.onActivityResume();
                    tmsEmbed.onViewAppear();
                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "Themis onActivityResume and onViewAppear called");
                } catch (Exception e) {
                    AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e, "Themis onActivityResume/onViewAppear failed");
                }
            }
            // The same selection rule as onPause decides whether the controller gets the resume.
            if (!JarvisHomePageConfig.getInstance().isCheckSelectedWhenLifecycleToTms() || isSelected()) {
                if (flashSaleController != null) {
                    flashSaleController.onResume(this.getActivity());
                }
            }
        }

        HomePageTrace.end();

        // Runs after the container has resumed, so it sees the state the lifecycle left behind.
        ensureHomeStateConsistent();

        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onResume end.");
        onResumeEnd();
    }

    /**
     * Hook run at the very end of onResume, after the "onResume end." log. Nothing in the program
     * shows work for it (the twin HomePageFragment does nothing after that log), so it is empty.
     */
    protected void onResumeEnd() {
    }


    @Override
    public void onStart() {
        super.onStart();
        // Removes isWeex_homePage from the app key-value store on a background task;
        // onThemisRenderSuccess writes it back after a render succeeds.
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                Map dataMap = new HashMap<>();
                dataMap.put("bizID", "__APP__");
                dataMap.put("key", "isWeex_homePage");
                AbilityHubBridge.INSTANCE.asyncCall("kvStorage", "removeItem", dataMap,
                    BaseApplication.get().getApplicationContext(), result -> Unit.INSTANCE);
            }
        });
        if (DebugConfig.debug) {
            IntentFilter debugFilter = new IntentFilter("com.alipay.lorrezo.mist.update");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(debugUpdateReceiver, debugFilter);
        }

        // Only one flag is handled per start: addressChanged first, with the permission call. If
        // both are set, addressChangedFlag waits for the next start. The address is requested only
        // with permission and location on.
        if (addressChanged || addressChangedFlag) {
            if (addressChanged) {
                LbsPermissionUtils.ensureLocationPermissions();
                addressChanged = false;
            } else {
                addressChangedFlag = false;
            }
            if (LbsPermissionUtils.isLocationPermissionGranted() && LocationSwitcherUtil.isLocationOn(getContext())) {
                requestAddress();
            }
        }

        // 页面初次打开显示权限弹窗
        boolean shown = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("showDialog", true);
        // showDialog defaults to true, so the first start with no helper yet supplements the
        // cache, allows address requests and shows the permission helper; getContext must be a
        // BaseActivity.
        if (shown && launcherCallback == null) {
            cacheRenderReceiver.supplementCache();
            canRequestAddress = true;
            launcherCallback = new LocationPermissionHelper((BaseActivity) getContext());
            launcherCallback.setCallback(new LocationPermissionHelper.LocationPermissionCallback() {
                @Override
                public void onGranted() {
                    c();
                    if (LocationSwitcherUtil.isLocationOn(getContext())) {
                        launcherCallback.sendPermissionBroadcast();
                        if (flashSaleController != null && flashSaleController.getHost() != null) {
                            flashSaleController.getHost().refresh();
                        }
                    } else {
                        addressManager.showRealtimeFailGuide(getContext(), "REALTIME_FAIL_LOCATION_OFF",
                            new LocationGuideDialogs.SettingsCallback() {
                                @Override
                                public void onAction() {
                                    addressChangedFlag = true;
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    prepareLoadState();
                                    addressGuideShown = true;
                                    HomePageUtils.openChangeAddress(getActivity());
                                }
                            });
                    }
                    UTTrackerUtil.trackClick(null, (Map) null, new SpmTail("cx90315", "dx89251"));
                }

                @Override
                public void onDenied() {
                    c();
                    prepareLoadState();
                    addressGuideShown = true;
                    HomePageUtils.openChangeAddress(getActivity());
                    LocateMonitor.reportBizLocate(false, null, null);
                    UTTrackerUtil.trackClick(null, (Map) null, new SpmTail("cx90315", "dx89763"));
                }

                // Both answers record showDialog as false and open the restore pop after 200 ms,
                // so the dialog path is not taken again.
                private void c() {
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("showDialog", false).apply();
                    MainHandler2.UiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showRestorePopup();
                        }
                    }, 200L);
                }
            });
            launcherCallback.checkAndShow();

            MainHandler2.UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> trackMap = ParamsBuilder.create().build();

                    UTTrackerUtil.trackExpo((View) null, null, trackMap,
                        new SpmTail("cx90315", null));
                }
            });
            // This return skips the rest of onStart on that pass, including the embed and
            // controller start calls below.
            return;
        }
        if (!shown) {
            showRestorePopup();
        }
        // 从选址页返回且没有定位信息时，重新请求一次定位
        if (addressGuideShown) {
            // Returning from the address page without a geohash asks for a visitor location.
            // Success switches on look-around mode and reloads; failure shows a toast and, outside
            // elder mode, the location error.
            addressGuideShown = false;
            if (homePageViewModel == null || homePageViewModel.getLocationService() == null
                || TextUtils.isEmpty(homePageViewModel.getLocationService().getGeohash())) {
                addressManager.requestVisitorLocation(new LbsGuideHelper.LocationCallback() {
                    @Override
                    public void onFailed() {
                        Toast.makeText(getContext(), "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                        if (!ElderVersionHelper.isElderVersion()) {
                            showLocationError("REALTIME_FAIL_PERMISSION");
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        HomePageTracker2.getInstance().putVisitFlag("1");
                        AddressProcessor.justLookAround = true;
                        String STEP = String.format("%s#%s#%s#%s", "HomeTMSFragment", "onStart",
                            "requestLonAndLat", "onSuccess");
                        onResult("locationUpdate", STEP, result, false, true, "locationUpdate");
                    }
                });
            }
        }
        // Ensure TMS embed activity start lifecycle
        if (isTmsEmbedEnabled() && tmsEmbed != null) {
            try {
                tmsEmbed.onActivityStart();
                AppLogger.logInfo("HomePage", "HomeTMSFragment", "Themis onActivityStart called");
            } catch (Exception e) {
                AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e, "Themis onActivityStart failed");
            }
        }
        // The controller start is not gated by the embed flag, unlike the embed start above.
        if (flashSaleController != null) {
            flashSaleController.onStart(this.getActivity());
        }
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onStart end.");
    }


    private void showLocateFailGuide(String errorCode) {
        // The settings action sets addressChangedFlag so onStart requests the address on return;
        // the toolbar shows the guide's message for the code.
        addressManager.showRealtimeFailGuide(getContext(), errorCode,
            new LocationGuideDialogs.SettingsCallback() {
                @Override
                public void onAction() {
                    addressChangedFlag = true;
                }
            },
            null);
        if (toolbar != null) {
            toolbar.showLocateFail(addressManager.getErrorMessage(errorCode));
        }
    }


    private void showPageSuccess(PageEntity pageEntity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46105")) {
            change.ipc$dispatch("46105", new Object[]{this, pageEntity});
            return;
        }

        Log.i("HomeTMSFragment", "showPageSuccess: %s", pageEntity);

        FragmentActivity activity = getActivity();
        View view = getView();

        // A detached or viewless page only ends the load monitor.
        if (activity == null || !isAdded() || view == null) {
            Log.w("HomeTMSFragment", "showPageSuccess, page is invalid.");
            adManager.markEnd();
            return;
        }

        present2();

        // A realtime page that is unreachable shows the fence error: status 500 in elder mode, or
        // the location error plus the cache callbacks otherwise. Any other page is rendered. Both
        // paths then reset look-around mode and bubbles.
        if (pageEntity != null && !pageEntity.isCache && pageEntity.isUnreachable()) {
            Log.w("HomeTMSFragment", "showPageSuccess, pageEntity isUnreachable");

            configJson = pageEntity.getElectricFenceDesc();

            if (ElderVersionHelper.isElderVersion()) {
                showErrorView(500);
            } else {
                showLocationError("REALTIME_FAIL_LOCATION_UNREACHABLE");
                registerAddressCallbacks();
            }
        } else {
            Log.w("HomeTMSFragment", "showPageSuccess, updatePageData");
            updatePageData(pageEntity);
            sendLMageXMessage("event_page_success", pageEntity);
        }

        AddressProcessor.justLookAround = false;
        addressManager.resetBubbleShown();
    }


    private void handlePageSuccess(final PageEntity pageEntity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45383")) {
            change.ipc$dispatch("45383", new Object[]{this, pageEntity});
            return;
        }
        Runnable runWithEntity = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "45166")) {
                    change1.ipc$dispatch("45166", new Object[]{this});
                    return;
                }

                runWhenVisible(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change2 = $ipChange;
                        if (AndroidInstantRuntime.support(change2, "47356")) {
                            change2.ipc$dispatch("47356", new Object[]{this});
                            return;
                        }

                        Log.i("HomeTMSFragment", "handlePageSuccess#showPageSuccess start");
                        HomePageTrace.begin("handlePageSuccess#showPageSuccess");
                        showPageSuccess(pageEntity);
                        loadingFlag.set(false);
                        HomePageTrace.end();
                        Log.i("HomeTMSFragment", "handlePageSuccess#showPageSuccess end.");
                    }
                });
            }
        };

        // While the page is already refreshing the result is shown now; otherwise it waits in the
        // loading layout's pending runnable. Either way runWhenVisible defers it behind a book
        // animation or an unselected tab.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            runWithEntity.run();
        } else {
            getLoadingLayout().postPendingRunnable(runWithEntity);
        }

    }


    public void updateLoginRefreshFlag() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "46181")) {
            $ipChange.ipc$dispatch("46181", new Object[] { this });
            return;
        }
        // loadingFlag becomes true when a floor manager exists and the floor cannot be pulled.
        boolean pileHide = floorRefreshManager != null && !floorRefreshManager.canPullToFloor();
        Log.i(TAG, "whenLoginRequest: %s", pileHide);
        loadingFlag.set(pileHide);
    }


    public void refreshHomePage() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "45557")) {
            $ipChange.ipc$dispatch("45557", new Object[] { this });
            return;
        }
        Log.i(TAG, "notifyRefreshHomePage isHomeFirstOnline=" + isHomeFirstOnline);
        if (isHomeFirstOnline) {
            return;
        }
        // Scrolls to the top, then requests the address when the address view is not FINE and
        // reloads otherwise, and finally sets click mode 2.
        scrollToTop();
        if (addressToolbar != null && addressToolbar.addressViewStatus != HomeAddressToolbarLayout.AddressViewStatus.FINE) {
            requestAddress();
        } else {
            request3("normalRefresh", String.format("%s#%s", TAG, "notifyRefreshHomePage"), false, "skinNotiRefresh");
        }
        changeClickMode(2, false, false);
    }


    @Override
    public void onRefresh2(String method, String location, String biz) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "45881")) {
            $ipChange.ipc$dispatch("45881", new Object[] { this, method, location, biz });
            return;
        }
        final String target = String.format("%s#%s", method, location);
        AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "scroll2TopAndRefreshing, invoke: %s", target);
        // Needs both the refresh layout and the view model, otherwise it only logs. While already
        // refreshing it reloads now; otherwise it scrolls to the top and posts autoRefreshPage so
        // the scroll is issued first.
        if (refreshLayout != null && addressViewModel != null) {
            final boolean isRefreshing = refreshLayout.isRefreshing();
            AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "scroll2TopAndRefreshing, isRefreshing: %s", isRefreshing);
            if (isRefreshing) {
                final String curGeoHash = addressViewModel.getAddressService().getGeoHash();
                onResult("scrollToTopAndRefresh", target, curGeoHash, false, false, biz);

            } else {
                scrollToTop();
                MainHandler2.uiHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "47777")) {
                            $ipChange.ipc$dispatch("47777", new Object[] { this });
                            return;
                        }
                        autoRefreshPage(target, biz);
                    }
                });
            }
        } else {
            AppLogger.logErrorFormat("HomePage", "HomeTMSFragment", "scroll2TopAndRefreshing, mRefreshLayout: %s, mAddressViewModel: %s", refreshLayout, addressViewModel);
        }
    }


    @Override
    public void onSingleClicked() {

        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "45768")) {
            $ipChange.ipc$dispatch("45768", new Object[] { this });
            return;
        }
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onSingleClicked start");
        super.onSingleClicked();
        // Pulling means the refresh manager's offset is above zero; then a tap only scrolls to the
        // top, and only when the floor cannot be pulled.
        boolean isPulling = (refreshLayout != null && refreshLayout.getRefreshManager() != null && refreshLayout.getRefreshManager().getCurrentTargetOffsetTopAndBottom() > 0);

        if (!isPulling) {
            if (getActivity() == null || !isSelected()) {
                AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "on bottomTab clicked, but isSelected is %s", isSelected());
                return;
            }

            // Mode 1 scrolls to the top unless an error view is visible and tracks slideup. Mode 2
            // ignores the tap. Mode 0 starts a real refresh and tracks refresh.
            if (clickMode == 1) {
                AppLogger.logInfo("HomePage", "HomeTMSFragment", "on bottomTab clicked, back to top");
                if (isSelected()) {
                    if (!hasErrorView()) {
                        scrollToTop();
                    }
                }
                HashMap<String, String> extParams = new HashMap<String, String>();
                UTTrackerUtil.trackClick(null, getPageName(), "", extParams,
                        new SpmParams("bottombar", "tabbar", "slideup"));

            } else if (clickMode == 2) {
                AppLogger.logInfo("HomePage", "HomeTMSFragment", "on bottomTab clicked, but is refreshing");
            } else {
                // 真正的点击刷新，开始
                boolean hasError = toolbar != null && toolbar.isHasError();
                // With a floor presenter, gated mode and no toolbar error, the tap pins the
                // toolbar and starts the floor refresh; otherwise it requests the address or
                // reloads as in refreshHomePage.
                if (floorRefreshManager != null && floorRefreshManager.hasFloorPresenterV2() && JarvisHomePageConfig.getInstance().isGatedModeEnabled() && !hasError) { // 能看到二楼时引导屏置顶；出错时不用二楼
                    scrollToTop();
                    HomeToolbarState.getInstance().setSticky(true);
                    floorRefreshManager.setRefreshing(true, true);
                } else {
                    scrollToTop();
                    if (addressToolbar != null && addressToolbar.addressViewStatus != HomeAddressToolbarLayout.AddressViewStatus.FINE) {
                        requestAddress();
                    } else {
                        request3("normalRefresh", String.format("%s#%s", TAG, "onSingleClicked"), false, "bottomTapRefresh");
                    }
                }
                // 真正的点击刷新，结束
                changeClickMode(2, false, false);
                HashMap<String, String> extParams = new HashMap<String, String>();
                UTTrackerUtil.trackClick(null, getPageName(), "", extParams,
                        new SpmParams("bottombar", "tabbar", "refresh"));
            }
        } else {
            if (floorRefreshManager != null && !floorRefreshManager.canPullToFloor()) {
                scrollToTop();
            } else {
                Log.e(TAG, "tab icon onSingleClicked but not response cause refresh layout pulling");
            }
        }
    }


    /******************************************* 定位修正 end *********************************************/

    private void registerAddressCallbacks() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "46113")) {
            $ipChange.ipc$dispatch("46113", new Object[] { this });
            return;
        }
        // Runs only when a locate status was recorded, and shows its guides only when listening
        // for locate failure is enabled.
        if (AddressSelector.locateStatus != null) {

            LocationGuideDialogs.SettingsCallback callback = new LocationGuideDialogs.SettingsCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onAction() {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "46223")) {
                        $ipChange.ipc$dispatch("46223", new Object[] { this });
                        return;
                    }
                    addressChanged = true;
                }
            };

            LocationGuideDialogs.SettingsCallback callback2 = new LocationGuideDialogs.SettingsCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onAction() {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "44706")) {
                        $ipChange.ipc$dispatch("44706", new Object[] { this });
                        return;
                    }
                    addressChangedFlag = true;
                }
            };

            if (HomeConfigManager.getInstance().isListenLocationFailEnabled()) {
                //show_realtime
                if (AddressSelector.locateStatus != null && addressSelector != null && !ElderVersionHelper.isElderVersion()) {
                    String source = null;
                    // Locate type 4 maps to the network code, 13 to the code-13 guide, 12 to
                    // permission or location-off by permission state, and any other type to
                    // REALTIME_FAIL_LOCATION_1; elder mode skips the selector.
                    if (AddressSelector.locateStatus.type == 4) {
                        source = "REALTIME_FAIL_LOCATION_NETWORK";
                    } else if (AddressSelector.locateStatus.type == 13) {
                        source = "REALTIME_FAIL_ERROR_CODE_13";
                    } else if (AddressSelector.locateStatus.type == 12) {
                        if (!LbsPermissionUtils.isLocationPermissionGranted()) {
                            source = "REALTIME_FAIL_PERMISSION";
                        } else {
                            source = "REALTIME_FAIL_LOCATION_OFF";
                        }
                    } else {
                        source = "REALTIME_FAIL_LOCATION_1";
                    }
                    addressSelector.requestAndShow(getContext(), source, this, new AddressSelector.AddressCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onError(MtopResponse mtopResponse) {
                            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "43682")) {
                                $ipChange.ipc$dispatch("43682", new Object[] { this, mtopResponse });
                            }
                        }

                        @Override
                        public void onDialogShown() {
                            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "43687")) {
                                $ipChange.ipc$dispatch("43687", new Object[] { this });
                            }
                        }
                    });
                }

                //show_cache
                if (HomeConfigManager.getInstance().isBubbleTipsEnabled()) {
                    // show Bubble
                    View contentView = getView();
                    if (contentView != null) {
                        addressManager.showCacheAddressBubble(contentView, toolbar, callback, callback2);
                    }
                } else {
                    // show dialog
                    addressManager.showCacheUsageDialog(getContext(), callback2);
                }
            }

        }
    }


    //当首页重复点击tab时回到首页顶部
    @Override
    public void scrollToTop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45891")) {
            ipChange.ipc$dispatch("45891", new Object[]{this});
            return;
        }
        AppLogger.logDebug("HomePage", "HomeTMSFragment", "onScrollToTop");
        // The container first receives clickNavigationTabBarButton with a SELECTED status when its
        // bridge exists.
        if (flashSaleController != null
                && flashSaleController.getContainer() != null
                && flashSaleController.getContainer().bridge != null) {
            JSONObject object = new JSONObject();
            object.put("param", Collections.singletonMap("currentTabBarButtonStatus", "SELECTED"));
            flashSaleController.getContainer().bridge.fireEvent("WV.Event.clickNavigationTabBarButton", object);
        }

        boolean loginRequestWhenFloor = floorLoginRequest.get();
        Log.i("HomeTMSFragment", "scrollToTop, loginRequestWhenFloor: %s", loginRequestWhenFloor);
        // Unless a floor login request is in progress, the floor animates back to the top when it
        // cannot be pulled.
        if (!loginRequestWhenFloor) {
            if (floorRefreshManager != null && !floorRefreshManager.canPullToFloor()) {
                floorRefreshManager.animateBackToTop();
            }
        }
        // In gated mode isTabViewId(0) is called only while the floor offset is zero or less;
        // otherwise it is always called.
        if (JarvisHomePageConfig.getInstance().isGatedModeEnabled()) {
            if (floorRefreshManager != null && floorRefreshManager.getCurrentTargetOffsetTopAndBottom() <= 0) {
                isTabViewId(0);
            }
        } else {
            isTabViewId(0);
        }

    }
}
