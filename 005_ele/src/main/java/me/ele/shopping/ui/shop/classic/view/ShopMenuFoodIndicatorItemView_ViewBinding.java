/*
 * Connects the header view field of ShopMenuFoodIndicatorItemView to a source view and clears it
 * on unbind, which may be called only once.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.shop.classic.widget.FoodListCategoryHeadTopView;

public class ShopMenuFoodIndicatorItemView_ViewBinding implements Unbinder {
  private ShopMenuFoodIndicatorItemView target;

  @UiThread
  public ShopMenuFoodIndicatorItemView_ViewBinding(ShopMenuFoodIndicatorItemView target) {
    // The single-argument form uses the item view itself as the view hierarchy to search.
    this(target, target);
  }

  @UiThread
  public ShopMenuFoodIndicatorItemView_ViewBinding(ShopMenuFoodIndicatorItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, so the
    // layout must contain this header.
    target.vTop = Utils.findRequiredViewAsType(source, R.id.head, "field 'vTop'", FoodListCategoryHeadTopView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMenuFoodIndicatorItemView target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTop = null;
  }
}
