/*
 * Declares the POST that rejects a cancellation on one order. It sends only the X-Shard header and
 * path ids, with no body, and returns Void.
 */
package me.ele.order.biz.api;

import me.ele.ApiService;
import me.ele.Header;
import me.ele.POST;
import me.ele.PathParam;

@ApiService
public interface CancellationRejectionApi {

    @POST("/bos/v1/users/{user_id}/orders/{order_id}/cancellation/rejection")
    retrofit2.ab<Void> rejectCancellation(@Header("X-Shard") String shard,
                                          @PathParam("user_id") String userId,
                                          @PathParam("order_id") String orderId);
}
