/*
 * Fills the choice-shop menu from a cart snapshot. select adds groups in order: first an optional
 * group carrying the fixed label set below, then one group per food category holding a category
 * header followed by its foods. Finally, the inherited selectDefaultItem picks the initial
 * selection. Nothing at all is added when the snapshot reports an empty cart.
 */
package me.ele.shopping.ui.shop.choice;

import me.ele.CollectionUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.ui.shop.view.menu.ActionMenuItem;
import me.ele.shopping.ui.shop.view.menu.CategoryMenuItem;
import me.ele.shopping.ui.shop.view.menu.DefaultItemSelector;
import me.ele.shopping.ui.shop.view.menu.FoodMenuItem;
import me.ele.shopping.ui.shop.view.menu.IconMenuItem;
import me.ele.shopping.ui.shop.view.menu.MenuFoodItem;
import me.ele.shopping.ui.shop.view.menu.MenuItem2;
import me.ele.shopping.ui.shop.view.menu.MenuManager;
import me.ele.shopping.ui.shop.view.menu.MenuNode;
import me.ele.shopping.utils.CartSnapshot;

public class ChoiceShopMenuBuilder extends DefaultItemSelector {

    public ChoiceShopMenuBuilder(CartSnapshot utilsHelper) {
        super(utilsHelper);
    }

    @Override
    public void select(MenuManager menuManager) {
        // This return also skips selectDefaultItem, so an empty cart leaves the menu manager
        // untouched.
        if (utilsHelper.isCartEmpty()) {
            return;
        }

        // Because && binds tighter than ||, the group appears when there are selected foods, or
        // when there are extras and pickup is allowed. For example, with no selected foods, two
        // extras and pickup disallowed, nothing is added.
        if (CollectionUtils.isNotEmpty(utilsHelper.getSelectedFoods()) || CollectionUtils.isNotEmpty(utilsHelper.getExtras()) && utilsHelper.isPickupAllowed()) {
            final IconMenuItem item = new IconMenuItem(utilsHelper, null);
            item.setIconRes(R.drawable.sp_icon_choice_shop_bought);
            item.setName("买过");
            item.setExpanded(true);
            item.setVisible(true);
            MenuItem2 child = null;
            // Selected foods take priority and give a food list child. Only when that list is
            // empty does the extras case give an action item.
            if (CollectionUtils.isNotEmpty(utilsHelper.getSelectedFoods())) {
                child = new MenuFoodItem(utilsHelper);
            } else if (CollectionUtils.isNotEmpty(utilsHelper.getExtras())) {
                child = new ActionMenuItem(utilsHelper, new ActionMenuItem.Action() {
                    @Override
                    public void onAction() {
                        // The action removes the group header from the manager. The anonymous
                        // class captures menuManager and item, which is why item is final.
                        menuManager.removeItem(item);
                    }
                });
            }
            if (child != null) {
                // The header is added only together with a child, so this branch never adds an
                // empty group.
                MenuNode node = menuManager.addItem(item);
                node.addChild(child);
            }
        }

        for (FoodCategory category : utilsHelper.getCategories()) {
            IconMenuItem item = new IconMenuItem(utilsHelper, category);
            item.setExpanded(true);
            item.setVisible(true);
            // Only HOT, PROMOTION and FORCE categories get an icon; any other type keeps the
            // IconMenuItem default.
            if (category.getType() == FoodCategory.FoodCategoryType.HOT) {
                item.setIconRes(R.drawable.sp_icon_choice_shop_hot);
            } else if (category.getType() == FoodCategory.FoodCategoryType.PROMOTION) {
                item.setIconRes(R.drawable.sp_icon_choice_shop_promotion);
            } else if (category.getType() == FoodCategory.FoodCategoryType.FORCE) {
                item.setIconRes(R.drawable.sp_icon_choice_shop_force);
            }
            MenuNode node = menuManager.addItem(item);
            // The category header is added before the foods, so each node's children run header
            // first, then foods in getFoods order.
            node.addChild(new CategoryMenuItem(utilsHelper, category));
            for (FoodWithSpecs f : category.getFoods()) {
                node.addChild(new FoodMenuItem(utilsHelper, f));
            }
        }

        // Runs after all groups exist, so the default choice can consider every item.
        selectDefaultItem(menuManager);
    }
}
