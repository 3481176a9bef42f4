/*
 * Serves the getLoginMaskPhone node action: it reads an optional timeout from the action data,
 * asks the account bridge for user info, and reports the outcome through the node callback. On
 * success the callback receives the masked number and protocol link; on failure it receives the
 * bridge's code and message.
 */
package me.ele.component.mist.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountBridge;
import me.ele.service.account.model.AuthCallback;

public class GetLoginMaskPhoneAction extends CallbackableNodeAction {
    @Override
    public void invoke(final NodeEvent event, String actionName, Object data, final NodeActionCallback callback) {
        JSONObject jsonObject = (JSONObject) JSON.toJSON(data);
        // Default used when the data has no timeout key; a present key overrides it, and a null
        // value under that key reads as 0.
        int timeout = 2000;

        if (jsonObject.containsKey("timeout")) {
            timeout = jsonObject.getIntValue("timeout");
        }

        BaseApplication.getInstance(AccountBridge.class).fetchUserInfo(timeout, new AuthCallback() {
            @Override
            public void onSuccess(Map<String, String> resultData) {
                JSONObject result = new JSONObject();
                result.put("number", resultData.get("number"));
                // The bridge's protocolURL key is renamed to protocolUrl for the node.
                result.put("protocolUrl", resultData.get("protocolURL"));
                callback.success(event, result);
            }

            @Override
            public void onError(int resultCode, String resultMsg) {
                JSONObject result = new JSONObject();
                result.put("code", resultCode);
                result.put("message", resultMsg);
                callback.error(event, result);
            }
        });
    }

    @Override
    public String name() {
        return "getLoginMaskPhone";
    }
}
