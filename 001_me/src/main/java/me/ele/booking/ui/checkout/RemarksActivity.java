/*
 * Remark-editing screen for one restaurant, built with data binding and driven by a
 * RemarksPresenter. onCreate gives the presenter the binding, the restaurant id and any passed
 * Remarks, then takes the remark choices from CheckoutManager. When no list is cached it fetches
 * the cart from the server instead, and it closes if no cart exists.
 */
package me.ele.booking.ui.checkout;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import javax.inject.Inject;

import me.ele.R;
import me.ele.RemarksActivityBinding;
import me.ele.ExtraKey;
import me.ele.CheckoutManager;
import me.ele.CartManager;
import me.ele.CartApi;
import me.ele.CartRequestCallback;
import me.ele.Remarks;
import me.ele.base.ui.BaseActivity2;

public class RemarksActivity extends BaseActivity2 {

    public static final String EXTRA_RESTAURANT_ID = "restaurant_id";
    @Inject
    @ExtraKey(EXTRA_RESTAURANT_ID)
    protected String restaurantId;
    @Inject
    @Nullable
    @ExtraKey("remarks")
    protected Remarks remarks;
    @Inject
    protected CartManager cartManager;
    @Inject
    protected CartApi cartApi;
    @Inject
    protected CheckoutManager checkoutManager;
    RemarksPresenter remarksPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored instance closes instead of rebuilding.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        setTitle("订单备注");
        RemarksActivityBinding binding =
            DataBindingUtil.setContentView(this, R.layout.remarks_activity);
        remarksPresenter = new RemarksPresenter(binding, this, restaurantId, remarks);
        // There are three cases: null means nothing is cached and the cart is fetched, a non-empty
        // list goes to the presenter, and an empty list is passed on as null.
        String[][] list = checkoutManager.getRemarkList();
        if (list == null) {
            loadCartFromServer();
        } else if (list.length > 0) {
            remarksPresenter.setRemarks(list);
        } else {
            remarksPresenter.setRemarks((String[][]) null);
        }
    }

    private void loadCartFromServer() {
        // The callback gets this activity both through its constructor and through setActivity.
        CartRequestCallback requestCallback = new RemarksCartCallback(this);
        requestCallback.setActivity(this);
        // The server cart id and cart sign identify the cart to fetch; without a cart there is
        // nothing to load, so the screen closes.
        if (cartManager.hasCart()) {
            String hashId = cartManager.getCart().getServerCartId();
            String cartSign = cartManager.getCart().getCartSign();
            cartApi.fetchCart(hashId, cartSign, requestCallback);
        } else {
            finish();
        }
    }
}
