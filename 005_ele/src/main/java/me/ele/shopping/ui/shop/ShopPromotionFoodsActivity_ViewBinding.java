/*
 * Binds the list, cart and status views of ShopPromotionFoodsActivity by id and releases them in
 * unbind.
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

public class ShopPromotionFoodsActivity_ViewBinding implements Unbinder {
    private ShopPromotionFoodsActivity target;

    @UiThread
    public ShopPromotionFoodsActivity_ViewBinding(ShopPromotionFoodsActivity target) {
        // The one-argument form searches the activity's decor view, so it must run after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopPromotionFoodsActivity_ViewBinding(ShopPromotionFoodsActivity target, View source) {
        this.target = target;

        target.vList = Utils.findRequiredViewAsType(source, R.id.list, "field 'vList'", RecyclerView.class);
        target.vCart = Utils.findRequiredViewAsType(source, R.id.cart_view_id, "field 'vCart'", LocalCartView.class);
        // The view found under this id must be a ShopStatusBottomUpView, or construction throws.
        target.vStatusView = Utils.findRequiredViewAsType(source, R.id.shop_status_view, "field 'vStatusView'", ShopStatusBottomUpView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopPromotionFoodsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vList = null;
        target.vCart = null;
        target.vStatusView = null;
    }
}
