/*
 * ButterKnife injector that looks up three views by id in the source and stores them in the
 * presenter's fields. findRequiredView fails when an id is absent, and castView converts the found
 * view to the field's type; reset sets all three fields back to null.
 */
package me.ele.order.ui.rate.presenters;

import android.view.View;

import me.ele.R;

public class FoodDialogPresenter$$ViewInjector<T extends me.ele.order.ui.rate.presenters.FoodDialogPresenter> implements butterknife.ButterKnife.Injector<T> {
    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.unratedFoodSheet = finder.castView((View) finder.findRequiredView(source, R.id.unrated_food_sheet, "field 'unratedFoodSheet'"), R.id.unrated_food_sheet, "field 'unratedFoodSheet'");
        target.next = finder.castView((View) finder.findRequiredView(source, R.id.commit, "field 'next'"), R.id.commit, "field 'next'");
        // focusHolder is declared as a plain View, so no cast is needed.
        target.focusHolder = finder.findRequiredView(source, R.id.focus_holder, "field 'focusHolder'");
    }

    @Override
    public void reset(T target) {
        // Clearing the fields drops the presenter's references to the views.
        target.unratedFoodSheet = null;
        target.next = null;
        target.focusHolder = null;
    }
}
