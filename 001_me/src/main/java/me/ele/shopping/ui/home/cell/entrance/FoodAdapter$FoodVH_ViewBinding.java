/*
 * Butter Knife binding for FoodAdapter.FoodVH. It finds the logo, name and price views inside the
 * row's item view and assigns them to the holder. There is only a (target, source) constructor
 * because the holder is not itself a view. unbind sets the three fields to null, and a second call
 * throws IllegalStateException.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class FoodAdapter$FoodVH_ViewBinding implements Unbinder {
  private FoodAdapter.FoodVH target;

  @UiThread
  public FoodAdapter$FoodVH_ViewBinding(FoodAdapter.FoodVH target, View source) {
    this.target = target;

    target.logoView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoView'", FoodImageView.class);
    target.foodNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'foodNameView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", SpanTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodAdapter.FoodVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoView = null;
    target.foodNameView = null;
    target.priceView = null;
  }
}
