/*
 * Wires BuyNearbyActivity's listView field to the view with id list_view when constructed, and
 * sets it back to null in unbind. unbind clears target first, so a second call throws
 * IllegalStateException.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;

public class BuyNearbyActivity_ViewBinding implements Unbinder {
  private BuyNearbyActivity target;

  @UiThread
  public BuyNearbyActivity_ViewBinding(BuyNearbyActivity target) {
    // Uses the activity window's decor view as the root for the id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyNearbyActivity_ViewBinding(BuyNearbyActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", EMRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyNearbyActivity target = this.target;
    // Guards against double unbinding, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
