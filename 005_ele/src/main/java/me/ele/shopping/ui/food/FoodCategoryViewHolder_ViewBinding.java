/*
 * Assigns the category view, icon image and count views of FoodCategoryViewHolder from the row's
 * item view, then clears them on unbind. Each lookup is required and fails with the field's name
 * if the id is missing or the view's class does not match. unbind can run once only, and a second
 * call throws.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.grantland.widget.AutofitTextView;

public class FoodCategoryViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. Null after unbind, which makes a repeated unbind fail.
     */
    private FoodCategoryViewHolder target;

    @UiThread
    public FoodCategoryViewHolder_ViewBinding(FoodCategoryViewHolder target, View source) {
        this.target = target;

        target.foodCategoryView = Utils.findRequiredViewAsType(source, R.id.root, "field 'foodCategoryView'", FoodCategoryView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
        target.numView = Utils.findRequiredViewAsType(source, R.id.num, "field 'numView'", AutofitTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodCategoryViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields so any further unbind hits the exception above.
        this.target = null;

        target.foodCategoryView = null;
        target.imageView = null;
        target.numView = null;
    }
}
