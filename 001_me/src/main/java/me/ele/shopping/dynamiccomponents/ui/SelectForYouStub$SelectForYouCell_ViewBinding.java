/*
 * Binds the ten view fields of a SelectForYouStub.SelectForYouCell, including the delivery layout,
 * its divider and the delivery-fee text, to views found by id under a source view. The constructor
 * assigns all of them, and unbind sets them back to null and drops the target.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;

public class SelectForYouStub$SelectForYouCell_ViewBinding implements Unbinder {
  private SelectForYouStub.SelectForYouCell target;

  public SelectForYouStub$SelectForYouCell_ViewBinding(SelectForYouStub.SelectForYouCell target, View source) {
    this.target = target;

    // Any id missing under source, or a view of another class, makes the lookup throw with the
    // quoted field name in its message.
    target.vFoodLogo = Utils.findRequiredViewAsType(source, R.id.food_logo, "field 'vFoodLogo'", ImageView.class);
    target.vFoodName = Utils.findRequiredViewAsType(source, R.id.food_name, "field 'vFoodName'", TextView.class);
    target.vFoodMonthSales = Utils.findRequiredViewAsType(source, R.id.food_month_sales, "field 'vFoodMonthSales'", TextView.class);
    target.vShopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'vShopName'", TextView.class);
    target.vPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'vPrice'", TextView.class);
    target.vPromotion = Utils.findRequiredViewAsType(source, R.id.promotion, "field 'vPromotion'", RoundButton.class);
    target.vBuy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'vBuy'", TextView.class);
    target.vDeliveryLayout = Utils.findRequiredViewAsType(source, R.id.delivery_layout, "field 'vDeliveryLayout'", FrameLayout.class);
    // The divider is looked up as a plain View because only its visibility is changed.
    target.deliverLayoutDivider = Utils.findRequiredView(source, R.id.deliver_layout_divider, "field 'deliverLayoutDivider'");
    target.vDeliveryFee = Utils.findRequiredViewAsType(source, R.id.delivery_fee, "field 'vDeliveryFee'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectForYouStub.SelectForYouCell target = this.target;
    // Clearing twice throws, as the target is already null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vFoodLogo = null;
    target.vFoodName = null;
    target.vFoodMonthSales = null;
    target.vShopName = null;
    target.vPrice = null;
    target.vPromotion = null;
    target.vBuy = null;
    target.vDeliveryLayout = null;
    target.deliverLayoutDivider = null;
    target.vDeliveryFee = null;
  }
}
