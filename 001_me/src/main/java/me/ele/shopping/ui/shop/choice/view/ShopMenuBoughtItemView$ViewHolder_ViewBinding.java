/*
 * Connects a bought-food card holder to its card view. The constructor looks up six required child
 * views by id in the source view, casts each one to its widget type and stores it on the holder.
 * unbind later clears those fields and drops the holder reference.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopMenuBoughtItemView$ViewHolder_ViewBinding implements Unbinder {
  private ShopMenuBoughtItemView.ViewHolder holder;

  @UiThread
  public ShopMenuBoughtItemView$ViewHolder_ViewBinding(ShopMenuBoughtItemView.ViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws, naming the quoted field, if the id is missing or the view has another
    // type.
    holder.mAddView = Utils.findRequiredViewAsType(source, R.id.add, "field 'mAddView'", TextView.class);
    holder.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    holder.mPriceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPriceView'", TextView.class);
    holder.mMinusView = Utils.findRequiredViewAsType(source, R.id.minus, "field 'mMinusView'", ImageView.class);
    holder.mQuantityView = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'mQuantityView'", TextView.class);
    holder.mMinPurchaseView = Utils.findRequiredViewAsType(source, R.id.min_purchase, "field 'mMinPurchaseView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMenuBoughtItemView.ViewHolder holder = this.holder;
    // The holder reference is nulled right after this check, so a second unbind call fails here
    // instead of clearing the fields again.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mAddView = null;
    holder.mNameView = null;
    holder.mPriceView = null;
    holder.mMinusView = null;
    holder.mQuantityView = null;
    holder.mMinPurchaseView = null;
  }
}
