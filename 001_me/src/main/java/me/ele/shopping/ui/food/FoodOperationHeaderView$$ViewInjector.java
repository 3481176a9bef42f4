/*
 * Copies four child views from a source view into a FoodOperationHeaderView's fields and clears
 * them again. inject looks up each id with findRequiredView and casts the three TextViews. The
 * quoted field name labels the error raised when a view is missing or has the wrong type. reset
 * sets every field back to null.
 */
package me.ele.shopping.ui.food;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

public class FoodOperationHeaderView$$ViewInjector<T extends FoodOperationHeaderView> implements Injector<T> {
  @Override
  public void inject(Finder finder, final T target, Object source) {
    target.priceView = finder.castView(finder.findRequiredView(source, R.id.food_price_text_view, "field 'priceView'"), R.id.food_price_text_view, "field 'priceView'");
    target.addView = finder.castView(finder.findRequiredView(source, R.id.food_add_view, "field 'addView'"), R.id.food_add_view, "field 'addView'");
    target.sizeView = finder.castView(finder.findRequiredView(source, R.id.food_reserved_quantity_view, "field 'sizeView'"), R.id.food_reserved_quantity_view, "field 'sizeView'");
    // minusView is typed as a plain View, so it is assigned without castView.
    target.minusView = (View) finder.findRequiredView(source, R.id.food_minus_view, "field 'minusView'");
  }

  @Override
  public void reset(T target) {
    target.priceView = null;
    target.addView = null;
    target.sizeView = null;
    target.minusView = null;
  }
}
