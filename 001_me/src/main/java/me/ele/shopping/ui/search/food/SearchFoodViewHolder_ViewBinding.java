/*
 * Binds and unbinds the view fields of SearchFoodViewHolder. The constructor looks up each of the
 * thirteen views by id in the inflated row and stores it in the holder's field. findRequiredView
 * calls fail with an exception naming the field when a view is missing. unbind reverses the
 * binding by nulling every field.
 */
package me.ele.shopping.ui.search.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.HummingBirdTextView;
import me.ele.component.widget.RoundButton;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.ui.home.ShopLogoView;

public class SearchFoodViewHolder_ViewBinding implements Unbinder {
  private SearchFoodViewHolder target;

  @UiThread
  public SearchFoodViewHolder_ViewBinding(SearchFoodViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the id is missing or the view
    // has a different type.
    target.vContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'vContainer'", LinearLayout.class);
    target.vShopItemLayout = Utils.findRequiredViewAsType(source, R.id.shop_item_layout, "field 'vShopItemLayout'", RelativeLayout.class);
    target.vShopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'vShopName'", TextView.class);
    target.vShopLogo = Utils.findRequiredViewAsType(source, R.id.shop_logo, "field 'vShopLogo'", ShopLogoView.class);
    target.vExpandLayout = Utils.findRequiredViewAsType(source, R.id.expand_layout, "field 'vExpandLayout'", FrameLayout.class);
    target.vExpandText = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'vExpandText'", TextView.class);
    target.vDeliverInfo = Utils.findRequiredViewAsType(source, R.id.deliver_info, "field 'vDeliverInfo'", SpanTextView.class);
    target.vFeeInfo = Utils.findRequiredViewAsType(source, R.id.fee_info, "field 'vFeeInfo'", SpanTextView.class);
    target.vHummingBird = Utils.findRequiredViewAsType(source, R.id.humming_bird, "field 'vHummingBird'", HummingBirdTextView.class);
    // These two fields are plain View, so no type check is done.
    target.vBrandIndicator = Utils.findRequiredView(source, R.id.brand_indicator, "field 'vBrandIndicator'");
    target.vDashLineUp = Utils.findRequiredView(source, R.id.dashed_line_up, "field 'vDashLineUp'");
    target.vStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'vStatus'", RoundButton.class);
    target.vRecText = Utils.findRequiredViewAsType(source, R.id.recommend_text, "field 'vRecText'", TextView.class);
  }

  /**
   * Calling unbind a second time throws, because the target is cleared before the fields are
   * nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchFoodViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.vContainer = null;
    target.vShopItemLayout = null;
    target.vShopName = null;
    target.vShopLogo = null;
    target.vExpandLayout = null;
    target.vExpandText = null;
    target.vDeliverInfo = null;
    target.vFeeInfo = null;
    target.vHummingBird = null;
    target.vBrandIndicator = null;
    target.vDashLineUp = null;
    target.vStatus = null;
    target.vRecText = null;
  }
}
