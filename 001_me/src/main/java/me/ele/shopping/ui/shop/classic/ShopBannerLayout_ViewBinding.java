/*
 * Stores the banner image and its enclosing group of a ShopBannerLayout in its fields, and unbind
 * nulls them again.
 */
package me.ele.shopping.ui.shop.classic;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.base.image.AppDraweeView;

public class ShopBannerLayout_ViewBinding implements Unbinder {
  private ShopBannerLayout target;

  public ShopBannerLayout_ViewBinding(ShopBannerLayout target) {
    this(target, target);
  }

  /**
   * A lookup fails if the id is missing or the view has another type; the one-argument constructor
   * uses the layout as its own source.
   */
  public ShopBannerLayout_ViewBinding(ShopBannerLayout target, View source) {
    this.target = target;

    target.vBanner = Utils.findRequiredViewAsType(source, R.id.vBanner, "field 'vBanner'", AppDraweeView.class);
    target.vBannerLayout = Utils.findRequiredViewAsType(source, R.id.vBannerLayout, "field 'vBannerLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ShopBannerLayout target = this.target;
    // Clearing target first makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vBanner = null;
    target.vBannerLayout = null;
  }
}
