/*
 * Lists and deletes restaurants in a user's footprint. The listing takes location, city and a
 * pagination map, and always asks for the activities, identification and coupon extras that are
 * fixed in its path. Deletion names one restaurant by user and restaurant id and sends an X-Shard
 * header, which the listing does not send.
 */
package me.ele.shopping.biz.api;

import java.util.List;
import java.util.Map;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.DeletePath;
import me.ele.Header;
import me.ele.PathParam;
import me.ele.QueryMap;
import me.ele.QueryParam;
import me.ele.shopping.biz.model.Shop2;

@ApiService

public interface FootprintApi {
    @ApiPath(a = "/shopping/users/{user_id}/restaurants/footprint?extras[]=activities"
            + "&extras[]=identification&extras[]=coupon")
    retrofit2.ab<List<Shop2>> getFootprintRestaurants(@PathParam(a = "user_id") String userId,
            @QueryParam(a = "latitude") double latitude,
            @QueryParam(a = "longitude") double longitude,
            @QueryParam(a = "city_id") String cityId,
            @QueryMap Map<String, Integer> pagination);

    @DeletePath(a = "/shopping/users/{user_id}/restaurants/{restaurant_id}/footprint")
    retrofit2.ab<Void> deleteFootprint(@PathParam(a = "user_id") String userId,
            @PathParam(a = "restaurant_id") String restaurantId,
            @Header(a = "X-Shard") String shardId);
}
