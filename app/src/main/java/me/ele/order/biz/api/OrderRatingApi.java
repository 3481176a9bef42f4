/*
 * Declares a request for the ratings of one order, with user and order ids filling the path
 * template and the shard value sent as the X-Shard header.
 */
package me.ele.order.biz.api;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Header;
import me.ele.PathParam;
import me.ele.order.biz.model.rating.OrderRatingDetail;

@ApiService
public interface OrderRatingApi {

    @ApiPath("/ugc/v3/users/{user_id}/orders/{order_id}/ratings")
    retrofit2.ab<OrderRatingDetail> getOrderRatings(@Header("X-Shard") String shard,
                                                    @PathParam("user_id") String userId,
                                                    @PathParam("order_id") String orderId);
}
