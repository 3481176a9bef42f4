/*
 * Binds RateOrderPresenter's four view fields from a source by resource id, and clears them again.
 * inject treats the focus holder and both food sheets as required lookups, so the finder fails if
 * one is missing. The food rate tip is optional and may be left null. reset sets all four to null.
 */
package me.ele.order.ui.rate.presenters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;
import me.ele.order.widget.SheetView;

public class RateOrderPresenter$$ViewInjector<T extends RateOrderPresenter> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        target.focusHolder = (View) finder.findRequiredView(source, R.id.focus_holder, "field 'focusHolder'");
        target.ratedFoodSheet = (SheetView) finder.castView((View) finder.findRequiredView(source, R.id.rated_food_sheet, "field 'ratedFoodSheet'"), R.id.rated_food_sheet, "field 'ratedFoodSheet'");
        target.unratedFoodSheet = (SheetView) finder.castView((View) finder.findRequiredView(source, R.id.unrated_food_sheet, "field 'unratedFoodSheet'"), R.id.unrated_food_sheet, "field 'unratedFoodSheet'");
        // The optional lookup passes null as its description, so a missing tip view leaves
        // foodRateTipView null, and showRateTip checks for that.
        target.foodRateTipView = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.food_rate_tip, null), R.id.food_rate_tip, "field 'foodRateTipView'");
    }

    @Override
    public void reset(T target) {
        target.focusHolder = null;
        target.ratedFoodSheet = null;
        target.unratedFoodSheet = null;
        target.foodRateTipView = null;
    }
}
