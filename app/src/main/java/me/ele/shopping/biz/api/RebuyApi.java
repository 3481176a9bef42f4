/*
 * Fetches the rebuy cart for one of a user's orders; the user and order ids fill the path, and the
 * geohash goes in the query.
 */
package me.ele.shopping.biz.api;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.PathParam;
import me.ele.QueryParam;
import me.ele.shopping.biz.model.RebuyCart;

@ApiService
public interface RebuyApi {

    @ApiPath("/booking/v1/users/{user_id}/orders/{order_id}/rebuy")
    retrofit2.ab<RebuyCart> fetchRebuy(@PathParam("user_id") String userId,
                                       @PathParam("order_id") String orderId,
                                       @QueryParam("geohash") String geohash);
}
