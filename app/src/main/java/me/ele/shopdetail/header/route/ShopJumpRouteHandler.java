package me.ele.shopdetail.header.route;

import android.content.Intent;

import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;
import me.ele.router2.ActivityRouteBuilder;

@Route
@RouteAlias("eleme://jumpToShop")
@Params(value = ":S{restaurant_id}+")
public class ShopJumpRouteHandler implements Action3 {

    private static final String JUMP_SCHEME = "eleme://jumpToShop";

    private static final String CATERING_URL = "eleme://cateringV3";

    private static final String TOAST_KEY = "toastMsg";

    @Override
    public void execute(Request2 request) throws Exception {
        jumpToCatering(request);
    }

    private void jumpToCatering(Request2 request) {
        String url = request.toString().replace(JUMP_SCHEME, CATERING_URL);
        String restaurantId = request.getString("restaurant_id");
        String toastMsg = request.getString(TOAST_KEY);
        // CLEAR_TOP with SINGLE_TOP reuses an existing catering activity in the task and closes
        // the activities above it, instead of stacking a new one.
        ActivityRouteBuilder.of(request.getContext(), url)
                .setComponentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addExtra(TOAST_KEY, toastMsg)
                .addExtra("restaurant_id", restaurantId)
                .dispatch();
    }
}
