/*
 * Handles a debounced tap on one sort or filter option of the bar. It asks the shared
 * FilterQueryParams whether the option is already selected, then turns it on, or turns it off only
 * when the option is a filter, and builds tracking properties for the tap. Before changing the
 * order it calls the optional scroll listener. The value passed to updateOrder is the option's key
 * value, or its value converted to a string when the key value is empty.
 */
package me.ele.filterbar.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.ViewHelper;
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.filterbar.filter.view.SortFilterBar;

public class SortItemClickListener extends DebouncedClickListener {

    private FilterConfig.FilterItem option;
    private FilterQueryParams controller;
    private Context context;
    @Nullable
    private SortFilterBar.ScrollToSortFilterListener scrollListener;
    private CharSequence title;

    public SortItemClickListener(FilterConfig.FilterItem option, FilterQueryParams controller, Context context, CharSequence title,
                                 @Nullable SortFilterBar.ScrollToSortFilterListener scrollListener) {
        this.option = option;
        this.controller = controller;
        this.scrollListener = scrollListener;
        this.context = context;
        this.title = title;
    }

    @Override
    public void onSingleClick(View view) {
        // A tap on an already selected sort option that is not a filter changes nothing and skips
        // the scroll; only the tracking below runs.
        boolean isSelected = controller.isSortFilterSelected(option);//当前是否已包含该排序项
        if (isSelected) {//若已包含，根据配置是否删除
            if (option.isFilter()) {
                scrollToSortFilter();
                // 筛选项允许取消点击操作，点击后重置选项状态
                controller.updateOrder(
                        option.getName(),
                        option.getKey(),
                        TextUtils.isEmpty(option.getKeyValue()) ? String.valueOf(option.getValue()) : option.getKeyValue(),
                        false,
                        option.isDesc()
                );
            }
        } else {
            scrollToSortFilter();
            controller.updateOrder(
                    option.getName(),
                    option.getKey(),
                    TextUtils.isEmpty(option.getKeyValue()) ? String.valueOf(option.getValue()) : option.getKeyValue(),
                    true,
                    option.isDesc()
            );

        }
        // The status passed is the state the tap asked for, so it is false for a selected option
        // even when, being a plain sort, it stayed selected.
        trackClick(option.getName(), !isSelected, option.isFilter());
    }

    private void scrollToSortFilter() {
        if (scrollListener != null)
            scrollListener.onScrollToSortFilter();
    }

    protected void trackClick(String name, boolean status, boolean filter) {
        Map<String, Object> properties = new HashMap<String, Object>();
        // The page title comes from the activity that hosts the stored context.
        properties.put("page_title", ViewHelper.getActivity(context).getTitle());
        if (!TextUtils.isEmpty(title)) {
            properties.put("title", title);
        }
        if (filter) {
            properties.put("name", name);
            properties.put("status", status ? "1" : "0");
        } else {
            // Same fallback as in onSingleClick, so the track type is looked up by the identifier
            // that was passed to updateOrder.
            if (TextUtils.isEmpty(option.getKeyValue())) {
                properties.put("type", FilterQueryParams.FilterParams.getFilterParamsByOption(option.getValue()).trackType);
            } else {
                properties.put("type", FilterQueryParams.FilterParams.getFilterParamsByOption(option.getKeyValue()).trackType);
            }
        }
    }
}
