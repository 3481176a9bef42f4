/*
 * Runs an in-restaurant food search screen over a food menu taken from DataStore. onCreate quits
 * at once when no menu is stored. Otherwise it sets up the cart for the menu's restaurant, the
 * result list with its adapter and listeners, and a recommend helper over the menu's dishes. The
 * search action view is configured when the options menu is created, and every listener object
 * created here is given this activity. updateResults, hideResults and showEmptyResults switch
 * between showing the result list, the empty view, or neither.
 */
package me.ele.shopping.ui.food;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.Analytics;
import me.ele.CollectionUtils;
import me.ele.DataStore;
import me.ele.Dish;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.FoodMenu;
import me.ele.KeyboardUtils;
import me.ele.R;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.StringUtils;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.SearchViewProvider;
import me.ele.shopping.ui.cart.LocalCartView;

public class InsideShopSearchActivity extends BaseActivity {

    private static final String RESTAURANT_ID_KEY = "restaurant_id";
    private static final String DISH_ID_KEY = "dish_id";

    @InjectView(R.id.search_result_food_list)
    protected ListView matchedFoodList;
    @InjectView(R.id.search_empty_view)
    protected View emptyView;
    private LocalCartView cartView;

    private FoodMenu foodMenu;
    SearchResultAdapter resultAdapter;

    Restaurant restaurant;

    SearchViewProvider searchViewProvider;

    RecommendHelper recommendHelper;

    FoodItem food;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_in_shop);

        foodMenu = (FoodMenu) DataStore.get("food_menus");

        // Returning after finish stops the init steps from running without a menu. The fields they
        // set, such as cartView and recommendHelper, then stay null, which the null checks in
        // onResume and onDestroy allow for.
        if (foodMenu == null) {
            finish();
            return;
        }

        // initCart must run before initList because it sets restaurant, which initList hands to
        // the SearchResultAdapter. restaurant is still null at that point if the menu has none.
        initCart();
        initList();
        initRecommend();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (cartView != null) {
            cartView.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recommendHelper != null) {
            recommendHelper.release();
        }
    }

    private void initRecommend() {
        // The helper is created only for a non-empty dish list, so onDestroy releases it only in
        // that case.
        if (!CollectionUtils.isEmpty(foodMenu.getDishes())) {
            recommendHelper = new RecommendHelper();
            recommendHelper.init(foodMenu.getDishes());
        }
    }

    private void initCart() {
        cartView = ((LocalCartView) findViewById(R.id.cart_view_id));
        restaurant = foodMenu.getRestaurant();

        if (restaurant != null) {
            // The cart is bound only when the menu has a restaurant; otherwise it stays unbound,
            // though onResume still refreshes it.
            cartView.bindRestaurant(restaurant).refresh();
        }
    }

    private void initList() {
        resultAdapter = new SearchResultAdapter(this, restaurant);
        matchedFoodList.setAdapter(resultAdapter);
        matchedFoodList.setOnItemClickListener(new SearchItemClickListener(this));

        // One listener instance serves both the empty view and the list, so touches on either are
        // handled the same way. The empty view starts hidden, while the list's visibility is left
        // unchanged here.
        HideKeyboardTouchListener touchListener = new HideKeyboardTouchListener(this);
        emptyView.setOnTouchListener(touchListener);
        emptyView.setVisibility(View.GONE);
        matchedFoodList.setOnTouchListener(touchListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_in_shop_menu, menu);
        final MenuItem item = menu.findItem(R.id.search_in_shop_view);

        setupSearchView(item);

        return true;
    }

    private void setupSearchView(MenuItem item) {
        // The action provider declared for this menu item must be a SearchViewProvider, or the
        // cast fails. The view opens expanded and shows a confirm button in place of a submit
        // button.
        searchViewProvider = (SearchViewProvider) MenuItemCompat.getActionProvider(item);
        searchViewProvider.setQueryHint(R.string.search_food_inside_the_restaurant_hint);
        searchViewProvider.setIconifiedByDefault(true);
        searchViewProvider.setSubmitButtonEnabled(false);
        searchViewProvider.setConfirmVisibility(View.VISIBLE);
        searchViewProvider.setConfirmButton(R.string.confirm, new SearchConfirmClickListener(this));
        searchViewProvider.setListener(new SearchTextListener(this));
        searchViewProvider.setSubmitListener(new SearchCloseListener(this));
        searchViewProvider.expand(true);
    }

    private void showResults(List<Dish> results) {
        resultAdapter.setDishes(results);
        matchedFoodList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Hides both views, so neither results nor the empty message appear, as before any search.
     */
    public void hideResults() {
        matchedFoodList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    public void showEmptyResults() {
        emptyView.setVisibility(View.VISIBLE);
        matchedFoodList.setVisibility(View.GONE);
    }

    final void updateResults(List<Dish> results) {
        // A result list with zero entries shows the empty view instead of an empty list; a list of
        // three dishes fills the adapter and shows the list.
        if (CollectionUtils.size(results) > 0) {
            showResults(results);
        } else {
            showEmptyResults();
        }
    }

    private void search(String term) {
        // An empty term starts no task, so the current results stay as they are.
        if (!StringUtils.isEmpty(term)) {
            new SearchTask(this).execute(term);
        }
    }

    final void submitSearch() {
        // The event is logged only when the search view is set up and holds a query, and it
        // records the restaurant id and the typed keyword. The keyboard is hidden in every case.
        if (searchViewProvider != null && searchViewProvider.getQuery() != null) {
            Map<String, String> map = new HashMap<>();
            map.put(RESTAURANT_ID_KEY, restaurant.getId());
            map.put("keyword", searchViewProvider.getQuery().toString());
            Analytics.onEvent(this, 1115, map);
        }
        KeyboardUtils.hideKeyboard(InsideShopSearchActivity.this);
    }

}
