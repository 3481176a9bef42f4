/*
 * Assigns ShopItemPromotionView's icon and description fields from views found by id. Lookups
 * throw when a view is missing or has the wrong type. unbind sets both fields to null and throws
 * IllegalStateException if it is called a second time.
 */
package me.ele.order.ui.promotion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class ShopItemPromotionView_ViewBinding implements Unbinder {
  private ShopItemPromotionView target;

  @UiThread
  public ShopItemPromotionView_ViewBinding(ShopItemPromotionView target) {
    // This constructor uses the promotion view itself as the source for the lookups.
    this(target, target);
  }

  @UiThread
  public ShopItemPromotionView_ViewBinding(ShopItemPromotionView target, View source) {
    this.target = target;

    // The icon must be a FoodIconView, because setPromotion relies on its addItem and create
    // methods.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", FoodIconView.class);
    target.desView = Utils.findRequiredViewAsType(source, R.id.des, "field 'desView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopItemPromotionView target = this.target;
    // target is null only after an earlier unbind, so this check stops the bindings from being
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.desView = null;
  }
}
