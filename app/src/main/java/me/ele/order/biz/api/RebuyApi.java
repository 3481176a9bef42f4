/*
 * Declares a request that fetches a RebuyCart for a past order: both ids fill the path, the shard
 * goes in the X-Shard header, and the geohash is a query parameter.
 */
package me.ele.order.biz.api;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Header;
import me.ele.PathParam;
import me.ele.QueryParam;
import me.ele.order.biz.model.RebuyCart;

@ApiService
public interface RebuyApi {
    @ApiPath("/booking/v1/users/{user_id}/orders/{order_id}/rebuy")
    retrofit2.ab<RebuyCart> rebuyOrder(@Header("X-Shard") String shard,
                                       @PathParam("user_id") String userId,
                                       @PathParam("order_id") String orderId,
                                       @QueryParam("geohash") String geohash);
}
