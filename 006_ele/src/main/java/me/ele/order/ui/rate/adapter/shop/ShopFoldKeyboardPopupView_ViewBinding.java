/*
 * Binds the fold popup's item container and expand button by id from a source view, which defaults
 * to the popup itself. unbind clears both fields and may run only once.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class ShopFoldKeyboardPopupView_ViewBinding implements Unbinder {
  private ShopFoldKeyboardPopupView target;

  @UiThread
  public ShopFoldKeyboardPopupView_ViewBinding(ShopFoldKeyboardPopupView target) {
    this(target, target);
  }

  @UiThread
  public ShopFoldKeyboardPopupView_ViewBinding(ShopFoldKeyboardPopupView target, View source) {
    this.target = target;

    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", LinearLayout.class);
    // The layout must contain both ids with these types, or findRequiredViewAsType fails during
    // binding.
    target.expandBtn = Utils.findRequiredViewAsType(source, R.id.expand_btn, "field 'expandBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFoldKeyboardPopupView target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemContainer = null;
    target.expandBtn = null;
  }
}
