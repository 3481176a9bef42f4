/*
 * Cart callback created with a CartFoodMistView, a server cart food item and a cart item. When a
 * result arrives, onResult first lets CartCallbacks.Callback handle the response and hash. It then
 * passes the food item and cart item to the outer view's access$1400, so that step always follows
 * the base handling. An installed $ipChange takes over onResult entirely, and ipc$super gives
 * outside code the base onResult alone.
 */
package me.ele.cart.view;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.cart.biz.model.CartResponse;
import me.ele.service.cart.model.CartItem;
import me.ele.service.shopping.model.ServerCartFoodItem;

public class CartFoodMistView$2 extends me.ele.cart.CartCallbacks.Callback {
    public static transient volatile IpChange $ipChange;
    public final CartFoodMistView this$0;
    /**
     * Both items are captured at construction and are final, so every result this callback sees
     * refers to the same pair.
     */
    public final ServerCartFoodItem val$foodItem;
    public final CartItem val$it;

    public CartFoodMistView$2(CartFoodMistView this$0, ServerCartFoodItem serverCartFoodItem, CartItem cartItem) {
        this.this$0 = this$0;
        this.val$foodItem = serverCartFoodItem;
        this.val$it = cartItem;
    }

    @Override
    public void onResult(CartResponse serverResponse, String cartHash) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("6935ed44", new Object[]{this, serverResponse, cartHash});
            return;
        }
        // The base handling runs first; if it throws, access$1400 is never reached.
        super.onResult(serverResponse, cartHash);
        CartFoodMistView.access$1400(this.this$0, this.val$foodItem, this.val$it);
    }

    // Lets patched code reach the superclass implementation of onResult.
    public static Object ipc$super(CartFoodMistView$2 callback, String name, Object... args) throws InstantReloadException {
        // Accepts only the one name whose hash code matches, and throws InstantReloadException for
        // anything else.
        if (name.hashCode() != 1765141828) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "me/ele/cart/view/CartFoodMistView$2"));
        }
        callback.super$onResult((CartResponse) args[0], (String) args[1]);
        return null;
    }

    /**
     * Instance bridge to super.onResult for the static ipc$super.
     */
    private void super$onResult(CartResponse serverResponse, String cartHash) {
        super.onResult(serverResponse, cartHash);
    }
}
