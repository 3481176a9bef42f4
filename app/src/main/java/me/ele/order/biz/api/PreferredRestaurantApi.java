/*
 * Removes one of a user's preferred restaurants and fetches the list of them as an ItemList, both
 * under the same restaurants path.
 */
package me.ele.order.biz.api;

import java.util.Map;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.DeletePath;
import me.ele.Header;
import me.ele.PathParam;
import me.ele.QueryMap;
import me.ele.order.biz.model.ItemList;

@ApiService
public interface PreferredRestaurantApi {
    /**
     * The X-Shard header value is supplied by the caller on each delete.
     */
    @DeletePath("/shopping/v1/users/{user_id}/most/perferred/restaurants/{restaurant_id}")
    retrofit2.ab<Void> removePreferredRestaurant(@PathParam("user_id") String userId, @PathParam("restaurant_id") String restaurantId, @Header("X-Shard") String shard);

    /**
     * The extras value is fixed in the template; the caller's map adds the other query values.
     */
    @ApiPath("/shopping/v2/users/{user_id}/most/perferred/restaurants?extras[]=activities")
    retrofit2.ab<ItemList> getPreferredRestaurants(@PathParam("user_id") String userId, @QueryMap Map<String, String> map);
}
