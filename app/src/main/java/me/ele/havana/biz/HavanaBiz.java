package me.ele.havana.biz;

import me.ele.base.network.SilentCallback;
import me.ele.havana.biz.api.ApiCallback;
import me.ele.m.module.RegistryMarker;
import me.ele.service.account.model.TokenCallback;
import me.ele.service.account.model.User;

/**
 * HavanaBizImpl is registered as the module for this interface.
 */
@RegistryMarker
public interface HavanaBiz {
    /**
     * 清除本地的session等登录信息
     */
    void clearSession();

    /**
     * 登出
     *
     * @param callback callback
     */
    void logout(SilentCallback<Void> callback);

    /**
     * 绑定匿名地址
     *
     * @param userId   userId
     * @param bindType bindType
     * @param callback callback
     */
    void bindAnonymousAddress(long userId, int bindType, SilentCallback<Void> callback);

    /**
     * 获取用户详情
     *
     * @param userId   userId
     * @param callback callback
     */
    @Deprecated
    void fetchUserDetail(long userId, SilentCallback<User> callback);

    /**
     * Replies through ApiCallback. onSuccess can fire twice for one call: the second time comes
     * after the super-VIP check, with the same User object.
     */
    void requestUserDetail(ApiCallback<User> callback);

    /**
     * 请求支付宝授权绑定用户信息
     */
    void requestAlipayUserInfo(TokenCallback action);
}
