/*
 * Looks up the required header view by id on the indicator view, casts it to
 * FoodListCategoryHeadTopView and stores it in vTop; unbind clears it.
 */
package me.ele.shopping.ui.shop.choice.view;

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
    // With one argument, the indicator view is both the target and the root that is searched.
    this(target, target);
  }

  @UiThread
  public ShopMenuFoodIndicatorItemView_ViewBinding(ShopMenuFoodIndicatorItemView target,
      View source) {
    this.target = target;

    target.vTop = Utils.findRequiredViewAsType(source, R.id.head, "field 'vTop'", FoodListCategoryHeadTopView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMenuFoodIndicatorItemView target = this.target;
    // A second unbind call throws here because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTop = null;
  }
}
