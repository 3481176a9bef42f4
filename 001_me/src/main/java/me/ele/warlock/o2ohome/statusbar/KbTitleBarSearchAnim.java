/*
 * Moves and narrows a search bar as a collapsing header scrolls. onOffsetChanged shifts the bar up
 * by the full scroll range plus an extra distance, and shrinks its width by a fixed amount;
 * bottomVisibleRatio scales both. All sizes are converted from dp once, when the class loads.
 */
package me.ele.warlock.o2ohome.statusbar;

import android.view.View;
import android.view.ViewGroup;

import me.ele.warlock.o2ohome.o2ocommon.CommonUtils;
import me.ele.warlock.o2okb.view.CommonKbTitle;

public class KbTitleBarSearchAnim {

    /**
     * nav bar height
     */
    public static final int TOOL_BAR_HEIGHT = CommonUtils.dp2Px(52f);
    public static final int SEARCH_BAR_HEIGHT = CommonUtils.dp2Px(42f);
    /**
     * The screen width is read once at class load, so the maximum width does not follow later
     * changes to the screen width.
     */
    private static final int SEARCH_BAR_MAX_WIDTH = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(30f);
    private static final int SEARCH_BAR_EN_SMALL_WIDTH = CommonUtils.dp2Px(83f);
    private static final int SEARCH_BAR_OFFSET_EXTRA = CommonUtils.dp2Px(42f);

    public static void onOffsetChanged(View searchBarView, CommonKbTitle.ViewOffsetHelper searchBarViewOffsetHelper, int totalScrollRange, float bottomVisibleRatio) {
        int offsetExtra = Math.round(SEARCH_BAR_OFFSET_EXTRA * bottomVisibleRatio);
        searchBarViewOffsetHelper.setTopAndBottomOffset(-offsetExtra - totalScrollRange);
        ViewGroup.LayoutParams spLp = searchBarView.getLayoutParams();
        // Ratio 0 keeps the maximum width (screen minus 30dp), ratio 1 removes the full 83dp, and
        // ratio 0.5 removes about 41.5dp before rounding.
        spLp.width = Math.round(SEARCH_BAR_MAX_WIDTH - SEARCH_BAR_EN_SMALL_WIDTH * bottomVisibleRatio);
    }

}
