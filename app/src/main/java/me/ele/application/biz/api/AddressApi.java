/*
 * Declares one service call that lists a user's delivery addresses, with the user id filled into
 * the path.
 */
package me.ele.application.biz.api;

import java.util.List;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.PathParam;
import me.ele.service.booking.model.DeliverAddress;

import retrofit2.ab;

@ApiService
public interface AddressApi {

    String USER_ID = "user_id";

    @ApiPath("/member/v1/users/{" + USER_ID + "}/addresses?poi_type=0")
    ab<List<DeliverAddress>> listAddresses(@PathParam(USER_ID) String userId);
}
