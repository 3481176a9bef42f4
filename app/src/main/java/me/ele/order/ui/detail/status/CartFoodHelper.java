/*
 * Rebuilds a restaurant's cart from a previous order's items: replaceCartFoods empties that
 * restaurant's cart through the shared cart service, then turns each rebuy item into a local cart
 * food and adds it.
 */
package me.ele.order.ui.detail.status;

import java.util.List;

import me.ele.CartService;
import me.ele.order.biz.model.RebuyFood;
import me.ele.base.AppServices;
import me.ele.service.cart.model.LocalAttrFood;
import me.ele.service.cart.model.LocalCartFood;

public class CartFoodHelper {

    /**
     * Looked up once when the class loads and shared by every call.
     */
    private static CartService cartService = AppServices.get(CartService.class);

    private CartFoodHelper() {
    }

    /**
     * The list must be non-null; the clear runs first, so a null list throws only after the cart
     * is already empty.
     */
    public static void replaceCartFoods(String restaurantId, List<RebuyFood> rebuyFoodList) {
        cartService.clearFoods(restaurantId);
        for (RebuyFood rebuyFood : rebuyFoodList) {
            addCartFood(restaurantId, rebuyFood);
        }
    }

    private static void addCartFood(String restaurantId, RebuyFood rebuyFood) {
        LocalCartFood food = new LocalCartFood(rebuyFood.getFoodID(), rebuyFood.getSkuID());
        food.setName(rebuyFood.getName())
                .setSpecsObject(rebuyFood.getSpecs())
                .setStock(rebuyFood.getStock())
                .setMinPurchaseQty(rebuyFood.getMinPurchaseQty())
                .addAttrFood(LocalAttrFood.newInstance(rebuyFood.getAttrs(), rebuyFood.getQuantity()));
        cartService.addFood(restaurantId, food);
    }
}
