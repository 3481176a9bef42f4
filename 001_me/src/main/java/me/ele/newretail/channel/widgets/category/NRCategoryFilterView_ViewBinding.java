/*
 * Finds the filter view's grid, loading, error and empty-state children by id and assigns them to
 * its fields, then clears those fields in unbind.
 */
package me.ele.newretail.channel.widgets.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.newretail.R;

/**
 * Generic in T so a subclass of NRCategoryFilterView keeps its own type in target.
 */
public class NRCategoryFilterView_ViewBinding<T extends NRCategoryFilterView> implements Unbinder {
  protected T target;

  @UiThread
  public NRCategoryFilterView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing; only vSubCategory is also type-checked, the others
    // stay plain View.
    target.vSubCategory = Utils.findRequiredViewAsType(source, R.id.sub_category_list, "field 'vSubCategory'", RecyclerView.class);
    target.vLoadingView = Utils.findRequiredView(source, R.id.sp_loading, "field 'vLoadingView'");
    target.vError = Utils.findRequiredView(source, R.id.error, "field 'vError'");
    target.vEmptyView = Utils.findRequiredView(source, R.id.no_categories, "field 'vEmptyView'");
  }

  /**
   * Overrides must call this so the four fields are cleared; a repeated call throws because target
   * is nulled first.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSubCategory = null;
    target.vLoadingView = null;
    target.vError = null;
    target.vEmptyView = null;
  }
}
