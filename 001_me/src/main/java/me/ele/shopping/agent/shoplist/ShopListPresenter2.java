/*
 * Drives a channel's shop list inside a fragment. It builds a query object that holds the filter
 * and pager, a channel provider that collects exposures, and a shop page agent. It then binds two
 * view models, keyed by the tab's page code, whose live data feeds the caller's observers. attach
 * must run first, then observeShopList and observeTransformPage, because later calls use the
 * fragment, query and view models those steps set. Results come back through handleRefreshData and
 * handleAppendData, which push lists into the engine, and through dispatchShopList, which posts
 * replace or append lists to the engine's data center. unbindObservers undoes the observers and
 * the page-data-ready registration.
 */
package me.ele.shopping.agent.shoplist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ralrolia.android.lbehavor.LBehavor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.MessageCallback;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.List;

import me.ele.base.elder.Pagination;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.magex.transform.MagexResult;
import me.ele.component.magex.transform.PageResponse;
import me.ele.component.magex.utils.AgentUtils;
import me.ele.component.magex.utils.MistRealtimeRenderer;
import me.ele.component.monitor.RecommendListMonitor;
import me.ele.filterbar.filter.FilterSelection;
import me.ele.homepage.feeds.cache.FeedsListCache;
import me.ele.homepage.utils.Log;
import me.ele.shopping.agent.ShopFilterParams;
import me.ele.shopping.agent.ShopPageAgent;
import me.ele.shopping.ui.home.HomePageType;
import me.ele.shopping.utils.DataSyncUtils;
import me.ele.shopping.utils.DishExposureTracker;
import me.ele.shopping.viewmodels.ChannelPageProviderImpl;
import me.ele.shopping.viewmodels.ChannelQuery;
import me.ele.shopping.viewmodels.MagexResponse;
import me.ele.shopping.viewmodels.ReplaceListData;
import me.ele.shopping.viewmodels.TransformPageViewModel;
import me.ele.shopping.viewmodels.tabs.HomeTabShopListViewModule;

public class ShopListPresenter2 {
    private static final String TAG = "ShopListPresenter";
    /**
     * When this is set and supports a method's key, every method in the class forwards its
     * arguments to it and returns that result instead of running its own body. The anonymous
     * callbacks below follow the same rule with their own copy.
     */
    private static transient IpChange $ipChange;
    private Context context;
    /**
     * Receives the exposure reports built in trackPageView; it is created from the context, which
     * therefore has to be an Activity.
     */
    private DishExposureTracker tracker;
    private MagexEngine engine;
    private TabInfo tabConfig;
    /**
     * The initial filter, handed to the query object in initShopListViewModel. Later calls to
     * setFilter replace the query's filter but leave this field unchanged.
     */
    private FilterSelection filter;
    private FilterSelection.OptionFilterListener filterOption;
    private Fragment fragment;
    private ShopPageAgent shopListAgent;
    private ChannelPageProviderImpl channelProvider;
    /**
     * Holds the active filter, keyword and pager. getPageState, hasMore, incrementPage and
     * trackPageView all read through it, so it is null until attach runs.
     */
    private ChannelQuery shopListViewModel;
    private HomeTabShopListViewModule homeTabViewModel;
    private TransformPageViewModel transformViewModel;
    /**
     * Kept so that unbindObservers can unregister the exact instance registered in the
     * constructor. It is nulled after unregistering, so a second unbind skips that step.
     */
    private MessageCallback dataReadyCallback;
    /**
     * 这个参数用于后续的分页加载
     */
    private ShopFilterParams shopInfo;

    /**
     * The context is cast to Activity for the tracker, so passing any other Context throws at
     * construction.
     */
    public ShopListPresenter2(Context context, MagexEngine engine, FilterSelection.OptionFilterListener filterOption, TabInfo tabConfig) {
        this.context = context;
        tracker = new DishExposureTracker((Activity) context);
        this.engine = engine;
        this.filter = new FilterSelection();
        this.filterOption = filterOption;
        this.tabConfig = tabConfig;
        dataReadyCallback = new MessageCallback() {
            private static transient IpChange $ipChange;

            @Override
            public Object onCalled(String type, Object params) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "41017")) {
                    return (Object) change.ipc$dispatch("41017", new Object[]{this, type, params});
                }
                // The page-data-ready event reports the current exposures, then restarts exposure
                // collection, via onPageDataReady.
                onPageDataReady();
                return null;
            }
        };
        // The registration goes on the parent engine's data center, unlike the shop-info callback,
        // which uses this engine's own data center. It stays active until unbindObservers.
        engine.getParentEngine().getDataCenter().registerCallback("event_page_data_ready", dataReadyCallback);
    }

    private Context getContext() {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40958")) {
            return (Context) $ipChange.ipc$dispatch("40958", new Object[]{this});
        }
        return this.context;
    }

    /**
     * Must be called before any observe, load or page method, since they dereference the fragment
     * and the objects built here.
     */
    public void attach(Fragment fragment) {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40989")) {
            $ipChange.ipc$dispatch("40989", new Object[]{this, fragment});
            return;
        }
        this.fragment = fragment;
        // The order matters: the agent constructor takes both the query object and the channel
        // provider. Building the agent earlier would hand it nulls.
        initShopListViewModel();
        initChannelProvider();
        initShopListAgent();
    }

    private void initShopListAgent() {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40991")) {
            $ipChange.ipc$dispatch("40991", new Object[]{this});
            return;
        }
        this.shopListAgent = new ShopPageAgent(this.engine, this.filterOption, this.shopListViewModel, this.channelProvider, null, this.tabConfig);
        this.shopListAgent.setPageName(HomePageType.HOME.getName());
        this.shopListAgent.setFragment(this.fragment);
    }

    private void initChannelProvider() {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40993")) {
            $ipChange.ipc$dispatch("40993", new Object[]{this});
        } else {
            this.channelProvider = new ChannelPageProviderImpl(getContext());
        }
    }

    public ChannelPageProviderImpl getChannelProvider() {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40968")) {
            return (ChannelPageProviderImpl) $ipChange.ipc$dispatch("40968", new Object[]{this});
        }
        return this.channelProvider;
    }

    private void initShopListViewModel() {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40977")) {
            $ipChange.ipc$dispatch("40977", new Object[]{this});
            return;
        }
        this.shopListViewModel = new ChannelQuery();
        this.shopListViewModel.setFilter(this.filter);
    }

    /**
     * Replaces the filter on the query object only. It needs attach to have run, otherwise the
     * query is null.
     */
    public void setFilter(FilterSelection newFilter) {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41000")) {
            $ipChange.ipc$dispatch("41000", new Object[]{this, newFilter});
        } else {
            this.shopListViewModel.setFilter(newFilter);
        }
    }

    /**
     * ViewModelProviders returns the same view model for the same fragment and page code, so
     * repeated calls reuse one instance. The view model is also added as a lifecycle observer of
     * the fragment, and its result live data is observed with the fragment as owner.
     */
    public void observeShopList(Observer<MagexResponse> observer) {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40994")) {
            $ipChange.ipc$dispatch("40994", new Object[]{this, observer});
            return;
        }
        String channelId = this.tabConfig.pageCode;
        this.homeTabViewModel = (HomeTabShopListViewModule) ViewModelProviders.of(this.fragment).get(channelId, HomeTabShopListViewModule.class);
        this.homeTabViewModel.setFilterState(this.shopListViewModel);
        this.homeTabViewModel.setTabInfo(this.tabConfig);
        this.fragment.getLifecycle().addObserver(this.homeTabViewModel);
        this.homeTabViewModel.getResultLiveData().observe(this.fragment, observer);
    }

    /**
     * Each step is null-guarded, so this can be called even if only some of the observe methods
     * ran.
     */
    public void unbindObservers(Observer<MagexResponse> pageObserver, Observer<MagexResponse> shopListObserver) {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40956")) {
            $ipChange.ipc$dispatch("40956", new Object[]{this, pageObserver, shopListObserver});
            return;
        }
        if (this.fragment != null) {
            this.fragment.getLifecycle().removeObserver(this.homeTabViewModel);
            this.fragment.getLifecycle().removeObserver(this.transformViewModel);
        }
        if (this.homeTabViewModel != null) {
            this.homeTabViewModel.getResultLiveData().removeObserver(shopListObserver);
        }
        if (this.transformViewModel != null) {
            this.transformViewModel.getPageLiveData().removeObserver(pageObserver);
        }
        if (this.channelProvider != null) {
            // Stops nested exposure collection; resetChannelProvider is what restarts it.
            this.channelProvider.stopNestedExposure();
        }
        if (this.dataReadyCallback != null) {
            this.engine.getParentEngine().getDataCenter().unregisterCallback("event_page_data_ready", this.dataReadyCallback);
            this.dataReadyCallback = null;
        }
    }

    /**
     * Binds the page-level view model under the same page-code key. It also registers the
     * shop-info callback, whose handler uses homeTabViewModel, so observeShopList should have run
     * first.
     */
    public void observeTransformPage(Observer<MagexResponse> pageObserver) {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40990")) {
            $ipChange.ipc$dispatch("40990", new Object[]{this, pageObserver});
            return;
        }
        String channelId = this.tabConfig.pageCode;
        this.transformViewModel = (TransformPageViewModel) ViewModelProviders.of(this.fragment).get(channelId, TransformPageViewModel.class);
        this.transformViewModel.bindTabInfo(channelId, this.tabConfig);
        this.fragment.getLifecycle().addObserver(this.transformViewModel);
        this.transformViewModel.getPageLiveData().observe(this.fragment, pageObserver);
        registerShopInfoCallback();
    }

    /**
     * The pager lives on the query object, so reset, hasMore and incrementPage all act on that
     * shared state.
     */
    public Pagination getPageState() {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40963")) {
            return (Pagination) $ipChange.ipc$dispatch("40963", new Object[]{this});
        }
        return this.shopListViewModel.getPager();
    }

    public void reset() {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40988")) {
            $ipChange.ipc$dispatch("40988", new Object[]{this});
        } else {
            getPageState().reset();
        }
    }

    public boolean hasMore() {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40980")) {
            return ((Boolean) $ipChange.ipc$dispatch("40980", new Object[]{this})).booleanValue();
        }
        // Returns true only while the pager reports its first page. loadNextPage and
        // dispatchShopList branch on this value.
        return getPageState().isFirstPage();
    }

    public void incrementPage() {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40974")) {
            $ipChange.ipc$dispatch("40974", new Object[]{this});
        } else {
            // Advances the shared pager by one; a pager on page 2 moves to page 3.
            getPageState().setPage(getPageState().getPage() + 1);
        }
    }

    /**
     * On the first page it reports and clears exposures, then refreshes the whole page through the
     * transform view model, using the behaviour history for this page's SPM as a filter. Otherwise
     * it hands the latest shop info and tab to the list view model and asks it for the next page
     * of shops.
     */
    public void loadNextPage() {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40987")) {
            $ipChange.ipc$dispatch("40987", new Object[]{this});
        } else if (hasMore()) {
            onPageDataReady();
            this.transformViewModel.setPageFilter(LBehavor.instance.getBehavorHistory(getPageSpm()));
            this.transformViewModel.refreshPage();
        } else {
            // shopInfo is null until an update_shop_info message arrives, so earlier calls pass
            // null here.
            this.homeTabViewModel.bindAgentAndTab(this.shopInfo, this.tabConfig);
            this.homeTabViewModel.setBehavior(LBehavor.instance.getBehavorHistory(getPageSpm()));
            this.homeTabViewModel.loadShopList("nextPage");
        }
    }

    public boolean hasNextPage() {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40951")) {
            return ((Boolean) $ipChange.ipc$dispatch("40951", new Object[]{this})).booleanValue();
        }
        // Unlike hasMore, this asks the list view model rather than the pager.
        return this.homeTabViewModel.hasMore();
    }

    /**
     * Falls back to a fixed default SPM when the tab config or its spmAbc is null. An empty spmAbc
     * is returned as is.
     */
    private String getPageSpm() {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40960")) {
            return (String) $ipChange.ipc$dispatch("40960", new Object[]{this});
        }
        if (this.tabConfig == null || this.tabConfig.spmAbc == null) {
            return "a2ogi.11834692.shopList";
        }
        return this.tabConfig.spmAbc;
    }

    public void clearFilter() {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40995")) {
            $ipChange.ipc$dispatch("40995", new Object[]{this});
        } else {
            // Publishes a null result, so observers of the shop list live data receive null.
            this.homeTabViewModel.publishResult(null);
        }
    }

    /**
     * Reloads with a fresh behaviour history for this page, without touching the pager.
     */
    public void reload() {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40986")) {
            $ipChange.ipc$dispatch("40986", new Object[]{this});
            return;
        }
        this.homeTabViewModel.setBehavior(LBehavor.instance.getBehavorHistory(getPageSpm()));
        this.homeTabViewModel.loadShopList("reload");
    }

    /**
     * Append results are marked as cached before being set on the engine; see handleResult.
     */
    public void handleAppendData(MagexResult result) {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40970")) {
            $ipChange.ipc$dispatch("40970", new Object[]{this, result});
            return;
        }
        handleResult(result, true);
    }

    public void handleRefreshData(MagexResult result) {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40972")) {
            $ipChange.ipc$dispatch("40972", new Object[]{this, result});
            return;
        }
        handleResult(result, false);
    }

    /**
     * Reporting runs before the reset, because resetting clears the exposures that the report
     * reads.
     */
    private void onPageDataReady() {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40955")) {
            $ipChange.ipc$dispatch("40955", new Object[]{this});
            return;
        }
        trackPageView();
        resetChannelProvider();
    }

    private void resetChannelProvider() {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40953")) {
            $ipChange.ipc$dispatch("40953", new Object[]{this});
        } else if (this.channelProvider != null) {
            // Restarts nested collection and empties the collected exposures, so the next report
            // only covers what is seen afterwards.
            this.channelProvider.startNestedExposure();
            this.channelProvider.clearExposures();
        }
    }

    private void trackPageView() {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40996")) {
            $ipChange.ipc$dispatch("40996", new Object[]{this});
        } else if (this.tracker == null || this.channelProvider == null || this.shopListViewModel == null) {
        } else {
            FilterSelection filter = this.shopListViewModel.getFilter();
            // The order-by value of the current filter is sent as a string, or "" when the filter
            // is null. The keyword comes from the query object.
            this.tracker.reportExposure(this.channelProvider.getExposures(), this.channelProvider.getUuid(), 0, filter != null ? String.valueOf(filter.getOrderBy()) : "", "", this.shopListViewModel.getKeyword());
        }
    }

    /**
     * 手动上报曝光信息
     */
    public void trackExposure() {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40982")) {
            $ipChange.ipc$dispatch("40982", new Object[]{this});
        } else {
            // Same report as the data-ready event, but without resetting the collected exposures
            // afterwards.
            trackPageView();
        }
    }

    /**
     * A result with no response is ignored entirely. Otherwise the data list goes to the engine
     * with the shop agent bound, either at once or after realtime rendering.
     */
    private void handleResult(MagexResult result, boolean isAppend) {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40983")) {
            $ipChange.ipc$dispatch("40983", new Object[]{this, result, Boolean.valueOf(isAppend)});
        } else if (result.response == null) {
        } else {
            List<ListDataModel> dataModels = result.dataList;
            if (isAppend) {
                for (ListDataModel vm : dataModels) {
                    // Only appended pages are marked as cache entries, one call per model's
                    // fields.
                    FeedsListCache.markAsCache(vm.getFields());
                }
            }
            boolean hasMoreData = false;
            long timeout = 0;
            // Without page info, the logic page id is not propagated, the timeout stays 0 and the
            // flag used for realtime mode stays false.
            if (result.response.data != null && result.response.data.pageInfo != null) {
                this.transformViewModel.setLogicPageId(result.response.data.pageInfo.logicPageId);
                this.homeTabViewModel.setLogicPageId(result.response.data.pageInfo.logicPageId);
                // The same logic page id is copied to both view models and the agent, so they stay
                // in step for later requests.
                this.shopListAgent.setChannelId(result.response.data.pageInfo.logicPageId);
                hasMoreData = result.response.data.pageInfo.isFake();
                // The page info timeout is multiplied by 1000; a timeout of 3 yields 3000 for the
                // renderer.
                timeout = result.response.data.pageInfo.getTimeout() * 1000;
                if (!isAppend) {
                    // The request-end event is sent only for refreshes, carrying the page index as
                    // a string.
                    trackRequestEnd(hasMoreData, String.valueOf(result.response.data.pageInfo.pageIndex));
                }
            }
            // Realtime rendering is used only for a refresh, when the page info flag is true and
            // the realtime mode switch is on. Any other case falls through to the normal path.
            if (!isAppend && hasMoreData && DataSyncUtils.isRealtimeModeEnabled()) {
                final List<ListDataModel> finalList = dataModels;
                MistRealtimeRenderer.renderRealtime(finalList, timeout, new MistRealtimeRenderer.RenderCallback() {
                    private static transient IpChange $ipChange;
                    // Set by the renderer through setTimedOut and read back through isFinished.
                    boolean timedOut = false;

                    @Override
                    public void onSuccess() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41059")) {
                            change.ipc$dispatch("41059", new Object[]{this});
                            return;
                        }
                        Log.i(ShopListPresenter2.TAG, "refresh data, realtime mode success");
                        // Success and failure do the same thing, so the list is shown whether or
                        // not realtime rendering worked.
                        ShopListPresenter2.this.engine.bindAgent(ShopListPresenter2.this.shopListAgent);
                        ShopListPresenter2.this.engine.setData(finalList);
                    }

                    @Override
                    public void onFailure(String error) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41055")) {
                            change.ipc$dispatch("41055", new Object[]{this, error});
                            return;
                        }
                        Log.e(ShopListPresenter2.TAG, "refresh data, realtime mode failed," + error);
                        ShopListPresenter2.this.engine.bindAgent(ShopListPresenter2.this.shopListAgent);
                        ShopListPresenter2.this.engine.setData(finalList);
                    }

                    @Override
                    public void setTimedOut(boolean timedOut) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41061")) {
                            change.ipc$dispatch("41061", new Object[]{this, Boolean.valueOf(timedOut)});
                            return;
                        }
                        this.timedOut = timedOut;
                    }

                    @Override
                    public boolean isFinished() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41052")) {
                            return ((Boolean) change.ipc$dispatch("41052", new Object[]{this})).booleanValue();
                        }
                        return this.timedOut;
                    }
                });
                // The return keeps the normal path below from setting the same data a second time.
                return;
            }
            Log.i(TAG, "refresh data, normal mode");
            // All three paths bind the agent first and then set the data.
            this.engine.bindAgent(this.shopListAgent);
            this.engine.setData(dataModels);
        }
    }

    private void trackRequestEnd(boolean fake, String logicPageId) {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40947")) {
            $ipChange.ipc$dispatch("40947", new Object[]{this, Boolean.valueOf(fake), logicPageId});
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Source is "mtop" only when a tab config exists and its mtop flag is set; otherwise it is
        // "pizza".
        String source = this.tabConfig != null && this.tabConfig.mtop ? "mtop" : "pizza";
        String fakeStr = String.valueOf(fake);
        // Missing or empty titles are sent as the literal string "null", as are several fixed
        // fields in the call below.
        String item_name = (this.tabConfig == null || TextUtils.isEmpty(this.tabConfig.title)) ? "null" : this.tabConfig.title;
        String pageCode = this.tabConfig != null ? this.tabConfig.pageCode : "";
        // The params map is always empty here. The parameter named logicPageId carries whatever
        // handleResult passed, which is the page index.
        RecommendListMonitor.reportInsert(pageCode, "request", "end", "shoplist", "null", source, "1", "null", logicPageId, fakeStr, item_name, params);
    }

    private void registerShopInfoCallback() {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40985")) {
            $ipChange.ipc$dispatch("40985", new Object[]{this});
        } else {
            // Registered on this engine's data center each time observeTransformPage runs. Nothing
            // in this class unregisters it.
            this.engine.getDataCenter().registerCallback("update_shop_info", new MessageCallback() {
                private static transient IpChange $ipChange;

                @Override
                public Object onCalled(String type, Object params) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "41069")) {
                        return (Object) change.ipc$dispatch("41069", new Object[]{this, type, params});
                    }
                    // Messages whose params are not ShopFilterParams are ignored. A match stores
                    // the params for later paging and immediately rebinds the list view model with
                    // them.
                    if (params instanceof ShopFilterParams) {
                        ShopListPresenter2.this.shopInfo = (ShopFilterParams) params;
                        ShopListPresenter2.this.homeTabViewModel.bindAgentAndTab(ShopListPresenter2.this.shopInfo, ShopListPresenter2.this.tabConfig);
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Does nothing until both a result and shop info exist. The shop info's channel id selects the
     * list block whose code the engine resolves.
     */
    public void dispatchShopList(PageResponse result, boolean isReplace) {
        IpChange $ipChange = ShopListPresenter2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41001")) {
            $ipChange.ipc$dispatch("41001", new Object[]{this, result, Boolean.valueOf(isReplace)});
        } else if (result != null && this.shopInfo != null) {
            ListDataModel model = AgentUtils.findListBlockAgent(result, this.engine.findCodeByBlockName(this.shopInfo.channelId));
            // Models without a list, or without a voList, are dropped silently.
            if (model != null && model.getVoList() != null) {
                if (hasMore()) {
                    if (isReplace) {
                        // A replace on the first page also refreshes the default tracker's
                        // exposure data, so items from the replaced list can be counted again.
                        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
                    }
                    // On the first page the list is posted as a replacement, together with whether
                    // the query has an active filter (false when the query is null). The return
                    // skips the append post.
                    this.engine.getDataCenter().putSerializable("shop_list_replace_list", new ReplaceListData(this.shopListViewModel != null ? this.shopListViewModel.hasActiveFilter() : false, model), false);
                    return;
                }
                // Past the first page, the same model is posted under the append key instead.
                this.engine.getDataCenter().putSerializable("shop_list_append_list", model, false);
            }
        }
    }
}
