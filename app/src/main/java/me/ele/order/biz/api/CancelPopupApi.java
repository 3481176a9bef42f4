/*
 * Declares the request that loads the cancel popup of one order as an ActionPanel. User id and
 * order id fill the path, and the shard value is sent in the X-Shard header.
 */
package me.ele.order.biz.api;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Header;
import me.ele.PathParam;
import me.ele.order.biz.model.ActionPanel;

@ApiService
public interface CancelPopupApi {

    @ApiPath("/bos/v1/users/{user_id}/orders/{order_id}/cancel_popup")
    retrofit2.ab<ActionPanel> getCancelPopup(@Header("X-Shard") String shard,
                                             @PathParam("user_id") String userId,
                                             @PathParam("order_id") String orderId);
}
