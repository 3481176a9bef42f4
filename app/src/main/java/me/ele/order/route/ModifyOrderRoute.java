/*
 * Routes modify_order to a fixed lmagex page URL for order modification, with the order id added
 * as the last query value.
 */
package me.ele.order.route;

import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;

@Route
@RouterAlias("eleme://modify_order")
@Params({":S{order_id}+", ":S{restaurant_id}"})
public class ModifyOrderRoute implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        String orderId = request.getString("order_id");
        String restaurantId = request.getString("restaurant_id");
        // orderId is concatenated as it is, without URL encoding, after the fixed encoded options;
        // a null id becomes the text "null".
        ActivitySchemeRequest.createFromString(request.getContext(), "eleme://lmagex?scene_name=wm_order_modify&page_name=Page_Modify_Order&spm_b=bx892291&is_mist_page=1&lmagex=%7B%22showNavigationBar%22%3A%22NO%22%2C%22statusBarStyle%22%3A%22dark%22%2C%22backgroundColor%22%3A%22%23F5F5F5%22%7D&orderId=" + orderId
        )
                .open();
    }
}
