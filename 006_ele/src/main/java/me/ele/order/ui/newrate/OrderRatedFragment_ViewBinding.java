/*
 * Binds the fragment's listView to a RecyclerView found in the source view and clears it again on
 * unbind. unbind works once; a second call throws IllegalStateException.
 */
package me.ele.order.ui.newrate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class OrderRatedFragment_ViewBinding implements Unbinder {
  private OrderRatedFragment target;

  @UiThread
  public OrderRatedFragment_ViewBinding(OrderRatedFragment target, View source) {
    this.target = target;

    // The lookup fails at once if the view is missing or is not a RecyclerView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRatedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
