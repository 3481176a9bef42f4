/*
 * Static helpers that turn fixed dp sizes or dimension resources into pixel values for the shop
 * layout. Several results build on others: the half height comes from the available height, which
 * starts from the dialog height. The content height starts from the header height, the offset
 * height from the 230 resource, and the default padding from the 12dp padding. Each method first
 * hands the call to $ipChange when AndroidInstantRuntime reports support for its key; otherwise it
 * computes the value locally. The Resources object is read once, when the class is loaded, and
 * shared by every resource-based getter.
 */
package me.ele.newretail.shop.layout;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ScreenUtils2;

public class ShopDimens {
    static {
        ReportUtil.addClassCallTime(466696909);
    }

    private static transient IpChange $ipChange;
    /**
     * Read once during class initialization, so BaseApplication.get() must already return a live
     * application the first time any method here runs.
     */
    private static final Resources resources = BaseApplication.get().getResources();

    public static int getDefaultPadding() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17443")) {
            return (Integer) change.ipc$dispatch("17443", new Object[0]);
        }

        // Delegates to the 12dp padding, so changing that value changes the default padding too.
        return getPaddingDp12();
    }

    public static int getPaddingDp12() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17380")) {
            return (Integer) change.ipc$dispatch("17380", new Object[0]);
        }

        return ScreenUtils2.dp2px(12.0F);
    }

    public static int getDialogHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17414")) {
            return (Integer) change.ipc$dispatch("17414", new Object[0]);
        }

        // Uses the rounded conversion, unlike the plain dp2px used for padding, icon button and
        // header sizes.
        return ScreenUtils2.dp2pxRounded(144.0F);
    }

    public static int getIconButtonSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17453")) {
            return (Integer) change.ipc$dispatch("17453", new Object[0]);
        }

        return ScreenUtils2.dp2px(40.0F);
    }

    public static int getHalfHeight(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17328")) {
            return (Integer) change.ipc$dispatch("17328", new Object[]{activity});
        }

        // Integer division truncates, so an available height of 361 px gives 180.
        return getAvailableHeight(activity) / 2;
    }

    public static void setViewHeight(int height, View... views) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17462")) {
            change.ipc$dispatch("17462", new Object[]{height, views});
            return;
        }

        // Each view's existing LayoutParams object is changed in place, so every view must already
        // have layout params or this throws. requestLayout makes the new height take effect. With
        // no views passed, the loop does nothing.
        for (int i = 0; i < views.length; i++) {
            views[i].getLayoutParams().height = height;
            views[i].requestLayout();
        }
    }

    public static int getAvailableHeight(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17360")) {
            return (Integer) change.ipc$dispatch("17360", new Object[]{activity});
        }

        // Based on the 144dp dialog height, not the screen height. At density 3 that is 432 px;
        // with a 0 action bar height and a 72 px status bar the result is 360.
        return getDialogHeight() - ScreenUtils2.getActionBarHeight(activity) - ScreenUtils2.getStatusBarHeight();
    }

    public static int getContentHeight(Activity activity, boolean useV2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17370")) {
            return (Integer) change.ipc$dispatch("17370", new Object[]{activity, useV2});
        }

        // Uses the same subtraction as getAvailableHeight, but starting from the header height
        // (134dp for v2, otherwise 100dp). At density 2 with v2, that is 268 px before the bars are subtracted.
        return getHeaderHeight(useV2) - ScreenUtils2.getActionBarHeight(activity) - ScreenUtils2.getStatusBarHeight();
    }

    public static int getSheetHeight(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17357")) {
            return (Integer) change.ipc$dispatch("17357", new Object[]{activity});
        }

        // The activity argument plays no part in the result; this is a fixed 260dp, which is 780
        // px at density 3.
        return ScreenUtils2.dp2px(260.0F);
    }

    public static int getHeaderHeight(boolean useV2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17424")) {
            return (Integer) change.ipc$dispatch("17424", new Object[]{useV2});
        }

        // At density 2 this gives 268 px when useV2 is true and 200 px when it is false.
        return ScreenUtils2.dp2px(useV2 ? 134.0F : 100.0F);
    }

    public static int getTopBarHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17350")) {
            return (Integer) change.ipc$dispatch("17350", new Object[0]);
        }

        return ScreenUtils2.dp2pxRounded(66.0F);
    }

    public static int getSmallIconSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17341")) {
            return (Integer) change.ipc$dispatch("17341", new Object[0]);
        }

        return ScreenUtils2.dp2pxRounded(33.0F);
    }

    public static int getIconSize(boolean large) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17330")) {
            return (Integer) change.ipc$dispatch("17330", new Object[]{large});
        }

        // getDimensionPixelOffset truncates the scaled value, whereas getDimensionPixelSize, used
        // below, rounds it and keeps any non-zero size at least 1 px.
        return resources.getDimensionPixelOffset(large ? R.dimen.common_dp_42 : R.dimen.common_dp_36);
    }

    public static int getSizeDp48() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17389")) {
            return (Integer) change.ipc$dispatch("17389", new Object[0]);
        }

        return resources.getDimensionPixelSize(R.dimen.common_dp_48);
    }

    public static int getDimen230() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17393")) {
            return (Integer) change.ipc$dispatch("17393", new Object[0]);
        }

        return resources.getDimensionPixelOffset(R.dimen.common_dp_230);
    }

    public static int getTitleHeight(boolean withSecondaryInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17397")) {
            return (Integer) change.ipc$dispatch("17397", new Object[]{withSecondaryInfo});
        }

        int re = resources.getDimensionPixelSize(R.dimen.common_dp_162);
        // With secondary info the full resource height is used; without it, 30dp is taken off. At
        // density 3, a 486 px resource becomes 486 − 90 = 396.
        return withSecondaryInfo ? re : re - ScreenUtils2.dp2pxRounded(30.0F);
    }

    public static int getOffsetHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17375")) {
            return (Integer) change.ipc$dispatch("17375", new Object[0]);
        }

        int alphaViewHeight = ScreenUtils2.dp2pxRounded(26.0F);
        // At density 3, a 690 px value from the 230 resource minus 78 px gives 612.
        return getDimen230() - alphaViewHeight;
    }
}
