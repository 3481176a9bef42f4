/*
 * Looks up the eight child views of a ShopItemView by id and stores each in its matching field.
 * unbind sets those fields back to null and may be called only once per binding.
 */
package me.ele.order.ui.newrate.adapter.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;
import me.ele.order.ui.newrate.adapter.view.CommentInputField;

public class ShopItemView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private ShopItemView target;

    @UiThread
    public ShopItemView_ViewBinding(ShopItemView target) {
        // The single-argument form searches the target view itself for its children.
        this(target, target);
    }

    @UiThread
    public ShopItemView_ViewBinding(ShopItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong class; the
        // quoted field name appears in that error.
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'",
                ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'",
                TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'",
                CheckBox.class);
        target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'",
                LinearLayout.class);
        target.shopRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar,
                "field 'shopRatingBar'", ShopRatingBar.class);
        target.ratingLevel = Utils.findRequiredViewAsType(source, R.id.rating_level,
                "field 'ratingLevel'", TextView.class);
        target.secondView = Utils.findRequiredViewAsType(source, R.id.second_view,
                "field 'secondView'", ShopSecondSubView.class);
        target.commentInputField = Utils.findRequiredViewAsType(source, R.id.comment_input,
                "field 'commentInputField'", CommentInputField.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopItemView target = this.target;
        // A second call throws IllegalStateException because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each field releases the target's references to its child views.
        target.logo = null;
        target.name = null;
        target.checkBox = null;
        target.card = null;
        target.shopRatingBar = null;
        target.ratingLevel = null;
        target.secondView = null;
        target.commentInputField = null;
    }
}
