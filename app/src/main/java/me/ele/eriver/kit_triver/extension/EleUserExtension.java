/*
 * Delegates login and logout bridge actions to the host IUserInfoProxyExt and turns its callbacks
 * into JSON replies built by sendResponse. Login answers on both success and failure; the logout
 * callback has only an onSucceed path, which is the only place this code replies for logout.
 */
package me.ele.eriver.kit_triver.extension;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;

import me.ele.eriver.api.basic.IUserInfoProxyExt;

public class EleUserExtension implements BridgeExtension {
    @Override
    public Permission permit() {
        return null;
    }

    @ActionFilter
    public void login(
            @BindingCallback final BridgeCallback callback) {
        RVProxy.get(IUserInfoProxyExt.class).doLogin(new IUserInfoProxyExt.LoginCallback() {
            @Override
            public void onSucceed() {
                sendResponse(true, callback);
            }

            @Override
            public void onFailed() {
                sendResponse(false, callback);
            }
        });
    }

    @ActionFilter
    public void logout(@BindingCallback final BridgeCallback callback) {
        RVProxy.get(IUserInfoProxyExt.class).doLogout(new IUserInfoProxyExt.LogoutCallback() {
            @Override
            public void onSucceed() {
                sendResponse(true, callback);
            }
        });
    }

    /**
     * Every reply carries a success flag; a failed one also gets an error code and text, e.g.
     * {"success":false,"error":3,"message":"failed"}.
     */
    private static void sendResponse(boolean success, @BindingCallback final BridgeCallback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("success", success);
        if (!success) {
            jsonObject.put("error", 3);
            jsonObject.put("message", "failed");
        }
        callback.sendJSONResponse(jsonObject);
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
