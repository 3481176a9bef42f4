/*
 * Fills an InsideShopSearchActivity's result list and empty view from the source view, failing
 * with the quoted field name when a view is missing or mismatched. reset clears both fields.
 */
package me.ele.shopping.ui.food;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

public class InsideShopSearchActivity$$ViewInjector<T extends InsideShopSearchActivity> implements Injector<T> {
  @Override
  public void inject(Finder finder, final T target, Object source) {
    target.matchedFoodList = finder.castView(finder.findRequiredView(source, R.id.search_result_food_list, "field 'matchedFoodList'"), R.id.search_result_food_list, "field 'matchedFoodList'");
    target.emptyView = (View) finder.findRequiredView(source, R.id.search_empty_view, "field 'emptyView'");
  }

  @Override
  public void reset(T target) {
    target.matchedFoodList = null;
    target.emptyView = null;
  }
}
