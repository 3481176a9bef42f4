/*
 * Assigns the row's vIcon and vText from a source view, and clears them again. The constructor
 * looks up each view by id and type. unbind nulls both fields and the target, so calling unbind a
 * second time throws IllegalStateException.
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

public class ShopHeaderPromotionItemView_ViewBinding<T extends ShopHeaderPromotionItemView> implements Unbinder {
  public T target;

  @UiThread
  public ShopHeaderPromotionItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.vIcon = Utils.findRequiredViewAsType(source, R.id.promotion_icon, "field 'vIcon'", FoodIconWithImageView.class);
    target.vText = Utils.findRequiredViewAsType(source, R.id.txt_promotion, "field 'vText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vIcon = null;
    target.vText = null;

    this.target = null;
  }
}
