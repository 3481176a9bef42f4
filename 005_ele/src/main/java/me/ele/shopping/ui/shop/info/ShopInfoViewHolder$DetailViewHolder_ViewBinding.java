/*
 * Wires a DetailViewHolder to its layout. The constructor looks up six required views in the
 * source view by id and stores them in the holder's fields, and unbind clears those fields again.
 * Each binding object serves one holder and can be unbound once.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopInfoViewHolder$DetailViewHolder_ViewBinding implements Unbinder {
  private ShopInfoViewHolder.DetailViewHolder target;

  @UiThread
  public ShopInfoViewHolder$DetailViewHolder_ViewBinding(ShopInfoViewHolder.DetailViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when the id is absent or the
    // view has a different type, so the layout must contain all six views.
    target.addressText = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressText'", TextView.class);
    target.businessHourText = Utils.findRequiredViewAsType(source, R.id.business_hour, "field 'businessHourText'", TextView.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'phoneLayout'", LinearLayout.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'category'", TextView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopInfoViewHolder.DetailViewHolder target = this.target;
    // A second unbind throws, because target is set to null on the first call before the fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressText = null;
    target.businessHourText = null;
    target.phoneLayout = null;
    target.phone = null;
    target.category = null;
    target.shopName = null;
  }
}
