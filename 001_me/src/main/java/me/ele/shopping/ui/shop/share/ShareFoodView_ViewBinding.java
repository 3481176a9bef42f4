/*
 * ButterKnife-style binder for ShareFoodView. Its constructor looks up ten required child views by
 * id in a source view and stores them in the view's protected fields. unbind sets the same fields
 * back to null. One binder can be unbound only once, and a second call fails.
 */
package me.ele.shopping.ui.shop.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.widget.RatingBar;

public class ShareFoodView_ViewBinding implements Unbinder {
  private ShareFoodView target;

  public ShareFoodView_ViewBinding(ShareFoodView target) {
    // The view is used as its own source, because ShareFoodView inflates its layout into itself.
    this(target, target);
  }

  public ShareFoodView_ViewBinding(ShareFoodView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class. The quoted
    // field name goes into that error message.
    target.vImage = Utils.findRequiredViewAsType(source, 2131822682, "field 'vImage'", ImageView.class);
    target.vFoodName = Utils.findRequiredViewAsType(source, R.id.food_name, "field 'vFoodName'", TextView.class);
    target.vFoodIntroduce = Utils.findRequiredViewAsType(source, R.id.food_introduce, "field 'vFoodIntroduce'", TextView.class);
    target.vFoodPrice = Utils.findRequiredViewAsType(source, R.id.food_price, "field 'vFoodPrice'", SpanTextView.class);
    target.vFoodOriginalPrice = Utils.findRequiredViewAsType(source, R.id.food_original_price, "field 'vFoodOriginalPrice'", SpanTextView.class);
    target.vBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'vBackground'", ImageView.class);
    target.vQRCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'vQRCode'", ImageView.class);
    target.vShopNameInBottom = Utils.findRequiredViewAsType(source, R.id.shop_name_in_bottom, "field 'vShopNameInBottom'", TextView.class);
    target.vRatingBarBottom = Utils.findRequiredViewAsType(source, R.id.rating_bar_bottom, "field 'vRatingBarBottom'", RatingBar.class);
    target.vRateTextBottom = Utils.findRequiredViewAsType(source, R.id.rate_text_bottom, "field 'vRateTextBottom'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareFoodView target = this.target;
    // A second unbind reaches a null target and throws, so teardown code must call it only once
    // per binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call is caught even if clearing a
    // field fails partway.
    this.target = null;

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
