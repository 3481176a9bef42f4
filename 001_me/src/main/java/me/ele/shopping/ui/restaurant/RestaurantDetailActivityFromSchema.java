/*
 * A variant of the restaurant screen that sends the location with the detail request only when the
 * provider is located. It also manages a shipping-address tip inside the cart container. Location
 * observers are added in registerLocationListeners and removed in onDestroy.
 * onDeliveryAreaConfirmed marks the restaurant deliverable, hides the tip, posts update events and
 * refreshes the menu items. reportStatus sends an analytics event with the restaurant id and a
 * status.
 */
package me.ele.shopping.ui.restaurant;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import me.ele.Analytics;
import me.ele.DialogUtils;
import me.ele.DishUpdatedEvent;
import me.ele.LocationObserver;
import me.ele.PindanCartPresenter;
import me.ele.R;
import me.ele.base.ui.DialogBuilder;
import me.ele.omniknight.EventHub;

public class RestaurantDetailActivityFromSchema extends RestaurantDetailActivity {
    private PindanCartPresenter pindanCartPresenter;

    private LocationObserver locationObserver;

    private View shippingTipView;

    TextView modifyAddressView;

    private TextView shippingTipTextView;

    private Dialog locatingDialog;

    public void showShippingTip(@NonNull String subtext) {
        // The tip is inflated once and its views are cached. Later calls only reattach it if it
        // was removed, then update the subtext. Needs the cartContainer made in setupCart.
        if (shippingTipView == null) {
            shippingTipView = getLayoutInflater().inflate(R.layout.modify_shipping_address_tip_view, cartContainer, false);
            modifyAddressView = (TextView) shippingTipView.findViewById(R.id.go_to_modify_address_page);
            shippingTipTextView = (TextView) shippingTipView.findViewById(R.id.can_not_ship_to_xx_address);
            modifyAddressView.setOnClickListener(new ShipAddressClickListener(this));
        }
        if (shippingTipView.getParent() == null) {
            cartContainer.addView(shippingTipView);
        }
        setTipSubtext(subtext);
    }

    private void setTipText(String text) {
        modifyAddressView.setText(text);
    }

    private void setTipSubtext(@NonNull String subtext) {
        shippingTipTextView.setText(subtext);
    }

    /**
     * removeView keeps the cached tip, so showShippingTip can add it back.
     */
    public void hideShippingTip() {
        cartContainer.removeView(shippingTipView);
    }

    public void createLocatingDialog() {
        locatingDialog = new DialogBuilder(this).setTitle(R.string.alert_common_title)
                .setCancelable(false).setMessage(R.string.locating).show();
    }

    public void dismissLocatingDialog() {
        // Does nothing if createLocatingDialog never ran.
        if (locatingDialog != null) {
            DialogUtils.dismiss(locatingDialog);
        }
    }

    /**
     * Both objects are kept in fields so onDestroy can unregister exactly these instances.
     */
    final void registerLocationListeners() {
        locationObserver = new SkipClickListener(this);
        locationProvider.addObserver(locationObserver);
        pindanCartPresenter = new SplashCountDownTimer(this);
        locationProvider.register(pindanCartPresenter);
    }

    private void fetchAddressFor(@NonNull String locationId) {
        rateApi.checkDeliverable(locationProvider.getLocation(), restaurantId,
                new SplashAdCallback(this, this, locationId));
    }

    final void onDeliveryAreaConfirmed() {
        // The restaurant is marked first, so the events and updateMenuItems see the new delivery
        // state.
        restaurant.setInDeliveryArea(true);
        hideShippingTip();
        EventHub.getInstance().post(new DeliveryAreaEvent());
        EventHub.getInstance().post(new DishUpdatedEvent());
        updateMenuItems();
    }

    final void registerLocationCallback() {
        locationProvider.requestLocation(new LocationListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationProvider.removeObserver(locationObserver);
        locationProvider.unregister(pindanCartPresenter);
    }

    @Override
    protected void fetchRestaurant() {
        // Location and the located flag both depend on the provider's located state, so an
        // unlocated provider sends null. The parent instead decides by whether the location string
        // is empty.
        requestCall = new RestaurantSchemaFetchCallback(this, this);
        rateApi.getRestaurantDetail(restaurantId,
                locationProvider.isLocated() ? locationProvider.getLocation() : null,
                locationProvider.isLocated(), requestCall);
    }

    final void reportStatus(int status) {
        Map<String, Object> data = new ArrayMap<>();
        data.put("restaurant_id", restaurantId);
        data.put("status", status);
        Analytics.trackEvent(this, 1527, data);
    }
}
