/*
 * Butter Knife binding for OrderViewHolder. The constructor looks up each required view in source
 * by id, casts it to the field's type and stores it in the holder's field; unbind clears the same
 * fields and the target. A view that is missing from the layout or has the wrong type makes the
 * lookup throw, and the error message reports the quoted field name.
 */
package me.ele.order.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class OrderViewHolder_ViewBinding implements Unbinder {
  private OrderViewHolder target;

  @UiThread
  public OrderViewHolder_ViewBinding(OrderViewHolder target, View source) {
    this.target = target;

    target.state = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'state'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.restaurant_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'time'", TextView.class);
    target.foodText = Utils.findRequiredViewAsType(source, R.id.food_text, "field 'foodText'", TextView.class);
    target.totalText = Utils.findRequiredViewAsType(source, R.id.total_text, "field 'totalText'", TextView.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.order_cost, "field 'cost'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.restaurant_logo, "field 'logo'", ImageView.class);
    target.pindanIcon = Utils.findRequiredViewAsType(source, R.id.pindan_icon, "field 'pindanIcon'", ImageView.class);
    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'buttonContainer'", LinearLayout.class);
    target.extraStatus = Utils.findRequiredViewAsType(source, R.id.extra_status, "field 'extraStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.state = null;
    target.name = null;
    target.time = null;
    target.foodText = null;
    target.totalText = null;
    target.cost = null;
    target.logo = null;
    target.pindanIcon = null;
    target.buttonContainer = null;
    target.extraStatus = null;

    // Dropping the target last is what marks the binding as cleared.
    this.target = null;
  }
}
