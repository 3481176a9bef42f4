/*
 * Binds and unbinds the image view field of a FoodImageLayout: the constructor stores the target
 * and looks up the required view by id in the source view, and unbind clears the field once.
 */
package me.ele.shopping.ui.foodddd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.widget.SquareImageView;

public class FoodImageLayout_ViewBinding implements Unbinder {
    private FoodImageLayout target;

    @UiThread
    public FoodImageLayout_ViewBinding(FoodImageLayout target) {
        this(target, target);
    }

    @UiThread
    public FoodImageLayout_ViewBinding(FoodImageLayout target, View source) {
        this.target = target;

        target.vFoodImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'vFoodImage'", SquareImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodImageLayout target = this.target;
        // A second unbind fails here, because the first one set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vFoodImage = null;
    }
}
