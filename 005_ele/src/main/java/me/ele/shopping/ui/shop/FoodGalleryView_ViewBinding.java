/*
 * Fills a FoodGalleryView's mItems with three item views found under source, in the order item_1,
 * item_2, item_3, so mItems[0] is item_1 and bindFoods fills them in that order. Each lookup
 * throws if the view is absent or is not a FoodGalleryItemView. unbind may run once and nulls the
 * array; a second call throws.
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
        this(target, target);
    }

    @UiThread
    public FoodGalleryView_ViewBinding(FoodGalleryView target, View source) {
        this.target = target;
        target.mItems = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.item_1, "field 'mItems'", FoodGalleryItemView.class),
                Utils.findRequiredViewAsType(source, R.id.item_2, "field 'mItems'", FoodGalleryItemView.class),
                Utils.findRequiredViewAsType(source, R.id.item_3, "field 'mItems'", FoodGalleryItemView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodGalleryView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mItems = null;
    }
}
