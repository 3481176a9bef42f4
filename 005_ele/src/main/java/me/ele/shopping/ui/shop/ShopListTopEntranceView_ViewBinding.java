/*
 * Finds the list view in the strip's layout, assigns it to the strip's RecyclerView field, and
 * nulls that field on unbind. The one-argument constructor searches the strip's own hierarchy.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopListTopEntranceView_ViewBinding implements Unbinder {
  private ShopListTopEntranceView target;

  @UiThread
  public ShopListTopEntranceView_ViewBinding(ShopListTopEntranceView target) {
    this(target, target);
  }

  @UiThread
  public ShopListTopEntranceView_ViewBinding(ShopListTopEntranceView target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopListTopEntranceView target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
