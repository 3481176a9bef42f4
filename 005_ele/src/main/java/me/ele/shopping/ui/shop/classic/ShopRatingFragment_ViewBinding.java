/*
 * Butter Knife binding for ShopRatingFragment. The constructor finds the R.id.list view in the
 * source view and assigns it to vList as an EMRecyclerView, and unbind clears that field and
 * releases the fragment.
 */
package me.ele.shopping.ui.shop.classic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;

public class ShopRatingFragment_ViewBinding implements Unbinder {
    private ShopRatingFragment target;

    @UiThread
    public ShopRatingFragment_ViewBinding(ShopRatingFragment target, View source) {
        this.target = target;
        // The lookup fails when the view is missing or is not an EMRecyclerView, and its message
        // names the field 'vList'.
        target.vList = (EMRecyclerView) Utils.findRequiredViewAsType(source, R.id.list, "field 'vList'", EMRecyclerView.class);
    }

    @CallSuper
    public void unbind() {
        ShopRatingFragment target = this.target;
        // Unbinding twice throws IllegalStateException, because the first call has already cleared
        // target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.vList = null;
        }
    }
}
