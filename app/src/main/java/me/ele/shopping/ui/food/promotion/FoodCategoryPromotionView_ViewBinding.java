/*
 * Connects and releases the two child views of FoodCategoryPromotionView. The constructor finds
 * each child by id in the source view and stores it in the target's fields. unbind clears those
 * fields again.
 */
package me.ele.shopping.ui.food.promotion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;

public class FoodCategoryPromotionView_ViewBinding implements Unbinder {
    private FoodCategoryPromotionView target;

    @UiThread
    public FoodCategoryPromotionView_ViewBinding(FoodCategoryPromotionView target) {
        // The target view itself is the source searched for its children.
        this(target, target);
    }

    @UiThread
    public FoodCategoryPromotionView_ViewBinding(FoodCategoryPromotionView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and
        // the quoted field name appears in that error.
        target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vIcon'", RoundButton.class);
        target.vActivityText = Utils.findRequiredViewAsType(source, R.id.promotion_text, "field 'vActivityText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodCategoryPromotionView target = this.target;
        // Calling unbind a second time throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields means the target no longer points at these child views.
        target.vIcon = null;
        target.vActivityText = null;
    }
}
