/*
 * Binds a ShopViewHolder's view fields to children of an item layout and later clears them. The
 * constructor looks up each field by resource id through Butter Knife's Utils, mostly with a
 * checked cast to the field's widget type. It keeps the holder so unbind() can null every bound
 * field once; a second unbind() throws.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.ui.home.foldingshops.ShopListItemFoldingShopsView;
import me.ele.shopping.ui.shop.FoodGalleryView;
import me.ele.shopping.ui.shop.ShopRecommendationView;
import me.ele.shopping.widget.DividerFrameLayout;
import me.ele.shopping.widget.RatingBar;

public class ShopViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(), then null; that null is how a repeated
     * unbind is detected.
     */
    private ShopViewHolder target;

    /**
     * UiThread marks that the views must be looked up on the main thread.
     */
    @UiThread
    public ShopViewHolder_ViewBinding(ShopViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, quoting the field description, when
        // the id is missing from source or the view is not of the given class. The layout must
        // therefore contain every id bound here, each with a compatible type.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", DividerFrameLayout.class);
        target.logoView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoView'", ShopLogoView.class);
        target.foodNumView = Utils.findRequiredViewAsType(source, R.id.food_num, "field 'foodNumView'", TextView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'nameView'",
                ShopNameView.class);
        target.rating = Utils.findRequiredViewAsType(source, R.id.rate, "field 'rating'",
                RatingBar.class);
        target.scoreView = Utils.findRequiredViewAsType(source, R.id.score, "field 'scoreView'", TextView.class);
        target.saleView = Utils.findRequiredViewAsType(source, R.id.sale, "field 'saleView'", TextView.class);
        // reachOnTimeView is bound with the untyped findRequiredView, so any View found under that
        // id is accepted.
        target.reachOnTimeView = Utils.findRequiredView(source, R.id.reach_on_time, "field 'reachOnTimeView'");
        target.hummingBirdView = Utils.findRequiredViewAsType(source, R.id.humming_bird, "field 'hummingBirdView'",
                CellHummingBirdTextView.class);
        target.feeInfoView = Utils.findRequiredViewAsType(source, R.id.fee_info, "field 'feeInfoView'", TextView.class);
        target.distanceTimeView = Utils.findRequiredViewAsType(source, R.id.distance_time,
                "field 'distanceTimeView'", SpanTextView.class);
        // The split literals concatenate to "field 'askMorePromotionView'" and affect only the
        // error message.
        target.askMorePromotionView = Utils.findRequiredViewAsType(source, R.id.more_promotion_indicator, "field" +
                " " + "'askMorePromotionView'", ImageView.class);
        target.firstPromotionView = Utils.findRequiredViewAsType(source, R.id.first_promotion, "field " +
                "'firstPromotionView'", ShopItemPromotionView.class);
        target.secondPromotionView = Utils.findRequiredViewAsType(source, R.id.second_promotion, "field " +
                "'secondPromotionView'", ShopItemPromotionView.class);
        target.promotionContainer = Utils.findRequiredViewAsType(source, R.id.promotion_container, "field " +
                        "'promotionContainer'",
                LinearLayout.class);
        target.foldingShopsView = Utils.findRequiredViewAsType(source, R.id.folding_shops, "field " +
                "'foldingShopsView'", ShopListItemFoldingShopsView.class);
        target.discountFoodsView = Utils.findRequiredViewAsType(source, R.id.suggested_food_gallery_view,
                "field 'discountFoodsView'", FoodGalleryView.class);
        target.recommendationView = Utils.findRequiredViewAsType(source, R.id.recommendation,
                "field 'recommendationView'", ShopRecommendationView.class);

        // moreIcon is also bound untyped, as a plain View.
        target.moreIcon = Utils.findRequiredView(source, R.id.more, "field 'moreIcon'");
        target.shopLabel = Utils.findRequiredViewAsType(source, R.id.shop_label, "field 'shopLabel'", TextView.class);
        target.dynamicTagsContainer = Utils.findRequiredViewAsType(source, R.id.dynamic_tag_container, "field " +
                "'dynamicTagsContainer'", LinearLayout.class);
        target.recommendTag = Utils.findRequiredViewAsType(source, R.id.recommend_tag, "field " +
                "'recommendTag'", ShopItemPromotionView.class);
        // The views under first_tag and second_tag must be TagView instances, since the cast is
        // checked against TagView.class.
        target.firstTagView = Utils.findRequiredViewAsType(source, R.id.first_tag, "field " +
                "'firstTagView'", TagView.class);
        target.secondTagView = Utils.findRequiredViewAsType(source, R.id.second_tag, "field " +
                "'secondTagView'", TagView.class);
    }

    /**
     * CallSuper: a subclass overriding unbind must call this method so the fields cleared here are
     * released.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShopViewHolder target = this.target;
        // Clearing target before the fields makes unbind one-shot, so a second call throws instead
        // of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound in the constructor is nulled below, so the holder stops referencing
        // the views; a binding added above needs a matching line here.
        target.rootView = null;
        target.logoView = null;
        target.foodNumView = null;
        target.nameView = null;
        target.rating = null;
        target.scoreView = null;
        target.saleView = null;
        target.reachOnTimeView = null;
        target.hummingBirdView = null;
        target.feeInfoView = null;
        target.distanceTimeView = null;
        target.askMorePromotionView = null;
        target.firstPromotionView = null;
        target.secondPromotionView = null;
        target.promotionContainer = null;
        target.foldingShopsView = null;
        target.discountFoodsView = null;
        target.recommendationView = null;
        target.moreIcon = null;
        target.shopLabel = null;
        target.dynamicTagsContainer = null;
        target.recommendTag = null;
        target.firstTagView = null;
        target.secondTagView = null;
    }
}
