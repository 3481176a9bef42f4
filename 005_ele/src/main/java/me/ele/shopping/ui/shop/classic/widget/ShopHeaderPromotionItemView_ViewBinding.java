/*
 * Connects ShopHeaderPromotionItemView's icon and text fields to the views with those ids, and
 * clears them again on unbind.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.widget.FoodIconWithImageView;

public class ShopHeaderPromotionItemView_ViewBinding implements Unbinder {
  private ShopHeaderPromotionItemView target;

  @UiThread
  public ShopHeaderPromotionItemView_ViewBinding(ShopHeaderPromotionItemView target) {
    // Uses the target itself as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public ShopHeaderPromotionItemView_ViewBinding(ShopHeaderPromotionItemView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is of another type.
    target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vIcon'", FoodIconWithImageView.class);
    target.vText = Utils.findRequiredViewAsType(source, R.id.text, "field 'vText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopHeaderPromotionItemView target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vIcon = null;
    target.vText = null;
  }
}
