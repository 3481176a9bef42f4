/*
 * Fetches tokens and order data for in-app messaging. The two token requests take no user or order
 * id; only the IM token takes a city id. The rider session and the messaging status both need the
 * user id and order id in the path.
 */
package me.ele.order.biz.api;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.PathParam;
import me.ele.QueryParam;
import me.ele.order.biz.model.EfsToken;
import me.ele.order.biz.model.ImSessionInfo;
import me.ele.order.biz.model.OrderStatus2;
import me.ele.order.biz.model.UserToken;

@ApiService
public interface ImTokenApi {
    @ApiPath("/eus/v1/efs_token")
    retrofit2.ab<EfsToken> getEfsToken();

    @ApiPath("/eus/v1/im_token")
    retrofit2.ab<UserToken> getImToken(@QueryParam("city_id") String cityId);

    @ApiPath("/bos/v1/users/{user_id}/orders/{order_id}/rider_im_session")
    retrofit2.ab<ImSessionInfo> getRiderImSession(@PathParam("user_id") String userId, @PathParam("order_id") String orderId);

    @ApiPath("/bos/v1/users/{user_id}/orders/{order_id}/status_for_im")
    retrofit2.ab<OrderStatus2> getImOrderStatus(@PathParam("user_id") String userId, @PathParam("order_id") String orderId);
}
