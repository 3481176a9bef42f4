/*
 * Declares the call that removes one notice of an order. It is addressed by user id, order id and
 * notice code, all in the path, and sends no X-Shard header.
 */
package me.ele.order.biz.api;

import me.ele.ApiService;
import me.ele.DeletePath;
import me.ele.PathParam;

@ApiService
public interface OrderNoticeApi {
    @DeletePath("/bos/v1/users/{user_id}/orders/{order_id}/notice_code/{order_notice_code}/order_notice")
    retrofit2.ab<Void> deleteOrderNotice(@PathParam("user_id") String userId,
                                         @PathParam("order_id") String orderId,
                                         @PathParam("order_notice_code") String orderNoticeCode);
}
