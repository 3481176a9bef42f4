package me.ele.havana.biz;

import me.ele.base.network.SilentCallback;
import me.ele.havana.biz.api.ApiCallback;
import me.ele.service.account.model.AlipayUserInfoCallback;
import me.ele.service.account.model.User;

/**
 * The user requests the account manager sends: HavanaBiz and the points and Alipay info calls.
 */
public interface HavanaUserApi extends HavanaBiz {

    default void fetchUserDetail(ApiCallback<User> callback) {
        requestUserDetail(callback);
    }

    void addAlipayUserInfoCallback(AlipayUserInfoCallback callback);

    void updatePoints(long userId, int points, SilentCallback<Void> callback);
}
