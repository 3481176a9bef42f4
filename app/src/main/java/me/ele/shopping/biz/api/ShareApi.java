/*
 * Declares two share requests for a restaurant: a scheme lookup that also sends food, sku and
 * coordinates, and a link lookup returning a plain String with versionKey bound to X-Shard.
 */
package me.ele.shopping.biz.api;

import me.ele.ApiPath;
import me.ele.Header;
import me.ele.PathParam;
import me.ele.QueryParam;
import me.ele.ApiService;
import me.ele.shopping.biz.model.ShareInfo;

import retrofit2.ab;

@ApiService
public interface ShareApi {
    @ApiPath(a = "/shopping/weapp/share/contents/{restaurant_id}/scheme")
    ab<ShareInfo> getShareScheme(@PathParam(a = "restaurant_id") String restaurantId, @QueryParam(a = "food_id") String foodId, @QueryParam(a = "latitude") double latitude, @QueryParam(a = "longitude") double longitude, @QueryParam(a = "sku_id") String skuId);

    @ApiPath(a = "/shopping/v1/restaurant/{restaurantId}/share")
    ab<String> getShareLink(@PathParam(a = "restaurantId") String restaurantId, @Header(a = "X-Shard") String versionKey);
}
