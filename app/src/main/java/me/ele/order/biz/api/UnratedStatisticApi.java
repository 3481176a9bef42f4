/*
 * Declares the call that clears a user's unrated statistic. It needs only the user id.
 */
package me.ele.order.biz.api;

import me.ele.ApiService;
import me.ele.DeletePath;
import me.ele.PathParam;

@ApiService
public interface UnratedStatisticApi {

    @DeletePath("/bos/v1/users/{user_id}/unrated_statistic")
    retrofit2.ab<Void> clearUnratedStatistic(@PathParam("user_id") String userId);
}
