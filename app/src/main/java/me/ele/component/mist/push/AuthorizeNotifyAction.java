/*
 * Asks SubscribePushManager to authorize notifications and reports the resulting code back to
 * whichever framework invoked the action. Both invoke overloads hand param to the shared authorize
 * helper. That helper converts param to JSON and pulls an optional extParams object out as a
 * string map. When the authorize callback fires, its code becomes an isAuthorize string. Node
 * events receive it through callback.success. Page actions receive it through onComplete, which
 * also carries the raw integer code as a url parameter.
 */
package me.ele.component.mist.push;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.component.push.subpush.SubscribePushApi;
import me.ele.component.push.subpush.SubscribePushManager;

public class AuthorizeNotifyAction extends CallbackableNodeAction implements Action3<Object> {

    public static final String ACTION_NAME = "authorizeNotify";

    @Override
    public String name() {
        return ACTION_NAME;
    }

    @Override
    public void invoke(final NodeEvent event, String actionName, Object param, final NodeActionCallback callback) {
        authorize(param, new SubscribePushApi.AuthorizeCallback() {
            @Override
            public void onAuthorized(int code) {
                JSONObject object = new JSONObject();
                // Only codes 0 and 1 are mapped. Any other code still reaches success, but with an
                // empty object.
                if (code == 0) {
                    object.put("isAuthorize", "0");
                } else if (code == 1) {
                    object.put("isAuthorize", "1");
                }

                callback.success(event, object);
            }
        });
    }

    @Override
    public Object invoke(final PageContext2 pageContext, Object param, Map<String, Object> map, final ActionCallback actionCallback) {
        authorize(param, new SubscribePushApi.AuthorizeCallback() {
            @Override
            public void onAuthorized(int code) {
                JSONObject response = new JSONObject();
                if (code == 0) {
                    response.put("isAuthorize", "0");
                } else if (code == 1) {
                    response.put("isAuthorize", "1");
                }

                Map<String, Object> urlParams = new HashMap<>();
                // The integer code is passed unchanged, so an unmapped code such as 2 appears here
                // even though the response object is empty.
                urlParams.put("isAuthorize", code);
                actionCallback.onComplete(pageContext, response, urlParams);
            }
        });
        // Returns null at once. The result is delivered only through actionCallback, whenever the
        // authorize callback runs.
        return null;
    }

    @Override
    public String getName() {
        return name();
    }

    private void authorize(Object param, SubscribePushApi.AuthorizeCallback callback) {
        // JSON.toJSON turns a POJO or map into a JSON tree. The cast assumes param converts to an
        // object, not an array or a primitive.
        JSONObject paramJson = (JSONObject) JSON.toJSON(param);
        Map<String,String> extMap = null;
        if (paramJson.getJSONObject("extParams") != null) {
            // extParams is serialized again and parsed back as Map<String, String>, so every value
            // arrives as a string. Without extParams, extMap stays null and null is what the
            // manager receives.
            extMap = (Map<String, String>) JSON.parseObject(paramJson.getJSONObject("extParams").toJSONString(), new TypeReference<Map<String, String>>() {
            });
        }

        // A new manager is created for every call, so no manager state carries over between
        // invocations.
        new SubscribePushManager().AuthorizeNotify(extMap, callback);
    }

}
