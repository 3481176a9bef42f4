/*
 * Binds the views of a shop rating item to the fields of its target. The constructor looks up each
 * child of the source view by resource id and assigns it to the target. Unbind then clears those
 * same fields so the target no longer holds the views. The constructor runs first, and unbind may
 * be called only once.
 */
package me.ele.order.ui.rate.old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.ui.rate.adapter.shop.ShopRatingBar;
import me.ele.order.ui.rate.adapter.shop.ShopSecondSubView;

public class ShopBaseItemView_ViewBinding<T extends ShopBaseItemView> implements Unbinder {
    public T target;

    @UiThread
    public ShopBaseItemView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if no view with that id exists under source or the view has a
        // different type, so a layout missing any of these nine views cannot be bound.
        target.logo = Utils.findRequiredViewAsType(source, 2131298901, "field 'logo'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, 2131299164, "field 'name'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, 2131297138, "field 'checkBox'", CheckBox.class);
        target.card = Utils.findRequiredViewAsType(source, 2131297016, "field 'card'", LinearLayout.class);
        target.shopRatingBar = Utils.findRequiredViewAsType(source, 2131299708, "field 'shopRatingBar'", ShopRatingBar.class);
        target.ratingLevel = Utils.findRequiredViewAsType(source, 2131299713, "field 'ratingLevel'", TextView.class);
        target.secondView = Utils.findRequiredViewAsType(source, 2131300180, "field 'secondView'", ShopSecondSubView.class);
        target.commentInputField = Utils.findRequiredViewAsType(source, 2131297250, "field 'commentInputField'", CommentInputField.class);
        target.downVoteTips = Utils.findRequiredViewAsType(source, 2131297583, "field 'downVoteTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.logo = null;
        target.name = null;
        target.checkBox = null;
        target.card = null;
        target.shopRatingBar = null;
        target.ratingLevel = null;
        target.secondView = null;
        target.commentInputField = null;
        target.downVoteTips = null;

        // Clearing target last is what lets the check above detect a repeated unbind.
        this.target = null;
    }
}
