package me.ele.shopdetailv2.menu;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;

import me.ele.shopdetailv2.ShopDetailV2Activity;

/**
 * Encapsulates menu visibility / empty-state decisions & content application.
 */
public class MenuVisibilityHelper {

    /**
     * Whether the user is logically inside "menu content" dimension:
     * the activity menu is ready, or an anchor group / anchor food exists.
     */
    public static boolean hasMenuContent(Context ctx, MenuDataManager dm) {
        if (isActivityMenuReady(ctx, dm)) {
            return true;
        }
        return dm.anchorGroup != null || dm.anchorFood != null;
    }

    /**
     * Check whether the activity-specific menu view is ready to display:
     * a category group exists and the activity focuses the must-buy state.
     */
    public static boolean isActivityMenuReady(Context ctx, MenuDataManager dm) {
        if (dm.categoryGroup == null || !(ctx instanceof ShopDetailV2Activity)) {
            return false;
        }
        ShopDetailV2Activity activity = (ShopDetailV2Activity) ctx;
        return activity.focusMustBuy == 1;
    }

    /**
     * Whether the menu content can be displayed.
     * True when a category group exists and the presenter suppresses the anchor,
     * or when an anchor group / anchor food exists.
     */
    public static boolean isMenuContentVisible(MenuBlockPresenter ip, MenuDataManager dm) {
        if (ip == null || dm == null) {
            return false;
        }
        if (dm.categoryGroup != null && ip.isAnchorSuppressed()) {
            return true;
        }
        return dm.anchorGroup != null || dm.anchorFood != null;
    }

    /**
     * Apply menu content: refresh the sticky anchor when suppressed, otherwise
     * scroll to the pending anchor group or food. No-op when there is no data.
     */
    public static void applyMenuContent(MenuBlockPresenter ip, MenuDataManager dm) {
        if (ip == null || dm == null) return;
        if (dm.categoryGroup != null && ip.isAnchorSuppressed()) {
            ip.refreshStickyAnchor();
            return;
        }
        if (dm.anchorGroup != null) {
            ip.scrollToCategoryItem(dm.anchorGroup, false, "");
            return;
        }
        if (dm.anchorFood != null) {
            ip.scrollToFoodItem(dm.anchorFood);
        }
    }

    /**
     * Check whether a view is already bound to the given MistItem.
     */
    public static boolean isViewBoundToItem(View view, MistItem mistItem) {
        if (!(view instanceof IViewReusable)) {
            return false;
        }
        DisplayNode mountedNode = ((IViewReusable) view).getMountedNode();
        return mountedNode != null
                && mountedNode.getMistContext() != null
                && mountedNode.getMistContext().getMistItem() == mistItem;
    }
}
