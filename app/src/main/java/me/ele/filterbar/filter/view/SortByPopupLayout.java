/*
 * Builds a vertical white list of sort options from the parameter model's inside sort filters and
 * keeps their highlight in step with the current sort. The constructor registers the layout as
 * option and parameter listener on the filter controller, then builds the rows. A parameter-model
 * change rebuilds every row and then re-highlights, while an option change only re-highlights.
 * Highlighting finds rows by item name through viewMap, so it reaches only rows registered by the
 * last rebuild.
 */
package me.ele.filterbar.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.OnOptionChangedListener;
import me.ele.filterbar.filter.OnParameterModelChangedListener;
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.filterbar.filter.c.FilterStyle;

public class SortByPopupLayout extends LinearLayout implements OnOptionChangedListener,
        OnParameterModelChangedListener {
    private FilterParams mFilterParameter;
    private CharSequence mTitle;

    /**
     * Row views keyed by item name, cleared and refilled on each rebuild; if two items share a
     * name, only the last row stays reachable here.
     */
    private Map<String, InsideSortFilterTextView> viewMap = new HashMap<>();

    public SortByPopupLayout(Context context, FilterParams filterParameter, CharSequence title) {
        super(context);

        mFilterParameter = filterParameter;
        // Both listeners are added before the first build, so later model or option changes reach
        // this view.
        mFilterParameter.getFilterController()
                .addOptionListener(this)
                .addParameterListener(this);
        mTitle = title;

        updateViews();
    }

    private void updateViews() {
        // With no model or an empty list nothing is removed, so rows from an earlier build stay on
        // screen.
        if (mFilterParameter.getSortFilterModel() == null) return;
        if (CollectionUtils2.isCollectionEmpty(mFilterParameter.getSortFilterModel().getInsideSortFilters()))
            return;

        reset();

        setOrientation(LinearLayout.VERTICAL);

        setBackgroundColor(Color.WHITE);
        // 设置上下padding为8dp
        int verticalPadding = ScreenUtil2.dpToPx(8.0F);
        setPadding(0, verticalPadding, 0, verticalPadding);

        List<FilterConfig.FilterItem> insideFoldedSortList = mFilterParameter.getSortFilterModel().getInsideSortFilters();
        // The first item's id is handed over as the default when reading the current order.
        int orderBy  = mFilterParameter.getOrderByOrDefault(insideFoldedSortList.get(0).getId());

        for (int i = 0; i < insideFoldedSortList.size(); i++) {
            final FilterConfig.FilterItem insideFoldedSort = insideFoldedSortList.get(i);
            InsideSortFilterTextView insideFoldedSortView = (InsideSortFilterTextView) LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.fl_folded_sort_item, SortByPopupLayout.this, false);
            insideFoldedSortView.update(insideFoldedSort, mFilterParameter, mTitle, i);
            if (insideFoldedSort.getId() == orderBy) {
                insideFoldedSortView.setSelected(true);
                // Resetting to -1 stops a later item with the same id from also being selected, so
                // at most one row is highlighted per build.
                orderBy = -1;
                // When a custom sort color is set, the selected row takes that color and the sort
                // drawable.
                if (!TextUtils.isEmpty(FilterStyle.getSortIconColor())){
                    if (insideFoldedSortView.isSelected()) {
                        insideFoldedSortView.setTextColor(Color.parseColor(FilterStyle.getSortIconColor()));
                        FilterStyle.applySortDrawable(insideFoldedSortView);
                    } else {
                        insideFoldedSortView.setTextColor(ContextCompat.getColor(getContext(), R.color.fl_filter_bar_text));
                    }
                }

            }

            viewMap.put(insideFoldedSort.getName(), insideFoldedSortView);
            addView(insideFoldedSortView);
        }
    }

    /**
     * 基于现有数据更新高亮
     */
    private void updateHighlight(FilterConfig filterConfig) {
        if (filterConfig == null) {
            return;
        }

        // Every row is deselected first, so the old highlight goes away even when no item counts
        // as applied.
        for (TextView textView : viewMap.values()) {
            safetySetTextViewSelected(textView, false);
        }

        // Only the first applied item is highlighted; a name with no row in viewMap yields null,
        // which safetySetTextViewSelected ignores.
        for (FilterConfig.FilterItem filterItem : filterConfig.getInsideSortFilters()) {
            if (mFilterParameter.isSortFilterApplied(filterItem)) {
                safetySetTextViewSelected(viewMap.get(filterItem.getName()), true);
                break;
            }
        }
    }

    private void reset() {
        removeAllViews();
        viewMap.clear();
    }

    /**
     * Tolerates null: with a custom sort color, a selected view gets that color and the sort
     * drawable and an unselected one gets fl_filter_bar_text; without it, only the selected state
     * changes.
     */
    public void safetySetTextViewSelected(TextView textView, boolean selected) {
        if (textView != null) {
            textView.setSelected(selected);
            if (!TextUtils.isEmpty(FilterStyle.getSortIconColor())){
                if (textView.isSelected()) {
                    textView.setTextColor(Color.parseColor(FilterStyle.getSortIconColor()));
                    FilterStyle.applySortDrawable(textView);
                } else {
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.fl_filter_bar_text));
                }
            }

        }
    }

    @Override
    public void onParameterModelChanged(FilterConfig filterConfig) {
        if (filterConfig != null) {
            // updateViews reads the model from mFilterParameter rather than from filterConfig;
            // filterConfig only drives the highlight pass.
            updateViews();
            updateHighlight(filterConfig);
        }
    }

    @Override
    public void onOptionChanged(String category, String name, String id, boolean withdraw) {
        // Only the highlight is redone here, and the callback's arguments are not used.
        updateHighlight(mFilterParameter.getSortFilterModel());
    }

    @Override
    public void onOptionFilterCleared() {

    }
}
