/*
 * Shows one restaurant as three tabbed pages built from FoodListFragment, RateListFragment and
 * RestaurantInfoFragment, with a cart bar below. onCreate exits when no restaurant id arrived;
 * otherwise it hides the tabs and requests the restaurant detail. setupCart, run once restaurant
 * and foodMenu are set, builds the cart, shows the tabs and initialises the pages. The food menu
 * is stored in DataStore on each resume and removed on destroy, when any pending request is also
 * cancelled. As a FoodMenuManager, it passes the food animations to a FoodItem.
 */
package me.ele.shopping.ui.restaurant;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import javax.inject.Inject;

import me.ele.Analytics;
import me.ele.DataStore;
import me.ele.DisplayUtils;
import me.ele.ExtraKey;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.FoodMenu;
import me.ele.FoodMenuManager;
import me.ele.LaunchManager;
import me.ele.LocationProvider;
import me.ele.R;
import me.ele.RateApi;
import me.ele.RequestCall;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.RestaurantDetailData;
import me.ele.StringUtils;
import me.ele.ViewUtils;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.BaseFragment;
import me.ele.base.ui.DialogBuilder;
import me.ele.base.widget.TabSelectedListener;
import me.ele.shopping.ui.cart.LocalCartView;
import me.ele.shopping.ui.food.FoodListFragment;
import me.ele.shopping.ui.food.InsideShopSearchActivity;
import me.ele.shopping.ui.ugc.RateListFragment;

public class RestaurantDetailActivity extends BaseActivity
        implements FoodMenuManager {
    /**
     * Intent extra keys read by the injected fields below.
     */
    public static final String RESTAURANT_ID_KEY = "restaurant_id";
    public static final String FLAGS_KEY = "flags";
    public static final int FLAGS_VALUE = 1;
    @Inject
    @ExtraKey(RESTAURANT_ID_KEY)
    @Nullable
    protected String restaurantId;

    @Inject
    @ExtraKey(FLAGS_KEY)
    @Nullable
    protected int flags;

    @Inject
    protected RateApi rateApi;

    @Inject
    protected LocationProvider locationProvider;

    protected ViewGroup cartContainer;
    protected FoodMenu foodMenu;
    protected RequestCall<RestaurantDetailData> requestCall;
    private FoodItem foodItem;
    private MenuItem pindanMenuItem;
    private MenuItem searchMenuItem;
    protected Restaurant restaurant;
    private LocalCartView cartView;
    /**
     * One listener instance, registered for tab selection in setupCart.
     */
    private TabSelectedListener tabListener = new RestaurantTabSelectedListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        // Without a restaurant id there is nothing to load, so the activity closes and skips the
        // rest of setup.
        if (StringUtils.isEmpty(restaurantId)) {
            finish();
            return;
        }
        // The tabs stay hidden until setupCart shows them with the loaded data.
        ViewUtils.hide(tabLayout);
        getContentLayout().getProgressLayoutParams().topMargin = DisplayUtils.dpToPx(this, 20);
        fetchRestaurant();
    }

    protected void showInvalidRestaurant() {
        new DialogBuilder(this).setMessage(R.string.not_a_valid_restaurant)
                .setTitle(R.string.alert_common_title)
                .setCancelable(false)
                .setPositiveText(R.string.ok)
                .setPositiveCallback(new InvalidRestaurantClickListener(this)).show();
    }

    protected void fetchRestaurant() {
        // The call is stored so onDestroy can cancel it; the subclass replaces it with its own
        // callback. An empty location is sent as null.
        requestCall = new RestaurantFetchCallback(this, this);
        String location = locationProvider.getLocation();
        rateApi.getRestaurantDetail(restaurantId, StringUtils.isEmpty(location) ? null : location, false, requestCall);
    }

    @Override
    public void onResume() {
        super.onResume();
        saveFoodMenu();
        // cartView exists only after setupCart, hence the null check.
        if (cartView != null) {
            cartView.refresh();
        }
    }

    protected void saveFoodMenu() {
        DataStore.put("food_menus", foodMenu);
    }

    private void clearFoodMenuCache() {
        DataStore.remove("food_menus");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestCall != null) {
            requestCall.cancel();
        }
        // Pairs with saveFoodMenu, so the "food_menus" entry does not outlive this screen.
        clearFoodMenuCache();
    }

    /**
     * Needs restaurant and foodMenu to be set; the page limit of 3 matches getPageCount. The
     * detail event carries the same food list that was given to the cart. foodItem is created
     * here, so the animation methods work only after this call.
     */
    protected void setupCart() {
        setTitle(restaurant.getName());
        setPageLimit(3);
        ViewUtils.show(tabLayout);
        cartContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.shopping_cart_container, getContentLayout(), false);
        getContentLayout().addView(cartContainer);
        cartView = (LocalCartView) cartContainer.findViewById(R.id.cart_view_id);
        cartView.bindRestaurant(restaurant).setFlags(flags).setFoods(foodMenu.getFoods()).refresh();
        eventBus.post(new RestaurantDetailEvent(foodMenu.getFoods(), restaurant));
        foodItem = new FoodItem(this);
        setOnTabSelectedListener(tabListener);
        initPages();
    }

    // Retries loading for these error codes
    @Override
    public void onErrorClick(View view, int errorCode) {
        // Any other error code is ignored.
        switch (errorCode) {
            case 1:
            case 14:
                fetchRestaurant();
                break;
        }
    }

    @Override
    protected boolean isAutoLoadEnabled() {
        return false;
    }


    @Override
    public int getPageCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles pair with getPageFragment by position 0 to 2; any other position gets an empty
        // title.
        switch (position) {
            case 0:
                return "商品";
            case 1:
                return "评价";
            case 2:
                return "商家";
        }
        return "";
    }

    @Override
    public BaseFragment getPageFragment(int position) {
        BaseFragment fragment;
        // Positions outside 0 to 2 give null.
        switch (position) {
            case 0:
                fragment = FoodListFragment.newInstance(restaurant);
                break;
            case 1:
                fragment = RateListFragment.newInstance(restaurant);
                break;
            case 2:
                fragment = RestaurantInfoFragment.newInstance(restaurant);
                break;
            default:
                fragment = null;
        }
        return fragment;
    }

    @Override
    public void showAddFoodAnimation(View v) {
        foodItem.showAddFoodAnimation(v);
    }

    @Override
    public void showCountAnimation(View view, TextView countTextView, View openingView) {
        foodItem.showCountAnimation(view, countTextView, openingView);
    }

    @Override
    public void showToggleAnimation(View itemContainer, View openingView, View closingView, Animator.AnimatorListener listener) {
        foodItem.showToggleAnimation(itemContainer, openingView, closingView, listener);
    }

    /**
     * A non-zero offset slides the cart down by its own height with accelerating motion. Zero
     * brings it back with decelerating motion.
     */
    private void animateCart(int verticalOffset) {
        if (verticalOffset != 0) {
            cartContainer.animate().translationY(cartContainer.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
        } else {
            cartContainer.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
        }
    }

    protected void updateMenuItems() {
        // Does nothing until onCreateOptionsMenu has found both items, and that method calls it as
        // soon as they exist. Pindan additionally requires LaunchManager to allow it.
        if (pindanMenuItem != null && searchMenuItem != null) {
            pindanMenuItem.setVisible(restaurant != null && !LaunchManager.getInstance().isPindanDisabled());
            searchMenuItem.setVisible(restaurant != null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.food_list_fragment_menu, menu);
        pindanMenuItem = menu.findItem(R.id.weixin_pindan);
        searchMenuItem = menu.findItem(R.id.search_food);
        updateMenuItems();
        return true;
    }

    /**
     * The pindan item is visible only when restaurant is set, which the analytics call relies on.
     * A failure to start pindan is printed and swallowed. Both cases still return the superclass
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.weixin_pindan:
                Analytics.onEvent(getActivity(), 164, "restaurant_id", restaurant.getId());
                try {
                    LaunchManager.getInstance().startPindan(getActivity(), restaurant);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.search_food:
                startActivity(new Intent(getActivity(), InsideShopSearchActivity.class));
                Analytics.onEvent(this, 1114, "restaurant_id", restaurantId);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
