/*
 * Assigns ShopHeaderCouponView's four TextView fields by id, failing fast when an id is missing.
 * unbind clears those fields and the target, and a second call throws IllegalStateException.
 */
package me.ele.shopping.ui.shop.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopHeaderCouponView_ViewBinding implements Unbinder {
  private ShopHeaderCouponView target;

  @UiThread
  public ShopHeaderCouponView_ViewBinding(ShopHeaderCouponView target) {
    // The view is its own search root because it inflated its layout into itself.
    this(target, target);
  }

  @UiThread
  public ShopHeaderCouponView_ViewBinding(ShopHeaderCouponView target, View source) {
    this.target = target;

    target.vVipValue = (TextView) Utils.findRequiredViewAsType(source, R.id.vip_coupon_value, "field 'vVipValue'", TextView.class);
    target.vVipTake = (TextView) Utils.findRequiredViewAsType(source, R.id.vip_coupon_take, "field 'vVipTake'", TextView.class);
    target.vValue = (TextView) Utils.findRequiredViewAsType(source, R.id.coupon_value, "field 'vValue'", TextView.class);
    target.vTake = (TextView) Utils.findRequiredViewAsType(source, R.id.coupon_take, "field 'vTake'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopHeaderCouponView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vVipValue = null;
    target.vVipTake = null;
    target.vValue = null;
    target.vTake = null;

  }
}
