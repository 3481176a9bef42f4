/*
 * Binds the photo group, the two like and dislike containers and their text lines from the
 * inflated review layout into the item view's fields, and nulls all of them on unbind.
 */
package me.ele.order.ui.rate.adapter.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;
import me.ele.order.ui.rate.adapter.view.ImageGroupView;

public class FoodRatedItemView_ViewBinding implements Unbinder {
  private FoodRatedItemView target;

  @UiThread
  public FoodRatedItemView_ViewBinding(FoodRatedItemView target, View source) {
    this.target = target;

    // Each lookup is required and type-checked: a missing id or the wrong view class fails the
    // binding at once instead of leaving a null field.
    target.imageGroupView = Utils.findRequiredViewAsType(source, R.id.od_rate_image_group, "field 'imageGroupView'", ImageGroupView.class);
    target.foodLikeItemContainer = Utils.findRequiredViewAsType(source, R.id.food_like_item_container, "field 'foodLikeItemContainer'", LinearLayout.class);
    target.foodLikeItem = Utils.findRequiredViewAsType(source, R.id.food_like_item, "field 'foodLikeItem'", TextView.class);
    target.foodDislikeItemContainer = Utils.findRequiredViewAsType(source, R.id.food_dislike_item_container, "field 'foodDislikeItemContainer'", LinearLayout.class);
    target.foodDislikeItem = Utils.findRequiredViewAsType(source, R.id.food_dislike_item, "field 'foodDislikeItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodRatedItemView target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageGroupView = null;
    target.foodLikeItemContainer = null;
    target.foodLikeItem = null;
    target.foodDislikeItemContainer = null;
    target.foodDislikeItem = null;
  }
}
