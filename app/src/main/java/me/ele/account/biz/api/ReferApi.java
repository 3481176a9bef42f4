/*
 * Declares one call that fetches a user's new-referral bonus info, filling {user_id} from the
 * argument.
 */
package me.ele.account.biz.api;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.PathParam;

import retrofit2.ab;

import me.ele.account.biz.model.BonusInfo;

@ApiService
public interface ReferApi {

    @ApiPath("/marketing/users/{user_id}/new_refer")
    ab<BonusInfo> newRefer(@PathParam("user_id") String userId);

}
