/*
 * Declares the pindan operations on a shop's cart: finding one, starting, quitting, restoring,
 * locking, unlocking, deleting and setting groups, reading the cart and renaming. Every method
 * returns void and hands its result to the given Callback2; rename reports only Void. Apart from
 * findPindan and start, each call names an existing cart by cartId together with its sig.
 */
package me.ele.booking.biz.biz;

import java.util.List;

import me.ele.base.callback.Callback2;
import me.ele.booking.biz.model.ShopPindanInfo;
import me.ele.component.annotation.ServiceAnnotation;
import me.ele.service.shopping.model.ServerCart;
import me.ele.service.shopping.model.CartItem;

@ServiceAnnotation
public interface PindanBiz {
    void findPindan(String shopId, String userId, Callback2<ShopPindanInfo> callback2);

    /**
     * In PindanBizImpl both food lists, shopId and userId go into one create request, and shopId
     * also selects the X-Shard header.
     */
    void start(String shopId, String userId, List<CartItem> orderedFoods, List<me.ele.service.cart.CartEntry> availableFoods, Callback2<ServerCart> callback2);

    void quit(String shopId, String cartId, String sig, Callback2<ServerCart> callback2);

    void restore(String shopId, String cartId, String sig, Callback2<ServerCart> callback2);

    void lock(String shopId, String cartId, String sig, Callback2<ServerCart> callback2);

    void unlock(String shopId, String cartId, String sig, Callback2<ServerCart> callback2);

    void delCart(String shopId, String cartId, String sig, String gid, Callback2<ServerCart> callback2);

    void setCart(String shopId, String cartId, String sig, String rid, List<CartItem> orderedFoods, List<me.ele.service.cart.CartEntry> availableFoods, Callback2<ServerCart> callback2);

    void getCart(String shopId, String cartId, String sig, Callback2<ServerCart> callback2);

    void rename(String shopId, String cartId, String sig, String rid, String nickname, Callback2<Void> callback2);
}
