/*
 * Hosts the channel shop list on a Magex engine, holding the filter state, page provider, toolbar
 * provider and view references that the page wires in through setters. Shop-list callbacks route
 * into the shared state: onDataReady stores category names as tags in the ChannelFilterState, and
 * applyFilter later copies those tags into the query as category ids, so data must arrive before
 * the filter is applied. Keyword, delivery-filter and activity-filter calls likewise write into
 * the filter state or the page provider. applyLayoutManager picks a linear or two-column staggered
 * layout, and the offset methods add up heights for the pinned header area.
 */
package me.ele.foodchannel.agent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

import me.ele.base.utils.ExperimentHelper;
import me.ele.base.utils.ScreenUtils2;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.MagexEngine;
import me.ele.filterbar.filter.FilterQueryParams;
import me.ele.filterbar.filter.FilterQueryParams.OptionFilterChangedListener;
import me.ele.foodchannel.page.WMChannelActivity;
import me.ele.foodchannel.pool.FilterViewHolder;
import me.ele.foodchannel.util.BlankItemFactory;
import me.ele.foodchannel.util.ChannelConstants;
import me.ele.foodchannel.util.ChannelFlags;
import me.ele.foodchannel.viewmodels.ChannelFilterState;
import me.ele.foodchannel.viewmodels.ChannelPageProviderImpl;
import me.ele.foodchannel.widgets.filter.PinnedViewSwitcher;
import me.ele.foodchannel.widgets.tablayout.ChannelTabLayout;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.agent.ShopListAgent.CateProvider;
import me.ele.shopping.agent.ShopListBaseView;
import me.ele.shopping.agent.ShopListParams;
import me.ele.shopping.agent.shoplist.ShopListViewPage;
import me.ele.shopping.ui.shops.cate2.CateContract;
import me.ele.shopping.ui.shops.cate3.ToolbarPage;

public class ChannelAgent2 extends DefaultMagexHost implements ShopListBaseView, CateProvider {

    private FragmentActivity activity;
    private ChannelFilterState channelViewModel;
    private PinnedViewSwitcher filterPanel;
    private RecyclerView recyclerView;
    private FilterViewHolder listAdapter;
    /**
     * Set by the page through setInitialized; it changes the blank header height returned by
     * computeHeaderOffset.
     */
    private boolean initialized;
    private ToolbarPage cate3Provider;
    private ChannelPageProviderImpl pageProvider;
    private OptionFilterChangedListener filterBarModel;
    private String categoryId;

    /**
     * The engine goes to the base host through setEngine. The activity, views and category id are
     * set later through setters, so their getters return null until then.
     */
    public ChannelAgent2(MagexEngine engine, OptionFilterChangedListener filterBarModel, ChannelFilterState channelViewModel,
                         ChannelPageProviderImpl pageProvider, ToolbarPage cate3Provider) {
        setEngine(engine);
        this.filterBarModel = filterBarModel;
        this.channelViewModel = channelViewModel;
        this.pageProvider = pageProvider;
        this.cate3Provider = cate3Provider;
    }
    
    /**
     * Feeds downgrade switch read from the downgrade_feeds experiment; when true,
     * applyLayoutManager falls back to a single linear list.
     */
    public static boolean isFeedsDowngraded() {
        return ExperimentHelper.isExperimentValueEquals("downgrade_feeds",
            "downgrade", "0", "1");
    }

    public void applyLayoutManager(MagexEngine engine, RecyclerView recyclerView) {

        // A linear list is used when the useLinearLayout flag is on or feeds are downgraded;
        // otherwise a two-column vertical staggered grid is used.
        if (ChannelFlags.getBooleanFlag("useLinearLayout") || isFeedsDowngraded()) {

            engine.attachRecyclerView(recyclerView, new LinearLayoutManager(getContext()));

        } else {

            engine.attachRecyclerView(recyclerView,
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            // The decoration and scroll listener are added only for the grid and only when a view
            // is given, while engine.attachRecyclerView receives the view either way.
            if (recyclerView != null) {
                // Adds 8dp spacing, rounded to pixels, between grid cells.
                recyclerView.addItemDecoration(
                    new ShopListViewPage.RecommendItemDecoration(ScreenUtils2.dp2pxRounded(8.0F)));
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                            if (layoutManager instanceof StaggeredGridLayoutManager) {
                                // Returns one position per span, so for the two-column grid
                                // positions[0] is the first fully visible item in the first
                                // column.
                                int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null);
                                if (positions == null || positions.length <= 0) {
                                    return;
                                }
                                // Once settled at the top, recompute decorations and span assignment
                                if (positions[0] == 0 || positions[0] == 1) {
                                    // Posted to run after the current frame instead of inside the
                                    // scroll callback; a positions[0] of 0 or 1 counts as settled
                                    // at the top, while a value such as 5 skips the reset.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerView.invalidateItemDecorations();
                                            ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
                                        }
                                    });
                                }
                            }


                        }
                    }

                    // Adds nothing beyond the base behavior; only the idle state is acted on.
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
            }
        }
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The page provider also serves as the category contract.
     */
    @Override
    public CateContract getCateInfo() {
        return pageProvider;
    }

    public void onDataReady(ShopListParams params) {
        // Null params are ignored, leaving the previous tags in place.
        if (params == null) return;
        submitList(params.getShopCategoryNames());
    }

    @Override
    public void applyFilter(FilterQueryParams filterQueryParams) {
        // Overwrites the query's category ids with the tags stored by onDataReady; nothing changes
        // when either side is null.
        if (filterQueryParams != null && channelViewModel != null) {
            filterQueryParams.setCategoryIds(channelViewModel.getTags());
        }
    }

    @Override
    public void setSearchKeyword(String keyword) {
        // The keyword is used both as the channel id and as the page tag.
        channelViewModel.setChannelId(keyword);
        pageProvider.setPageTag(keyword);
    }

    @Override
    public void applyDeliveryFilter(ShopFilter shopFilter) {
        pageProvider.setShop(shopFilter);
    }

    public ToolbarPage getCate3Provider() {
        return cate3Provider;
    }

    @Override
    public OptionFilterChangedListener getFilterState() {
        return filterBarModel;
    }

    /**
     * Only writes the tags to the filter state; nothing is rendered here.
     */
    private void submitList(List<String> data) {
        channelViewModel.setTags(data);
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public ChannelFilterState getChannelViewModel() {
        return channelViewModel;
    }

    public PinnedViewSwitcher getFilterPanel() {
        return filterPanel;
    }

    public void setFilterPanel(PinnedViewSwitcher filterPanel) {
        this.filterPanel = filterPanel;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public FilterViewHolder getListAdapter() {
        return listAdapter;
    }

    public void setListAdapter(FilterViewHolder listAdapter) {
        this.listAdapter = listAdapter;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public int computeHeaderOffset() {
        // The height depends on the initialized flag, so setInitialized must be called first when
        // that matters.
        return BlankItemFactory.getBlankItemHeight(activity, isInitialized());
    }

    private int getTopBarHeight() {
        // Returns 0 unless the activity is a WMChannelActivity, for example before setActivity has
        // been called.
        if (activity instanceof WMChannelActivity) {
            return ((WMChannelActivity) activity).getTabLayout().getBarHeight();
        }
        return 0;
    }

    public int getTotalOffset() {
        // For example, outside WMChannelActivity the total is just the tab layout height plus
        // TOP_GAP_PX; the sum is recomputed on each call.
        return getTopBarHeight() + ChannelTabLayout.getTabLayoutHeight() + ChannelConstants.TOP_GAP_PX;
    }

    @Override
    public void setActivityFilters(String[] activityFilters) {
        // Selected activity filter ids go straight into the filter state.
        channelViewModel.setSelectedIds(activityFilters);
    }

}
