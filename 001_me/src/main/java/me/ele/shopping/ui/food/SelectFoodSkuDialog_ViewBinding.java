/*
 * Fills the dialog's view fields by looking up required views under a root view, and clears those
 * same fields again on unbind.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class SelectFoodSkuDialog_ViewBinding implements Unbinder {
  private SelectFoodSkuDialog target;

  @UiThread
  public SelectFoodSkuDialog_ViewBinding(SelectFoodSkuDialog target) {
    // Uses the dialog window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectFoodSkuDialog_ViewBinding(SelectFoodSkuDialog target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing; the message names the field that could not be
    // bound.
    target.upperPartLayout = Utils.findRequiredView(source, R.id.upper_part_layout, "field 'upperPartLayout'");
    target.lowerPartLayout = Utils.findRequiredView(source, R.id.lower_part_layout, "field 'lowerPartLayout'");
    target.foodNameTextView = Utils.findRequiredViewAsType(source, R.id.txt_food_name, "field 'foodNameTextView'", TextView.class);
    target.skuLayout = Utils.findRequiredViewAsType(source, R.id.sku_props_container, "field 'skuLayout'", LinearLayout.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'priceTextView'", SpanTextView.class);
    target.addToCartBtn = Utils.findRequiredViewAsType(source, R.id.btn_add_to_cart, "field 'addToCartBtn'", FoodDetailSkuSelectedButton.class);
    target.contentView = Utils.findRequiredView(source, R.id.round_corner_rect, "field 'contentView'");
    target.minPurchaseView = Utils.findRequiredViewAsType(source, R.id.min_purchase, "field 'minPurchaseView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFoodSkuDialog target = this.target;
    // Calling unbind a second time throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the target before clearing the fields, so that any further unbind call fails fast.
    this.target = null;

    target.upperPartLayout = null;
    target.lowerPartLayout = null;
    target.foodNameTextView = null;
    target.skuLayout = null;
    target.priceTextView = null;
    target.addToCartBtn = null;
    target.contentView = null;
    target.minPurchaseView = null;
  }
}
