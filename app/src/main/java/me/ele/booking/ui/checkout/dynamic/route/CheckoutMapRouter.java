/*
 * Handles the checkout map route. It collects a shop location and the user's start point, then
 * opens NavigationMapActivity with them as extras. The data comes from a JSON object under
 * dynamicOpenUrlParams or, when that is absent, from separate request parameters. The plain
 * parameters are read only when at least one of latitude or longitude is given. When neither
 * source is available, nothing is opened.
 */
package me.ele.booking.ui.checkout.dynamic.route;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.booking.ui.checkout.dynamic.CheckoutDataManager;
import me.ele.booking.ui.checkout.dynamic.model.CheckoutMapModel;
import me.ele.booking.ui.map.NavigationMapActivity;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

/**
 *@Description ：下单页，地图路由
 */
@Route
@RouterAlias("eleme://checkoutMap")
public class CheckoutMapRouter implements Executor2 {

    @Override
    public void execute(final RouteRequest request) throws Exception {
        if (request == null) {
            return;
        }
        // Stops when the request carries no context, because both the Intent and startActivity
        // below need one.
        if (request.getContext() == null && !(request.getContext() instanceof Activity)) {
            return;
        }

        JSONObject jsonObject = request.getObject("dynamicOpenUrlParams", JSONObject.class);
        boolean dynamicRouter = true;
        // The plain-parameter path stays on when either coordinate is present; it is off only when
        // latitude and longitude are both absent.
        if (!request.hasParam("latitude") && !request.hasParam("longitude")) {
            dynamicRouter = false;
        }
        if (jsonObject == null && !dynamicRouter) {
            return;
        }
        // These defaults remain for any field the chosen source does not fill, so a missing
        // coordinate reaches the map as 0.
        String address = "";
        double latitude = 0;
        double longitude = 0;
        double start_latitude = 0;
        double start_longitude = 0;
        String restaurantName = "";
        String restaurantIconHash = "";
        String distanceString = "";
        String restaurantId = "";

        if (jsonObject != null) {
            // The model fills every field except the shop id. On this path the shop id is read
            // from the checkout comment model held by CheckoutDataManager, not from the route.
            CheckoutMapModel model = JSON.toJavaObject(jsonObject, CheckoutMapModel.class);
            address = model.getAddress();
            latitude = model.getLatitude();
            longitude = model.getLongitude();

            start_latitude = model.getStartLatitude();
            start_longitude = model.getStartLongitude();

            restaurantName = model.getRestaurantName();
            restaurantIconHash = model.getRestaurantIconHash();

            distanceString = model.getDistanceString();

            restaurantId = CheckoutDataManager.getInstance().getCheckoutCommentModel().getRestaurantId();
        } else if (dynamicRouter) {
            address = request.getString("address");
            // Missing coordinates default to 0 here, and the shop id comes from the shopId
            // parameter.
            latitude = request.getDouble("latitude", 0);
            longitude = request.getDouble("longitude", 0);

            start_latitude = request.getDouble("start_latitude", 0);
            start_longitude = request.getDouble("start_longitude", 0);

            restaurantName = request.getString("restaurantName");
            restaurantIconHash = request.getString("restaurantIconHash");
            distanceString = request.getString("distanceString");

            restaurantId = request.getString("shopId");
        }
        Intent intent = new Intent(request.getContext(), NavigationMapActivity.class);
        // Shop fields go under shop_* keys and the start point goes under user_* keys, so the
        // start coordinates become the user's position on the map.
        intent.putExtra("shop_latitude", latitude);

        intent.putExtra("shop_longitude", longitude);
        intent.putExtra("shop_address", address);
        intent.putExtra("shop_name", restaurantName);
        intent.putExtra("shop_logo", restaurantIconHash);
        intent.putExtra("shop_distance_desc", distanceString);
        intent.putExtra("shop_id", restaurantId);

        intent.putExtra("user_latitude", start_latitude);
        intent.putExtra("user_longitude", start_longitude);

        request.getContext().startActivity(intent);
    }

}
