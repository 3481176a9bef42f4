/*
 * Assigns every view field of BaseSearchShopViewHolder from the inflated row layout by resource id
 * and clears them again on unbind. The constructor looks each id up under the source view through
 * Butter Knife's required lookups, which fail with the quoted field description when a view is
 * missing, and the typed variants also cast to the declared class. unbind may run only once: it
 * drops its holder reference, then nulls every bound field.
 */
package me.ele.shopping.ui.search.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.HummingBirdTextView;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.ui.home.ShopItemPromotionView;
import me.ele.shopping.ui.home.ShopLogoView;
import me.ele.shopping.ui.home.ShopNameView;
import me.ele.shopping.ui.home.foldingshops.ShopListItemFoldingShopsView;
import me.ele.shopping.ui.shop.FoodGalleryView;
import me.ele.shopping.ui.shop.ShopRecommendationView;
import me.ele.shopping.widget.RatingBar;

public class BaseSearchShopViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields are filled; set to null by unbind, which marks the bindings as
     * cleared.
     */
    private BaseSearchShopViewHolder target;

    @UiThread
    public BaseSearchShopViewHolder_ViewBinding(BaseSearchShopViewHolder target, View source) {
        this.target = target;

        // Each id must exist in the row layout; a missing or wrongly typed view makes construction
        // fail, with the field named in the message.
        target.vRootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'vRootView'", FrameLayout.class);
        target.vLogoView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'vLogoView'", ShopLogoView.class);
        target.vFoodNumView = Utils.findRequiredViewAsType(source, R.id.food_num, "field 'vFoodNumView'", TextView.class);
        // Fields declared as plain View need no cast, so the untyped lookup is used.
        target.vNewShopIndicatorView = Utils.findRequiredView(source, R.id.new_shop_indicator, "field 'vNewShopIndicatorView'");
        target.vNameView = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'vNameView'", ShopNameView.class);
        target.vRating = Utils.findRequiredViewAsType(source, R.id.rate, "field 'vRating'", RatingBar.class);
        target.vScoreView = Utils.findRequiredViewAsType(source, R.id.score, "field 'vScoreView'", TextView.class);
        target.vSaleView = Utils.findRequiredViewAsType(source, R.id.sale, "field 'vSaleView'", TextView.class);
        target.vReachOnTimeView = Utils.findRequiredView(source, R.id.reach_on_time, "field 'vReachOnTimeView'");
        target.vHummingBirdView = Utils.findRequiredViewAsType(source, R.id.humming_bird, "field 'vHummingBirdView'", HummingBirdTextView.class);
        target.vFeeInfoView = Utils.findRequiredViewAsType(source, R.id.fee_info, "field 'vFeeInfoView'", TextView.class);
        target.vDistanceTimeView = Utils.findRequiredViewAsType(source, R.id.distance_time, "field 'vDistanceTimeView'", SpanTextView.class);
        target.vDashedLineView = Utils.findRequiredView(source, R.id.dashed_line, "field 'vDashedLineView'");
        target.vAskMorePromotionView = Utils.findRequiredViewAsType(source, R.id.more_promotion_indicator, "field 'vAskMorePromotionView'", TextView.class);
        target.vFirstPromotionView = Utils.findRequiredViewAsType(source, R.id.first_promotion, "field 'vFirstPromotionView'", ShopItemPromotionView.class);
        target.vSecondPromotionView = Utils.findRequiredViewAsType(source, R.id.second_promotion, "field 'vSecondPromotionView'", ShopItemPromotionView.class);
        target.vPromotionContainer = Utils.findRequiredViewAsType(source, R.id.promotion_container, "field 'vPromotionContainer'", LinearLayout.class);
        target.vCouponText = Utils.findRequiredViewAsType(source, R.id.coupon_text, "field 'vCouponText'", TextView.class);
        target.vRecText = Utils.findRequiredViewAsType(source, R.id.recommend_text, "field 'vRecText'", TextView.class);
        target.vFoldingShopsView = Utils.findRequiredViewAsType(source, R.id.folding_shops, "field 'vFoldingShopsView'", ShopListItemFoldingShopsView.class);
        target.vDiscountFoodsView = Utils.findRequiredViewAsType(source, R.id.suggested_food_gallery_view, "field 'vDiscountFoodsView'", FoodGalleryView.class);
        target.vRecommendationView = Utils.findRequiredViewAsType(source, R.id.recommendation, "field 'vRecommendationView'", ShopRecommendationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds the reference already null and throws, so callers must unbind each
        // binding once.
        BaseSearchShopViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so this binding keeps no hold on the holder
        // afterwards.
        this.target = null;

        // After this the holder's view fields are null, and any update step called on it would
        // fail until it is bound again.
        target.vRootView = null;
        target.vLogoView = null;
        target.vFoodNumView = null;
        target.vNewShopIndicatorView = null;
        target.vNameView = null;
        target.vRating = null;
        target.vScoreView = null;
        target.vSaleView = null;
        target.vReachOnTimeView = null;
        target.vHummingBirdView = null;
        target.vFeeInfoView = null;
        target.vDistanceTimeView = null;
        target.vDashedLineView = null;
        target.vAskMorePromotionView = null;
        target.vFirstPromotionView = null;
        target.vSecondPromotionView = null;
        target.vPromotionContainer = null;
        target.vCouponText = null;
        target.vRecText = null;
        target.vFoldingShopsView = null;
        target.vDiscountFoodsView = null;
        target.vRecommendationView = null;
    }
}
