/*
 * Wires a shop list for the "app:carehomepage" scene onto a Magex engine. The constructor listens
 * for page-data-ready events. bindFragment builds the channel state, page provider and list agent,
 * and the two observe methods attach fragment-scoped view models whose LiveData feeds the caller's
 * observers. loadPage uses the pager in the channel state to choose between reloading the whole
 * transform page and requesting the next shop-list page. Results return through handleDataResult,
 * which hands blocks to the engine, and updateShopList, which posts replace or append data to the
 * engine's data center. The required call order is bindFragment, then both observe methods, then
 * loadPage, with removeObservers to tear down.
 */
package me.ele.homepage.view.component.elder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ralrolia.android.lbehavor.LBehavor;
import com.me.ele.android.datacenter.MessageCallback;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.List;

import me.ele.base.error.Pager;
import me.ele.component.m.RecommendMonitor;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.footer.PageEntry;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.render.AgentUtils;
import me.ele.component.magex.render.MistRealtimeRenderer;
import me.ele.filterbar.filter.FilterQueryParams;
import me.ele.log.LogFacade;
import me.ele.shopping.agent.ShopListParams;
import me.ele.shopping.agent.ShopListAgent2;
import me.ele.shopping.ui.home.HomePage;
import me.ele.shopping.utils.ExposureTracker;
import me.ele.shopping.utils.MistRenderHelper;
import me.ele.shopping.viewmodels.ChannelFilterData;
import me.ele.shopping.viewmodels.ChannelPageProviderImpl;
import me.ele.shopping.viewmodels.ChannelState;
import me.ele.shopping.viewmodels.LoadResultWrapper;
import me.ele.shopping.viewmodels.TransformPageViewModel;
import me.ele.shopping.viewmodels.tabs.HomeTabShopListViewModule;

public class ElderHomepageComponent {

    private Context context;
    private Fragment fragment;
    /**
     * Owns the filter and the pager, and the pager's page number decides refresh versus append
     * everywhere below.
     */
    private ChannelState shopListViewModel;
    private TransformPageViewModel transformPageViewModel;
    private HomeTabShopListViewModule shopListModule;

    private ChannelPageProviderImpl channelPageProvider;

    private ShopListAgent2 shopListAgent;
    private MagexEngine magexEngine;

    private ExposureTracker exposureTracker;
    private FilterQueryParams filterManager;
    private TabInfo tabParams;

    /**
     * Stays null until an "update_shop_info" message arrives; until then updateShopList returns
     * early and next-page requests receive null shop params.
     */
    private ShopListParams shopInfo;

    /**
     * Kept in a field so removeObservers can unregister the same instance from the parent engine,
     * then nulled so a second teardown skips it.
     */
    private MessageCallback pageDataCallback;

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException here. The
     * callback is registered before bindFragment, which is why refreshChannelPage and
     * trackExposure check for null members.
     */
    public ElderHomepageComponent(Context context, MagexEngine engine, TabInfo tabInfo) {
        this.context = context;
        exposureTracker = new ExposureTracker((Activity) context);
        this.magexEngine = engine;
        filterManager = new FilterQueryParams();
        tabParams = tabInfo;

        pageDataCallback = new MessageCallback() {
            @Override
            public Object onCalled(String type, Object message) {
                refreshPageData();
                return null;
            }
        };
        engine.getParentEngine().getDataCenter().registerCallback("event_page_data_ready", pageDataCallback);
    }

    private Context getContext() {
        return context;
    }

    /**
     * Order matters: the agent constructor receives both the channel state and the page provider,
     * so those two must be built first.
     */
    public void bindFragment(Fragment fragment) {
        this.fragment = fragment;
        initShopListViewModel();
        initChannelPageProvider();
        initShopListAgent();
    }

    private void initShopListAgent() {
        shopListAgent = new ShopListAgent2(magexEngine, null, shopListViewModel, channelPageProvider, null, tabParams);
        shopListAgent.setPageName(HomePage.HOME.getName());
        shopListAgent.setFragment(fragment);
    }

    private void initChannelPageProvider() {
        channelPageProvider = new ChannelPageProviderImpl(getContext());
    }

    public ChannelPageProviderImpl getChannelPageProvider() {
        return this.channelPageProvider;
    }

    private void initShopListViewModel() {
        shopListViewModel = new ChannelState();
        shopListViewModel.setFilter(filterManager);
    }

    /**
     * ViewModelProviders keys the module by pageCode, so repeated calls for the same fragment and
     * tab reuse one instance. Needs bindFragment first, because fragment and shopListViewModel are
     * used.
     */
    public void observeShopList(Observer<LoadResultWrapper> observer) {
        String pageCode = tabParams.pageCode;

        shopListModule = ViewModelProviders.of(fragment).get(pageCode, HomeTabShopListViewModule.class);
        shopListModule.setChannelState(shopListViewModel);
        shopListModule.setScene("app:carehomepage");
        shopListModule.setTabInfo(tabParams);
        fragment.getLifecycle().addObserver(shopListModule);
        shopListModule.getLiveData().observe(fragment, observer);
    }

    /**
     * Each release step is guarded, so teardown also works after a partial setup.
     */
    public void removeObservers(Observer<LoadResultWrapper> transformPageObserver, Observer<LoadResultWrapper> shopListObserver) {
        if (fragment != null) {
            fragment.getLifecycle().removeObserver(shopListModule);
            fragment.getLifecycle().removeObserver(transformPageViewModel);
        }
        if (shopListModule != null) {
            shopListModule.getLiveData().removeObserver(shopListObserver);
        }
        if (transformPageViewModel != null) {
            transformPageViewModel.getLiveData().removeObserver(transformPageObserver);
        }
        if (channelPageProvider != null) {
            channelPageProvider.release();
        }
        if (pageDataCallback != null) {
            magexEngine.getParentEngine().getDataCenter().unregisterCallback("event_page_data_ready", pageDataCallback);
            pageDataCallback = null;
        }
    }

    /**
     * Uses the same pageCode key but a different class, so it gets its own instance separate from
     * the shop list module. It also starts listening for shop params on this engine's own data
     * center, not the parent's.
     */
    public void observeTransformPage(Observer<LoadResultWrapper> observer) {
        String pageCode = tabParams.pageCode;

        transformPageViewModel = ViewModelProviders.of(fragment).get(pageCode, TransformPageViewModel.class);
        transformPageViewModel.setScene("app:carehomepage");
        transformPageViewModel.setTabInfo(pageCode, tabParams);
        fragment.getLifecycle().addObserver(transformPageViewModel);
        transformPageViewModel.getLiveData().observe(fragment, observer);

        registerShopInfoCallback();
    }

    public Pager getPageController() {
        return shopListViewModel.getPager();
    }

    /**
     * Returns the pager to its first page, so the next loadPage takes the full refresh path.
     */
    public void resetPage() {
        getPageController().reset();
    }

    /**
     * True only on the first page. loadPage and updateShopList both use this to decide between
     * replacing the list and appending to it.
     */
    public boolean shouldRefresh() {
        Pager controller = getPageController();
        return controller.isFirstPage();
    }

    /**
     * For example, page 1 becomes 2, and the next loadPage then requests "nextPage" instead of
     * refreshing.
     */
    public void incrementPageNumber() {
        getPageController().setPage(getPageController().getPage() + 1);
    }

    /**
     * Both transformPageViewModel and shopListModule are dereferenced, so both observe methods
     * must have run. Behavior history is read fresh on each call under getBehavorKey.
     */
    public void loadPage() {
        // First page reloads the whole transform page, later pages append to the shop list
        if (shouldRefresh()) {
            refreshPageData();
            transformPageViewModel.setBehavorHistory(LBehavor.instance.getBehavorHistory(getBehavorKey()));
            transformPageViewModel.refresh();
        } else {
            // Re-applies the shop params last stored by the update_shop_info callback before the
            // next-page request.
            shopListModule.setShopParams(shopInfo, tabParams);
            shopListModule.setBehavorHistory(LBehavor.instance.getBehavorHistory(getBehavorKey()));
            shopListModule.requestData("nextPage");
        }
    }

    public boolean canLoadMore() {
        return shopListModule.hasMore();
    }

    private String getBehavorKey() {
        if (tabParams != null && tabParams.behavorKey != null) {
            return tabParams.behavorKey;
        }
        // Fallback key used when the tab info is null or gives no behavior key.
        return "a2ogi.11834692.shopList";
    }

    public void clearDataSource() {
        // The cast picks the PageResponse overload, and publishing null clears the shop list data.
        shopListModule.publishData((PageResponse) null);
    }

    public void handleDataResult(PageEntry entry) {
        renderPageData(entry);
    }

    /**
     * Exposure is reported with the provider's current page name and params before the provider is
     * reset and refreshed.
     */
    private void refreshPageData() {
        trackExposure();
        refreshChannelPage();
    }

    private void refreshChannelPage() {
        if (channelPageProvider != null) {
            channelPageProvider.reset();
            channelPageProvider.refresh();
        }
    }

    private void trackExposure() {
        if (exposureTracker != null && channelPageProvider != null && shopListViewModel != null) {
            FilterQueryParams filterParams = shopListViewModel.getFilter();
            // With a null filter the count argument becomes the empty string, because
            // String.valueOf("") returns "".
            exposureTracker.track(channelPageProvider.getPageName(), channelPageProvider.getPageParams(), 0, String.valueOf(filterParams != null ? filterParams.getCount() : ""), "", shopListViewModel.getTrackParams());
        }
    }

    public void onPageExposed() {
        trackExposure();
    }

    /**
     * Skips everything when the entry has no response. Without page info the mode stays
     * non-realtime and the delay stays zero.
     */
    private void renderPageData(PageEntry entry) {
        PageResponse response = entry.response;
        if (response == null) return;

        boolean mistRealtimeMode = false;
        List models = entry.items;
        long delayTime = 0;
        if(response.pageData != null && response.pageData.pageInfo != null) {
            // The same page extra is pushed to all three consumers so later requests and the agent
            // share it.
            transformPageViewModel.setPageExtra(response.pageData.pageInfo.extra);
            shopListModule.setPageExtra(response.pageData.pageInfo.extra);
            shopListAgent.setPageExtra(response.pageData.pageInfo.extra);
            mistRealtimeMode = response.pageData.pageInfo.isMistRealtime();
            // The delay is scaled by 1000, so a page value of 2 gives 2000.
            delayTime = response.pageData.pageInfo.getRealtimeDelay() * 1000;
            trackRequestEnd(mistRealtimeMode, String.valueOf(response.pageData.pageInfo.code));
        }

        // Realtime rendering needs both the page flag and the global switch. Success and failure
        // both end by setting the agent and data, so the list is shown either way.
        if (mistRealtimeMode && MistRenderHelper.isRealtimeEnabled()) {
            MistRealtimeRenderer.render(models, delayTime, new MistRealtimeRenderer.RenderCallback() {
                // Set by onTimeout and read back by the renderer through isCancelled.
                boolean cancelled = false;

                @Override
                public void onSuccess() {
                    LogFacade.log("MIST", "MistRenderRealtime", 4, "refresh data, realtime mode success");
                    // The agent is set before the data so the engine renders these models with the
                    // shop list agent.
                    magexEngine.setAgent(shopListAgent);
                    magexEngine.setData(models);
                }

                @Override
                public void onFailure(String reason) {
                    LogFacade.log("MIST", "MistRenderRealtime", 4, "refresh data, realtime mode failed," + reason);
                    magexEngine.setAgent(shopListAgent);
                    magexEngine.setData(models);
                }

                @Override
                public void onTimeout(boolean isTimeout) {
                    cancelled = isTimeout;
                }

                @Override
                public boolean isCancelled() {
                    return cancelled;
                }
            });
        } else {
            LogFacade.log("MIST", "MistRenderRealtime", 4, "refresh data, normal mode");
            // Normal path: the data is handed to the engine immediately with no delay.
            magexEngine.setAgent(shopListAgent);
            magexEngine.setData(models);
        }
    }

    private void trackRequestEnd(boolean mistRealtimeMode, String code) {
        HashMap<String, Object> trackMap = new HashMap();
        // Chooses "mtop" only when tab info exists and requests it; a missing or empty tab id is
        // sent as the literal string "null".
        String queryType = tabParams != null && tabParams.useMtop ? "mtop" : "pizza";
        String mistCallNormal = String.valueOf(mistRealtimeMode);
        String tabId = tabParams != null && !TextUtils.isEmpty(tabParams.tabId) ? tabParams.tabId : "null";
        String domain = tabParams != null ? tabParams.pageCode : "";
        // trackMap is always empty here; all values go in as positional arguments.
        RecommendMonitor.trackRecommendInsert(domain,
                "request", "end", "shoplist", "null", queryType, "1", "null", code,
                mistCallNormal, tabId, trackMap);
    }

    private void registerShopInfoCallback() {
        // Listens on this engine's data center. Each shop-info message replaces shopInfo and
        // forwards it to the shop list module straight away.
        magexEngine.getDataCenter().registerCallback("update_shop_info", new MessageCallback() {
            @Override
            public Object onCalled(String type, Object message) {
                if (message instanceof ShopListParams) {
                    shopInfo = (ShopListParams) message;
                    shopListModule.setShopParams(shopInfo, tabParams);
                }

                return null;
            }
        });
    }

    /**
     * Nothing happens without a response or shop params, because the block name comes from
     * shopInfo. The block must also exist and carry a VO list.
     */
    public void updateShopList(PageResponse response, boolean isRefresh) {
        if (null == response) return;
        if (null == shopInfo) return;
        String shopListComKey = magexEngine.getBlockKey(shopInfo.blockName);
        BlockModel shopListModel = AgentUtils.findBlock(response, shopListComKey);
        if (shopListModel != null && shopListModel.getVoList() != null) {
            if (shouldRefresh()) {
                if (isRefresh) {
                    // Exposure data is refreshed only on an explicit refresh of the first page,
                    // not on other first-page updates.
                    UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
                }

                // Defaults to not sticky when there is no channel state.
                boolean stickyTop = shopListViewModel != null ? shopListViewModel.isStickyTop() : false;
                ChannelFilterData filterData = new ChannelFilterData(stickyTop, shopListModel);
                magexEngine.getDataCenter().putSerializable("shop_list_replace_list", filterData, false);
            } else {
                // Later pages post only the block, so listeners append it to the existing list.
                magexEngine.getDataCenter().putSerializable("shop_list_append_list", shopListModel, false);
            }
        }
    }
}
