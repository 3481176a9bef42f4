/*
 * Declares the request under a user's display_paotui path. It sends latitude and longitude as
 * double query parameters and reads an Integer back.
 */
package me.ele.order.biz.api;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.PathParam;
import me.ele.QueryParam;

@ApiService
public interface PaotuiDisplayApi {

    @ApiPath("/bos/v1/users/{user_id}/display_paotui")
    retrofit2.ab<Integer> getPaotuiDisplay(@PathParam("user_id") String userId,
                                           @QueryParam("latitude") double latitude,
                                           @QueryParam("longitude") double longitude);

}
