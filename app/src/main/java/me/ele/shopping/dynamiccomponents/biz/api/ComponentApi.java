/*
 * Request whose path is the caller's api string, sent with the shop, rank, coordinates, city and
 * user as named query parameters and a free-form map.
 */
package me.ele.shopping.dynamiccomponents.biz.api;

import java.util.Map;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.PathParam;
import me.ele.QueryMap;
import me.ele.QueryParam;
import me.ele.shopping.dynamiccomponents.biz.model.ItemsResponse;

import retrofit2.ab;

@ApiService
public interface ComponentApi {

  /**
   * Latitude and longitude are primitive doubles, so a value must always be supplied for both.
   */
  @ApiPath("{api}")
  ab<ItemsResponse> fetchComponent(@PathParam(value = "api", encoded = true) String api, @QueryParam("restaurant_id") String shopId,
      @QueryParam("rank_id") String rankId, @QueryParam("latitude") double latitude,
      @QueryParam("longitude") double longitude, @QueryParam("city_id") String cityId,
      @QueryParam("user_id") String userId, @QueryMap Map<String, Object> params);

}
