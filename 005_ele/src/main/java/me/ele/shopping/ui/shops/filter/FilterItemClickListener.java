/*
 * Handles a click on one sort or filter option. It toggles the option in the shared FilterParams,
 * asks the optional listener to scroll to the sort bar first, and then reports the choice to
 * tracking. Filter options toggle on and off, while a sort option can only be turned on: clicking
 * a sort that is already selected changes nothing but is still tracked.
 */
package me.ele.shopping.ui.shops.filter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.SafeClickListener;
import me.ele.TrackUtils;
import me.ele.shopping.biz.model.SortFilterGroup;
import me.ele.shopping.ui.shops.filter.view.SortFilterBar;

public class FilterItemClickListener extends SafeClickListener {

    private FilterParams params;
    private SortFilterGroup.SortFilter filterOption;
    @Nullable
    private SortFilterBar.OnScrollToSortFilterListener dismissListener;
    private Context context;
    private CharSequence title;

    public FilterItemClickListener(SortFilterGroup.SortFilter filterOption,
                                   FilterParams params,
                                   Context context,
                                   CharSequence title,
                                   @Nullable SortFilterBar.OnScrollToSortFilterListener dismiss) {
        this.filterOption = filterOption;
        this.params = params;
        this.dismissListener = dismiss;
        this.context = context;
        this.title = title;
    }

    @Override
    public void onSafeClick(View v) {
        // True means the option is not yet selected, so this click selects it.
        boolean newStatus = !params.isSelected(filterOption);
        if (newStatus) { // 当前选中父项
            notifyDismiss();
            params.updateFilter(filterOption.getDisplayName(), filterOption.getKey(), filterOption.getValue(), true);
        } else {// 已选中，并父项点击，即视为取消
            // Only filter-type options can be deselected; clicking a selected sort option leaves
            // the params unchanged.
            if (filterOption.isFilter()) {
                notifyDismiss();
                params.updateFilter(filterOption.getDisplayName(), filterOption.getKey(), filterOption.getValue(), false);
            }
        }
        trackSelection(filterOption.getDisplayName(), newStatus, filterOption.isFilter());
        // Click tracking is wrapped so that a failure there cannot break a click that has already
        // updated the params.
        try {
            ClickTracker.trackClick(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void notifyDismiss() {
        if (dismissListener != null) {
            dismissListener.onScrollToSortFilter();
        }
    }

    private void trackSelection(String name, boolean b, boolean isFilter) {
        // This local map shadows the params field and holds only the tracking fields.
        Map<String, Object> params = new HashMap<>();
        Activity activity = ActivityUtils.getActivity(context);
        params.put("page_title", activity.getTitle());
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        if (isFilter) {
            params.put("name", name);
            params.put("status", b ? "1" : "0");
            TrackUtils.trackEvent(activity, 840, params);
        } else {
            // Sort events report the track code looked up from the option's value. For example,
            // value 6 maps to HIGHEST_SELLING and type "3"; an unmatched value yields "-1".
            params.put("type", FilterParams.SortOption.getFilterParamsByOption(filterOption.getValue()).trackType);
            TrackUtils.trackEvent(activity, 100101, params);
        }
    }
}
