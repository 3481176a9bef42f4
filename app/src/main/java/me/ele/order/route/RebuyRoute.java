/*
 * Rebuilds a cart from an earlier order. The basket parameter is JSON, parsed with the shared Gson
 * into CartItem.OrderPromotions. Its fee summary is passed as cart_operations to the catering page
 * of the given shop, with the cart view set to expand automatically.
 */
package me.ele.order.route;

import me.ele.base.GsonProvider;
import me.ele.order.biz.model.CartItem;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.shopping.CartData;

@RouterAlias("eleme://order_rebuy")
@Params({":S{shop_id}+", ":S{basket}+"})
public class RebuyRoute implements Executor2 {

    private static final String BASKET = "basket";

    @Override
    public void execute(RouteRequest request) throws Exception {
        String shopId = request.getString("shop_id");
        String basket = request.getString(BASKET);
        // Malformed JSON makes Gson throw JsonSyntaxException, which leaves execute before any
        // page opens.
        CartItem.OrderPromotions orderPromotions = GsonProvider.getGson().fromJson(basket, CartItem.OrderPromotions.class);
        CartData cartData = orderPromotions.getFeeSummary();
        RouteRequest.newBuilder(request.getContext(), "eleme://catering")
                .withParam("restaurant_id", shopId)
                .withParam("auto_expand_cart_view", 1)
                .withParam("shopping_come_from", "order_rebuy")
                .withParam("cart_operations", cartData)
                .open();
    }

}
