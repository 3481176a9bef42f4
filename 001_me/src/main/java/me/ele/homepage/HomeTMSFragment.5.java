package me.ele.homepage;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.application.ui.Launcher.LocationPermissionHelper;
import me.ele.base.AppLogger;
import me.ele.base.EventBusWrapper;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.ui.ExtendedErrorViewController;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.homepage.model2.FlagPair;
import me.ele.homepage.feeds.edge.FeedsScrollHandler;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.floor.FloorRouter;
import me.ele.homepage.floor.guide.SecondFloorGuideManager;
import me.ele.homepage.floor.v3.FloorRefreshManagerV3;
import me.ele.homepage.load.DataSource;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeCacheConfig;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.utils.LocateState;
import me.ele.homepage.utils.LbsGuideHelper;
import me.ele.homepage.view.BackgroundFrameLayout;
import me.ele.homepage.vm.AddressViewModel;
import me.ele.rc.RegistryModule;
import me.ele.service.address.AddressService;
import me.ele.service.delivery.model.BooleanHolder;
import me.ele.service.address2.AddressSuggestion;
import me.ele.shopping.biz.ShopBizService;
import me.ele.shopping.ui.home.toolbar.CampusVersionToggleView;
import me.ele.shopping.ui.home.toolbar.HomeAddressToolbarLayout;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.ui.home.toolbar.HomeToolbarActionHelper;
import me.ele.shopping.ui.home.toolbar.SearchView;
import me.ele.taobao.flash.sale.FlashController;

@TabContainerScheme(key = "eleme://tab-container/home/weex", group = "0")
@RegistryModule(module = "home_tab", stringKey = "5")
public class HomeTMSFragment extends BaseTabFragment implements MessageListener, ExtendedErrorViewController, PageCategoryProvider, FloorRefreshManager.FloorGuideManagerProvider, FloorRefreshManager.FloorRefreshListener, AddressSelector.LbsConsumer, RefreshHandler.RefreshListener, LocateState.LocateCallback {

    public static final String SHOW_ERROR_VIEW_EVENT = "LMAGEX_EVENT_SHOW_ERROR_VIEW";

    public static final int CLICK_MODE_NORMAL = 0;

    private EMSwipeRefreshLayout refreshLayout;
    private FloorRefreshManager floorRefreshManager;
    private SecondFloorGuideManager floorGuideManager;

    private EleErrorView errorView;
    private ViewStub errorViewStub;
    private AddressViewModel addressViewModel;

    public static boolean defaultFlag = true;

    private LocationPermissionHelper launcherCallback;

    protected ShopBizService shoppingBiz;

    FlashController flashSaleController;

    private long createTime;

    /**
     * Holds every listener added through addFloorRefreshListener, whether or not a manager exists
     * yet.
     */
    private List<FloorRefreshManager.FloorRefreshListener> floorRefreshListeners = new ArrayList<>();

    private final AtomicBoolean isRequesting;
    private final AtomicBoolean errorShowing;
    public LbsGuideHelper addressManager;
    private boolean addressChanged;
    private long addressChangeTime;
    private boolean autoRefreshPending;
    private final AtomicBoolean loadingFlag;

    private BackgroundFrameLayout backgroundLayout;
    private ImageView backgroundImage;
    private int minToolbarHeight;
    private HomeAddressToolbarLayout addressToolbar;
    private HomeFragmentToolbar toolbar;
    private int addressState;
    private int pendingOffset;

    public static class EmptyHolder {

    }

    /**
     * Runs at most once per created manager. In the elder version no manager is built and
     * pull-to-refresh stays disabled, so every call takes that early return again.
     */
    public void initializeFloor() {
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

        // Listener order is this fragment, then a listening parent fragment, then any listeners
        // queued through addFloorRefreshListener before the manager existed.
        floorRefreshManager = new FloorRefreshManagerV3(this);
        floorRefreshManager.addFloorListener(this);
        floorRefreshManager.setScrollHandler(FeedsScrollHandler.getInstance());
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

    /**
     * The listener is always kept in the local list so a later initializeFloor can attach it. It
     * is attached at once only if the manager already exists.
     */
    public void addFloorRefreshListener(FloorRefreshManager.FloorRefreshListener floorRefreshListener) {
        floorRefreshListeners.add(floorRefreshListener);
        if (floorRefreshManager != null) {
            floorRefreshManager.addFloorListener(floorRefreshListener);
        }
    }

    /**
     * Drops every entry identical to the argument, duplicates included, before detaching it from
     * the manager.
     */
    public void removeFloorRefreshListener(FloorRefreshManager.FloorRefreshListener floorRefreshListener) {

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
        if (flashSaleController != null && flashSaleController.getController() != null && flashSaleController.getController().pageBizId != null) {
            JSONObject floorEvent = new JSONObject();
            floorEvent.put("param", Collections.singletonMap("distance", y));
            flashSaleController.getController().pageBizId.dispatchEvent("WV.Event.pullToRefreshMoving", floorEvent);
        }
        // The flash-sale event above is dispatched on every tab. The toolbar and background work
        // below only runs when tab index 1 is current.
        if (HomeToolbarActionHelper.getInstance().getTabIndex() != 1) {
            return;
        }

        // The parent pager may only swipe while the second floor is fully closed.
        updateMainFragmentState(secondPercent <= 0);

        refreshHomeView();

        boolean sThemeNew = toolbar != null && toolbar.isSThemeNew();
        boolean isAtmosphere = toolbar != null && toolbar.isAtmosphere();


        boolean isOpenOrDraggingOpen = sThemeNew || isAtmosphere;
        isOpenOrDraggingOpen = isOpenOrDraggingOpen && HomeToolbarState.getInstance().getGuideShown();

        // Maps the second-floor progress to a fade value clamped to [0, 1]. For example,
        // secondPercent 0.1 gives 0.7, and anything at or above one third gives 0. The toolbar
        // floor alpha below is still all-or-nothing: 1 only while this is exactly 1 or the themed
        // toolbar has its guide shown.
        float alpha = Math.max(Math.min(1 - secondPercent * 3, 1), 0);

        if (toolbar != null) {
            if (alpha == 1 || isOpenOrDraggingOpen) {
                toolbar.updateAlphaForFloor(1);
            } else {
                toolbar.updateAlphaForFloor(0f);
            }

            // Toolbar taps are accepted only at exactly zero progress, never mid-drag.
            toolbar.setToolBarClickEnable(secondPercent == 0);
            toolbar.scrollDown(alpha, y);
            // During an automatic pull, the content alpha is computed from the offset plus 14dp
            // instead of the raw offset.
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

        // Visibility is compared before setting to avoid redundant view updates on every swipe
        // frame. Before the guide has been shown, the themed background hides as soon as the floor
        // starts opening.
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
        EventBusWrapper.getDefault().post(new BooleanHolder(true));
        HomeToolbarState.getInstance().setDismissed(true);
        // Auto-play is true only when the floor was opened by an automatic pull.
        HomeToolbarState.getInstance().setAutoPlay(floorRefreshManager != null && floorRefreshManager.isAutoPulling());
    }

    @Override
    public void onFloorClose() {
        // The status bar returns to light mode unless the toolbar shows a dark atmosphere.
        HomePageUtils.setStatusBarLightMode(this, !(toolbar != null && toolbar.isDarkAtmosphere()));
        EventBusWrapper.getDefault().post(new BooleanHolder(false));
        sendLMageXMessage("event_home_floor2_close", (Object) null);
        HomeToolbarState.getInstance().setDismissed(false);

        HomeToolbarState.getInstance().setAutoPlay(false);
    }

    @Override
    public void onFloorEnter() {
        HomePageUtils.setStatusBarLightMode(this, false);
        sendLMageXMessage("event_home_floor2_enter", (Object) null);
        HomeToolbarState.getInstance().setDismissed(true);
        HomeToolbarState.getInstance().setAutoPlay(floorRefreshManager != null && floorRefreshManager.isAutoPulling());
    }

    private void updateMainFragmentState(boolean needTouched) {
        if (getParentFragment() instanceof MainFragment) {
            ((MainFragment) getParentFragment()).setViewPagerCanSwipe(needTouched);
        }
    }

    private void setupToolbar() {
        addressToolbar = (HomeAddressToolbarLayout) findViewById(me.ele.R.id.layout_address);
        toolbar = (HomeFragmentToolbar) findViewById(me.ele.R.id.home_fragment_toolbar);

        toolbar.setAddressToolbarLayout(addressToolbar);
        toolbar.setMinH(minToolbarHeight);

        toolbar.observeAddressChange(new AddressService.AddressChangeListener() {

            @Override
            public void onAddressChange(AddressSuggestion address) {
                // Long.MAX_VALUE marks the first callback. That call refreshes the location state
                // but neither records a change time nor clears autoRefreshPending.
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

                // The delay is one of 1000, 1500 or 2000 ms, selected from the configured
                // push-notice delay.
                int delay = HomePageUtils.parseAndSelect(HomeCacheConfig.getInstance().getPushNoticeDelay(), new int[]{1000, 1500, 2000});

                MainHandler2.UiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLocationState();
                    }
                }, delay);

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

        // Measures with the screen size as an upper bound so the toolbar has a measured size
        // before the first layout pass.
        toolbar.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenHeight(), View.MeasureSpec.AT_MOST));

        toolbar.setOnAtmosphereChangedListener(new HomeFragmentToolbar.AtmosphereChangedListener() {
            @Override
            public void onAtmosphereChanged(String atmosphereType) {
                // This field is static, so the atmosphere type is shared by every toolbar
                // instance, not just this fragment's.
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

    /**
     * Inflates the stub lazily on first use. If inflation throws, the exception is swallowed and
     * null is returned, so callers must handle a null view.
     */
    private EleErrorView getErrorView() {
        if (errorView == null) {
            try {
                errorView = (EleErrorView) errorViewStub.inflate();
            } catch (Exception ignored) {

            }
        }
        return errorView;
    }

    /**
     * False when the stub was never inflated.
     */
    private boolean hasErrorView() {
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
        refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is acted on only while the fragment is attached and selected. Otherwise
                // it is just logged.
                if (getActivity() != null && isSelected()) {
                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupRefreshLayout()#onRefresh");
                    // While the address is not in the FINE state, a pull re-requests the address
                    // instead of reloading the page data.
                    if (addressToolbar != null
                            && addressToolbar.addressViewStatus != HomeAddressToolbarLayout.AddressViewStatus.FINE) {
                        requestAddress();
                    } else {
                        String source = "pullRefresh";
                        // A sticky toolbar means the refresh came from tapping the bottom tab, so
                        // it is reported under a different source.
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

            @Override
            public void onRefreshChanged(boolean refreshing) {
                // Campus mode and its enabled flag both track the refreshing state exactly.
                HomeToolbarState.getInstance().setCampusMode(refreshing);
                HomeToolbarState.getInstance().setCampusEnabled(refreshing);
                EventBusWrapper.getDefault().post(new FlagPair(refreshing, true));
            }
        });

        refreshLayout.setDisallowInterceptTouchEvent(true);
        // Returns false so the refresh layout still handles the touch. A move only dismisses the
        // address bubble.
        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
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
        // Stays disabled until initializeFloor enables it, which never happens in the elder
        // version.
        refreshLayout.setEnabled(false);

        if (toolbar != null) {
            // Search transitions are blocked while a refresh is in progress.
            toolbar.getSearchView().setSupportTransition(new SearchView.SupportChecker() {
                @Override
                public boolean isTransitionAllowed() {
                    return !refreshLayout.isRefreshing();
                }
            });
        }
        HomePageTrace.end();
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupRefreshLayout end.");
    }

    public void setFloorEnabled(boolean enabled) {
        HomeToolbarState.getInstance().setTipShown(enabled);
        // Enabling switches to click mode 1. Disabling returns to CLICK_MODE_NORMAL.
        changeClickMode(enabled ? 1 : 0, false, false);
    }

    /**
     * Combines the two streams by ignoring the boolean and passing the data source through.
     * Subclasses can change the result by overriding selectLoadResult.
     */
    public static class LoadResultCombiner implements BiFunction<Boolean, DataSource, Object> {
        @NonNull
        @Override
        public Object apply(@NonNull Boolean aBoolean, @NonNull DataSource sources) throws Exception {
            return selectLoadResult(aBoolean, sources);
        }

        @NonNull
        public DataSource selectLoadResult(@NonNull Boolean aBoolean, @NonNull DataSource sources) throws Exception {
            return sources;
        }
    }

    /**
     * The private constructor means only this fragment can create it. Each address state change
     * clears any error view and shows loading, whatever the state holds.
     */
    public class AddressChangeConsumer implements Consumer<AddressViewModel.AddressState> {

        private AddressChangeConsumer() {
        }

        @Override
        public void accept(AddressViewModel.AddressState addressState) throws Exception {
            onAddressChanged(addressState);
        }

        public void onAddressChanged(AddressViewModel.AddressState addressState) {
            clearErrorView();
            showLoading();
        }
    }


}
