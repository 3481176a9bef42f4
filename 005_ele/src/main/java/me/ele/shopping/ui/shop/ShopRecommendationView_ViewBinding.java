/*
 * Finds the container view by id inside a source view and stores it in ShopRecommendationView's
 * vContainer; the one-argument constructor uses the view itself as the source. unbind clears the
 * field and throws if it is called twice.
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

    // Throws, naming the field, if the id is missing or the view is not a LinearLayout.
    target.vContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'vContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopRecommendationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContainer = null;
  }
}
