/*
 * Connects a FoodInfoHeaderView to its four header subviews. inject looks up each id in the source
 * as a required view, casts it to the field's type and stores it on the target. reset sets the
 * same four fields back to null so the target no longer holds them.
 */
package me.ele.shopping.ui.food;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import me.ele.R;

public class FoodInfoHeaderView$$ViewInjector<T extends FoodInfoHeaderView> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final Finder finder, final T target, Object source) {

        View view;

        // A required lookup fails with the quoted field description when the id is missing, so the
        // source layout must contain all four ids.
        view =  finder.findRequiredView(source, R.id.food_name, "field 'foodName'");
        target.foodName = finder.castView(view, R.id.food_name, "field 'foodName'");

        view = finder.findRequiredView(source, R.id.food_rate, "field 'ratingBar'");
        target.ratingBar = finder.castView(view, R.id.food_rate, "field 'ratingBar'");

        view = finder.findRequiredView(source, R.id.food_tips, "field 'tips'");
        target.tips = finder.castView(view, R.id.food_tips, "field 'tips'");

        view = finder.findRequiredView(source, R.id.food_promotion_and_limitation, "field 'promotionAndLimitationIcon'");
        target.promotionAndLimitationIcon = finder.castView(view, R.id.food_promotion_and_limitation, "field 'promotionAndLimitationIcon'");
    }

    @Override
    public void reset(T target) {

        target.foodName = null;
        target.ratingBar = null;
        target.tips = null;
        target.promotionAndLimitationIcon = null;
    }
}
