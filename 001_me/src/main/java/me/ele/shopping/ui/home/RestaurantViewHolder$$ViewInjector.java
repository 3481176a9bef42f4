/*
 * Binds each view field of a RestaurantViewHolder to the child with the matching resource id
 * inside source, and clears them all again in reset. inject looks every id up through the
 * ButterKnife finder, which fails with the given field description when an id is absent, and casts
 * the found view to the field's type. The holder's constructor triggers this through
 * ButterKnife.inject, so every field is set before the holder registers its listeners.
 */
package me.ele.shopping.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;

/**
 * Typed on any subclass of RestaurantViewHolder, so subclasses get the same bindings; the fields
 * are protected and in the same package, so they are assigned directly.
 */
public class RestaurantViewHolder$$ViewInjector<T extends RestaurantViewHolder> implements ButterKnife.Injector<T> {
    /**
     * source is the row's root view handed over by the holder; a single missing id stops injection
     * at that lookup, leaving every later field unset.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // castView checks the found view against the field's declared type, here ImageView, and
        // reports the description on a mismatch.
        target.logo = finder.castView((View) finder.findRequiredView(source, R.id.restaurant_list_item_logo, "field 'logo'"), R.id.restaurant_list_item_logo, "field 'logo'");
        target.brandIndicator = finder.castView((View) finder.findRequiredView(source, R.id.brand_indicator, "field 'brandIndicator'"), R.id.brand_indicator, "field 'brandIndicator'");
        target.name = finder.castView((View) finder.findRequiredView(source, R.id.restaurant_list_item_name, "field 'name'"), R.id.restaurant_list_item_name, "field " +
                "'name'");
        target.messageView = finder.castView((View) finder.findRequiredView(source, R.id.restaurant_list_item_msg, "field 'messageView'"), R.id
                .restaurant_list_item_msg, "field 'messageView'");
        target.rating = finder.castView((View) finder.findRequiredView(source, R.id.restaurant_list_item_rate, "field 'rating'"), R.id
                .restaurant_list_item_rate, "field 'rating'");
        target.available = finder.castView((View) finder.findRequiredView(source, R.id.restaurant_list_item_available, "field 'available'"), R.id
                .restaurant_list_item_available, "field 'available'");
        // mask, isNewRestaurant, dashedLine and defaultPromotionViewsContainer are plain View
        // fields, so they take only the View cast and skip castView.
        target.mask = (View) finder.findRequiredView(source, R.id.restaurant_list_item_mask, "field 'mask'");
        target.buyNums = finder.castView((View) finder.findRequiredView(source, R.id.restaurant_list_item_buynums, "field 'buyNums'"), R.id
                .restaurant_list_item_buynums, "field 'buyNums'");
        target.isNewRestaurant = (View) finder.findRequiredView(source, R.id.restaurant_list_item_is_new, "field 'isNewRestaurant'");
        target.rateScore = finder.castView((View) finder.findRequiredView(source, R.id.restaurant_list_item_rate_score, "field 'rateScore'"), R.id
                .restaurant_list_item_rate_score, "field 'rateScore'");
        target.dashedLine = (View) finder.findRequiredView(source, R.id.dashed_line, "field 'dashedLine'");
        target.sale = finder.castView((View) finder.findRequiredView(source, R.id.restaurant_list_item_sale, "field 'sale'"), R.id
                .restaurant_list_item_sale, "field 'sale'");
        // delivery is an IconView and minOderAmount a SpanTextView, so these casts go to the
        // widget classes declared on the holder.
        target.delivery = finder.castView((View) finder.findRequiredView(source, R.id.delivery_way, "field 'delivery'"), R.id.delivery_way, "field 'delivery'");
        target.minOderAmount = finder.castView((View) finder.findRequiredView(source, R.id.deliver_mini_amount, "field 'minOderAmount'"), R.id
                .deliver_mini_amount, "field 'minOderAmount'");
        target.certificationIcon = finder.castView((View) finder.findRequiredView(source, R.id.restaurant_list_item_certification_icon,
                "field 'certificationIcon'"), R.id.restaurant_list_item_certification_icon, "field 'certificationIcon'");
        target.txtDeliveryFeeAmount = finder.castView((View) finder.findRequiredView(source, R.id.txt_delivery_fee_amount, "field 'txtDeliveryFeeAmount'"),
                R.id.txt_delivery_fee_amount, "field 'txtDeliveryFeeAmount'");
        target.restaurantProperties = finder.castView((View) finder.findRequiredView(source, R.id.restaurant_properties, "field 'restaurantProperties'"),
                R.id.restaurant_properties, "field 'restaurantProperties'");
        target.restaurantSimpleInfoViewGroup = finder.castView((View) finder.findRequiredView(source, R.id.restaurant_info_container,
                "field 'restaurantSimpleInfoViewGroup'"), R.id.restaurant_info_container, "field 'restaurantSimpleInfoViewGroup'");
        target.defaultPromotionViewsContainer = (View) finder.findRequiredView(source, R.id.default_promotion_views_container, "field " +
                "'defaultPromotionViewsContainer'");
        // Both promotion rows become RestaurantPromotionView instances that the holder fills in
        // updatePromotions.
        target.firstRowPromotionView = finder.castView((View) finder.findRequiredView(source, R.id.first_promotion, "field 'firstRowPromotionView'"), R.id
                .first_promotion, "field 'firstRowPromotionView'");
        target.secondRowPromotionView = finder.castView((View) finder.findRequiredView(source, R.id.second_promotion, "field 'secondRowPromotionView'"), R
                .id.second_promotion, "field 'secondRowPromotionView'");
        target.morePromotionsIndicatorText = finder.castView((View) finder.findRequiredView(source, R.id.restaurant_list_item_more_promotion, "field " +
                "'morePromotionsIndicatorText'"), R.id.restaurant_list_item_more_promotion, "field 'morePromotionsIndicatorText'");
        target.morePromotionsIndicatorImg = finder.castView((View) finder.findRequiredView(source, R.id.restaurant_list_item_more_promotion_indicator_img,
                "field 'morePromotionsIndicatorImg'"), R.id.restaurant_list_item_more_promotion_indicator_img, "field 'morePromotionsIndicatorImg'");
    }

    /**
     * Nulls every field that inject set, so the holder stops referencing the row's views; any
     * later bind would throw NullPointerException on them.
     */
    @Override public void reset(T target) {
        target.logo = null;
        target.brandIndicator = null;
        target.name = null;
        target.messageView = null;
        target.rating = null;
        target.available = null;
        target.mask = null;
        target.buyNums = null;
        target.isNewRestaurant = null;
        target.rateScore = null;
        target.dashedLine = null;
        target.sale = null;
        target.delivery = null;
        target.minOderAmount = null;
        target.certificationIcon = null;
        target.txtDeliveryFeeAmount = null;
        target.restaurantProperties = null;
        target.restaurantSimpleInfoViewGroup = null;
        target.defaultPromotionViewsContainer = null;
        target.firstRowPromotionView = null;
        target.secondRowPromotionView = null;
        target.morePromotionsIndicatorText = null;
        target.morePromotionsIndicatorImg = null;
    }
}
