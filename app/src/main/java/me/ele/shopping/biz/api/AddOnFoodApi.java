/*
 * Requests the add-on foods of one restaurant, sending an int remain value and a
 * partial_reduce_activity_id, and returns a list of FoodItem.
 */
package me.ele.shopping.biz.api;

import java.util.List;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.PathParam;
import me.ele.QueryParam;
import me.ele.shopping.biz.model.FoodItem;

@ApiService
public interface AddOnFoodApi {
    @ApiPath(a = "/shopping/v1/restaurants/{restaurant_id}/add-on/foods")
    retrofit2.ab<List<FoodItem>> getAddOnFoods(@PathParam(a = "restaurant_id") String restaurantId,
            @QueryParam(a = "remain") int remain,
            @QueryParam(a = "partial_reduce_activity_id") String activityId);
}
