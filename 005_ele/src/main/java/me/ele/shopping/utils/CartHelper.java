/*
 * Static helpers that turn menu food items into cart operations and keep a shop's local cart in
 * line with fresh menu data. Add and remove calls build a CartFoodBuilder from a FoodItem and hand
 * it to the shared CartService with the caller's callback. Adds carry a positive quantity and
 * removes a negated one. refillCart replaces a shop cart's contents with reorder items and then
 * syncs it. refreshCart reconciles cart entries against a CartSnapshot held in ObjectRegistry
 * under the shop id. Both singleton fields are fetched once, when the class loads.
 */
package me.ele.shopping.utils;

import java.util.List;
import java.util.Set;

import me.ele.CartAttrHelper;
import me.ele.cartv2.CartCallback;
import me.ele.cartv2.cart.view.event.CartChangedEvent;
import me.ele.CartSyncCallback;
import me.ele.FoodIdHelper;
import me.ele.RebuyFood;
import me.ele.RebuyFood.RebuyStatus;
import me.ele.base.EventBus2;
import me.ele.cart.CartManager;
import me.ele.cart.CartService;
import me.ele.cart.model.ShopCart;
import me.ele.cart.view.LocalCartView;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.LocalAttrFood;
import me.ele.service.cart.model.LocalCartFood;
import me.ele.service.shopping.model.CartFoodBuilder;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.FoodWithSpecs;

public class CartHelper {

    private static CartManager cartManager = CartManager.getInstance();
    private static CartService cartService = CartService.getInstance();

    private CartHelper() {
    }

    /**
     * The amount added comes from CartAttrHelper.calcAddQuantity, given the shop, food, sku,
     * minimum purchase quantity and attribute set, so one call may add more than a single unit.
     */
    public static void addFoodWithAttrs(FoodItem food, Set<FoodAttr> attrs, CartCallback cartCallback) {
        String shopId = food.getShopId();
        CartFoodBuilder foodBuilder = CartFoodBuilder.builder()
                .foodId(FoodIdHelper.toFoodId(food.getId()))
                .quantity(CartAttrHelper.calcAddQuantity(shopId, food.getId(), food.getSkuId(), food.getMinPurchaseQty(), attrs))
                .skuId(food.getSkuId())
                .specs(food.getSpecs())
                .tyingFood(food.isTyingFood())
                .attrs(attrs);
        cartService.addFood(shopId, foodBuilder, cartCallback);
    }

    /**
     * Removes by the negated result of calcAttrQuantity for this attribute set, so the builder
     * carries a negative quantity into CartService.removeFood.
     */
    public static void removeFoodWithAttrs(FoodItem food, Set<FoodAttr> attrs, CartCallback cartCallback) {
        String shopId = food.getShopId();
        CartFoodBuilder foodBuilder = CartFoodBuilder.builder()
                .foodId(FoodIdHelper.toFoodId(food.getId()))
                .skuId(food.getSkuId())
                .specs(food.getSpecs())
                .quantity(-CartAttrHelper.calcAttrQuantity(shopId, food.getId(), food.getSkuId(), food.getMinPurchaseQty(), attrs))
                .tyingFood(food.isTyingFood())
                .attrs(attrs);
        cartService.removeFood(shopId, foodBuilder, cartCallback);
    }

    /**
     * Same as removeFoodWithAttrs, but with the LocalAttrFood.NO_ATTR attribute set, for food
     * ordered without attributes.
     */
    public static void removeFood(FoodItem food, CartCallback cartCallback) {
        String shopId = food.getShopId();
        CartFoodBuilder foodBuilder = CartFoodBuilder.builder()
                .foodId(FoodIdHelper.toFoodId(food.getId()))
                .quantity(-CartAttrHelper.calcAttrQuantity(shopId, food.getId(), food.getSkuId(), food.getMinPurchaseQty(), LocalAttrFood.NO_ATTR))
                .skuId(food.getSkuId())
                .specs(food.getSpecs())
                .tyingFood(food.isTyingFood())
                .attrs(LocalAttrFood.NO_ATTR);
        cartService.removeFood(shopId, foodBuilder, cartCallback);
    }

    /**
     * The clear must come before the adds so the cart ends up holding only the rebuy list.
     * syncCart runs last so it sends the finished cart.
     */
    public static void refillCart(String shopId, List<RebuyFood> rebuyFoods, CartSyncCallback callback) {
        ShopCart shopCart = CartManager.getInstance().getShopCart(shopId);
        shopCart.clearFoodsInSilence();
        for (RebuyFood rebuyFood : rebuyFoods) {
            addRebuyFood(shopCart, rebuyFood);
        }
        cartService.syncCart(shopId, callback);
    }

    private static void addRebuyFood(ShopCart shopCart, RebuyFood rebuyFood) {
        LocalCartFood localCartFood = new LocalCartFood(rebuyFood.getFoodID(), rebuyFood.getSkuID());
        localCartFood.setName(rebuyFood.getName()).setSpecsObject(rebuyFood.getSpecs()).setStock(rebuyFood.getStock());
        RebuyStatus status = rebuyFood.getRebuyFoodStatus();
        // INVALID and SOLD_OUT entries are skipped. OK keeps the ordered quantity, and
        // STOCK_NOT_ENOUGH caps it at the stock; for example, 5 ordered with stock 2 adds 2. Any
        // other status adds the food without an attribute entry.
        if (status != RebuyStatus.INVALID && status != RebuyStatus.SOLD_OUT) {
            if (status == RebuyStatus.OK) {
                localCartFood.addAttrFood(LocalAttrFood.newInstance(rebuyFood.getAttrs(), rebuyFood.getQuantity()));
            } else if (status == RebuyStatus.STOCK_NOT_ENOUGH) {
                localCartFood.addAttrFood(LocalAttrFood.newInstance(rebuyFood.getAttrs(), rebuyFood.getStock()));
            }
            shopCart.addFood(localCartFood);
        }
    }

    public static int getFoodQuantity(FoodItem food) {
        String shopId = food.getShopId();
        // Tying foods are counted through CartManager's separate tying-food lookup rather than
        // through the shop cart.
        if (food.isTyingFood()) {
            return cartManager.getTyingFoodQuantity(shopId, food.getId(), food.getSkuId());
        }
        return cartManager.getShopCart(shopId).quantityOf(food.getId(), food.getSkuId());
    }

    public static LocalCartView.RefreshResult refreshCart(String shopId) {
        ShopCart cart = cartManager.getShopCart(shopId);
        // Without a snapshot for this shop there is nothing to compare against, so the cart is
        // left untouched and null is returned.
        CartSnapshot snapshot = ObjectRegistry.get(shopId);
        if (snapshot == null) {
            return null;
        }
        List<FoodItem> foodItems = snapshot.getSpecFoods();
        boolean changed = false;
        List<LocalCartFood> cartFoods = (List<LocalCartFood>) (List) cart.getFoods();
        for (LocalCartFood cartFood : cartFoods) {
            FoodItem foodItem = findFoodById(foodItems, cartFood.getID());
            // A cart entry with no matching food among the snapshot's spec foods is deleted from
            // the cart.
            if (foodItem == null) {
                cart.deleteFood(cartFood.getID());
                changed = true;
                continue;
            }
            // When stock is below the total quantity across all attribute entries, the entry is
            // cut down to the stock; for example, stock 3 with 5 in the cart leaves 3. With stock
            // 0 the detail update below is skipped.
            if (foodItem.getStock() < cartFood.getAllQuantity()) {
                cart.decreaseFoodByStock(cartFood.getID(), foodItem.getStock());
                changed = true;
                if (foodItem.getStock() == 0) {
                    continue;
                }
            }
            // The original price is the pre-offer price only for special offers, while the
            // discount price is always the current price, so for a non-offer item both are equal.
            double originalPrice = foodItem.isSpecialOffer() ? foodItem.getOriginPrice() : foodItem.getPrice();
            cartFood.setOriginalPrice(originalPrice).setName(foodItem.getName()).setDiscountPrice(foodItem.getPrice())
                    .setStock(foodItem.getStock()).setSpecsObject(foodItem.getSpecs());
            cart.updateFood(cartFood);
            EventBus2.getInstance().post(new CartChangedEvent(shopId));
        }
        // Only deletions and stock cuts report QUANTITY_CHANGED; updates to price, name or stock
        // details alone return null.
        return changed ? LocalCartView.RefreshResult.QUANTITY_CHANGED : null;
    }

    /**
     * Linear search comparing the cart ID built from food id and sku id; returns null when no food
     * matches.
     */
    private static FoodItem findFoodById(List<FoodItem> foodItems, LocalCartFood.ID id) {
        for (FoodItem food : foodItems) {
            if (id.equals(LocalCartFood.ID.newID(food.getId(), food.getSkuId()))) {
                return food;
            }
        }
        return null;
    }

    /**
     * Sums the attribute entries of every spec's cart food and stops once the sum passes one. For
     * example, two specs with one entry each give 2 and true, while one spec with one entry gives
     * false.
     */
    public static boolean hasMultiAttrFood(FoodWithSpecs item) {
        CartManager cartManager = CartManager.getInstance();
        ShopCart shopCart = cartManager.getShopCart(item.getShopId());
        int totalCount = 0;
        for (FoodItem foodItem : item.getSpecFoods()) {
            LocalCartFood localCartFood = shopCart.getLocalCartFood(foodItem.getId(), foodItem.getSkuId());
            totalCount += localCartFood == null ? 0 : localCartFood.getAttrFoods().size();
            if (totalCount > 1) {
                return true;
            }
        }
        return totalCount > 1;
    }
}
