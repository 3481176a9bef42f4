/*
 * Finds each @BindView view of SearchFoodViewHolder in the inflated row by its id and stores it in
 * the holder, and unbind clears those fields again. The constructor's lookups fail when an id is
 * missing from the layout, and the typed lookups also fail when the view is not of the declared
 * class. The layout must therefore contain every id with a matching view type, and the description
 * string names the field in that error. unbind can succeed once; the target is nulled, so a second
 * call throws IllegalStateException.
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

import me.ele.component.widget.RoundButton;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.ui.home.CellHummingBirdTextView;
import me.ele.shopping.ui.home.ShopItemPromotionView;
import me.ele.shopping.ui.home.ShopLogoView;

public class SearchFoodViewHolder_ViewBinding implements Unbinder {
    private SearchFoodViewHolder target;

    @UiThread
    public SearchFoodViewHolder_ViewBinding(SearchFoodViewHolder target, View source) {
        this.target = target;
        target.vContainer = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.item_container, "field 'vContainer'", LinearLayout.class);
        target.vShopItemLayout = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.shop_item_layout, "field 'vShopItemLayout'", RelativeLayout.class);
        target.vShopName = (TextView) Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'vShopName'", TextView.class);
        target.vShopLogo = (ShopLogoView) Utils.findRequiredViewAsType(source, R.id.shop_logo, "field 'vShopLogo'", ShopLogoView.class);
        target.vExpandLayout = (FrameLayout) Utils.findRequiredViewAsType(source, R.id.expand_layout, "field 'vExpandLayout'", FrameLayout.class);
        target.vExpandText = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'vExpandText'", TextView.class);
        target.vDeliverInfo = (SpanTextView) Utils.findRequiredViewAsType(source, R.id.deliver_info, "field 'vDeliverInfo'", SpanTextView.class);
        target.vFeeInfo = (SpanTextView) Utils.findRequiredViewAsType(source, R.id.fee_info, "field 'vFeeInfo'", SpanTextView.class);
        target.vHummingBird = (CellHummingBirdTextView) Utils.findRequiredViewAsType(source, R.id.humming_bird, "field 'vHummingBird'", CellHummingBirdTextView.class);
        // Fields declared as plain View use the untyped lookup, which still requires the id to be
        // present but performs no class check.
        target.vBrandIndicator = Utils.findRequiredView(source, R.id.brand_indicator, "field 'vBrandIndicator'");
        target.vDashLineUp = Utils.findRequiredView(source, R.id.dashed_line_up, "field 'vDashLineUp'");
        target.vStatus = (RoundButton) Utils.findRequiredViewAsType(source, R.id.status, "field 'vStatus'", RoundButton.class);
        target.vAdIndicator = Utils.findRequiredView(source, R.id.ad_indicator, "field 'vAdIndicator'");
        target.vPromotion = (ShopItemPromotionView) Utils.findRequiredViewAsType(source, R.id.promotion, "field 'vPromotion'", ShopItemPromotionView.class);
    }

    @CallSuper
    public void unbind() {
        SearchFoodViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields, so a repeated unbind hits the check
        // above instead of clearing a holder twice.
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
        target.vAdIndicator = null;
        target.vPromotion = null;
    }
}
