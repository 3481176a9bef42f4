/*
 * Binds a FoodRatingDetailActivity's view fields to views found by resource id, and later clears
 * them. inject looks up each required view in source through the Finder and assigns it to the
 * matching field, casting it to the field's widget type where that type is narrower than View.
 * reset nulls the same thirteen fields, so the two methods must list the same fields.
 */
package me.ele.order.ui.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import me.ele.R;

public class FoodRatingDetailActivity$$ViewInjector<T extends FoodRatingDetailActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is absent, and
        // castView fails the same way when the found view is not the expected class, so a layout
        // change surfaces here by field name.
        target.ratingBar = (RatingBar) finder.castView((View) finder.findRequiredView(source, R.id.food_rating_bar, "field 'ratingBar'"), R.id.food_rating_bar, "field 'ratingBar'");
        target.ratingMsg = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.food_rating_comment, "field 'ratingMsg'"), R.id.food_rating_comment, "field 'ratingMsg'");
        target.foodName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.food_name, "field 'foodName'"), R.id.food_name, "field 'foodName'");
        target.foodPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.food_price, "field 'foodPrice'"), R.id.food_price, "field 'foodPrice'");
        target.restaurantName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.restaurant_name, "field 'restaurantName'"), R.id.restaurant_name, "field 'restaurantName'");
        target.restaurantLogo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.restaurant_logo, "field 'restaurantLogo'"), R.id.restaurant_logo, "field 'restaurantLogo'");
        target.foodImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.food_image, "field 'foodImageView'"), R.id.food_image, "field 'foodImageView'");
        target.userAvatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'"), R.id.user_avatar, "field 'userAvatar'");
        target.userName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
        target.ratingTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.rating_time, "field 'ratingTime'"), R.id.rating_time, "field 'ratingTime'");
        // These last three fields are declared as plain View, so the found view is assigned
        // without a castView check.
        target.foodImageMask = (View) finder.findRequiredView(source, R.id.food_image_mask, "field 'foodImageMask'");
        target.foodImageContainer = (View) finder.findRequiredView(source, R.id.food_image_container, "field 'foodImageContainer'");
        target.foodImageLoading = (View) finder.findRequiredView(source, R.id.food_rating_image_loading, "field 'foodImageLoading'");
    }

    /**
     * Dropping every reference lets the activity release its view tree; a field added to inject
     * must also be nulled here.
     */
    @Override
    public void reset(T target) {
        target.ratingBar = null;
        target.ratingMsg = null;
        target.foodName = null;
        target.foodPrice = null;
        target.restaurantName = null;
        target.restaurantLogo = null;
        target.foodImageView = null;
        target.userAvatar = null;
        target.userName = null;
        target.ratingTime = null;
        target.foodImageMask = null;
        target.foodImageContainer = null;
        target.foodImageLoading = null;
    }
}
