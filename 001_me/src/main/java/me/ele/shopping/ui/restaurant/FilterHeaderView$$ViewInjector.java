/*
 * Fills the six tab views of a FilterHeaderView (each tab's title text and indicator image) from
 * the inflated layout, and clears them again on reset.
 */
package me.ele.shopping.ui.restaurant;

import android.view.View;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$Injector;

import me.ele.R;

public class FilterHeaderView$$ViewInjector<T extends FilterHeaderView> implements ButterKnife$Injector<T> {
    @Override
    public void inject(ButterKnife$Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when an id is absent, and
        // castView returns the view as the field's declared type, so the layout must hold all six
        // ids with matching view classes.
        View view;
        view = finder.findRequiredView(source, R.id.sort_filter_title, "field 'sortTextView'");
        target.sortTextView = finder.castView(view, R.id.sort_filter_title, "field 'sortTextView'");
        view = finder.findRequiredView(source, R.id.promotion_filter_text, "field 'promotionTextView'");
        target.promotionTextView = finder.castView(view, R.id.promotion_filter_text, "field 'promotionTextView'");
        view = finder.findRequiredView(source, R.id.flavor_filter_title, "field 'categoryTextView'");
        target.categoryTextView = finder.castView(view, R.id.flavor_filter_title, "field 'categoryTextView'");
        view = finder.findRequiredView(source, R.id.flavor_filter_indicator, "field 'categoryImg'");
        target.categoryImg = finder.castView(view, R.id.flavor_filter_indicator, "field 'categoryImg'");
        view = finder.findRequiredView(source, R.id.sort_filter_indicator, "field 'sortImg'");
        target.sortImg = finder.castView(view, R.id.sort_filter_indicator, "field 'sortImg'");
        view = finder.findRequiredView(source, R.id.promotion_filter_indicator, "field 'promotionImg'");
        target.promotionImg = finder.castView(view, R.id.promotion_filter_indicator, "field 'promotionImg'");
    }

    @Override
    public void reset(T target) {
        // Nulling every field lets the target drop its view references; using those fields after
        // reset would fail.
        target.sortTextView = null;
        target.promotionTextView = null;
        target.categoryTextView = null;
        target.categoryImg = null;
        target.sortImg = null;
        target.promotionImg = null;
    }
}
