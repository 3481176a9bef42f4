/*
 * Cart callback holding a CartFoodMistView and a CartFood add-on. After the base
 * CartCallbacks.Callback handles a result, onResult takes the first entry of the add-on's spec
 * food list, cast to CartItem. It passes that entry, together with the add-on, to the outer view's
 * access$1500. An installed $ipChange takes the call instead, and ipc$super offers only the base
 * onResult.
 */
package me.ele.cart.view;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.cart.biz.model.CartResponse;
import me.ele.service.cart.model.CartFood;
import me.ele.service.cart.model.CartItem;

public class CartFoodMistView$5 extends me.ele.cart.CartCallbacks.Callback {
    public static transient volatile IpChange $ipChange;
    public final CartFoodMistView this$0;
    public final CartFood val$addOn;

    public CartFoodMistView$5(CartFoodMistView this$0, CartFood cartFood) {
        this.this$0 = this$0;
        this.val$addOn = cartFood;
    }

    @Override
    public void onResult(CartResponse serverResponse, String cartHash) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("6935ed44", new Object[]{this, serverResponse, cartHash});
            return;
        }
        super.onResult(serverResponse, cartHash);
        // The spec food list must be non-empty when the result arrives, because get(0) throws
        // IndexOutOfBoundsException otherwise, and an entry that is not a CartItem fails the cast.
        // Only the first spec is used, however many there are.
        CartFoodMistView.access$1500(this.this$0, this.val$addOn, (CartItem) this.val$addOn.getSpecFoodList().get(0));
    }

    // Lets patched code reach the superclass implementation of onResult.
    public static Object ipc$super(CartFoodMistView$5 callback, String name, Object... args) throws InstantReloadException {
        // A name with any other hash code throws InstantReloadException naming this class.
        if (name.hashCode() != 1765141828) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "me/ele/cart/view/CartFoodMistView$5"));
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
