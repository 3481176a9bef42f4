/*
 * Decides whether a restaurant's cart meets the pindan and forced-category rules, and applies
 * add-food requests to the cart store. The checks read the CartSnapshot registered in
 * ObjectRegistry under the restaurant id, the cart contents from CartService and the pindan state
 * from CartConfig. canCheckout builds on isFoodsSatisfied. Both services are injected by
 * ViewInjector in the constructor, and a shared instance is created when the class loads.
 */
package me.ele.shopping.utils.cart;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.ActivityRouter;
import me.ele.AddFoodsRequest;
import me.ele.CartConfig;
import me.ele.CartService;
import me.ele.CollectionUtils;
import me.ele.PindanOpenedEvent;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.service.cart.model.LocalAttrFood;
import me.ele.service.cart.model.LocalCartFood;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.biz.model.FoodCategory.FoodCategoryType;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.TyingSale;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;

public class PindanCartHelper {

    @Inject
    protected CartService cartStore;

    @Inject
    protected CartConfig pindanChecker;

    /**
     * Created at class load, so injection runs at that point; the public constructor still allows
     * other instances to be made.
     */
    private static final PindanCartHelper INSTANCE = new PindanCartHelper();

    public PindanCartHelper() {
        ViewInjector.inject(this);
    }

    public static PindanCartHelper getInstance() {
        return INSTANCE;
    }

    /**
     * When the shop is not pindan, this returns false and does nothing. Otherwise it opens the
     * pindan route with shop_id, posts PindanOpenedEvent and returns true.
     */
    public boolean openPindan(Context context, String shopId) {
        boolean result;
        if (pindanChecker.isPindan(shopId)) {
            ActivityRouter.open(context, "eleme://pindan").putParam("shop_id", shopId).start();
            EventBus2.getInstance().post(new PindanOpenedEvent());
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns true early when the shop is pindan or no snapshot is registered. It also returns
     * true when there are no forced food ids, when any cart food has a forced id, or when every
     * forced food is sold out. In the remaining case the result is true only when the cart is
     * non-empty and every cart food id belongs to an INDIVIDUAL category. Example: cart {a} with
     * INDIVIDUAL ids {a, b} gives true, and an empty cart gives false.
     */
    public boolean isFoodsSatisfied(Shop2 restaurant) {
        CartSnapshot snapshot = (CartSnapshot) ObjectRegistry.get(restaurant.getId());
        if (pindanChecker.isPindan(restaurant.getId()) || snapshot == null) {
            return true;
        }
        List<String> allCategoryIds = new ArrayList<>();
        for (FoodCategory category : snapshot.getCategories()) {
            if (category.getType() == FoodCategoryType.FORCE) {
                for (FoodWithSpecs foodWithSpecs : category.getFoods()) {
                    allCategoryIds.addAll(foodWithSpecs.getFoodIds());
                }
            }
        }

        if (!CollectionUtils.isEmpty(allCategoryIds)) {
            boolean containForceFood = false;
            for (LocalCartFood item : cartStore.getFoods(restaurant.getId())) {
                if (allCategoryIds.contains(item.getFoodID())) {
                    containForceFood = true;
                    break;
                }
            }

            // A cart that already holds a forced food needs no further check
            if (!containForceFood) {
                boolean soldOut = true;
                for (FoodCategory category : snapshot.getCategories()) {
                    if (category.getType() == FoodCategoryType.FORCE) {
                        for (FoodWithSpecs foodWithSpecs : category.getFoods()) {
                            // The break leaves only the inner loop, but once soldOut is false the
                            // &= keeps it false. Example: forced X sold out, then Y in stock:
                            // soldOut is true after X and false after Y.
                            soldOut &= foodWithSpecs.isSoldOut();
                            if (!soldOut) {
                                break;
                            }
                        }
                    }
                }
                if (!soldOut) { // If all forced-foods are sold out, there is no limitation
                    List<String> satisfiedFoodIds = new ArrayList<>();
                    for (FoodCategory category : snapshot.getCategories()) {
                        if (category.getType() == FoodCategoryType.INDIVIDUAL) {
                            for (FoodWithSpecs foodWithSpecs : category.getFoods()) {
                                satisfiedFoodIds.addAll(foodWithSpecs.getFoodIds());
                            }
                        }
                    }
                    List<String> foodIds = new ArrayList<>();
                    for (LocalCartFood item : cartStore.getFoods(restaurant.getId())) {
                        foodIds.add(item.getFoodID());
                    }
                    // An empty INDIVIDUAL id list or an empty cart both lead to false here.
                    if (CollectionUtils.isNotEmpty(satisfiedFoodIds) && CollectionUtils.isNotEmpty(foodIds) && satisfiedFoodIds.containsAll(foodIds)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * True whenever isFoodsSatisfied passes. When it fails, the code uses the first selected menu
     * category, or the tie-in sale's category if that sale is available and its category is
     * selected. With no selected category checkout is allowed, a FORCE category allows it, an
     * INDIVIDUAL category allows it only with an empty cart, and any other type blocks it.
     */
    public boolean canCheckout(Shop2 restaurant) {
        CartSnapshot snapshot = (CartSnapshot) ObjectRegistry.get(restaurant.getId());
        if (pindanChecker.isPindan(restaurant.getId()) || snapshot == null) {
            return true;
        }
        if (!isFoodsSatisfied(restaurant)) {
            FoodCategory selectedCategory = null;
            for (FoodCategory category : snapshot.getCategories()) {
                if (category.isSelected()) {
                    selectedCategory = category;
                    break;
                }
            }
            TyingSale special = snapshot.getSpecialCategory();
            if (special != null && special.isAvailable() && special.getCategory().isSelected()) {
                selectedCategory = special.getCategory();
            }
            if (selectedCategory != null) {
                FoodCategoryType type = selectedCategory.getType();
                if (type == FoodCategoryType.FORCE) {
                    return true;
                } else if (type == FoodCategoryType.INDIVIDUAL) {
                    if (cartStore.getFoodCount(restaurant.getId()) == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Clearing happens before any add, so a clearing request replaces the cart's foods. Entries
     * with quantity zero or less are skipped. Every other entry becomes a new LocalCartFood with
     * its specs and one attr food of the given quantity.
     */
    public void applyAddFoods(String restaurantId, AddFoodsRequest addFoodsRequest) {
        if (addFoodsRequest.isClearCart()) {
            cartStore.clearFoods(restaurantId);
        }
        if (!CollectionUtils.isEmpty(addFoodsRequest.getAddFoodEntities())) {
            for (AddFoodsRequest.AddFoodEntity item : addFoodsRequest.getAddFoodEntities()) {
                int quantity = item.getQuantity();
                if (quantity > 0) {
                    LocalCartFood newCartFood = new LocalCartFood(item.getFoodId(), item.getSkuID());
                    if (item.isFlashSale()) {
                        newCartFood.setFlashSellFood(true);
                        // A flash-sale entry is skipped when the cart already holds that food and
                        // sku, that entry's attr foods contain all the request's attrs, and the
                        // matching attr food has a positive quantity. Otherwise the quantity is
                        // capped at 1, so a request for 3 adds 1.
                        LocalCartFood foodOnCart = cartStore.getFood(restaurantId, item.getFoodId(), item.getSkuID());
                        if (foodOnCart != null && foodOnCart.getAttrFoods().containsAll(item.getAttrs()) && foodOnCart.getAttrFood(item.getAttrs()).getQuantity() > 0) {
                            continue;
                        }
                        quantity = Math.min(quantity, 1);
                    }
                    newCartFood.setSpecsObject(item.getSpecsObjectList());
                    newCartFood.addAttrFood(LocalAttrFood.newInstance(item.getAttrs(), quantity));
                    cartStore.addFood(restaurantId, newCartFood);
                }
            }
        }
    }
}
