package me.ele.homepage;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.base.AppLogger;
import me.ele.base.EventBusWrapper;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.popcompat.PopCompat;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.homepage.emagex.card.scenev3.SceneCardV3Handler;
import me.ele.homepage.feeds.config.FeedCardUtils;
import me.ele.homepage.floating.guide.FloatingGuidePresenter;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.load.LoadStatus;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.repository.processor.AddressProcessor;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.HomeCacheConfig;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.LbsGuideHelper;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.LocateState;
import me.ele.homepage.utils.PageLoadMonitor;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.view.BackgroundFrameLayout;
import me.ele.homepage.view.component.compliance.ComplianceViewManager;
import me.ele.homepage.vm.AddressViewModel;
import me.ele.homepage.vm.HomePageViewModelV2;
import me.ele.rc.RegistryModule;
import me.ele.service.address.AddressService;
import me.ele.service.delivery.model.BooleanHolder;
import me.ele.service.address2.AddressSuggestion;
import me.ele.service.shopping.holders.StateFlags;
import me.ele.service.tracking.ContextListener;
import me.ele.shopping.biz.ShopBizService;
import me.ele.shopping.ui.home.LoadingDialogManager;
import me.ele.shopping.ui.home.toolbar.CampusVersionToggleView;
import me.ele.shopping.ui.home.toolbar.HomeAddressToolbarLayout;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.ui.home.toolbar.HomeToolbarActionHelper;

@TabContainerScheme(key = "eleme://tab-container/home/mist", group = "0")
@RegistryModule(module = "home_tab", stringKey = "0")
public class HomePageFragment extends BaseTabFragment implements MessageListener,
        ErrorViewInflater.ExtendedErrorViewController,
        FloatingGuidePresenter.PresenterProvider,
        FloorRefreshManager.FloorGuideManagerProvider,
        FloorRefreshManager.FloorRefreshListener,
        AddressSelector.LbsConsumer,
        RefreshHandler.RefreshListener,
        LocateState.LocateCallback {

    public static final String EVENT_SHOW_ERROR_VIEW = "LMAGEX_EVENT_SHOW_ERROR_VIEW";
    public static final int FLAG_TWO = 0b10;

    //region 组件
    private PageContext2 lmagexPage;
    private EleErrorView errorView;
    private ViewStub errorViewStub;
    private FloorRefreshManager floorRefreshManager;
    //地址类
    private AddressViewModel addressViewModel;
    private HomePageViewModelV2 homePageViewModel;
    private SceneCardV3Handler sceneCard;
    private JSONObject cardFields;
    protected ShopBizService backgroundBiz;
    public FloatingGuidePresenter floatingGuidePresenter;
    private int minHeight;
    private BackgroundFrameLayout backgroundLayout;
    private ImageView bottomImage;
    private HomeAddressToolbarLayout addressToolbarLayout;
    private HomeFragmentToolbar toolbar;
    private EMSwipeRefreshLayout swipeRefreshLayout;
    //endregion
    private int clickMode = 0;//点击状态
    private boolean firstLoad = true;
    public LbsGuideHelper locationHelper = new LbsGuideHelper(this);
    private AddressSelector addressSelector = new AddressSelector();//地址选择器
    private PageLoadMonitor errorHelper = new PageLoadMonitor();
    /**
     * Long.MAX_VALUE means no address timestamp has been recorded.
     */
    private long lastUpdateTime = Long.MAX_VALUE;//上次更新地址的时间
    private boolean addressStampPending = false;
    private String lastAddressId = "";
    public boolean dialogShowing = false;
    private RefreshHandler refreshHandler = new RefreshHandler(this);
    private final AtomicBoolean loadingFlag = new AtomicBoolean();

    private int baseScrollOffset = 0;
    private int addressState = 0;

    public static class EmptyMarker {
    }

    public class AddressChangeConsumer implements Consumer<AddressViewModel.AddressState> {
        private AddressChangeConsumer() {
        }

        @Override
        public void accept(AddressViewModel.AddressState addressState) throws Exception {
            onAddressChanged(addressState);
        }

        public void onAddressChanged(AddressViewModel.AddressState state) {
            // 地址切换后先清除错误页,并显示loading
            HomePageFragment.this.clearErrorView();
            HomePageFragment.this.showLoading();
        }
    }

    /**
     * Ignores the area-change flag and passes the load status through unchanged.
     */
    public static class BooleanResultCombiner implements BiFunction<Boolean, LoadStatus, LoadStatus> {
        @NonNull
        @Override
        public LoadStatus apply(@NonNull Boolean isAreaChange, @NonNull LoadStatus loadStatus) throws Exception {
            return combine(isAreaChange, loadStatus);
        }

        @NonNull
        public LoadStatus combine(@NonNull Boolean isAreaChange, @NonNull LoadStatus loadStatus) throws Exception {
            return loadStatus;
        }
    }

    @Override
    public void onFloorSwiping(final int distance, float ratio, float maxDistanceRatio) {
        // Floor gestures are handled only when the tab index is 1; other indices change nothing.
        if (HomeToolbarActionHelper.getInstance().getTabIndex() != 1) {
            return;
        }
        // The outer pager may swipe only while the floor is not pulled open.
        notifyMainFragment(ratio <= 0.0f);
        refreshPageTracker();//曝光
        boolean isSThemeNew = toolbar != null && toolbar.isSThemeNew();
        boolean isAtmosphere = toolbar != null && toolbar.isAtmosphere();
        boolean isSthemeOrAtmo = isSThemeNew || isAtmosphere;
        boolean showBanner = isSthemeOrAtmo && HomeToolbarState.getInstance().getGuideShown();
        // ratio is mapped to a fade that reaches 0 at one third. For example, ratio 0 gives 1, 0.1
        // gives 0.7, and 0.34 or more gives 0. Negative ratios are clamped to 1.
        float alpha = Math.max(Math.min(1.0f - 3.0f * ratio, 1.0f), 0.0f);
        if (toolbar != null) {
            // The toolbar is never half faded. It stays fully opaque only while alpha is exactly 1
            // (ratio 0 or less) or the banner is shown; otherwise it drops to 0.
            toolbar.updateAlphaForFloor(alpha != 1.0f && !showBanner ? 0.0f : 1.0f);
            toolbar.setToolBarClickEnable(ratio == 0.0f);
            toolbar.scrollDown(alpha, distance);
            if ((floorRefreshManager != null) && floorRefreshManager.isAutoPulling() && (distance > 0)) {
                // During an auto pull with a positive distance, the content alpha input is shifted
                // by 14dp converted to pixels.
                toolbar.updateToolbarContentAlpha(ScreenUtil2.dpToPx(14.0f) + distance);
            } else {
                toolbar.updateToolbarContentAlpha(distance);
            }
        }
        if (backgroundLayout != null) {
            backgroundLayout.updateTransparentHeight(distance > 0);
        }
        // The bottom image is hidden only in the new S theme while the guide is not shown and the
        // floor is pulled (ratio above 0). Every other case in this theme shows it.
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

    @Override
    public void onFloorStart() {
        // true is posted when the floor starts opening and false when it closes.
        EventBusWrapper.getDefault().post(new BooleanHolder(true));
        if (floatingGuidePresenter != null) {
            floatingGuidePresenter.setContainerVisible(false);
        }
    }

    @Override
    public void onFloorClose() {
        // On close the toolbar is recolored unless the atmosphere is dark. On enter it is always
        // given false.
        HomePageUtils.colorToolbar(this, !(toolbar != null && toolbar.isDarkAtmosphere()));
        EventBusWrapper.getDefault().post(new BooleanHolder(false));
        postLMagexEvent("event_home_floor2_close", null);
        if (floatingGuidePresenter != null) {
            floatingGuidePresenter.setContainerVisible(true);
        }
        ComplianceViewManager.getInstance().show();
    }

    @Override
    public void onFloorEnter() {
        HomePageUtils.colorToolbar(this, false);
        postLMagexEvent("event_home_floor2_enter", null);
        ComplianceViewManager.getInstance().hide();
    }

    private void notifyMainFragment(boolean enable) {
        // Does nothing unless the parent is a MainFragment.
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
        toolbar.observeAddressChange(new AddressService.AddressChangeListener() {
            @Override
            public void onAddressChange(AddressSuggestion model) {
                // lastUpdateTime starts at Long.MAX_VALUE. While it still holds that value,
                // address changes leave both it and addressStampPending untouched.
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
                // The configured push-notice delay is resolved against the candidates 1000, 1500
                // and 2000 ms. The refresh then runs on the UI handler after that delay.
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
        // Measuring here, bounded by the screen size, gives the toolbar a measured size before its
        // first layout pass.
        toolbar.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenHeight(), View.MeasureSpec.AT_MOST));
        toolbar.setOnAtmosphereChangedListener(new HomeFragmentToolbar.OnAtmosphereChangedListener() {
            @Override
            public void onAtmosphereChanged(String atmosphereType) {
                HomeFragmentToolbar.atmosphereType = atmosphereType;
                refreshAtmosphere();
            }
        });
        FrameLayout container = (FrameLayout) findViewById(me.ele.R.id.view_home_container);
        CampusVersionToggleView toggleVersionView = toolbar.getToggleVersionView();
        if (toggleVersionView != null) {
            toggleVersionView.setContainerLayout(container);
        }
    }

    private EleErrorView getErrorView() {
        if (errorView == null) {
            try {
                // The stub is inflated at most once, because errorView is non-null afterwards.
                // Inflation errors are swallowed, so callers can receive null.
                View inflate = errorViewStub.inflate();
                errorView = (EleErrorView) inflate;
            } catch (Exception e) {
            }
        }
        return errorView;
    }

    private boolean isErrorViewVisible() {
        // Returns false until the stub has been inflated.
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

    public void setFeedsSticky(final boolean tipsSticky) {
        HomeToolbarState.getInstance().setTipShown(tipsSticky);
        if (lmagexPage != null) {
            lmagexPage.getMessageCenter().sendMessage(Message2.createPage("event_home_feeds_sticky_changed"));
        }
        // Not forced, so a sticky change is ignored while the click mode is 2.
        changeClickMode(tipsSticky ? 1 : 0, false, false);
    }

    /**
     * Click modes are 0, 1 and 2. Without force, repeating the current mode does nothing, and mode
     * 2 cannot be left. Only forced calls, such as resetClickMode and onRequestError, return from
     * 2. Every applied change posts a fresh StateFlags.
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
        // The flag passed in is true only for mode 1. Mode 0 then marks visible and mode 2 marks
        // active.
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

    private boolean shouldShowBigLoading() {
        return isErrorViewVisible()
                || locationHelper.isErrorViewShowing()
                || isErrorViewShown()
                || isBodyCardListEmpty();
    }

    private void requestAddress() {
        // The big loading view is used when any error view is up or the body has no cards.
        // Otherwise only the click mode signals the request.
        boolean bigLoading = shouldShowBigLoading();
        AppLogger.i("HomePage", "HomePageFragment", "requestAddress, showBigLoading: %s",
                new Object[]{Boolean.valueOf(bigLoading)});

        // The view model is created lazily because requestAddress3 below dereferences it.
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
                // Not forced, so this call is a no-op when the mode is already 2.
                changeClickMode(2, false, false);
            } else {
                // An unselected tab gets mode 2 without posting StateFlags, so no event reaches
                // the bar for it.
                clickMode = 2;
            }
        }

        addressViewModel.requestAddress3();
    }

    private void refreshAfterAddress() {
        ContextListener contextListener = HomePageUtils.getCachedInstance(ContextListener.class);
        if (contextListener != null) {
            contextListener.onDetach(getContext());
        }
        // The showing flag is cleared before triggering, and only when a pop is available.
        if (PopCompat.getInstance().isPopAvailable()) {
            PopCompat.getInstance().setPopShowing(false);
            PopCompat.getInstance().triggerPopFromHome();
        }
    }

    private void clearLoadingAndErrorView() {
        clearErrorView();
        hideLoading();
    }

    public void refreshFeeds(final String sync, final String source, final boolean scroll, final String from) {
        setupAddress2();
        // The scroll flag is passed as pullDown and from as pullDownPageKey, always without a
        // forced reload.
        onResult(sync, source, homePageViewModel.getRepository().getPageKey(), false, scroll, from);
    }

    @Override
    public void onResult(final String sync, final String source, final String url,
                         final boolean forceReload, final boolean pullDown, final String pullDownPageKey) {
        requestFeedsWithRepository(sync, source, url, forceReload, pullDown, (PageEntity) null, pullDownPageKey);
    }

    private void requestFeedsWithRepository(final String sync, final String source, final String url, final boolean forceReload, final boolean pullDown, final PageEntity entity, final String pullDownPageKey) {
        AppLogger.i("HomePage", "HomePageFragment", "request(), from: %s, invoke: %s", new Object[]{sync, source});
        // The refresh indicator is shown before either request path starts.
        swipeRefreshLayout.setRefreshingImmediately(true);
        if (HomeToolbarState.getInstance().getCampusToggleListener() != null &&
                HomeToolbarState.getInstance().getCampusToggleListener().switching) {
            LoadingDialogManager.getInstance().show(getContext(), true, "\u5207\u6362\u4e2d");
        }
        // && binds tighter than ||, so a preloaded entity or a disabled exp-list switch sends the
        // plain request. From onResult the entity is always null, so only the switch decides
        // there.
        if (entity != null && entity.preload || !HomeConfigManager.getInstance().isExpListEnabled()) {
            homePageViewModel.requestPage(sync, source, url, forceReload, pullDown, entity, true, pullDownPageKey);
        } else {
            HashMap<String, List<String>> params = new HashMap<>();
            params.put("expList", getExpList());
            homePageViewModel.requestPageWithParams(sync, source, url, forceReload, pullDown, entity, true, pullDownPageKey, params);
        }
    }

    /**
     * Returns restaurant ids of the leading exposed cards in the recommend card, in list order.
     * Returns an empty list when the page, the recommend card or its children are missing, or when
     * maxSize is 0 or less.
     */
    private List<String> getExpList() {
        List<String> expList = new ArrayList<>();
        if (lmagexPage != null) {
            PageModel2 pageModel = lmagexPage.getDataSource();
            if (pageModel != null) {
                CardModel cardModel = FeedCardUtils.getRecommendCard(pageModel);
                int maxSize = HomeConfigManager.getInstance().getExpListMaxSize();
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
                                    AppLogger.e("HomePage", "HomePageFragment", "getExpList#getRestaurantId error");
                                }
                            }
                        } else {
                            // The loop stops at the first unexposed card and once maxSize cards
                            // are counted. Later exposed cards are never read. A counted card
                            // without a restaurant id still uses a slot, so with maxSize 3 the
                            // list can hold fewer than 3 ids.
                            break;
                        }
                    }
                }
            }
        }
        return expList;
    }

    private boolean shouldToastError(PageEntity entity) {
        boolean preset = isPreset(false);
        // A toast is requested only for a preloaded entity failing while the body already has
        // cards and no preset is active.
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
        // Forced so that this can leave mode 2. Unselected tabs only get the field reset, with no
        // event.
        if (isSelected()) {
            changeClickMode(0, true, false);
        } else {
            clickMode = 0;
        }
        // Closes the switching dialog that requestFeedsWithRepository may have opened.
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * The click mode is forced back to 0 so a mode-2 request state is cleared. The campus toggle
     * listener is dropped, so the next request does not show the switching dialog.
     */
    private void onRequestError(PageEntity entity) {
        errorHelper.onLoadError();
        if (isSelected()) {
            changeClickMode(0, true, false);
        } else {
            clickMode = 0;
        }
        HomeToolbarState.getInstance().setCampusToggleListener(null);

        boolean shouldToast = shouldToastError(entity);
        int code = entity.code;
        // Codes -12 and 0 use error view type 1; every other code uses type 18.
        if (code != -12 && code != 0) {
            showErrorView(18, entity.code, shouldToast);
        } else {
            showErrorView(1, entity.code, shouldToast);
        }
        postLMagexEvent("event_page_error", null);
        AddressProcessor.bWithinDelivery = false;
        locationHelper.removeBubbleFromAnchor();
        if (addressToolbarLayout != null) {
            addressToolbarLayout.updateAddressPosition(0.0f);
        }
    }
}
