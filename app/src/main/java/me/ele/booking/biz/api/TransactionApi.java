/*
 * Declares the POST that requests an app payment transaction for an order, with the user and order
 * ids in the path and the shard in the X-Shard header.
 */
package me.ele.booking.biz.api;

import me.ele.ApiService;
import me.ele.Header;
import me.ele.Header2;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.service.booking.model.PayTransaction;

import retrofit2.ab;

@ApiService
public interface TransactionApi {

    /**
     * These must match the placeholder names in the path below.
     */
    String USER_ID_PARAM = "user_id";
    String ORDER_ID_PARAM = "order_id";

    @POST("/bos/v2/users/{user_id}/orders/{order_id}/transactions/app")
    @Header2({"Is-Https: true", "Eleme-Pref: prepay"})
    ab<PayTransaction> getTransaction(@PathParam(USER_ID_PARAM) String userId,
                                    @PathParam(ORDER_ID_PARAM) String orderId,
                                    @Header("X-Shard") String shard);

}
