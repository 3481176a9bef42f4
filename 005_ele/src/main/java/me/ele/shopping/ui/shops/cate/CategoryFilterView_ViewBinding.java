/*
 * Looks up the filter view's two RecyclerViews and its loading, error and empty views by id,
 * stores them in its fields, and nulls them again on unbind. The one-argument constructor uses the
 * view itself as the root for finding its children. Unbinding twice throws, since target is
 * cleared on the first call.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class CategoryFilterView_ViewBinding implements Unbinder {
  private CategoryFilterView target;

  @UiThread
  public CategoryFilterView_ViewBinding(CategoryFilterView target) {
    this(target, target);
  }

  @UiThread
  public CategoryFilterView_ViewBinding(CategoryFilterView target, View source) {
    this.target = target;

    // A missing id, or a view that is not a RecyclerView, fails here with the quoted field name in
    // the message.
    target.vCategory = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'vCategory'", RecyclerView.class);
    target.vSubCategory = Utils.findRequiredViewAsType(source, R.id.sub_category_list, "field 'vSubCategory'", RecyclerView.class);
    target.vLoadingView = Utils.findRequiredView(source, R.id.sp_loading, "field 'vLoadingView'");
    target.vError = Utils.findRequiredView(source, R.id.error, "field 'vError'");
    target.vEmptyView = Utils.findRequiredView(source, R.id.no_categories, "field 'vEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFilterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vCategory = null;
    target.vSubCategory = null;
    target.vLoadingView = null;
    target.vError = null;
    target.vEmptyView = null;
  }
}
