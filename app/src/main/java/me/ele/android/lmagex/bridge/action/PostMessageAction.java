/*
 * Turns a JSON argument into a Message2 and dispatches it through the page's data loader. The
 * argument must be a JSONObject with a non-empty type; the scope is normalized and data is passed
 * along as a map. Replies reach the caller only through the message listener, which forwards each
 * delivered message to the callback's onComplete, while invoke itself returns null.
 */
package me.ele.android.lmagex.bridge.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.utils.MagexLogger;

public class PostMessageAction implements Action3<Object> {

    /**
     * Returned by getName and also used as the tag for the debug log.
     */
    private static final String ACTION_NAME = "postMessage";

    @Override
    public Object invoke(PageContext2 pageContext2, Object o, Map<String, Object> map, final ActionCallback actionCallback) {
        // Anything other than a JSONObject, null included, fails with ERROR_PARAMS and nothing is
        // dispatched.
        if (!(o instanceof JSONObject)) {
            if (actionCallback != null) {
                actionCallback.onError(pageContext2, "ERROR_PARAMS", null);
            }
            return null;
        }
        JSONObject jsonObject = (JSONObject) o;
        String type = jsonObject.getString("type");
        if (TextUtils.isEmpty(type)) {
            MagexLogger.logDebugPlain(ACTION_NAME, "参数 type 为空");
            if (actionCallback != null) {
                actionCallback.onError(pageContext2, "ERROR_PARAMS", null);
            }
            return null;
        }

        // Normalize scope aliases: local/context -> self, app/global -> global
        String scope = jsonObject.getString("scope");
        // A missing or empty scope defaults to page; values outside the listed aliases pass
        // through unchanged.
        if (TextUtils.isEmpty(scope)) {
            scope = "page";
        } else if (TextUtils.equals(scope, "local") || TextUtils.equals(scope, "context")) {
            scope = "self";
        } else if (TextUtils.equals(scope, "app") || TextUtils.equals(scope, "global")) {
            scope = "global";
        }
        // A missing data key yields a null map.
        Map<String, Object> data = (Map) jsonObject.get("data");

        Message2 message2 = new Message2(type, scope, data, new MessageListener() {
            @Override
            public void onMessage(PageContext2 page, Message2 message) {
                if (actionCallback != null) {
                    actionCallback.onComplete(page, message, null);
                }
            }
        });
        // Dispatch returns before any reply, so completion is signalled only when the listener
        // above is called.
        pageContext2.getDataLoader().dispatch(message2);
        return null;
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }

}
