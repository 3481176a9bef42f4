/*
 * Binds the list and empty view of an InsideShopSearchLayout by id: the constructor finds both
 * views in source and assigns them to the target's fields. unbind clears those fields and drops
 * the target.
 */
package me.ele.shopping.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;

public class InsideShopSearchLayout_ViewBinding implements Unbinder {
  private InsideShopSearchLayout target;

  @UiThread
  public InsideShopSearchLayout_ViewBinding(InsideShopSearchLayout target) {
    this(target, target);
  }

  @UiThread
  public InsideShopSearchLayout_ViewBinding(InsideShopSearchLayout target, View source) {
    this.target = target;

    target.matchedFoodList = Utils.findRequiredViewAsType(source, R.id.search_result_food_list, "field 'matchedFoodList'", EMRecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.search_empty_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InsideShopSearchLayout target = this.target;
    // A second unbind finds target already null and throws IllegalStateException instead of
    // clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.matchedFoodList = null;
    target.emptyView = null;
  }
}
