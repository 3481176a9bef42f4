/*
 * Builds the classic shop's side menu into a MenuTree from the cart snapshot given to the
 * constructor, and adds nothing when that snapshot reports an empty cart. Otherwise the groups go
 * in this order: an optional "买过" group, then one group per food category, then an optional
 * tying-sale group. Each category group is headed by an IconMenuItem and holds a CategoryMenuItem
 * followed by one FoodMenuItem per food. selectDefaultItem, inherited from DefaultItemSelector,
 * picks the first selection and must run after every group has been added.
 */
package me.ele.shopping.ui.shop.classic;

import me.ele.CollectionUtils;
import me.ele.ShopSpecialCategoriesHelper;
import me.ele.base.ServiceLocator;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.TyingSale;
import me.ele.shopping.ui.shop.view.menu.ActionMenuItem;
import me.ele.shopping.ui.shop.view.menu.CategoryMenuItem;
import me.ele.shopping.ui.shop.view.menu.DefaultItemSelector;
import me.ele.shopping.ui.shop.view.menu.FoodMenuItem;
import me.ele.shopping.ui.shop.view.menu.IconMenuItem;
import me.ele.shopping.ui.shop.view.menu.MenuFoodItem;
import me.ele.shopping.ui.shop.view.menu.MenuItem2;
import me.ele.shopping.ui.shop.view.menu.MenuNode;
import me.ele.shopping.ui.shop.view.menu.MenuTree;
import me.ele.shopping.utils.CartSnapshot;

public class ClassicShopMenuBuilder extends DefaultItemSelector {
    public ClassicShopMenuBuilder(CartSnapshot utilsHelper) {
        // DefaultItemSelector keeps the snapshot as utilsHelper, and every menu item built below
        // reads its data from it.
        super(utilsHelper);
    }

    @Override
    public void buildMenu(final MenuTree menuTree) {
        // With an empty cart the method returns at once, so no groups are added and no default
        // item is selected.
        if (!this.utilsHelper.isCartEmpty()) {
            // The "买过" group is added only when there are selected foods, or when there are extras
            // and pickup is allowed.
            if (CollectionUtils.isNotEmpty(this.utilsHelper.getSelectedFoods()) || (CollectionUtils.isNotEmpty(this.utilsHelper.getExtras()) && this.utilsHelper.isPickupAllowed())) {
                final IconMenuItem iconItem = new IconMenuItem(this.utilsHelper, null);
                // When shop cart info is present, two remote icons are set, grey first and then
                // normal; without it a bundled drawable is used.
                if (this.utilsHelper.getShopCartInfo() != null) {
                    iconItem.setIconUrls(new String[]{this.utilsHelper.getShopCartInfo().getGreyIconUrl(), this.utilsHelper.getShopCartInfo().getIconUrl()});
                } else {
                    iconItem.setIconRes(R.drawable.sp_icon_classic_shop_bought);
                }
                iconItem.setName("买过");
                iconItem.setSelectable(true);
                iconItem.setExpandable(true);
                MenuItem2 secondItem = null;
                // Selected foods take priority: when there are both selected foods and extras, the
                // child is a MenuFoodItem and not an action item.
                if (CollectionUtils.isNotEmpty(this.utilsHelper.getSelectedFoods())) {
                    secondItem = new MenuFoodItem(this.utilsHelper);
                } else if (CollectionUtils.isNotEmpty(this.utilsHelper.getExtras()) && this.utilsHelper.isPickupAllowed()) {
                    secondItem = new ActionMenuItem(this.utilsHelper, new ActionMenuItem.Action() {
                        @Override
                        public void onAction() {
                            // Choosing the action item selects its own "买过" group through the tree
                            // captured by this closure.
                            menuTree.selectGroup(iconItem);
                        }
                    });
                }
                // The group is added only together with its child, so a header never appears with
                // nothing under it.
                if (secondItem != null) {
                    menuTree.addGroup(iconItem).addChild(secondItem);
                }
            }
            // Category groups follow the order of getCategories, and their foods follow the order
            // of each category's food list.
            for (FoodCategory category : this.utilsHelper.getCategories()) {
                IconMenuItem iconMenuItem = new IconMenuItem(this.utilsHelper, category);
                iconMenuItem.setSelectable(true);
                iconMenuItem.setExpandable(true);
                MenuNode categoryNode = menuTree.addGroup(iconMenuItem);
                categoryNode.addChild(new CategoryMenuItem(this.utilsHelper, category));
                for (FoodWithSpecs food : category.getFoods()) {
                    categoryNode.addChild(new FoodMenuItem(this.utilsHelper, food));
                }
            }
            // The helper comes from ServiceLocator, and a shop it reports as excluded gets no
            // tying-sale group at all.
            ShopSpecialCategoriesHelper shopSpecialCategoriesHelper = (ShopSpecialCategoriesHelper) ServiceLocator.getInstance(ShopSpecialCategoriesHelper.class);
            TyingSale tyingSale = this.utilsHelper.getSpecialCategory();
            if (!shopSpecialCategoriesHelper.isShopExcluded(this.utilsHelper.getShop().getId()) && tyingSale != null && tyingSale.hasTyingFoods()) {
                FoodCategory category2 = tyingSale.getCategory();
                IconMenuItem iconMenuItem = new IconMenuItem(this.utilsHelper, category2);
                iconMenuItem.setSelectable(true);
                iconMenuItem.setExpandable(true);
                MenuNode categoryNode = menuTree.addGroup(iconMenuItem);
                categoryNode.addChild(new CategoryMenuItem(this.utilsHelper, category2));
                for (FoodWithSpecs foodWithSpecs : category2.getFoods()) {
                    // Each food of the sale's category is flagged as a tying food before it is
                    // wrapped, which changes those FoodWithSpecs objects themselves.
                    foodWithSpecs.setTyingFood(true);
                    categoryNode.addChild(new FoodMenuItem(this.utilsHelper, foodWithSpecs));
                }
            }
            // Runs last because the default selection is picked from groups that already exist in
            // the tree.
            selectDefaultItem(menuTree);
        }
    }
}
