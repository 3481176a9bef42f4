/*
 * Picks the first checked menu entry from a CartSnapshot. The first food in an open top-level item
 * whose sku ids contain the snapshot's source tag, or whose food ids contain its source name, is
 * checked along with that item. Without a match the first top-level item is checked, so the tree
 * must not be empty.
 */
package me.ele.shopping.ui.shop.view.menu;

import android.text.TextUtils;

import me.ele.shopping.utils.CartSnapshot;

public abstract class DefaultItemSelector implements MenuSelectionListener {
    protected CartSnapshot utilsHelper;

    public DefaultItemSelector(CartSnapshot utilsHelper) {
        this.utilsHelper = utilsHelper;
    }

    protected void selectDefaultItem(MenuTree tree) {
        int size = tree.size();
        for (int i = 0; i < size; i++) {
            Menu2 item = tree.getItem(i);
            if (item.isOpen()) {
                int count = item.getNode().size();
                for (int j = 0; j < count; j++) {
                    if (item.getNode().getItem(j) instanceof FoodMenuItem) {
                        FoodMenuItem foodItem = (FoodMenuItem) item.getNode().getItem(j);
                        // An empty tag or name is skipped, so it never matches.
                        if ((!TextUtils.isEmpty(utilsHelper.getSourceTag()) && foodItem.getFood().getSkuIds().contains(utilsHelper.getSourceTag())) || (!TextUtils.isEmpty(utilsHelper.getSourceName()) && foodItem.getFood().getFoodIds().contains(utilsHelper.getSourceName()))) {
                            item.setChecked(true);
                            foodItem.setChecked(true);
                            return;
                        }
                    }
                }
            }
        }
        tree.getItem(0).setChecked(true);
    }
}
