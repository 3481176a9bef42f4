/*
 * Butter Knife binder that looks up FoodItemView's six child views by id in a source view and
 * stores them in the target's fields. A view that is missing or of the wrong type makes the lookup
 * fail, and the quoted field name appears in the message. unbind clears the fields and may be
 * called only once.
 */
package me.ele.shopping.ui.search.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class FoodItemView_ViewBinding implements Unbinder {
  private FoodItemView target;

  @UiThread
  public FoodItemView_ViewBinding(FoodItemView target) {
    // Uses the target itself as the root to search.
    this(target, target);
  }

  @UiThread
  public FoodItemView_ViewBinding(FoodItemView target, View source) {
    this.target = target;

    target.vDashedLine = Utils.findRequiredView(source, R.id.dashed_line, "field 'vDashedLine'");
    target.vFoodName = Utils.findRequiredViewAsType(source, R.id.food_name, "field 'vFoodName'", TextView.class);
    target.vFoodImage = Utils.findRequiredViewAsType(source, R.id.food_image, "field 'vFoodImage'", ImageView.class);
    target.vPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'vPrice'", TextView.class);
    target.vSaleInfo = Utils.findRequiredViewAsType(source, R.id.sale_info, "field 'vSaleInfo'", SpanTextView.class);
    target.vPromotion = Utils.findRequiredViewAsType(source, R.id.promotion, "field 'vPromotion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodItemView target = this.target;
    // A second unbind throws, because the first one nulls the stored target before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDashedLine = null;
    target.vFoodName = null;
    target.vFoodImage = null;
    target.vPrice = null;
    target.vSaleInfo = null;
    target.vPromotion = null;
  }
}
