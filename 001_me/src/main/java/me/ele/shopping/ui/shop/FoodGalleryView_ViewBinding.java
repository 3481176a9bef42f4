/*
 * Fills FoodGalleryView.mItems from the three item views found under the given source view, and
 * clears that field again on unbind. A binding can be unbound only once, because the second call
 * finds its target already null.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FoodGalleryView_ViewBinding implements Unbinder {
    private FoodGalleryView target;

    @UiThread
    public FoodGalleryView_ViewBinding(FoodGalleryView target) {
        // The view is its own source, so the item ids are looked up among its children.
        this(target, target);
    }

    @UiThread
    public FoodGalleryView_ViewBinding(FoodGalleryView target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if an id is missing or has the wrong type.
        // arrayFilteringNull then builds the array in the order item_1, item_2, item_3.
        target.mItems = (FoodGalleryItemView[]) Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_1, "field 'mItems'", FoodGalleryItemView.class), Utils.findRequiredViewAsType(source, R.id.item_2, "field 'mItems'", FoodGalleryItemView.class), Utils.findRequiredViewAsType(source, R.id.item_3, "field 'mItems'", FoodGalleryItemView.class));
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        FoodGalleryView target = this.target;
        // A second unbind throws instead of silently succeeding, because target was nulled by the
        // first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mItems = null;
    }
}
