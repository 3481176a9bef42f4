/*
 * Declares two timeline requests for one order. They differ only in the version segment of the
 * path, v4 or v3. Both take the X-Shard header with user and order ids and return a list of
 * ProcessStep.
 */
package me.ele.order.biz.api;

import java.util.List;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Header;
import me.ele.PathParam;
import me.ele.order.biz.model.ProcessStep;

@ApiService
public interface OrderTimelineApi {

    @ApiPath("/bos/v4/users/{user_id}/orders/{order_id}/timeline")
    retrofit2.ab<List<ProcessStep>> getTimeline(@Header("X-Shard") String shard,
                                                @PathParam("user_id") String userId,
                                                @PathParam("order_id") String orderId);

    /**
     * Same parameters and result type as getTimeline, but on the v3 path.
     */
    @ApiPath("/bos/v3/users/{user_id}/orders/{order_id}/timeline")
    retrofit2.ab<List<ProcessStep>> getTimelineV3(@Header("X-Shard") String shard,
                                                  @PathParam("user_id") String userId,
                                                  @PathParam("order_id") String orderId);
}
