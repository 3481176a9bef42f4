/*
 * Builds the sort and filter bar view and can hold one prebuilt instance. prepare creates and
 * stores a view, getFilterView returns that same stored view on every call until recycle clears
 * it, and after that each call builds a new one. createFilterView picks its layout from
 * ChannelFlags, which WMChannelRouter sets before opening a channel page, so a view prepared under
 * one flag value keeps that layout.
 */
package me.ele.foodchannel.pool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import me.ele.R;
import me.ele.foodchannel.util.ChannelConstants;
import me.ele.foodchannel.util.ChannelFlags;
import me.ele.foodchannel.widgets.filter.CHLSortFilterView;

public class FilterViewHolder {
    private CHLSortFilterView filterView;

    public void prepare(Context context) {
        filterView = createFilterView(context);
    }

    public static CHLSortFilterView createFilterView(Context context) {
        CHLSortFilterView csfv = new CHLSortFilterView(context);
        csfv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With the flag on, the bar and its first child get the fixed bar height. Otherwise a
        // background is set and BOTTOM_GAP_PX is added to both the height and the top padding, so
        // the content area keeps its original height.
        if (ChannelFlags.isEnabled()) {
            int sortFilterBarHeight = CHLSortFilterView.getSortFilterBarHeight();
            csfv.vFilterBar.getLayoutParams().height = sortFilterBarHeight;
            View filterBarItem = csfv.vFilterBar.getChildAt(0);
            if (filterBarItem != null) {
                filterBarItem.getLayoutParams().height = sortFilterBarHeight;
            }
        } else {
            csfv.setBackgroundResource(R.drawable.chl_sortfilter_bkg);
            csfv.vFilterBar.getLayoutParams().height += ChannelConstants.BOTTOM_GAP_PX;
            csfv.vFilterBar.setPadding(0, ChannelConstants.BOTTOM_GAP_PX, 0, 0);
        }
        return csfv;
    }

    public CHLSortFilterView getFilterView(Context context) {
        if (filterView != null) {
            return filterView;
        }
        return createFilterView(context);
    }

    public void recycle() {
        filterView = null;
    }

}
