/*
 * Connects FoodImageHeaderView's four annotated fields to their views. The constructor looks up
 * each id under source and stores the view on the target, and unbind clears the fields again. The
 * single-argument constructor uses the view itself as the lookup root. unbind may run only once: a
 * second call finds target null and throws IllegalStateException.
 */
package me.ele.shopping.ui.food.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FoodImageHeaderView_ViewBinding implements Unbinder {
  private FoodImageHeaderView target;

  @UiThread
  public FoodImageHeaderView_ViewBinding(FoodImageHeaderView target) {
    this(target, target);
  }

  @UiThread
  public FoodImageHeaderView_ViewBinding(FoodImageHeaderView target, View source) {
    this.target = target;

    target.mGradualBg = Utils.findRequiredView(source, R.id.gradual_bg, "field 'mGradualBg'");
    target.mImgFood = Utils.findRequiredViewAsType(source, R.id.img_food, "field 'mImgFood'", ImageView.class);
    target.mTvFoodDesc = Utils.findRequiredViewAsType(source, R.id.tv_food_desc, "field 'mTvFoodDesc'", TextView.class);
    target.vShare = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'vShare'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FoodImageHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGradualBg = null;
    target.mImgFood = null;
    target.mTvFoodDesc = null;
    target.vShare = null;
  }
}
