/*
 * Connects a cart view's callbacks to the shop it was built for. An item click posts a CountEvent
 * with the shop id and the current cart height. The in-cart check asks PindanCartHelper whether
 * that shop can check out.
 */
package me.ele.shopping.utils.cart;

import android.content.Context;
import android.view.View;

import me.ele.ActivityUtils;
import me.ele.MainHandler;
import me.ele.base.EventBus2;
import me.ele.cart.view.LocalCartView;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.CountEvent;

public class CartViewClickHandler implements LocalCartView.CartViewListener {

    private Shop2 shop;
    private Context context;

    public CartViewClickHandler(Context context, Shop2 shop) {
        this.context = context;
        this.shop = shop;
    }

    @Override
    public void onItemClick(View parent, int position) {
        // The work is posted to the main handler, so the cart height is read on a later pass of
        // the main thread's queue rather than inside the click callback.
        MainHandler.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                EventBus2.getInstance().post(new CountEvent(shop.getId(), LocalCartView.from(ActivityUtils.getActivity(parent)).getCartHeight()));
            }
        });
    }

    @Override
    public boolean isInCart() {
        return PindanCartHelper.getInstance().canCheckout(shop);
    }

}
