/*
 * A search header made of a SortFilterBar, a rapid-filter row from HeaderProvider and a 1-pixel
 * divider. Two FilterBuilders sit behind it: primaryFilter holds the rapid items filled from
 * server groups, and secondaryFilter is the bar's own builder. FilterChangeListener copies
 * check-state changes from one builder to the other. Call order: bindFilterData comes first, then
 * the listeners, then refresh to build the children, then bindShopFilter to fill the items.
 * shopApi is injected in the constructor, and the bar's sort and count requests use it with the
 * current shopId.
 */
package me.ele.shopping.ui.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.DataCallback;
import me.ele.base.ViewInjector;
import me.ele.shopping.biz.BiddingService;
import me.ele.shopping.biz.api.FilterApi.SortFilterResponse;
import me.ele.shopping.biz.model.FilterResult;
import me.ele.shopping.ui.shops.filter.FilterBuilder;
import me.ele.shopping.ui.shops.filter.FilterItem;
import me.ele.shopping.ui.shops.filter.FilterOption;
import me.ele.shopping.ui.shops.filter.FilterParameter;
import me.ele.shopping.ui.shops.filter.view.SortFilterBar;

import retrofit2.ab;

public class SearchFilterView extends LinearLayout {
    @Inject
    BiddingService shopApi;
    private SortFilterBar filterBar;
    private View rapidFilterView;
    /**
     * Stays unset until bindShopFilter stores it. The bar's requests read it each time they run.
     */
    private String shopId;
    private FilterBuilder primaryFilter;
    private FilterBuilder secondaryFilter;
    private FilterParameter filterData;
    private OnRapidFilterItemClickListener rapidFilterClickListener;
    private HeaderProvider headerProvider;
    /**
     * Guards bindShopFilter: only the first group after a refresh is applied, and refresh sets
     * this back to null.
     */
    private FilterResult.Groups.Group filterSource;
    /**
     * Attached to each rapid item. It reapplies filterData and then tells the optional outside
     * listener about the option and its checked state.
     */
    private FilterOption.Listener itemSelectListener = new FilterOption.Listener() {
        @Override
        public boolean onOptionSelected(FilterOption option) {
            SearchFilterView.this.filterData.apply();
            if (SearchFilterView.this.rapidFilterClickListener != null) {
                SearchFilterView.this.rapidFilterClickListener.onItemClick(option, option.isChecked());
            }
            return false;
        }
    };
    /**
     * setupFilterBar reads this field, so it only takes effect if it is set before refresh.
     */
    private SortFilterBar.OnScrollToSortFilterListener scrollListener;

    public interface OnRapidFilterItemClickListener {
        void onItemClick(FilterOption filterOption, boolean checked);
    }

    public SearchFilterView(Context context) {
        this(context, null);
    }

    public SearchFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewInjector.inject((Object) this);
        setOrientation(1);
        setLayoutParams(new LayoutParams(-1, -2));
    }

    /**
     * Replaces the header provider and primary builder on each call. refresh and bindShopFilter
     * depend on both, so this must run first.
     */
    public void bindFilterData(FilterParameter filterData) {
        this.filterData = filterData;
        this.headerProvider = new HeaderProvider();
        this.primaryFilter = new FilterBuilder(getContext());
        this.primaryFilter.setHeaderProvider(this.headerProvider);
        this.primaryFilter.addListener(new FilterChangeListener());
        filterData.bindBuilder(this.primaryFilter);
    }

    public void setOnRapidFilterItemClickListener(OnRapidFilterItemClickListener rapidFilterClickListener) {
        this.rapidFilterClickListener = rapidFilterClickListener;
    }

    /**
     * Clears and re-requests filterData, resets the primary items and clears filterSource so the
     * next bindShopFilter fills again, then rebuilds the children in order: bar, rapid row,
     * divider.
     */
    public void refresh() {
        this.filterData.clear();
        this.filterData.request();
        this.primaryFilter.reset();
        this.filterSource = null;
        removeAllViews();
        setupFilterBar();
        addView(this.filterBar, new ViewGroup.LayoutParams(-1, SortFilterBar.getSortFilterBarHeight()));
        // The rapid row is built only once and re-added after each removeAllViews.
        if (this.rapidFilterView == null) {
            this.rapidFilterView = (View) this.headerProvider.provide(this);
        }
        addView(this.rapidFilterView);
        View divider = new View(getContext());
        divider.setBackgroundColor(-1118482);
        // The divider is MATCH_PARENT (-1) wide and 1 pixel tall.
        addView(divider, new ViewGroup.LayoutParams(-1, 1));
    }

    private void setupFilterBar() {
        // The sort data and filter-count callbacks go to shopApi with whatever shopId is current
        // at request time.
        this.filterBar = new SortFilterBar.Builder(getContext()).setFilterParameter(this.filterData).setCallback(new SortFilterBar.SortFilterCallback() {
            @Override
            public ab requestSortData(DataCallback<SortFilterResponse> dataCallback) {
                return SearchFilterView.this.shopApi.getSortFilter(SearchFilterView.this.shopId, dataCallback);
            }

            @Override
            public ab requestFilterCount(FilterParameter parameter, DataCallback<Integer> dataCallback) {
                return SearchFilterView.this.shopApi.getFilterCount(SearchFilterView.this.shopId, parameter, dataCallback);
            }

            @Override
            public void onFilterBuilderReady(FilterBuilder builder) {
                for (FilterItem item : builder.getItems()) {
                    int i = 0;
                    int count = SearchFilterView.this.primaryFilter.getFilterItems().size();
                    while (i < count) {
                        if (item.equals(SearchFilterView.this.primaryFilter.getFilterItems().get(i)) && item.isCheckable()) {
                            item.setChecked(true);
                        }
                        i++;
                    }
                }
            }
        }).setScrollListener(this.scrollListener).build();
        // The bar's builder becomes secondaryFilter and gets its own FilterChangeListener, so
        // changes in either builder reach the other.
        this.secondaryFilter = this.filterBar.getFilterBuilder();
        this.secondaryFilter.addListener(new FilterChangeListener());
        this.secondaryFilter.reset();
    }

    /**
     * Ignored once filterSource is set, until the next refresh. If primaryFilter reports itself
     * enabled after filling, the rapid row is removed from this layout.
     */
    public void bindShopFilter(String shopId, FilterResult.Groups.Group group) {
        if (this.filterSource == null) {
            this.filterSource = group;
            this.shopId = shopId;
            fillFilterItems(group);
            if (this.primaryFilter.isEnabled()) {
                removeView(this.rapidFilterView);
            }
        }
    }

    public boolean hasSortFilter() {
        // Requires refresh to have built filterBar. It returns whatever dismissPopupIfShowing
        // reports, which may close the bar's popup as a side effect.
        return this.filterBar.dismissPopupIfShowing();
    }

    public void setOnScrollToSortFilterListener(SortFilterBar.OnScrollToSortFilterListener listener) {
        this.scrollListener = listener;
    }

    public void fillFilterItems(FilterResult.Groups.Group groups) {
        int i = 0;
        // Items are added only when the group exists and both lists are non-empty. For example,
        // three primary items with an empty secondary list add nothing.
        if (groups != null && !CollectionUtils.isEmpty(groups.getPrimary()) && !CollectionUtils.isEmpty(groups.getSecondary())) {
            int size = CollectionUtils.size(groups.getPrimary());
            for (int index = 0; index < size; index++) {
                FilterResult.Groups.Item item = (FilterResult.Groups.Item) groups.getPrimary().get(index);
                // Primary items go into section 0 and carry over the server's selected flag.
                FilterItem filterItem = this.primaryFilter.addItem(0, item.getName(), item.getValue(), item.getCount());
                filterItem.addListener(this.itemSelectListener);
                filterItem.setSelected(item.isSelected());
            }
            this.primaryFilter.setSectionVisible(0, true, false);
            int len = CollectionUtils.size(groups.getSecondary());
            // Reuses i, initialised to 0 at the top of the method. Secondary items go into section
            // 1 and their selection is not copied.
            for (; i < len; i++) {
                FilterResult.Groups.Item item2 = (FilterResult.Groups.Item) groups.getSecondary().get(i);
                this.primaryFilter.addItem(1, item2.getName(), item2.getValue(), item2.getCount()).addListener(this.itemSelectListener);
            }
            this.primaryFilter.setSectionVisible(1, true, true);
        }
    }

    /**
     * Keeps the two builders in step: a check change in one is written to the matching, checkable
     * items of the other. A builder that is neither of the two is ignored.
     */
    private class FilterChangeListener implements FilterBuilder.Listener {
        @Override
        public void onFilterChanged(FilterBuilder filterBuilder, FilterOption filterOption, boolean enabled) {
            FilterBuilder other = null;
            if (filterBuilder == SearchFilterView.this.primaryFilter) {
                other = SearchFilterView.this.secondaryFilter;
            } else if (filterBuilder == SearchFilterView.this.secondaryFilter) {
                other = SearchFilterView.this.primaryFilter;
            }
            if (other != null) {
                // The changes are wrapped in beginUpdate and endUpdate. Only items whose state
                // actually differs are changed, so when a change comes back from the other
                // builder, the states already match and nothing more happens.
                other.beginUpdate();
                for (FilterItem item : other.getItems()) {
                    if (item.equals(filterOption) && item.isCheckable() && item.isChecked() != enabled) {
                        item.setChecked(enabled);
                    }
                }
                other.endUpdate();
            }
        }
    }
}
