/*
 * Declares three recommendation requests that differ only in path scope: one order, the user's
 * orders in general, or the shopping cart. Each takes the user id as a path segment and sends the
 * caller's map as query parameters, so the caller chooses any extra filters.
 */
package me.ele.order.biz.api;

import java.util.Map;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.PathParam;
import me.ele.QueryMap;
import me.ele.shopping.biz.model.Recommendation;

@ApiService
public interface RecommendationApi {

    @ApiPath("/shopping/v1/users/{user_id}/orders/{order_id}/recommendation")
    retrofit2.ab<Recommendation> getOrderRecommendation(@PathParam("user_id") String userId,
                                                        @PathParam("order_id") String orderId,
                                                        @QueryMap Map<String, String> params);

    @ApiPath("/shopping/v1/users/{user_id}/orders/recommendation")
    retrofit2.ab<Recommendation> getOrdersRecommendation(@PathParam("user_id") String userId,
                                                         @QueryMap Map<String, String> params);

    @ApiPath("/shopping/v1/users/{user_id}/shopping/cart/recommendation")
    retrofit2.ab<Recommendation> getCartRecommendation(@PathParam("user_id") String userId,
                                                       @QueryMap Map<String, String> params);
}
