/*
 * Binder that, given a holder and its row view, looks up three TextViews by id and stores them in
 * the holder's fields, then nulls them on unbind.
 */
package me.ele.booking.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class IllegalFoodItemAdapter$FoodItemViewHolder_ViewBinding implements Unbinder {
  private IllegalFoodItemAdapter.FoodItemViewHolder target;

  @UiThread
  public IllegalFoodItemAdapter$FoodItemViewHolder_ViewBinding(
      IllegalFoodItemAdapter.FoodItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not a TextView, and the
    // quoted field name appears in that error.
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.food_name, "field 'contentTV'", TextView.class);
    target.quantityTV = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantityTV'", TextView.class);
    target.priceTV = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IllegalFoodItemAdapter.FoodItemViewHolder target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTV = null;
    target.quantityTV = null;
    target.priceTV = null;
  }
}
