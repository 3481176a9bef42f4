/*
 * Shows one scrollable channel page of shops or commodities, drawn by a Magex engine over a
 * RecyclerView and fed by a ChannelPageViewModel. The host builds it with newInstance and then
 * calls setFragmentActivity, which builds the request config and page provider. Only after that
 * can onContentViewPresent create the view model, engine and Magex page and send the first
 * request. Each LiveData result reaches one observer: a first page rebuilds the whole agent list,
 * and later pages are appended through the engine's data center. Pull-to-refresh, filter changes,
 * tab changes and load-more events all lead back to requestShopList or loadNextPage.
 */
package me.ele.newretail.channel.page;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.MessageCallback;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.EventBus;
import me.ele.base.utils.DpUtils;
import me.ele.component.ContentLoadingWithErrorLayout;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineBuilder;
import me.ele.component.magex.agent.PlaceholderAgent;
import me.ele.component.magex.model.AgentData;
import me.ele.component.magex.model.AgentVo;
import me.ele.component.magex.model.PageItem;
import me.ele.component.magex2.parser.MagexPageParser;
import me.ele.component.magex.parser.PageResponse;
import me.ele.component.magex.utils.AgentVoBuilder;
import me.ele.component.mist.biz.model.BlockTemplate;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.newretail.R;
import me.ele.newretail.activitys.ChannelActivity;
import me.ele.newretail.cache.ChannelCache;
import me.ele.newretail.channel.helper.ToolbarLayoutUtils;
import me.ele.newretail.channel.helper.ToolbarScrollHelper;
import me.ele.newretail.channel.helper.ToolbarTheme;
import me.ele.newretail.channel.model.CHLCategory;
import me.ele.newretail.channel.model.ChannelLoadedEvent;
import me.ele.newretail.channel.viewmodels.ChannelPageViewModel;
import me.ele.newretail.channel.viewmodels.PageProviderImpl;
import me.ele.newretail.channel.viewmodels.ReplaceListData;
import me.ele.newretail.channel.widgets.BlankStubView;
import me.ele.newretail.channel.widgets.FilletStubView;
import me.ele.newretail.channel.widgets.tablayout.ChannelTabLayout;
import me.ele.newretail.channel.widgets.tablayout.TabLayoutOffsetListener;
import me.ele.newretail.channel.widgets.toolbar.ChannelSlidingToolbarContent;
import me.ele.newretail.helper.FilterDefaults;
import me.ele.newretail.helper.ThemeHelper;
import me.ele.newretail.ui.ChannelFilterAgent;
import me.ele.newretail.vo.PageConfig;
import me.ele.newretail.vp.ChannelListAgent;
import me.ele.newretail.vp.ChannelMagexPage;
import me.ele.newretail.vp.ErrorViewHelper;
import me.ele.newretail.vp.GridSpacingDecoration;
import me.ele.newretail.widget.FloatingAdViewHelper;
import me.ele.newretail.widget.filter.PinnedViewHelper;
import me.ele.star.homepage.model.ShopFilterModel;
import me.ele.shopping.agent.shoplist.ShopListAgent;
import me.ele.shopping.biz.model.ShopCategoryFilter;
import me.ele.shopping.ui.holderfeedback.HolderFeedbackHelper;
import me.ele.shopping.ui.home.ShopPageType;
import me.ele.newretail.common.LoadingType;
import me.ele.shopping.ui.shops.cate.ShopCatePage;
import me.ele.shopping.ui.shops.cate.SortFilterView;
import me.ele.shopping.viewmodels.ShoppingPageResult;
import me.ele.shopping.widget.LoadingDialogHelper;

/**
 * A loading-and-error layout that also receives option-filter changes and tab-layout offset
 * updates, and acts as one page in a set of ShopCatePage pages.
 */
public class WMChannelPage extends ContentLoadingWithErrorLayout
        implements FilterParameter.FilterChangeListener, TabLayoutOffsetListener, ShopCatePage {

    /**
     * Block names used as keys when registering agents, views and values with the engine in
     * initMagexEngine, and when looking up template codes.
     */
    public static final String RED_PACKET = "retail_user_play";
    public static final String TAG = "WMChannelPage";
    public static final String NR_NEWCOMMODITYLIST = "retail_new_commodityList";
    public static final String RETAIL_SHOP = "retail_channel_shoplist";
    public static final String RETAIL_RECOMMEND = "retail_commoditylist";
    public static final String TAKEBYSELF_SHOP_LIST = "takebyself_shop_list";
    public static final String RETAIL_NEW_COMMODITYLIST = "retail_new_commoditylist";
    public static final String SHOP_BLANK_ITEM = "shop_blank_item";
    public static final String SHOP_FILLET = "shop_fillet";
    public static final String PREFILTER_BLANK_ITEM = "prefilter_blank_item";
    public static final String RETAIL_FILTER = "retail_channel_filter";
    public static final String CHANNEL_THEME_COLOR = "channel_theme_color";
    public static final String CHANNEL_SELECTED_COLOR = "channel_selected_color";
    public static final String CHANNEL_UT_CHANNEL = "ut_channel";

    /**
     * Pulling it down sends a forced request with no extra loading indicator; onFinish stops the
     * spinner.
     */
    public EMSwipeRefreshLayout refreshLayout;
    /**
     * When false, the blank placeholder item gets an extSize of 10 in buildBlankAgentVO.
     */
    public boolean mIsFirstChannelPage = false;

    /**
     * Set only in onContentViewPresent, so it is null before then; hideLoading checks for that.
     */
    public ContentLoadingLayout vLoading;

    /**
     * A two-column vertical StaggeredGridLayoutManager in waterfall mode, otherwise a
     * LinearLayoutManager.
     */
    public RecyclerView.LayoutManager mLayoutManager;

    /**
     * Built in setFragmentActivity and handed to the view model, the provider and the Magex page;
     * it holds paging state, sift id, category ids and filter.
     */
    public PageConfig shopListParameter;
    /**
     * Assigned only by newInstance; the bare constructor leaves it null, and setSiftFactor
     * dereferences it.
     */
    @NonNull
    public FilterParameter mFilterParameter;
    /**
     * The category this page shows; it supplies the view model key, the sift id and the page
     * title.
     */
    public CHLCategory mSiftFactor;

    public LoadingDialogHelper mLoadingDialogHelper;

    public ChannelMagexPage marketShopListMagexPage;
    public PageProviderImpl channelPageProvider;

    /**
     * The last offset applied, kept so repeated identical updates do nothing.
     */
    public int mTabLayoutOffset;

    public Context context;

    public EleErrorView vEleErrorView;
    public ToolbarTheme mToolbarTheme;
    /**
     * Passed into the blank item data and into ToolbarScrollHelper.
     */
    public boolean mIsSinglePage;
    public boolean mIsAppBarExpanded = true;
    public ChannelSlidingToolbarContent content;
    public String mMarshActivityId;
    public MagexEngine mMagexEngine;
    /**
     * 固定头视图
     */
    public FrameLayout topContainer;
    public FrameLayout vStickLayout;
    public PinnedViewHelper mPinnedViewHelper;
    public FragmentActivity fragmentActivity;
    /**
     * Scoped to the activity under a key built from the sift factor, so pages with different
     * categories get separate instances.
     */
    public ChannelPageViewModel channelPageViewModel;
    public Observer<ShoppingPageResult> mObserver;
    public ErrorViewInflater errorViewInflater;

    public RecyclerView vList;

    /**
     * Optional; the scroll callbacks check it for null before forwarding events.
     */
    public FloatingAdViewHelper floatingAdViewHelper;

    /**
     * Inflates the layout and wires the list, pin helper and refresh listener. It does not set
     * mFilterParameter or context, so pages should come from newInstance.
     */
    public WMChannelPage(Context context) {
        super(context);

        setContentView(R.layout.newretail_channel_list_page);
        findViewByIds();
        vList.setOverScrollMode(OVER_SCROLL_NEVER);
        mPinnedViewHelper = new PinnedViewHelper(vList, vStickLayout);
        errorViewInflater = new ErrorViewInflater();
        mIsFilterRequest = false;

        refreshLayout.setDisallowInterceptTouchEvent(true);
        refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // forceRefresh true makes requestShopList skip the cached result and load from the
                // view model.
                requestShopList(LoadingType.NONE, false, true);
            }
        });
    }

    /**
     * Creates the page and fills the fields the constructor leaves unset: a fresh FilterParameter
     * seeded with the given shop filter model, the dialog helper, the marsh activity id and the
     * context.
     */
    public static WMChannelPage newInstance(Context context, ShopFilterModel shopFilterModel, LoadingDialogHelper
            loadingDialogHelper, String marshActivityId) {
        WMChannelPage page = new WMChannelPage(context);
        page.mLoadingDialogHelper = loadingDialogHelper;
        page.mFilterParameter = new FilterParameter();
        page.mFilterParameter.setShopFilterModel(shopFilterModel);
        page.mMarshActivityId = marshActivityId;
        page.context = context;
        return page;
    }

    /**
     * Tints the refresh spinner with the toolbar theme color when the host's tab layout is
     * visible, otherwise with its default color. It does nothing when the host is not a
     * ChannelActivity.
     */
    public void initRefreshLayoutTheme() {
        if (fragmentActivity instanceof ChannelActivity) {
            if (((ChannelActivity) fragmentActivity).isTabLayoutVisible()) {
                ThemeHelper.applyColor(refreshLayout, ((ChannelActivity) fragmentActivity).toolbarTheme.color);
            } else {
                ThemeHelper.applyColor(refreshLayout, ((ChannelActivity) fragmentActivity).toolbarTheme.defaultColor);

            }

        }
    }

    /**
     * 设置是否展开的状态
     *
     * @param isAppBarExpanded if set, AppBar is expanded.
     */
    public void setAppBarExpanded(boolean isAppBarExpanded) {
        this.mIsAppBarExpanded = isAppBarExpanded;
    }

    public boolean isAppBarExpanded() {
        return mIsAppBarExpanded;
    }

    public void setSinglePage(boolean isSinglePage) {
        this.mIsSinglePage = isSinglePage;
    }

    public void setFirstChannelPage(boolean isFirstChannelPage) {
        this.mIsFirstChannelPage = isFirstChannelPage;
    }

    /**
     * vStickLayout is bound to list_parent and topContainer to stick_layout; go by the ids when
     * changing the layout.
     */
    private void findViewByIds() {
        vList = findViewById(R.id.list);
        vStickLayout = findViewById(R.id.list_parent);
        topContainer = findViewById(R.id.stick_layout);
        refreshLayout = findViewById(R.id.refresh_layout);
    }

    /**
     * Subscribes to engine data-center events. A load-more event fetches the next page, and scroll
     * idle or dragging events go to the floating ad helper.
     */
    private void registerCallBack() {
        mMagexEngine.getDataCenter().registerCallback("event_page_load_more", new MessageCallback() {
            @Override
            public Object onCalled(String s, Object o) {
                loadMoreShopList();
                return null;
            }
        });

        // One callback serves both scroll events and branches on the event name it receives.
        MessageCallback scrollCallback = new MessageCallback() {
            @Override
            public Object onCalled(String eventName, Object o) {
                    if ("event_scroll_state_idle".equals(eventName)) {
                        if (floatingAdViewHelper != null) {
                            floatingAdViewHelper.onScrollIdle();
                        }
                    }else if ("event_scroll_state_dragging".equals(eventName)){
                        if (floatingAdViewHelper != null) {
                            floatingAdViewHelper.onScrollDragging();
                        }
                    }
                    return null;
            }
        };
        mMagexEngine.getDataCenter().registerCallback("event_scroll_state_idle", scrollCallback);
        mMagexEngine.getDataCenter().registerCallback("event_scroll_state_dragging", scrollCallback);
    }

    /**
     * Fills the location id only for a ChannelActivity host. The filter comes from
     * mFilterParameter, so newInstance must have run first.
     */
    private void initShopListParameter() {
        shopListParameter = new PageConfig();
        if (fragmentActivity instanceof ChannelActivity) {
            shopListParameter.setLocationId(((ChannelActivity) fragmentActivity).getLocationId());
        }
        shopListParameter.setMarshActivityId(mMarshActivityId);
        shopListParameter.setFilterParameter(getFilterParameter());
    }

    /**
     * Registers agent classes and stub views per block name, and three values read from the host.
     * The casts assume the host is a ChannelActivity. The view model must already exist, because
     * the layout choice depends on its waterfall flag.
     */
    private void initMagexEngine(Lifecycle lifecycle) {

        mMagexEngine = MagexEngineBuilder.of(getActivity(), lifecycle)
                .register(RETAIL_SHOP, ChannelListAgent.class)
                .register(RETAIL_RECOMMEND, ChannelListAgent.class)
                .register(TAKEBYSELF_SHOP_LIST, ShopListAgent.class)
                .register(RETAIL_NEW_COMMODITYLIST, ChannelListAgent.class)
                .register(NR_NEWCOMMODITYLIST, ChannelListAgent.class)
                .register(SHOP_BLANK_ITEM, PlaceholderAgent.class)
                .registerView(SHOP_BLANK_ITEM, BlankStubView.class)
                .register(PREFILTER_BLANK_ITEM, PlaceholderAgent.class)
                .registerView(PREFILTER_BLANK_ITEM, BlankStubView.class)
                .register(SHOP_FILLET, PlaceholderAgent.class)
                .registerView(SHOP_FILLET, FilletStubView.class)
                .register(RETAIL_FILTER, ChannelFilterAgent.class)
                .register(CHANNEL_THEME_COLOR, ((ChannelActivity) fragmentActivity).getThemeColor())
                .register(CHANNEL_SELECTED_COLOR, ((ChannelActivity) fragmentActivity).getSelectedColor())
                .register(CHANNEL_UT_CHANNEL, ((ChannelActivity) fragmentActivity).getLocationId())
                .build();
        mLayoutManager = channelPageViewModel.isWaterfallMode() ? new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL) : new LinearLayoutManager(context);
        if (channelPageViewModel.isWaterfallMode()) {
            ((StaggeredGridLayoutManager) mLayoutManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
            vList.setAnimation(null);
            vList.setPadding(0, DpUtils.dpToPx(3), 0, 0);
            vList.addItemDecoration(new GridSpacingDecoration(DpUtils.dpToPxSpacing(6), DpUtils.dpToPxSpacing(12)));
            // When scrolling stops, span assignments and item decorations are recomputed so both
            // columns are re-laid out with correct spacing.
            vList.addOnScrollListener( new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                        if (lm instanceof StaggeredGridLayoutManager) {
                            ((StaggeredGridLayoutManager) lm).invalidateSpanAssignments();
                            recyclerView.invalidateItemDecorations();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
        // Binding happens after the waterfall setup so the engine receives the configured list and
        // layout manager.
        mMagexEngine.bindRecyclerView(vList, mLayoutManager);
        mMagexEngine.bindTopContainer(getTopContainer());
        mMagexEngine.getDataCenter().putString(CHANNEL_UT_CHANNEL,((ChannelActivity) fragmentActivity).getLocationId(), true);
        // A tab-change event from the engine reaches onTabChanged; errors on the stream are only
        // printed.
        mMagexEngine.getDataCenter().getObservable("shop_list_tab_changed")
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onTabChanged(o);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        ((Throwable) throwable).printStackTrace();
                    }
                });

        HolderFeedbackHelper.bind(vList, mMagexEngine.getDataCenter());
        registerCallBack();
    }


    /**
     * Runs initMagex before assigning vLoading and requesting, so the view model exists and
     * requestShopList does not return early. It assigns vLoading before the request so CONTENT
     * loading can show.
     */
    @Override
    public void onContentViewPresent(View contentView) {
        initMagex();

        vLoading = (ContentLoadingLayout) contentView;
        requestShopList(LoadingType.CONTENT, false, false);
    }

    @Override
    public void showLoading() {
        vLoading.showLoading(false);
    }

    @Override
    public void hideFeedbackView() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mMagexEngine != null) {
            mMagexEngine.notifyConfigurationChanged();
        }
    }

    /**
     * Returns an empty string when no category is set, which also becomes the sift id written into
     * the config.
     */
    public String getSiftId() {
        return mSiftFactor != null ? mSiftFactor.getSiftId() : "";
    }

    public CHLCategory getSiftFactor() {
        return mSiftFactor;
    }

    /**
     * Applies the category's filter model to mFilterParameter. It updates the config's sift id
     * only if setFragmentActivity has already built the config.
     */
    public void setSiftFactor(CHLCategory mSiftFactor) {
        this.mSiftFactor = mSiftFactor;
        if (mSiftFactor != null) {
            mFilterParameter.applyShopFilterModel(mSiftFactor.getFilter());
        }
        if (shopListParameter != null) {
            shopListParameter.setSiftId(getSiftId());
        }
    }

    /**
     * CONTENT shows the layout spinner and DIALOG shows the dialog; any other type, such as NONE,
     * shows nothing.
     */
    private void showLoading(LoadingType loadType) {
        if (loadType == LoadingType.CONTENT) {
            showLoading();
        } else if (loadType == LoadingType.DIALOG) {
            mLoadingDialogHelper.show();
        }
    }

    public void setContent(ChannelSlidingToolbarContent content) {
        this.content = content;
    }

    /**
     * Stores the ids in the request config and also writes them into the filter agent's
     * shopFilterInfo. If that agent or field is missing, the exception is printed and the config
     * update still stands.
     */
    private void updateRestaurantCategoryIds(List<String> categoryIds) {
        shopListParameter.setCategoryIds(categoryIds);

        try {
            mMagexEngine.findAgent(mMagexEngine.getTemplateCode(RETAIL_FILTER)).getFields().getJSONObject("shopFilterInfo")
                    .put("shopCategoryIds", categoryIds);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns a first-page response into the full agent list. A parse failure or null result gives
     * an empty list, and default filters are then applied. Outside waterfall mode a blank item is
     * put at index 0, and a fillet item goes at index 1 when enabled. Example: non-waterfall with
     * fillet on and parsed [A, B] gives [blank, fillet, A, B].
     */
    private void refreshData(PageResponse pageResponse) {
        List<AgentVo> pageItems = null;
        try {
            pageItems = MagexPageParser.parse(pageResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pageItems == null) {
            pageItems = new ArrayList<>();
        }
        FilterDefaults.apply(pageItems, fragmentActivity);
        //占位跟直出信息流互斥
        if (!channelPageViewModel.isWaterfallMode()) {
            pageItems.add(0, buildBlankAgentVO());
        }
        if(channelPageViewModel.isFilletEnabled()){
            pageItems.add(1,buildFilletAgentVo());
        }
        // The engine is created here if the response arrives before onContentViewPresent has built
        // it.
        if (mMagexEngine == null) {
            initMagex();
        }
        mMagexEngine.setMagexPage(marketShopListMagexPage);
        mMagexEngine.setAgentVoList(pageItems);
    }

    /**
     * A native placeholder block for the rounded fillet strip. Its single data entry is an empty
     * object keyed by SHOP_BLANK_ITEM.
     */
    private AgentVo buildFilletAgentVo() {
        AgentVo filletAgentVo = new AgentVo(SHOP_FILLET);
        BlockTemplate blockTemplate = new BlockTemplate();
        blockTemplate.type = "native";
        blockTemplate.name = SHOP_FILLET;
        filletAgentVo.setBlockTemplate(blockTemplate);
        Map<String, BlockTemplate> templatePOMap = new HashMap<>();
        templatePOMap.put(SHOP_FILLET, blockTemplate);
        filletAgentVo.setTemplatePOMap(templatePOMap);

        List<AgentData> agentDatas = new ArrayList<>();
        agentDatas.add(new AgentData(SHOP_BLANK_ITEM, new JSONObject()));
        filletAgentVo.setDataList(agentDatas);
        return filletAgentVo;
    }

    /**
     * A native placeholder block whose data carries isSinglePage and, except on the first channel
     * page, extSize 10. The same JSON object serves as the PageItem data and as the one AgentData.
     */
    private AgentVo buildBlankAgentVO() {
        AgentVo blankAgentVo = new AgentVo(SHOP_BLANK_ITEM);
        BlockTemplate blockTemplate = new BlockTemplate();
        blockTemplate.type = "native";
        blockTemplate.name = SHOP_BLANK_ITEM;
        blankAgentVo.setBlockTemplate(blockTemplate);
        Map<String, BlockTemplate> templatePOMap = new HashMap<>();
        templatePOMap.put(SHOP_BLANK_ITEM, blockTemplate);
        blankAgentVo.setTemplatePOMap(templatePOMap);
        JSONObject blankJo = new JSONObject();
        blankJo.put("isSinglePage", mIsSinglePage);
        if (!mIsFirstChannelPage) {
            blankJo.put("extSize", 10);
        }
        PageItem pageItem = new PageItem();
        pageItem.data = blankJo;

        blankAgentVo.setData(pageItem);
        List<AgentData> agentDatas = new ArrayList<>();
        agentDatas.add(new AgentData(SHOP_BLANK_ITEM, blankJo));
        blankAgentVo.setDataList(agentDatas);
        return blankAgentVo;
    }

    /**
     * Wraps a later page's response in an AgentVo for the first template code found. That list
     * goes to the data center as a replacement, with its hasMore flag, on the first page, and as
     * an append otherwise. A null response or an AgentVo without a list is ignored.
     */
    private void updateShopList(PageResponse pageResponse) {
        if (pageResponse == null) {
            return;
        }
        AgentVo agentVo = AgentVoBuilder.build(pageResponse, getTemplateCode());
        if (agentVo == null || agentVo.getVoList() == null) {
            return;
        }
        if (shopListParameter.isFirstPage()) {
            ReplaceListData replaceListData = new ReplaceListData(shopListParameter != null &&
                    shopListParameter.hasMore(), agentVo);
            mMagexEngine.getDataCenter().putSerializable("shop_list_replace_list", replaceListData, false);

        } else {
            mMagexEngine.getDataCenter().putSerializable("shop_list_append_list", agentVo, false);
        }
    }

    /**
     * Acts only on ShopCategoryFilter payloads. It stores their category ids, restarts paging from
     * the first page and reloads with the dialog.
     */
    private void onTabChanged(Object o) {
        if (o instanceof ShopCategoryFilter) {
            updateRestaurantCategoryIds(((ShopCategoryFilter) o).shopCategoryIds);
            shopListParameter.resetPaging();
            requestShopList(LoadingType.DIALOG, false, false);
        }
    }

    /**
     * Remembered from the last request so handleResponse can skip reapplying toolbar offsets after
     * a filter-driven reload.
     */
    public boolean mIsFilterRequest;

    /**
     * Does nothing until setupChannelPage has made the view model. A fresh load happens for filter
     * or forced requests, when no previous biz id exists, or when it differs from the current one.
     * Otherwise a cached result with no error and code 0 is pushed straight into the LiveData.
     * Example: same biz id with a good cached page means the observer gets it synchronously with
     * no network call. Without a good cache, it reloads only if the cache asks for a refresh.
     */
    private void requestShopList(LoadingType loadType, boolean isFilterRequest, boolean forceRefresh) {
        if (channelPageViewModel == null) return;
        mIsFilterRequest = isFilterRequest;

        showLoading(loadType);
        //用于拉取不同店铺数据时请求数据
        if (isFilterRequest || forceRefresh || ChannelActivity.preBizId == null || !ChannelActivity.preBizId.equals(channelPageViewModel.getRequestInfo().getBizId())) {
            channelPageViewModel.loadFirstPage();
        } else {
            ShoppingPageResult pageResult = ChannelCache.getInstance().pageCache.result;
            if (pageResult != null && pageResult.error == null && pageResult.code == 0) {
                ((MutableLiveData) channelPageViewModel.getResultLiveData()).setValue(pageResult);
            } else {
                if (ChannelCache.getInstance().pageCache.refreshNeeded) {
                    channelPageViewModel.loadFirstPage();
                }
            }
        }
    }

    /**
     * Advances the config's page before loading, so handleResponse sees a non-first page and
     * appends instead of rebuilding.
     */
    private void loadMoreShopList() {
        shopListParameter.nextPage();
        channelPageViewModel.loadNextPage();

    }

    /**
     * Tells the provider the response was handled. A first page rebuilds the list and, unless this
     * was a filter request, reapplies toolbar offsets; a later page is appended.
     */
    private void handleResponse(PageResponse pageResponse) {
        channelPageProvider.onResponseHandled();

        if (shopListParameter.isFirstPage()) {
            refreshData(pageResponse);

            if (!mIsFilterRequest) {
                if(channelPageViewModel.isWaterfallMode()){
                    // Offsets are shifted up by the fixed header height. Example: status bar 24,
                    // toolbar 56 and tab layout 40 give 120, so an offsetStart of 300 becomes 180.
                    int statusBarHeight = DpUtils.getStatusBarHeight();
                    int toolbarHeight = DpUtils.getToolbarHeight(
                            (Activity) context);
                    int finalToolbarHeight = statusBarHeight + toolbarHeight;
                    int tabLayoutHeight = ChannelTabLayout.getTabLayoutHeight();
                    finalToolbarHeight += tabLayoutHeight;
                    ToolbarLayoutUtils.applyOffsets(vList, mToolbarTheme.color,
                            mToolbarTheme.paddingStart, mToolbarTheme.paddingEnd,
                            mToolbarTheme.paddingEnd, 0,
                            mToolbarTheme.offsetStart - finalToolbarHeight,
                            mToolbarTheme.offsetEnd - finalToolbarHeight,
                            vList.getHeight());
                }else {
                    ToolbarScrollHelper toolbarScrollHelper = new ToolbarScrollHelper(vList,
                            mIsSinglePage,
                            getActivity(), channelPageViewModel.isWaterfallMode());
                    toolbarScrollHelper.apply(mToolbarTheme, true);
                }
            }
        } else {
            updateShopList(pageResponse);
        }
    }

    /**
     * Releases the provider and hides both loading indicators; mLoadingDialogHelper must be set,
     * as newInstance does.
     */
    public void onPageDestroy() {
        channelPageProvider.onDestroy();
        hideLoading();
        mLoadingDialogHelper.dismiss();
    }

    @Override
    public void onPageSelected(ShopCatePage newPage) {

        if (newPage == this) {
            return;
        }

        if (!isPresented()) {
            return;
        }
    }

    public String getPageTitle() {
        return mSiftFactor != null ? mSiftFactor.getTitle() : "";
    }

    public FilterParameter getFilterParameter() {
        return mFilterParameter;
    }

    /**
     * Resets paging, stores the new filter in the config and provider, and reloads with the
     * dialog. The filter flag forces a fresh load and suppresses toolbar offset reapplication.
     */
    @Override
    public void onOptionFilterChanged(FilterParameter filter) {
        filter.copyFrom(filter);
        if (shopListParameter != null) {
            shopListParameter.resetPaging();
            shopListParameter.setFilterParameter(filter);
        }

        if (channelPageProvider != null) {
            channelPageProvider.updateFilter(filter);
        }

        requestShopList(LoadingType.DIALOG, true, false);
    }

    /**
     * Repeated identical offsets are ignored. The bounce offset is half the sort bar height plus
     * half the tab offset, with integer division. Example: bar 80 and offset 41 give 40 + 20 = 60.
     */
    @Override
    public void onTabLayoutOffsetUpdate(ShopCatePage params, int offset) {
        if (mTabLayoutOffset != offset) {
            mTabLayoutOffset = offset;
            offset = SortFilterView.getSortFilterBarHeight() / 2 + offset / 2;
            offsetBounceProgress(offset);
        }
    }

    @Override
    public SortFilterView getSortFilterView() {
        return SortFilterView.getSortFilterView(this);
    }

    /**
     * Hides the content spinner if it exists and dismisses the dialog.
     */
    @Override
    public void hideLoading() {
        if (vLoading != null) {
            vLoading.hideLoading();
        }
        mLoadingDialogHelper.dismiss();
    }

    /**
     * Retry is handed to the ChannelActivity host, and then the error view is removed.
     */
    @Override
    public void onErrorViewButtonClicked(View v, int errorCode) {
        ((ChannelActivity) fragmentActivity).retryLoading();
        clearErrorView();
    }

    @Override
    public void trackExpose() {

    }

    public RecyclerView getListView() {
        return vList;
    }

    public FrameLayout getTopContainer() {
        return topContainer;
    }

    /**
     * Must run before the content view appears, since initMagex reads this activity's lifecycle.
     * The config is built before the provider because the provider reads the config's filter
     * model.
     */
    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
        if (mPinnedViewHelper != null) {
            mPinnedViewHelper.setTabLayoutVisible(((ChannelActivity) fragmentActivity).isTabLayoutVisible());
        }
        initShopListParameter();
        setupPageProvider();
        initRefreshLayoutTheme();
    }

    public void setToolbarTheme(ToolbarTheme mToolbarTheme) {
        this.mToolbarTheme = mToolbarTheme;
    }

    /**
     * Order matters: the view model first, because the engine checks waterfall mode; then the
     * engine; then the Magex page, which needs the engine.
     */
    private void initMagex() {
        setupChannelPage();

        initMagexEngine(fragmentActivity.getLifecycle());

        setupMagexPage();

    }

    /**
     * Ties the engine, this page, the config and the provider into one ChannelMagexPage. It also
     * gives that page the pin helper and the list view.
     */
    private void setupMagexPage() {
        marketShopListMagexPage = new ChannelMagexPage(mMagexEngine,
                this, shopListParameter, channelPageProvider, null);
        marketShopListMagexPage.setPageType(ShopPageType.SHOP_LIST.getName());
        marketShopListMagexPage.setPinnedHelper(mPinnedViewHelper);
        marketShopListMagexPage.setListView(vList);
    }

    /**
     * The provider is seeded with the config's shop filter model and, for a ChannelActivity host,
     * the location id as the channel name.
     */
    private void setupPageProvider() {
        channelPageProvider = new PageProviderImpl(getContext());
        channelPageProvider.setFilterModel(shopListParameter.getShopFilterModel());
        if (fragmentActivity instanceof ChannelActivity) {
            channelPageProvider.setChannelName(((ChannelActivity) fragmentActivity).getLocationId());
        }
    }

    /**
     * Runs once per page; later calls return because the view model is already set.
     */
    private void setupChannelPage() {
        if (channelPageViewModel != null) {
            return;
        }
        mObserver = new Observer<ShoppingPageResult>() {
            @Override
            public void onChanged(@Nullable ShoppingPageResult result) {
                handleShopListResult(result);
            }

            public void handleShopListResult(@Nullable ShoppingPageResult result) {
                // A null result, a missing response or an unsuccessful response builds and shows
                // the error view, using code 0 when the result itself is null.
                if (result == null || result.response == null || !result.response.isSuccess()) {
                    onFailure(result == null ? 0 : result.code);
                    showErrorView(result == null ? 0 : result.code);
                    onFinish();
                    return;
                }
                // Only code 0 is rendered; any other code with a successful response just ends
                // loading. The loaded event is posted to the next UI loop pass, after the list
                // update.
                if (result.code == 0) {
                    clearErrorView();
                    handleResponse(result.response);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new ChannelLoadedEvent());
                        }
                    });
                }
                onFinish();
            }
        };

        // The key joins the sift factor's first and second keys, or is empty without a category.
        // The same key in the same activity returns the same view model.
        channelPageViewModel = ViewModelProviders.of(fragmentActivity).get(mSiftFactor != null ? mSiftFactor.getFirstKey() +
                mSiftFactor.getSecondKey() : "", ChannelPageViewModel.class);
        System.out.println("WMChannelPage getSiftId" + getSiftId() + " ViewModel " + channelPageViewModel);
        channelPageViewModel.setPageConfig(shopListParameter);
        channelPageViewModel.setSiftCategory(getSiftFactor());
        // The view model follows the activity lifecycle, and its results are observed only while
        // the activity is active.
        fragmentActivity.getLifecycle().addObserver(channelPageViewModel);
        channelPageViewModel.getResultLiveData().observe(fragmentActivity, mObserver);
    }

    /**
     * Ends every loading state: the content spinner, the dialog and the pull-to-refresh spinner.
     */
    private void onFinish() {
        hideLoading();
        mLoadingDialogHelper.dismiss();
        refreshLayout.setRefreshing(false);
    }

    private void onFailure(int errorCode) {
        buildErrorView(errorCode);
    }

    /**
     * The error view is created once with a white background and 140dp top padding, then reused.
     * Each call rebinds its content to the error code and its retry click.
     */
    private void buildErrorView(final int errorCode) {
        if (vEleErrorView == null) {
            vEleErrorView = new EleErrorView(getContext());
            vEleErrorView.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.newretail_bg_error_view_white));
            vEleErrorView.setPadding(0, DpUtils.dpToPx(140), 0, 0);
        }
        ErrorViewHelper.bind(errorCode, vEleErrorView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorViewButtonClicked(v, errorCode);
            }
        });
    }

    @Override
    public void clearErrorView() {
        errorViewInflater.clear((FrameLayout) findViewById(R.id.loading_layout));
    }

    /**
     * Shows the error view full size with no top margin inside the loading_layout container.
     */
    @Override
    public void showErrorView(int errorCode) {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = 0;
        errorViewInflater.show((FrameLayout) findViewById(R.id.loading_layout), vEleErrorView, lp);
    }

    public void setFloatingAdViewHelper(FloatingAdViewHelper floatingAdViewHelper) {
        this.floatingAdViewHelper = floatingAdViewHelper;
    }

    /**
     * Tries the list block names in a fixed order and returns the first template code the engine
     * knows, or null if none match.
     */
    @SuppressWarnings("ConstantConditions")
    private String getTemplateCode() {
        String templateCode = mMagexEngine.getTemplateCode(RETAIL_SHOP);
        if (templateCode == null) {
            templateCode = mMagexEngine.getTemplateCode(RETAIL_RECOMMEND);
            if (templateCode == null) {
                templateCode = mMagexEngine.getTemplateCode("retail_pickshoplist");
                if (templateCode == null) {
                    templateCode = mMagexEngine.getTemplateCode(RETAIL_NEW_COMMODITYLIST);
                    if (templateCode == null) {
                        templateCode = mMagexEngine.getTemplateCode(NR_NEWCOMMODITYLIST);
                        if (templateCode == null) {
                            templateCode = mMagexEngine.getTemplateCode(TAKEBYSELF_SHOP_LIST);
                        }
                    }
                }
            }
        }
        return templateCode;
    }

    /**
     * Shows the refresh spinner at once and forces a fresh load without another loading indicator.
     */
    public void refresh() {
        refreshLayout.setRefreshing(true);
        requestShopList(LoadingType.NONE, false, true);
    }
}
