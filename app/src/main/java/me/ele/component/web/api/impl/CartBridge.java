/*
 * Exposes cart reads and edits to the web layer by combining two services: CartService for reads
 * of cart data held locally, and ComboCartService for operations that finish through a callback.
 * Edit requests parse the incoming item map into a CartFood with parseCartItem. Adding, reducing
 * and removing are all sent as addFoodItem with a signed step: the count, minus the count, or
 * minus the quantity already in the cart. On success the shop's lines are re-read through
 * getCartExtras, so the callback gets the cart after the change. When a needed service is null,
 * the methods that check for it reply null.
 */
package me.ele.component.web.api.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.web.api.CartApi;
import me.ele.component.web.api.internal.WebUtils;
import me.ele.component.web.api.model.ApiResponse;
import me.ele.jsbridge.ResponseCallback;
import me.ele.service.cart.CartAction;
import me.ele.service.cart.CartRequestCallback;
import me.ele.service.cart.CartService;
import me.ele.service.cart.ComboCartService;
import me.ele.service.cart.model.CartFood;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.cart.model.ShopCart;
import me.ele.service.shopping.model.ServerCartFoodItem;
import me.ele.service.shopping.model.ShoppingFoodItem;

/**
 * @modulename : 购物车
 */
public class CartBridge implements CartApi {

    /**
     * Read side: getCartLines, getCartExtras and getFoodsOfShop.
     */
    private CartService cartService;

    /**
     * Async side: every fetch and edit goes through this, and the result arrives on a callback.
     */
    private ComboCartService cartOperator;


    public CartBridge(CartService service, ComboCartService operator) {
        cartService = service;
        cartOperator = operator;
    }

    @Override
    public List<ShopCart> getSimpleCarts() {
        // With no service, the page gets an empty list rather than null.
        if (cartService == null) return new ArrayList<>();
        return cartService.getCartLines();
    }

    @Override
    public void getAllCarts(final ResponseCallback<List<ShopCart>> callback) {
        if (cartOperator == null) {
            if (callback != null)
                callback.onResult(null);
            return;
        }

        // The callback receives the loaded carts, or null on error.
        cartOperator.applyCartChange(new CartAction() {
            @Override
            public void onLoaded(List<ShopCart> carts) {
                callback.onResult(carts);
            }

            @Override
            public void onError() {
                callback.onResult(null);
            }
        });
    }

    @Override
    public void getCartItems(final String shopId, final ResponseCallback<List<CartFood>> callback) {
        if (cartOperator == null || cartService == null) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        cartOperator.fetchCart(shopId, new CartRequestCallback() {
            @Override
            public void onSuccess() {
                // Read only after the fetch succeeds, so the list reflects what was just fetched
                // for this shop.
                List<CartFood> items = cartService.getCartExtras(shopId);
                callback.onResult(items);
            }

            @Override
            public void onFailure() {
                callback.onResult(null);
            }
        });
    }

    /**
     * @param args     {
     *                 shop_id : "餐馆ID",
     *                 count : "增加数量"
     *                 item : {
     *                 id: "菜品ID",
     *                 sku_id : "菜品库存ID",
     *                 name : "菜品名称",
     *                 price : 9.9,
     *                 original_price : 11.0,
     *                 stock : 9999
     *                 specs : ["规格串","口味串","..."],
     *                 attrs : [4, 6, "..."]
     *                 }
     *                 }
     * @param callback 回调, 成功时返回该餐馆购物车中的菜品
     */
    @Override
    public void addCartItem(Map<String, Object> args, final ResponseCallback<List<CartFood>> callback) {

        if (cartOperator == null || cartService == null) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        // A missing or empty shop_id ends the request here.
        final String shopId = WebUtils.getValue(args, "shop_id", null);
        if (StringUtils2.isEmpty(shopId)) return;

        Map<String, Object> item = (Map<String, Object>) args.get("item");
        int count = 1;

        // The count defaults to 1 when absent. JSON numbers arrive as Double and intValue
        // truncates them, so 2.9 becomes 2.
        if (args.containsKey("count")) {
            count = WebUtils.getValue(args, "count", 0.0).intValue();
        }

        if (item == null) return;
        CartFood food = parseCartItem(item);

        if (food == null) return;

        // The id must parse as a long, because parseLong throws NumberFormatException for a null
        // or non-numeric id. A positive step adds that many of the item.
        cartOperator.addFoodItem(shopId, ShoppingFoodItem.newItem(Long.parseLong(food.getId()), food.getSkuId()).
                setAttrs(food.getAttrs()).
                setStep(count), new CartRequestCallback() {

            @Override
            public void onSuccess() {
                List<CartFood> items = cartService.getCartExtras(shopId);
                callback.onResult(items);
            }

            @Override
            public void onFailure() {
                callback.onResult(null);
            }
        });

    }


    @Override
    public void reduceCartItem(Map<String, Object> args, final ResponseCallback<List<CartFood>> callback) {

        if (cartOperator == null || cartService == null) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        final String shopId = WebUtils.getValue(args, "shop_id", null);
        if (StringUtils2.isEmpty(shopId)) return;

        Map<String, Object> item = (Map<String, Object>) args.get("item");
        int count = 1;

        if (args.containsKey("count")) {
            count = WebUtils.getValue(args, "count", 0.0).intValue();
        }

        // Any positive count is negated, so 3 becomes -3. Zero or a count that is already negative
        // is kept as sent, so -2 stays -2 rather than turning into +2.
        count = (count > 0 ? -count : count);

        if (item == null) return;

        CartFood food = parseCartItem(item);

        if (food == null) return;

        // The same add call as addCartItem, with a negative step that takes the count away.
        cartOperator.addFoodItem(shopId, ShoppingFoodItem.newItem(Long.parseLong(food.getId()), food.getSkuId()).
                setAttrs(food.getAttrs()).
                setStep(count), new CartRequestCallback() {
            @Override
            public void onSuccess() {
                List<CartFood> items = cartService.getCartExtras(shopId);
                callback.onResult(items);
            }

            @Override
            public void onFailure() {
                callback.onResult(null);
            }
        });

    }

    @Override
    public void removeCartItem(Map<String, Object> args, final ResponseCallback<List<CartFood>> callback) {

        if (cartOperator == null || cartService == null) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        final String shopId = WebUtils.getValue(args, "shop_id", null);
        if (StringUtils2.isEmpty(shopId)) return;

        Map<String, Object> item = (Map<String, Object>) args.get("item");

        if (!StringUtils2.isNotEmpty(shopId) || item == null) return;

        CartFood food = parseCartItem(item);

        if (food == null) return;

        // The current server-side lines for the shop. With none, there is nothing to remove.
        List<ServerCartFoodItem> serverItems = cartService.getFoodsOfShop(shopId);

        if (CollectionUtils2.isCollectionEmpty(serverItems)) return;

        ServerCartFoodItem target = null;

        // A line matches when its id is equal and its attr count is the same, and its attrs are
        // either empty or contain every requested attr. Because the sizes must be equal, a request
        // with 2 attrs skips a line with 3 attrs even if it holds both. The first match wins.
        for (ServerCartFoodItem sci : serverItems) {
            if (sci.getId().equals(food.getId()) &&
                    CollectionUtils2.collectionSize(sci.getAttrs()) == CollectionUtils2.collectionSize(food.getAttrs())) {
                if (CollectionUtils2.isCollectionEmpty(sci.getAttrs()) ||
                        (sci.getAttrs().containsAll(food.getAttrs()))) {
                    target = sci;
                    break;
                }
            }
        }

        // No matching line means there is no quantity to take away.
        if (target == null) return;

        // 以负的现有数量作为步长, 移除该菜品
        cartOperator.addFoodItem(shopId, ShoppingFoodItem.newItem(Long.parseLong(food.getId()), food.getSkuId()).
                setAttrs(food.getAttrs()).
                setStep(-target.getQuantity()), new CartRequestCallback() {
            @Override
            public void onSuccess() {
                // The refreshed list no longer holds the removed line if the step cancelled its
                // whole quantity.
                List<CartFood> items = cartService.getCartExtras(shopId);
                callback.onResult(items);
            }

            @Override
            public void onFailure() {
                callback.onResult(null);
            }
        });


    }

    /**
     * @param shopId   餐馆ID
     * @param callback 回调
     */
    @Override
    public void clearCart(String shopId, final ResponseCallback<ApiResponse> callback) {
        if (cartOperator == null) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        // Success replies with code 200 and no message or data. Failure replies with
        // ApiResponse.failure wrapping a fixed exception.
        cartOperator.loadCart(shopId, new CartRequestCallback() {
            @Override
            public void onSuccess() {
                callback.onResult(new ApiResponse<>(200, null, null));
            }

            @Override
            public void onFailure() {
                callback.onResult(ApiResponse.failure(new Exception("clear cart on failure")));
            }
        });
    }


    /**
     * @return id 与 sku_id 都为空时返回 null
     */
    private CartFood parseCartItem(Map<String, Object> itemMap) {
        // Numeric fields default to 0.0 when absent. Stock and quantity are truncated to int, so a
        // stock of 9.5 becomes 9.
        CartFood food = new CartFood();
        String id = WebUtils.getValue(itemMap, "id", null);
        String skuId = WebUtils.getValue(itemMap, "sku_id", null);
        String name = WebUtils.getValue(itemMap, "name", null);
        if (StringUtils2.isEmpty(id) && StringUtils2.isEmpty(skuId))
            return null;

        food.setId(id);
        food.setSkuId(skuId);
        food.setName(name);
        food.setPrice(WebUtils.getValue(itemMap, "price", 0.0));
        food.setOriginalPrice(WebUtils.getValue(itemMap, "original_price", 0.0));
        food.setStock(WebUtils.getValue(itemMap, "stock", 0.0).intValue());
        food.setQty(WebUtils.getValue(itemMap, "quantity", 0.0).intValue());
        food.setSpecs(WebUtils.getValue(itemMap, "specs", new ArrayList<FoodSpec>()));
        // Attrs are copied into a HashSet, so duplicate entries (by equals) collapse and order is
        // dropped. This affects the size comparison in removeCartItem.
        food.setAttrs(new HashSet<>(WebUtils.getValue(itemMap, "attrs", new ArrayList<FoodAttr>())));

        return food;
    }
}
