/*
 * Sends a DELETE on an order's cs_message_count path with an X-Shard header and expects no
 * response body. OrderDetailBatch reads the same path.
 */
package me.ele.order.biz.api;

import me.ele.ApiService;
import me.ele.DeletePath;
import me.ele.Header;
import me.ele.PathParam;

@ApiService
public interface CsMessageCountApi {
    @DeletePath("/bos/v1/users/{user_id}/orders/{order_id}/cs_message_count")
    retrofit2.ab<Void> reportCsMessageCount(@Header("X-Shard") String shard, @PathParam("user_id") String userId, @PathParam("order_id") String orderId);
}
