/*
 * Binds the category filter panel's five views by resource id into the fields of a
 * CategoryFilterView, and can clear them again. Each lookup is a required one, so an id absent
 * from the layout fails during inject rather than leaving a null field. The two lists are cast to
 * their declared field types, and the three state views are stored as plain views.
 */
package me.ele.shopping.ui.restaurant.filter.category;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;

public class CategoryFilterView$$ViewInjector<T extends CategoryFilterView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.category_list, "field 'categoryRV'");
      target.categoryRV = finder.castView(view, R.id.category_list, "field 'categoryRV'");
      view = finder.findRequiredView(source, R.id.sub_category_list, "field 'subCategoryRV'");
      target.subCategoryRV = finder.castView(view, R.id.sub_category_list, "field 'subCategoryRV'");
      view = finder.findRequiredView(source, R.id.loading, "field 'loadingView'");
      target.loadingView = view;
      view = finder.findRequiredView(source, R.id.error, "field 'error'");
      target.error = view;
      view = finder.findRequiredView(source, R.id.no_categories, "field 'emptyView'");
      target.emptyView = view;
    }
  
    @Override
    public void reset(T target) {
      // Every field set by inject goes back to null here, so the target must not touch them until
      // inject runs again.
      target.categoryRV = null;
      target.subCategoryRV = null;
      target.loadingView = null;
      target.error = null;
      target.emptyView = null;
    }
}
