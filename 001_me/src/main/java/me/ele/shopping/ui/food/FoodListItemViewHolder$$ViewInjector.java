/*
 * Connects a FoodListItemViewHolder to the twelve subviews of a food list row. inject finds each
 * id as a required view, so a row layout missing any of them fails binding with the quoted field
 * description. Each found view is cast where the field has a narrower type and then stored on the
 * target. reset sets all twelve fields back to null, so the holder stops referring to the row's
 * views.
 */
package me.ele.shopping.ui.food;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import me.ele.R;

public class FoodListItemViewHolder$$ViewInjector<T extends FoodListItemViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final Finder finder, final T target, Object source) {

        View view;

        view = finder.findRequiredView(source, R.id.food_list_item_image, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.food_list_item_image, "field 'imageView'");

        view = finder.findRequiredView(source, R.id.food_list_food_name, "field 'foodName'");
        target.foodName = finder.castView(view, R.id.food_list_food_name, "field 'foodName'");

        view = finder.findRequiredView(source, R.id.food_list_item_description, "field 'descriptionTextView'");
        target.descriptionTextView = finder.castView(view, R.id.food_list_item_description, "field 'descriptionTextView'");

        view = finder.findRequiredView(source, R.id.food_attributes, "field 'attributeIcons'");
        target.attributeIcons = finder.castView(view, R.id.food_attributes, "field 'attributeIcons'");

        view = finder.findRequiredView(source, R.id.food_list_item_rate, "field 'rateBar'");
        target.rateBar = finder.castView(view, R.id.food_list_item_rate, "field 'rateBar'");

        view = finder.findRequiredView(source, R.id.food_list_item_tips, "field 'tips'");
        target.tips = finder.castView(view, R.id.food_list_item_tips, "field 'tips'");

        view = finder.findRequiredView(source, R.id.food_promotion_and_limitation, "field 'promotionAndLimitationIcon'");
        target.promotionAndLimitationIcon = finder.castView(view, R.id.food_promotion_and_limitation, "field 'promotionAndLimitationIcon'");

        view = finder.findRequiredView(source, R.id.food_list_item_price_text_view, "field 'priceTextView'");
        target.priceTextView = finder.castView(view, R.id.food_list_item_price_text_view, "field 'priceTextView'");

        // The add view, quantity view and minus view bound here are the three views the holder
        // later passes to its QuantityController.
        view = finder.findRequiredView(source, R.id.food_add_view, "field 'addView'");
        target.addView = finder.castView(view, R.id.food_add_view, "field 'addView'");

        view = finder.findRequiredView(source, R.id.food_reserved_quantity_view, "field 'sizeView'");
        target.sizeView = finder.castView(view, R.id.food_reserved_quantity_view, "field 'sizeView'");

        // minusView and dividerLine are plain View fields, so the found view is stored without a
        // cast.
        view = finder.findRequiredView(source, R.id.food_minus_view, "field 'minusView'");
        target.minusView = view;

        view = finder.findRequiredView(source, R.id.food_list_item_line, "field 'dividerLine'");
        target.dividerLine = view;
    }

    @Override
    public void reset(T target) {

        target.imageView = null;
        target.foodName = null;
        target.descriptionTextView = null;
        target.attributeIcons = null;
        target.rateBar = null;
        target.tips = null;
        target.promotionAndLimitationIcon = null;
        target.priceTextView = null;
        target.addView = null;
        target.sizeView = null;
        target.minusView = null;
        target.dividerLine = null;
    }
}
