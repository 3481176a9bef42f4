/*
 * Declares two short number requests that share one shape: user and order ids in the path, an int
 * type query and the X-Shard header, which comes last in the parameter list here. They differ only
 * in the path segment, orders or old_orders.
 */
package me.ele.order.biz.api;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Header;
import me.ele.PathParam;
import me.ele.QueryParam;
import me.ele.order.biz.model.ShortNumber;

@ApiService
public interface ShortNumberApi {

    @ApiPath("/bos/v1/users/{user_id}/orders/{order_id}/short_number")
    retrofit2.ab<ShortNumber> getShortNumber(@PathParam("user_id") String userId,
                                             @PathParam("order_id") String orderId,
                                             @QueryParam("type") int type,
                                             @Header("X-Shard") String shard);

    /**
     * Same as getShortNumber, but addressed through the old_orders path segment.
     */
    @ApiPath("/bos/v1/users/{user_id}/old_orders/{order_id}/short_number")
    retrofit2.ab<ShortNumber> getOldOrderShortNumber(@PathParam("user_id") String userId,
                                                     @PathParam("order_id") String orderId,
                                                     @QueryParam("type") int type,
                                                     @Header("X-Shard") String shard);
}
