/*
 * Binds the form's scroll view, item container, rider and shop cards and submit button from the
 * source view by id and type, and nulls all five on unbind. The annotation marks the constructor
 * for the UI thread. unbind works once; a second call throws IllegalStateException because the
 * target was already cleared.
 */
package me.ele.order.ui.newrate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;
import me.ele.order.ui.newrate.adapter.rider.RiderItemView;
import me.ele.order.ui.newrate.adapter.shop.ShopItemView;
import me.ele.order.ui.newrate.adapter.view.SubmitButton;

public class OrderRatingFragment_ViewBinding implements Unbinder {
  private OrderRatingFragment target;

  @UiThread
  public OrderRatingFragment_ViewBinding(OrderRatingFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if its view is missing or has the wrong type, so the layout must
    // contain all five views.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", LinearLayout.class);
    target.riderItemView = Utils.findRequiredViewAsType(source, R.id.rider_item_view, "field 'riderItemView'", RiderItemView.class);
    target.shopItemView = Utils.findRequiredViewAsType(source, R.id.shop_item_view, "field 'shopItemView'", ShopItemView.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitButton'", SubmitButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRatingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the guard above.
    this.target = null;

    target.scrollView = null;
    target.itemContainer = null;
    target.riderItemView = null;
    target.shopItemView = null;
    target.submitButton = null;
  }
}
