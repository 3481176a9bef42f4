/*
 * Binds FoodItemView's row container field to the view found in its layout and clears it on
 * unbind.
 */
package me.ele.order.ui.newrate.adapter.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class FoodItemView_ViewBinding implements Unbinder {
  private FoodItemView target;

  /**
   * Used when the view itself is the root to search, as FoodItemView is after inflating its layout
   * into itself.
   */
  @UiThread
  public FoodItemView_ViewBinding(FoodItemView target) {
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
    // Throws on a repeated unbind because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.foodItemContainer = null;
  }
}
