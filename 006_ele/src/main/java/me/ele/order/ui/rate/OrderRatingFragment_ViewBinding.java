/*
 * Binds four views of the OrderRatingFragment layout to its fields on construction and clears them
 * on unbind. Each lookup is required, so a missing id or a wrong view type throws during binding
 * instead of leaving a null field.
 */
package me.ele.order.ui.rate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;
import me.ele.order.ui.rate.adapter.rider.RiderItemView;
import me.ele.order.ui.rate.adapter.shop.ShopItemView;
import me.ele.order.ui.rate.adapter.view.SubmitButton;

public class OrderRatingFragment_ViewBinding implements Unbinder {
    private OrderRatingFragment target;

    @UiThread
    public OrderRatingFragment_ViewBinding(OrderRatingFragment target, View source) {
        this.target = target;

        target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", LinearLayout.class);
        target.riderItemView = Utils.findRequiredViewAsType(source, R.id.rider_item_view, "field 'riderItemView'", RiderItemView.class);
        target.shopItemView = Utils.findRequiredViewAsType(source, R.id.shop_item_view, "field 'shopItemView'", ShopItemView.class);
        target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitButton'", SubmitButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind may run only once: a second call finds target null and throws
        // IllegalStateException. The fields are nulled so the fragment keeps no references to the
        // discarded views.
        OrderRatingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemContainer = null;
        target.riderItemView = null;
        target.shopItemView = null;
        target.submitButton = null;
    }
}
