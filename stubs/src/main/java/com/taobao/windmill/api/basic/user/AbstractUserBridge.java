// Stand-in for the mini-program container's user module: only the members that the program uses.
// The host says how to sign in and out and who is signed in; this module answers the page's calls with that.
package com.taobao.windmill.api.basic.user;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractUserBridge extends JSBridge {

    @JSBridgeMethod(uiThread = true)
    public void login(Map<String, Object> params, JSInvokeContext context) {
        doLogin(params, context);
    }

    @JSBridgeMethod
    public void isLogin(Map<String, Object> params, JSInvokeContext context) {
        Map<String, Object> result = new HashMap<>();
        result.put("isLogin", isLogin(params));
        context.success(result);
    }

    @JSBridgeMethod(uiThread = true)
    public void logout(Map<String, Object> params, JSInvokeContext context) {
        doLogout(params, context);
    }

    @JSBridgeMethod
    public void getUserInfo(Map<String, Object> params, JSInvokeContext context) {
        JSONObject userInfo = getUserInfo(params);
        if (userInfo == null) {
            Map<String, Object> result = new HashMap<>();
            result.put("msg", "no user info");
            context.failed(Status.ERROR, result);
        } else {
            context.success(userInfo);
        }
    }

    protected abstract void doLogin(Map<String, Object> params, JSInvokeContext context);

    protected abstract boolean isLogin(Map<String, Object> params);

    protected abstract void doLogout(Map<String, Object> params, JSInvokeContext context);

    protected abstract JSONObject getUserInfo(Map<String, Object> params);
}
