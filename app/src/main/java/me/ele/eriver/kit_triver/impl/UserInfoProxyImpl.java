/*
 * Implements the user-info interface by forwarding every call, unchanged, to whatever
 * implementation RVProxy returns for IUserInfoProxyExt. It adds no caching or state of its own,
 * and the login and logout callbacks are passed straight through.
 */
package me.ele.eriver.kit_triver.impl;

import com.alibaba.ariver.kernel.common.RVProxy;

import me.ele.eriver.api.basic.IUserInfoProxyExt;

public class UserInfoProxyImpl implements IUserInfoProxyExt {
    @Override
    public boolean isLogin() {
        return RVProxy.get(IUserInfoProxyExt.class).isLogin();
    }

    @Override
    public String getUserId() {
        return RVProxy.get(IUserInfoProxyExt.class).getUserId();
    }

    @Override
    public String getSid() {
        return RVProxy.get(IUserInfoProxyExt.class).getSid();
    }

    @Override
    public String getNick() {
        return RVProxy.get(IUserInfoProxyExt.class).getNick();
    }

    @Override
    public String getUserAvatar() {
        return RVProxy.get(IUserInfoProxyExt.class).getUserAvatar();
    }

    @Override
    public void doLogin(LoginCallback callback) {
        // The callback is handed on as-is, so when it fires depends entirely on the resolved
        // implementation.
        RVProxy.get(IUserInfoProxyExt.class).doLogin(callback);
    }

    @Override
    public void doLogout(LogoutCallback callback) {
        RVProxy.get(IUserInfoProxyExt.class).doLogout(callback);
    }
}
