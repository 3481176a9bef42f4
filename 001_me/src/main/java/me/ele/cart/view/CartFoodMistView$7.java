/*
 * Cart callback for a CartFoodMistView whose onResult does no work beyond the base
 * CartCallbacks.Callback, but routes through notifyResult to get there. onResult and notifyResult
 * each check $ipChange and dispatch under their own key, so either step can be taken over on its
 * own. ipc$super reaches the base onResult directly, as in the other callbacks.
 */
package me.ele.cart.view;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.cart.biz.model.CartResponse;

public class CartFoodMistView$7 extends me.ele.cart.CartCallbacks.Callback {
    public static transient volatile IpChange $ipChange;
    public final CartFoodMistView this$0;

    public CartFoodMistView$7(CartFoodMistView this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResult(CartResponse serverResponse, String cartHash) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("6935ed44", new Object[]{this, serverResponse, cartHash});
            return;
        }
        // Delegates so that notifyResult can also be called directly with a response and hash and
        // give the same result.
        notifyResult(serverResponse, cartHash);
    }

    public void notifyResult(CartResponse serverResponse, String cartHash) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a3008f23", new Object[]{this, serverResponse, cartHash});
            return;
        }
        // Calls the base onResult, not this class's override, so control never loops back into
        // notifyResult.
        super.onResult(serverResponse, cartHash);
    }

    // Lets patched code reach the superclass implementation of onResult.
    public static Object ipc$super(CartFoodMistView$7 callback, String name, Object... args) throws InstantReloadException {
        // Only the single supported name passes this hash check; any other throws
        // InstantReloadException.
        if (name.hashCode() != 1765141828) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "me/ele/cart/view/CartFoodMistView$7"));
        }
        callback.super$onResult((CartResponse) args[0], (String) args[1]);
        return null;
    }

    /**
     * Lets the static ipc$super invoke super.onResult, which only an instance method can do.
     */
    private void super$onResult(CartResponse serverResponse, String cartHash) {
        super.onResult(serverResponse, cartHash);
    }
}
