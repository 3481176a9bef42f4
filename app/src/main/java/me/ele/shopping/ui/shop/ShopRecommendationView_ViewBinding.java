/*
 * Looks up the recommendation view's button container under the source view and stores it on the
 * target; unbind clears it again.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopRecommendationView_ViewBinding implements Unbinder {
  private ShopRecommendationView target;

  @UiThread
  public ShopRecommendationView_ViewBinding(ShopRecommendationView target) {
    this(target, target);
  }

  @UiThread
  public ShopRecommendationView_ViewBinding(ShopRecommendationView target, View source) {
    this.target = target;

    // Throws if the id is missing under source or the view is not a LinearLayout, so binding fails
    // at once for a layout without the container.
    target.vContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'vContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopRecommendationView target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContainer = null;
  }
}
