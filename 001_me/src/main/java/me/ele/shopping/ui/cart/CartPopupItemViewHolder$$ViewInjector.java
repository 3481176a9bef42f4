/*
 * Fills the nine view fields of a cart popup row holder from the given source and sets them all to
 * null on reset. Each lookup uses findRequiredView, so a missing id fails at once with the field
 * name in the message instead of leaving the field null. castView then checks the found view
 * against the field's type.
 */
package me.ele.shopping.ui.cart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ele.R;
import me.ele.shopping.widget.FoodNameView;

public class CartPopupItemViewHolder$$ViewInjector<T extends CartPopupItemViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T t, Object source) {
        View view;

        // Each pair looks up one id and then casts the result to the declared type of the field
        // named in the description string.
        view = finder.findRequiredView(source, R.id.food_name, "field 'foodNameView'");
        t.foodNameView = (FoodNameView) finder.castView(view, R.id.food_name, "field 'foodNameView'");

        view = finder.findRequiredView(source, R.id.rate_container, "field 'rateContainer'");
        // The rating container is kept as a ViewGroup, so any layout type at that id fits.
        t.rateContainer = (ViewGroup) finder.castView(view, R.id.rate_container, "field 'rateContainer'");

        view = finder.findRequiredView(source, R.id.rate_bar, "field 'ratingBar'");
        t.ratingBar = (RatingBar) finder.castView(view, R.id.rate_bar, "field 'ratingBar'");

        view = finder.findRequiredView(source, R.id.tips, "field 'tipsView'");
        t.tipsView = (TextView) finder.castView(view, R.id.tips, "field 'tipsView'");

        view = finder.findRequiredView(source, R.id.food_spec, "field 'foodSpecView'");
        t.foodSpecView = (TextView) finder.castView(view, R.id.food_spec, "field 'foodSpecView'");

        view = finder.findRequiredView(source, R.id.price, "field 'priceView'");
        t.priceView = (TextView) finder.castView(view, R.id.price, "field 'priceView'");

        view = finder.findRequiredView(source, R.id.minus, "field 'minusView'");
        // The minus and add controls are image views, not buttons.
        t.minusView = (ImageView) finder.castView(view, R.id.minus, "field 'minusView'");

        view = finder.findRequiredView(source, R.id.add, "field 'addView'");
        t.addView = (ImageView) finder.castView(view, R.id.add, "field 'addView'");

        view = finder.findRequiredView(source, R.id.buy_num, "field 'buyNumView'");
        t.buyNumView = (TextView) finder.castView(view, R.id.buy_num, "field 'buyNumView'");
    }

    @Override
    public void reset(T t) {
        // Clears the same nine fields so the holder no longer points at the row's views.
        t.foodNameView = null;
        t.rateContainer = null;
        t.ratingBar = null;
        t.tipsView = null;
        t.foodSpecView = null;
        t.priceView = null;
        t.minusView = null;
        t.addView = null;
        t.buyNumView = null;
    }
}
