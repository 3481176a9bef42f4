/*
 * Binds a category row's icon, arrow, name and count views into a CategoryView by resource id, and
 * clears them again. Each lookup is required, so a layout lacking any of the four ids fails at
 * inject time. Every view is cast to the target field's declared type before it is stored.
 */
package me.ele.shopping.ui.restaurant.filter.category;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;

public class CategoryView$$ViewInjector<T extends CategoryView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.category_image, "field 'categoryIcon'");
      target.categoryIcon = finder.castView(view, R.id.category_image, "field 'categoryIcon'");
      view = finder.findRequiredView(source, R.id.category_arrow, "field 'arrow'");
      target.arrow = finder.castView(view, R.id.category_arrow, "field 'arrow'");
      view = finder.findRequiredView(source, R.id.category_name, "field 'name'");
      target.name = finder.castView(view, R.id.category_name, "field 'name'");
      view = finder.findRequiredView(source, R.id.category_num, "field 'qty'");
      target.qty = finder.castView(view, R.id.category_num, "field 'qty'");
    }
  
    @Override
    public void reset(T target) {
      // After reset, all four row fields are null until inject runs again for a new source view.
      target.categoryIcon = null;
      target.arrow = null;
      target.name = null;
      target.qty = null;
    }
}
