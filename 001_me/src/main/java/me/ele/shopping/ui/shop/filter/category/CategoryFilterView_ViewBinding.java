/*
 * Binds the view fields of CategoryFilterView to views in the inflated layout by required id and
 * type, and clears them again on unbind. The constructor fills all five fields; unbind() nulls
 * them and may be called only once.
 */
package me.ele.shopping.ui.shop.filter.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;

public class CategoryFilterView_ViewBinding implements Unbinder {
  private CategoryFilterView target;

  @UiThread
  public CategoryFilterView_ViewBinding(CategoryFilterView target, View view) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.categoryRV = Utils.findRequiredViewAsType(view, R.id.category_list, "field 'categoryRV'", RecyclerView.class);
    target.subCategoryRV = Utils.findRequiredViewAsType(view, R.id.sub_category_list, "field 'subCategoryRV'", EMRecyclerView.class);
    target.loadingView = Utils.findRequiredView(view, R.id.loading, "field 'loadingView'");
    target.error = Utils.findRequiredView(view, R.id.error, "field 'error'");
    target.emptyView = Utils.findRequiredView(view, R.id.no_categories, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFilterView target = this.target;
    // A second unbind() throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryRV = null;
    target.subCategoryRV = null;
    target.loadingView = null;
    target.error = null;
    target.emptyView = null;
  }
}
