package me.ele.cart.util;

import java.util.List;
import java.util.Set;

import me.ele.cart.CartManager;
import me.ele.cart.model.Cart;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodItem;
import me.ele.service.shopping.model.ServerCartFoodItem;

public class PurchaseQuantityUtils {

    /**
     * 在调整Food个数时，计算实际需要加购的数量：期望值不大于1时返回1；购物车中没有该商品时返回期望值；
     * 已有数量小于期望值时返回两者之差，否则返回1
     */
    public static int calculateAddableQuantity(String shopId, String id, int excepted, Set<FoodAttr> attrs, List<FoodItem> typingFoods) {
        if (excepted <= 1) {
            return 1;
        }

        Cart cart = CartManager.getInstance().getCart(shopId);
        ServerCartFoodItem cartFood = cart.getLocalCartFood(id, attrs, typingFoods);
        if (cartFood == null) {
            return excepted;
        }

        int quantity = cartFood.getQuantity();
        // Example: expecting 5 with 2 already in the cart returns 3, and with 5 or more in the
        // cart it falls back to 1.
        return quantity < excepted ? excepted - quantity : 1;
    }

    public static int adjustToMinPurchaseQty(FoodItem foodItem, int quantity) {
        if (foodItem.getMinPurchaseQty() == 0) {
            return 1;
        }

        // With a minimum of 3, a request of 2 or 3 gives 3 while 4 or more gives 1; a minimum of
        // zero always gives 1.
        return quantity <= foodItem.getMinPurchaseQty() ? foodItem.getMinPurchaseQty() : 1;
    }
}
