package me.ele.homepage;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import io.reactivex.functions.Consumer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import me.ele.android.lmagex.PageContext;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.application.ui.home.HomeFragment;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.GsonProvider;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.ui.ExtendedErrorViewController;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UiHandler;
import me.ele.component.mist.action.model.BiddingInfo;
import me.ele.component.mist.action.model.TextValue;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.homepage.emagex.card.SpotLightCard;
import me.ele.homepage.model2.FlagHolder;
import me.ele.homepage.model2.ReadonlyFlag;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.floor.guide.SecondFloorGuideManager;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.LbsGuideHelper;
import me.ele.homepage.utils.LocateState;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.view.BackgroundFrameLayout;
import me.ele.homepage.vm.AddressViewModel;
import me.ele.homepage.vm.HomePageViewModelV2;
import me.ele.o2oads.O2OAdsUtils;
import me.ele.rc.RegistryModule;
import me.ele.service.account.event.UserLoginEvent;
import me.ele.service.address.AddressService;
import me.ele.service.address.event.NewOrderEvent;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.ui.home.CampusToggleToast;
import me.ele.shopping.ui.home.LoadingDialogManager;
import me.ele.shopping.ui.home.toolbar.AddressToolbarPresenter;
import me.ele.shopping.ui.home.toolbar.CampusVersionManager;
import me.ele.shopping.ui.home.toolbar.CampusVersionToggleView;
import me.ele.shopping.ui.home.toolbar.HomeAddressToolbarLayout;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.taobao.flash.sale.FlashController;

@RegistryModule(
        stringKey = "5",
        module = "home_tab"
)
@TabContainerScheme(key ="eleme://tab-container/home/weex", group = "0")
public class HomeTMSFragment extends BaseTabFragment implements MessageListener, ExtendedErrorViewController, PageCategoryProvider, FloorRefreshManager.FloorGuideManagerProvider, FloorRefreshManager.FloorRefreshListener, AddressSelector.LbsConsumer, RefreshHandler.RefreshListener, LocateState.LocateCallback {

    public static final String SHOW_ERROR_VIEW_EVENT = "LMAGEX_EVENT_SHOW_ERROR_VIEW";
    public static final String PAGE_BIZ_ID = "bx1399788";
    public static final int CLICK_MODE_NORMAL = 0;
    /**
     * Backs setTmsEmbedEnabled and isTmsEmbedEnabled. Because it is static, it applies to every
     * instance in the process.
     */
    private static boolean sFirstLaunch = false;
    /**
     * Returned by isPageTrackEnable; because it is static, changing it affects every instance.
     */
    public static boolean defaultFlag = true;
    private BroadcastReceiver broadcastReceiver = null;
    private EMSwipeRefreshLayout refreshLayout;
    private ContentLoadingLayout loadingLayout;
    private FloorRefreshManager floorRefreshManager;
    private SecondFloorGuideManager floorGuideManager;
    private ViewGroup tmsContainer;
    private JSONObject configJson;
    public LbsGuideHelper addressManager;
    private boolean addressChanged;
    public boolean addressGuideShown;
    public boolean canRequestAddress;
    private boolean autoRefreshPending;
    private String cityCode;
    private RefreshHandler refreshHandler;
    private AddressViewModel addressViewModel;
    private HomePageViewModelV2 homePageViewModel;
    private SpotLightCard cardManager;
    private final AtomicBoolean loadingFlag;
    FlashController flashSaleController;
    private long createTime;
    private int minToolbarHeight;
    private BackgroundFrameLayout backgroundLayout;
    private ImageView backgroundImage;
    private HomeAddressToolbarLayout addressToolbar;
    private HomeFragmentToolbar toolbar;

    public static class EmptyHolder {
    }

    // Shows the loading state again whenever the address view model emits a change.
    public class AddressChangeConsumer implements Consumer {

        private AddressChangeConsumer() {
        }

        @Override
        public void accept(Object value) throws Exception {
            onAddressChanged((AddressViewModel.AddressChange) value);
        }

        public void onAddressChanged(AddressViewModel.AddressChange change) {
            HomeTMSFragment.this.clearErrorView();
            HomeTMSFragment.this.showLoading();
        }
    }

    // Dispatches the page events sent by the LMagex container.
    @Override
    public void onMessage(PageContext pageContext, Message2 message) {
        // Messages that are null or have an empty type are ignored.
        if (message != null && !TextUtils.isEmpty(message.getType())) {
            String type = message.getType();
            switch (type) {
                case "on-page-scroll":
                    // Scroll offsets are dropped while the floor animates, so the toolbar and
                    // background do not follow the animation's offsets.
                    if (floorRefreshManager != null && floorRefreshManager.isFloorAnimating()) {
                        return;
                    }

                    Object dyObject = message.getPayload();
                    if (dyObject instanceof Map) {
                        // offsetY must be an Integer in dp; a missing or non-Integer value throws
                        // here, outside the try in handleScroll. It is converted to pixels and
                        // rounded, so at a density of 3, 10 dp becomes 30 px.
                        int dy = ScreenUtil2.dpToPxRounded((float) ((Integer) ((Map) dyObject).get("offsetY")).intValue());
                        this.handleScroll(dy);
                    }

                    return;
                case "on-page-disappear":
                    if (floorGuideManager != null) {
                        floorGuideManager.dismissGuide();
                    }

                    // Other in-process listeners are told the home page disappeared, after any
                    // floor guide is dismissed.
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

    /**
     * Dismisses the loading dialog. A toast appears only when a toggle is pending with
     * notifyChange set. If the requested page (highSchoolPage) matches the campus version now
     * active, the switch is reported as done; otherwise the requested page is reported
     * unavailable.
     */
    private void showCampusToggleToast() {
        LoadingDialogManager.getInstance().dismiss();
        CampusVersionToggleView.CampusToggleState toggleState = HomeToolbarState.getInstance().getCampusToggleListener();
        final boolean isHighSchool;
        if (toggleState != null && toggleState.notifyChange) {
            isHighSchool = CampusVersionManager.getInstance().isCampusVersion2();
            if (toggleState.highSchoolPage == isHighSchool) {
                (new CampusToggleToast(this.getContext())).setMessage(isHighSchool ? "已切换到校园版首页" : "已切换到默认首页").show();
            } else {
                (new CampusToggleToast(this.getContext())).setMessage(toggleState.highSchoolPage ? "校园首页暂时无法访问哦" : "首页暂时无法访问哦").show();
            }
        }

        // Cleared even when no toast was shown, so a pending toggle is reported at most once.
        HomeToolbarState.getInstance().setCampusToggleListener(null);
    }

    /**
     * The index is the vertical offset in pixels. Nothing moves while the floor is auto-pulling.
     * Any Throwable is logged with the offset instead of escaping the message dispatch.
     */
    private void handleScroll(final int index) {
        try {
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

            // Only a downward offset counts as a page scroll for tracking; any non-zero offset
            // still removes the address bubble.
            if (index > 0) {
                HomePageTracker2.getInstance().markPageScrolled();
            }

            if (index != 0) {
                this.refreshHomeView();
            }

            if (index >= 0 && this.toolbar != null) {
                // The toolbar takes the offset negated, and only for offsets of zero or more.
                this.toolbar.updateBackgroundWhenScroll(-index);
            }

            // At offset 0 the toolbar is back at the top, so its floor alpha is reset to fully
            // opaque.
            if (index == 0 && this.toolbar != null) {
                this.toolbar.updateAlphaForFloor(1.0F);
            }

            // The main fragment state is true for offsets of zero or more and false for negative
            // offsets.
            this.updateMainFragmentState(index >= 0);
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e, String.format("error occurred on LMagexView#PAGE_SCROLL: %s", new Object[]{Integer.valueOf(index)}));
        }

    }

    /**
     * Removes the address bubble only while the view exists. addressManager must already be set,
     * because it is not checked for null here.
     */
    public void refreshHomeView() {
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
        this.addressGuideShown = status;
    }

    @Override
    public boolean isActive() {
        // Reports whether the address bubble is showing; addressManager must already be set.
        return this.addressManager.hasBubble();
    }

    public void onEvent(HomeFragmentToolbar.BottomTagPosition bottomTagPosition) {
        if (this.loadingLayout != null) {
            // Keeps the loading layout aligned with the top of the toolbar's bottom tag.
            this.loadingLayout.setY(bottomTagPosition.top);
        }

    }

    public void onEvent(NewOrderEvent event) {
        this.sendLMageXMessage("event_new_order", null);
    }

    public void onEvent(BiddingInfo info) {
        AddressService addressService = this.addressViewModel != null ? this.addressViewModel.getAddressService() : null;
        // Without an address service, the city id is sent as an empty string.
        this.getShoppingBiz().recordMenuClick(info.getRestaurantId(), addressService != null ? addressService.getCityId() : "", info.getBidding(), info.getRestaurantId());
    }

    public void onEvent(TextValue textValue) {
        String json = textValue.getValue();
        // Gson returns null for a null or empty string, hence the null check before reporting
        // exposure.
        Shop.AdShopExt adShopExt = GsonProvider.getGson().fromJson(json, Shop.AdShopExt.class);
        if (adShopExt != null && StringUtils2.isNotEmpty(adShopExt.getExpo())) {
            O2OAdsUtils.reportExposure(adShopExt.getExpo(), "ele_shop_cell_ad");
        }

    }

    public void onEvent(UserLoginEvent event) {
        // An address is requested after login only when no home view model exists yet and requests
        // are allowed.
        boolean needRequest = this.homePageViewModel == null && this.canRequestAddress;
        Log.i("HomeTMSFragment", "UserLoginEvent, requestAddress=" + needRequest);
        if (this.homePageViewModel == null && this.canRequestAddress) {
            this.requestAddress();
        }

    }

    public void onEvent(FlagHolder flagHolder) {
        // Only a false flag removes the address bubble; a true or null holder leaves it.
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

    /**
     * Acts only when the flag is false. It finds the first HomeFragment among this fragment's
     * siblings, moves it to tab 4 after 250 ms (tab 1 if that throws), and then to tab 0 after 500
     * ms. The two posts are independent, so tab 0 is always selected last.
     */
    public void onEvent(ReadonlyFlag readonlyFlag) {
        AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "HomePageElderEvent, elder: %s", new Object[]{Boolean.valueOf(readonlyFlag.flag)});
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
                                // Errors from the tab switch are swallowed; they are logged only
                                // when DebugConfig.enabled is set.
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
        // A positive offset means the refresh layout is pulled down from its resting position.
        return this.refreshLayout != null && this.refreshLayout.getRefreshManager() != null && this.refreshLayout.getRefreshManager().getCurrentTargetOffsetTopAndBottom() > 0;
    }

    public boolean isFloorAutoPulling() {
        // True only while the floor animates toward or at its opened state.
        return this.floorRefreshManager != null && this.floorRefreshManager.isFloorAnimating() && this.floorRefreshManager.isFloorOpened();
    }

    public boolean isPullRefreshing() {
        return this.refreshLayout != null && this.refreshLayout.isRefreshing();
    }

    public boolean isBookAnimationShowing() {
        return HomeConfigManager.getInstance().isBookAnimationEnabled() && this.toolbar != null && this.toolbar.isBookAniamtionShowing();
    }

    public boolean isFloorLoading() {
        return this.floorRefreshManager != null && this.floorRefreshManager.isAutoPulling();
    }

    public boolean isRefreshLayoutVisible() {
        // 0 is View.VISIBLE.
        return this.refreshLayout != null && this.refreshLayout.getVisibility() == 0;
    }

    public static void setTmsEmbedEnabled(boolean enabled) {
        sFirstLaunch = enabled;
    }

    public static boolean isTmsEmbedEnabled() {
        return sFirstLaunch;
    }

    /**
     * Shows exactly one of the TMS container and the LMageX container, depending on the static
     * TMS-embed switch. Nothing happens until tmsContainer is set.
     */
    private void switchViewLayout() {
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
                // The receiver is created and registered only once per instance, and it hears only
                // in-process broadcasts sent through LocalBroadcastManager.
                if (this.broadcastReceiver == null) {
                    // Listens for commands sent by the embedded TMS home container.
                    this.broadcastReceiver = new BroadcastReceiver() {
                        public void onReceive(Context context, Intent intent) {
                            String action = intent.getAction();
                            AppLogger.logInfo("HomePage", "HomeTMSFragment", "ELMHomeContainer API: onReceive action: " + action);
                            // "rocket" selects click mode 1. "tao", any other status and a missing
                            // extra all fall back to mode 0 (CLICK_MODE_NORMAL).
                            if ("ELMHomeContainer.updateNavigationTabBarButtonStatus".equals(action)) {
                                String status = intent.getStringExtra("status");
                                if ("tao".equals(status)) {
                                    HomeTMSFragment.this.changeClickMode(0, true, false);
                                } else if ("rocket".equals(status)) {
                                    HomeTMSFragment.this.changeClickMode(1, false, false);
                                } else {
                                    HomeTMSFragment.this.changeClickMode(0, true, false);
                                }
                            } else if ("ELMHomeContainer.pageRefreshed".equals(action)) {
                                if (HomeTMSFragment.this.refreshLayout != null) {
                                    HomeTMSFragment.this.refreshLayout.setRefreshing(false);
                                }

                                if (HomeTMSFragment.this.flashSaleController != null) {
                                    HomeTMSFragment.this.flashSaleController.notifyRefreshed();
                                }

                                HomeTMSFragment.this.changeClickMode(0, true, false);
                            } else if (!"ELMHomeContainer.refreshNavigationHeadView".equals(action)) {
                                // Forwarded to the JS bridge with an empty payload, only when the
                                // controller chain down to jsBridge is non-null; otherwise the
                                // event is dropped.
                                if ("forward.WV.Event.jumpToSelectAddress".equals(action) && HomeTMSFragment.this.flashSaleController != null && HomeTMSFragment.this.flashSaleController.getController() != null && HomeTMSFragment.this.flashSaleController.getController().jsBridge != null) {
                                    JSONObject jsonData = new JSONObject();
                                    HomeTMSFragment.this.flashSaleController.getController().jsBridge.dispatch("WV.Event.jumpToSelectAddress", jsonData);
                                }
                            }
                        }
                    };
                    // These actions must match the ones checked in onReceive, or those branches
                    // never fire.
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("ELMHomeContainer.updateNavigationTabBarButtonStatus");
                    filter.addAction("ELMHomeContainer.pageRefreshed");
                    filter.addAction("ELMHomeContainer.refreshNavigationHeadView");
                    filter.addAction("forward.WV.Event.jumpToSelectAddress");
                    LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(this.broadcastReceiver, filter);
                }
            } else {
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

    /**
     * Zeroes the swipe progress only while the floor is refreshing and the refresh layout exists.
     */
    public void resetFloorSwipe() {
        if (this.floorRefreshManager != null && this.refreshLayout != null && this.floorRefreshManager.isRefreshing()) {
            this.floorRefreshManager.currentSwipe(0.0F);
        }

    }

    private void onPageScrollStart(Object dyObject) {
    }

    private void onPageScrollEnd(Object payload) {
    }
}
