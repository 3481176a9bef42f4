/*
 * Assigns FoodBottomLayout's seven view fields from id lookups under a source view, and nulls them
 * on unbind. Every lookup is required, so a missing id or a view of the wrong type throws at
 * construction with a message naming the field. The one-argument constructor searches the layout
 * itself, which holds the inflated children.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;

public class FoodBottomLayout_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind clears it, so a second unbind throws
   * IllegalStateException.
   */
  private FoodBottomLayout target;

  @UiThread
  public FoodBottomLayout_ViewBinding(FoodBottomLayout target) {
    this(target, target);
  }

  @UiThread
  public FoodBottomLayout_ViewBinding(FoodBottomLayout target, View source) {
    this.target = target;

    // The plain View fields vDivider and vSpace use findRequiredView with no type check. The other
    // five are checked against their declared class.
    target.vDivider = Utils.findRequiredView(source, R.id.divider, "field 'vDivider'");
    target.vBottomBackLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'vBottomBackLayout'", FrameLayout.class);
    target.vCommentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'vCommentLayout'", ViewGroup.class);
    target.vUserLogo = Utils.findRequiredViewAsType(source, R.id.user_logo, "field 'vUserLogo'", AppDraweeView.class);
    target.vFoodImpression = Utils.findRequiredViewAsType(source, R.id.impression, "field 'vFoodImpression'", TextView.class);
    target.vComment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'vComment'", TextView.class);
    target.vSpace = Utils.findRequiredView(source, R.id.space, "field 'vSpace'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodBottomLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDivider = null;
    target.vBottomBackLayout = null;
    target.vCommentLayout = null;
    target.vUserLogo = null;
    target.vFoodImpression = null;
    target.vComment = null;
    target.vSpace = null;
  }
}
