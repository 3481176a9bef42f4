/*
 * Builds a white vertical list of sort option rows from the sort data held by the shared filter
 * parameter, and keeps each row's selected state matching that parameter. The constructor
 * registers the layout for data and filter events on the parameter's filter builder, then fills
 * the list. New sort data rebuilds every row, while a filter change only moves the selected mark.
 * Rows are found again by option name through a map.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.DisplayUtils;
import me.ele.shopping.biz.model.FilterData;
import me.ele.shopping.biz.model.FilterData.SortOption;
import me.ele.shopping.ui.shops.filter.FilterDataListener;
import me.ele.shopping.ui.shops.filter.FilterListener;
import me.ele.shopping.ui.shops.filter.FilterParameter;

public class SortByPopupLayout extends LinearLayout implements FilterDataListener, FilterListener {

    /**
     * Maps each option name to its row. If two options share a name, only the later row can be
     * found here, though both rows stay in the layout.
     */
    private Map<String, InsideSortFilterTextView> sortViews = new HashMap<>();
    private CharSequence title;
    private FilterParameter filterParameter;

    public SortByPopupLayout(Context context, FilterParameter filterParameter, CharSequence title) {
        super(context);
        this.filterParameter = filterParameter;
        // Registering before the first fill means every later sort-data or filter event from the
        // builder reaches this layout.
        this.filterParameter.getFilterBuilder().addFilterDataListener(this).addFilterListener(this);
        this.title = title;
        populateSortViews();
    }

    private void populateSortViews() {
        // With no sort data yet, nothing is built and any earlier rows are kept unchanged.
        if (this.filterParameter.getSortData() != null) {
            // Old rows and map entries are dropped first, so a rebuild never duplicates rows.
            clearSortViews();
            setOrientation(VERTICAL);
            setBackgroundColor(Color.WHITE);
            int margin = DisplayUtils.dp(8.0f);
            setPadding(0, margin, 0, margin);
            List<SortOption> outsideSorts = this.filterParameter.getSortData().getSortOptions();
            for (int i = 0; i < outsideSorts.size(); i++) {
                SortOption sortOption = outsideSorts.get(i);
                // Each row is inflated without attaching, so the addView below adds it exactly
                // once. It is then bound with its list index.
                InsideSortFilterTextView sortFilterView = (InsideSortFilterTextView) LayoutInflater.from(getContext())
                        .inflate(2130969280, this, false);
                sortFilterView.bindOption(sortOption, this.filterParameter, this.title, i);
                // The first row starts selected; highlightSelectedSort later moves the mark to the
                // option the parameter reports as chosen.
                if (i == 0) {
                    sortFilterView.setSelected(true);
                }
                this.sortViews.put(sortOption.getName(), sortFilterView);
                addView(sortFilterView);
            }
        }
    }

    public void setViewSelected(TextView v, boolean selected) {
        // Null arrives when a selected option's name has no row in the map; it is ignored.
        if (v != null) {
            v.setSelected(selected);
        }
    }

    private void clearSortViews() {
        removeAllViews();
        this.sortViews.clear();
    }

    @Override
    public void onSortDataChanged(FilterData filterData) {
        if (filterData != null) {
            populateSortViews();
            highlightSelectedSort(filterData);
        }
    }

    private void highlightSelectedSort(FilterData filterData) {
        if (filterData != null) {
            // Every row is cleared first, so at most one stays selected afterwards.
            for (TextView iv : this.sortViews.values()) {
                setViewSelected(iv, false);
            }
            // only the first selected option is marked
            for (SortOption option : filterData.getSortOptions()) {
                if (this.filterParameter.isSelected(option)) {
                    setViewSelected(this.sortViews.get(option.getName()), true);
                    break;
                }
            }
        }
    }

    @Override
    public void onFilterChanged(String category, String subCategory, int selectedCount, boolean tracking) {
        // Filter events carry no sort data, so the parameter's current data is used. If that is
        // null, nothing changes.
        highlightSelectedSort(this.filterParameter.getSortData());
    }

    @Override
    public void onFilterRefresh() {
    }
}
