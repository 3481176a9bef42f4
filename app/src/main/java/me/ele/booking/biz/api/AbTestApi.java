/*
 * Declares one endpoint that asks the server, by location and test name, for a boolean test
 * result.
 */
package me.ele.booking.biz.api;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.QueryParam;

import retrofit2.ab;

@ApiService
public interface AbTestApi {

    @ApiPath("/member/v1/abtest")
    ab<Boolean> queryAbTest(@QueryParam("latitude") double latitude, @QueryParam("longitude") double
            longitude, @QueryParam("test_name") String name);
}
