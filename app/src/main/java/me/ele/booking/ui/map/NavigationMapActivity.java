/*
 * Shows a map with the shop and user positions and the route between them, offering walk and car
 * tabs. Coordinates and shop details come from intent extras, then a RouteMapController draws
 * markers and starts a route search with this activity as its callback. A loading dialog is shown
 * before each request and hidden in every callback, including the error path. The first result
 * picks walking or driving by walk time, later tab taps request a single mode, and lifecycle
 * events are forwarded to the controller.
 */
package me.ele.booking.ui.map;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.ContentLoadingActivity;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

public class NavigationMapActivity extends ContentLoadingActivity implements RouteResultCallback {

    protected AddressService locationService = BaseApplication.getInstance(AddressService.class);
    protected AccountFacade accountService = ServiceLocator.getAccountService();

    protected double shopLatitude;
    protected double shopLongitude;

    protected double userLatitude;
    protected double userLongitude;

    protected String shopAddress;

    private String shopName;
    private String shopLogo;
    private String shopDistanceDesc;

    private String shopId;

    /**
     * Set by onRoutesLoaded and by the tab handlers; the handlers return early when their mode is
     * already current.
     */
    private int routeMode = 0;  // 0 步行/骑行， 1 驾车

    protected TextView walkNavigationView;
    protected TextView carNavigationView;

    private RouteMapController routeMapHelper;

    private LoadingDialog loadingDialog;

    @SuppressWarnings("WeakerAccess")
    void bindViews(Activity target) {
        walkNavigationView = (TextView) target.findViewById(R.id.walk_navigation);
        carNavigationView = (TextView) target.findViewById(R.id.car_navigation);
        View walkNavigation = target.findViewById(R.id.walk_navigation);
        if (walkNavigation != null) {
            walkNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onWalkClicked();
                }
            });
        }
        View carNavigation = target.findViewById(R.id.car_navigation);
        if (carNavigation != null) {
            carNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCarClicked();
                }
            });
        }
        View exitView = target.findViewById(R.id.exit_activity);
        if (exitView != null) {
            exitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onExitClicked();
                }
            });
        }
    }

    @NonNull
    @Override
    protected ActivityInflater onCreateContent() {
        return new ActivityInflater(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils2.setStatusBarColor(getWindow(), Color.WHITE);
        StatusBarUtils2.setDarkStatusIcons(getWindow(), true);

        setContentView(R.layout.bk_activity_navigation_map);
        bindViews(this);

        // With no city id both tabs are hidden, though the route search below still runs and still
        // writes their labels.
        if (StringUtils2.isEmpty(locationService.getCityId())) {
            walkNavigationView.setVisibility(View.GONE);
            carNavigationView.setVisibility(View.GONE);
        }

        // Must run before the controller is built, since its constructor takes the coordinates and
        // shop id read here.
        readIntentExtras();

        routeMapHelper = new RouteMapController(
                shopLatitude, shopLongitude,
                userLatitude, userLongitude,
                shopId);
        FrameLayout mapContainer = (FrameLayout) findViewById(R.id.map_container);
        TextureMapView mapView = (TextureMapView) findViewById(R.id.map_view);
        // The saved state is handed over so the map view can restore itself on recreation.
        routeMapHelper.setup(mapContainer, mapView, savedInstanceState);

        // Render
        routeMapHelper.renderMarkers(shopAddress, shopName, shopLogo, shopDistanceDesc);

        // search route
        showLoading();
        // The result arrives through one of the RouteResultCallback methods below, each of which
        // hides the loading dialog.
        routeMapHelper.searchRoute(this);
    }

    @Override
    public void showLoading() {
        // Created lazily once and reused for every later request; touches outside do not cancel
        // it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        DialogDisplayer.showDialog(loadingDialog);
    }

    @Override
    public void hideLoading() {
        DialogDisplayer.dismissDialog(loadingDialog);
    }

    private void readIntentExtras() {
        // Missing coordinates default to 0.
        shopLatitude = getIntent().getDoubleExtra("shop_latitude", 0);
        shopLongitude = getIntent().getDoubleExtra("shop_longitude", 0);
        userLatitude = getIntent().getDoubleExtra("user_latitude", 0);
        userLongitude = getIntent().getDoubleExtra("user_longitude", 0);
        shopAddress = getIntentString("shop_address");
        shopName = getIntentString("shop_name");
        shopLogo = getIntentString("shop_logo");
        shopDistanceDesc = getIntentString("shop_distance_desc");
        // The leading space separates the distance from preceding marker text; a missing extra
        // yields a single space.
        shopDistanceDesc = " " + shopDistanceDesc;
        shopId = getIntentString("shop_id");
    }

    /**
     * Never returns null: an empty key or a missing extra both give "", so marker rendering always
     * receives strings.
     */
    private String getIntentString(String key) {
        if (StringUtils2.isNotEmpty(key)) {
            String result = getIntent().getStringExtra(key);
            return result == null ? "" : result;
        } else {
            return "";
        }
    }

    protected void onWalkClicked() {
        // The early return avoids a duplicate tracking event and a redundant route request when
        // walk is already selected.
        if (routeMode == 0) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("user_id", accountService.getUserId());
        data.put("restaurant_id", shopId);
        EventTracker2.trackPageEventWithMap(this, 105867, data);
        routeMode = 0;
        // The tab highlight changes immediately, before the new route arrives.
        updateTabSelection(routeMode);
        showLoading();
        routeMapHelper.requestRoute(routeMode, this);
    }

    protected void onCarClicked() {
        if (routeMode == 1) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("user_id", accountService.getUserId());
        data.put("restaurant_id", shopId);
        EventTracker2.trackPageEventWithMap(this, 105866, data);
        routeMode = 1;
        updateTabSelection(routeMode);
        showLoading();
        routeMapHelper.requestRoute(routeMode, this);
    }

    /**
     * The selected tab gets #FF6200 text and its selected icon, the other gets black at alpha 0x7d
     * and its unselected icon; icons go in the top compound-drawable slot.
     */
    private void updateTabSelection(int routeMode) {
        if (routeMode == 1) {
            carNavigationView.setTextColor(ColorUtils2.parseColor("#FF6200"));
            walkNavigationView.setTextColor(ColorUtils2.parseColor("#7d000000"));
            Drawable walkDrawable = ResourceHelper.getDrawable(R.drawable.bk_walk_navigation_un_select_icon);
            Drawable carDrawable = ResourceHelper.getDrawable(R.drawable.bk_car_navigation_select_icon);
            walkNavigationView.setCompoundDrawablesWithIntrinsicBounds(null, walkDrawable, null, null);
            carNavigationView.setCompoundDrawablesWithIntrinsicBounds(null, carDrawable, null, null);
        } else {
            walkNavigationView.setTextColor(ColorUtils2.parseColor("#FF6200"));
            carNavigationView.setTextColor(ColorUtils2.parseColor("#7d000000"));
            Drawable walkDrawable = ResourceHelper.getDrawable(R.drawable.bk_walk_navigation_select_icon);
            Drawable carDrawable = ResourceHelper.getDrawable(R.drawable.bk_car_navigation_unselect_icon);
            walkNavigationView.setCompoundDrawablesWithIntrinsicBounds(null, walkDrawable, null, null);
            carNavigationView.setCompoundDrawablesWithIntrinsicBounds(null, carDrawable, null, null);
        }
    }

    protected void onExitClicked() {
        finish();
    }

    @Override
    public void onRoutesLoaded(Pair<List<LatLng>, Float> walkRoutes, Pair<List<LatLng>, Float> carRouteInfo) {
        hideLoading();
        // The duration is divided by 60 and labelled in minutes, so it is in seconds: 1170 rounds
        // to 20 and walking is drawn, 1230 rounds to 21 and the car route is drawn.
        int walkTime = Math.round(walkRoutes.second / 60f);
        if (walkTime <= 20) {  // 走路不超过 20 min 显示步行
            routeMode = 0;
            routeMapHelper.drawRoute(walkRoutes.first);
        } else {
            routeMode = 1;
            routeMapHelper.drawRoute(carRouteInfo.first);
        }
        // Both tab labels are filled from the first result, regardless of which route is drawn.
        walkNavigationView.setText(walkTime + "分钟");
        carNavigationView.setText(Math.round(carRouteInfo.second / 60f) + "分钟");
        updateTabSelection(routeMode);
    }

    @Override
    public void onWalkRouteLoaded(Pair<List<LatLng>, Float> walkRoutes) {
        hideLoading();
        // Single-mode results only update their own label and route; routeMode was already set by
        // the tab handler.
        walkNavigationView.setText(Math.round(walkRoutes.second / 60f) + "分钟");
        routeMapHelper.drawRoute(walkRoutes.first);
    }

    @Override
    public void onCarRouteLoaded(Pair<List<LatLng>, Float> carRouteInfo) {
        hideLoading();
        carNavigationView.setText(Math.round(carRouteInfo.second / 60f) + "分钟");
        routeMapHelper.drawRoute(carRouteInfo.first);
    }

    @Override
    public void onRouteError() {
        hideLoading();
        // The error view comes from ContentLoadingActivity and replaces the map content.
        showNetworkErrorView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controller needs these lifecycle calls to keep its map view in step with the
        // activity.
        routeMapHelper.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        routeMapHelper.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        routeMapHelper.destroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the controller store map state so the savedInstanceState passed to setup can
        // restore it.
        routeMapHelper.saveState(outState);
    }

}
