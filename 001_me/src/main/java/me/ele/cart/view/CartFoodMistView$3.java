/*
 * Cart callback holding a CartFoodMistView and one server cart food item. onResult runs the base
 * CartCallbacks.Callback handling first. It then calls the outer view's access$1400, with that
 * single item as both its second and third arguments. When $ipChange is set, the whole of onResult
 * is handed to it. ipc$super reaches the base onResult alone through super$onResult.
 */
package me.ele.cart.view;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.cart.biz.model.CartResponse;
import me.ele.service.shopping.model.ServerCartFoodItem;

public class CartFoodMistView$3 extends me.ele.cart.CartCallbacks.Callback {
    public static transient volatile IpChange $ipChange;
    public final CartFoodMistView this$0;
    public final ServerCartFoodItem val$foodItem;

    public CartFoodMistView$3(CartFoodMistView this$0, ServerCartFoodItem serverCartFoodItem) {
        this.this$0 = this$0;
        this.val$foodItem = serverCartFoodItem;
    }

    @Override
    public void onResult(CartResponse serverResponse, String cartHash) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("6935ed44", new Object[]{this, serverResponse, cartHash});
            return;
        }
        // Base handling must finish before the outer view is called, so the response has already
        // been processed when access$1400 runs.
        super.onResult(serverResponse, cartHash);
        // The same captured item fills both item parameters.
        CartFoodMistView.access$1400(this.this$0, this.val$foodItem, this.val$foodItem);
    }

    // Lets patched code reach the superclass implementation of onResult.
    public static Object ipc$super(CartFoodMistView$3 callback, String name, Object... args) throws InstantReloadException {
        // Only a name with this hash code is accepted; any other throws InstantReloadException
        // naming this class.
        if (name.hashCode() != 1765141828) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "me/ele/cart/view/CartFoodMistView$3"));
        }
        callback.super$onResult((CartResponse) args[0], (String) args[1]);
        return null;
    }

    /**
     * Lets the static ipc$super call super.onResult.
     */
    private void super$onResult(CartResponse serverResponse, String cartHash) {
        super.onResult(serverResponse, cartHash);
    }
}
