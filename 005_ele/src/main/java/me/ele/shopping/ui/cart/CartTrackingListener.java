/*
 * Reports add and remove actions from suggested-food rows to TrackUtils, tagged with the
 * restaurant and the cart view's current add-on state.
 */
package me.ele.shopping.ui.cart;

import java.util.HashMap;
import java.util.Map;

import me.ele.ActivityUtils;
import me.ele.TrackUtils;
import me.ele.cart.view.LocalCartView;

public class CartTrackingListener implements CartCouYiCouViewHolder.OperationListener {

    private LocalCartView cartView;
    private String restaurantId;

    public static CartTrackingListener create(LocalCartView cartView, String restaurantId) {
        return new CartTrackingListener(cartView, restaurantId);
    }

    private CartTrackingListener(LocalCartView cartView, String restaurantId) {
        this.cartView = cartView;
        this.restaurantId = restaurantId;
    }

    @Override
    public void onAdd(String dishId) {
        // status is 1 here and 0 in onRemove; type and gap are read from the cart view at the
        // moment of the action, so they reflect its state then.
        Map<String, Object> params = new HashMap<>();
        params.put("restaurant_id", restaurantId);
        params.put("dish_id", dishId);
        params.put("status", 1);
        params.put("type", cartView.getAddOnValue());
        params.put("gap", cartView.getAddOnAmount());

        // Both callbacks send the same event code and differ only in status.
        TrackUtils.track(ActivityUtils.getActivity(cartView), 103583, params);
    }

    @Override
    public void onRemove(String dishId) {
        Map<String, Object> params = new HashMap<>();
        params.put("restaurant_id", restaurantId);
        params.put("dish_id", dishId);
        params.put("status", 0);
        params.put("type", cartView.getAddOnValue());
        params.put("gap", cartView.getAddOnAmount());

        TrackUtils.track(ActivityUtils.getActivity(cartView), 103583, params);
    }
}
