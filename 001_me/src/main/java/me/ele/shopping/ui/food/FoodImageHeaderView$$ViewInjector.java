/*
 * Binds and clears the three view fields of a FoodImageHeaderView for ButterKnife. inject finds
 * the pager, the page indicator and the attribute icons by id in the source and casts each to its
 * field's type, and reset sets the same three fields to null.
 */
package me.ele.shopping.ui.food;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;
import me.ele.base.widget.SpanTextView;
import me.ele.component.widget.IconView;

public class FoodImageHeaderView$$ViewInjector<T extends FoodImageHeaderView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id, or a view of another class, stops injection with an error that names the
        // field.
        view = (View) finder.findRequiredView(source, R.id.food_img_pager, "field 'viewPager'");
        target.viewPager = (ViewPager) finder.castView(view, R.id.food_img_pager, "field 'viewPager'");
        view = (View) finder.findRequiredView(source, R.id.page_indicator, "field 'indicatorText'");
        target.indicatorText = (SpanTextView) finder.castView(view, R.id.page_indicator, "field 'indicatorText'");
        view = (View) finder.findRequiredView(source, R.id.food_attributes, "field 'attributeIcons'");
        target.attributeIcons = (IconView) finder.castView(view, R.id.food_attributes, "field 'attributeIcons'");
    }

    @Override
    public void reset(T target) {
        target.viewPager = null;
        target.indicatorText = null;
        target.attributeIcons = null;
    }
}
