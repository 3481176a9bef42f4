/*
 * Declares the POST that sends a reminder for one order. It takes the X-Shard header and path ids,
 * sends no body and reads an Integer from the reply.
 */
package me.ele.order.biz.api;

import me.ele.ApiService;
import me.ele.Header;
import me.ele.POST;
import me.ele.PathParam;

@ApiService
public interface OrderRemindingApi {

    @POST("bos/v1/users/{user_id}/orders/{order_id}/reminding")
    retrofit2.ab<Integer> remindOrder(@Header("X-Shard") String shard,
                                      @PathParam("user_id") String userId,
                                      @PathParam("order_id") String orderId);
}
