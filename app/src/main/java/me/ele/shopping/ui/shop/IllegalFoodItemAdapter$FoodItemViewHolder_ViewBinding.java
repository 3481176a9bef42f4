/*
 * Fills a food row holder's content, quantity and price text views from a row view passed in by
 * the caller, and clears them again on unbind.
 */
package me.ele.shopping.ui.shop;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;

public class IllegalFoodItemAdapter$FoodItemViewHolder_ViewBinding implements Unbinder {
  private IllegalFoodItemAdapter.FoodItemViewHolder target;

  public IllegalFoodItemAdapter$FoodItemViewHolder_ViewBinding(IllegalFoodItemAdapter.FoodItemViewHolder target, View source) {
    this.target = target;

    // All three lookups are required, so a row lacking any of these ids, or holding a non-TextView
    // under them, throws IllegalStateException.
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTV'", TextView.class);
    target.quantityTV = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantityTV'", TextView.class);
    target.priceTV = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceTV'", TextView.class);
  }

  @Override
  public void unbind() {
    IllegalFoodItemAdapter.FoodItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTV = null;
    target.quantityTV = null;
    target.priceTV = null;
  }
}
