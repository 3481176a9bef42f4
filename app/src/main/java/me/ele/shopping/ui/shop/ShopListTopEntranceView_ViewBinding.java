/*
 * Looks up the strip's RecyclerView under the source view and stores it on the target; unbind
 * clears it again.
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
    // When only the target is given, the lookup searches the target's own view tree.
    this(target, target);
  }

  @UiThread
  public ShopListTopEntranceView_ViewBinding(ShopListTopEntranceView target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopListTopEntranceView target = this.target;
    // Unbinding works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
