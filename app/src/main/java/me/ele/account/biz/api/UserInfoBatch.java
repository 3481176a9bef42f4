/*
 * Each method returns UserInfoBatch itself, so requests for the extra profile and the v3 user
 * record can be chained onto one batch of UserInfoWrapper.
 */
package me.ele.account.biz.api;

import me.ele.ApiPath;
import me.ele.PathParam;
import me.ele.QueryParam;

import retrofit2.Batch;
import retrofit2.am;

import me.ele.account.biz.model.UserInfoWrapper;

public interface UserInfoBatch extends Batch<UserInfoWrapper> {

    @ApiPath("/eus/v1/users/{user_id}/extra_profile")
    @am(a = "user_extra_info")
    UserInfoBatch extraProfileBatch(@PathParam("user_id") String userId);

    /**
     * Only this entry sends latitude and longitude, as query values.
     */
    @ApiPath("/eus/v3/users/{user_id}")
    @am(a = "user_info")
    UserInfoBatch userInfoBatch(@PathParam("user_id") String userId,
                                @QueryParam("latitude") double latitude,
                                @QueryParam("longitude") double longitude);
}
