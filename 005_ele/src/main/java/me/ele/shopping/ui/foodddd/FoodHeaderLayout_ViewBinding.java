/*
 * Finds the image and info child views of a FoodHeaderLayout by id, stores them in its fields and
 * sets them back to null on unbind. The one-argument constructor searches inside the target
 * itself.
 */
package me.ele.shopping.ui.foodddd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FoodHeaderLayout_ViewBinding implements Unbinder {
    /**
     * Holds the bound header while bindings are live; null means unbind has already run.
     */
    private FoodHeaderLayout target;

    @UiThread
    public FoodHeaderLayout_ViewBinding(FoodHeaderLayout target) {
        this(target, target);
    }

    @UiThread
    public FoodHeaderLayout_ViewBinding(FoodHeaderLayout target, View source) {
        this.target = target;

        target.vFoodImage = Utils.findRequiredViewAsType(source, R.id.food_image, "field 'vFoodImage'", FoodImageLayout.class);
        target.vFoodInfo = Utils.findRequiredViewAsType(source, R.id.food_info, "field 'vFoodInfo'", FoodInfoLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodHeaderLayout target = this.target;
        // Unbinding twice throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vFoodImage = null;
        target.vFoodInfo = null;
    }
}
