/*
 * Maps the title bar's collapse progress to two view changes: the title is shifted up by up to
 * 42dp beyond the toolbar's own offset, and the search view narrows from screen width minus 30dp
 * by up to 83dp.
 */
package me.ele.warlock.o2okb.statusbar;

import android.view.View;

import me.ele.warlock.o2okb.o2ocommon.CommonUtils;
import me.ele.warlock.o2okb.view.CommonKbTitle;

public class KbTitleBarSearchAnim {

    public static final int TOOL_BAR_HEIGHT = CommonUtils.dp2Px(52);

    public static final int SEARCH_BAR_HEIGHT = CommonUtils.dp2Px(42);

    private static final int expandedWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(30);

    private static final int widthShrink = CommonUtils.dp2Px(83);

    private static final int offsetRange = CommonUtils.dp2Px(42);

    /**
     * 搜索动画算法规则：随着折叠进度，标题栏向上移动，搜索view的宽度随之缩小
     * <p>
     *
     * @param searchStyleResetView 宽度随进度变化的搜索view
     * @param helper               toolbar 的offsetHelper 通过setTopAndBottomOffset 改变title 的位置
     * @param offset               toolbar当前的偏移
     * @param percent              折叠进度
     */
    public static void onOffsetChanged(View searchStyleResetView, CommonKbTitle.ViewOffsetHelper helper, int offset, float percent) {
        // At percent 0 the top offset is just -offset; at percent 1 it sits 42dp further up.
        helper.setTopAndBottomOffset(-Math.round(offsetRange * percent) - offset);
        // The width is written into the existing layout params; on a 1080px screen at 3x density,
        // percent 0.5 gives 990 - 124.5, rounded to 866.
        searchStyleResetView.getLayoutParams().width = Math.round((expandedWidth - widthShrink * percent));
    }
}
