/*
 * Declares search requests that are not batched: hot word lists, toolbar suggestions and
 * restaurant search. Each returns its own result type directly rather than through a shared batch
 * data object.
 */
package me.ele.shopping.biz.api;

import java.util.List;
import java.util.Map;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Header;
import me.ele.Header2;
import me.ele.QueryMap;
import me.ele.QueryParam;
import me.ele.shopping.biz.model.HotWord;
import me.ele.shopping.biz.model.SearchSuggestion2;
import me.ele.shopping.biz.model.ShopSearchResult;

@ApiService
public interface SearchApi2 {

    /**
     * The path fixes only the offset and sets no limit, unlike HomeApi.fetchHotSearchWords, which
     * fixes both.
     */
    @ApiPath("/shopping/v2/hot_search_words?offset=0")
    retrofit2.ab<List<HotWord>> fetchHotSearchWordList(@QueryParam("latitude") double latitude,
                                                       @QueryParam("longitude") double longitude,
                                                       @QueryParam("city_id") String cityId);

    /**
     * The path fixes the limit and offset; shardId goes out as the X-Shard header rather than as a
     * query parameter.
     */
    @ApiPath("/shopping/v3/hot_search_words?limit=10&offset=0")
    retrofit2.ab<List<SearchSuggestion2>> fetchToolbarSearchWords(@QueryParam("latitude") double latitude,
                                                                  @QueryParam("longitude") double longitude,
                                                                  @QueryParam("city_id") String cityId,
                                                                  @QueryParam("user_id") String userId,
                                                                  @QueryParam("restaurant_id") String restaurantId,
                                                                  @Header("X-Shard") String shardId);

    /**
     * rank_id is a named parameter, any further query values come from queryMap, and the search
     * preference header is fixed.
     */
    @ApiPath("/shopping/v1/restaurants/search?extras[]=activities&extras[]=coupon")
    @Header2("Eleme-Pref: search")
    retrofit2.ab<ShopSearchResult> searchRestaurants(@QueryParam("rank_id") String rankId, @QueryMap Map<String, Object> queryMap);


}
