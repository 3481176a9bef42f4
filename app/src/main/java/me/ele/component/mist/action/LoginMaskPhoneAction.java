/*
 * Asks the AccountService for the user's masked phone number and reports the outcome through the
 * node action callback. The argument object is converted to a fastjson JSONObject to read an
 * optional timeout, which is passed straight to fetchUserInfo.
 */
package me.ele.component.mist.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountService;
import me.ele.service.account.model.MaskPhoneCallback;

public class LoginMaskPhoneAction extends CallbackableNodeAction {

    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object args, NodeActionCallback nodeActionCallback) {
        JSONObject param = (JSONObject) JSON.toJSON(args);
        // Used whenever the arguments have no timeout key.
        int timeout = 2000;
        if (param.containsKey("timeout")) {
            timeout = param.getIntValue("timeout");
        }
        BaseApplication.getInstance(AccountService.class)
                .fetchUserInfo(timeout, new MaskPhoneCallback() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        JSONObject json = new JSONObject();
                        json.put("number", map.get("number"));
                        // The service's protocolURL key is renamed to protocolUrl in the reply,
                        // next to number.
                        json.put("protocolUrl", map.get("protocolURL"));
                        nodeActionCallback.success(nodeEvent, json);
                    }

                    @Override
                    public void onFail(int code, String desc) {
                        // On failure the error callback receives the service's code and
                        // description under the keys code and message.
                        JSONObject json = new JSONObject();
                        json.put("code", code);
                        json.put("message", desc);
                        nodeActionCallback.error(nodeEvent, json);
                    }
                });
    }

    @Override
    public String name() {
        return "getLoginMaskPhone";
    }
}
