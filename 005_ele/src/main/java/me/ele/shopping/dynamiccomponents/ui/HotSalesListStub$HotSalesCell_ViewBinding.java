/*
 * Connects a HotSalesCell to the views in its row layout. The constructor finds seven views by id
 * under the source view and stores each one, cast to its widget type, in the cell's fields. unbind
 * sets those same fields back to null and may be called only once.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;

public class HotSalesListStub$HotSalesCell_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private HotSalesListStub.HotSalesCell target;

  @UiThread
  public HotSalesListStub$HotSalesCell_ViewBinding(HotSalesListStub.HotSalesCell target,
      View source) {
    this.target = target;

    // Every lookup is required: if no view with the id exists under source, the lookup throws and
    // the message names the field.
    target.vFoodLogo = Utils.findRequiredViewAsType(source, R.id.food_image, "field 'vFoodLogo'", ImageView.class);
    target.vFoodName = Utils.findRequiredViewAsType(source, R.id.food_name, "field 'vFoodName'", TextView.class);
    target.vFoodMonthSales = Utils.findRequiredViewAsType(source, R.id.food_month_sales, "field 'vFoodMonthSales'", TextView.class);
    target.vShopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'vShopName'", TextView.class);
    target.vPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'vPrice'", TextView.class);
    target.vPromotion = Utils.findRequiredViewAsType(source, R.id.promotion, "field 'vPromotion'", RoundButton.class);
    target.vBuy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'vBuy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSalesListStub.HotSalesCell target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vFoodLogo = null;
    target.vFoodName = null;
    target.vFoodMonthSales = null;
    target.vShopName = null;
    target.vPrice = null;
    target.vPromotion = null;
    target.vBuy = null;
  }
}
