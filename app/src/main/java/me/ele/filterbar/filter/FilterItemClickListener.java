/*
 * Handles a tap on one sort or filter item by asking the shared FilterParams whether the item is
 * already applied, then either sets it through setSortOption or only notifies the filter
 * controller. Before applying, it asks the optional scroll listener to bring the sort bar into
 * view, and afterwards it builds tracking data for the click.
 */
package me.ele.filterbar.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ViewUtils5;
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.filterbar.filter.view.SortFilterBar;

public class FilterItemClickListener extends SafeClickListener2 {
    private FilterConfig.FilterItem item;
    private FilterParams controller;
    private SortFilterBar.OnScrollToSortFilterListener scrollListener;
    private Context context;
    private CharSequence title;

    public FilterItemClickListener(FilterConfig.FilterItem item, FilterParams controller, Context context,
                                   CharSequence title, @Nullable SortFilterBar.OnScrollToSortFilterListener
                                           scrollListener) {
        this.item = item;
        this.controller = controller;
        this.scrollListener = scrollListener;
        this.context = context;
        this.title = title;

    }

    @Override
    public void onSingleClick(View v) {
        // This is read before any change, so the tracking call can report the new state as its
        // negation.
        boolean wasChecked = controller.isSortFilterApplied(item);
        if (wasChecked) {
            // An applied filter item is switched off, while an applied sort item stays on and a
            // repeat tap only notifies listeners again.
            if (item.isFilter()) {
                scrollToSortFilter();
                // The value passed is keyValue when it is non-empty, otherwise value as text; for
                // example, an empty keyValue and a value of 3 give "3".
                controller.setSortOption(item.getName(), item.getKey(),
                        TextUtils.isEmpty(item.getKeyValue()) ? String.valueOf(item.getValue()) : item.getKeyValue(),
                        false, item.isDesc());
            } else {
                controller.getFilterController().notifyFilterChanged();
            }
        } else {
            scrollToSortFilter();
            controller.setSortOption(item.getName(), item.getKey(),
                    TextUtils.isEmpty(item.getKeyValue()) ? String.valueOf(item.getValue()) : item.getKeyValue(),
                    true,
                    item.isDesc());
        }
        trackFilterClick(item.getName(), !wasChecked, item.isFilter());
    }

    private void scrollToSortFilter() {
        // The listener is @Nullable in the constructor, so without one no scroll happens.
        if (scrollListener != null) {
            scrollListener.onScrollToSortFilter();
        }
    }

    protected void trackFilterClick(String name, boolean checked, boolean filter) {
        Map map = new HashMap<String, Object>();
        map.put("page_title", ViewUtils5.getActivity(context).getTitle());
        if (!TextUtils.isEmpty(title)) {
            map.put("title", title);
        }
        // Filter items record their name with status "1" or "0", while sort items record a type
        // looked up from keyValue, or from value when keyValue is empty.
        if (filter) {
            map.put("name", name);
            map.put("status", checked ? "1" : "0");
        } else {
            if (TextUtils.isEmpty(item.getKeyValue())) {
                FilterParams.SortType type = null;
                map.put("type", type.getFilterParamsByOption(item.getValue()).trackType);
            } else {
                FilterParams.SortType type = null;
                map.put("type", type.getFilterParamsByOption(item.getKeyValue()).trackType);
            }
        }
    }
}
