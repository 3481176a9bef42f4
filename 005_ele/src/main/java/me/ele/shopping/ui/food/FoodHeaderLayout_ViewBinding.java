/*
 * Looks up FoodHeaderLayout's image and info views by id. Each is required and type-checked, so a
 * missing or mistyped child throws at bind time, and unbind nulls both. The one-argument form
 * searches the layout itself, and a second unbind throws IllegalStateException.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FoodHeaderLayout_ViewBinding implements Unbinder {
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vFoodImage = null;
    target.vFoodInfo = null;
  }
}
