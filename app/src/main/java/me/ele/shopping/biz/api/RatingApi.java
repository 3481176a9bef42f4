/*
 * Fetches food ratings and rating tags for a restaurant, narrowed by lists of food and SKU ids.
 * getRatings also filters by tag name and has_content, pages through a pagination map, and sends
 * its userId argument as the X-Shard header. The same paths appear as batch parts in
 * FoodDetailApi, where has_content is fixed and the tag name comes from the tags part; here each
 * call stands alone.
 */
package me.ele.shopping.biz.api;

import java.util.List;
import java.util.Map;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Header;
import me.ele.QueryMap;
import me.ele.QueryParam;
import me.ele.shopping.biz.model.OrderComment;
import me.ele.shopping.biz.model.RatingTag;

@ApiService

public interface RatingApi {
    @ApiPath(a = "/ugc/v3/foods/ratings")
    retrofit2.ab<List<OrderComment>> getRatings(
            @QueryParam(a = "restaurant_id") String restaurantId,
            @QueryParam(a = "food_ids[]") List<String> foodIds,
            @QueryParam(a = "sku_ids[]") List<String> skuIds,
            @QueryParam(a = "tag_name") String tagName,
            @QueryParam(a = "has_content") boolean hasContent,
            @QueryMap Map<String, Integer> pagination,
            @Header(a = "X-Shard") String userId);

    @ApiPath(a = "/ugc/v3/food/ratings/tags")
    retrofit2.ab<List<RatingTag>> getRatingTags(@QueryParam(a = "food_ids[]") List<String> foodIds,
            @QueryParam(a = "sku_ids[]") List<String> skuIds,
            @QueryParam(a = "restaurant_id") String restaurantId);
}
