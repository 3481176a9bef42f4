/*
 * Routes a restaurant-scheme request to one of two pages based on its integer "type" parameter.
 * Retail requests are rebuilt with renamed parameters, while others are redirected by rewriting
 * the scheme text.
 */
package me.ele.shopping.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@Params(value = {
        ":S{restaurant_id}+", ":S{shopping_come_from}", ":S{bidding}",
        ":S{target_food_id}", ":S{target_sku_id}", ":S{category_id}", ":S{icon_url}", ":B{from_app_outside}",
        ":i{auto_expand_cart_view}", ":cartData{cart_operations}", ":S{rank_id}", ":i{scheme_request_code}",
        ":i{type}"
})
@RouteAlias(value = "eleme://restaurant")
public class RestaurantRouter implements Action3 {
    private static transient IpChange $ipChange;

    @Override
    public void execute(Request2 request) throws Exception {
        IpChange change = $ipChange;
        // When the instant runtime supports this method's key, the call is handed off and the
        // routing below is skipped.
        if (AndroidInstantRuntime.support(change, "41234")) {
            change.ipc$dispatch("41234", new Object[]{this, request});
            return;
        }
        // type 1 opens the retail store page, anything else is forwarded to the catering page
        if (request.getInt("type", 0) == 1) {
            // Only three ids carry over, renamed with a re_ prefix; other declared parameters such
            // as target_sku_id are dropped.
            Request2
                    .builder(request.getContext(), "eleme://retail_store")
                    .param("re_store_id", request.getString("restaurant_id"))
                    .param("re_group_id", request.getString("category_id"))
                    .param("re_food_id", request.getString("target_food_id"))
                    .dispatch();
        } else {
            // Rewriting the request's string form keeps all query parameters unchanged.
            String router = request.toString().replace("eleme://restaurant", "eleme://catering");
            SchemeDispatcher.dispatch(request.getContext(), router);
        }
    }
}
