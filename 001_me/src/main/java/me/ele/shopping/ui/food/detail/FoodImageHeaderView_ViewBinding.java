/*
 * Fills the four view fields of a FoodImageHeaderView with views found by id under a root view,
 * and sets them back to null in unbind.
 */
package me.ele.shopping.ui.food.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FoodImageHeaderView_ViewBinding implements Unbinder {
    private FoodImageHeaderView target;

    @UiThread
    public FoodImageHeaderView_ViewBinding(FoodImageHeaderView foodImageHeaderView) {
        // The header itself is the root, because its layout is inflated into it.
        this(foodImageHeaderView, foodImageHeaderView);
    }

    @UiThread
    public FoodImageHeaderView_ViewBinding(FoodImageHeaderView foodImageHeaderView, View view) {
        this.target = foodImageHeaderView;
        // Each lookup is required: a missing id fails with an exception naming the field, and the
        // AsType variants also cast to the given class.
        foodImageHeaderView.mGradualBg = Utils.findRequiredView(view, R.id.gradual_bg, "field 'mGradualBg'");
        foodImageHeaderView.mImgFood = Utils.findRequiredViewAsType(view, R.id.img_food, "field 'mImgFood'", ImageView.class);
        foodImageHeaderView.mTvFoodDesc = Utils.findRequiredViewAsType(view, R.id.tv_food_desc, "field 'mTvFoodDesc'", TextView.class);
        foodImageHeaderView.vShare = Utils.findRequiredViewAsType(view, R.id.share_btn, "field 'vShare'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodImageHeaderView foodImageHeaderView = this.target;
        // unbind works once; because target is cleared, a second call throws.
        if (foodImageHeaderView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        foodImageHeaderView.mGradualBg = null;
        foodImageHeaderView.mImgFood = null;
        foodImageHeaderView.mTvFoodDesc = null;
        foodImageHeaderView.vShare = null;
    }
}
