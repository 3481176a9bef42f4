/*
 * Declares the similar-recommendation request for a restaurant. It takes the restaurant id in the
 * path, and the user, order, coordinates and rank id as query parameters. An extra map of integer
 * parameters is passed alongside them. The result is wrapped in retrofit2.ab carrying a
 * RecommendResponse.
 */
package me.ele.shopping.biz.model;

import java.util.Map;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.PathParam;
import me.ele.QueryMap;
import me.ele.QueryParam;

@ApiService
public interface SimilarRecommendApi {

    /**
     * The path already fixes extras[]=activities, so every request asks for shop activities in
     * addition to whatever the map adds.
     */
    @ApiPath(value = "/shopping/v1/restaurants/{restaurant_id}/orders/similar/recommend?extras[]=activities")
    public retrofit2.ab<RecommendResponse> fetchSimilarRecommend(@PathParam(value = "restaurant_id") String restaurantId,
                                     @QueryParam(value = "user_id") String userId,
                                     @QueryParam(value = "order_id") String orderId,
                                     @QueryParam(value = "latitude") double latitude,
                                     @QueryParam(value = "longitude") double longitude,
                                     @QueryParam(value = "rank_id") String rankId,
                                     @QueryMap Map<String, Integer> extras);

}
