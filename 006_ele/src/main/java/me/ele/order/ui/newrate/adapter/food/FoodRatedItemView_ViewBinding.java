/*
 * Fills FoodRatedItemView's image group and its like and dislike views with views looked up in the
 * source layout, and nulls them on unbind.
 */
package me.ele.order.ui.newrate.adapter.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;
import me.ele.order.ui.rate.view.ImageGroupView;

public class FoodRatedItemView_ViewBinding implements Unbinder {
  private FoodRatedItemView target;

  @UiThread
  public FoodRatedItemView_ViewBinding(FoodRatedItemView target, View source) {
    this.target = target;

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
    // Unbinding twice throws; the first call drops target, so the view fields are released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageGroupView = null;
    target.foodLikeItemContainer = null;
    target.foodLikeItem = null;
    target.foodDislikeItemContainer = null;
    target.foodDislikeItem = null;
  }
}
