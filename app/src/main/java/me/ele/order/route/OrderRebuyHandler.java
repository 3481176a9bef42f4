/*
 * Handles a reorder route. It parses the basket JSON into an order-detail basket, converts that
 * into cart data and opens the shop's catering page, tagged with order_rebuy as its source.
 */
package me.ele.order.route;

import me.ele.base.GsonProvider;
import me.ele.order.biz.model.OrderDetail;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.service.shopping.CartData;

@RouterAlias("eleme://order_rebuy")
@RouteKeys(names = {":S{shop_id}+", ":S{basket}+"})
public class OrderRebuyHandler implements RouteHandler {

    private static final String basketKey = "basket";

    @Override
    public void execute(UriRequest request) throws Exception {
        String shopId = request.getString("shop_id");
        String basket = request.getString(basketKey);
        // Gson returns null for null or empty input, so b is only usable when the required basket
        // key carries a JSON object.
        OrderDetail.Basket b = GsonProvider.getGson().fromJson(basket, OrderDetail.Basket.class);
        CartData c = b.buildShoppingBasket();
        // The catering page is opened from the routing request's own context, and the CartData
        // object itself is passed as cart_operations.
        UriRequest.builder(request.getContext(), "eleme://catering")
                .addParam("restaurant_id", shopId)
                .addParam("auto_expand_cart_view", 1)
                .addParam("shopping_come_from", "order_rebuy")
                .addParam("cart_operations", c)
                .open();
    }

}
