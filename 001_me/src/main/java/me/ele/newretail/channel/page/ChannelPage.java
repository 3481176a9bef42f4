/*
 * Shows one retail channel tab as a pull-to-refresh list whose rows are built by a MagexEngine
 * from server page data. Setup runs in a fixed order: newInstance stores the dependencies,
 * setFragmentActivity builds the FilterConfig paging state and the page provider, and
 * onContentViewPresent creates the view model, builds the engine and issues the first request.
 * Each request goes through ChannelPageViewModel, and its LiveData result reaches one observer,
 * which either shows an error view or passes the response on to handleResponse. A first page
 * replaces all agents, while later pages, asked for by the engine's load-more event, go back to
 * the engine as replace or append events. FilterConfig is the shared paging and filter state that
 * tab changes, filter changes and load-more reset or advance before requesting.
 */
package me.ele.newretail.channel.page;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.MessageCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.EventBus2;
import me.ele.base.utils.DisplayUtils;
import me.ele.component.ContentLoadingWithErrorLayout;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineBuilder;
import me.ele.component.magex.agent.SearchBarAgent;
import me.ele.component.magex.model.MagexAgentData;
import me.ele.component.magex.model.MagexDataItem;
import me.ele.component.magex.model.MagexField;
import me.ele.component.magex.response.CenterDataResponse;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.newretail.model.CategoryFilterEvent;
import me.ele.newretail.model.FilterConfig;
import me.ele.newretail.model.PageResult;
import me.ele.newretail.model.ShopListReplaceData;
import me.ele.newretail.channel.event.ChannelReadyEvent;
import me.ele.newretail.channel.theme.ChannelToolbarStyler;
import me.ele.newretail.channel.theme.ChannelToolbarTheme;
import me.ele.newretail.channel.layout.ChannelOffsetHelper;
import me.ele.newretail.channel.model.CategoryItem;
import me.ele.newretail.channel.viewmodel.ChannelPageViewModel;
import me.ele.newretail.channel.viewmodel.PageProviderImpl;
import me.ele.newretail.channel.widget.BlankStubView;
import me.ele.newretail.channel.widget.FilletStubView;
import me.ele.newretail.channel.widget.tablayout.ChannelTabLayout;
import me.ele.newretail.channel.widget.tablayout.TabLayoutHelper;
import me.ele.newretail.channel.widget.tablayout.TabLayoutOffsetListener;
import me.ele.newretail.channel.widget.toolbar.ChannelSlidingToolbarContent;
import me.ele.newretail.common.LoadingType;
import me.ele.newretail.common.biz.callback.ChannelPageCallback;
import me.ele.newretail.common.ad.FloatingAdViewHelper;
import me.ele.newretail.gate.business.GateErrorBinder;
import me.ele.newretail.gate.ui.FeedsItemDecoration;
import me.ele.newretail.helper.ListAgentLoader;
import me.ele.newretail.helper.RetailDataHolder;
import me.ele.newretail.widget.LoadingDialogHelper;
import me.ele.newretail.widget.feedBack.FeedbackTracker;
import me.ele.newretail.widget.filter.NRSortFilterView;
import me.ele.newretail.widget.filter.NRSortFilterViewV2;
import me.ele.newretail.widget.filter.PinnedViewHelper;
import me.ele.star.homepage.model.ShopFilterModel;

/**
 * Implements the filter listener, tab-offset listener and ChannelPageCallback, so the hosting tab
 * layout and filter bar call into this page directly.
 */
public class ChannelPage extends ContentLoadingWithErrorLayout implements FilterParameter.FilterChangeListener, TabLayoutOffsetListener, ChannelPageCallback {
    protected RecyclerView recyclerView;
    protected FrameLayout vStickLayout;
    protected FrameLayout topContainer;
    /**
     * Created by initMagex when the content view appears and null before that, which is why
     * onConfigurationChanged checks it first.
     */
    private MagexEngine mMagexEngine;
    protected EMSwipeRefreshLayout refreshLayout;
    private LoadingDialogHelper mLoadingDialogHelper;
    /**
     * Last offset received by onTabLayoutOffsetUpdate, kept so a repeated equal offset is ignored.
     */
    private int mTabLayoutOffset;
    /**
     * Paging and filter state created in setFragmentActivity and handed to both the page provider
     * and the view model; its page counter decides whether a response replaces the list or appends
     * to it.
     */
    private FilterConfig gateParamMo;
    private String mMarshId;
    /**
     * Handles for the asynchronous agent loads; both are disposed in onPageDestroy.
     */
    private Disposable agentListDisposable;
    private PinnedViewHelper mPinnedViewHelper;
    private CategoryItem mSiftFactor;
    private FilterParameter mFilterParameter;
    protected EleErrorView vEleErrorView;
    private ErrorViewInflater errorViewInflater;
    private ChannelPageViewModel channelPageViewModel;
    private Disposable singleAgentDisposable;
    /**
     * Read by buildBlankAgentVO and ChannelToolbarStyler; both flags must be set before the first
     * response arrives.
     */
    private boolean mIsSinglePage = false;
    private boolean mIsFirstChannelPage = false;
    private boolean mIsAppBarExpanded = true;
    private ContentLoadingLayout vLoading;
    private FragmentActivity fragmentActivity;
    private PageProviderImpl channelPageProvider;
    /**
     * Single observer of the view model's page data; every result, cached or fresh, is handled
     * here.
     */
    private Observer<PageResult> mObserver;
    private RecyclerView.LayoutManager mLayoutManager;
    private ChannelSlidingToolbarContent content;
    private ChannelToolbarTheme mToolbarTheme;

    private Context context;
    private FloatingAdViewHelper floatingAdViewHelper;
    private String clickFrom;
    private String preBizId;

    /**
     * Component keys looked up with findTemplateCode; the shop and commodity keys are tried in
     * order by getTemplateCode.
     */
    public static final String RETAIL_FILTER = "retail_channel_filter";
    public static final String RETAIL_SHOP = "retail_channel_shoplist";
    public static final String RETAIL_RECOMMEND = "retail_commoditylist";
    public static final String RETAIL_NEW_COMMODITYLIST = "retail_new_commoditylist";
    public static final String NR_NEWCOMMODITYLIST = "retail_new_commodityList";
    public static final String TAKEBYSELF_SHOP_LIST = "takebyself_shop_list";
    /**
     * Keys of the native placeholder blocks registered in initMagexEngine.
     */
    public static final String SHOP_BLANK_ITEM = "shop_blank_item";
    public static final String PREFILTER_BLANK_ITEM = "prefilter_blank_item";
    public static final String SHOP_FILLET = "shop_fillet";

    private static final String PAGE_BIZ_CHANNEL = "bizChannel";
    /**
     * magex中，声明的context，key
     */
    public static final String ME_CONTEXT = "ActivityOrFragmentExtraInner";
    public static final String CHANNEL_UT_CHANNEL = "ut_channel";

    public static final String CHANNEL_SELECTED_COLOR = "channel_selected_color";
    public static final String CHANNEL_THEME_COLOR = "channel_theme_color";

    /**
     * True when the latest request came from a filter change; handleResponse then skips reapplying
     * the toolbar offsets on the first page.
     */
    private boolean mIsFilterRequest;

    public boolean isAppBarExpanded() {
        return mIsAppBarExpanded;
    }

    public void setAppBarExpanded(boolean appBarExpanded) {
        mIsAppBarExpanded = appBarExpanded;
    }

    public void setSinglePage(boolean mIsSinglePage) {
        // 设置单页面
        this.mIsSinglePage = mIsSinglePage;
    }

    public void setFirstChannelPage(boolean isFirstChannelPage) {
        this.mIsFirstChannelPage = isFirstChannelPage;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public ChannelPage(Context context) {
        super(context);
        // findViewByIds must follow setContentView because the views it looks up live in that
        // layout.
        setContentView(R.layout.newretail_channel_list_page);
        findViewByIds();
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER); // 去掉溢出滑动 不跳闪
        // Keeps the pinned header content inside vStickLayout in step with the list scroll.
        mPinnedViewHelper = new PinnedViewHelper(recyclerView, vStickLayout);
        errorViewInflater = new ErrorViewInflater();
        mIsFilterRequest = false;
        refreshLayout.setDisallowInterceptTouchEvent(true);
        // Pull-to-refresh shows no loading overlay and passes refresh=true, so requestShopList
        // skips the prefetched cache.
        refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestShopList(LoadingType.NONE, false, true);
            }
        });
    }

    /**
     * The fields set here are needed later: mFilterParameter by setSiftFactor and
     * initShopListParameter, mLoadingDialogHelper by hideLoading and onFinish, so a page has to be
     * created through this method rather than the plain constructor.
     */
    public static ChannelPage newInstance(Context context, ShopFilterModel shopFilterModel,
                                          LoadingDialogHelper loadingDialogHelper, TabLayoutHelper tabLayoutHelper,
                                          String marshId, String clickFrom, String preBizId) {
        ChannelPage channelPage = new ChannelPage(context);
        channelPage.mLoadingDialogHelper = loadingDialogHelper;
        channelPage.mFilterParameter = new FilterParameter();
        channelPage.mFilterParameter.setShopFilterModel(shopFilterModel);
        channelPage.mMarshId = marshId;
        channelPage.context = context;
        channelPage.mTabLayoutHelper = tabLayoutHelper;
        channelPage.clickFrom = clickFrom;
        channelPage.preBizId = preBizId;
        return channelPage;
    }

    public void initRefreshLayoutTheme() {
    }

    protected TabLayoutHelper mTabLayoutHelper;

    private void findViewByIds() {
        recyclerView = (RecyclerView) findViewById(R.id.list);
        vStickLayout = (FrameLayout) findViewById(R.id.list_parent);
        topContainer = findViewById(R.id.stick_layout);
        refreshLayout = (EMSwipeRefreshLayout) findViewById(R.id.refresh_layout);
    }

    private void registerCallBack() {
        // The engine raises this event when the list nears its end; each call advances the page
        // and loads more.
        mMagexEngine.getEventCenter().registerCallback("event_page_load_more", new MessageCallback() {
            @Override
            public Object onCalled(String key, Object payload) {
                loadMoreShopList();
                return null;
            }
        });
        // One callback serves both scroll keys and branches on the key; the floating ad helper is
        // optional and may be set after registration, so it is read at call time.
        MessageCallback scrollCallback = new MessageCallback() {
            @Override
            public Object onCalled(String key, Object payload) {
                if ("event_scroll_state_idle".equals(key)) {
                    if (floatingAdViewHelper != null) {
                        floatingAdViewHelper.onScrollIdle();
                    }
                } else if ("event_scroll_state_dragging".equals(key)) {
                    if (floatingAdViewHelper != null) {
                        floatingAdViewHelper.onScrollDragging();
                    }
                }
                return null;
            }
        };
        mMagexEngine.getEventCenter().registerCallback("event_scroll_state_idle", scrollCallback);
        mMagexEngine.getEventCenter().registerCallback("event_scroll_state_dragging", scrollCallback);

    }

    /**
     * Must run before setupPageProvider, which reads the provider config from gateParamMo.
     */
    private void initShopListParameter() {
        gateParamMo = new FilterConfig();
        gateParamMo.setMarshId(mMarshId);
        gateParamMo.setClickFrom(clickFrom);
        gateParamMo.setFilterParameter(getFilterParameter());
    }

    private void initMagexEngine(Lifecycle lifecycle) {
        // Requires channelPageViewModel to exist, since the layout manager choice below depends on
        // isNewCommodityList; initMagex makes sure of this by calling setupChannelPage first. The
        // three placeholder keys all use SearchBarAgent with blank or fillet stub views, and the
        // context is registered under ME_CONTEXT for blocks to read.
        mMagexEngine = MagexEngineBuilder.create(getActivity(), lifecycle)

            .registerAgent(SHOP_BLANK_ITEM, SearchBarAgent.class)
            .registerView(SHOP_BLANK_ITEM, BlankStubView.class)
            .registerAgent(PREFILTER_BLANK_ITEM, SearchBarAgent.class)
            .registerView(PREFILTER_BLANK_ITEM, BlankStubView.class)
            .registerAgent(SHOP_FILLET, SearchBarAgent.class)
            .registerView(SHOP_FILLET, FilletStubView.class)
            .registerContext(ME_CONTEXT, context).build();
        // New commodity lists use a two-column staggered grid; every other list uses a vertical
        // linear layout.
        mLayoutManager = channelPageViewModel.isNewCommodityList()?
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                : new LinearLayoutManager(context);
        if (channelPageViewModel.isNewCommodityList()) {
            ((StaggeredGridLayoutManager)mLayoutManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
            recyclerView.setAnimation(null);
            recyclerView.setPadding(0, DisplayUtils.dp2px(3), 0, 0);
            recyclerView.addItemDecoration(new FeedsItemDecoration(DisplayUtils.dp2pxOffset(6), DisplayUtils.dp2pxOffset(12)));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // When scrolling stops, span assignments are recomputed and decorations
                    // redrawn, so items that moved between columns leave no gaps or stale spacing.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                        if (lm instanceof StaggeredGridLayoutManager) {
                            ((StaggeredGridLayoutManager)lm).invalidateSpanAssignments();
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
        // The engine owns the adapter from here on; the layout manager must be chosen before this
        // call.
        mMagexEngine.bindRecyclerView(recyclerView, mLayoutManager);
        mMagexEngine.setTopContainer(getTopContainer());
        // Tab changes inside the list arrive on this stream; only CategoryFilterEvent payloads
        // cause a reload, and errors are just printed.
        mMagexEngine.getEventCenter()
            .getObservable("shop_list_tab_changed")
            .subscribe(
                new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        onTabChanged(object);
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        // Also hooks registerCallBack so load-more and scroll events are handled once the engine
        // is built.
        FeedbackTracker.track(recyclerView, mMagexEngine.getEventCenter());
        registerCallBack();
    }

    @Override
    protected void onContentViewPresent(View contentView) {
        // vLoading is assigned before the first request because showLoading with
        // LoadingType.CONTENT calls vLoading.showLoading.
        initMagex();
        this.vLoading = (ContentLoadingLayout) contentView;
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
            mMagexEngine.onConfigChanged();
        }
    }

    public String getSiftId() {
        // Returns an empty string rather than null when no sift factor is set; getPageTitle
        // follows the same rule.
        return mSiftFactor != null ? mSiftFactor.getSiftId() : "";
    }

    public CategoryItem getSiftFactor() {
        return mSiftFactor;
    }

    /**
     * Must be called before the content view appears, because setupChannelPage keys the view model
     * with this sift factor; a null factor leaves the filter model unchanged.
     */
    public void setSiftFactor(CategoryItem siftFactor) {
        mSiftFactor = siftFactor;
        if (siftFactor != null) {
            mFilterParameter.setShopFilterModel(siftFactor.getShopFilterModel());
        }
    }

    private void showLoading(LoadingType loadingType) {
        // LoadingType.NONE shows nothing; CONTENT uses the in-page loading view and DIALOG the
        // shared loading dialog.
        if (loadingType == LoadingType.CONTENT) {
            showLoading();
        } else if (loadingType == LoadingType.DIALOG) {
            mLoadingDialogHelper.show();
        }
    }

    public void setContent(ChannelSlidingToolbarContent content) {
        this.content = content;
    }

    private void updateRestaurantCategoryIds(List<String> ids) {
        // The config is updated first, outside the try, so the next request carries the new ids
        // even if the filter block update below fails.
        gateParamMo.setCategoryIds(ids);
        // Writes the same ids into the filter block's shopFilterInfo so its view matches the
        // request; any exception, such as no filter block on the page, is printed and ignored.
        try {
            String templateCode = mMagexEngine.findTemplateCode(RETAIL_FILTER);
            JSONObject data = mMagexEngine.getAgent(templateCode).getFields();
            JSONObject jsonBlock = data.getJSONObject("shopFilterInfo");
            jsonBlock.put("shopCategoryIds", ids);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshData(CenterDataResponse response) {
        if (response != null) {
            // ListAgentLoader builds the agents asynchronously, so the engine may be created
            // inside the callback if it does not exist yet.
            agentListDisposable = ListAgentLoader.load(response, new ListAgentLoader.DataLoadCallback() {
                @Override
                public void onDataLoaded(List<MagexAgentData> agentList) {
                    if (!channelPageViewModel.isNewCommodityList()) {
                        // For linear lists a blank placeholder agent is inserted at index 0; grid
                        // lists skip it and get their top spacing from padding and
                        // ChannelOffsetHelper instead.
                        agentList.add(0, buildBlankAgentVO());// 占位空位
                    }
                    if (mMagexEngine == null) {
                        initMagex();
                    }
                    mMagexEngine.setAgents(agentList);
                }
            });
        }
    }

    private MagexAgentData buildFilletAgentVo() {
        MagexAgentData magexAgentData = new MagexAgentData(SHOP_FILLET);
        MistTemplatePO mistTemplatePO = new MistTemplatePO();
        mistTemplatePO.type = "native";
        mistTemplatePO.name = SHOP_FILLET;

        magexAgentData.setBlockTemplate(mistTemplatePO);
        Map<String, MistTemplatePO> map = new HashMap<>();
        map.put(SHOP_FILLET, mistTemplatePO);
        magexAgentData.setTemplatePOMap(map);
        List<MagexDataItem> dataList = new ArrayList<>();
        dataList.add(new MagexDataItem(SHOP_BLANK_ITEM, new JSONObject()));
        magexAgentData.setDataList(dataList);
        return magexAgentData;
    }

    /**
     * Builds the native placeholder block: its data carries isSinglePage and, except on the first
     * channel page, extSize 10, and the same JSONObject serves both as the block data and as its
     * single item.
     */
    private MagexAgentData buildBlankAgentVO() {
        MagexAgentData magexAgentData = new MagexAgentData(SHOP_BLANK_ITEM);
        MistTemplatePO mistTemplatePO = new MistTemplatePO();
        mistTemplatePO.type = "native";
        mistTemplatePO.name = SHOP_BLANK_ITEM;

        magexAgentData.setBlockTemplate(mistTemplatePO);
        Map<String, MistTemplatePO> map = new HashMap<>();
        map.put(SHOP_BLANK_ITEM, mistTemplatePO);
        magexAgentData.setTemplatePOMap(map);
        JSONObject data = new JSONObject();
        data.put("isSinglePage", mIsSinglePage);
        if (!mIsFirstChannelPage) {
            data.put("extSize", 10);
        }
        MagexField magexField = new MagexField();
        magexField.data = data;

        magexAgentData.setData(magexField);
        List<MagexDataItem> dataList = new ArrayList<>();
        dataList.add(new MagexDataItem(SHOP_BLANK_ITEM, data));
        magexAgentData.setDataList(dataList);

        return magexAgentData;
    }

    private void updateShopList(CenterDataResponse response) {
        if (response == null) {
            return;
        }
        // Loads only the list block whose template code getTemplateCode finds, so later pages
        // touch that block alone.
        singleAgentDisposable = ListAgentLoader.load(
            response,
            getTemplateCode(),
            new ListAgentLoader.SingleDataLoadCallback() {
                @Override
                public void onDataLoaded(MagexAgentData magexAgentData) {
                    // Responses with no agent or no item list are dropped without any event.
                    if (magexAgentData == null || magexAgentData.getVoList() == null) {
                        return;
                    }
                    // On page one the whole list is replaced and the event carries whether the
                    // config is take-self; any later page is appended to the current items.
                    if (gateParamMo.isFirstPage()) {
                        ShopListReplaceData data = new ShopListReplaceData(
                            gateParamMo != null && gateParamMo.isTakeSelf(), magexAgentData
                        );
                        mMagexEngine.getEventCenter().putSerializable("shop_list_replace_list", data, false);
                    } else {
                        mMagexEngine.getEventCenter().putSerializable("shop_list_append_list", magexAgentData, false);
                    }
                }
            }
        );
    }

    private void onTabChanged(Object object) {
        // reset returns paging to the first page, so the response to this request replaces the
        // list instead of appending.
        if (object instanceof CategoryFilterEvent) {
            updateRestaurantCategoryIds(((CategoryFilterEvent)object).shopCategoryIds);
            gateParamMo.reset();
            requestShopList(LoadingType.DIALOG, false, false);
        }
    }

    private void requestShopList(LoadingType loadingType, boolean isFilterRequest, boolean refresh) {
        // Does nothing until setupChannelPage has created the view model, so calls before the
        // content view appears are ignored.
        if (channelPageViewModel == null) {
            return;
        }
        mIsFilterRequest = isFilterRequest;
        showLoading(loadingType);
        // The prefetched cache is used only for the initial request of the channel whose id equals
        // preBizId; filter and refresh requests always call refresh on the view model.
        if (!isFilterRequest && !refresh && preBizId != null && preBizId.equals(channelPageViewModel.getChannel().getId())) {
            PageResult pageResult = RetailDataHolder.getInstance().cache.pageResult;
            // A cached result with code 0 and no extra is pushed straight into the LiveData, so
            // the observer handles it like a fresh response; otherwise refresh runs only when the
            // cache is flagged needRefresh, and if not, no request is made and the loading shown
            // above stays until a later result ends it.
            if (pageResult != null && pageResult.extra == null && pageResult.code == 0) {
                ((MutableLiveData) channelPageViewModel.getPageData()).setValue(pageResult);
            } else {
                if (RetailDataHolder.getInstance().cache.needRefresh) {
                    channelPageViewModel.refresh();
                }
            }
        } else {
            channelPageViewModel.refresh();
        }
    }

    /**
     * Advancing the page first makes isFirstPage false, so the next response goes to
     * updateShopList and is appended.
     */
    private void loadMoreShopList() {
        gateParamMo.nextPage();
        channelPageViewModel.loadMore();
    }

    private void handleResponse(CenterDataResponse response) {
        // Tells the provider the current load is over before the response is applied, whichever
        // page it is.
        channelPageProvider.finishLoading();
        if (gateParamMo.isFirstPage()) {
            refreshData(response);
            if (!mIsFilterRequest) {
                if (channelPageViewModel.isNewCommodityList()) {
                    // The context must be an Activity here. The grid offsets subtract the status
                    // bar, action bar and tab layout heights from the theme's expanded and
                    // collapsed offsets; an expandedOffset of 300 with heights 24, 56 and 40 gives
                    // 300 - 24 - 56 - 40 = 180.
                    int statusBarHeight = DisplayUtils.getStatusBarHeight((Activity)context);
                    int actionBarHeight = DisplayUtils.getActionBarHeight();
                    int tabLayoutHeight = ChannelTabLayout.getTabLayoutHeight();
                    ChannelOffsetHelper.apply(recyclerView, mToolbarTheme.leftOffset, mToolbarTheme.rightOffset,
                            mToolbarTheme.topOffset, mToolbarTheme.topOffset, 0,
                            mToolbarTheme.expandedOffset - statusBarHeight - actionBarHeight - tabLayoutHeight,
                            mToolbarTheme.collapsedOffset - statusBarHeight - actionBarHeight - tabLayoutHeight,
                            recyclerView.getHeight());
                } else {
                    // Linear lists let ChannelToolbarStyler apply the theme, passing whether this
                    // is a single page.
                    new ChannelToolbarStyler(recyclerView, mIsSinglePage, getActivity(), channelPageViewModel.isNewCommodityList()).apply(mToolbarTheme);
                }
            }
        } else {
            updateShopList(response);
        }
    }

    public void onPageDestroy() {
        // Releases the provider, clears both loading indicators and disposes any load still in
        // progress so no callback reaches the engine after destruction.
        channelPageProvider.release();
        hideLoading();
        mLoadingDialogHelper.dismiss();
        if (agentListDisposable != null && !agentListDisposable.isDisposed()) {
            agentListDisposable.dispose();
        }
        if (singleAgentDisposable != null && !singleAgentDisposable.isDisposed()) {
            singleAgentDisposable.dispose();
        }
    }

    @Override
    public void onPageSelected(ChannelPageCallback callback) {

    }

    public String getPageTitle() {
        return mSiftFactor != null ? mSiftFactor.getTitle() : "";
    }

    public FilterParameter getFilterParameter() {
        return mFilterParameter;
    }

    @Override
    public void onOptionFilterChanged(FilterParameter filterParameter) {
        filterParameter.copyFrom(filterParameter);
        FilterConfig filterConfig = this.gateParamMo;
        if (filterConfig != null) {
            filterConfig.reset();
            filterConfig.setFilterParameter(filterParameter);
        }

        PageProviderImpl pageProvider = this.channelPageProvider;
        if (pageProvider != null) {
            pageProvider.setFilterParameter(filterParameter);
        }

        requestShopList(LoadingType.DIALOG, true, false);
    }

    @Override
    public void onTabLayoutOffsetUpdate(ChannelPageCallback page, int offset) {
        // Equal offsets are ignored. The progress is half the sort bar height plus half the
        // offset, each by integer division; a bar of 88 with offset 21 gives 44 + 10 = 54.
        if (mTabLayoutOffset == offset) {
            return;
        }
        mTabLayoutOffset = offset;
        offsetBounceProgress(NRSortFilterView.getSortFilterBarHeight() / 2 + offset / 2);
    }

    @Override
    public NRSortFilterView getSortFilterView() {
        return NRSortFilterViewV2.getSortFilterView(this);
    }

    @Override
    public void hideLoading() {
        // vLoading is null until the content view appears, so only the dialog is dismissed before
        // then.
        if (vLoading != null) {
            vLoading.hideLoading();
        }
        mLoadingDialogHelper.dismiss();
    }

    @Override
    public void onErrorViewButtonClicked(View view, int code) {
        // Retry only clears the error view; no new request is issued from here.
        clearErrorView();
    }

    @Override
    public void trackExpose() {

    }

    public RecyclerView getListView() {
        return recyclerView;
    }

    public FrameLayout getTopContainer() {
        return topContainer;
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        // The order matters: the paging config must exist before the provider is built from it,
        // and all of this has to happen before the content view appears, since initMagex reads
        // fragmentActivity.
        this.fragmentActivity = fragmentActivity;

        initShopListParameter();
        setupPageProvider();
        initRefreshLayoutTheme();
    }

    public void setToolbarTheme(ChannelToolbarTheme toolbarTheme) {
        mToolbarTheme = toolbarTheme;
    }

    private void initMagex() {
        // The view model comes first because the engine setup reads isNewCommodityList from it.
        setupChannelPage();
        initMagexEngine(fragmentActivity.getLifecycle());
        setupMagexPage();
    }

    private void setupMagexPage(){

    }

    private void setupPageProvider() {
        this.channelPageProvider = new PageProviderImpl(getContext());
        channelPageProvider.setFilterConfig(gateParamMo.getProviderConfig());
    }

    private void setupChannelPage() {
        // Runs once; later calls keep the existing view model and observer.
        if (channelPageViewModel == null) {
            mObserver = new Observer<PageResult>() {
                @Override
                public void onChanged(@Nullable PageResult pageResult) {
                    // A missing result, a missing response or an unsuccessful response counts as
                    // failure, with code 0 used when there is no result; the error view is built
                    // before it is shown because showErrorView passes vEleErrorView.
                    if (pageResult == null || pageResult.response == null || !pageResult.response.isSuccess()) {
                        onFailure(pageResult == null ? 0 : pageResult.code);
                        showErrorView(pageResult == null ? 0 : pageResult.code);
                        onFinish();
                        return;
                    }
                    // A successful response with a non-zero code changes nothing on screen but
                    // still ends the loading state through onFinish.
                    if (pageResult.code == 0) {
                        clearErrorView();
                        handleResponse(pageResult.response);
                        // The ready event is posted to the view's message queue, so listeners run
                        // after this result has been applied.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                EventBus2.getDefault().post(new ChannelReadyEvent());
                            }
                        });
                    }
                    onFinish();
                }
            };
            // ViewModelProviders returns the same instance for the same key within the activity,
            // so pages with equal type key and category id share one view model; with no sift
            // factor the key is an empty string.
            channelPageViewModel = ViewModelProviders.of(fragmentActivity)
                    .get(mSiftFactor != null ? mSiftFactor.getTypeKey() + mSiftFactor.getCategoryId() : "", ChannelPageViewModel.class);
            channelPageViewModel.setFilterConfig(gateParamMo);
            channelPageViewModel.setCategoryItem(getSiftFactor());
            // Added as a lifecycle observer so the view model follows the activity's lifecycle;
            // the LiveData observer is also bound to the activity.
            fragmentActivity.getLifecycle().addObserver(channelPageViewModel);
            channelPageViewModel.getPageData().observe(fragmentActivity, mObserver);
        }
    }

    private void onFinish() {
        // Ends every loading indicator: the in-page view, the dialog and the pull-to-refresh
        // spinner.
        hideLoading();
        mLoadingDialogHelper.dismiss();
        refreshLayout.setRefreshing(false);
    }

    private void onFailure(int code) {
        buildErrorView(code);
    }

    private void buildErrorView(int code) {
        // Created once and reused; each failure rebinds it to the new code and a retry listener
        // that calls onErrorViewButtonClicked.
        if (vEleErrorView == null) {
            vEleErrorView = new EleErrorView(getContext());
            vEleErrorView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.newretail_bg_error_view_white));

            vEleErrorView.setPadding(0, DisplayUtils.dp2px(140), 0, 0);
        }

        GateErrorBinder.bind(code, vEleErrorView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onErrorViewButtonClicked(view, code);
            }
        });
    }

    @Override
    public void clearErrorView() {
        errorViewInflater.clear((FrameLayout)findViewById(R.id.loading_layout));
    }

    @Override
    public void showErrorView(int code) {
        // -1 is MATCH_PARENT in both directions, so the error view fills the loading layout with
        // no top margin.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -1);
        params.topMargin = 0;
        errorViewInflater.show((FrameLayout)findViewById(R.id.loading_layout), vEleErrorView, params);
    }

    public void setFloatingAdViewHelper(FloatingAdViewHelper helper) {
        floatingAdViewHelper = helper;
    }

    private String getTemplateCode() {
        // Tries the shop, recommend, pick-shop, and both new-commodity keys in that order and
        // falls back to the take-self shop list; the result is null when none of these blocks is
        // on the page.
        String templateCode = mMagexEngine.findTemplateCode(RETAIL_SHOP);
        if (templateCode != null) {
            return templateCode;
        }
        templateCode = mMagexEngine.findTemplateCode(RETAIL_RECOMMEND);
        if (templateCode != null) {
            return templateCode;
        }
        templateCode = mMagexEngine.findTemplateCode("retail_pickshoplist");
        if (templateCode != null) {
            return templateCode;
        }
        templateCode = mMagexEngine.findTemplateCode(RETAIL_NEW_COMMODITYLIST);
        if (templateCode != null) {
            return templateCode;
        }
        templateCode = mMagexEngine.findTemplateCode(NR_NEWCOMMODITYLIST);
        if (templateCode != null) {
            return templateCode;
        }

        return mMagexEngine.findTemplateCode(TAKEBYSELF_SHOP_LIST);
    }

    public void refresh() {
        // Shows the spinner first, then requests with no overlay and refresh=true, so the cache is
        // bypassed and onFinish stops the spinner.
        refreshLayout.setRefreshing(true);
        requestShopList(LoadingType.NONE, false, true);
    }
}
