/*
 * Fills ShopMenuBoughtItemView's vContainer field with the container view found by id, throwing if
 * it is missing or is not a ViewGroup. unbind clears it once and throws when called again.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopMenuBoughtItemView_ViewBinding implements Unbinder {
  private ShopMenuBoughtItemView target;

  @UiThread
  public ShopMenuBoughtItemView_ViewBinding(ShopMenuBoughtItemView target) {
    // The view inflates its layout into itself, so it serves as its own source.
    this(target, target);
  }

  @UiThread
  public ShopMenuBoughtItemView_ViewBinding(ShopMenuBoughtItemView target, View source) {
    this.target = target;

    target.vContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'vContainer'", ViewGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ShopMenuBoughtItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContainer = null;
  }
}
