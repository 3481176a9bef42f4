/*
 * Maps two search endpoints: a food search inside one restaurant, paged by limit and offset, and
 * typeahead suggestions by keyword, location and city.
 */
package me.ele.shopping.biz.api;

import me.ele.ApiPath;
import me.ele.Header;
import me.ele.PathParam;
import me.ele.QueryParam;
import me.ele.ApiService;
import me.ele.shopping.biz.model.FoodSearchResult;
import me.ele.shopping.biz.model.SearchSuggestion;

import retrofit2.ab;

@ApiService
public interface SearchApi {
    /**
     * The restaurant id is sent twice: in the path from restaurantId and as the restaurant_id
     * query from extraQueryRestaurantId. The two arguments are independent, and nothing here
     * forces them to match.
     */
    @ApiPath(a = "/shopping/v1/restaurants/{restaurant_id}/search")
    ab<FoodSearchResult> searchRestaurantFoods(@PathParam(a = "restaurant_id") String restaurantId, @QueryParam(a = "keyword") String keyword, @QueryParam(a = "latitude") double latitude, @QueryParam(a = "longitude") double longitude, @QueryParam(a = "limit") int limit, @QueryParam(a = "offset") int offset, @QueryParam(a = "city_id") String cityId, @QueryParam(a = "user_id") String userId, @QueryParam(a = "restaurant_id") String extraQueryRestaurantId, @Header(a = "X-Shard") String versionKey);

    /**
     * The keyword goes out under the query name kw, not keyword.
     */
    @ApiPath(a = "/shopping/v1/typeahead")
    ab<SearchSuggestion> searchTypeahead(@QueryParam(a = "kw") String keyword, @QueryParam(a = "latitude") double latitude, @QueryParam(a = "longitude") double longitude, @QueryParam(a = "city_id") String cityId);
}
