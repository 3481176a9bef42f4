/*
 * Binds the single promotion group LinearLayout of a PromotionViewHolder and clears it on unbind,
 * after which the binding refuses further unbind calls.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopInfoViewHolder$PromotionViewHolder_ViewBinding implements Unbinder {
  private ShopInfoViewHolder.PromotionViewHolder target;

  @UiThread
  public ShopInfoViewHolder$PromotionViewHolder_ViewBinding(
      ShopInfoViewHolder.PromotionViewHolder target, View source) {
    this.target = target;

    // The view with id promotion_group must exist and be a LinearLayout, otherwise construction
    // fails.
    target.promotionGroup = Utils.findRequiredViewAsType(source, R.id.promotion_group, "field 'promotionGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopInfoViewHolder.PromotionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promotionGroup = null;
  }
}
