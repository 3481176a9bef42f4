/*
 * Declares the request that fetches a SharePoster for one order. User id and order id fill the
 * path, and the shard value is sent in the X-Shard header.
 */
package me.ele.order.biz.api;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Header;
import me.ele.PathParam;
import me.ele.order.biz.model.SharePoster;

@ApiService
public interface WechatTimelineApi {

    @ApiPath("/marketing/v1/users/{user_id}/orders/{order_id}/wechat_timeline_schema")
    retrofit2.ab<SharePoster> getWechatTimelineSchema(@Header("X-Shard") String shard,
                                                      @PathParam("user_id") String userId,
                                                      @PathParam("order_id") String orderId);
}
