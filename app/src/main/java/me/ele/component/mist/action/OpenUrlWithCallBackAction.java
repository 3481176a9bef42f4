/*
 * Opens a URL through the scheme dispatcher and relays the opened page's result back to the node
 * that triggered the action. The URL comes from the action value, and the dispatcher's result code
 * decides whether the callback gets success or error.
 */
package me.ele.component.mist.action;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.io.Serializable;
import java.util.Map;

import me.ele.base.utils.SchemeDispatcher;

public class OpenUrlWithCallBackAction extends CallbackableNodeAction {
    public static final String OPEN_URL_WITH_CALLBACK_NAME = "openUrlWithCallBack";

    @Override
    public void invoke(NodeEvent event, String name, Object value, NodeActionCallback callback) {
        openUrl(event, value, callback);
    }

    private void openUrl(NodeEvent event, Object value, NodeActionCallback callback) {
        // Context is null when the event or its context holder is missing.
        Context ctx = event == null || event.context== null ? null : event.context.context;
        // A String value is the URL itself, a Map supplies its url entry, and anything else opens
        // about:blank.
        SchemeDispatcher.dispatchWithCallback(ctx, value instanceof String ?
                (String) value : value instanceof Map ?
                (String) ((Map) value).get("url") : "about:blank", (resultCode, bundle) -> onUrlResult(callback, event, resultCode, bundle));
    }

    private static void onUrlResult(NodeActionCallback callback, NodeEvent event, int resultCode, Bundle bundle) {
        Serializable result = new JSONObject();
        if (bundle != null) {
            result = bundle.getSerializable("resultData");
        }

        // Codes of zero or more count as success, so 0 succeeds and -1 errors; without a bundle
        // the payload is an empty JSON object.
        if (resultCode >= 0) {
            callback.success(event, result);
        } else {
            callback.error(event, result);
        }
    }

    @Override
    public String name() {
        return OPEN_URL_WITH_CALLBACK_NAME;
    }
}
