// Stand-in for the network SDK's user facts hook (com.alipay.mobile.common.netsdkextdependapi.userinfo.UserInfoManagerAdapter): the base answers that no user is signed in; the app's subclass tells the real one.
package com.alipay.mobile.common.netsdkextdependapi.userinfo;

public class UserInfoManagerAdapter {
    public String getLastUserId() {
        return null;
    }
}
