/*
 * Tracks a channel screen's app bar, storing its collapse state and scroll offset in the activity
 * through static accessors. State changes switch collapsibility. Offset changes store the absolute
 * offset, shrink the sliding toolbar's top height with two tabs while not collapsed, and tell the
 * current page whether the bar counts as expanded.
 */
package me.ele.newretail.channel.activity;

import android.support.design.widget.AppBarLayout;

import me.ele.base.utils.DensityUtils;
import me.ele.newretail.channel.dimen.ChannelHeights;
import me.ele.newretail.channel.page.ChannelPage;
import me.ele.newretail.widget.toolbar.AppBarStateListener;

public class ChannelActivity$2 extends AppBarStateListener {

    public final ChannelActivity activity;

    public ChannelActivity$2(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(AppBarLayout appBarLayout, ToolBarState state, int offset) {
        ChannelActivity.setAppBarState(activity, state);
        // Collapsed enables collapsing and expanded disables it; any other state leaves it
        // unchanged.
        if (state == ToolBarState.COLLAPSED) {
            activity.setAppBarCollapsible(true);
        } else if (state == ToolBarState.EXPANDED) {
            activity.setAppBarCollapsible(false);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Stored as a magnitude so the subtraction and half-range comparison below work on
        // positive values.
        ChannelActivity.setVerticalOffset(activity, Math.abs(verticalOffset));
        // 多tab情形下, 偏移量要调整
        if (activity.tabCount == 2 && ChannelActivity.getAppBarState(activity) != ToolBarState.COLLAPSED) {
            ChannelActivity.getSlidingToolbar(activity).updateTopHeight(DensityUtils.getStatusBarHeight(activity)
                    + ChannelHeights.getTabHeight(false) - ChannelActivity.getVerticalOffset(activity));
        }
        final ChannelPage cp = activity.getCurrentChannelPage();
        if (cp != null) {
            // Expanded means less than half the range, using integer division: with a range of
            // 300, offset 120 is below 150 and counts as expanded, while offset 150 does not.
            cp.setAppBarExpanded(ChannelActivity.getVerticalOffset(activity) < appBarLayout.getTotalScrollRange() / 2);
        }
        super.onOffsetChanged(appBarLayout, verticalOffset);
    }
}
