/*
 * Binds the three text views of a food row holder by id, and clears them again on unbind.
 */
package me.ele.order.ui.detail.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class IllegalFoodItemAdapter$FoodItemViewHolder_ViewBinding implements Unbinder {
  private IllegalFoodItemAdapter.FoodItemViewHolder target;

  @UiThread
  public IllegalFoodItemAdapter$FoodItemViewHolder_ViewBinding(IllegalFoodItemAdapter.FoodItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the view with that id is missing or is not a TextView; the quoted
    // field name goes into that error message.
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.food_name, "field 'contentTV'", TextView.class);
    target.quantityTV = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantityTV'", TextView.class);
    target.priceTV = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IllegalFoodItemAdapter.FoodItemViewHolder target = this.target;
    // A second unbind fails here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTV = null;
    target.quantityTV = null;
    target.priceTV = null;
  }
}
