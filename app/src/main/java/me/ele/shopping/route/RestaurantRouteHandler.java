/*
 * Redirects navigation requests sent to the restaurant alias, which accepts the typed parameters
 * listed in @Params. A request whose integer type is 1 is rebuilt as a retail store navigation
 * that carries the store, group and food ids. Any other request is sent on again as a URL, with
 * the restaurant scheme replaced by the catering one. The handler keeps no state of its own.
 */
package me.ele.shopping.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.router.Route;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.router.RouteRequest;

@Params({":S{restaurant_id}+", ":S{shopping_come_from}", ":S{bidding}", ":S{target_food_id}", ":S{target_sku_id}", ":S{category_id}", ":S{icon_url}", ":B{from_app_outside}", ":i{auto_expand_cart_view}", ":cartData{cart_operations}", ":S{rank_id}", ":i{scheme_request_code}", ":i{type}"})
@Route
@RouterAlias("eleme://restaurant")
public class RestaurantRouteHandler implements Executor2 {
    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest routeRequest) throws Exception {
        // When the runtime reports support for this id, the handler and request are passed to
        // $ipChange and no routing happens here.
        if (AndroidInstantRuntime.support($ipChange, "50507")) {
            $ipChange.ipc$dispatch("50507", new Object[]{this, routeRequest});
        } else if (routeRequest.getInt("type", 0) == 1) {
            // type 1 opens the retail store page instead of the catering one
            RouteRequest.newBuilder(routeRequest.getContext(), "eleme://retail_store").putParam("re_store_id", routeRequest.getString("restaurant_id")).putParam("re_group_id", routeRequest.getString("category_id")).putParam("re_food_id", routeRequest.getString("target_food_id")).navigate();
        } else {
            // A missing type defaults to 0 and lands here as well. The request's string form is
            // used as the URL, and replace swaps every occurrence of the restaurant scheme prefix,
            // so all other query parameters pass through unchanged.
            SchemeDispatcher.dispatchUrl(routeRequest.getContext(), routeRequest.toString().replace("eleme://restaurant", "eleme://catering"));
        }
    }
}
