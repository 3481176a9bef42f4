/*
 * Drives a retail list page rendered by a MagexEngine: it builds filter state and a page provider
 * from its host, runs first-page and next-page requests through per-tab view models, renders tab
 * blocks and pushes shop-list updates into the engine's data center. Calls follow an order:
 * bindHost creates filterBarState, pageProvider and filterAgent; setTabHeaderItem fixes the
 * view-model key; observeFirstPage and observeNextPage create the view models that loadPage
 * drives; and registerShopListCallback must have received ShopFilterParams before loadShopList
 * does anything. The host supplies channel, SPM and lifecycle values, with defaults when it is not
 * a PackFragment. detach removes observers, unregisters the provider and cancels pending loads.
 */
package me.ele.newretail.gate.business;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ralrolia.android.lbehavor.LBehavor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.MessageCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.UTAnalytics;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.model.BlockModel;
import me.ele.filterbar.filter.FilterQueryParams;
import me.ele.newretail.channel.viewmodel.PageProviderImpl;
import me.ele.newretail.common.biz.contract.PageController;
import me.ele.newretail.gate.ui.GateFilterAgent;
import me.ele.newretail.helper.ChannelHelper;
import me.ele.newretail.helper.RetailTrackingHelper;
import me.ele.newretail.helper.TabDataLoader;
import me.ele.newretail.model.AgentFilter;
import me.ele.newretail.model.FilterBarState;
import me.ele.newretail.model.PageType;
import me.ele.newretail.model.RequestResult;
import me.ele.newretail.model.ShopFilterParams;
import me.ele.newretail.model.TabHeaderItem;
import me.ele.newretail.pack.ui.fragment.PackFragment;

/**
 * 负责入口到pack的操作：列表页的筛选、数据加载等
 */
public class GateController {
    /**
     * Static hook; each method forwards its whole call to it when AndroidInstantRuntime supports
     * that method's id, otherwise runs its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Field name under which fillFieldIfAbsent stores spmPrefix() in loaded blocks that lack it.
     */
    private static final String BIZ_CHANNEL = "bizChannel";

    static {
        ReportUtil.addClassCallTime(-1454048775);
    }

    private Context context;

    /**
     * Activity, Fragment or PackFragment owning this controller; its type picks the view-model
     * scope, the channel and SPM values, and whether loaded views are attached through
     * PageController.
     */
    private Object host;
    /**
     * When true, loadPage hands the behavior history for one fixed tracking key to the view model
     * before loading.
     */
    private boolean logBehavior = false;

    private FilterBarState filterBarState;
    /**
     * Created in the constructor and handed to filterBarState; setFilterGroup later replaces the
     * params in filterBarState and pageProvider but leaves this field unchanged.
     */
    private FilterQueryParams filterQueryParams;
    private ShopFilterParams shopFilterParams;
    /**
     * Set only by setTabHeaderItem; getViewModelKey returns "" while it is unset, and loadTabs
     * reads its name when a tab comes back empty.
     */
    @NonNull
    private TabHeaderItem tabHeaderItem;
    private PageProviderImpl pageProvider;
    private GateTabNextPageVM nextPageVM;
    private GateTabFirstPageVM firstPageVM;
    private GateFilterAgent filterAgent;
    private MagexEngine magexEngine;
    private FilterQueryParams.OptionFilterChangedListener optionListener;

    /**
     * Kept so detach can cancel a tab or shop load still in flight.
     */
    private Disposable listDisposable;
    private Disposable shopDisposable;

    private Context getContext() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18488") ? (Context) ipChange.ipc$dispatch("18488", new Object[]{this}) : this.context;
    }

    /**
     * The parent engine's "event_page_data_ready" message triggers registerPage; it may fire
     * before bindHost, while pageProvider is still null, which registerProvider checks for.
     */
    public GateController(Context context, MagexEngine magexEngine, FilterQueryParams.OptionFilterChangedListener optionListener) {
        this.context = context;
        this.magexEngine = magexEngine;
        this.filterQueryParams = new FilterQueryParams();
        this.optionListener = optionListener;

        magexEngine.getParentEngine().getDataCenter().registerCallback("event_page_data_ready", new MessageCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1476500410);
                ReportUtil.addClassCallTime(289885110);
            }

            @Override
            public Object onCalled(String id, Object arguments) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18393")) {
                    return ipChange.ipc$dispatch("18393", new Object[]{this, id, arguments});
                }
                GateController.this.registerPage();
                return null;
            }
        });
    }

    /**
     * host is assigned first because the init steps read channel values from it;
     * initFilterBarState must run before initPageProvider, which copies its filter params, and
     * both before initFilterAgent, which takes the two objects.
     */
    public void bindHost(Object host) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18580")) {
            ipChange.ipc$dispatch("18580", new Object[]{this, host});
            return;
        }
        this.host = host;

        initFilterBarState();
        initPageProvider();
        initFilterAgent();
    }

    private void initFilterAgent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18614")) {
            ipChange.ipc$dispatch("18614", new Object[]{this});
            return;
        }
        filterAgent = new GateFilterAgent(magexEngine, optionListener, this.filterBarState, pageProvider, null);
        this.filterAgent.setPageType(PageType.HOME.getName());
    }

    private void initPageProvider() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18626")) {
            ipChange.ipc$dispatch("18626", new Object[]{this});
            return;
        }
        // pageChannel() supplies both the page channel and the biz channel of the provider.
        this.pageProvider = new PageProviderImpl(getContext());
        this.pageProvider.setFilterQueryParams(this.filterBarState.getFilterQueryParams());
        this.pageProvider.setPageChannel(pageChannel());
        this.pageProvider.setBizChannel(pageChannel());
        this.pageProvider.setPageSpmName(pageSpmName());
        this.pageProvider.setSpmPrefix(spmPrefix());
    }

    public PageProviderImpl getPageProvider() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18514") ? (PageProviderImpl) ipChange.ipc$dispatch("18514", new Object[]{this}) : this.pageProvider;
    }

    private void initFilterBarState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18537")) {
            ipChange.ipc$dispatch("18537", new Object[]{this});
            return;
        }
        this.filterBarState = new FilterBarState();
        this.filterBarState.setFilterQueryParams(filterQueryParams);
        this.filterBarState.setPageChannel(pageChannel());
        this.filterBarState.setClickFrom(clickFrom());
        // A missing retail_ext_info entry gives null; a non-String value would throw
        // ClassCastException at this cast.
        this.filterBarState.setRetailExtInfo((String) magexEngine.getParentEngine().getInitData().get("retail_ext_info"));
    }

    public void setFilterGroup(FilterQueryParams filterQueryParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18634")) {
            ipChange.ipc$dispatch("18634", new Object[]{this, filterQueryParams});
            return;
        }
        // Both objects get the same params instance so the filter bar and the provider's requests
        // agree.
        this.filterBarState.setFilterQueryParams(filterQueryParams);
        this.pageProvider.setFilterQueryParams(filterQueryParams);
    }

    public void setTabHeaderItem(@NonNull TabHeaderItem tabHeaderItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18590")) {
            ipChange.ipc$dispatch("18590", new Object[]{this, tabHeaderItem});
        } else {
            this.tabHeaderItem = tabHeaderItem;
        }
    }

    public void setLogBehavior(boolean logBehavior) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18548")) {
            ipChange.ipc$dispatch("18548", new Object[]{this, logBehavior});
        } else {
            this.logBehavior = logBehavior;
        }
    }

    /**
     * The view model is scoped to the host activity or fragment under getViewModelKey(), receives
     * the tab and filter state set before this call, and observes the host lifecycle. A host of
     * neither type leaves firstPageVM unset, and loadPage needs it set.
     */
    public void observeFirstPage(Observer<RequestResult> observer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18599")) {
            ipChange.ipc$dispatch("18599", new Object[]{this, observer});
        } else if (this.host instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) this.host;
            this.firstPageVM = ViewModelProviders.of(activity).get(getViewModelKey(), GateTabFirstPageVM.class);
            this.firstPageVM.setTabParams(this.tabHeaderItem);
            this.firstPageVM.setTabConfig(this.filterBarState);
            activity.getLifecycle().addObserver(this.firstPageVM);
            this.firstPageVM.getResult().observe(activity, observer);
        } else if (this.host instanceof Fragment) {
            Fragment fragment = (Fragment) this.host;
            this.firstPageVM = ViewModelProviders.of(fragment).get(getViewModelKey(), GateTabFirstPageVM.class);
            this.firstPageVM.setTabParams(this.tabHeaderItem);
            this.firstPageVM.setTabConfig(this.filterBarState);
            fragment.getLifecycle().addObserver(this.firstPageVM);
            this.firstPageVM.getResult().observe(fragment, observer);
        }
    }

    /**
     * Same steps as observeFirstPage for the next-page view model, which loadPage uses when
     * neither refresh nor filters apply.
     */
    public void observeNextPage(Observer<RequestResult> observer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18619")) {
            ipChange.ipc$dispatch("18619", new Object[]{this, observer});
        } else if (this.host instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) this.host;
            this.nextPageVM = ViewModelProviders.of(activity).get(getViewModelKey(), GateTabNextPageVM.class);
            this.nextPageVM.setTabParams(this.tabHeaderItem);
            this.nextPageVM.setTabConfig(this.filterBarState);
            activity.getLifecycle().addObserver(this.nextPageVM);
            this.nextPageVM.getResult().observe(activity, observer);
        } else if (this.host instanceof Fragment) {
            Fragment fragment = (Fragment) this.host;
            this.nextPageVM = ViewModelProviders.of(fragment).get(getViewModelKey(), GateTabNextPageVM.class);
            this.nextPageVM.setTabParams(this.tabHeaderItem);
            this.nextPageVM.setTabConfig(this.filterBarState);
            fragment.getLifecycle().addObserver(this.nextPageVM);
            this.nextPageVM.getResult().observe(fragment, observer);
        }
    }

    /**
     * Concatenates tab code and tag, e.g. code "12" and tag "a" give "12a"; with no tab item the
     * key is "".
     */
    private String getViewModelKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18496")) {
            return (String) ipChange.ipc$dispatch("18496", new Object[]{this});
        }
        TabHeaderItem tabHeaderItem2 = this.tabHeaderItem;
        if (tabHeaderItem2 == null) {
            return "";
        }
        return tabHeaderItem2.code + this.tabHeaderItem.tag;
    }

    public boolean hasFilters() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18542") ? ((Boolean) ipChange.ipc$dispatch("18542", new Object[]{this})).booleanValue() : this.filterBarState.hasFilters();
    }

    public void touchRegion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18526")) {
            ipChange.ipc$dispatch("18526", new Object[]{this});
        } else {
            this.filterBarState.touchRegion();
        }
    }

    public void clearFilterBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18576")) {
            ipChange.ipc$dispatch("18576", new Object[]{this});
        } else {
            this.filterBarState.clear();
        }
    }

    /**
     * A refresh or active filters restart from the first page, re-registering the provider first;
     * otherwise the next page is loaded. Example: refresh false with no filters calls only
     * nextPageVM.loadNextPage().
     */
    public void loadPage(boolean refresh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18566")) {
            ipChange.ipc$dispatch("18566", new Object[]{this, Boolean.valueOf(refresh)});
        } else if (refresh || hasFilters()) {
            registerPage();
            if (this.logBehavior) {
                this.firstPageVM.setBehaviorHistory(LBehavor.instance.getBehavorHistory("a2ogi.13764488.good-card"));
            }
            this.firstPageVM.loadFirstPage();
        } else {
            if (this.logBehavior) {
                this.nextPageVM.setBehaviorHistory(LBehavor.instance.getBehavorHistory("a2ogi.13764488.good-card"));
            }
            this.nextPageVM.loadNextPage();
        }
    }

    private void registerPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18453")) {
            ipChange.ipc$dispatch("18453", new Object[]{this});
            return;
        }
        registerProvider();
    }

    /**
     * pageProvider is null before bindHost, so a data-ready message arriving earlier does nothing.
     */
    private void registerProvider() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18449")) {
            ipChange.ipc$dispatch("18449", new Object[]{this});
        } else if (this.pageProvider != null) {
            this.pageProvider.register();
        }
    }

    public void loadTabs(PageResponse pageResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18519")) {
            ipChange.ipc$dispatch("18519", new Object[]{this, pageResponse});
        } else if (pageResponse != null) {
            // Saved so detach can dispose the load if it is still pending.
            this.listDisposable = TabDataLoader.loadTabs(pageResponse, new TabDataLoader.ListCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1476500409);
                    ReportUtil.addClassCallTime(-121073993);
                }

                @Override
                public void onListLoaded(List<BlockModel> voList) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18411")) {
                        ipChange.ipc$dispatch("18411", new Object[]{this, voList});
                        return;
                    }
                    // Only a non-null empty list is tracked as an empty tab; a null list skips
                    // tracking but still goes through the fill and setPageData steps.
                    if (voList != null && voList.size() == 0) {
                        RetailTrackingHelper.trackEmptyTab(GateController.this.filterBarState.getPageChannel(), GateController.this.tabHeaderItem.name, GateController.this.filterBarState.getClickFrom());
                    }
                    // Channel fields are filled before setPageData so rendered blocks carry them;
                    // the bizChannel field gets spmPrefix() only where a block has none.
                    ChannelHelper.fillChannelFields(voList, GateController.this.pageChannel());
                    ChannelHelper.fillFieldIfAbsent(voList, BIZ_CHANNEL, GateController.this.spmPrefix());
                    // The filter agent is registered with the engine before the page data that
                    // uses it is set.
                    GateController.this.magexEngine.addAgentMap(GateController.this.filterAgent);
                    GateController.this.magexEngine.setPageData(voList);

                    // Only a PageController host receives the engine container to display.
                    if (GateController.this.host instanceof PageController) {
                        ((PageController) GateController.this.host).attachView(GateController.this.magexEngine.getContainer());
                    }
                }
            });
        }
    }

    /**
     * Keeps the latest ShopFilterParams sent as "market_update_shop_list"; arguments of any other
     * type leave the previous value in place.
     */
    public void registerShopListCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18562")) {
            ipChange.ipc$dispatch("18562", new Object[]{this});
            return;
        }
        this.magexEngine.getDataCenter().registerCallback("market_update_shop_list", new MessageCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1476500408);
                ReportUtil.addClassCallTime(289885110);
            }

            @Override
            public Object onCalled(String id, Object arguments) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18423")) {
                    return ipChange.ipc$dispatch("18423", new Object[]{this, id, arguments});
                }
                if (arguments instanceof ShopFilterParams) {
                    GateController.this.shopFilterParams = (ShopFilterParams) arguments;
                }
                return null;
            }
        });
    }

    /**
     * Does nothing until ShopFilterParams has arrived, since its blockName selects which block
     * code to load.
     */
    public void loadShopList(PageResponse pageResponse, boolean clearExpose) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18645")) {
            ipChange.ipc$dispatch("18645", new Object[]{this, pageResponse, Boolean.valueOf(clearExpose)});
        } else if (pageResponse != null && this.shopFilterParams != null) {
            this.shopDisposable = TabDataLoader.loadTab(pageResponse, this.magexEngine.findCodeByBlockName(this.shopFilterParams.blockName), new TabDataLoader.ItemCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1476500407);
                    ReportUtil.addClassCallTime(-1431000239);
                }

                @Override
                public void onItemLoaded(BlockModel blockModel) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18662")) {
                        ipChange.ipc$dispatch("18662", new Object[]{this, blockModel});
                        return;
                    }
                    // A null block or one without a vo list is dropped.
                    if (blockModel != null && blockModel.getVoList() != null) {
                        ChannelHelper.fillChannelFields(Collections.singletonList(blockModel), GateController.this.pageChannel());
                        ChannelHelper.fillFieldIfAbsent(Collections.singletonList(blockModel), GateController.BIZ_CHANNEL, GateController.this.spmPrefix());
                        // With filters active the list is replaced, wrapped in AgentFilter with
                        // whether the filter changed; clearExpose matters only here, resetting UT
                        // exposure data first. The return keeps the append below from also
                        // running. Without filters the block is appended.
                        if (GateController.this.hasFilters()) {
                            if (clearExpose) {
                                UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
                            }
                            AgentFilter filter = new AgentFilter(GateController.this.filterBarState != null && GateController.this.filterBarState.isFilterChanged(), blockModel);
                            GateController.this.magexEngine.getDataCenter().putSerializable("shop_list_replace_list", filter, false);
                            return;
                        }
                        GateController.this.magexEngine.getDataCenter().putSerializable("shop_list_append_list", blockModel, false);
                    }
                }
            });
        }
    }

    public void detach(Observer<RequestResult> firstObserver, Observer<RequestResult> nextObserver) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18457")) {
            ipChange.ipc$dispatch("18457", new Object[]{this, firstObserver, nextObserver});
            return;
        }
        // hostLifecycle() is non-null only for a PackFragment host, so for other hosts the view
        // models remain lifecycle observers.
        if (!(this.host == null || hostLifecycle() == null)) {
            hostLifecycle().removeObserver(this.nextPageVM);
            hostLifecycle().removeObserver(this.firstPageVM);
        }

        // The view models exist only if the observe methods ran, hence the null checks.
        if (this.nextPageVM != null) {
            this.nextPageVM.getResult().removeObserver(nextObserver);
        }

        if (this.firstPageVM != null) {
            this.firstPageVM.getResult().removeObserver(firstObserver);
        }

        if (this.pageProvider != null) {
            this.pageProvider.unregister();
        }

        // Only loads not yet finished or cancelled are disposed.
        if (this.listDisposable != null && !this.listDisposable.isDisposed()) {
            this.listDisposable.dispose();
        }

        if (this.shopDisposable != null && !this.shopDisposable.isDisposed()) {
            this.shopDisposable.dispose();
        }
    }

    private String pageChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18476")) {
            return (String) ipChange.ipc$dispatch("18476", new Object[]{this});
        } else if (this.host instanceof PackFragment) {
            return ((PackFragment) this.host).pageChannel;
        } else {
            return "";
        }
    }

    private String spmPrefix() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18467")) {
            return (String) ipChange.ipc$dispatch("18467", new Object[]{this});
        } else if (this.host instanceof PackFragment) {
            return ((PackFragment) this.host).getSpmPrefix();
        } else {
            // Non-PackFragment hosts get "android.default.default", which also ends up in the
            // bizChannel field of loaded blocks.
            return "android.default.default";
        }
    }

    private String pageSpmName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18509")) {
            return (String) ipChange.ipc$dispatch("18509", new Object[]{this});
        } else if (this.host instanceof PackFragment) {
            return ((PackFragment) this.host).getPageSpmName2();
        } else {
            return "";
        }
    }

    private String clickFrom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18478")) {
            return (String) ipChange.ipc$dispatch("18478", new Object[]{this});
        } else if (this.host instanceof PackFragment) {
            return ((PackFragment) this.host).clickFrom;
        } else {
            return "";
        }
    }

    /**
     * Only a PackFragment host yields a lifecycle; null here makes detach skip removing the
     * lifecycle observers.
     */
    private Lifecycle hostLifecycle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18503")) {
            return (Lifecycle) ipChange.ipc$dispatch("18503", new Object[]{this});
        } else if (this.host instanceof PackFragment) {
            return ((PackFragment) this.host).getLifecycle();
        } else {
            return null;
        }
    }

    public void onHostEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18554")) {
            ipChange.ipc$dispatch("18554", new Object[]{this});
        }
    }
}
