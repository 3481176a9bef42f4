/*
 * Binds the food card's row container by id, either inside the view itself or inside a given
 * source view, and clears it in unbind.
 */
package me.ele.order.ui.rate.adapter.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class FoodItemView_ViewBinding implements Unbinder {
  private FoodItemView target;

  @UiThread
  public FoodItemView_ViewBinding(FoodItemView target) {
    // Uses the view as its own source, because the container is inflated straight into it.
    this(target, target);
  }

  @UiThread
  public FoodItemView_ViewBinding(FoodItemView target, View source) {
    this.target = target;

    target.foodItemContainer = Utils.findRequiredViewAsType(source, R.id.food_item_container, "field 'foodItemContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodItemView target = this.target;
    // Throws on a second unbind, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.foodItemContainer = null;
  }
}
