/*
 * Computes pixel sizes for the shop navigator, either from fixed dp values through ScreenUtil2 or
 * from dimension resources. Resource-based values come from one Resources object taken from the
 * application when the class loads, so they follow the application's configuration rather than any
 * activity's. Several heights subtract the given activity's action bar height and the status bar
 * height from a base width.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ScreenUtil2;

/**
 * @description 导航栏尺寸计算工具类
 */
public class NavigatorDimens {

    /**
     * Resolved once during class initialization, so BaseApplication must already be available
     * before any method here is first called.
     */
    private static final Resources resources = BaseApplication.get().getResources();

    public static int getNavMargin() {
        return getMarginSmall();
    }

    public static int getMarginSmall() {
        return ScreenUtil2.dpToPx(12);
    }

    public static int getSearchWidth() {
        return ScreenUtil2.dpToPxRounded(144);
    }

    public static int getIconSize() {
        return ScreenUtil2.dpToPx(40);
    }

    /**
     * @param activity 目标
     */
    public static int getHalfNavHeight(Activity activity) {
        return getContentHeight(activity) / 2;
    }

    /**
     * 设置目标直接的高度
     *
     * @param height
     * @param views
     */
    public static void setViewsHeight(int height, View... views) {
        // Each view must already have layout params, because the height is written into them
        // directly; requestLayout then makes the new height take effect.
        for (int i = 0; i < views.length; i++) {
            views[i].getLayoutParams().height = height;
            views[i].requestLayout();
        }
    }

    public static int getContentHeight(Activity activity) {
        return getSearchWidth() - ScreenUtil2.getActionBarHeight(activity) - ScreenUtil2.getStatusBarHeight();
    }

    public static int getExpandedHeight(Activity activity, boolean hasActivity) {
        return getCollectWidth(hasActivity) - ScreenUtil2.getActionBarHeight(activity) - ScreenUtil2.getStatusBarHeight();
    }

    public static int getMinHeight(Activity activity) {
        return ScreenUtil2.dpToPx(260);
    }

    public static int getCollectWidth(boolean hasActivity) {
        // The wider 109 dp slot applies when the shop has an activity, otherwise 82 dp.
        return ScreenUtil2.dpToPx(hasActivity ? 109 : 82);
    }

    public static int getCollectIconWidth() {
        return ScreenUtil2.dpToPxRounded(66);
    }

    public static int getNavOffset() {
        return ScreenUtil2.dpToPxRounded(33);
    }

    /**
     * Scroll distance over which the search icon shrinks and slides left into the search box; it
     * matches the navigator's offset.
     */
    public static int getSearchIconX() {
        return getNavOffset();
    }

    public static int getCollectMarginRight(boolean hasActivity) {
        // getDimensionPixelOffset truncates the resource to an integer, unlike
        // getDimensionPixelSize used elsewhere here, which rounds and keeps non-zero sizes at
        // least one pixel.
        return resources.getDimensionPixelOffset(hasActivity ?
                R.dimen.spd_collected_margin_right : R.dimen.spd_collect_margin_right);
    }

    public static int getNavMarginLeft() {
        return resources.getDimensionPixelSize(R.dimen.spd_shop_nav_margin_left);
    }

    public static int getSearchViewInitWidth() {
        return resources.getDimensionPixelOffset(R.dimen.spd_search_view_init_width);
    }

    public static int getSearchContainerMargin(boolean v2, boolean collect) {
        int totalMarginRight = resources.getDimensionPixelSize(collect ?
                R.dimen.spd2_search_container_margin_right : R.dimen.spd_search_container_margin_right);
        // Outside v2 the margin is 30 dp smaller; for example, a 100 px total at density 2 gives
        // 100 - 60 = 40 px.
        return v2 ? totalMarginRight : (totalMarginRight - ScreenUtil2.dpToPxRounded(30));
    }

    public static int getSearchTrimmedWidth() {
        int margin = ScreenUtil2.dpToPxRounded(26);
        return getSearchViewInitWidth() - margin;
    }

}
