/*
 * Butter Knife injector for RateOrderActivity. It binds the restaurant logo, title and description
 * views from the activity's layout, and clears them again on reset.
 */
package me.ele.order.ui.rate;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

public class RateOrderActivity$$ViewInjector<T extends me.ele.order.ui.rate.RateOrderActivity> implements Injector<T> {
    @Override public void inject(Finder finder, T target, Object source) {
        // Each view is required, so a layout missing any of these ids fails here with the quoted
        // field name instead of leaving a null field.
        target.restaurantLogo = finder.castView(finder.findRequiredView(source, R.id.restaurant_logo, "field 'restaurantLogo'"), R.id.restaurant_logo, "field 'restaurantLogo'");
        target.restaurantTitle = finder.castView(finder.findRequiredView(source, R.id.restaurant_title, "field 'restaurantTitle'"), R.id.restaurant_title, "field 'restaurantTitle'");
        target.restaurantDesc = finder.castView(finder.findRequiredView(source, R.id.restaurant_desc, "field 'restaurantDesc'"), R.id.restaurant_desc, "field 'restaurantDesc'");
    }

    /**
     * Nulls the view references so the target no longer holds the views after unbinding.
     */
    @Override public void reset(T target) {
        target.restaurantLogo = null;
        target.restaurantTitle = null;
        target.restaurantDesc = null;
    }
}
