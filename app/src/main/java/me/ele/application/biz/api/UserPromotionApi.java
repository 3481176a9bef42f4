/*
 * Declares three user promotion endpoints: the privacy policy, whether a user is lucky, and the
 * hongbao reminder. The last two fill the user id into the path.
 */
package me.ele.application.biz.api;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.PathParam;
import me.ele.application.biz.model.HongbaoRemind;
import me.ele.application.biz.model.PolicyModel;

import retrofit2.ab;

@ApiService
public interface UserPromotionApi {

    @ApiPath(value = "/misc/privacy/policy")
    ab<PolicyModel> getPrivacyPolicy();

    @ApiPath(value = "/eus/users/{user_id}/lucky")
    ab<Boolean> isLucky(@PathParam("user_id") String userId);

    @ApiPath("/promotion/v1/users/{user_id}/hongbao_remind")
    ab<HongbaoRemind> getHongbaoRemind(@PathParam("user_id") String userId);

}
