/*
 * Runs a home tab screen: it builds a header-backed shop list, a collapsing toolbar and floating
 * views, then loads home data and renders it. Data comes one of two ways. When preLoadId is
 * positive, a preloaded response is used. Otherwise the device is located, and each geohash change
 * triggers requestHome. Every successful load goes through handleHomeLoadOnSuccess, which defers
 * rendering to handleResponse. That method fans the response out to the injected helpers. The
 * shared state is mResponseWrapper, homeResponse, rankId and pagingParameter. Each first-page load
 * flushes exposures under the old rankId before resetting the page and rankId. The adapter must
 * exist, which happens in onContentViewPresent, before any load, bus event or HomeContract call
 * uses it.
 */
package me.ele.shopping.ui.home;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.ut.mini.UTAnalytics;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.BaseEventBus;
import me.ele.base.api.PagingParameter;
import me.ele.base.route.PageRoute;
import me.ele.base.utils.AddressUtils;
import me.ele.base.utils.SpmUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.component.widget.FloatingAdView;
import me.ele.components.recyclerview.HeaderViewRecyclerAdapter;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.di.annotation.InjectKey;
import me.ele.epreloader.EPreLoader;
import me.ele.epreloader.PreLoadCallback;
import me.ele.epreloader.exception.PreLoadFailedException;
import me.ele.epreloader.exception.PreLoadNotFoundException;
import me.ele.homepage.view.component.floating.rider.FloatingRiderView;
import me.ele.rc.RegistryModule;
import me.ele.router.UrlRouter;
import me.ele.service.account.event.AccountLoginEvent;
import me.ele.service.account.event.AccountLogoutEvent;
import me.ele.service.core.AddressService;
import me.ele.service.core.OrangeService;
import me.ele.service.core.event.FloatingAdEvent;
import me.ele.service.core.event.RiderStateEvent;
import me.ele.service.core.model.AddressInfo;
import me.ele.service.core.model.LocationException;
import me.ele.service.retail.event.NewRetailEvent;
import me.ele.service.session.event.LoginStateEvent;
import me.ele.service.shopping.event.ShoppingEvent;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.api.home.HomeResponse;
import me.ele.shopping.biz.callback.ShopListCallback;
import me.ele.shopping.biz.legomodel.HomeResponseWrapper;
import me.ele.shopping.biz.model.DynamicTag;
import me.ele.search.biz.model.SearchHint;
import me.ele.shopping.biz.model.ShopList;
import me.ele.shopping.biz.model.Weather;
import me.ele.shopping.event.FilterChangedEvent;
import me.ele.shopping.event.OrderChangedEvent;
import me.ele.shopping.ui.holderfeedback.FeedbackHolder;
import me.ele.shopping.ui.holderfeedback.FeedbackUtils;
import me.ele.shopping.ui.home.cell.entrance.EntranceManager;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.ui.home.toolbar.ToolbarBehavior;
import me.ele.shopping.ui.shop.filter.FilterParams;
import me.ele.shopping.ut.RealtimeTracker;
import me.ele.shopping.utils.exposure.ExposureKey;
import me.ele.shopping.vo.home.HomeItem;
import me.ele.shopping.widget.CartFloatingView;
import me.ele.shopping.widget.LoadMoreListener;
import me.ele.skin.SkinViewModel;

/**
 * Registered as a route and as the "home_tab" registry module under key "0". As a GeoHashListener,
 * it receives location changes through onGeoHashChange. The HomeContract methods at the end give
 * helpers read access to rankId, paging and exposure data, and let them push data into the
 * adapter.
 */
@PageRoute(url = "eleme://tab-container/home/native", type = "0")
@Keep
@RegistryModule(module = "home_tab", stringKey = "0")
public class HomePageFragment extends BaseHomeTabFragment implements AddressService.GeoHashListener, HomeContract {

    /**
     * Compared with ShoppingEvent actions in onEvent. A match reloads the first page using the
     * refresh path, which shows no full-screen loading.
     */
    public static final String CUSTOM_KINGKONG_EVENT_KEY = "WeexCustomizedMainEntryDidFinishingEditing";

    /**
     * Used both as the page size of pagingParameter and as the threshold handed to
     * LoadMoreListener in setupListView.
     */
    public static final int PAGE_SIZE = 20;

    public static final int CODE_SHOP_NEAR_BY_DEMOTION = 517;

    /**
     * Holds the latest full response. onConfigurationChanged re-renders from it without a new
     * request. It is set on the preload success path and in handleHomeLoadOnSuccess.
     */
    public HomeResponseWrapper mResponseWrapper;

    @BindView(R.id.root_list)
    public HomePageFragmentRootView listView;

    /**
     * Injected. A positive value selects the preload path in onContentViewPresent and makes
     * onDestroy release the preload. Zero or a negative value uses the location-driven path.
     */
    @Inject
    @InjectKey(value = "preLoaderId")
    public int preLoadId;

    @BindView(R.id.refresh_container)
    public EMSwipeRefreshLayout refreshLayout;

    @BindView(R.id.smart_toolbar)
    public HomeFragmentToolbar homeToolbar;

    @BindView(R.id.cart_floating)
    public CartFloatingView cartFloatingView;

    /**
     * Created in setupListView, so it is null until onContentViewPresent has run. Only
     * getExposureMap and clearAdapterExposureMap check it for null.
     */
    public HomePageAdapter adapter;

    @BindView(R.id.loading)
    public ContentLoadingLayout loadingLayout;

    @BindView(R.id.sticky_bar_container)
    public ViewGroup stickyContainer;

    @BindView(R.id.home_floating_ad)
    public FloatingAdView adView;

    @BindView(R.id.floating_rider)
    public FloatingRiderView floatingRiderView;

    @Inject
    public AddressService addressService;

    @Inject
    public BannerHelper bannerHelper;

    @Inject
    public CachedScrapsHelper cachedScrapsHelper;

    @Inject
    public SearchHintHelper searchHintHelper;

    @Inject
    public ListScrollHelper listScrollHelper;

    @Inject
    public OrderHelper orderHelper;

    @Inject
    public OrangeService orangeService;

    @Inject
    public PopupHelper popupHelper;

    @Inject
    public PullTransitionHelper pullTransitionHelper;

    @Inject
    public SearchTransitionHelper searchTransitionHelper;

    @Inject
    public TopRightCornerHelper topRightCornerHelper;

    @Inject
    public FloatingAdViewHelper floatingAdViewHelper;

    @Inject
    public RealtimeTracker realtimeTracker;

    @Inject
    public EntranceManager entranceManager;

    @Inject
    public ExposureTrackerHelper exposureTrackerHelper;

    @Inject
    public SPromotionHelper sPromotionHelper;

    @Inject
    public FilterHelper filterHelper;

    public SkinViewModel mSkinViewModel;

    /**
     * Shared with helpers through getPagingParameter. It is reset before every first-page request,
     * and requestMore overwrites its page index.
     */
    public PagingParameter pagingParameter = new PagingParameter(PAGE_SIZE);

    /**
     * Taken from the last first-page response and sent with every load-more request. Exposure
     * tracking also uses it, which is why trackExposedShops runs before it is cleared.
     */
    public String rankId = "";

    @Inject
    public ShopBiz shopBiz;

    /**
     * Set to null in the request's onStart and set again on success. showResponse treats null as a
     * server error. requestRiderState and requestMesasage do nothing while it is null.
     */
    public HomeResponse homeResponse;

    /**
     * Load-more callback, built with this fragment. On success it appends the next page's shops as
     * home items after the existing ones. In onFinish it hides the footer progress.
     */
    public ShopListCallback<ShopList> loadMoreCallback2 = new ShopListCallback<ShopList>(this) {
        @Override
        public void onSuccess(ShopList response) {
            HomePageFragment.this.adapter.append(HomeItem.fromShops(response.getShops()));
        }

        @Override
        public void onFinish() {
            listView.hideMoreProgress();
        }
    };

    public HomePageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the onEvent overloads below receive posts from the fragment's event
        // bus.
        eventBus.register(this);
        eventBus.bindLifecycle(this);
        // Page type "0" matches the route type and the registry key on the class.
        me.ele.base.utils.TrackUtils.setPageType("0");
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("home_page_type", "0");
    }

    @Override
    public int getContentViewId() {
        return R.layout.sp_fragment_home_page;
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        getActivity().setTitle("首页");
        // The list root needs the fragment reference before the toolbar and loading view are
        // configured.
        initRootView();
        initToolbar();
        initLoadingView();
    }

    private void initRootView() {
        listView.setHomePageFragment(this);
    }

    private void initLoadingView() {
        // Lifts the loading progress by 80dp. offsetErrorContent applies the same offset to error
        // views.
        getLoadingLayout().offsetBounceProgress(-me.ele.base.utils.ScreenUtils.dp(80.0F));
    }
    @Override
    public void onContentViewPresent(View view) {
        // Must run first: it creates the layout manager and adapter that the helpers initialised
        // below, and every later render, depend on.
        setupListView();
        pullTransitionHelper.init(refreshLayout, homeToolbar);
        floatingAdViewHelper.init(adView, listView);
        topRightCornerHelper.init(homeToolbar, floatingRiderView);
        sPromotionHelper.init(homeToolbar, listView);
        cachedScrapsHelper.init(listView);
        listScrollHelper.init(homeToolbar, listView);
        searchTransitionHelper.init(homeToolbar);
        bannerHelper.init();
        exposureTrackerHelper.init(this);
        filterHelper.init(listView, this);
        cartFloatingView.init(listView);
        realtimeTracker.start();
        searchHintHelper.init(homeToolbar, this);
        entranceManager.init(listView);

        // Creates the skin view model early. The preload path loads the skin at once. The location
        // path loads it from requestHome once a geohash arrives.
        setupSkin();
        // Preload path: locate and read the preloaded response in parallel. Otherwise, start
        // listening for location and request the address with a full loading screen.
        if (preLoadId > 0) {
            observeHomePreLoad();
            requestSkin();
        } else {
            observeLocation();
            requestHomeAddress();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, redraws from the cached response. Before the first
        // successful load there is nothing to redraw.
        if (mResponseWrapper != null) {
            handleResponse(mResponseWrapper);
        }
    }

    private void setupSkin() {

        FragmentActivity activity = getActivity();
        // Created only once, and only while an activity is attached. It is scoped to the activity
        // through ViewModelProviders.of, and also observes this fragment's lifecycle.
        if (mSkinViewModel == null && activity != null) {
            mSkinViewModel = ViewModelProviders.of(activity).get(SkinViewModel.class);
            getLifecycle().addObserver(mSkinViewModel);
        }
    }

    private void requestSkin() {
        setupSkin();
        // Skips the skin request when setupSkin could not create the view model, because there is
        // no activity.
        if (mSkinViewModel != null) {
            mSkinViewModel.loadSkin(getActivity(), addressService.getGeoHash());
        }
    }

    private void observeHomePreLoad() {
        // Repeats the preparation steps of requestHome. Exposures are flushed under the previous
        // rankId, then cleared, and paging and rankId are reset before the preloaded data arrives.
        hideFilterPopup(true);
        checkIfOrderGotCanceled();
        trackExposedShops();
        clearExposureMap();
        showLoading();
        pagingParameter.reset();
        rankId = "";
        addressService.locate(this, getActivity());
        EPreLoader.load(preLoadId, new PreLoadCallback<HomeResponseWrapper>() {
            @Override
            public void onSuccess(HomeResponseWrapper data) {
                // The preload succeeded. The fragment records the response, shows the address,
                // shows the popup for the current geohash and starts observing location so later
                // moves reload through onGeoHashChange. Finally it renders and ends the loading
                // state.
                mResponseWrapper = data;
                homeToolbar.showGetAddress(addressService.getAddressText());
                requestHongbao(addressService.getGeoHash());
                observeLocation();
                resetSortFilterBar();
                handleHomeLoadOnSuccess(data);
                handleHomeLoadOnFinish();
            }

            @Override
            public void onError(Exception e) {
                // A location failure shows a location error view. A missing or failed preload
                // falls back to the normal address request. Any other exception is reported as an
                // API failure, but location observation still starts so a later geohash change can
                // recover.
                if (e instanceof LocationException) {
                    onLocatedError((LocationException) e);
                } else if (e instanceof PreLoadNotFoundException || e instanceof PreLoadFailedException) {
                    // No usable preloaded data: fall back to the regular address request.
                    observeLocation();
                    requestHomeAddress();
                } else {
                    homeToolbar.showGetAddress(addressService.getAddressText());
                    // Routes the exception through ApiCallback's failure handling, bound to this
                    // fragment.
                    new me.ele.base.api.ApiCallback<>()
                            .bindContext(HomePageFragment.this)
                            .onFailure(e);
                    observeLocation();
                    handleHomeLoadOnFinish();
                }
            }
        });
    }

    /**
     * Registers a geohash listener, a locate-error callback and an address-change listener, each
     * keyed to this fragment, then starts locating. onDestroy removes the listeners registered
     * under this.
     */
    final void observeLocation() {
        addressService.addGeoHashListener(this, this);
        addressService.addLocateCallback(this, new AddressService.LocateCallback() {
            @Override
            public void onError(LocationException d) {
                onLocatedError(d);
            }
        });
        addressService.addAddressChangeListener(this, new AddressService.AddressChangeListener() {
            @Override
            public void onAddressChange(AddressInfo h) {
                // Shows the address tip only when the address info reports itself as changed.
                if (h.isChanged()) {
                    homeToolbar.showAddressTip();
                }
            }
        });

        addressService.locate(this, getActivity());
    }

    /**
     * A network error shows type 10; its button retries requestHomeAddress. Any other location
     * error shows type 2, whose two buttons open address change or retry. See
     * onErrorViewButtonClicked.
     */
    final void onLocatedError(LocationException d) {
        if (d.isNetworkError()) {
            showErrorView(10);
        } else {
            showErrorView(2);
        }
        hideLoading();
    }

    @Override
    public void onGeoHashChange(String geoHash) {
        requestHongbao(geoHash);
        resetSortFilterBar();
        requestHome(geoHash, true);
        AddressUtils.saveGeoHash(addressService.getGeoHash());
        me.ele.base.utils.TrackUtils.setGeoHash(addressService.getGeoHash());
        me.ele.base.utils.TrackUtils.setCityId(addressService.getCityId());
        me.ele.base.utils.TrackUtils.setLocationId(addressService.getLocationId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        addressService.removeListener(this);
        exposureTrackerHelper.release();
        filterHelper.release();
        entranceManager.release();
        // Releases the preload only when this fragment actually used one.
        if (preLoadId > 0) {
            EPreLoader.release(preLoadId);
        }
    }

    final void requestHomeAddress() {
        // Clearing the error view first also re-enables pull-to-refresh, which showErrorView had
        // disabled.
        clearErrorView();
        showLoading();
        addressService.requestAddress(this, true);
    }

    private void showResponse(final HomeResponseWrapper data) {
        homeToolbar.reset();
        clearErrorView();
        // Here homeResponse is the wrapper's inner response, copied in handleHomeLoadOnSuccess. If
        // it is absent, the fragment logs to Crashlytics and shows a server error instead of
        // rendering.
        if (homeResponse == null) {
            Crashlytics.logException(new Throwable("homeResponse is null"));
            showServerErrorView();
            return;
        }
        me.ele.base.utils.TrackUtils.trackEvent(this, 153, "banner_num", data.getBannerCount());
        // A wrapper-level error shows type 3, whose button leads to address change.
        if (data.hasError()) {
            showErrorView(3);
        } else {
            updateHeaderViews(data);
            if (null != homeResponse) {
                rankId = homeResponse.getRankId();
                adapter.setRankId(rankId);
                // When the response says there is no more data, or the result is empty, the
                // adapter only gets the current sort and load-more is disabled. Otherwise the
                // adapter's items are replaced and load-more is enabled.
                if (homeResponse.isNoMore() || homeResponse.isEmptyResult()) {
                    adapter.setFilter(filterHelper.getParams().getSort());
                    listView.disableLoadMore();
                } else {
                    adapter.setItems(homeResponse.getItems());
                    listView.enableLoadMore();
                }
            }
            // Returns to the top after every render. The cast relies on the LinearLayoutManager
            // installed in setupListView.
            RecyclerView recyclerView = listView.getRecyclerView();
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    private void updateHeaderViews(HomeResponseWrapper data) {
        // Entrance views built from the wrapper become the banner set. The filter bar is refreshed
        // from the inner response.
        List<View> banners = entranceManager.createEntrances(data);
        bannerHelper.setBanners(banners);
        filterHelper.update(data.homeResponse);
    }

    private void handleKeywords(HomeResponseWrapper data) {
        searchHintHelper.update(data.getKeywords());
    }

    private void handleFloatingAd(HomeResponseWrapper data) {
        floatingAdViewHelper.show(data.getFloatingAd());
    }

    /**
     * When first is true, the full loading screen is shown. The pull-to-refresh, tap-to-refresh
     * and ShoppingEvent paths pass false, so only the refresh spinner shows.
     */
    private void requestHome(String geoHash, boolean first) {
        hideFilterPopup(true);
        checkIfOrderGotCanceled();
        // Order matters: exposures are tracked with the old rankId before rankId is cleared a few
        // lines below.
        trackExposedShops();
        clearExposureMap();
        if (first) {
            showLoading();
        }
        pagingParameter.reset();
        rankId = "";
        bannerHelper.reset();
        requestSkin();
        // The request carries the current filter params and weather. The callback is bound to this
        // fragment as both context and fragment.
        shopBiz.loadShops(geoHash, pagingParameter, filterHelper.getParams(), topRightCornerHelper.getWeather(), new me.ele.base.api.ApiCallback<HomeResponseWrapper>() {
            @Override
            public void onStart() {
                // Clearing homeResponse at start stops rider and message refreshes until the new
                // data lands.
                homeResponse = null;
            }

            @Override
            public void onFinish() {
                handleHomeLoadOnFinish();
            }

            @Override
            public void onSuccess(HomeResponseWrapper data) {
                handleHomeLoadOnSuccess(data);
            }
        }.bindContext(this).bindFragment(this));
    }

    /**
     * Ends all three busy states: the loading screen, the refresh spinner, and the toolbar that
     * the refresh triggers disabled.
     */
    final void handleHomeLoadOnFinish() {
        hideLoading();
        refreshLayout.setRefreshing(false);
        homeToolbar.setEnabled(true);
    }

    /**
     * Stores the response at once but defers drawing. If the spinner is active, drawing waits
     * until it finishes; otherwise it is posted through the loading layout. isAdded skips drawing
     * when the fragment has detached meanwhile.
     */
    final void handleHomeLoadOnSuccess(final HomeResponseWrapper response) {
        mResponseWrapper = response;
        homeResponse = response.homeResponse;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    handleResponse(response);
                }
            }
        };
        if (refreshLayout.isRefreshing()) {
            refreshLayout.runOnFinish(runnable);
        } else {
            getLoadingLayout().postPendingRunnable(runnable);
        }
    }

    private void handleResponse(HomeResponseWrapper data) {
        // showResponse runs between cachedScrapsHelper.save and restore. The list is redrawn
        // first, then the toolbar, search hint, floating ad and promotion helpers are updated from
        // the same data.
        cachedScrapsHelper.save();
        showResponse(data);
        cachedScrapsHelper.restore();
        handleKeywords(data);
        handleFloatingAd(data);
        handleLiveRefresh(data);
        handleDiscoveryNewRetail(data);
        handleTopRightCorner(data);
        handleSPromotion(data);
    }

    private void handleDiscoveryNewRetail(HomeResponseWrapper data) {
        if (data.hasRetail()) {
            // Posts the retail data on the default bus only when the response carries it.
            BaseEventBus.getDefault().post(new NewRetailEvent(data.getRetailData()));
        }
    }

    private void handleTopRightCorner(HomeResponseWrapper data) {
        topRightCornerHelper.update(data);
    }

    private void handleSPromotion(HomeResponseWrapper data) {
        // Passes the selection state so the promotion helper knows whether this tab is currently
        // visible.
        sPromotionHelper.update(data, isSelected());
    }

    private void handleLiveRefresh(HomeResponseWrapper data) {
        pullTransitionHelper.update(data);
    }

    final void requestMore(int page) {
        // Unlike requestHome, which uses getParams, this uses getCurrentFilter. It sends the
        // rankId of the first page, and the page index comes from LoadMoreListener.
        FilterParams params = filterHelper.getCurrentFilter();
        pagingParameter.setPage(page);
        shopBiz.loadMore(addressService.getGeoHash(), addressService.getCityId(), rankId, topRightCornerHelper.getWeather(), params, pagingParameter, loadMoreCallback2);
    }

    @Override
    public void onFragmentUnSelected() {
        // Leaving the tab turns off the dark status bar, stops banner scrolling, hides the filter
        // popup in its non-immediate form and resets the pull transition.
        me.ele.base.utils.StatusBarUtils.setDarkMode(getActivity().getWindow(), false);
        stopAutoScrollBanner();
        hideFilterPopup(false);
        pullTransitionHelper.reset();
    }

    @Override
    public void onFragmentSelected() {
        // On selection, rider and message refreshes run only if home data has already loaded; the
        // guards sit inside both methods.
        StatusBarUtils.setDarkMode(getActivity().getWindow(), true);
        startAutoScrollBanner();
        sPromotionHelper.resume();
        requestRiderState();
        requestMesasage();
    }

    @Override
    public void onSingleClicked() {
        super.onSingleClicked();
        // If the first fully visible item is not position 0, a tap scrolls to the top. If the list
        // is already at the top and no error is shown, the tap refreshes with the spinner and
        // disables the toolbar until the load finishes.
        if (((LinearLayoutManager) listView.getRecyclerView().getLayoutManager()).findFirstCompletelyVisibleItemPosition() != 0) {
            listView.getRecyclerView().scrollToPosition(0);
            homeToolbar.reset();
            me.ele.base.utils.TrackUtils.trackEvent(getActivity(), 104263, "type", 0);
        } else if (!isErrorViewShown()) {
            homeToolbar.reset();
            refreshLayout.setRefreshing(true);
            requestHome(addressService.getGeoHash(), false);
            homeToolbar.setEnabled(false);
        }
    }

    @Override
    public void onDoubleClicked() {
        super.onDoubleClicked();
        // Hands the adapter's top position to the scroll helper on a double tap.
        listScrollHelper.onDoubleClick(adapter.getTopPosition());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming repeats the banner, rider, message and cancelled-order checks, and re-shows the
        // search view.
        startAutoScrollBanner();
        homeToolbar.getSearchView().setVisibility(View.VISIBLE);
        requestRiderState();
        requestMesasage();
        checkIfOrderGotCanceled();
        pullTransitionHelper.reset();
    }

    public void stopAutoScrollBanner() {
        bannerHelper.stop();
    }

    public void startAutoScrollBanner() {
        // Banner scrolling starts only while this tab is selected, so resuming behind another tab
        // leaves it stopped.
        if (isSelected()) {
            bannerHelper.start();
        }
    }

    private void initToolbar() {
        homeToolbar.setSearchClickListener(new me.ele.base.utils.SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Closes the filter popup before moving to search with the current hint.
                hideFilterPopup(false);
                searchTransitionHelper.transitionTo(searchHintHelper.getSearchHint());
            }
        });
        homeToolbar.observeAddressChange();
    }

    final void hideFilterPopup(boolean immediate) {
        filterHelper.hidePopup(immediate);
    }

    private void setupListView() {
        // The casts in showResponse and onSingleClicked require this LinearLayoutManager.
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final RecyclerView recyclerView = listView.getRecyclerView();
        homeToolbar.getBehavior()
                .setOffsetListener(new ToolbarBehavior.OffsetListener() {
                    @Override
                    public void onOffsetChanged(int topAndBottomOffset, int dy) {
                        // The recycler and the sticky container follow the toolbar offset
                        // together, so they stay aligned with it.
                        recyclerView.setY(topAndBottomOffset);
                        stickyContainer.setY(topAndBottomOffset);
                    }
                });
        // Bottom padding is the navigation bar height, when the device has one, plus the status
        // bar height. For example, 48px plus 24px gives 72px.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(),
                (me.ele.base.utils.DeviceUtils.hasNavigationBar() ? me.ele.base.utils.ScreenUtils.getNavigationBarHeight() : 0) + me.ele.base.utils.ScreenUtils.getStatusBarHeight(getActivity()));

        adapter = new HomePageAdapter(getContext());
        adapter.setFeedbackListener(new FeedbackHolder.OnFeedbackListener() {
            @Override
            public void onFeedback(int position, boolean dislike) {
                // Holder positions count header views, so they are shifted to adapter indices.
                // Position 5 with 3 headers gives item 2. A dislike removes the item; otherwise
                // only its feedback part is refreshed.
                position = position - listView.getHeaderViewsCount();
                if (dislike) {
                    adapter.removeItem(position);
                } else {
                    adapter.notifyItemChanged(position, "feedback");
                }
            }
        });
        // The list counts as empty only when it has neither headers nor wrapped items, so headers
        // alone keep it non-empty.
        listView.setAdapter(new HeaderViewRecyclerAdapter(adapter) {
            @Override
            public boolean isEmpty() {
                return getHeaderCount() == 0 && getWrappedItemCount() == 0;
            }
        });
        FeedbackUtils.attach(listView.getRecyclerView());
        refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads without the full loading screen. The toolbar stays
                // disabled until handleHomeLoadOnFinish runs.
                requestHome(addressService.getGeoHash(), false);
                homeToolbar.setEnabled(false);
            }
        });
        listView.setOnMoreListener(new LoadMoreListener(listView, PAGE_SIZE) {
            @Override
            public void onLoadMore(int nextPageIndex) {
                // Loads the next page, then records the load-more click for tracking.
                requestMore(nextPageIndex);
                me.ele.base.utils.TrackUtils.trackEvent((Activity) getContext(), 162);
                SpmUtils.trackClick("Button-LoadingMore", new me.ele.base.utils.SpmUtils.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "loading";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        });
    }

    private void gotoChangeAddress() {
        UrlRouter.from(getContext(), "eleme://change_address").open();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoScrollBanner();
        // Flushes shop exposures on pause, before leaving the screen.
        trackExposedShops();
        adapter.hideFeedback();
    }

    private void trackExposedShops() {
        exposureTrackerHelper.track(rankId);
    }

    private void clearExposureMap() {
        exposureTrackerHelper.clear();
    }

    @Override
    public void onErrorViewButtonClicked(View view, int type) {
        // Dispatches on the error type shown. Types 1 and 3 have one action each. Type 2 tells its
        // two buttons apart by view id. Type 10 retries the address request.
        switch (type) {
            case 1:
                requestHome(addressService.getGeoHash(), true);
                break;
            case 2:
                if (view.getId() == R.id.error_notice_button1) {
                    gotoChangeAddress();
                    me.ele.base.utils.TrackUtils.trackEvent(this, 1538);
                } else if (view.getId() == R.id.error_notice_button2) {
                    requestHomeAddress();
                    me.ele.base.utils.TrackUtils.trackEvent(this, 1539);
                }
                break;
            case 3:
                gotoChangeAddress();
                break;
            case 10:
                requestHomeAddress();
                me.ele.base.utils.TrackUtils.trackEvent(this, 1539);
                break;
        }
    }

    @Override
    public void showLoading() {
        // Resets the toolbar before the base class shows the loading screen.
        homeToolbar.reset();
        super.showLoading();
    }

    public void onEvent(Object event) {
        // A plain "RefreshHomePage" string event restarts from the address request with full
        // loading.
        if ("RefreshHomePage".equals(event)) {
            requestHomeAddress();
        }
    }

    public void onEvent(HomeFragmentToolbar.BottomTagEvent event) {
        // Moves the loading layout to the top of the toolbar's bottom tag view.
        loadingLayout.setY(homeToolbar.getBottomTagView().getTop());
    }

    public void onEvent(FloatingAdEvent event) {
        // Pauses the floating ad while the event says to show, and resumes it otherwise.
        if (event.isShow()) {
            floatingAdViewHelper.pause();
        } else {
            floatingAdViewHelper.resume();
        }
    }

    @Override
    public void showErrorView(int type) {
        homeToolbar.reset();
        showErrorView(type, loadingLayout);
        offsetErrorContent();
        refreshLayout.setEnabled(false);
    }

    private void offsetErrorContent() {
        // Gives every child of the loading layout a -80dp top margin, the same offset used in
        // initLoadingView.
        for (int i = 0; i < loadingLayout.getChildCount(); i++) {
            View child = loadingLayout.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            params.topMargin = -me.ele.base.utils.ScreenUtils.dp(80.0F);
            child.setLayoutParams(params);
        }
    }

    @Override
    public boolean isErrorViewShown() {
        // Also counts a view tagged "errorview_tag" inside loadingLayout, because showErrorView
        // draws into that layout.
        return super.isErrorViewShown() || loadingLayout.findViewWithTag("errorview_tag") != null;
    }

    @Override
    public void clearErrorView() {
        clearErrorView(loadingLayout);
        refreshLayout.setEnabled(true);
    }

    final void requestHongbao(String geoHash) {
        popupHelper.show(geoHash);
    }

    final void resetSortFilterBar() {
        filterHelper.resetBar();
    }

    public void onEvent(RiderStateEvent event) {
        requestRiderState();
    }

    public void onEvent(LoginStateEvent event) {
        // Session login, account login and account logout each reload the first page with full
        // loading.
        requestHome(addressService.getGeoHash(), true);
    }

    public void onEvent(AccountLoginEvent event) {
        requestHome(addressService.getGeoHash(), true);
    }

    public void onEvent(AccountLogoutEvent event) {
        requestHome(addressService.getGeoHash(), true);
    }

    public void onEvent(OrderChangedEvent event) {
        orderHelper.onOrderChanged();
    }

    public void onEvent(FilterChangedEvent event) {
        filterHelper.refresh();
    }

    public void onEvent(ShoppingEvent event) {
        // Only this action reloads the page; every other ShoppingEvent is ignored.
        if (CUSTOM_KINGKONG_EVENT_KEY.equals(event.getAction())) {
            requestHome(addressService.getGeoHash(), false);
        }
    }

    private void checkIfOrderGotCanceled() {
        orderHelper.checkCanceled();
    }

    private void requestRiderState() {
        // Skipped until homeResponse is set, and again while a new request is in flight.
        if (null != homeResponse) {
            topRightCornerHelper.refreshRider();
        }
    }

    private void requestMesasage() {
        if (null != homeResponse) {
            topRightCornerHelper.refreshMessage();
        }
    }

    @Override
    public String getPageName() {
        return "Page_Home";
    }

    @Override
    public String getSpmb() {
        return "11834692";
    }

    @Nullable
    @Override
    public Weather getWeather() {
        return topRightCornerHelper.getWeather();
    }

    @Nullable
    @Override
    public Map<ExposureKey, Integer> getExposureMap() {
        // Returns null before setupListView has created the adapter.
        return adapter != null ? adapter.getExposureMap() : null;
    }

    @Override
    public String getRankId() {
        return rankId;
    }

    @Override
    public PagingParameter getPagingParameter() {
        return pagingParameter;
    }

    @Override
    public void clearAdapterExposureMap() {
        if (adapter != null) {
            adapter.clearExposureMap();
        }
    }

    @Override
    public void setAdapterSearchHint(SearchHint searchHint) {
        adapter.setSearchHint(searchHint);
    }

    @Override
    public void setAdapterDynamicTags(List<DynamicTag> dynamicTags) {
        adapter.setDynamicTags(dynamicTags);
    }

    @Override
    public void hideFeedBack() {
        adapter.hideFeedback();
    }

    @Override
    public void notifyNoShopsDataSetChanged(boolean noShops) {
        adapter.setNoShops(noShops);
    }

    @Override
    public void notifyDataSetChanged(List<HomeItem> homeItems) {
        adapter.setItems(homeItems);
    }

    @Override
    public void resetPagingParameter() {
        // Lets helpers reset paging through HomeContract. The same object is reset before each
        // first-page request.
        pagingParameter.reset();
    }

}
