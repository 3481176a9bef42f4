/*
 * Connects a FoodListFragment to its seven views and tolerates layouts where any of the ids is
 * absent: an optional lookup returns null and the field is then left null. The restaurant status
 * view also receives a click listener. reset clears all seven fields.
 */
package me.ele.shopping.ui.food;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import me.ele.R;

public class FoodListFragment$$ViewInjector<T extends FoodListFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final Finder finder, final T target, Object source) {

        View view;

        // Optional lookups pass no description. Casting a null view yields null, so a missing id
        // simply leaves the field null.
        view = finder.findOptionalView(source, R.id.food_list, null);
        target.foodList = finder.castView(view, R.id.food_list, "field 'foodList'");

        view = finder.findOptionalView(source, R.id.foo_category, null);
        target.categoryList = finder.castView(view, R.id.foo_category, "field 'categoryList'");

        view = finder.findOptionalView(source, R.id.priority_list, null);
        target.priorityList = finder.castView(view, R.id.priority_list, "field 'priorityList'");

        view = finder.findOptionalView(source, R.id.restaurant_status, null);
        target.noticeView = finder.castView(view, R.id.restaurant_status, "field 'noticeView'");
        // The listener is attached only when the view exists, because a missing optional view
        // leaves nothing to click.
        if (view != null) {
            view.setOnClickListener(new StatusClickListener(this, target));
        }

        view = finder.findOptionalView(source, R.id.food_list_view, null);
        // This field is declared as a plain View, so the found view is stored without a cast.
        target.foodListView = view;

        view = finder.findOptionalView(source, R.id.food_list_layout, null);
        target.layout = finder.castView(view, R.id.food_list_layout, "field 'layout'");

        view = finder.findOptionalView(source, R.id.food_list_no_food_yet_view, null);
        target.noFoodPutOnSaleView = finder.castView(view, R.id.food_list_no_food_yet_view, "field 'noFoodPutOnSaleView'");
    }

    @Override
    public void reset(T target) {

        target.foodList = null;
        target.categoryList = null;
        target.priorityList = null;
        target.noticeView = null;
        target.foodListView = null;
        target.layout = null;
        target.noFoodPutOnSaleView = null;
    }
}
