/*
 * Binds PindanCartItemVM's food container: inject finds the required view by id in the source and
 * casts it to a LinearLayout field, and reset clears that field.
 */
package me.ele.shopping.ui.pindan;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

// Generated code from Butter Knife. Do not modify!
public class PindanCartItemVM$$ViewInjector<T extends PindanCartItemVM> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.food_container, "field 'foodContainer'");
    target.foodContainer = finder.castView(view, R.id.food_container, "field 'foodContainer'");
  }

  @Override public void reset(T target) {
    target.foodContainer = null;
  }
}
