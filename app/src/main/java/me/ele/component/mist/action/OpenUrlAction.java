/*
 * Opens a URL through SchemeDispatcher and reports the result to the node action's callback.
 * openUrl takes the URL from a plain string argument or from the url entry of a map. handleResult
 * maps the dispatcher's result code and bundle onto success or error.
 */
package me.ele.component.mist.action;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.io.Serializable;
import java.util.Map;

import me.ele.base.utils.SchemeDispatcher;

public class OpenUrlAction extends CallbackableNodeAction {

    public static final String ACTION_NAME = "openUrlWithCallBack";

    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object data,
                       NodeActionCallback nodeActionCallback) {
        openUrl(nodeEvent, data, nodeActionCallback);
    }

    private void openUrl(NodeEvent nodeEvent, Object data, NodeActionCallback callback) {
        // Kept when the argument is neither a string nor a map. A map without a url entry gives
        // null instead.
        String url = "about:blank";
        if (data instanceof String) {
            url = (String) data;
        } else if (data instanceof Map) {
            url = (String) ((Map) data).get("url");
        }
        SchemeDispatcher.dispatchWithCallback(nodeEvent != null && nodeEvent.context != null ? nodeEvent.context.context : null,
                url,
                (resultCode, bundle) -> handleResult(callback, nodeEvent, resultCode, bundle));
    }

    private static void handleResult(NodeActionCallback callback, NodeEvent nodeEvent, int resultCode, Bundle bundle) {
        // An empty JSONObject is returned when no bundle comes back. With a bundle, a missing
        // resultData entry yields null.
        Serializable result = new JSONObject();
        if (bundle != null) {
            result = bundle.getSerializable("resultData");
        }
        // A result code of 0 or more counts as success, so 0 succeeds and -1 fails.
        if (resultCode >= 0) {
            callback.success(nodeEvent, result);
        } else {
            callback.error(nodeEvent, result);
        }
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }
}
