package me.ele;

import java.util.List;

import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.cart.model.LocalCartFood;

/** The local cart of each shop: the foods picked before checkout, keyed by shop id. */
public interface CartService {

    List<LocalCartFood> getFoods(String shopId);

    List<LocalCartFood> getLocalCartFoods(String shopId);

    List<LocalCartFood> getCartItems(String shopId);

    LocalCartFood getFood(String shopId, String foodId, String skuId);

    LocalCartFood getCartFood(String shopId, String foodId, String skuId);

    /** The number of foods in the shop's cart. */
    int getFoodCount(String shopId);

    void addFood(String shopId, LocalCartFood food);

    void updateFood(String shopId, CartFoodItem food);

    void removeFood(String shopId, LocalCartFood.ID id);

    void clearFoods(String shopId);

    void selectShop(String shopId);

    void clearShopCart(String shopId);

    void clearShopCartCache(String shopId);

    void resetCartState();

    void clearPendingCarts();

    boolean shouldShowNewRetailRedBadge();
}
