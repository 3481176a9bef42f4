/*
 * Supplies pixel sizes for the shop page, either converted from fixed dp values through
 * ScreenUtil2 or read from dimension resources. Some values are derived from others: the content
 * heights subtract the action bar and status bar from the header or top height, and the card
 * content height subtracts a fixed margin from the card height. Each getter first offers its call
 * to the $ipChange hook and computes the value itself only when the hook doesn't handle that key.
 */
package me.ele.newretail.shop.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ScreenUtil2;

public class ShopDimens {
    private static transient IpChange $ipChange = null;
    /**
     * Resolved once when the class loads, so BaseApplication must already be available before any
     * method here is first used.
     */
    private static final Resources resources = BaseApplication.get().getResources();

    public static int getDefaultPadding() {
        // Delegates to getPadding, so both give the same 12 dp value.
        return AndroidInstantRuntime.support($ipChange, "15165") ? ((Integer) $ipChange.ipc$dispatch("15165", new Object[0])).intValue() : getPadding();
    }

    public static int getPadding() {
        return AndroidInstantRuntime.support($ipChange, "15132") ? ((Integer) $ipChange.ipc$dispatch("15132", new Object[0])).intValue() : ScreenUtil2.dpToPx(12.0f);
    }

    public static int getHeaderHeight() {
        return AndroidInstantRuntime.support($ipChange, "15154") ? ((Integer) $ipChange.ipc$dispatch("15154", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(144.0f);
    }

    public static int getBarHeight() {
        return AndroidInstantRuntime.support($ipChange, "15170") ? ((Integer) $ipChange.ipc$dispatch("15170", new Object[0])).intValue() : ScreenUtil2.dpToPx(40.0f);
    }

    public static int getHalfContentHeight(Activity activity) {
        // Integer division drops the remainder, so a content height of 193 px gives 96. A negative
        // content height isn't clamped.
        return AndroidInstantRuntime.support($ipChange, "15086") ? ((Integer) $ipChange.ipc$dispatch("15086", new Object[]{activity})).intValue() : getContentHeight(activity) / 2;
    }

    public static void setHeight(int height, View... views) {
        if (AndroidInstantRuntime.support($ipChange, "15174")) {
            $ipChange.ipc$dispatch("15174", new Object[]{Integer.valueOf(height), views});
            return;
        }
        // Every view must already have layout params, or the assignment throws. An empty array
        // changes nothing.
        for (int index = 0; index < views.length; index++) {
            views[index].getLayoutParams().height = height;
            // Setting the params field alone does not re-measure the view, so a layout pass is
            // requested for each one.
            views[index].requestLayout();
        }
    }

    // Header height minus the action bar and the status bar.
    public static int getContentHeight(Activity activity) {
        // For example, if the header converts to 432 px, the action bar is 168 px and the status
        // bar is 72 px, the result is 192 px.
        return AndroidInstantRuntime.support($ipChange, "15115") ? ((Integer) $ipChange.ipc$dispatch("15115", new Object[]{activity})).intValue() : (getHeaderHeight() - ScreenUtil2.getActionBarHeight(activity)) - ScreenUtil2.getStatusBarHeight();
    }

    public static int getTopContentHeight(Activity activity, boolean expanded) {
        // Uses the same subtraction as getContentHeight but starts from getTopHeight, so the
        // expanded state raises the result by the 34 dp between 134 and 100.
        return AndroidInstantRuntime.support($ipChange, "15119") ? ((Integer) $ipChange.ipc$dispatch("15119", new Object[]{activity, Boolean.valueOf(expanded)})).intValue() : (getTopHeight(expanded) - ScreenUtil2.getActionBarHeight(activity)) - ScreenUtil2.getStatusBarHeight();
    }

    public static int getPanelHeight(Activity activity) {
        return AndroidInstantRuntime.support($ipChange, "15108") ? ((Integer) $ipChange.ipc$dispatch("15108", new Object[]{activity})).intValue() : ScreenUtil2.dpToPx(260.0f);
    }

    public static int getTopHeight(boolean expanded) {
        return AndroidInstantRuntime.support($ipChange, "15160") ? ((Integer) $ipChange.ipc$dispatch("15160", new Object[]{Boolean.valueOf(expanded)})).intValue() : ScreenUtil2.dpToPx(expanded ? 134.0f : 100.0f);
    }

    public static int getLargeOffset() {
        return AndroidInstantRuntime.support($ipChange, "15102") ? ((Integer) $ipChange.ipc$dispatch("15102", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(66.0f);
    }

    public static int getSmallOffset() {
        // Uses half of the 66 dp large offset.
        return AndroidInstantRuntime.support($ipChange, "15099") ? ((Integer) $ipChange.ipc$dispatch("15099", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(33.0f);
    }

    public static int getItemHeight(boolean large) {
        // getDimensionPixelOffset truncates the fractional pixel value. The getDimensionPixelSize
        // calls below round it instead and return at least 1 px for a non-zero size.
        return AndroidInstantRuntime.support($ipChange, "15094") ? ((Integer) $ipChange.ipc$dispatch("15094", new Object[]{Boolean.valueOf(large)})).intValue() : resources.getDimensionPixelOffset(large ? R.dimen.common_dp_42 : R.dimen.common_dp_36);
    }

    public static int getToolbarHeight() {
        return AndroidInstantRuntime.support($ipChange, "15135") ? ((Integer) $ipChange.ipc$dispatch("15135", new Object[0])).intValue() : resources.getDimensionPixelSize(R.dimen.common_dp_48);
    }

    public static int getCardHeight() {
        return AndroidInstantRuntime.support($ipChange, "15140") ? ((Integer) $ipChange.ipc$dispatch("15140", new Object[0])).intValue() : resources.getDimensionPixelOffset(R.dimen.common_dp_230);
    }

    // The flag does not change the result.
    public static int getCoverHeight(boolean expanded) {
        return AndroidInstantRuntime.support($ipChange, "15145") ? ((Integer) $ipChange.ipc$dispatch("15145", new Object[]{Boolean.valueOf(expanded)})).intValue() : resources.getDimensionPixelSize(R.dimen.common_dp_162);
    }

    public static int getCardContentHeight() {
        // Subtracts a fixed 26 dp from the card height, so the result follows any change to
        // common_dp_230.
        return AndroidInstantRuntime.support($ipChange, "15130") ? ((Integer) $ipChange.ipc$dispatch("15130", new Object[0])).intValue() : getCardHeight() - ScreenUtil2.dpToPxRounded(26.0f);
    }
}
