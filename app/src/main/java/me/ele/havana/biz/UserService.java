/*
 * Declares the asynchronous user account operations: binding an anonymous address, logging out,
 * clearing the local session, fetching user details and fetching Alipay user info. Each result
 * comes back through the supplied callback, except for clearSession, which takes no callback.
 */
package me.ele.havana.biz;

import me.ele.base.network.CallbackAdapter;
import me.ele.j.reflect.ModuleMarker;
import me.ele.service.account.model.TokenCallback;
import me.ele.service.account.model.User;

@ModuleMarker
public interface UserService {

    /**
     * 绑定散单地址到用户
     */
    void bindAnonymousAddress(long userId, int addressId, CallbackAdapter<Void> finalCallback);

    /**
     * 退出登陆
     */
    void logout(CallbackAdapter<Void> finalCallback);

    /**
     * 清除Session
     */
    void clearSession();

    /**
     * 获取用户详细信息
     */
    void getUserDetail(long userId, CallbackAdapter<User> callback);

    /**
     * 获取支付宝用户信息
     */
    void fetchAlipayUserInfo(TokenCallback callback);

}
