/*
 * Helpers for the menu presenter and Mist views. One turns a menu selection into a reload or a
 * scroll, and the other checks which Mist item a reusable view is showing.
 */
package me.ele.shopdetailv2.menu;

import android.view.View;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;

public class MistNodeUtils {
    public static void handleMenuAction(MenuBlockPresenter presenter, MenuSelection selection) {
        if (presenter == null || selection == null) {
            return;
        }
        // Cases are checked in order. A special category reloads the menu only if the presenter is
        // selectable; otherwise an anchor category is used, then an anchor food.
        if (selection.specialCategory != null && presenter.isSelectable()) {
            presenter.reloadMenu();

        } else if (selection.anchorCategory != null) {
            // 滚动到指定位置
            presenter.scrollToCategoryItem(selection.anchorCategory, false, "");
        } else if (selection.anchorFood != null) {
            // The food is captured before posting, so the scroll uses it even if the selection
            // changes later.
            final MenuFoodModel anchor = selection.anchorFood;
            presenter.runOnMain(() -> {
                final String id = MenuSelection.getItemId(anchor);
                presenter.scrollToFoodById(id);
            }, false, true);
        }
    }

    /**
     * Compares by identity: true only when the view's mounted node belongs to exactly this item.
     */
    public static boolean isMountedTo(View view, MistItem item) {
        if (view instanceof IViewReusable) {
            final DisplayNode node = ((IViewReusable) view).getMountedNode();
            return node != null && node.getMistContext() != null && node.getMistContext().getMistItem() == item;
        }
        return false;
    }
}
