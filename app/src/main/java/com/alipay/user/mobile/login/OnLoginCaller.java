package com.alipay.user.mobile.login;

import com.alipay.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;

/**
 * Told of each step of a login, and asked whether the login is kept in the history.
 */
public interface OnLoginCaller {
    void filterLogin(UnifyLoginRes logRes, AbsNotifyFinishCaller notifyFinishCaller);

    void postFinishLogin(UnifyLoginRes logRes, AbsNotifyFinishCaller notifyFinishCaller);

    void cancelLogin(AbsNotifyFinishCaller caller);

    void failLogin(UnifyLoginRes unifyLoginRes, AbsNotifyFinishCaller caller);

    boolean isSaveHistory();
}
