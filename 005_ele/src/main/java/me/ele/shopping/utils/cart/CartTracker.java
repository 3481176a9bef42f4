/*
 * Sends tracking events for cart actions on one restaurant page, tagged with the restaurant id and
 * rank id given at construction. Each method builds its parameter map and passes it, together with
 * a fixed event number, to TrackUtils.track for the activity. The cart store and the config
 * service are injected in the constructor. openCartWithRank and openCartIfNotEmpty read these
 * services, so they depend on that injection having run.
 */
package me.ele.shopping.utils.cart;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.CartService;
import me.ele.TrackUtils;
import me.ele.UserService;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.cart.view.LocalCartView;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.event.ModeEvent;
import me.ele.shopping.ui.food.FoodActivity;

public class CartTracker extends LocalCartView.InterceptListener {

    @Inject
    protected CartService cartStore;

    @Inject
    protected UserService trackConfig;

    private static final String RESTAURANT_ID = "restaurant_id";

    private static final String DISH_ID = "dish_id";

    private static final String RANK_ID = "rank_id";

    @NonNull
    private Activity activity;

    @NonNull
    private String restaurantId;

    @NonNull
    private String rankId;

    /**
     * The fields are assigned before ViewInjector.inject fills cartStore and trackConfig; until
     * inject returns, those two are null.
     */
    public CartTracker(@NonNull Activity activity, @NonNull String restaurantId, @NonNull String rankId) {
        this.activity = activity;
        this.restaurantId = restaurantId;
        this.rankId = rankId;
        ViewInjector.inject(this);
    }

    public void openOrderPage() {
        TrackUtils.track(activity, 3726);
    }

    public void openForceCart() {
        // The force-mode ModeEvent is posted on the bus before the tracking event is sent.
        EventBus2.getInstance().post(new ModeEvent(restaurantId, FoodCategory.FoodCategoryType.FORCE));
        TrackUtils.track(activity, 3727);
    }

    public void openCartWithRank() {
        Map<String, Object> trackParams = new HashMap<>();
        trackParams.put(RESTAURANT_ID, restaurantId);
        // from is 1 when the injected UserService reports enabled, and 0 otherwise.
        trackParams.put("from", trackConfig.isEnabled() ? 1 : 0);
        trackParams.put(RANK_ID, rankId);
        TrackUtils.track(activity, 176, trackParams);
    }

    public void openCartPage() {
        TrackUtils.track(activity, 179);
    }

    public void openCart() {
        TrackUtils.track(activity, 175);
    }

    /**
     * Nothing is tracked when this restaurant's cart holds no food. price_status is added only
     * when a LocalCartView is found for the activity. choose_from is 1 inside FoodActivity and 0
     * elsewhere.
     */
    public void openCartIfNotEmpty() {
        if (cartStore.getFoodCount(restaurantId) > 0) {
            final Map<String, Object> params = new HashMap<>();

            LocalCartView cartView = LocalCartView.from(activity);
            if (cartView != null) {
                params.put("price_status", cartView.isPriceSatisfied() ? "1" : "0");
            }

            if (activity instanceof FoodActivity) {
                params.put("choose_from", "1");
            } else {
                params.put("choose_from", "0");
            }
            params.put(RESTAURANT_ID, restaurantId);
            TrackUtils.track(activity, 175, params);
        }
    }

    /**
     * The restaurant comes from the argument rather than the field, while the rank id still comes
     * from construction.
     */
    public void trackDishAdded(String restaurant, String dishId) {
        Map<String, Object> trackParams = new HashMap<>();
        trackParams.put(RESTAURANT_ID, restaurant);
        trackParams.put(DISH_ID, dishId);
        trackParams.put(RANK_ID, rankId);
        TrackUtils.track(activity, 685, trackParams);
    }

    public void trackDishRemoved(String restaurant, String dishId) {
        Map<String, Object> trackParams = new HashMap<>();
        trackParams.put(RESTAURANT_ID, restaurant);
        trackParams.put(DISH_ID, dishId);
        trackParams.put(RANK_ID, rankId);
        TrackUtils.track(activity, 686, trackParams);
    }
}
