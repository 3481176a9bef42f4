/*
 * Holds a login-related record of three mutable values: a UserInfo, an extension string and a
 * check-login flag, which start as null, null and false. Each accessor first reads the shared
 * static $ipChange. If AndroidInstantRuntime.support accepts it for that accessor's key, the call
 * is passed to ipc$dispatch and the field is left untouched. Otherwise the accessor reads or
 * writes its field directly. The fields are package-private, so code in the same package can reach
 * them without going through these checks.
 */
package com.alipay.user.mobile.account.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 用户验证体或用户详细信息
 *
 */
public class UserMode {
    /**
     * Each accessor copies this into a local first, so the support check and the dispatch use one
     * and the same value.
     */
    private static transient IpChange $ipChange;

    /**
     * 用户信息
     */
    UserInfo userInfo = null;
    /**
     * 用户扩展信息
     */
    String userExtInfo = null;
    /**
     * 是否已经校验
     */
    boolean checkLogin = false;

    static {
        // Runs once when the class is initialized.
        ReportUtil.addClassCallTime(1582284715);
    }

    public boolean isCheckLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161371")) {
            // The dispatched result is cast to Boolean and unboxed, so a null result would throw
            // NullPointerException.
            return ((Boolean)ipChange.ipc$dispatch("161371", new Object[]{this})).booleanValue();
        }
        return checkLogin;
    }

    public void setCheckLogin(boolean checkLogin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161379")) {
            // The argument array is this followed by the boxed flag, matching the parameter order.
            ipChange.ipc$dispatch("161379", new Object[]{this, Boolean.valueOf(checkLogin)});
            return;
        }
        this.checkLogin = checkLogin;
    }

    public UserInfo getUserInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161362")) {
            return (UserInfo)ipChange.ipc$dispatch("161362", new Object[]{this});
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161404")) {
            ipChange.ipc$dispatch("161404", new Object[]{this, userInfo});
            return;
        }
        this.userInfo = userInfo;
    }

    public String getUserExtInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161350")) {
            return (String)ipChange.ipc$dispatch("161350", new Object[]{this});
        }
        return userExtInfo;
    }

    public void setUserExtInfo(String userExtInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161395")) {
            ipChange.ipc$dispatch("161395", new Object[]{this, userExtInfo});
            return;
        }
        this.userExtInfo = userExtInfo;
    }
}
