/*
 * Ties an OrderRatingFragment2 to its layout: the constructor finds four views in the given root
 * and writes them into the fragment's fields. unbind nulls those fields and drops the target.
 */
package me.ele.order.ui.rate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;
import me.ele.order.ui.rate.adapter.rider.RiderItemView;
import me.ele.order.ui.rate.adapter.shop.ShopItemView;

public class OrderRatingFragment2_ViewBinding<T extends OrderRatingFragment2> implements Unbinder {
    public T target;

    @UiThread
    public OrderRatingFragment2_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, so a layout
        // without any of these views fails here.
        target.riderView = Utils.findRequiredViewAsType(source, R.id.rivItem, "field 'riderItemView'", RiderItemView.class);
        target.shopView = Utils.findRequiredViewAsType(source, R.id.sivItem, "field 'shopItemView'", ShopItemView.class);
        target.peaContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
        target.llItems = Utils.findRequiredViewAsType(source, R.id.ll_items, "field 'llItems'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Once unbind has run, the target is null, so a second call throws here and does not clear
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.riderView = null;
        target.shopView = null;
        target.peaContainer = null;
        target.llItems = null;

        this.target = null;
    }
}
