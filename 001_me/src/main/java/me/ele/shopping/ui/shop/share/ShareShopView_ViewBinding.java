/*
 * Binder for ShareShopView. It fills thirteen protected fields from required child lookups in a
 * source view, and unbind nulls each of them once. The bottom section's ids, qr_code,
 * shop_name_in_bottom, rating_bar_bottom and rate_text_bottom, are the same names that
 * ShareFoodView's binder looks up.
 */
package me.ele.shopping.ui.shop.share;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.component.widget.FlowLayout;
import me.ele.shopping.widget.RatingBar;

public class ShareShopView_ViewBinding implements Unbinder {
  private ShareShopView target;

  public ShareShopView_ViewBinding(ShareShopView target) {
    // ShareShopView inflates its layout into itself, so the view is also the search root.
    this(target, target);
  }

  public ShareShopView_ViewBinding(ShareShopView target, View source) {
    this.target = target;

    // Any missing id or type mismatch throws during construction, so the layout must contain every
    // id listed here.
    target.vBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'vBackground'", ImageView.class);
    target.vShopIcon = Utils.findRequiredViewAsType(source, R.id.shop_icon_image, "field 'vShopIcon'", ImageView.class);
    target.vShopIndicator = Utils.findRequiredViewAsType(source, R.id.icon_indicator, "field 'vShopIndicator'", ImageView.class);
    target.vShopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'vShopName'", TextView.class);
    target.vRatingBarTop = Utils.findRequiredViewAsType(source, R.id.rating_bar_top, "field 'vRatingBarTop'", RatingBar.class);
    target.vRateText = Utils.findRequiredViewAsType(source, R.id.rate_text, "field 'vRateText'", TextView.class);
    target.vSellCount = Utils.findRequiredViewAsType(source, R.id.sell_count, "field 'vSellCount'", TextView.class);
    // The parent is typed only as ViewGroup because the code only changes its visibility. The tags
    // go into the flow layout below.
    target.vPrivilegeParent = Utils.findRequiredViewAsType(source, R.id.privilege_parent, "field 'vPrivilegeParent'", ViewGroup.class);
    target.vPrivilegeFlowLayout = Utils.findRequiredViewAsType(source, R.id.privilege_flow_layout, "field 'vPrivilegeFlowLayout'", FlowLayout.class);
    target.vQRCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'vQRCode'", ImageView.class);
    target.vShopNameInBottom = Utils.findRequiredViewAsType(source, R.id.shop_name_in_bottom, "field 'vShopNameInBottom'", TextView.class);
    target.vRatingBarBottom = Utils.findRequiredViewAsType(source, R.id.rating_bar_bottom, "field 'vRatingBarBottom'", RatingBar.class);
    target.vRateTextBottom = Utils.findRequiredViewAsType(source, R.id.rate_text_bottom, "field 'vRateTextBottom'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareShopView target = this.target;
    // Calling unbind again throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any later bind or load call on the view would reach null fields.
    target.vBackground = null;
    target.vShopIcon = null;
    target.vShopIndicator = null;
    target.vShopName = null;
    target.vRatingBarTop = null;
    target.vRateText = null;
    target.vSellCount = null;
    target.vPrivilegeParent = null;
    target.vPrivilegeFlowLayout = null;
    target.vQRCode = null;
    target.vShopNameInBottom = null;
    target.vRatingBarBottom = null;
    target.vRateTextBottom = null;
  }
}
