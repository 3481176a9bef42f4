/*
 * Callback for quitting a group order. On success it takes the activity's pindan cart out of
 * pindan mode. When the call finishes it refreshes the cart view.
 */
package me.ele.shopdetail.v2.ui.shop.classic;

import me.ele.base.http.SimpleCallback;
import me.ele.service.shopping.model.ServerCart;

public class ShopDetailActivity$34$1 extends SimpleCallback {
    public final ShopDetailActivity$34 this$1;

    public ShopDetailActivity$34$1(ShopDetailActivity$34 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onSuccess(Object o) {
        handleCart((ServerCart) o);
    }

    public void handleCart(ServerCart cart) {
        super.onSuccess(cart);
        // Only the pindan flag changes here; the cart's contents are not touched.
        this.this$1.this$0.pindanCart.setPindaning(false);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.this$1.this$0.vCart.updateCartView(false);
    }
}
