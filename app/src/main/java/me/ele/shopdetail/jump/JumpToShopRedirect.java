/*
 * Handles the jumpToShop route by rewriting the request URL onto the cateringV3 scheme and
 * dispatching it as a new scheme request, with the restaurant id and toast message copied over as
 * explicit params.
 */
package me.ele.shopdetail.jump;

import android.content.Intent;

import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.router.scheme.SchemeRequest;

@Routable
@RouteKeys(names = ":S{restaurant_id}+")
@RouterAlias("eleme://jumpToShop")
public class JumpToShopRedirect implements RouteHandler {

    private static final String JUMP_TO_SHOP_URL = "eleme://jumpToShop";
    private static final String CATERING_V3_URL = "eleme://cateringV3";
    private static final String TOAST_MSG_KEY = "toastMsg";

    @Override
    public void execute(UriRequest request) throws Exception {
        redirect(request);
    }

    private void redirect(UriRequest request) {

        // Forwards the legacy jump URL to the catering page, keeping its query.
        final String newRequestUrl = request.toString().replace(JUMP_TO_SHOP_URL, CATERING_V3_URL);
        // Both values are read again and re-attached so the target page gets them as params, not
        // only inside the rewritten URL.
        final String restaurantId = request.getString("restaurant_id");
        final String toastMsg = request.getString(TOAST_MSG_KEY);
        // SINGLE_TOP with CLEAR_TOP makes Android close any activities above an existing instance
        // of the target and reuse that instance instead of stacking a duplicate.
        SchemeRequest.newBuilder(request.getContext(), newRequestUrl)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putParam(TOAST_MSG_KEY, toastMsg)
                .putParam("restaurant_id", restaurantId)
                .dispatch();

    }

}
