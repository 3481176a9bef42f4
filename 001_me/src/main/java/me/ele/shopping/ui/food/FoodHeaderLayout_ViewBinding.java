/*
 * Binds FoodHeaderLayout's four view fields to child views found by id under source, and sets them
 * back to null on unbind. Each binding object serves one target, and unbind can succeed only once
 * because it clears the stored target.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FoodHeaderLayout_ViewBinding<T extends FoodHeaderLayout> implements Unbinder {

    public T target;

    @UiThread
    public FoodHeaderLayout_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails if the view is missing or has the wrong type; the quoted string names
        // the field in the error message.
        target.vFoodImage = Utils.findRequiredViewAsType(source, R.id.v_food_image, "field 'vFoodImage'", FoodImageLayout.class);
        target.vFoodInfo = Utils.findRequiredViewAsType(source, R.id.v_food_info, "field 'vFoodInfo'", FoodInfoLayout.class);
        target.vMemberCardView = Utils.findRequiredViewAsType(source, R.id.v_member_card_view, "field 'vMemberCardView'", FoodMemberCardView.class);
        target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.vFoodImage = null;
        target.vFoodInfo = null;
        target.vMemberCardView = null;
        target.vDivider = null;

        this.target = null;
    }
}
