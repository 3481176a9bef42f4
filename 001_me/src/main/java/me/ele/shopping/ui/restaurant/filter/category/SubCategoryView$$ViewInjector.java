/*
 * Binds a sub-category row's name and count text views into a SubCategoryView by required id
 * lookups, and sets both to null on reset.
 */
package me.ele.shopping.ui.restaurant.filter.category;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;

public class SubCategoryView$$ViewInjector<T extends SubCategoryView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.sub_category_name, "field 'name'");
      target.name = finder.castView(view, R.id.sub_category_name, "field 'name'");
      view = finder.findRequiredView(source, R.id.sub_category_num, "field 'qty'");
      target.qty = finder.castView(view, R.id.sub_category_num, "field 'qty'");
    }
  
    @Override
    public void reset(T target) {
      target.name = null;
      target.qty = null;
    }
}
