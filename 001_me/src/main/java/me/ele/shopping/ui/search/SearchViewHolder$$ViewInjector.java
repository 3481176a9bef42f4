/*
 * Binds the six views of SearchViewHolder by id. The food container and the two TextViews are cast
 * to their field types, while the two expand layouts and the bottom line stay plain Views. Any
 * missing id fails with the quoted field name. reset nulls all six fields so the holder keeps no
 * view references.
 */
package me.ele.shopping.ui.search;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$Injector;

import me.ele.R;

public class SearchViewHolder$$ViewInjector<T extends SearchViewHolder>
        implements ButterKnife$Injector<T> {
    @Override
    public void inject(ButterKnife$Finder finder, T target, Object source) {
        target.foodContainer = finder.castView(finder.findRequiredView(source, R.id.search_food_container, "field 'foodContainer'"), R.id.search_food_container, "field 'foodContainer'");
        target.expandFoodLayout = finder.findRequiredView(source, R.id.expand_all_foods_layout, "field 'expandFoodLayout'");
        target.foodSizeView = finder.castView(finder.findRequiredView(source, R.id.expand_all_foods, "field 'foodSizeView'"), R.id.expand_all_foods, "field 'foodSizeView'");
        target.notScopeLayout = finder.findRequiredView(source, R.id.expand_all_restaurants_layout, "field 'notScopeLayout'");
        target.notScopeView = finder.castView(finder.findRequiredView(source, R.id.expand_all_restaurants, "field 'notScopeView'"), R.id.expand_all_restaurants, "field 'notScopeView'");
        target.bottomLine = finder.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    }

    @Override
    public void reset(T target) {
        target.foodContainer = null;
        target.expandFoodLayout = null;
        target.foodSizeView = null;
        target.notScopeLayout = null;
        target.notScopeView = null;
        target.bottomLine = null;
    }
}
