/*
 * Fills the activity's list, cart and status view fields from a source view by id, failing if any
 * is missing. unbind later sets those fields to null.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.cart.view.LocalCartView;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.widget.ShopStatusBottomUpView;

public class ShopPromotionFoodsActivity_ViewBinding<T extends ShopPromotionFoodsActivity> implements Unbinder {
    public T target;

    @UiThread
    public ShopPromotionFoodsActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws if the view is missing or has the wrong type, and the quoted field
        // name is used in that message.
        target.vList = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'vList'", RecyclerView.class);
        target.vCart = Utils.findRequiredViewAsType(source, R.id.cart, "field 'vCart'", LocalCartView.class);
        target.vStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'vStatusView'", ShopStatusBottomUpView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vList = null;
        target.vCart = null;
        target.vStatusView = null;
        this.target = null;
    }
}
