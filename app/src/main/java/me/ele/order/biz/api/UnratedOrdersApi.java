/*
 * Declares a paged request for a user's orders under the unrated_orders path, using the same limit
 * and offset query parameters as the plain order list.
 */
package me.ele.order.biz.api;

import java.util.List;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.PathParam;
import me.ele.QueryParam;
import me.ele.order.biz.model.OrderInfo;

@ApiService
public interface UnratedOrdersApi {
    @ApiPath("/bos/v2/users/{user_id}/unrated_orders")
    retrofit2.ab<List<OrderInfo>> fetchUnratedOrders(@PathParam("user_id") String userId,
                                                     @QueryParam("limit") int limit,
                                                     @QueryParam("offset") int offset);
}
