/*
 * Builds the filter header shown above search results: a vertical stack of a SortFilterBar, a
 * rapid-filter area and a one-pixel divider, all sharing one FilterParams. Two FilterBuilders are
 * kept in step: the rapid-filter group created in bindFilterData and the group owned by the
 * sort/filter bar. Each reports to a FilterSelectionListener, which copies a selection in one
 * group onto the other. Call order matters: bindFilterData first, then
 * setOnScrollToSortFilterListener before refresh (the bar reads it when built), then refresh to
 * rebuild the views, then setFilterData to fill the rapid filters once per refresh.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import javax.inject.Inject;

import me.ele.Callback2;
import me.ele.CollectionUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.api.FilterBarApi;
import me.ele.shopping.biz.model.SearchResult;
import me.ele.shopping.ui.shops.filter.FilterBuilder;
import me.ele.shopping.ui.shops.filter.FilterItem;
import me.ele.shopping.ui.shops.filter.FilterParams;
import me.ele.shopping.ui.shops.filter.SmartFilterItem;
import me.ele.shopping.ui.shops.filter.view.SortFilterBar;

public class SearchFilterView extends LinearLayout {
    private FilterBuilder primaryFilterGroup;

    private FilterBuilder secondaryFilterGroup;

    private SortFilterBar.OnScrollToSortFilterListener scrollToSortFilterListener;

    private View emptyView;

    private SortFilterBar sortFilterBar;

    /**
     * Set by bindFilterData, shared with the sort/filter bar, and told about every rapid filter
     * click.
     */
    private FilterParams filterData;

    private RapidFilterAdapter filterViewFactory;

    private RapidFilterItemClickListener rapidFilterItemClickListener;

    private String keyword;

    /**
     * The config last applied by setFilterData; while it is non-null, further configs are ignored
     * until refresh clears it.
     */
    private SearchResult.RapidFilter.Config filterConfig;

    @Inject
    ShopDataService bizService;

    /**
     * Shared by every rapid filter item added in addFilterItems. It tells filterData the rapid
     * filters changed, then forwards the item with its current selection state, and returns false
     * in every case.
     */
    private FilterItem.OnItemClickListener filterItemClickListener = new FilterItem.OnItemClickListener() {
        @Override
        public boolean onItemClick(FilterItem filterItem) {
            filterData.onRapidFilterChanged();
            if (rapidFilterItemClickListener != null) {
                rapidFilterItemClickListener.onRapidFilterItemClick(filterItem, filterItem.isSelected());
            }

            return false;
        }
    };

    public SearchFilterView(Context context) {
        this(context, null);
    }

    public SearchFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewInjector.inject((Object) this);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Must run before refresh or setFilterData, which use the filterData, adapter and rapid group
     * created here; it also registers the rapid group with filterParams.
     */
    public void bindFilterData(FilterParams filterParams) {
        this.filterData = filterParams;
        this.filterViewFactory = new RapidFilterAdapter();

        primaryFilterGroup = new FilterBuilder(getContext());
        primaryFilterGroup.setViewFactory(this.filterViewFactory);
        primaryFilterGroup.setOnOptionChangedListener(new FilterSelectionListener());

        filterData.addFilterBuilder(primaryFilterGroup);
    }

    public void setOnRapidFilterItemClickListener(RapidFilterItemClickListener listener) {
        this.rapidFilterItemClickListener = listener;
    }

    /**
     * Resets sort and filters in filterData and in the rapid group, then rebuilds the children in
     * order: a new sort/filter bar at its fixed height, the rapid-filter view, and a 1 px divider.
     * emptyView is created on the first call and re-added on later calls.
     */
    public void refresh() {
        filterData.resetSort();
        filterData.resetFilters();

        primaryFilterGroup.reset();
        filterConfig = null;

        removeAllViews();
        // Each refresh builds a new bar, and with it a new secondary group that is reset and given
        // its own selection listener.
        initSortFilterBar();
        addView(sortFilterBar, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, SortFilterBar.getSortFilterBarHeight()));
        if (emptyView == null) {
            emptyView = (View) this.filterViewFactory.scrollToView(this);
        }
        addView(emptyView);
        View view = new View(getContext());
        view.setBackgroundColor(0xffeeeeee);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private void initSortFilterBar() {
        sortFilterBar = new SortFilterBar.Builder(getContext())
                .filterParams(filterData)
                .dataProvider(new SortFilterBar.DataProvider() {
                    @Override
                    public retrofit2.ab requestFilterCount(FilterParams filterData, Callback2<Integer> responseCallback) {
                        // Counts are requested for the keyword from the last setFilterData call;
                        // before that call the keyword is null.
                        return bizService.fetchFilterCount(keyword, filterData, responseCallback);
                    }

                    @Override
                    public void syncSelection(FilterBuilder primaryFilterGroup) {
                        // The parameter shadows the field. Items of the group passed in are marked
                        // selected when they are selectable and equal to a selected item of this
                        // view's own rapid group; nothing is deselected here.
                        for (SmartFilterItem smartFilterItem : primaryFilterGroup.getItems()) {
                            int size = SearchFilterView.this.primaryFilterGroup.getSelectedItems().size();
                            for (int i = 0; i < size; i++) {
                                if (smartFilterItem.equals(SearchFilterView.this.primaryFilterGroup.getSelectedItems().get(i)) && smartFilterItem.isSelectable()) {
                                    smartFilterItem.setSelected(true);
                                }
                            }
                        }
                    }

                    @Override
                    public retrofit2.ab requestFilterBar(Callback2<FilterBarApi.FilterBarResponse> responseCallback) {
                        return bizService.fetchSupervipPopup(keyword, responseCallback);
                    }
                })
                .scrollListener(scrollToSortFilterListener)
                .build();
        secondaryFilterGroup = sortFilterBar.getFilterBuilder();
        secondaryFilterGroup.setOnOptionChangedListener(new FilterSelectionListener());
        secondaryFilterGroup.reset();
    }

    public void setFilterData(String keyword, SearchResult.RapidFilter.Config response) {
        // Only the first config after a refresh is applied. If the rapid group is still empty
        // afterwards, the rapid-filter view is removed.
        if (filterConfig == null) {
            filterConfig = response;
            this.keyword = keyword;
            addFilterItems(response);
            if (primaryFilterGroup.isEmpty()) {
                removeView(emptyView);
            }
        }
    }

    public boolean isSortFilterBarShowing() {
        // Delegates to closePopup and returns its result; sortFilterBar exists only after refresh
        // has run.
        return sortFilterBar.closePopup();
    }

    public void setOnScrollToSortFilterListener(SortFilterBar.OnScrollToSortFilterListener scrollToSortFilterListener) {
        this.scrollToSortFilterListener = scrollToSortFilterListener;
    }

    public void addFilterItems(SearchResult.RapidFilter.Config response) {
        if (response == null) {
            return;
        }
        List<?> primaryFilterOptions = response.getPrimaryOptions();
        List<?> secondaryFilterOptions = response.getSecondaryOptions();
        // Both lists must be non-empty. If either is empty, nothing is added and the rapid group
        // stays empty, so setFilterData removes the rapid-filter view.
        if (CollectionUtils.isEmpty(primaryFilterOptions) || CollectionUtils.isEmpty(secondaryFilterOptions)) {
            return;
        }
        SmartFilterItem smartFilterItem;
        int primaryCnt = CollectionUtils.size(primaryFilterOptions);
        for (int i = 0; i < primaryCnt; i++) {
            SearchResult.RapidFilter.Option primaryOption =
                    (SearchResult.RapidFilter.Option) response.getPrimaryOptions().get(i);
            // Primary options go into group 0 of the rapid group with their icons; secondary
            // options go into group 1 of the same group, without icons. Example: 3 primary and 5
            // secondary options give 8 items.
            smartFilterItem = primaryFilterGroup.addItem(0, primaryOption.getName(), primaryOption.getId(), primaryOption.getType());
            smartFilterItem.setOnItemClickListener(filterItemClickListener);
            smartFilterItem.setIcon(primaryOption.getIcon());
        }
        primaryFilterGroup.buildGroup(0, true, false);
        int secondaryCnt = CollectionUtils.size(secondaryFilterOptions);
        for (int i = 0; i < secondaryCnt; i++) {
            SearchResult.RapidFilter.Option secondaryOption =
                    (SearchResult.RapidFilter.Option) response.getSecondaryOptions().get(i);
            smartFilterItem = primaryFilterGroup.addItem(1, secondaryOption.getName(), secondaryOption.getId(), secondaryOption.getType());
            smartFilterItem.setOnItemClickListener(filterItemClickListener);
        }
        primaryFilterGroup.buildGroup(1, true, true);


    }

    // Mirrors a selection change of one filter group onto the other one
    private class FilterSelectionListener implements FilterBuilder.OnOptionChangedListener {

        @Override
        public void onOptionChanged(FilterBuilder filterController, FilterItem filterItem, boolean isSelected) {
            FilterBuilder slave = null;
            if (filterController == primaryFilterGroup) {
                slave = secondaryFilterGroup;
            } else if (filterController == secondaryFilterGroup) {
                slave = primaryFilterGroup;
            }

            if (slave != null) {
                slave.beginUpdate();
                for (SmartFilterItem smartFilterItem : slave.getItems()) {
                    if (smartFilterItem.equals(filterItem)) {
                        if (smartFilterItem.isSelectable() && smartFilterItem.isSelected() != isSelected) {
                            smartFilterItem.setSelected(isSelected);
                        }
                    }
                }
                slave.endUpdate();
            }
        }
    }

    public interface RapidFilterItemClickListener {
        void onRapidFilterItemClick(FilterItem filterItem, boolean isCollect);
    }
}
