/*
 * Coordinates a home-tab shop list. attachFragment builds the filter state with its pager, a
 * channel exposure provider and a page agent. observeHomeTab and observeTransform bind two
 * fragment-scoped view models to caller observers, and loaded blocks are pushed into the
 * MagexEngine. On the first page (replace mode), loads go through the transform view model, and
 * later pages append through the tab view model. attachFragment must run before the observe calls,
 * and both observe calls must run before loadNextPage or applyResponse, which use both view models
 * without null checks. Page-ready events from the parent engine trigger exposure tracking.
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

import me.ele.base.support.Pager2;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.agent3.AgentUtils;
import me.ele.component.magex.agent3.MistRealtimeRenderer;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.AgentResult;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.monitor.RecommendListMonitor;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.FilterParams.OptionFilterListener;
import me.ele.homepage.feeds.cache.RecommendListCache;
import me.ele.homepage.utils.Log;
import me.ele.shopping.agent.ShopFilterParams;
import me.ele.shopping.agent.ShopListPageAgent;
import me.ele.shopping.ui.home.PageType;
import me.ele.shopping.utils.ExposureTracker;
import me.ele.shopping.utils.SyncUtils;
import me.ele.shopping.viewmodels.AgentState;
import me.ele.shopping.viewmodels.ChannelPageProviderImpl;
import me.ele.shopping.viewmodels.ListQueryState;
import me.ele.shopping.viewmodels.MagexResult;
import me.ele.shopping.viewmodels.TransformPageViewModel;
import me.ele.shopping.viewmodels.tabs.HomeTabShopListViewModule;

public class ShopListPresenter {
    /**
     * When the runtime reports support for a method's id, each method of this class (the
     * constructor aside) hands its arguments to this dispatcher and returns its result instead of
     * running the body below the check.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "ShopListPresenter";
    /**
     * Holds the filter and the Pager2 that decides replace versus append mode; it is null until
     * attachFragment, so setFilter and the paging methods need that call first.
     */
    private ListQueryState shopListViewModel;
    /**
     * Created by observeHomeTab; hasMoreData, resetFilter, reloadPage, the append branch of
     * loadNextPage and applyResponse dereference it without a null check.
     */
    private HomeTabShopListViewModule homeTabViewModel;
    /**
     * Created by observeTransform; the replace branch of loadNextPage and applyResponse
     * dereference it without a null check.
     */
    private TransformPageViewModel transformViewModel;
    private ShopListPageAgent listAgent;
    private MagexEngine magexEngine;
    private Fragment fragment;
    private ChannelPageProviderImpl channelPageProvider;
    private FilterParams filterModel;
    private OptionFilterListener filterData;
    private ExposureTracker tracker;
    private Context context;
    /**
     * Filled only by the update_shop_info callback; until then it is null, loadNextPage binds null
     * and notifyShopListUpdate does nothing.
     */
    private ShopFilterParams shopInfo;
    private TabInfo tabInfo;
    /**
     * Kept so removeObservers can unregister the same instance; it is set to null there so a
     * second call skips unregistering.
     */
    private MessageCallback dataReadyCallback;

    /**
     * The context must be an Activity because it is cast for the ExposureTracker, otherwise a
     * ClassCastException is thrown; the engine must have a parent engine whose data center takes
     * the page-ready callback.
     */
    public ShopListPresenter(Context context, MagexEngine magexEngine, OptionFilterListener OptionFilterListener, TabInfo tabInfo) {
        this.context = context;
        this.tracker = new ExposureTracker((Activity) context);
        this.magexEngine = magexEngine;
        // A fresh FilterParams that createViewModel later installs on the ListQueryState.
        this.filterModel = new FilterParams();
        this.filterData = OptionFilterListener;
        this.tabInfo = tabInfo;

        // 注册页面数据加载完成回调，用于打开页面时上报数据
        this.dataReadyCallback = new MessageCallback() {
            private static transient IpChange $ipChange;

            @Override
            public Object onCalled(String key, Object data) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "50234")) {
                    return change.ipc$dispatch("50234", new Object[]{this, key, data});
                }

                // 收到页面数据加载完成通知，开始处理数据上报相关事宜
                onPageDataReady();
                return null;
            }
        };
        // 注册页面加载完成回调
        magexEngine.getParentEngine().getDataCenter().registerCallback("event_page_data_ready", dataReadyCallback);
    }

    private Context getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50296")) {
            return (Context) change.ipc$dispatch("50296", new Object[]{this});
        }

        return this.context;
    }

    /**
     * Order matters: createListAgent passes shopListViewModel and channelPageProvider to the
     * agent, so they must exist first or the agent gets null. Calling again replaces all three
     * objects with new ones.
     */
    public void attachFragment(Fragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50330")) {
            change.ipc$dispatch("50330", new Object[]{this, fragment});
            return;
        }

        this.fragment = fragment;
        createViewModel();
        createChannelProvider();
        createListAgent();
    }

    private void createListAgent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50332")) {
            change.ipc$dispatch("50332", new Object[]{this});
            return;
        }

        listAgent = new ShopListPageAgent(magexEngine, filterData, shopListViewModel, channelPageProvider, null, tabInfo);

        // The page type is always HOME for this presenter.
        listAgent.setPageType(PageType.HOME.getName());
        listAgent.setFragment(fragment);
    }

    private void createChannelProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50333")) {
            change.ipc$dispatch("50333", new Object[]{this});
            return;
        }

        channelPageProvider = new ChannelPageProviderImpl(getContext());
    }

    public ChannelPageProviderImpl getChannelPageProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50303")) {
            return (ChannelPageProviderImpl) change.ipc$dispatch("50303", new Object[]{this});
        }

        return channelPageProvider;
    }

    private void createViewModel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50311")) {
            change.ipc$dispatch("50311", new Object[]{this});
            return;
        }

        shopListViewModel = new ListQueryState();
        shopListViewModel.setFilter(filterModel);
    }

    /**
     * Replaces the filter on the ListQueryState; filterModel keeps the original object, while
     * trackPageView reads the filter back from shopListViewModel and so sees this one.
     */
    public void setFilter(FilterParams filterParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50342")) {
            change.ipc$dispatch("50342", new Object[]{this, filterParams});
            return;
        }

        shopListViewModel.setFilter(filterParams);
    }

    public void observeHomeTab(final Observer<MagexResult> observer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50334")) {
            change.ipc$dispatch("50334", new Object[]{this, observer});
            return;
        }
        // The tab's pageCode is the ViewModelProvider key, so each tab gets its own instance in
        // the fragment's store, and a repeated call for the same tab returns the existing one;
        // tabInfo must be non-null.
        String name = tabInfo.pageCode;
        homeTabViewModel = ViewModelProviders.of(fragment).get(name, HomeTabShopListViewModule.class);
        homeTabViewModel.setFilterBar(shopListViewModel);
        homeTabViewModel.setTabInfo(tabInfo);
        // Registered as a lifecycle observer of the fragment so it follows the fragment's
        // lifecycle; removeObservers detaches it.
        fragment.getLifecycle().addObserver(homeTabViewModel);

        // Observed with the fragment as owner, so LiveData stops delivering once the fragment is
        // destroyed.
        homeTabViewModel.getPageData().observe(fragment, observer);
    }

    public void removeObservers(Observer<MagexResult> transformPageDataObserver, Observer<MagexResult> pageDataObserver) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50294")) {
            change.ipc$dispatch("50294", new Object[]{this, transformPageDataObserver, pageDataObserver});
            return;
        }

        // Lifecycle detachment is skipped when no fragment was attached.
        if (fragment != null) {
            fragment.getLifecycle().removeObserver(homeTabViewModel);
            fragment.getLifecycle().removeObserver(transformViewModel);
        }

        if (homeTabViewModel != null) {
            homeTabViewModel.getPageData().removeObserver(pageDataObserver);
        }

        if (transformViewModel != null) {
            transformViewModel.getResultLiveData().removeObserver(transformPageDataObserver);
        }

        if (channelPageProvider != null) {
            channelPageProvider.unregisterExposure();
        }

        if (dataReadyCallback != null) {
            magexEngine.getParentEngine().getDataCenter().unregisterCallback("event_page_data_ready", dataReadyCallback);
            dataReadyCallback = null;
        }
    }

    public void observeTransform(final Observer<MagexResult> observer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50331")) {
            change.ipc$dispatch("50331", new Object[]{this, observer});
            return;
        }
        String name = tabInfo.pageCode;
        transformViewModel = ViewModelProviders.of(fragment).get(name, TransformPageViewModel.class);
        // Binds the page data to the tab's pageCode and tab info before the caller starts
        // observing the result LiveData.
        transformViewModel.bindPageData(name, tabInfo);
        fragment.getLifecycle().addObserver(transformViewModel);

        transformViewModel.getResultLiveData().observe(fragment, observer);

        // Shop info updates are only received after this call, because the callback is registered
        // here.
        registerShopInfoCallback();
    }

    public Pager2 getPageModel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50301")) {
            return (Pager2) change.ipc$dispatch("50301", new Object[]{this});
        }

        // The pager belongs to the ListQueryState, so this requires attachFragment first.
        return shopListViewModel.getPager();
    }

    /**
     * 重置分页
     */
    public void refreshPageData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50329")) {
            change.ipc$dispatch("50329", new Object[]{this});
            return;
        }

        // Only the pager is reset; isReplaceMode then reads isFirstPage on it to pick how the next
        // load is applied.
        getPageModel().reset();
    }

    public boolean isReplaceMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50312")) {
            return (Boolean) change.ipc$dispatch("50312", new Object[]{this});
        }

        // True while the pager reports the first page; loadNextPage uses it to choose the
        // transform refresh over appending, and notifyShopListUpdate uses it to choose the replace
        // key over the append key.
        return getPageModel().isFirstPage();
    }

    public void incrementPageIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50309")) {
            change.ipc$dispatch("50309", new Object[]{this});
            return;
        }

        // Adds one to the current index, e.g. 2 becomes 3; no bound is checked here, since
        // hasMoreData is a separate query.
        getPageModel().setPageIndex(getPageModel().getPageIndex() + 1);
    }

    public void loadNextPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50327")) {
            change.ipc$dispatch("50327", new Object[]{this});
            return;
        }

        // Replace mode first runs onPageDataReady, so the page view is tracked and exposures are
        // reset before the transform refresh; otherwise the latest shopInfo (possibly null) is
        // rebound and the tab view model loads with the "nextPage" tag.
        if (isReplaceMode()) {
            onPageDataReady();
            // The page name comes from the behavior history stored under getPageKey().
            transformViewModel.setPageName(LBehavor.instance.getBehavorHistory(getPageKey()));
            transformViewModel.refresh();
        } else {
            homeTabViewModel.bindAgent(shopInfo, tabInfo);
            homeTabViewModel.setBehavior(LBehavor.instance.getBehavorHistory(getPageKey()));
            homeTabViewModel.loadShopList("nextPage");
        }
    }

    public boolean hasMoreData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50288")) {
            return (Boolean) change.ipc$dispatch("50288", new Object[]{this});
        }

        return homeTabViewModel.canLoadMore();
    }

    private String getPageKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50298")) {
            return (String) change.ipc$dispatch("50298", new Object[]{this});
        }

        // Only null is checked, so an empty spmABC is returned as is; a missing tabInfo or spmABC
        // falls back to the fixed default key.
        if (tabInfo != null && tabInfo.spmABC != null) {
            return tabInfo.spmABC;
        } else {
            return "a2ogi.11834692.shopList";
        }
    }

    public void resetFilter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50337")) {
            change.ipc$dispatch("50337", new Object[]{this});
            return;
        }

        // Publishes a null response to the tab view model instead of issuing a request.
        homeTabViewModel.publishShopList((PageResponse) null);
    }

    public void reloadPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50322")) {
            change.ipc$dispatch("50322", new Object[]{this});
            return;
        }

        // Unlike loadNextPage, this neither checks replace mode nor rebinds shopInfo; it refreshes
        // the behavior history and loads with the "reload" tag.
        homeTabViewModel.setBehavior(LBehavor.instance.getBehavorHistory(getPageKey()));

        homeTabViewModel.loadShopList("reload");
    }

    public void onDataLoaded(AgentResult agentResultDtos) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50305")) {
            change.ipc$dispatch("50305", new Object[]{this, agentResultDtos});
            return;
        }

        // Refresh path: blocks are marked as cache, and neither the request-end report nor the
        // realtime render happens.
        applyResponse(agentResultDtos, true);
    }

    public void onMoreDataLoaded(AgentResult agentResultDtos) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50307")) {
            change.ipc$dispatch("50307", new Object[]{this, agentResultDtos});
            return;
        }

        // Append path: eligible for the request-end report and the realtime render.
        applyResponse(agentResultDtos, false);
    }

    private void onPageDataReady() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50292")) {
            change.ipc$dispatch("50292", new Object[]{this});
            return;
        }
        // Tracking runs before the provider is cleared, so it reports the exposures gathered up to
        // now.
        this.trackPageView();
        this.refreshChannelProvider();
    }

    private void refreshChannelProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50291")) {
            change.ipc$dispatch("50291", new Object[]{this});
            return;
        }

        if (channelPageProvider != null) {
            // Registers exposure and then clears earlier entries, so counting restarts for the new
            // page.
            channelPageProvider.registerExposure();
            channelPageProvider.clearExposures();
        }
    }

    private void trackPageView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50338")) {
            change.ipc$dispatch("50338", new Object[]{this});
            return;
        }

        // Silently skipped before attachFragment, since shopListViewModel and channelPageProvider
        // are null until then.
        if (tracker != null && channelPageProvider != null && shopListViewModel != null) {
            FilterParams filterParams = shopListViewModel.getFilter();
            // Reports the provider's counts and items at position 0, with the order-by value as
            // text (or "" when no filter is set) and the current category.
            tracker.exposeItemsWithoutTitle(channelPageProvider.getExposureCounts(), channelPageProvider.getExposureItems(), 0,
                    String.valueOf(filterParams != null ? filterParams.getOrderByValue() : ""),
                    "", shopListViewModel.getCategory());
        }
    }

    public void trackExposure() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50315")) {
            change.ipc$dispatch("50315", new Object[]{this});
            return;
        }

        // Same tracking as on page-ready, but the provider is not cleared afterwards.
        trackPageView();
    }

    private void applyResponse(AgentResult agentResultDtos, boolean isRefresh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50317")) {
            change.ipc$dispatch("50317", new Object[]{this, agentResultDtos, isRefresh});
            return;
        }

        // agentResultDtos must be non-null; a null response returns early, and nothing reaches the
        // engine.
        PageResponse pageResponse = agentResultDtos.response;
        if (pageResponse == null) {
            return;
        }

        List<BlockState> blocks = agentResultDtos.agentVOs;
        // Only a refresh marks each block's fields as cache.
        if (isRefresh) {
            for (BlockState block : blocks) {
                RecommendListCache.markAsCache(block.getFields());
            }
        }

        // Defaults when pageInfo is absent: hasMoreData stays false, so the realtime path is never
        // taken and the blocks are set directly.
        boolean hasMoreData = false;
        long realtimeTimeout = 0;
        if (pageResponse.data != null && pageResponse.data.pageInfo != null) {
            // The same value from pageInfo goes to both view models and the agent, so both observe
            // calls must have run.
            transformViewModel.setLogicPageId(pageResponse.data.pageInfo.e);
            homeTabViewModel.setLogicPageId(pageResponse.data.pageInfo.e);
            listAgent.setPageKey(pageResponse.data.pageInfo.e);
            hasMoreData = pageResponse.data.pageInfo.f();
            //回传是秒,转换为毫秒
            realtimeTimeout = pageResponse.data.pageInfo.g() * 1000;

            if (!isRefresh) {
                // Request-end is reported only for appended pages, with hasMoreData passed as the
                // first argument and d passed as text.
                trackRequestEnd(hasMoreData, String.valueOf(pageResponse.data.pageInfo.d));
            }
        }

        // Realtime rendering applies only to appended pages when more data is reported and
        // SyncUtils reports realtime mode; every other case sets the blocks at once.
        if (!isRefresh && hasMoreData && SyncUtils.isRealtimeMode()) {
            MistRealtimeRenderer.renderRealtime(blocks, realtimeTimeout, new MistRealtimeRenderer.RenderCallback() {
                private static transient IpChange $ipChange;
                // Starts false and changes only through onTimeout; isCancelled reports it back to
                // the renderer.
                boolean cancelled = false;

                @Override
                public void onSuccess() {
                    IpChange callbackChange = $ipChange;
                    if (AndroidInstantRuntime.support(callbackChange, "50275")) {
                        callbackChange.ipc$dispatch("50275", new Object[]{this});
                        return;
                    }

                    Log.i(TAG, "refresh data, realtime mode success");
                    // Success and failure push the same blocks, so the outcome only changes the
                    // log level; in all three paths the agent is set before the pages.
                    magexEngine.setListAgent(listAgent);
                    magexEngine.setPages(blocks);

                }

                @Override
                public void onFailure(String s) {
                    IpChange callbackChange = $ipChange;
                    if (AndroidInstantRuntime.support(callbackChange, "50271")) {
                        callbackChange.ipc$dispatch("50271", new Object[]{this, s});
                        return;
                    }
                    Log.e(TAG, "refresh data, realtime mode failed," + s);
                    magexEngine.setListAgent(listAgent);
                    magexEngine.setPages(blocks);
                }

                @Override
                public void onTimeout(boolean cancelled) {
                    IpChange callbackChange = $ipChange;
                    if (AndroidInstantRuntime.support(callbackChange, "50277")) {
                        callbackChange.ipc$dispatch("50277", new Object[]{this, cancelled});
                        return;
                    }

                    // Only stores the flag passed by the renderer; this callback does not push
                    // blocks on timeout.
                    this.cancelled = cancelled;
                }

                @Override
                public boolean isCancelled() {
                    IpChange callbackChange = $ipChange;
                    if (AndroidInstantRuntime.support(callbackChange, "50267")) {
                        return (Boolean) callbackChange.ipc$dispatch("50267", new Object[]{this});
                    }
                    return this.cancelled;
                }
            });
        } else {
            Log.i(TAG, "refresh data, normal mode");
            magexEngine.setListAgent(listAgent);
            magexEngine.setPages(blocks);
        }
    }

    private void trackRequestEnd(boolean isNextPage, String pageIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50285")) {
            change.ipc$dispatch("50285", new Object[]{this, isNextPage, pageIndex});
            return;
        }

        // The extra map is sent empty.
        HashMap<String, Object> extInfo = new HashMap<>();
        // memo is "mtop" when the tab is marked isMtop, and "pizza" otherwise, including when
        // tabInfo is null.
        String memo = tabInfo != null && tabInfo.isMtop ? "mtop" : "pizza";
        // The isNextPage argument carries hasMoreData from applyResponse and is sent as "true" or
        // "false".
        String moreDate = String.valueOf(isNextPage);
        // logicPageId holds the tab title, or the text "null" when tabInfo or its title is missing
        // or empty.
        String logicPageId = tabInfo != null && !TextUtils.isEmpty(tabInfo.title) ? tabInfo.title : "null";
        // A null tabInfo reports an empty page code.
        RecommendListMonitor.reportRecommendList(tabInfo != null ? tabInfo.pageCode : "", "request", "end", "shoplist", "null", memo, "1", "null", pageIndex, moreDate, logicPageId, extInfo);
    }

    private void registerShopInfoCallback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50320")) {
            change.ipc$dispatch("50320", new Object[]{this});
            return;
        }

        // Registered on this engine's data center, unlike the page-ready callback, which uses the
        // parent engine.
        magexEngine.getDataCenter().registerCallback("update_shop_info", new MessageCallback() {
            private static transient IpChange $ipChange;

            @Override
            public Object onCalled(String s, Object o) {
                IpChange callbackChange = $ipChange;
                if (AndroidInstantRuntime.support(callbackChange, "50348")) {
                    return callbackChange.ipc$dispatch("50348", new Object[]{this, s, o});
                }

                // Payloads that are not ShopFilterParams, including null, are ignored.
                if (o instanceof ShopFilterParams) {
                    shopInfo = (ShopFilterParams) o;
                    // Rebinds at once so the tab view model holds the latest shop info;
                    // observeHomeTab must have run.
                    homeTabViewModel.bindAgent(shopInfo, tabInfo);
                }
                return null;
            }
        });
    }

    public void notifyShopListUpdate(PageResponse pageResponse, boolean isRefresh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50345")) {
            change.ipc$dispatch("50345", new Object[]{this, pageResponse, isRefresh});
            return;
        }

        // Nothing happens unless both a response and shop info are present.
        if (pageResponse != null && shopInfo != null) {
            String pageTag = shopInfo.pageTag;
            // shopInfo.pageTag is turned into a page code by the engine and used to find the list
            // block; a missing block or VO list ends the call.
            String pageCode = magexEngine.getPageCodeByBlockName(pageTag);
            BlockState blockState = AgentUtils.findListBlockAgent(pageResponse, pageCode);
            if (blockState == null || blockState.getVoList() == null) {
                return;
            }

            if (isReplaceMode()) {
                if (isRefresh) {
                    // On a refresh in replace mode, the UT tracker's exposure data is refreshed
                    // before the new list is published.
                    UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
                }
                //替换模式
                AgentState state = new AgentState(shopListViewModel != null ? shopListViewModel.isFilterActive() : false, blockState);
                // Replace mode publishes the wrapped state under the replace key; append mode
                // publishes the bare block under the append key.
                magexEngine.getDataCenter().putSerializable("shop_list_replace_list", state, false);
            } else {
                magexEngine.getDataCenter().putSerializable("shop_list_append_list", blockState, false);
            }

        }
    }
}
