/*
 * Binds a CartFoodGroupViewHolder's header and item container fields to the views with those ids
 * under the source view. The lookup throws if either view is missing or has the wrong type. unbind
 * nulls both fields and the target.
 */
package me.ele.cart.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CartFoodGroupViewHolder_ViewBinding<T extends CartFoodGroupViewHolder> implements Unbinder {
    public T target;

    @UiThread
    public CartFoodGroupViewHolder_ViewBinding(final T target, View source) {
        this.target = target;
        target.foodGroupHeader = Utils.findRequiredViewAsType(source, R.id.food_group_header, "field 'foodGroupHeader'", CartFoodGroupHeaderView.class);
        target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.foodGroupHeader = null;
        target.itemContainer = null;

        // With the target cleared, a repeated unbind throws instead of running twice.
        this.target = null;
    }
}
