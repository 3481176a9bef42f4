/*
 * Handles a click on one option of the sort and filter bar, choosing what to change by whether the
 * option already matches the current selection in FilterSelection. Selecting an option, or
 * clearing a checked filter, first asks the optional scroll listener to scroll, then calls
 * updateSortParam. Clicking a sort option that is already checked only calls the handler's
 * onSortReselected. Each click then fills a tracking map from the option's pre-click state.
 */
package me.ele.filterbar.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.ViewUtils5;
import me.ele.filterbar.filter.model.FilterGroup2;
import me.ele.filterbar.filter.view.SortFilterBar;

public class FilterClickListener extends SingleClickListener {
    private FilterGroup2.FilterItem option;
    private FilterSelection manager;
    private Context context;
    private SortFilterBar.OnScrollToSortFilterListener listener;
    private CharSequence title;

    public FilterClickListener(FilterGroup2.FilterItem option, FilterSelection manager, Context context, CharSequence title,
                               @Nullable SortFilterBar.OnScrollToSortFilterListener listener) {
        this.option = option;
        this.manager = manager;
        this.listener = listener;
        this.context = context;
        this.title = title;
    }

    @Override
    public void onSingleClick(View view) {
        // Read once before any update, so the branches and the tracking call all see the state
        // from before this click.
        boolean isChecked = manager.matchesSortFilter(option);
        if (isChecked) {
            if (option.isFilter()) {
                scrollToSortFilter();
                // The value sent is keyValue when it is non-empty, otherwise getValue() as text;
                // false clears this filter.
                manager.updateSortParam(option.getName(), option.getKey(),
                        TextUtils.isEmpty(option.getKeyValue()) ? String.valueOf(option.getValue())
                                : option.getKeyValue(), false, option.isDesc());
            } else {
                // 当前点击的是已选取的排序项
                manager.getFilterHandler().onSortReselected();
            }
        } else {
            scrollToSortFilter();
            // Same value choice as above; true selects the option.
            manager.updateSortParam(option.getName(), option.getKey(),
                    TextUtils.isEmpty(option.getKeyValue()) ? String.valueOf(option.getValue())
                            : option.getKeyValue(), true, option.isDesc());
        }
        // For example, clicking an unchecked filter gives isSelect true and so status "1".
        trackFilterClick(option.getName(), !isChecked, option.isFilter());
    }


    private void scrollToSortFilter() {
        // The listener is optional in the constructor, so scrolling is skipped when none was
        // given.
        if (listener != null) {
            listener.onScrollToSortFilter();
        }
    }

    protected void trackFilterClick(String filterName, boolean isSelect, boolean isClickFilter) {
        Map<String, Object> kv = new HashMap<String, Object>();
        kv.put("page_title", ViewUtils5.getActivity(context).getTitle());
        if (!TextUtils.isEmpty(title)) {
            kv.put("title", title);
        }
        // Filter clicks record name and status; sort clicks instead record a type looked up from
        // keyValue, or from value when keyValue is empty, the same order used for updateSortParam.
        if (isClickFilter) {
            kv.put("name", filterName);
            kv.put("status", isSelect ? "1" : "0");
        } else {
            if (TextUtils.isEmpty(option.getKeyValue())) {
                FilterSelection.SortOption sortOption = FilterSelection.SortOption.getFilterParamsByOption(option.getValue());
                kv.put("type", sortOption.trackType);
            } else {
                FilterSelection.SortOption sortOption = FilterSelection.SortOption.getFilterParamsByOption(option.getKeyValue());
                kv.put("type", sortOption.trackType);
            }
        }
    }
}
