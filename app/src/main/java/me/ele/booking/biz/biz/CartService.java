/*
 * Declares the cart and order calls marked with @ApiService. Every method returns void and hands
 * its outcome to a Callback2 instead of a return value: validateOrder reports through
 * Callback2<Void>, and each of the other eight methods reports a ServerCart.
 */
package me.ele.booking.biz.biz;

import java.util.List;

import me.ele.ApiService;
import me.ele.Callback2;
import me.ele.service.shopping.model.CartFoodBuilder;
import me.ele.service.shopping.model.ServerCart;

@ApiService
public interface CartService {
    /**
     * 验证订单
     */
    void validateOrder(String userId, String cartId, String shopId, String referrerId, Callback2<Void> callback);

    /**
     * 提交订单
     * @param shopId  店铺Id
     */
    void submitOrderWithItems(String userId, String shopId, String addressId, List<CartFoodBuilder> foodList, Callback2<ServerCart> subResult);

    /**
     * 更新cart remark.
     * @param addressId 当前地址ID
     */
    void updateCartRemark(String remark, String addressId, Callback2<ServerCart> subResult);

    /**
     * 更新cart items.
     * @param addressId 当前地址ID
     */
    void updateCartItems(String userId, String addressId, List<CartFoodBuilder> foodBuilderList, Callback2<ServerCart> subResult);

    /**
     * 加载餐车
     */
    void loadCart(String userId, String addressId, Callback2<ServerCart> subResult);

    /**
     * 加载用户餐车
     */
    void loadCartByShop(String userId, String shopId, Callback2<ServerCart> subResult);

    /**
     * Unlike loadCart and loadCartByShop, this takes no user ID and identifies the cart by both a
     * shop ID and an address ID.
     */
    void reloadCart(String shopId, String addressId, Callback2<ServerCart> subResult);

    /**
     * 删除Item
     */
    void removeCartItem(String shopId, String itemID, String addressId, Callback2<ServerCart> callback);

    /**
     * 清除cart
     */
    void clearCart(String shopId, String addressId, Callback2<ServerCart> callback);
}
