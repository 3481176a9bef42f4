/*
 * Binds the two ShopRatingBar fields of a ShopSecondSubView by looking them up by id in a source
 * view, and unbind clears them again. Calling unbind a second time throws IllegalStateException,
 * because target is nulled on the first call.
 */
package me.ele.order.ui.newrate.adapter.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class ShopSecondSubView_ViewBinding implements Unbinder {
    private ShopSecondSubView target;

    @UiThread
    public ShopSecondSubView_ViewBinding(ShopSecondSubView target) {
        this(target, target);
    }

    @UiThread
    public ShopSecondSubView_ViewBinding(ShopSecondSubView target, View source) {
        this.target = target;

        // findRequiredViewAsType checks both that the id exists and that the view is a
        // ShopRatingBar, and throws otherwise.
        target.firstRatingBar = Utils.findRequiredViewAsType(source, R.id.first_rating_bar, "field 'firstRatingBar'", ShopRatingBar.class);
        target.secondRatingBar = Utils.findRequiredViewAsType(source, R.id.second_rating_bar, "field 'secondRatingBar'", ShopRatingBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopSecondSubView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.firstRatingBar = null;
        target.secondRatingBar = null;
    }
}
