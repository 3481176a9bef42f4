/*
 * Cart callback made for a CartFoodMistView that adds no behavior of its own: onResult passes the
 * response and hash straight to CartCallbacks.Callback. When $ipChange is installed, the call goes
 * to it instead. ipc$super and the private super$onResult let outside code reach that base
 * onResult directly.
 */
package me.ele.cart.view;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.cart.biz.model.CartResponse;

public class CartFoodMistView$19 extends me.ele.cart.CartCallbacks.Callback {
    public static transient volatile IpChange $ipChange;
    /**
     * The outer view this callback was created for, fixed at construction.
     */
    public final CartFoodMistView this$0;
    
    public CartFoodMistView$19(CartFoodMistView cartFoodMistView) {
        this.this$0 = cartFoodMistView;
    }
    
    @Override
    public void onResult(CartResponse cartResponse, String str) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("6935ed44", new Object[]{this, cartResponse, str});
            return;
        }
        super.onResult(cartResponse, str);
    }

    // Lets patched code reach the superclass implementation of onResult.
    public static Object ipc$super(CartFoodMistView$19 callback, String name, Object... args) throws InstantReloadException {
        // Only a name with this hash code is accepted; any other throws InstantReloadException
        // naming this class.
        if (name.hashCode() != 1765141828) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "me/ele/cart/view/CartFoodMistView$19"));
        }
        callback.super$onResult((CartResponse) args[0], (String) args[1]);
        return null;
    }

    /**
     * Bridge so the static ipc$super can call super.onResult, which only an instance method may
     * do.
     */
    private void super$onResult(CartResponse cartResponse, String str) {
        super.onResult(cartResponse, str);
    }
}
