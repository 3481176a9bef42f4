/*
 * Declares a paged request for a user's orders: the user id fills the {user_id} path segment,
 * while limit and offset travel as query parameters.
 */
package me.ele.order.biz.api;

import java.util.List;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.PathParam;
import me.ele.QueryParam;
import me.ele.order.biz.model.OrderInfo;

@ApiService
public interface OrderListApi {

    @ApiPath("/bos/v2/users/{user_id}/orders")
    retrofit2.ab<List<OrderInfo>> fetchOrders(@PathParam("user_id") String userId,
                                              @QueryParam("limit") int limit,
                                              @QueryParam("offset") int offset);
}
