/*
 * Attaches click listeners to the three filter tabs of a FilterHeaderView and collects their
 * titles and indicators into two arrays. Both arrays are ordered category, sort, key, which is the
 * tab index the view uses everywhere.
 */
package me.ele.shopping.ui.restaurant.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ele.R;

/**
 * All three tab layouts must exist in the bound root, or `inject` throws.
 */
public class FilterHeaderView$$ViewInjector<T extends FilterHeaderView> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T t, Object obj) {
        ((View) finder.findRequiredView(obj, R.id.category_layout, "method 'onFilterTabClicked'")).setOnClickListener(new CategoryClickListener(this, t));
        ((View) finder.findRequiredView(obj, R.id.sort_layout, "method 'onFilterTabClicked'")).setOnClickListener(new SortClickListener(this, t));
        ((View) finder.findRequiredView(obj, R.id.key_layout, "method 'onFilterTabClicked'")).setOnClickListener(new KeyClickListener(this, t));
        t.titleGroup = ButterKnife.Finder.arrayOf((TextView) finder.findRequiredView(obj, R.id.category_filter_title, "field 'titleGroup'"), (TextView)
                finder.findRequiredView(obj, R.id.sort_filter_title, "field 'titleGroup'"), (TextView) finder.findRequiredView(obj, R.id.key_filter_title, "field 'titleGroup'"));
        t.indicatorGroup = ButterKnife.Finder.arrayOf((ImageView) finder.findRequiredView(obj, R.id.category_filter_indicator, "field 'indicatorGroup'"),
                (ImageView) finder.findRequiredView(obj, R.id.sort_filter_indicator, "field 'indicatorGroup'"), (ImageView) finder.findRequiredView(obj, R.id
                        .key_filter_indicator, "field 'indicatorGroup'"));
    }

    /**
     * Only the two arrays are cleared. The click listeners stay attached to the tab layouts.
     */
    @Override
    public void reset(T t) {
        t.titleGroup = null;
        t.indicatorGroup = null;
    }
}
