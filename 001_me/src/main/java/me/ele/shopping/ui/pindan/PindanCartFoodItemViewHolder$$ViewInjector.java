/*
 * Binds PindanCartFoodItemViewHolder's three text views: inject finds each required view by id in
 * the source and casts it into the matching field, and reset sets all three fields back to null so
 * the holder no longer holds them.
 */
package me.ele.shopping.ui.pindan;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

// Generated code from Butter Knife. Do not modify!
public class PindanCartFoodItemViewHolder$$ViewInjector<T extends PindanCartFoodItemViewHolder> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.food_name, "field 'foodName'");
    target.foodName = finder.castView(view, R.id.food_name, "field 'foodName'");
    view = finder.findRequiredView(source, R.id.food_quantity, "field 'foodQuantity'");
    target.foodQuantity = finder.castView(view, R.id.food_quantity, "field 'foodQuantity'");
    view = finder.findRequiredView(source, R.id.food_total_price, "field 'foodTotalPrice'");
    target.foodTotalPrice = finder.castView(view, R.id.food_total_price, "field 'foodTotalPrice'");
  }

  @Override public void reset(T target) {
    target.foodName = null;
    target.foodQuantity = null;
    target.foodTotalPrice = null;
  }
}
