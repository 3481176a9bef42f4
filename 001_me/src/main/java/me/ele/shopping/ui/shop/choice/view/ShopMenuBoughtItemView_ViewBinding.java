/*
 * Looks up the required container view by id on the item view and assigns it to vContainer; unbind
 * clears that field once and throws if called again.
 */
package me.ele.shopping.ui.shop.choice.view;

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
    // The one-argument form uses the item view itself as the root to search.
    this(target, target);
  }

  @UiThread
  public ShopMenuBoughtItemView_ViewBinding(ShopMenuBoughtItemView target, View source) {
    this.target = target;

    target.vContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'vContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMenuBoughtItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContainer = null;
  }
}
