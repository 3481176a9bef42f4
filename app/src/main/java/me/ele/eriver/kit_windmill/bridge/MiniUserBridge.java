/*
 * Implements the login, logout, login-check and user-info hooks of the base user bridge by
 * delegating to the registered user-info proxies. Login and logout finish asynchronously, through
 * callbacks that answer the JavaScript caller. isLogin and getUserInfo read the proxy state
 * directly and return it. The nick and user id are read again on every call rather than stored.
 */
package me.ele.eriver.kit_windmill.bridge;

import android.support.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.api.basic.user.AbstractUserBridge;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.HashMap;
import java.util.Map;

import me.ele.eriver.api.basic.IUserInfoProxy;
import me.ele.eriver.api.basic.IUserInfoProxyExt;

public class MiniUserBridge extends AbstractUserBridge {

    @Override
    protected void doLogin(@Nullable final Map<String, Object> params, final JSInvokeContext jsInvokeContext) {

        RVProxy.get(IUserInfoProxyExt.class).doLogin(new IUserInfoProxyExt.LoginCallback() {
            @Override
            public void onSucceed() {
                // The user data is read after login succeeds, so it reflects the new session. It
                // is published twice: nested under "info", and at the top level next to "status".
                // The assignment compiles because IUserInfoProxyExt is a subtype of
                // IUserInfoProxy.
                IUserInfoProxy userInfoModel = RVProxy.get(IUserInfoProxyExt.class);
                Map map = new HashMap();
                Map userInfo = new HashMap();
                userInfo.put("nick", userInfoModel.getNick());
                userInfo.put("userId", userInfoModel.getUserId());
                map.put("status", "success");
                map.put("info", userInfo);
                map.put("nick", userInfoModel.getNick());
                map.put("userId", userInfoModel.getUserId());
                jsInvokeContext.success(map);
            }

            @Override
            public void onFailed() {
            }
        });

    }

    @Override
    protected boolean isLogin(@Nullable Map<String, Object> params) {
        return RVProxy.get(IUserInfoProxy.class).isLogin();
    }

    @Override
    protected void doLogout(@Nullable Map<String, Object> params, final JSInvokeContext jsInvokeContext) {
        RVProxy.get(IUserInfoProxyExt.class).doLogout(new IUserInfoProxyExt.LogoutCallback() {
            @Override
            public void onSucceed() {
                // A successful logout carries no data, so an empty map is returned.
                jsInvokeContext.success(new HashMap<>());
            }
        });

    }

    @Override
    protected JSONObject getUserInfo(@Nullable Map<String, Object> params) {

        // Unlike doLogin, this reads the plain IUserInfoProxy and returns just the nick and
        // userId.
        IUserInfoProxy userInfoModel = RVProxy.get(IUserInfoProxy.class);
        JSONObject userInfo = new JSONObject();

        userInfo.put("nick", userInfoModel.getNick());
        userInfo.put("userId", userInfoModel.getUserId());

        return userInfo;

    }
}
