/*
 * Binds five optional views from the list layout into the activity's fields, casting each one to
 * its field's type. The description string passed with each lookup names the field it fills. Reset
 * nulls the same five fields that inject sets.
 */
package me.ele.shopping.ui.restaurant;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;

public class RestaurantListActivity$$ViewInjector<T extends RestaurantListActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.filterHeaderView = finder.castView((View) finder.findOptionalView(source, R.id.restaurant_filter, null), R.id.restaurant_filter, "field 'filterHeaderView'");
        target.listView = finder.castView((View) finder.findOptionalView(source, R.id.restaurant_list, null), R.id.restaurant_list, "field 'listView'");
        target.scrollBar = finder.castView((View) finder.findOptionalView(source, R.id.fastscroller, null), R.id.fastscroller, "field 'scrollBar'");
        target.fab = finder.castView((View) finder.findOptionalView(source, R.id.fab, null), R.id.fab, "field 'fab'");
        target.loadingView = finder.castView((View) finder.findOptionalView(source, R.id.loading_layout, null), R.id.loading_layout, "field 'loadingView'");
    }

    @Override
    public void reset(T target) {
        target.filterHeaderView = null;
        target.listView = null;
        target.scrollBar = null;
        target.fab = null;
        target.loadingView = null;
    }
}
