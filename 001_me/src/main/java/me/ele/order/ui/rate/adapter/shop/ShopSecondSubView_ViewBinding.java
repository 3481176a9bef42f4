/*
 * Binds the two ShopRatingBar fields of a ShopSecondSubView to views found by id in the source
 * tree, and unbind later nulls them so the target holds no view references.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class ShopSecondSubView_ViewBinding<T extends ShopSecondSubView> implements Unbinder {
    public T target;

    @UiThread
    public ShopSecondSubView_ViewBinding(T target, View source) {
        this.target = target;

        // A missing or wrongly typed view makes this lookup throw, and the quoted field name goes
        // into that error message.
        target.firstRatingBar = Utils.findRequiredViewAsType(source, R.id.so_rating_bar_first, "field 'firstRatingBar'", ShopRatingBar.class);
        target.secondRatingBar = Utils.findRequiredViewAsType(source, R.id.so_rating_bar_second, "field 'secondRatingBar'", ShopRatingBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.firstRatingBar = null;
        target.secondRatingBar = null;

        this.target = null;
    }
}
