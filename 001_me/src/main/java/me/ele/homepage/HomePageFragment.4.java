package me.ele.homepage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.application.ui.Launcher.LauncherRouter;
import me.ele.application.ui.Launcher.LocationPermissionHelper;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.homepage.emagex.HomePageLifecycle;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.emagex.card.scene.SceneCardBiz;
import me.ele.homepage.emagex.card.scenev2.SplashSceneCardBiz;
import me.ele.homepage.emagex.card.scenev3.SceneCardV3Handler;
import me.ele.homepage.feeds.edge.FeedsScrollHandler;
import me.ele.homepage.floating.guide.FloatingGuidePresenter;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.floor.FloorRouter;
import me.ele.homepage.floor.guide.SecondFloorGuideManager;
import me.ele.homepage.floor.v3.FloorRefreshManagerV3;
import me.ele.homepage.load.LoadStatus;
import me.ele.homepage.model2.FlagPair;
import me.ele.homepage.repository.HomeDataEntity;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomeSkinHelper;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.LbsGuideHelper;
import me.ele.homepage.utils.LocateState;
import me.ele.homepage.utils.PageLoadMonitor;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.view.BackgroundFrameLayout;
import me.ele.homepage.vm.AddressViewModel;
import me.ele.rc.RegistryModule;
import me.ele.shopping.biz.ShopBizService;
import me.ele.shopping.ui.home.toolbar.HomeAddressToolbarLayout;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.ui.home.toolbar.SearchView;

@TabContainerScheme(scheme = "eleme://tab-container/home/mist", index = "0")
@RegistryModule(module = "home_tab", stringKey = "0")
public class HomePageFragment
        extends BaseTabFragment
        implements MessageListener, ErrorViewInflater.ExtendedErrorViewController,
        FloatingGuidePresenter.PresenterProvider,
        FloorRefreshManager.FloorGuideManagerProvider, FloorRefreshManager.FloorRefreshListener,
        AddressSelector.LbsConsumer, RefreshHandler.RefreshListener, LocateState.LocateCallback {

    public static final int DEFAULT_STATE = 1;
    public static final String EVENT_SHOW_ERROR_VIEW = "LMAGEX_EVENT_SHOW_ERROR_VIEW";

    private FloorRefreshManager floorRefreshManager;
    private SecondFloorGuideManager floorGuideManager;
    private ViewGroup contentContainer;
    private LMagexView lmagexView;
    private PageContext2 lmagexPage;
    private ViewStub errorViewStub;
    private AddressViewModel addressViewModel;
    private int launchStage;
    private LocationPermissionHelper guideDialog;
    private SceneCardV3Handler sceneCard;
    protected ShopBizService backgroundBiz;
    public FloatingGuidePresenter floatingGuidePresenter;
    private int minHeight;
    private BackgroundFrameLayout backgroundLayout;
    private ImageView bottomImage;
    private HomeAddressToolbarLayout addressToolbarLayout;
    private HomeFragmentToolbar toolbar;
    private EMSwipeRefreshLayout swipeRefreshLayout;
    private ContentLoadingLayout contentLoadingLayout;
    /**
     * This list outlives manager creation so that listeners registered early are not lost.
     */
    private List<FloorRefreshManager.FloorRefreshListener> floorRefreshListeners
        = new ArrayList<>();
    private boolean firstLoad = true;
    private final AtomicBoolean preDrawDone = new AtomicBoolean();
    private final AtomicBoolean layoutListenerAttached = new AtomicBoolean();
    private int clickMode = 0;
    public LbsGuideHelper locationHelper = new LbsGuideHelper(this);
    private AddressSelector addressSelector = new AddressSelector();
    private boolean isFixedHeader = false;
    private PageLoadMonitor errorHelper = new PageLoadMonitor();
    private Runnable pendingRunnable;
    private RefreshHandler refreshHandler = new RefreshHandler(this);

    private void setupViews() {
        AppLogger.logInfo("HomePage", "HomePageFragment",
                "setupViews start");
        HomePageTrace.begin("HomePageFragment#setupViews");

        HomePageTrace.begin("setupViews#setupView");
        // Listeners go first so the first pre-draw is caught and the launch drawn state is
        // reported.
        setupLayoutListeners();
        HomePageTrace.end();

        HomePageTrace.begin("setupViews#setupToolbar");
        // The toolbar is set up before the refresh layout, which needs it for the search
        // transition and refresh state events.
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

        // The elder version builds the toolbar and then hides it.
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
            // The bottom padding is 49dp normally and 100dp in the elder version.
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
        // The view does not start loading itself; content arrives through updatePageData in
        // setLMagexData.
        bundle.putBoolean("page_need_startload",
                false);
        bundle.putString("pageLifeCycleClass",
                HomePageLifecycle.class.getName());
        bundle.putBoolean("page_need_dev_tool", true);
        bundle.putBoolean("forbidAutoRefreshOnLogin", true);
        bundle.putBoolean("forbidRealExposureRender", true);

        // The concurrency flag is only added when enabled, so the page otherwise uses its default.
        if (HomePageApmConfig.getInstance().isReversePreRender()) {
            Log.i("HomePageFragment", "preRenderOptimize, opConcurrencyCreateMist=true");
            bundle.putBoolean("opConcurrencyCreateMist", true);
        }

        if (HomeConfigManager.getInstance().isExposureIgnoreBottomEnabled()) {
            bundle.putInt("real_time_expsure_ignore_bottom_height", HomePageUtils.exposureIgnoreBottomHeight);
        }

        PageConfig pageConfig = new PageConfig();
        // Alpha 00 makes the page background fully transparent, matching the transparent view
        // background above.
        pageConfig.setBackgroundColor("#00ffffff");
        bundle.putSerializable("lmagex", pageConfig);
        lmagexView.init(bundle, this);
        // The page context exists only after init, and the helper binding and message center
        // registration below rely on it.
        lmagexPage = lmagexView.getLMagexContext();
        HomePageMagexHelper.setHomePageFragment(lmagexPage, this);
        registerMessageCenter();
        HomePageTrace.end();
        Log.i("HomePageFragment", "setupLMageXView end.");
    }

    private void setLMagexData(HomeDataEntity entity) {
        Log.i("HomePageFragment", "setLMageXData, start, %s", entity);
        // A new handler is created on every data update. mergeAdData below runs on it even when
        // mtopData is null and no scene card was registered.
        sceneCard = new SceneCardV3Handler(lmagexPage);
        if (entity.mtopData != null) {
            // Set to false for the first load and true afterwards. Cache data never clears
            // firstLoad, so a cached render followed by the first network render both get false,
            // and only the next network refresh gets true.
            entity.mtopData.put("imageFadeInWhenRefresh", !firstLoad);
            // True only when tsfmData is non-empty and holds the container object; otherwise the
            // older scene card and splash listeners are registered.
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

        // The merged data may be null. In that case the toolbar is still updated but the page
        // content is left unchanged.
        JSONObject data = sceneCard.mergeAdData(entity);

        if (toolbar != null) {
            Log.i("HomePageFragment", "setLMageXData, mToolbar#updateData");
            toolbar.updateData(lmagexPage, entity);
        }

        HomePageTrace.begin("LMagexView#updatePageData");
        if (lmagexView != null && data != null) {
            Log.i("HomePageFragment", "setLMageXData, LMageXView#updatePageData");
            // These flags are written into the page arguments before updatePageData. isPreload,
            // isPreset and isCache read them back, so they must be in place before the page
            // renders.
            Bundle bundle = lmagexPage.getArguments();
            bundle.putBoolean("_isPreload_", entity.preload);
            bundle.putBoolean("_isPreset_", entity.preset);
            bundle.putBoolean("_isCache_", entity.isCache);
            lmagexView.updatePageData(data, entity.isCache);
        }
        HomePageTrace.end();
        // Only non-cache data ends the first-load phase. Cached or preset content shown at startup
        // still leaves the next network result treated as the first load.
        if (!entity.isCache) {
            firstLoad = false;
        }

        // Re-evaluates the floor guide after every data update; this is skipped until
        // initializeFloor has run.
        if (floorRefreshManager != null) {
            floorRefreshManager.updateFloorGuide(true, null);
        }
    }

    /**
     * 检测卡片是否完整，当卡片数量小于1个时，则认为卡片异常
     */
    public boolean isBodyCardListEmpty() {
        // A missing page context or data source counts as empty, so callers treat an uninitialised
        // page as abnormal.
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
     * Returns the caller's default when there is no page context or no arguments, for example
     * before setupLMagexView or before any data is set.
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

    public static class EmptyMarker {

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
     * Events are dropped silently when the page or its data loader is not yet available.
     */
    public void postLMagexEvent(String event, Object data) {
        if (lmagexPage != null && lmagexPage.getDataLoader() != null) {
            lmagexPage.getDataLoader().dispatchMessage(Message2.createPage(event, data));
        }
    }

    private void setupLayoutListeners() {
        // With no root view, neither listener is attached, so this must run after the fragment
        // view exists.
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
                    // A queued runnable is posted only on a layout pass while the book animation
                    // is not showing. It is cleared after posting so it runs once; later layouts
                    // do nothing until another runnable is queued.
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
                // onPreDraw can fire on every frame. The compare-and-set ensures the draw is
                // reported to LauncherRouter only once, even before removal takes effect.
                if (preDrawFired.compareAndSet(false, true)) {
                    AltriaXLaunchTime.v("homepage ready to draw");
                    AltriaXTrace.beginSection("homepage pre draw");
                    LauncherRouter launcherRouter =
                            BaseApplication.getInstance(LauncherRouter.class);
                    if (null != launcherRouter) {
                        launcherRouter.setDrawn(true);
                    }
                    // The listener removes itself after the first frame so later frames skip this
                    // work. Returning true below still lets the current frame draw.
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
     * Re-reads the sticky height, because it can change after setupGlobalValues first stored it.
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
                        // Pulls are ignored when the fragment is detached or its tab is not
                        // selected; they are only logged.
                        if (getActivity() != null && isSelected()) {
                            AppLogger
                                    .logInfo("HomePage", "HomePageFragment",
                                            "setupRefreshLayout()#onRefresh");
                            // If the address is not FINE, a pull re-requests the address instead
                            // of refreshing feeds. With no address toolbar the feeds refresh
                            // directly.
                            if (addressToolbarLayout != null && addressToolbarLayout.addressViewStatus
                                    != HomeAddressToolbarLayout.AddressViewStatus.FINE) {
                                requestAddress();

                            } else {
                                String trackName = HomeToolbarState.getInstance().getSticky() ? "bottomTapRefresh"
                                        : "pullRefresh";
                                refreshFeeds("normalRefresh", String
                                        .format("%s#onRefresh", "HomePageFragment"), false, trackName
                                );
                            }
                            // The click mode is updated for both branches, whether the address is
                            // re-requested or the feeds refresh.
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
                        // The refreshing state is mirrored into the shared toolbar state and
                        // broadcast with the toolbar's loading style, so other listeners can
                        // follow the refresh.
                        HomeToolbarState.getInstance().setCampusMode(isRefreshing);
                        EventBusWrapper.getDefault().post(new FlagPair(isRefreshing,
                                toolbar.isLoadingWhiteStyle()));
                    }
                });

        swipeRefreshLayout.setDisallowInterceptTouchEvent(true);

        swipeRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any drag on the refresh layout dismisses the location bubble. Returning false
                // leaves the touch for normal scrolling and refresh handling.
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

        // Pull-to-refresh stays disabled until initializeFloor attaches a refresh manager. The
        // elder version never enables it.
        swipeRefreshLayout.setEnabled(false);
        if (toolbar != null) {
            // The search view transition is blocked while a refresh is running.
            toolbar.getSearchView()
                    .setSupportTransition(
                            new SearchView.SupportChecker() {
                                @Override
                                public boolean isTransitionAllowed() {
                                    return !swipeRefreshLayout.isRefreshing();
                                }
                            });
        }
        HomePageTrace.end();
        AppLogger.logInfo("HomePage", "HomePageFragment",
                "setupRefreshLayout end.");
    }

    /**
     * Calling this again is a no-op once the manager exists. In the elder version the manager
     * stays null, so every call takes the early return and getFloorGuideManager keeps returning
     * null.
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
        floorRefreshManager.setScrollHandler(FeedsScrollHandler.getInstance());

        // A parent fragment that listens for floor refreshes is registered automatically.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof FloorRefreshManager.FloorRefreshListener) {
            FloorRefreshManager.FloorRefreshListener floorListener = (FloorRefreshManager.FloorRefreshListener) parentFragment;
            floorRefreshManager.addFloorListener(floorListener);
        }

        // Replays listeners added through addFloorRefreshListener before the manager existed, so
        // callers may register at any time.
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

    /**
     * The listener is always kept in the list, even when the manager exists, so initializeFloor
     * can register it later. Adding the same listener twice stores it twice.
     */
    public void addFloorRefreshListener(FloorRefreshManager.FloorRefreshListener listener) {
        floorRefreshListeners.add(listener);
        if (floorRefreshManager != null) {
            floorRefreshManager.addFloorListener(listener);
        }
    }

    public void removeFloorRefreshListener(FloorRefreshManager.FloorRefreshListener listener) {
        if (CollectionUtils2.isCollectionNotEmpty(floorRefreshListeners)) {
            // Matches by identity and removes every occurrence, including duplicates added by
            // repeated addFloorRefreshListener calls.
            for (Iterator<FloorRefreshManager.FloorRefreshListener> it = floorRefreshListeners.iterator();
                 it.hasNext(); ) {
                FloorRefreshManager.FloorRefreshListener currentListener = it.next();
                if (currentListener == listener) {
                    it.remove();
                }
            }
        }
        if (floorRefreshManager != null) {
            floorRefreshManager.removeFloorListener(listener);
        }
    }

    public class AddressChangeConsumer implements Consumer<AddressViewModel.AddressState> {

        private AddressChangeConsumer() {
        }

        @Override
        public void accept(AddressViewModel.AddressState addressState) throws Exception {
            onAddressChanged(addressState);
        }

        /**
         * Any address state change clears the error view and shows loading, whatever the state
         * holds.
         */
        public void onAddressChanged(AddressViewModel.AddressState addressState) {
            clearErrorView();
            showLoading();
        }
    }

    /**
     * atFront is ignored; the load status passes through unchanged.
     */
    public static class BooleanResultCombiner
            implements BiFunction<Boolean, LoadStatus, LoadStatus> {

        @Override
        @NonNull
        public LoadStatus apply(@NonNull Boolean atFront,
                @NonNull LoadStatus loadStatus) throws Exception {
            return combine(atFront, loadStatus);
        }

        @NonNull
        public LoadStatus combine(@NonNull Boolean atFront,
                @NonNull LoadStatus loadStatus) throws Exception {
            return loadStatus;
        }
    }
}
