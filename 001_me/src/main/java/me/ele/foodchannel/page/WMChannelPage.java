/*
 * Shows one channel tab as a shop-list page: a Magex engine renders agent cells into a
 * RecyclerView, and a per-page ChannelPageViewModel supplies the data. newInstance stores the
 * filter model and mark data. setFragmentActivity must run before the content view is presented,
 * because it creates the shared MarketingRequest and the ChannelPageProviderImpl. On presentation
 * the page builds the view model, the engine and the ContentMarkAgent page, then either renders
 * the SiftFactor's cached page or requests a refresh. Refresh responses rebuild the whole cell
 * list; other responses replace or append the shop list through DataCenter messages. Attach,
 * window-visibility and page-selection callbacks drive the marketing floating view and the
 * exposure flushing.
 */
package me.ele.foodchannel.page;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;
import com.ut.mini.UTAnalytics;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.wmskeleton.builder.SkeletonBuilder;
import me.ele.base.log.LogUtils;
import me.ele.base.paging.PagingParam;
import me.ele.base.utils.DensityUtils;
import me.ele.component.ContentLoadingWithErrorLayout;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.agent.BlankItemAgent;
import me.ele.component.magex.transform.PageTransformer;
import me.ele.component.magex.transform.TransformPagePO;
import me.ele.component.magex.util.AgentVOFinder;
import me.ele.component.magex.vo.AgentVO;
import me.ele.component.mist.MistTracker;
import me.ele.component.mist.track.ut.UtParamInjector;
import me.ele.component.mist.track.ut.UtParamRegistry;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.filterbar.filter.OptionFilter;
import me.ele.foodchannel.agent.BlockFlowAgent;
import me.ele.foodchannel.agent.ContentMarkAgent;
import me.ele.foodchannel.agent.ShopFilterAgent;
import me.ele.foodchannel.agent.ShopListAgent;
import me.ele.foodchannel.marketing.MarketingConfig;
import me.ele.foodchannel.marketing.MarketingLifecycle;
import me.ele.foodchannel.marketing.inner.MarketingView;
import me.ele.foodchannel.marketing.inner.MarketingViewImpl;
import me.ele.foodchannel.marketing.inner.MarketingViewModel;
import me.ele.foodchannel.o2oads.CHLNestedRecyclerViewExposure;
import me.ele.foodchannel.provider.WMSortFilterViewProvider;
import me.ele.foodchannel.sift.SiftFactor;
import me.ele.foodchannel.skin.GradientConfig;
import me.ele.foodchannel.skin.SkinApplier;
import me.ele.foodchannel.util.CellUtils;
import me.ele.foodchannel.util.ChannelDimens;
import me.ele.foodchannel.util.ChannelLayoutUtils;
import me.ele.foodchannel.util.FoldUtils;
import me.ele.foodchannel.viewmodels.ChannelPageProviderImpl;
import me.ele.foodchannel.viewmodels.ChannelPageViewModel;
import me.ele.foodchannel.viewmodels.MarketingRequest;
import me.ele.foodchannel.widgets.BlankStubView;
import me.ele.foodchannel.widgets.filter.PinnedViewHelper;
import me.ele.foodchannel.widgets.tablayout.ChannelTabLayout;
import me.ele.foodchannel.widgets.tablayout.TabLayoutOffsetListener;
import me.ele.service.shopping.model.ShopFilterModel;
import me.ele.shopping.agent.ShopFilterInfo;
import me.ele.shopping.biz.model.ShopCategoryTab;
import me.ele.shopping.ui.holderfeedback.HolderFeedbackHelper;
import me.ele.shopping.ui.home.HomePageType;
import me.ele.shopping.ui.shops.cate.LoadingType;
import me.ele.shopping.ui.shops.cate.ShopListPage;
import me.ele.shopping.ui.shops.cate.SortFilterView;
import me.ele.shopping.ui.shops.cate3.CategoryContent;
import me.ele.shopping.utils.ExposureTracker;
import me.ele.shopping.viewmodels.ReplaceListParam;
import me.ele.shopping.viewmodels.ShopListResponse;
import me.ele.shopping.widget.LoadingDialogHelper;

public class WMChannelPage extends ContentLoadingWithErrorLayout implements OptionFilter.OnOptionFilterChangedListener,
        TabLayoutOffsetListener, ShopListPage {

    /**
     * Set only by newInstance after construction, then copied into the request by
     * initShopListParameter.
     */
    @NonNull
    private ShopFilterModel mShopFilterModel;

    /**
     * Magex 引擎
     */
    private MagexEngine mMagexEngine;

    private WMSortFilterViewProvider mWMSortFilterViewProvider;

    /**
     * Both values are copied into the request; mContentMarkInfo is also handed to the
     * ContentMarkAgent in setupMagexPage.
     */
    private String mMarshActivityId;
    private String mContentMarkInfo;
    // 是否是单个分类
    private boolean mIsSinglePage;

    /**
     * Request state shared with the view model and the ContentMarkAgent. Filter, tab, paging and
     * sift changes mutate it in place before a fetch. It is null until setFragmentActivity, so
     * setters guard against null.
     */
    private MarketingRequest shopListParameter;

    private LoadingDialogHelper mLoadingDialogHelper;

    private FragmentActivity fragmentActivity;

    private String mActivityId;

    private CategoryContent content;

    private String mBizId;

    /**
     * Besides receiving results, its toString() is the ViewModelProvider key, so each page
     * instance gets its own ChannelPageViewModel within the shared activity.
     */
    private Observer<ShopListResponse> mObserver;

    /**
     * 滑动的时候，tab layout 的偏移量
     */
    private int mTabLayoutOffset;
    /**
     * Tab-layout offset recorded while the page is not presented; the V90 render consumes it once
     * to size the pre-filter blank cell, then clears it.
     */
    private int mRecyclerInitOffset;

    private SiftFactor mSiftFactor;

    /**
     * Stays -1 unless setPageIndex is called; marketing features run only for index 0.
     */
    private int mPageIndex = -1;

    private boolean isViewVisibility = false;
    /**
     * Latest values reported by the window-visibility, attach and page-selection callbacks.
     */
    private boolean isWindowVisibility = false;
    private boolean isAttacheWindow = false;
    private boolean isPageSelected = false;

    private MarketingViewModel mMarketingViewModel;
    private MarketingLifecycle mMarketingLifecycle;
    private MarketingView mMarketingView;

    private CHLNestedRecyclerViewExposure mNestedRecyclerViewExposure;
    private PinnedViewHelper mPinnedViewHelper;

    private ShopFilterInfo shopFilterInfo;

    protected RecyclerView vList;

    protected FrameLayout vStickLayout;
    protected FrameLayout topContainer;
    private ChannelPageProviderImpl channelPageProvider;

    private ChannelPageViewModel channelPageViewModel;

    private ContentLoadingLayout vLoading;

    private ContentMarkAgent shopListMagexPage;
    protected EMSwipeRefreshLayout refreshLayout;
    private GradientConfig mToolbarTheme;

    /*悬浮广告*/
    private FrameLayout mFloatingLayer;

    /**
     * Read once in the constructor; isMarketingEnable() also requires mPageIndex to be 0.
     */
    private final boolean isMarketingEnable;

    /**
     * Null until the first appear or disappear call, so whichever comes first always runs; after
     * that, repeated calls in the same direction return early.
     */
    private Boolean isAppear;

    /**
     * Inflates the layout and looks up the views, then sets up the pinned-view helper and the
     * loading state. No data work happens here, because the filter model, activity and request are
     * supplied only later.
     */
    public WMChannelPage(Context context) {
        super(context);
        this.setContentView(R.layout.channel_list_page);
        this.findViewByIds();
        mPinnedViewHelper = new PinnedViewHelper(getRecyclerView(), vStickLayout);
        this.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.getRecyclerView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });

        isMarketingEnable = MarketingConfig.isEnabled();

        View loadingView = findViewById(R.id.loading_layout);
        if (loadingView != null) {
            View pv = loadingView.findViewById(R.id.ele_loading_view);
            // Loads a skeleton template into the loading view; the result tells whether a skeleton
            // replaced the plain loading indicator.
            boolean useSkeleton = new SkeletonBuilder()
                    .attach(pv)
                    .setEnabled(true)
                    .setTemplate("wm_skeleton", "wm_channel_skeleton_default")
                    .load();

            // Without a skeleton on the non-fold layout, the loading indicator is pushed down by
            // 32dp. This is posted so it runs after construction, when setFragmentActivity has had
            // a chance to run.
            if (!useSkeleton && !FoldUtils.isEnabled()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A null activity means the page was never set up, so the padding is
                        // skipped.
                        if (fragmentActivity == null) {
                            return;
                        }
                        pv.setPadding(pv.getPaddingLeft(), pv.getPaddingTop() + DensityUtils.dp2px(32.0F), pv.getPaddingRight(), pv.getPaddingBottom());
                    }
                });
            }
            if (loadingView instanceof ContentLoadingLayout) {
                ((ContentLoadingLayout) loadingView).showLoading(false);
            }
        }

    }

    /**
     * The constructor cannot see these values. They are assigned afterwards, and they must be in
     * place before setFragmentActivity copies them into the request.
     */
    public static WMChannelPage newInstance(Context context, ShopFilterModel shopFilterModel, LoadingDialogHelper loadingDialogHelper, String markedActivityId, String markInfo) {
        WMChannelPage wmChannelPage = new WMChannelPage(context);
        wmChannelPage.mLoadingDialogHelper = loadingDialogHelper;
        wmChannelPage.mShopFilterModel = shopFilterModel;
        wmChannelPage.mMarshActivityId = markedActivityId;
        wmChannelPage.mContentMarkInfo = markInfo;
        return wmChannelPage;
    }

    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }

    public String getActivityId() {
        return mActivityId;
    }

    public void setSinglePage(boolean isSinglePage) {
        this.mIsSinglePage = isSinglePage;
    }

    /**
     * Forwarded only when the request already exists. initShopListParameter does not copy
     * mActivityId, so call this after setFragmentActivity for the value to reach the request.
     */
    public void setActivityId(String activityId) {
        this.mActivityId = activityId;
        if (shopListParameter != null) {
            shopListParameter.setActivityId(activityId);
        }
    }

    /**
     * Same ordering rule as setActivityId: the request picks up the value only if it exists when
     * this is called.
     */
    public void setBizId(String bizId) {
        this.mBizId = bizId;
        if (shopListParameter != null) {
            shopListParameter.setBizId(mBizId);
        }
    }

    /**
     * Runs inside the constructor; initRecyclerView must come first so vList exists before the
     * stick layout and containers are looked up.
     */
    private void findViewByIds() {

        if (FoldUtils.isEnabled()) {
            this.setBackgroundColor(0xFFF5F5F5);
        }
        this.initRecyclerView();
        this.vStickLayout = (FrameLayout) this.findViewById(R.id.stick_layout);
        this.topContainer = (FrameLayout) this.findViewById(R.id.top_container);
        this.mFloatingLayer = findViewById(R.id.wm_floating_layout);
    }

    /**
     * Each load-more message advances the request's page and fetches without any loading UI. The
     * response arrives as a non-refresh response, so updateShopList appends it.
     */
    private void registerLoadMore() {
        mMagexEngine.getDataCenter().registerCallback("event_page_load_more", new MessageCallback() {

            @Override
            public Object onCalled(String msg, Object object) {
                shopListParameter.nextPage();
                requestShopList(LoadingType.NONE);
                return null;
            }
        });
    }

    private void initShopListParameter() {

        this.shopListParameter = new MarketingRequest();
        shopListParameter.setMarshActivityId(mMarshActivityId);
        shopListParameter.setContentMarkInfo(mContentMarkInfo);
        shopListParameter.setShopFilterModel(mShopFilterModel);

    }

    private PagingParam getPagingParam() {
        return this.shopListParameter.getPagingParam();
    }

    /**
     * Builds the engine on the activity lifecycle. Both the v1 and v2 keys of the shop list and
     * the filter map to the same agent classes, and the blank-item keys get both an agent and a
     * stub view. When hosted in WMChannelV2Activity, that activity's engine becomes the parent.
     */
    private void initMagexEngine(Lifecycle lifecycle) {
        FragmentActivity activity = this.fragmentActivity;
        MagexEngine mainMagexEngine = null;
        if (activity instanceof WMChannelV2Activity) {
            mainMagexEngine = ((WMChannelV2Activity) activity).getMagexEngine();
        }

        this.mMagexEngine = MagexEngineFactory.create(getActivity(), lifecycle)
                .registerAgent("channel_shop_list", ShopListAgent.class)
                .registerAgent("channel_shop_list_v2", ShopListAgent.class)
                .registerAgent("shop_blank_item", BlankItemAgent.class)
                .registerView("shop_blank_item", BlankStubView.class)
                .registerAgent("prefilter_blank_item", BlankItemAgent.class)
                .registerView("prefilter_blank_item", BlankStubView.class)
                .registerAgent("channel_shop_filter", ShopFilterAgent.class)
                .registerAgent("channel_shop_filter_v2", ShopFilterAgent.class)
                .registerAgent("shop_list_block_flow", BlockFlowAgent.class)
                .setEnabled(true)
                .setParentEngine(mainMagexEngine)
                .build();
        // The RecyclerView is bound before the DataCenter subscriptions are added; only the fold
        // layout also renders into the top container.
        mMagexEngine.bindRecyclerView(this.getRecyclerView());
        if (FoldUtils.isEnabled()) {
            mMagexEngine.bindTopContainer(this.getTopContainer());
        }
        this.registerOnTabChanged(this.mMagexEngine);
        this.registerUpdateShopInfo(this.mMagexEngine);
        HolderFeedbackHelper.bind(this.getRecyclerView(), mMagexEngine.getDataCenter());
        this.registerLoadMore();
        // The injector adds page fields to every tracking event from this engine; onPageDestroy
        // unregisters it before destroying the engine.
        UtParamRegistry.register(mMagexEngine.getDataCenter(), utParamInjector);
    }

    /**
     * Tab-change events from the filter agent are routed to onTabChanged. The error consumer casts
     * its argument to Throwable and prints it.
     */
    private void registerOnTabChanged(MagexEngine mMagexEngine) {
        mMagexEngine.getDataCenter()
                .getObservable("shop_list_tab_changed")
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onTabChanged(o);
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        printError((Throwable) o);
                    }

                    public void printError(Throwable o) throws Exception {
                        o.printStackTrace();
                    }
                });
    }

    /**
     * Stores the latest ShopFilterInfo, whose filterAgentName later locates the shop list cell in
     * incremental updates. Payloads of other types are ignored and leave the previous value.
     */
    private void registerUpdateShopInfo(MagexEngine mMagexEngine) {
        mMagexEngine.getDataCenter().registerCallback("update_shop_info", new MessageCallback() {

            @Override
            public Object onCalled(String msg, Object object) {
                if (object instanceof ShopFilterInfo) {
                    shopFilterInfo = (ShopFilterInfo) object;
                }
                return null;
            }
        });
    }

    /**
     * initMagex must come first, because both the cache path and the request path use the engine
     * and shopListMagexPage. The cache path initialises the provider before rendering. The request
     * path initialises it right after starting the fetch, so the provider is set before the
     * asynchronous response is rendered.
     */
    @Override
    protected void onContentViewPresent(View contentView) {
        initMagex();
        this.vLoading = (ContentLoadingLayout) contentView;

        if (fetchDataFromCache()) {
            hideLoading();
        } else {
            request(LoadingType.CONTENT);
            //初始化provider
            initViewProvider();
        }

    }

    /**
     * Returns true only when the SiftFactor carries a valid pre-built page, which is rendered
     * immediately with the V717 path; otherwise the caller requests it.
     */
    private boolean fetchDataFromCache() {
        TransformPagePO transformPagePO = getTransformPagePO();
        if (transformPagePO != null && transformPagePO.isValid()) {
            initViewProvider();
            refreshDataV717(transformPagePO);
            return true;
        }
        return false;
    }


    /**
     * Needs shopListMagexPage, so it can only run after setupMagexPage.
     */
    private void initViewProvider() {
        mWMSortFilterViewProvider = new WMSortFilterViewProvider();
        mWMSortFilterViewProvider.init(getContext());
        shopListMagexPage.setProvider(mWMSortFilterViewProvider);
    }

    @Override
    public void showLoading() {
        this.vLoading.showLoading(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mMagexEngine != null) {
            mMagexEngine.onConfigurationChanged();
        }
    }

    /**
     * Returns an empty string rather than null when no sift factor is set, so the request always
     * receives a string.
     */
    public String getSiftId() {
        if (mSiftFactor != null) {
            String siftFactorId = mSiftFactor.getSiftId();
            return siftFactorId;
        }
        return "";
    }

    private TransformPagePO getTransformPagePO() {
        if (mSiftFactor != null) {
            TransformPagePO mTransformPagePO = mSiftFactor.getPagePO();
            return mTransformPagePO;
        }
        return null;
    }

    public SiftFactor getSiftFactor() {
        return mSiftFactor;
    }

    /**
     * Copies the factor's filters and sift id into the request when the request exists; sort
     * params are copied only on the fold layout. Passing null clears the field but leaves the
     * request unchanged.
     */
    public void setSiftFactor(SiftFactor siftFactor) {
        this.mSiftFactor = siftFactor;
        if (mSiftFactor != null) {
            if (shopListParameter != null) {
                shopListParameter.setFilterList(siftFactor.getFilterList());
                shopListParameter.setSiftId(getSiftId());
                if (FoldUtils.isEnabled()) {
                    shopListParameter.setSortParams(siftFactor.getSortParams());
                }
            }
        }
    }

    /**
     * LoadingType.NONE, used for load-more, shows nothing; CONTENT shows the in-page loader and
     * DIALOG shows the dialog.
     */
    private void showLoading(LoadingType loadingType) {
        if (loadingType == LoadingType.CONTENT) {
            this.showLoading();
        } else if (loadingType == LoadingType.DIALOG) {
            this.mLoadingDialogHelper.show();
        }
    }

    public void setContent(CategoryContent content) {
        this.content = content;
    }

    /**
     * The ids go into the request and are also written into the filter agent's model fields, under
     * shopFilterInfo.shopCategoryIds. Any failure there, such as a missing agent or a missing
     * object, is caught and printed, and the request still keeps the ids.
     */
    private void updateRestaurantCategoryIds(List<String> ids) {
        shopListParameter.setCategoryIds(ids);

        try {
            mMagexEngine.getAgentModel(mMagexEngine.findAgent("channel_shop_filter"))
                    .getFields().getJSONObject("shopFilterInfo").put("shopCategoryIds", ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fold-layout render: the transformed cells are used as they are, with no extra blank cells
     * and no skin. The render time is logged only when the apm tag is loggable at verbose level.
     */
    private void refreshDataV717(TransformPagePO transformPagePO) {
        long s = System.currentTimeMillis();
        List<AgentVO> voList = PageTransformer.transform(transformPagePO);

        shopListMagexPage.setSinglePage(mIsSinglePage);
        mMagexEngine.setPage(shopListMagexPage);
        mMagexEngine.setData(voList);

        if (Log.isLoggable("apm", Log.VERBOSE)) {
            LogUtils.info("PageLoadProcessor", "ch page render d=" + (System.currentTimeMillis() - s));
        }
    }

    /**
     * The fold layout renders cells as they are. Otherwise blank cells are added and the toolbar
     * skin is applied after the data is set.
     */
    private void refreshData(TransformPagePO transformPagePO) {
        if (FoldUtils.isEnabled()) {
            refreshDataV717(transformPagePO);
        } else {
            refreshDataV90(transformPagePO);
            new SkinApplier(getRecyclerView(), mIsSinglePage, getActivity())
                    .apply(mToolbarTheme, true);
        }
    }

    /**
     * Prepends a top blank cell and inserts a pre-filter blank cell in front of the filter agent.
     * For example, if indexOfAgent reports 2 after the prepend, the blank cell goes in at 2 and
     * the filter moves to 3.
     */
    private void refreshDataV90(TransformPagePO transformPagePO) {
        List<AgentVO> voList = PageTransformer.transform(transformPagePO);
        if (voList == null) {
            voList = new ArrayList<>();
        }
        // Inserted before any index lookups, so every index below counts the top blank cell.
        voList.add(0, CellUtils.createTopBlankCell(getActivity(), mIsSinglePage));

        // Whether this template is found decides which variant of the pre-filter blank cell is
        // built.
        int index = CellUtils.indexOfTemplate(voList, "wm_channel_banne");
        // Runs after the top cell is inserted, so position 1 means the filter sits directly under
        // the top blank cell.
        processColorForPreFilterCell(voList);

        AgentVO cell = CellUtils.createPreFilterBlankCell(index >= 0);

        int filterIndex = CellUtils.indexOfAgent(voList, "channel_shop_filter");

        // With no filter agent, the index is negative and no pre-filter cell is added.
        if (filterIndex >= 0 && filterIndex < voList.size()) {
            voList.add(filterIndex, cell);
        }
        shopListMagexPage.setSinglePage(mIsSinglePage);
        mMagexEngine.setPage(shopListMagexPage);
        mMagexEngine.setData(voList);
        // Posted so the engine has applied the new data first. If the recorded offset is within
        // 10px of the tab layout height (say height 120 and offset 115), the blank cell is resized
        // to 115 plus the extra height. The offset is cleared either way, so it is used at most
        // once.
        vList.post(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerInitOffset != 0 && Math.abs(ChannelTabLayout
                        .getTabLayoutHeight() - mRecyclerInitOffset) <= 10) {
                    mMagexEngine.setItemHeight("prefilter_blank_item", mRecyclerInitOffset
                            + ChannelDimens.PRE_FILTER_EXTRA_HEIGHT);
                }
                mRecyclerInitOffset = 0;
            }
        });
    }

    /**
     * Turns the page background white when the filter agent sits right under the top cell and the
     * toolbar theme is not transparent. This requires setToolbarTheme to have been called before a
     * non-fold render.
     */
    private void processColorForPreFilterCell(List<AgentVO> voList) {
        int index = 1;
        if (CellUtils.positionOfAgent(voList, "channel_shop_filter") == index) {
            if (!mToolbarTheme.isTransparent()) {
                setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Finds the shop list cell through the agent named by the last ShopFilterInfo; returns null
     * until an update_shop_info message has arrived.
     */
    private AgentVO getShopListAgentVO(TransformPagePO transformPagePO) {
        if (transformPagePO != null && shopFilterInfo != null) {
            String filterAgentName = shopFilterInfo.filterAgentName;
            return AgentVOFinder.find(transformPagePO, mMagexEngine.findAgent(filterAgentName));
        }
        return null;
    }

    // 增量更新
    private void updateShopList(TransformPagePO transformPagePO) {
        AgentVO agentVO = getShopListAgentVO(transformPagePO);
        if (agentVO == null || agentVO.getVoList() == null) {
            return;
        }
        if (getPagingParam().isFirstPage()) {
            ReplaceListParam param = new ReplaceListParam(shopListParameter != null
                    ? shopListParameter.shouldReset() : false, agentVO);
            mMagexEngine.getDataCenter().putSerializable("shop_list_replace_list", param, false);
        } else {
            mMagexEngine.getDataCenter().putSerializable("shop_list_append_list", agentVO, false);
        }
    }

    /**
     * Only ShopCategoryTab payloads act: the category ids are updated, the filters are reset, and
     * the list is refetched under a dialog.
     */
    private void onTabChanged(Object data) {

        if (data instanceof ShopCategoryTab) {
            // 修改 tab
            updateRestaurantCategoryIds(((ShopCategoryTab) data).shopCategoryIds);
            shopListParameter.resetFilters();
            requestShopList(LoadingType.DIALOG);
        }
    }

    /**
     * Uses fetchPage(false) instead of refresh(); handleResponse tells the two kinds of response
     * apart through response.isRefresh().
     */
    private void requestShopList(LoadingType loadingType) {
        showLoading(loadingType);
        channelPageViewModel.fetchPage(false);
    }

    /**
     * Exposure from the previous content is tracked, cleared and flushed before the new data is
     * rendered.
     */
    private void handleResponse(ShopListResponse response) {
        TransformPagePO transformPagePO = response.pagePO;

        if (isPresented()) {
            UTAnalytics.getInstance().getDefaultTracker().refreshExposureData("Exposure-Show_ShopCell");
        }
        trackExpose();
        channelPageProvider.clearExposure();
        channelPageProvider.flushExposure();

        if (response.isRefresh()) {
            refreshData(transformPagePO);
        } else {
            updateShopList(transformPagePO);
        }
    }

    /**
     * Full reload: the response comes back as a refresh and rebuilds every cell through
     * refreshData.
     */
    public void request(LoadingType loadingType) {
        this.showLoading(loadingType);
        channelPageViewModel.refresh();
    }

    /**
     * The UT params are unregistered while the engine's DataCenter is still alive, then the engine
     * is destroyed. channelPageProvider, mLoadingDialogHelper and fragmentActivity must already be
     * set, so this expects a page built by newInstance and setFragmentActivity.
     */
    public void onPageDestroy() {
        if (mMagexEngine != null) {
            UtParamRegistry.unregister(mMagexEngine.getDataCenter());
            mMagexEngine.destroy();
        }
        trackExpose();
        channelPageProvider.release();
        hideLoading();
        mLoadingDialogHelper.dismiss();
        clearObserver();
    }

    /**
     * Maps the selected page to state 0 for this page and to a nonzero state otherwise. When this
     * page loses selection while presented, its exposure is flushed and any open sort-filter popup
     * is dismissed.
     */
    @Override
    public void onPageSelected(ShopListPage page) {
        onPageSelected(page != this ? 4 : 0);
        if (page != this && isPresented()) {
            trackExpose();
            channelPageProvider.flushExposure();
            SortFilterView sortFilterView = getSortFilterView();
            if (sortFilterView != null) {
                sortFilterView.dismissPopupWindow(true);
            }
        }
    }

    public String getPageTitle() {
        if (mSiftFactor != null) {
            return mSiftFactor.getTitle();
        }
        return "";
    }

    /**
     * Resets paging so the response replaces the list instead of appending to it.
     */
    @Override
    public void onOptionFilterChanged(OptionFilter filter) {
        getPagingParam().reset();
        shopListParameter.setFilter(filter);
        requestShopList(LoadingType.DIALOG);
    }


    /**
     * Repeated identical offsets are ignored. The stick layout and the pinned helper follow the
     * offset, and the bounce progress is half the filter bar height plus half the offset (bar 88,
     * offset 40 gives 64).
     */
    @Override
    public void onTabLayoutOffsetUpdate(ShopListPage src, int offset) {

        if (this.mTabLayoutOffset == offset) {
            return;
        }

        this.mTabLayoutOffset = offset;

        this.vStickLayout.setTranslationY(offset);

        mPinnedViewHelper.setOffset(offset);

        this.offsetBounceProgress(SortFilterView.getSortFilterBarHeight() / 2
                + offset / 2);

        if (isPresented()) {
            if (src != this && offset < ChannelLayoutUtils.getShadeHeight(getActivity(), mIsSinglePage)
                    + ChannelLayoutUtils.getTabHeight(mIsSinglePage)) {
                int rlv = getRecyclerView().computeVerticalScrollOffset();
                int shade = ChannelLayoutUtils.getShadeHeight(getActivity(), mIsSinglePage);
            }
        } else {
            // A page that is not presented only records the offset; the next V90 render uses it to
            // size the pre-filter blank cell.
            mRecyclerInitOffset = offset;
        }
    }

    @Override
    public SortFilterView getSortFilterView() {
        return SortFilterView.getSortFilterView(this);
    }

    /**
     * vLoading is null until the content view is presented, but the dialog is dismissed in every
     * case.
     */
    @Override
    public void hideLoading() {
        if (vLoading != null) {
            vLoading.hideLoading();
        }
        mLoadingDialogHelper.dismiss();
    }

    @Override
    public void hideFeedbackView() {

    }

    /**
     * A retry does a full content reload and then removes the error view.
     */
    @Override
    public void onErrorViewButtonClicked(View errorView, int errorType) {
        request(LoadingType.CONTENT);
        clearErrorView();
    }

    /**
     * Records the current exposure, then clears and flushes the provider's exposure state.
     */
    private void commitExposure() {
        trackExpose();
        clearTrackExposure();
    }

    private void clearTrackExposure() {
        if (channelPageProvider != null) {
            channelPageProvider.clearExposure();
            channelPageProvider.flushExposure();
        }
    }

    /**
     * Does nothing until the provider and the request exist. With no option filter, the sort type
     * is recorded as an empty string.
     */
    @Override
    public void trackExpose() {
        if (mExposureTracker != null && channelPageProvider != null && shopListParameter != null) {
            OptionFilter filter = shopListParameter.getFilter();
            mExposureTracker.track(channelPageProvider.getTabId(), channelPageProvider.getChannelId()
                    , 0, String.valueOf(filter != null ? filter.getSortType() : "")
                    , "", shopListParameter.getSearchSource());
        }
    }

    private RecyclerView getRecyclerView() {
        return this.vList;
    }

    /**
     * Runs from the constructor. The exposure listener is linked to the app bar and the
     * coordinator only when the page is hosted in WMChannelV2Activity.
     */
    private void initRecyclerView() {
        this.vList = (RecyclerView) this.findViewById(R.id.id_recyclerview);
        this.vList.addOnScrollListener(this.mNestedRecyclerViewExposure = new CHLNestedRecyclerViewExposure());
        if (this.getActivity() instanceof WMChannelV2Activity) {
            this.mNestedRecyclerViewExposure.setAppBarLayout(
                    ((WMChannelV2Activity) this.getActivity()).appBarLayout);
            this.mNestedRecyclerViewExposure.setCoordinatorLayout(
                    ((WMChannelV2Activity) this.getActivity()).coordinator);
        }
    }

    /**
     * Field initialisers run after the superclass constructor but before the constructor body, so
     * getActivity() is evaluated before the layout is inflated.
     */
    private ExposureTracker mExposureTracker = new ExposureTracker(getActivity());


    /**
     * Attaching marks the page as appeared and obtains the marketing view model. The lifecycle
     * observer is added only for the first page with marketing enabled and a view model obtained.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttacheWindow = true;
        viewAppear();

        setupMarketingViewModel();
        if (isMarketingEnable() && mMarketingViewModel != null && getContext() instanceof FragmentActivity) {
            ((FragmentActivity) getContext()).getLifecycle().addObserver(getMarketingLifecycle());
        }
    }

    /**
     * Created lazily and then reused, so onDetachedFromWindow removes the same observer that
     * onAttachedToWindow added. The context must be a FragmentActivity.
     */
    public MarketingLifecycle getMarketingLifecycle() {
        if (mMarketingLifecycle == null) {
            mMarketingLifecycle = new MarketingLifecycle(getMarketingView(), (FragmentActivity) getContext());
        }
        return mMarketingLifecycle;
    }

    /**
     * Created lazily and bound to the floating layer, whose position setupMagexPage keeps in step
     * with the filter bar.
     */
    public MarketingView getMarketingView() {
        if (mMarketingView == null) {
            mMarketingView = new MarketingViewImpl(getContext());
            mMarketingView.bindContainer(mFloatingLayer);
        }
        return mMarketingView;
    }

    /**
     * Any failure, such as a context that is not a FragmentActivity, is swallowed and leaves the
     * field null; the next call tries again.
     */
    @Nullable
    private MarketingViewModel setupMarketingViewModel() {
        if (mMarketingViewModel == null) {
            try {
                mMarketingViewModel = ViewModelProviders.of(((FragmentActivity) getContext())).get(MarketingViewModel.class);
            } catch (Throwable e) {
            }

        }
        return mMarketingViewModel;
    }

    /**
     * The observer removal runs whenever marketing is enabled for this page; if no lifecycle
     * exists yet, getMarketingLifecycle creates one first.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttacheWindow = false;
        viewDisappear();
        if (isMarketingEnable() && getContext() instanceof FragmentActivity) {
            ((FragmentActivity) getContext()).getLifecycle().removeObserver(getMarketingLifecycle());
        }
    }

    /**
     * Only VISIBLE counts as visible; GONE and INVISIBLE both trigger viewDisappear.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        isWindowVisibility = (visibility != View.GONE && visibility != View.INVISIBLE);
        if (isWindowVisibility) {
            viewAppear();
        } else {
            viewDisappear();
        }
        if (isMarketingEnable() && isWindowVisibility) {
            setupMarketingViewModel();
        }
    }

    /**
     * State 0 means selected; every other value is treated as not selected.
     */
    public void onPageSelected(int state) {
        isPageSelected = state == 0;
        if (isPageSelected) {
            viewAppear();
        } else {
            viewDisappear();
        }
    }

    /**
     * Returns early when already appeared, so attach, window visibility and selection can all call
     * it without repeating the marketing callback.
     */
    public void viewAppear() {
        if (isAppear != null && isAppear == true) return;
        isAppear = true;
        if (mMarketingView != null) {
            mMarketingView.onPause();
        }
    }


    /**
     * Runs once per transition. While the page is presented, an idle scroll state is fed into the
     * exposure listener.
     */
    public void viewDisappear() {
        if (isAppear != null && isAppear == false) return;
        isAppear = false;
        if (mMarketingView != null) {
            mMarketingView.onResume();
        }
        if (isPresented()) {
            if (mNestedRecyclerViewExposure != null) {
                mNestedRecyclerViewExposure.onScrollStateChanged(getRecyclerView(), RecyclerView.SCROLL_STATE_IDLE);
            }
        }
    }


    public FrameLayout getTopContainer() {
        return this.topContainer;
    }

    /**
     * Must run before the content view is presented, because it creates the request and the
     * provider that initMagex and the view model use. Calling it again replaces both objects.
     */
    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;

        initShopListParameter();
        setupPageProvider();
    }

    public void setToolbarTheme(GradientConfig toolbarTheme) {
        this.mToolbarTheme = toolbarTheme;
    }

    /**
     * Order matters: the view model needs the request, the engine needs the activity lifecycle,
     * and the page agent needs both the engine and the provider.
     */
    private void initMagex() {

        setupChannelPage();

        initMagexEngine(fragmentActivity.getLifecycle());

        setupMagexPage();
    }

    /**
     * The ContentMarkAgent receives the engine, this page, the shared request, the provider and
     * the category content.
     */
    private void setupMagexPage() {
        this.shopListMagexPage = new ContentMarkAgent(this.mMagexEngine, this, shopListParameter, channelPageProvider, content);
        this.shopListMagexPage.bindEngine(this.mMagexEngine, this.getRecyclerView());
        this.shopListMagexPage.setActivity((FragmentActivity) this.getActivity());

        this.shopListMagexPage.setPageName(HomePageType.SHOP_LIST.getName());
        this.shopListMagexPage.setContentMarkInfo(mContentMarkInfo);
        shopListMagexPage.setPinnedViewHelper(mPinnedViewHelper);
        shopListMagexPage.setRecyclerView(getRecyclerView());

        // On each scroll, the floating layer moves to the bottom of the filter bar returned by
        // get_shop_filter_bar. The offset is height + translationY + top + parent top; for example
        // 100 + (-20) + 300 + 0 gives 380. If no View comes back, the layer stays where it is.
        if (isMarketingEnable()) {
            // 悬浮层跟随筛选栏底部移动
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    DataCenter center = mMagexEngine.getDataCenter();
                    if (center == null) return;
                    ArrayList<Object> top = center.sendMessage("get_shop_filter_bar", null);
                    if (top == null || top.isEmpty()) return;
                    Object obj = top.get(0);
                    if (!(obj instanceof View)) return;
                    View topView = (View) obj;
                    int height = topView.getHeight();
                    View parent = (View) topView.getParent();
                    float offsetY = height + topView.getTranslationY() + topView.getTop() + (parent != null ? parent.getTop() : 0);
                    if (mFloatingLayer != null) {
                        mFloatingLayer.setTranslationY(offsetY);
                    }
                }
            });
        }
    }


    /**
     * Marketing runs only when the config flag is on and this page is at index 0.
     */
    private boolean isMarketingEnable() {
        return isMarketingEnable && mPageIndex == 0;
    }


    private void setupPageProvider() {
        channelPageProvider = new ChannelPageProviderImpl(getContext());
    }

    /**
     * Runs only once per page. The view model is keyed by the observer, so each page in the
     * activity gets its own instance, fed by the shared request.
     */
    private void setupChannelPage() {
        if (channelPageViewModel == null) {
            mObserver = new Observer<ShopListResponse>() {
                @Override
                public void onChanged(@Nullable ShopListResponse response) {
                    onResult(response);
                }

                // A null or invalid page shows the error view. A valid page with code 0 is
                // rendered, while a valid page with any other code is dropped. Every path ends by
                // hiding the loading UI.
                public void onResult(@Nullable ShopListResponse response) {
                    UTAnalytics.getInstance().getDefaultTracker().refreshExposureData("Exposure-Show_ShopCell");
                    if (response == null || response.pagePO == null || !response.pagePO.isValid()) {
                        onFailure();
                    } else {
                        if (response.code == 0) {
                            handleResponse(response);
                        }
                        onFinish();
                        return;
                    }
                    onFinish();
                }
            };
            channelPageViewModel = ViewModelProviders.of(fragmentActivity).get(mObserver.toString(), ChannelPageViewModel.class);
            channelPageViewModel.setRequestParams(shopListParameter);
            // The view model observes the activity lifecycle, and the LiveData is observed with
            // the activity as owner, so results stop arriving after the activity is destroyed.
            fragmentActivity.getLifecycle().addObserver(channelPageViewModel);
            channelPageViewModel.getResultLiveData().observe(fragmentActivity, mObserver);
        }
    }

    /**
     * Detaches the view model from the lifecycle and removes this page's observer;
     * fragmentActivity must be non-null here.
     */
    private void clearObserver() {
        fragmentActivity.getLifecycle().removeObserver(channelPageViewModel);
        if (channelPageViewModel != null && mObserver != null) {
            channelPageViewModel.getResultLiveData().removeObserver(mObserver);
        }
        mObserver = null;
    }

    private void onFinish() {
        hideLoading();
        mLoadingDialogHelper.dismiss();
    }

    private void onFailure() {
        showErrorView(1);
    }


    /**
     * newState 1 is reported as dragging; any other value is reported as idle.
     */
    public void onScrollStateChanged(int newState, Map<String, Object> params) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            if (mNestedRecyclerViewExposure != null) {
                mNestedRecyclerViewExposure.onScrollStateChanged(recyclerView, newState == 1 ? RecyclerView.SCROLL_STATE_DRAGGING : RecyclerView.SCROLL_STATE_IDLE);
            }
        }
    }

    /**
     * Registered per DataCenter in initMagexEngine. It adds page_title, category and activity_id
     * to every event, creating the params map when an event has none. The values are read when
     * each event is sent, not when the page is built.
     */
    private UtParamInjector utParamInjector = new UtParamInjector() {
        @Override
        public void inject(MistTracker.Args args) {
            if (args == null)
                return;

            Map<String, String> utParams = args.getUtParams();
            if (utParams == null) {
                utParams = new HashMap<>();
                args.setUtParams(utParams);
            }
            utParams.put("page_title", channelPageProvider.getTitle());
            utParams.put("category", getPageTitle());
            utParams.put("activity_id", getActivityId());
        }
    };
}
