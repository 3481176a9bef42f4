/*
 * Declares the remote calls for a user's favourite restaurants. Two paged listings, inside and
 * outside, take the same latitude, longitude, limit and offset query. The other calls check, add
 * or delete one restaurant by id. The check path is declared twice: observeFavor returns an rx
 * Observable, and checkFavor takes the same arguments with the other return type. Every
 * single-restaurant call takes the user id as a path segment and a separate X-Shard header value.
 */
package me.ele.shopping.biz.api;

import java.util.List;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Header;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.QueryParam;
import me.ele.shopping.biz.model.Shop2;

import rx.Observable;

@ApiService

public interface FavorApi {

    /**
     * Shared name for the {user_id} placeholder in every path below, so all path parameters bind
     * through one key; changing it here without changing the paths would leave the placeholders
     * unbound.
     */
    static final String USER_ID_KEY = "user_id";

    @ApiPath(a = "/ugc/v3/user/{user_id}/restaurants/favor/inside")
    retrofit2.ab<List<Shop2>> getInsideFavorRestaurants(
            @PathParam(a = USER_ID_KEY) String userId,
            @QueryParam(a = "latitude") double latitude,
            @QueryParam(a = "longitude") double longitude,
            @QueryParam(a = "limit") int limit,
            @QueryParam(a = "offset") int offset);

    @ApiPath(a = "/ugc/v1/user/{user_id}/favor/restaurant/check")
    Observable<Boolean> observeFavor(
            @PathParam(a = USER_ID_KEY) String userId,
            @QueryParam(a = "restaurant_id") String restaurantId,
            @Header(a = "X-Shard") String shardId);

    @ApiPath(a = "/ugc/v3/user/{user_id}/restaurants/favor/outside")
    retrofit2.ab<List<Shop2>> getOutsideFavorRestaurants(
            @PathParam(a = USER_ID_KEY) String userId,
            @QueryParam(a = "latitude") double latitude,
            @QueryParam(a = "longitude") double longitude,
            @QueryParam(a = "limit") int limit,
            @QueryParam(a = "offset") int offset);

    @ApiPath(a = "/ugc/v1/user/{user_id}/favor/restaurant/check")
    retrofit2.ab<Boolean> checkFavor(@PathParam(a = USER_ID_KEY) String userId,
            @QueryParam(a = "restaurant_id") String restaurantId,
            @Header(a = "X-Shard") String shardId);

    @POST(a = "/ugc/v1/user/{user_id}/favor/restaurant/addition")
    retrofit2.ab<Boolean> addFavor(@PathParam(a = USER_ID_KEY) String userId,
            @QueryParam(a = "restaurant_id") String restaurantId,
            @Header(a = "X-Shard") String shardId);

    @POST(a = "/ugc/v1/user/{user_id}/favor/restaurant/deletion")
    retrofit2.ab<Boolean> removeFavor(
            @PathParam(a = USER_ID_KEY) String userId,
            @QueryParam(a = "restaurant_id") String restaurantId,
            @Header(a = "X-Shard") String shardId);
}
