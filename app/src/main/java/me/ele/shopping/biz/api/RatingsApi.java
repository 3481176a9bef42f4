/*
 * Maps two reads of the same restaurant ratings path, one that selects by an int record_type and
 * one by a String tag_name. Both also send has_content, spread an Integer map into extra query
 * parameters, and put versionKey in the X-Shard header.
 */
package me.ele.shopping.biz.api;

import java.util.List;
import java.util.Map;

import me.ele.ApiPath;
import me.ele.Header;
import me.ele.PathParam;
import me.ele.QueryParam;
import me.ele.QueryMap;
import me.ele.ApiService;
import me.ele.shopping.biz.model.OrderComment;

import retrofit2.ab;

@ApiService
public interface RatingsApi {
    @ApiPath(a = "/ugc/v3/restaurants/{restaurant_id}/ratings")
    ab<List<OrderComment>> getRatingsByCount(@PathParam(a = "restaurant_id") String restaurantId, @QueryParam(a = "has_content") boolean hasContent, @QueryParam(a = "record_type") int recordType, @QueryMap Map<String, Integer> map, @Header(a = "X-Shard") String versionKey);

    @ApiPath(a = "/ugc/v3/restaurants/{restaurant_id}/ratings")
    ab<List<OrderComment>> getRatingsByTag(@PathParam(a = "restaurant_id") String restaurantId, @QueryParam(a = "has_content") boolean hasContent, @QueryParam(a = "tag_name") String tagName, @QueryMap Map<String, Integer> map, @Header(a = "X-Shard") String versionKey);
}
