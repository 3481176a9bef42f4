/*
 * Adds a restaurant to a user's favorites with a POST that passes the restaurant id as a query
 * value rather than a body, and returns a Boolean.
 */
package me.ele.order.biz.api;

import me.ele.ApiService;
import me.ele.Header;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.QueryParam;

@ApiService
public interface RestaurantFavorApi {
    @POST("/ugc/v1/user/{user_id}/favor/restaurant/addition")
    retrofit2.ab<Boolean> addFavoriteRestaurant(@Header("X-Shard") String shard, @PathParam("user_id") String userId, @QueryParam("restaurant_id") String restaurantId);
}
