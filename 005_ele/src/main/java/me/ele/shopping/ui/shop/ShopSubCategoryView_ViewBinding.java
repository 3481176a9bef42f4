/*
 * Assigns ShopSubCategoryView's vContainer from the LinearLayout with id container and clears it
 * in unbind, which throws if called twice.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopSubCategoryView_ViewBinding implements Unbinder {
  private ShopSubCategoryView target;

  @UiThread
  public ShopSubCategoryView_ViewBinding(ShopSubCategoryView target) {
    // A custom view is its own source, so the lookup searches the children it inflated into
    // itself.
    this(target, target);
  }

  @UiThread
  public ShopSubCategoryView_ViewBinding(ShopSubCategoryView target, View source) {
    this.target = target;

    // Required lookup: a missing view or one that is not a LinearLayout throws.
    target.vContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'vContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopSubCategoryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContainer = null;
  }
}
