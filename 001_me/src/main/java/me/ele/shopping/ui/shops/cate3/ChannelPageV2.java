/*
 * Shows a channel page of shops inside a loading layout, with a Magex engine drawing the
 * navigation bar, category tabs, sort-filter bar and shop list block into a recycler view and a
 * top container. Create it with newInstance, then call setFragmentActivity before any request,
 * because that call builds the shared ShopListParameter, the page provider, two activity-scoped
 * view models with observers, the engine and the Magex page. A full-page request goes through
 * ChannelPageViewModel and replaces every cell. Tab changes, filter changes and load-more events
 * go through ShopListViewModel and post a replaced or appended shop list block to the engine's
 * data center. RequestType picks the loading indicator, and either observer hides it when a result
 * arrives, showing the error view on failure.
 */
package me.ele.shopping.ui.shops.cate3;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.MessageCallback;
import com.ut.mini.UTAnalytics;

import io.reactivex.functions.Consumer;

import java.util.List;

import javax.inject.Inject;

import me.ele.base.paging.Pager;
import me.ele.base.utils.ActivityUtils2;
import me.ele.component.ContentLoadingWithErrorLayout;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.agent.NavigationModuleAgent;
import me.ele.component.magex.data.MagexResponse;
import me.ele.component.magex.data.MagexResponseParser;
import me.ele.component.magex.model.MagexCell;
import me.ele.component.magex.parser.MagexCellParser;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.filterbar.filter.FilterConfig;
import me.ele.service.shopping.model.ShopFilterModel;
import me.ele.shopping.agent.CategoryTabAgent;
import me.ele.shopping.agent.ShopListBlockAgent;
import me.ele.shopping.agent.SortFilterAgent;
import me.ele.shopping.agent.SortFilterViewV2;
import me.ele.shopping.agent.ShopListMagexPage;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.model.CategoryModel;
import me.ele.shopping.ui.holderfeedback.FeedbackHelper;
import me.ele.shopping.ui.home.HomeTab;
import me.ele.shopping.ui.shops.cate.SortFilterView;
import me.ele.shopping.ui.shops.cate.RequestType;
import me.ele.shopping.utils.ExposureTracker;
import me.ele.shopping.viewmodels.ChannelPageProviderImpl;
import me.ele.shopping.viewmodels.ChannelPageResult;
import me.ele.shopping.viewmodels.ChannelPageViewModel;
import me.ele.shopping.viewmodels.ShopListParameter;
import me.ele.shopping.viewmodels.ShopListResult;
import me.ele.shopping.viewmodels.ShopListViewModel;
import me.ele.shopping.viewmodels.ShopListWrapper;
import me.ele.shopdetailv2.utils.LoadingDialogHelper;

public class ChannelPageV2 extends ContentLoadingWithErrorLayout implements FilterConfig.FilterListener {

    /**
     * Module keys under which the engine registers each agent and view; findModule looks cells up
     * by the same strings, so renaming one breaks both registration and lookup.
     */
    private static final String SHOP_LIST_BLOCK = "shop_list_block";
    private static final String SHOP_TAB = "shoplist_category_tab";
    private static final String SHOP_NAVIGATION = "navigation_module";
    private static final String SORT_FILTER = "sort_filter";

    @BindView(2131495357)
    public EMRecyclerView vList;
    @BindView(2131493136)
    public FrameLayout topContainer;
    @Inject
    public ShopBiz mShopBiz;


    /**
     * Shared request state handed to both view models and the Magex page; this class changes its
     * pager, categories and filter in place before each request rather than replacing it.
     */
    private ShopListParameter shopListParameter;
    private ExposureTracker mExposureTracker;
    /**
     * Set only by newInstance; the bare constructor leaves it null.
     */
    @NonNull
    private FilterConfig mFilterParameter;
    private LinearLayoutManager mLinearLayoutManager;
    private String mMarshActivityId;
    private String mContentMarkInfo;

    private ContentLoadingLayout vLoading;
    private FragmentActivity fragmentActivity;


    /**
     * Use this instead of the bare constructor: it supplies the loading dialog helper and filter
     * config, which showLoading, hideLoading and getFilterParameter use without null checks. The
     * constructor has already run, so these fields are not available inside it.
     */
    public static ChannelPageV2 newInstance(Context context, ShopFilterModel shopFilterModel,
            LoadingDialogHelper loadingDialogHelper, String marshActivityId, String contentMarkInfo) {
        ChannelPageV2 channelPageV2 = new ChannelPageV2(context);
        channelPageV2.mLoadingDialogHelper = loadingDialogHelper;
        channelPageV2.mFilterParameter = new FilterConfig();
        channelPageV2.mFilterParameter.setFilterModel(shopFilterModel);
        channelPageV2.mMarshActivityId = marshActivityId;
        channelPageV2.mContentMarkInfo = contentMarkInfo;
        return channelPageV2;
    }


    public ChannelPageV2(Context context) {
        super(context);

        // The list is used right after this call, so the views must be bound by the time it
        // returns.
        setContentView(2131494447);
        this.mExposureTracker = new ExposureTracker(getActivity());

        mLinearLayoutManager = new LinearLayoutManager(context);
        vList.setLayoutManager(mLinearLayoutManager);
        vList.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Applies a pending initial scroll offset once, after the list has been laid out
        vList.getRecyclerView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mRecyclerInitOffset != 0) {
                    mLinearLayoutManager.scrollToPositionWithOffset(1, mRecyclerInitOffset);
                    mRecyclerInitOffset = 0;
                }
            }
        });

        // Built-in load-more is turned off; paging runs instead through the engine's
        // event_page_load_more message, handled in registerLoadMore.
        this.vList.disableLoadMore();

    }

    /**
     * Each load-more event advances the pager before requesting and uses RequestType.NONE, so no
     * loading view or dialog appears; because the pager is past its first page, updateShopList
     * appends the result.
     */
    private void registerLoadMore() {
        mMagexEngine.getDataCenter().registerCallback("event_page_load_more", new MessageCallback() {
            @Override
            public Object onCalled(String s, Object o) {
                shopListParameter.nextPage();
                requestShopList(RequestType.NONE);
                return null;
            }
        });
    }

    /**
     * Runs first in setFragmentActivity, since the view models and Magex page set up afterwards
     * receive this object; each new instance starts from the filter config given to newInstance.
     */
    private void initShopListParameter() {
        this.shopListParameter = new ShopListParameter();
        this.shopListParameter.setMarshActivityId(mMarshActivityId);
        this.shopListParameter.setContentMarkInfo(mContentMarkInfo);
        this.shopListParameter.setFilterParameter(getFilterParameter());
    }

    private Pager getPagingParam() {
        return this.shopListParameter.getPager();
    }

    /**
     * Needs the activity lifecycle and must run before setupMagexPage, which passes the engine to
     * ShopListMagexPage. Tab changes arrive as shop_list_tab_changed on the data center; errors in
     * that stream are only printed.
     */
    private void initMagexEngine(Lifecycle lifecycle) {
        mMagexEngine = MagexEngineFactory.with(getActivity(), lifecycle)
                .addAgent(SHOP_LIST_BLOCK, ShopListBlockAgent.class)
                .addAgent(SHOP_TAB, CategoryTabAgent.class)
                .addView(SHOP_TAB, CategoryRecyclerView.class)
                .addAgent(SHOP_NAVIGATION, NavigationModuleAgent.class)
                .addView(SHOP_NAVIGATION, ToolbarStubView.class)
                .addAgent(SORT_FILTER, SortFilterAgent.class)
                .addView(SORT_FILTER, SortFilterViewV2.class)
                .build();

        EMRecyclerView mListView = getListView();
        mMagexEngine.attachRecyclerView(mListView.getRecyclerView());
        mMagexEngine.attachTopContainer(getTopContainer());
        mMagexEngine.getDataCenter().getObservable("shop_list_tab_changed").subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onTabChanged(o);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });

        FeedbackHelper.bind(vList.getRecyclerView(), mMagexEngine.getDataCenter());

        registerLoadMore();
    }


    @Override
    public void onContentViewPresent(View contentView) {
        // Keeps the content view for later show and hide calls, then starts the first full-page
        // request, which relies on setFragmentActivity having created the view model.
        vLoading = (ContentLoadingLayout) contentView;
        request(RequestType.CONTENT);
    }

    @Override
    public void showLoading() {
        vLoading.showLoading(false);
    }

    /**
     * CONTENT shows the full-page loading view, DIALOG shows the modal dialog, and any other type,
     * such as NONE for load-more, shows nothing.
     */
    private void showLoading(RequestType requestType) {
        if (requestType == RequestType.CONTENT) {
            showLoading();
        } else if (requestType == RequestType.DIALOG) {
            mLoadingDialogHelper.show();
        }
    }

    private LoadingDialogHelper mLoadingDialogHelper;

    /**
     * Offset applied once by the layout listener in the constructor; zero means nothing is
     * pending.
     */
    private int mRecyclerInitOffset;

    public void setContent(DeliverAddressAdapter content) {
        this.content = content;
    }

    private DeliverAddressAdapter content;


    private ShopListViewModel shopListViewModel;
    private ChannelPageViewModel channelPageViewModel;


    private MagexEngine mMagexEngine;
    private ChannelPageProviderImpl channelPageProvider;

    /**
     * The parameter is updated before the try block, so the next request uses the new categories
     * even if writing into the sort-filter cell's shopFilterInfo JSON fails, for example when that
     * module or key is absent; such failures are only printed.
     */
    private void updateRestaurantCategoryIds(List<String> shopCategoryIds) {
        this.shopListParameter.setCategoryIds(shopCategoryIds);

        try {
            mMagexEngine.getCell(mMagexEngine.findModule(SORT_FILTER)).getFields().getJSONObject("shopFilterInfo")
                    .put("shopCategoryIds", shopCategoryIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces every cell; the page object must already be set, and only setupMagexPage creates
     * it.
     */
    private void refreshData(MagexResponse magexResponse) {
        List<MagexCell> magexCells = MagexResponseParser.parse(magexResponse);
        mMagexEngine.setPage(shopListMagexPage);
        mMagexEngine.setCells(magexCells);
    }


    /**
     * On the first page, as after a tab or filter change resets the pager, a wrapper carrying the
     * refreshing flag is posted as shop_list_replace_list; later pages post only the parsed block
     * as shop_list_append_list.
     */
    private void updateShopList(JSONObject jsonObject) {
        MagexCell shopListBlock = MagexCellParser.parse(mMagexEngine.findModule(SHOP_LIST_BLOCK), jsonObject, mMagexEngine);
        if (getPagingParam().isFirstPage()) {

            ShopListWrapper shopListWrapper = new ShopListWrapper(shopListParameter != null ? shopListParameter.isRefreshing() : false, shopListBlock);

            mMagexEngine.getDataCenter().putSerializable("shop_list_replace_list", shopListWrapper, false);
        } else {
            mMagexEngine.getDataCenter().putSerializable("shop_list_append_list", shopListBlock, false);
        }
    }

    /**
     * Only CategoryModel payloads are handled and other objects are ignored; resetting the pager
     * makes the reply replace the list rather than append to it.
     */
    private void onTabChanged(Object o) {
        if (o instanceof CategoryModel) {
            updateRestaurantCategoryIds(((CategoryModel) o).shopCategoryIds);
            shopListParameter.resetPager();
            requestShopList(RequestType.DIALOG);
        }
    }

    /**
     * Reads the same shopListParameter instance, so pager, categories and filter must be updated
     * before this call.
     */
    private void requestShopList(RequestType requestType) {
        showLoading(requestType);
        shopListViewModel.request(this, fragmentActivity);
    }


    /**
     * Exposures of the current content are reported before the provider is reset and its exposed
     * items cleared; the reverse order would lose them.
     */
    private void handleResponse(MagexResponse magexResponse) {
        trackExpose();
        channelPageProvider.reset();
        channelPageProvider.clearExposedItems();
        refreshData(magexResponse);
    }


    public void request(RequestType requestType) {
        showLoading(requestType);
        channelPageViewModel.request(this, fragmentActivity);
    }

    /**
     * Flushes pending exposures before the provider is destroyed, then clears both loading
     * indicators.
     */
    public void onPageDestroy() {
        trackExpose();
        channelPageProvider.destroy();
        hideLoading();
        mLoadingDialogHelper.dismiss();
    }

    public String getPageTitle() {
        return getTitle();
    }

    /**
     * Returns an empty string when the context has no activity; a null title becomes the text null
     * through String.valueOf.
     */
    public String getTitle() {
        Activity activity = ActivityUtils2.getActivity(this.getContext());
        return activity != null ? String.valueOf(activity.getTitle()) : "";
    }

    public FilterConfig getFilterParameter() {
        return mFilterParameter;
    }

    /**
     * Resetting the pager makes the next response count as the first page, so the filtered result
     * replaces the list.
     */
    @Override
    public void onOptionFilterChanged(FilterConfig filterConfig) {
        getPagingParam().reset();

        this.shopListParameter.setFilterParameter(filterConfig);

        requestShopList(RequestType.DIALOG);
    }

    public SortFilterView getSortFilterView() {
        return SortFilterView.getSortFilterView(this);
    }

    /**
     * vLoading stays null until onContentViewPresent runs, hence the check; the dialog helper has
     * no such check and must have been set by newInstance.
     */
    @Override
    public void hideLoading() {
        vList.hideProgress();
        vList.hideMoreProgress();
        if (vLoading != null) {
            vLoading.hideLoading();
        }
        mLoadingDialogHelper.dismiss();
    }


    /**
     * Retries with a full-page request, then removes the error view.
     */
    @Override
    public void onErrorViewButtonClicked(View view, int Position) {
        request(RequestType.CONTENT);
        clearErrorView();
    }

    /**
     * Reports the provider's exposed items under its UUID, together with the current sort value as
     * text, the page title and the parameter's tracking params.
     */
    public void trackExpose() {
        mExposureTracker.track(channelPageProvider.getExposedItems(), channelPageProvider.getUUID(), 2, String.valueOf(shopListParameter.getFilterParameter().getSortValue()), getPageTitle(), shopListParameter.getTrackParams());
    }

    public EMRecyclerView getListView() {
        return vList;
    }

    public FrameLayout getTopContainer() {
        return topContainer;
    }

    /**
     * Wires the page in a fixed order: the parameter before the view models that receive it, the
     * provider before the page that uses it, and the engine before the page built on it. Call
     * setContent first, since its adapter is passed to the page here.
     */
    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
        initShopListParameter();
        setupPageProvider();
        setupChannelPage();
        setupShopList();
        initMagexEngine(fragmentActivity.getLifecycle());
        setupMagexPage();
    }

    private ShopListMagexPage shopListMagexPage;

    private void setupMagexPage() {
        this.shopListMagexPage = new ShopListMagexPage(mMagexEngine, this, shopListParameter, channelPageProvider, content, null);
        ((ShopListMagexPage) this.shopListMagexPage).setPageName(HomeTab.SHOP_LIST.getName());
    }

    private void setupPageProvider() {
        channelPageProvider = new ChannelPageProviderImpl(getContext());
    }

    /**
     * The guard stops a second call from adding another observer. ViewModelProviders returns one
     * instance per class in this activity's store, and the observer is bound to the activity
     * lifecycle, so results are delivered only while it is at least started.
     */
    private void setupChannelPage() {
        if (channelPageViewModel != null)
            return;

        Observer<ChannelPageResult> observer = new Observer<ChannelPageResult>() {
            @Override
            public void onChanged(@Nullable ChannelPageResult channelPageResult) {
                handleChannelPage(channelPageResult);
            }

            private void handleChannelPage(@Nullable ChannelPageResult channelPageResult) {
                // Code 10 or a null result shows the error view, code 0 rebuilds the page, and any
                // other code only ends loading without an error view; loading is ended in every
                // case.
                if (channelPageResult != null && channelPageResult.code != 10) {
                    if (channelPageResult.code == 0) {
                        handleResponse(channelPageResult.data);
                    }
                    onFinish();
                } else {
                    onFailure();
                    onFinish();
                }
            }
        };
        this.channelPageViewModel = ViewModelProviders.of(fragmentActivity).get(ChannelPageViewModel.class);
        this.channelPageViewModel.setShopListParameter(shopListParameter);
        fragmentActivity.getLifecycle().addObserver(channelPageViewModel);
        this.channelPageViewModel.getResult().observe(fragmentActivity, observer);
    }


    private void setupShopList() {
        if (shopListViewModel != null)
            return;
        Observer<ShopListResult> observer = new Observer<ShopListResult>() {
            @Override
            public void onChanged(@Nullable ShopListResult shopListResult) {
                handleShopList(shopListResult);
            }

            private void handleShopList(@Nullable ShopListResult shopListResult) {
                // Exposure data is refreshed for every shop list result, failures included.
                UTAnalytics.getInstance().getDefaultTracker().refreshExposureData("Exposure-Show_ShopCell");
                // Same code rules as the channel page observer, but code 0 updates only the shop
                // list block.
                if (shopListResult != null && shopListResult.code != 10) {
                    if (shopListResult.code == 0) {
                        updateShopList(shopListResult.data);
                    }
                    onFinish();
                } else {
                    onFailure();
                    onFinish();
                }
            }
        };
        this.shopListViewModel = ViewModelProviders.of(fragmentActivity).get(ShopListViewModel.class);
        this.shopListViewModel.setShopListParameter(shopListParameter);
        fragmentActivity.getLifecycle().addObserver(shopListViewModel);
        this.shopListViewModel.getResult().observe(fragmentActivity, observer);
    }


    /**
     * Shared final step for both view model observers, whatever the result code.
     */
    private void onFinish() {
        hideLoading();
        mLoadingDialogHelper.dismiss();
    }

    private void onFailure() {
        showErrorView(1);
    }

}
