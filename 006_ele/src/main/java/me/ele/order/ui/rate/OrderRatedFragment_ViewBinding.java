/*
 * Butter Knife binding that assigns the fragment's list_view RecyclerView from the inflated
 * layout, throwing if the view is missing or of another type, and nulls it again on unbind; a
 * second unbind throws IllegalStateException.
 */
package me.ele.order.ui.rate;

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
