/*
 * Queries restaurant categories. getRestaurantAmount takes coordinates plus a query map and
 * returns a single Integer. getCategories, getCategoryUrlSchema and searchCategories each take
 * only a query map and return a list of Category, so every value they need must be put into that
 * map by the caller.
 */
package me.ele.shopping.biz.api;

import java.util.List;
import java.util.Map;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.QueryMap;
import me.ele.QueryParam;
import me.ele.shopping.biz.model.Category;

@ApiService

public interface RestaurantCategoryApi {

    @ApiPath(a = "/shopping/v1/foods_page/restaurant_amount")
    retrofit2.ab<Integer> getRestaurantAmount(@QueryParam(a = "latitude") double latitude,
            @QueryParam(a = "longitude") double longitude,
            @QueryMap Map<String, Object> queryParams);

    @ApiPath(a = "/shopping/v2/restaurant/category")
    retrofit2.ab<List<Category>> getCategories(@QueryMap Map<String, Object> queryParams);

    @ApiPath(a = "/shopping/restaurant/category/urlschema")
    retrofit2.ab<List<Category>> getCategoryUrlSchema(@QueryMap Map<String, Object> queryParams);

    @ApiPath(a = "/shopping/restaurant/category/search")
    retrofit2.ab<List<Category>> searchCategories(
            @QueryMap Map<String, Object> queryParams);

}
