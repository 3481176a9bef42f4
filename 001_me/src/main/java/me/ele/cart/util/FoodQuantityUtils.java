/*
 * Counts how many units of a food sit in a shop's cart, reading from the cart that CartManager
 * returns for the shop ID. countFoodQuantity picks a combo path when the item has a non-empty sub
 * super food list, and otherwise sums a count for each entry of its spec food list. A
 * ServerCartFoodItem reports its own quantity instead of asking the cart.
 */
package me.ele.cart.util;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.cart.CartManager;
import me.ele.cart.model.Cart;
import me.ele.service.cart.model.FoodItem;
import me.ele.service.cart.model.SpecFoodItem;
import me.ele.service.shopping.model.ServerCartFoodItem;

public class FoodQuantityUtils {

    public static int countFoodQuantity(SpecFoodItem specFood, String shopID) {
        if (specFood == null) {
            return 0;
        }
        int quantity = 0;
        List<FoodItem> specList = specFood.getSpecFoodList();
        // The combo branch comes first, so when both lists are filled the spec list is never read.
        if (CollectionUtils2.isNotEmpty(specFood.getSubSuperFoodList())) {
            if (specFood instanceof ServerCartFoodItem) {
                quantity += specFood.getQuantity();
            } else {
                quantity += countComboItemQuantity(shopID, specFood);
            }
        } else if (CollectionUtils2.isNotEmpty(specList)) {
            int size = CollectionUtils2.size(specList);
            for (int i = size - 1; i >= 0; i--) {
                quantity += countSpecQuantity(shopID, specList.get(i));
            }
        }
        return quantity;
    }

    private static int countComboItemQuantity(String shopID, SpecFoodItem specFood) {
        int quantity = 0;
        if (specFood == null) {
            return 0;
        }
        List<ServerCartFoodItem> serverCartBy = CartManager.getInstance().getCart(shopID).getCombos(specFood.getItemId());
        if (CollectionUtils2.isNotEmpty(serverCartBy)) {
            for (ServerCartFoodItem cartFood : serverCartBy) {
                // Entries returned for this item ID are checked against it again, and only exact
                // matches are summed.
                if (!cartFood.getItemId().equals(specFood.getItemId())) {
                    continue;
                }
                quantity += cartFood.getQuantity();
            }
        }
        return quantity;
    }

    private static int countSpecQuantity(String shopID, FoodItem specFood) {
        int quantity = 0;

        Cart cart = CartManager.getInstance().getCart(shopID);
        // Tying food is looked up by food ID, SKU ID and attrs together, so the same SKU with
        // other attrs counts apart; plain items are counted by SKU ID alone.
        if (specFood.isTyingFood()) {
            quantity = cart.quantityOfTyingFood(specFood.getFoodId(), specFood.getSkuId(), specFood.getAttrs());
        } else if (specFood instanceof ServerCartFoodItem) {
            quantity += specFood.getQuantity();
        } else {
            quantity += cart.quantityOf(specFood.getSkuId());
        }

        return quantity;
    }
}
