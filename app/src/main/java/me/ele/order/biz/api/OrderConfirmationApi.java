/*
 * Declares the POST that confirms one order. It takes the X-Shard header and path ids, sends no
 * body and returns Void.
 */
package me.ele.order.biz.api;

import me.ele.ApiService;
import me.ele.Header;
import me.ele.POST;
import me.ele.PathParam;

@ApiService
public interface OrderConfirmationApi {

    @POST("bos/v1/users/{user_id}/orders/{order_id}/confirmation")
    retrofit2.ab<Void> confirmOrder(@Header("X-Shard") String shard,
                                    @PathParam("user_id") String userId,
                                    @PathParam("order_id") String orderId);
}
