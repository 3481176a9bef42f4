/*
 * Maps six restaurant endpoints: a ranked list, a user's preferred list, recommendations for a
 * shop and for a user, one restaurant's detail, and delivery info. Every method takes latitude and
 * longitude as separate doubles. Several bake fixed extras[] parameters into the path string, so
 * callers cannot change those through arguments.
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
import me.ele.shopping.biz.model.HelpBuyInfo;
import me.ele.shopping.biz.model.Recommendation;
import me.ele.shopping.biz.model.RankedShopResponse;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopList;
import me.ele.shopping.biz.model.ShopListResponse;

import retrofit2.ab;

import rx.Observable;

@ApiService
public interface RestaurantListApi {
    /**
     * objectParams carries Object values and intParams Integer values; both are spread into the
     * query beside the fixed extras and the explicit location, city and rank parameters.
     */
    @ApiPath(a = "/shopping/v3/restaurants?extras[]=activities&extras[]=identification&extras[]=coupon")
    ab<RankedShopResponse> getRestaurantList(@QueryParam(a = "latitude") double latitude, @QueryParam(a = "longitude") double longitude, @QueryParam(a = "city_id") String cityId, @QueryParam(a = "rank_id") String rankId, @QueryMap Map<String, Object> objectParams, @QueryMap Map<String, Integer> intParams);

    /**
     * type=0 and page=1 are fixed in the path, so paging relies on limit and offset alone. For
     * example, limit 20 and offset 40 ask for the third block of 20.
     */
    @ApiPath(a = "/shopping/v2/users/{user_id}/most/perferred/restaurants?extras[]=activities&extras[]=coupon&type=0&page=1")
    ab<ShopList> getMostPreferred(@PathParam(a = "user_id") String userId, @QueryParam(a = "latitude") double latitude, @QueryParam(a = "longitude") double longitude, @QueryParam(a = "city_id") String cityId, @QueryParam(a = "limit") int limit, @QueryParam(a = "offset") int offset);

    /**
     * restaurant_id fills the path while user_id goes in the query, and versionKey becomes the
     * X-Shard header.
     */
    @ApiPath(a = "/shopping/v1/restaurants/{restaurant_id}/rest/recommend?extras[]=activities")
    ab<ShopListResponse> getRestRecommend(@PathParam(a = "restaurant_id") String restaurantId, @QueryParam(a = "latitude") double latitude, @QueryParam(a = "longitude") double longitude, @QueryParam(a = "user_id") String userId, @Header(a = "X-Shard") String versionKey);

    /**
     * Here the restaurant id is a query parameter rather than a path segment, and params adds any
     * further query values.
     */
    @ApiPath(a = "/shopping/v1/users/{user_id}/restaurants_recommendation")
    ab<List<Recommendation>> getUserRecommendations(@PathParam(a = "user_id") String userId, @QueryParam(a = "latitude") double latitude, @QueryParam(a = "longitude") double longitude, @QueryParam(a = "city_id") String cityId, @QueryParam(a = "restaurant_id") String restaurantId, @QueryMap Map<String, Object> params);

    /**
     * Returns an rx Observable rather than ab. It is the only path in this interface without a
     * version segment.
     */
    @ApiPath(a = "/shopping/restaurant/{restaurant_id}?extras[]=activities&extras[]=flavors&extras[]=albums&extras[]=videos&extras[]=coupon&extras[]=qualification")
    Observable<Shop2> getRestaurantObservable(@PathParam(a = "restaurant_id") String restaurantId, @QueryParam(a = "latitude") double latitude, @QueryParam(a = "longitude") double longitude);

    /**
     * The path placeholder is named shop_id, but it is bound from the restaurantId parameter.
     */
    @ApiPath(a = "/shopping/v1/restaurant/{shop_id}/delivery")
    ab<HelpBuyInfo> getDeliveryInfo(@PathParam(a = "shop_id") String restaurantId, @QueryParam(a = "latitude") double latitude, @QueryParam(a = "longitude") double longitude);
}
