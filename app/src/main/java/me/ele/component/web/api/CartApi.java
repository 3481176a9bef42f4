/*
 * Shopping-cart access keyed by shop ID. getSimpleCarts answers synchronously, while fetching all
 * carts, listing or clearing one shop's items, and adding, reducing or removing items report
 * through a ResponseCallback. The three item-changing calls take a loose parameter map and deliver
 * a CartFood list.
 */
package me.ele.component.web.api;

import java.util.List;
import java.util.Map;

import me.ele.component.web.api.model.ApiResponse;
import me.ele.jsbridge.ResponseCallback;
import me.ele.service.cart.model.CartFood;
import me.ele.service.cart.model.ShopCart;

public interface CartApi {

    List<ShopCart> getSimpleCarts();

    void getAllCarts(ResponseCallback<List<ShopCart>> callback);

    void getCartItems(String shopID, ResponseCallback<List<CartFood>> callback);

    void clearCart(String shopID, ResponseCallback<ApiResponse> callback);

    void addCartItem(Map<String, Object> params, ResponseCallback<List<CartFood>> callback);

    void reduceCartItem(Map<String, Object> params, ResponseCallback<List<CartFood>> callback);

    void removeCartItem(Map<String, Object> params, ResponseCallback<List<CartFood>> callback);

}
