/*
 * Declares cart edits for one shop at a time. These include adding single foods, lists of foods
 * and FoodCombo bundles, replacing or submitting the whole cart, and fetching or checking it. Each
 * operation reports its outcome through the onSuccess or onFailure method of the
 * CartRequestCallback it is given. Like CartService, it is marked as a single injected instance.
 */
package me.ele.service.cart;

import java.util.List;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;
import me.ele.service.shopping.model.ShoppingFoodItem;

@Singleton
@TypeMarker
public interface ComboCartService {
    void addComboItem(String shopId, FoodCombo combo, CartRequestCallback callback);

    void clearCartItem(String shopId, String foodId, String itemType, CartRequestCallback callback);

    void applyCartChange(CartAction action);

    void addFoodItem(String shopId, ShoppingFoodItem item, CartRequestCallback callback);

    /**
     * shopMode is a boxed Integer, so a caller can pass null here; how null is treated depends on
     * the implementation.
     */
    void addCombo(String shopId, Integer shopMode, FoodCombo item, CartRequestCallback callback);

    void addFood(String shopId, Integer shopMode, ShoppingFoodItem item, CartRequestCallback callback);

    void addFoods(String shopId, List<ShoppingFoodItem> foodList, CartRequestCallback callback);

    void replaceCart(String shopId, List<ShoppingFoodItem> foodList, List<FoodCombo> packageList, boolean clear, CartRequestCallback callback);

    void replaceFoods(String shopId, List<ShoppingFoodItem> foodList, boolean clear, CartRequestCallback callback);

    /**
     * Deprecated; fetchCart takes exactly the same restaurant id and callback arguments.
     */
    @Deprecated
    void loadCart(String restaurantId, CartRequestCallback callback);

    void fetchCart(String restaurantId, CartRequestCallback callback);

    /**
     * Deprecated; unlike submitCart it takes no combo list and no clear flag.
     */
    @Deprecated
    void replaceFoodList(String restaurantId, List<ShoppingFoodItem> items, CartRequestCallback callback);

    void submitCart(String restaurantId, List<ShoppingFoodItem> items, List<FoodCombo> combos, boolean clear, CartRequestCallback callback);

    void checkCart(String restaurantId, CartRequestCallback callback);
}
