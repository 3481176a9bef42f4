/*
 * Exposes cart operations to web pages by delegating to two services. cartService, a CartManager,
 * answers immediate lookups such as shop groups, the foods per shop and the per-shop CartFood list
 * from getPromotions. cartManager, a CartSubmitService, carries out the asynchronous changes. Add,
 * reduce and remove each parse a parameter map, turn its item entry into a CartFood with
 * toCartItem, and submit a CartItem whose step is the signed change in quantity. On success they
 * answer with getPromotions for the shop, on failure with null. Input without a shop_id, without
 * an item or without any id returns without ever calling the callback.
 */
package me.ele.component.web.api.impl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.web.api.CartApi;
import me.ele.component.web.api.internal.WebUtils;
import me.ele.component.web.api.model.WebResponse;
import me.ele.jsbridge.ResultCallback;
import me.ele.service.cart.CartDataListener;
import me.ele.service.cart.CartManager;
import me.ele.service.cart.CartResultCallback;
import me.ele.service.cart.CartSubmitService;
import me.ele.service.cart.model.CartFood;
import me.ele.service.cart.model.CartShop;
import me.ele.service.shopping.model.CartItem;
import me.ele.service.shopping.model.ServerCartFoodItem;

public class CartImpl implements CartApi {
    private static transient IpChange $ipChange;
    /**
     * The CartManager, used here only for getAllGroups, getPromotions and getFoodsByShop.
     */
    private CartManager cartService;
    /**
     * The CartSubmitService that every asynchronous call in this class goes through: loadCart,
     * removeAllFoods, addFoodItem and clearShopCart.
     */
    private CartSubmitService cartManager;

    static {
        ReportUtil.addClassCallTime(1195109964);
        ReportUtil.addClassCallTime(212683047);
    }

    public CartImpl(CartManager cartService, CartSubmitService cartSubmitService) {
        this.cartService = cartService;
        // The cartSubmitService parameter is stored in the field named cartManager.
        this.cartManager = cartSubmitService;
    }

    @Override
    public List<CartShop> getSimpleCarts() {
        if (AndroidInstantRuntime.support($ipChange, "54279")) {
            return (List) $ipChange.ipc$dispatch("54279", new Object[]{this});
        }
        // Answers at once from cartService, unlike getAllCarts, which waits for cartManager to
        // load.
        return this.cartService.getAllGroups();
    }

    @Override
    public void getAllCarts(final ResultCallback<List<CartShop>> callback) {
        if (AndroidInstantRuntime.support($ipChange, "54263")) {
            $ipChange.ipc$dispatch("54263", new Object[]{this, callback});
        } else {
            // The listener may answer through either setItems or clear; clear reaches the page as
            // a null list instead of a list.
            this.cartManager.loadCart(new CartDataListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1744408537);
                    ReportUtil.addClassCallTime(1924803019);
                }

                @Override
                public void setItems(List<CartShop> carts) {
                    if (AndroidInstantRuntime.support($ipChange, "54156")) {
                        $ipChange.ipc$dispatch("54156", new Object[]{this, carts});
                        return;
                    }
                    callback.onResult(carts);
                }

                @Override
                public void clear() {
                    if (AndroidInstantRuntime.support($ipChange, "54152")) {
                        $ipChange.ipc$dispatch("54152", new Object[]{this});
                        return;
                    }
                    callback.onResult(null);
                }
            });
        }
    }

    @Override
    public void getCartItems(final String shopId, final ResultCallback<List<CartFood>> callback) {
        if (AndroidInstantRuntime.support($ipChange, "54267")) {
            $ipChange.ipc$dispatch("54267", new Object[]{this, shopId, callback});
        } else {
            this.cartManager.removeAllFoods(shopId, new CartResultCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1744408538);
                    ReportUtil.addClassCallTime(-1572807380);
                }

                @Override
                public void onSuccess() {
                    if (AndroidInstantRuntime.support($ipChange, "54134")) {
                        $ipChange.ipc$dispatch("54134", new Object[]{this});
                        return;
                    }
                    // The list is read from cartService only after the service reports success, so
                    // it reflects the state after the call.
                    callback.onResult(CartImpl.this.cartService.getPromotions(shopId));
                }

                @Override
                public void onFailure() {
                    if (AndroidInstantRuntime.support($ipChange, "54131")) {
                        $ipChange.ipc$dispatch("54131", new Object[]{this});
                        return;
                    }
                    // A failure carries no reason; the page only receives null.
                    callback.onResult(null);
                }
            });
        }
    }

    @Override
    public void addCartItem(Map<String, Object> params, final ResultCallback<List<CartFood>> callback) {
        int qty;
        if (AndroidInstantRuntime.support($ipChange, "54249")) {
            $ipChange.ipc$dispatch("54249", new Object[]{this, params, callback});
            return;
        }
        // shop_id is required; when it is empty or absent the method returns and callback is never
        // invoked.
        final String shopId = WebUtils.getValueOrDefault(params, "shop_id", null);
        if (!StringUtils2.isEmpty(shopId)) {
            Map<String, Object> item = (Map) params.get("item");
            if (params.containsKey("count")) {
                // count is read as a Double and truncated by intValue, so 2.7 becomes a step of 2;
                // without a count key the step is 1.
                qty = WebUtils.getValueOrDefault(params, "count", Double.valueOf(0.0d)).intValue();
            } else {
                qty = 1;
            }
            if (item != null) {
                CartFood foodItem = toCartItem(item);
                if (foodItem != null) {
                    // The CartItem is keyed by the item id parsed as a long, plus its sku id and
                    // attribute set, with a positive step; count 3 asks the service to add three
                    // units.
                    this.cartManager.addFoodItem(shopId, CartItem.newItem(Long.parseLong(foodItem.getId()), foodItem.getSkuId()).setAttrs(foodItem.getAttrs()).setStep(qty), new CartResultCallback() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1744408539);
                            ReportUtil.addClassCallTime(-1572807380);
                        }

                        @Override
                        public void onSuccess() {
                            if (AndroidInstantRuntime.support($ipChange, "54179")) {
                                $ipChange.ipc$dispatch("54179", new Object[]{this});
                                return;
                            }
                            // The shop's CartFood list is fetched again after the change so the
                            // page sees the updated quantities and prices.
                            List<CartFood> list = CartImpl.this.cartService.getPromotions(shopId);
                            callback.onResult(list);
                        }

                        @Override
                        public void onFailure() {
                            if (AndroidInstantRuntime.support($ipChange, "54173")) {
                                $ipChange.ipc$dispatch("54173", new Object[]{this});
                                return;
                            }
                            // The page gets null on failure and has to keep its own view of the
                            // cart.
                            callback.onResult(null);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void reduceCartItem(Map<String, Object> params, final ResultCallback<List<CartFood>> callback) {
        int qty;
        if (AndroidInstantRuntime.support($ipChange, "54282")) {
            $ipChange.ipc$dispatch("54282", new Object[]{this, params, callback});
            return;
        }
        // Same parsing as addCartItem; only the sign of the step differs.
        final String shopId = WebUtils.getValueOrDefault(params, "shop_id", null);
        if (!StringUtils2.isEmpty(shopId)) {
            Map<String, Object> item = (Map) params.get("item");
            if (params.containsKey("count")) {
                qty = WebUtils.getValueOrDefault(params, "count", Double.valueOf(0.0d)).intValue();
            } else {
                qty = 1;
            }
            // a negative step takes items out of the cart
            if (qty > 0) {
                // Example: count 3 becomes step -3. A negative count is kept as given, and count 0
                // passes through as step 0.
                qty = -qty;
            }
            if (item != null) {
                CartFood foodItem = toCartItem(item);
                if (foodItem != null) {
                    // The same addFoodItem call as in addCartItem; the negative step is what makes
                    // it a reduction.
                    this.cartManager.addFoodItem(shopId, CartItem.newItem(Long.parseLong(foodItem.getId()), foodItem.getSkuId()).setAttrs(foodItem.getAttrs()).setStep(qty), new CartResultCallback() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1744408540);
                            ReportUtil.addClassCallTime(-1572807380);
                        }

                        @Override
                        public void onSuccess() {
                            if (AndroidInstantRuntime.support($ipChange, "54320")) {
                                $ipChange.ipc$dispatch("54320", new Object[]{this});
                                return;
                            }
                            List<CartFood> list = CartImpl.this.cartService.getPromotions(shopId);
                            callback.onResult(list);
                        }

                        @Override
                        public void onFailure() {
                            if (AndroidInstantRuntime.support($ipChange, "54310")) {
                                $ipChange.ipc$dispatch("54310", new Object[]{this});
                                return;
                            }
                            callback.onResult(null);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void removeCartItem(Map<String, Object> params, final ResultCallback<List<CartFood>> callback) {
        if (AndroidInstantRuntime.support($ipChange, "54294")) {
            $ipChange.ipc$dispatch("54294", new Object[]{this, params, callback});
            return;
        }
        final String shopId = WebUtils.getValueOrDefault(params, "shop_id", null);
        if (!StringUtils2.isEmpty(shopId)) {
            Map<String, Object> item = (Map) params.get("item");
            if (StringUtils2.isNotEmpty(shopId) && item != null) {
                CartFood cartFood = toCartItem(item);
                if (cartFood != null) {
                    // Removal needs the quantity already in the cart, so the shop's food list is
                    // scanned. An empty or missing list ends the call without any callback.
                    List<ServerCartFoodItem> items = this.cartService.getFoodsByShop(shopId);
                    if (!CollectionUtils2.isEmpty(items)) {
                        ServerCartFoodItem serverCartItem = null;
                        Iterator<ServerCartFoodItem> it = items.iterator();
                        // find the first cart entry with the same id and the same attributes
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            ServerCartFoodItem target = it.next();
                            // Only the id and the attributes are compared, not the sku id. The
                            // sizes must match, and when they are non-empty every attribute of the
                            // target must contain the requested ones: {a, b} matches {b, a}, but
                            // {a} does not match {a, b}.
                            if (target.getId().equals(cartFood.getId()) && CollectionUtils2.size(target.getAttrs()) == CollectionUtils2.size(cartFood.getAttrs()) && (CollectionUtils2.isEmpty(target.getAttrs()) || target.getAttrs().containsAll(cartFood.getAttrs()))) {
                                serverCartItem = target;
                                break;
                            }
                        }
                        // When no entry matches, the method returns without invoking the callback.
                        if (serverCartItem != null) {
                            // The step is the negated stored quantity, e.g. 4 in the cart gives
                            // step -4, so the request subtracts exactly what the entry holds.
                            this.cartManager.addFoodItem(shopId, CartItem.newItem(Long.parseLong(cartFood.getId()), cartFood.getSkuId()).setAttrs(cartFood.getAttrs()).setStep(-serverCartItem.getQuantity()), new CartResultCallback() {
                                private static transient IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(1744408541);
                                    ReportUtil.addClassCallTime(-1572807380);
                                }

                                @Override
                                public void onSuccess() {
                                    if (AndroidInstantRuntime.support($ipChange, "54242")) {
                                        $ipChange.ipc$dispatch("54242", new Object[]{this});
                                        return;
                                    }
                                    List<CartFood> list = CartImpl.this.cartService.getPromotions(shopId);
                                    callback.onResult(list);
                                }

                                @Override
                                public void onFailure() {
                                    if (AndroidInstantRuntime.support($ipChange, "54237")) {
                                        $ipChange.ipc$dispatch("54237", new Object[]{this});
                                        return;
                                    }
                                    callback.onResult(null);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public void clearCart(String shopId, final ResultCallback<WebResponse> callback) {
        if (AndroidInstantRuntime.support($ipChange, "54259")) {
            $ipChange.ipc$dispatch("54259", new Object[]{this, shopId, callback});
        } else {
            // Unlike the item methods, this one answers with a WebResponse rather than a food
            // list.
            this.cartManager.clearShopCart(shopId, new CartResultCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1744408542);
                    ReportUtil.addClassCallTime(-1572807380);
                }

                @Override
                public void onSuccess() {
                    if (AndroidInstantRuntime.support($ipChange, "54095")) {
                        $ipChange.ipc$dispatch("54095", new Object[]{this});
                        return;
                    }
                    // Success is reported as a WebResponse with 200 and no further data.
                    callback.onResult(new WebResponse<>(200, null, null));
                }

                @Override
                public void onFailure() {
                    if (AndroidInstantRuntime.support($ipChange, "54091")) {
                        $ipChange.ipc$dispatch("54091", new Object[]{this});
                        return;
                    }
                    // Failure is turned into an error WebResponse that wraps a new Exception,
                    // since the service gives no reason.
                    callback.onResult(WebResponse.error(new Exception("clear cart on failure")));
                }
            });
        }
    }

    private CartFood toCartItem(Map<String, Object> params) {
        if (AndroidInstantRuntime.support($ipChange, "54274")) {
            return (CartFood) $ipChange.ipc$dispatch("54274", new Object[]{this, params});
        }
        // Numbers are read as Double, so missing numeric fields default to 0.0. Stock and quantity
        // are truncated, so a quantity of 2.9 is stored as 2. Missing specs and attrs become empty
        // lists.
        CartFood result = new CartFood();
        String id = WebUtils.getValueOrDefault(params, "id", null);
        String skuId = WebUtils.getValueOrDefault(params, "sku_id", null);
        String name = WebUtils.getValueOrDefault(params, "name", null);
        // An item needs at least one of id or sku_id. With neither, null is returned, and every
        // caller then stops without invoking its callback.
        if (StringUtils2.isEmpty(id) && StringUtils2.isEmpty(skuId)) {
            return null;
        }
        result.setId(id);
        result.setSkuId(skuId);
        result.setName(name);
        result.setPrice(WebUtils.getValueOrDefault(params, "price", Double.valueOf(0.0d)).doubleValue());
        result.setOriginalPrice(WebUtils.getValueOrDefault(params, "original_price", Double.valueOf(0.0d)).doubleValue());
        result.setStock(WebUtils.getValueOrDefault(params, "stock", Double.valueOf(0.0d)).intValue());
        result.setQty(WebUtils.getValueOrDefault(params, "quantity", Double.valueOf(0.0d)).intValue());
        result.setSpecs(WebUtils.getValueOrDefault(params, "specs", new ArrayList()));
        // Attributes are copied into a HashSet, which drops duplicates and order; removeCartItem's
        // size and containsAll matching works on this set.
        result.setAttrs(new HashSet<>(WebUtils.getValueOrDefault(params, "attrs", new ArrayList())));
        return result;
    }
}
