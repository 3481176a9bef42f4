/*
 * Opens a URL taken from the event through SchemeDispatcher and reports the opened page's result
 * back to the action callback. The URL comes from a String event or from the "url" entry of a Map
 * event. When the dispatcher answers, dispatchResult turns the returned Bundle into a serializable
 * payload. It then routes that payload to onError or onComplete by the sign of the result code,
 * passing the original params along.
 */
package me.ele.android.emagex.action;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.base.utils.SchemeDispatcher;

//增加url打开支持回调
public class OpenUrlWithCallbackAction implements Action3 {

    @Override
    public Object invoke(PageContext2 pageContext, Object event, Map args, ActionCallback callback) {
        return openUrl(pageContext, event, args, callback);
    }

    public Void openUrl(final PageContext2 pageContext, Object event, Map<String, Object> params, final ActionCallback callback) {
        // Kept only when the event is neither a String nor a Map; a Map without a "url" entry
        // replaces it with null.
        String jumpPath = "about:blank";

        if (event instanceof String) {
            jumpPath = (String) event;
        } else if (event instanceof Map) {
            jumpPath = (String) ((Map<String, Object>) event).get("url");
        }
        // A null pageContext sends a null Context to the dispatcher; the lambda runs later, once
        // the opened page returns a code and Bundle.
        SchemeDispatcher.dispatchWithCallback(pageContext != null ? pageContext.getContext() :
                null, jumpPath, (resultCode, result) -> dispatchResult(callback, pageContext, params, resultCode, result));

        return null;
    }

    private static void dispatchResult(ActionCallback callback, PageContext2 pageContext, Map<String, Object> params, int resultCode, Bundle result) {
        // An empty JSONObject is the payload only when no Bundle comes back; a Bundle without
        // "resultData" makes getSerializable return null instead.
        Serializable resultJson = new JSONObject();

        if (result != null) {
            resultJson = result.getSerializable("resultData");
        }

        // Only negative codes count as errors; for example -1 goes to onError while 0 or 1 goes to
        // onComplete.
        if (resultCode < 0) {
            callback.onError(pageContext, resultJson, params);
        } else {
            callback.onComplete(pageContext, resultJson, params);
        }
    }

    @Override
    public String getName() {
        return "openUrlWithCallBack";
    }
}
