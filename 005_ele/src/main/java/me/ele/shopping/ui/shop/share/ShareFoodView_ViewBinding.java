/*
 * Butter Knife binding for ShareFoodView. It assigns the view's ten child views from the view's
 * own hierarchy and throws if an id is missing or a view has the wrong type. No click listeners
 * are set, so unbind only drops the field references.
 */
package me.ele.shopping.ui.shop.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.widget.RatingBar;

public class ShareFoodView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private ShareFoodView target;

  @UiThread
  public ShareFoodView_ViewBinding(ShareFoodView target) {
    // The view itself is the lookup root, because its constructor inflates the children into it.
    this(target, target);
  }

  @UiThread
  public ShareFoodView_ViewBinding(ShareFoodView target, View source) {
    this.target = target;

    // findRequiredViewAsType casts the found view to the given class, so a view of another type
    // fails here rather than when it is used.
    target.vImage = Utils.findRequiredViewAsType(source, R.id.share_food_image, "field 'vImage'", ImageView.class);
    target.vFoodName = Utils.findRequiredViewAsType(source, R.id.share_food_name, "field 'vFoodName'", TextView.class);
    target.vFoodIntroduce = Utils.findRequiredViewAsType(source, R.id.share_food_introduce, "field 'vFoodIntroduce'", TextView.class);
    target.vFoodPrice = Utils.findRequiredViewAsType(source, R.id.share_food_price, "field 'vFoodPrice'", SpanTextView.class);
    target.vFoodOriginalPrice = Utils.findRequiredViewAsType(source, R.id.share_food_original_price, "field 'vFoodOriginalPrice'", SpanTextView.class);
    target.vBackground = Utils.findRequiredViewAsType(source, R.id.share_background, "field 'vBackground'", ImageView.class);
    target.vQRCode = Utils.findRequiredViewAsType(source, R.id.share_qrcode_icon, "field 'vQRCode'", ImageView.class);
    target.vShopNameInBottom = Utils.findRequiredViewAsType(source, R.id.share_shop_name_bottom, "field 'vShopNameInBottom'", TextView.class);
    // RatingBar here is the app's own widget class, not the platform one.
    target.vRatingBarBottom = Utils.findRequiredViewAsType(source, R.id.share_shop_rating_bar_bottom, "field 'vRatingBarBottom'", RatingBar.class);
    target.vRateTextBottom = Utils.findRequiredViewAsType(source, R.id.share_shop_rate_bottom, "field 'vRateTextBottom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareFoodView target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every field reference set by the constructor.
    target.vImage = null;
    target.vFoodName = null;
    target.vFoodIntroduce = null;
    target.vFoodPrice = null;
    target.vFoodOriginalPrice = null;
    target.vBackground = null;
    target.vQRCode = null;
    target.vShopNameInBottom = null;
    target.vRatingBarBottom = null;
    target.vRateTextBottom = null;
  }
}
