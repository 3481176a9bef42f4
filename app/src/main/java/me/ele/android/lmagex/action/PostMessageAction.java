/*
 * Turns a bridge call into a Message2 and dispatches it through the page context's listener. The
 * payload must be a JSONObject with a non-empty "type"; "scope" falls back to "page" and "data" is
 * carried as a Map. The callback is not answered at dispatch: success is reported from the
 * message's own listener, with the context and message that listener receives, so it fires only
 * when that listener is invoked.
 */
package me.ele.android.lmagex.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.utils.LMagexLogger;

public class PostMessageAction implements Handler2<Object> {
    private static final String NAME = "postMessage";

    @Override
    public Object handle(final PageContext2 pageContext, Object data, Map<String, Object> extras, final Callback2 callback) {
        // Any payload other than a JSONObject, null included, fails with ERROR_PARAMS before any
        // key is read.
        if (!(data instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }

        JSONObject jsonObject = (JSONObject) data;
        String type = jsonObject.getString("type");
        String scopeString = jsonObject.getString("scope");
        if (TextUtils.isEmpty(type)) {
            LMagexLogger.error(NAME, "参数 type 为空");
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }

        // For example, {"type":"x"} with no scope key is dispatched with scope "page".
        if (TextUtils.isEmpty(scopeString)) {
            scopeString = "page";
        }

        Map value = (Map) jsonObject.get("data");
        // The anonymous listener keeps the callback, so the reply can arrive after handle has
        // already returned null.
        Message2 message = new Message2(type, scopeString, value, new MessageListener() {
            @Override
            public void onMessage(PageContext2 context, Message2 msg) {
                if (callback != null) {
                    callback.onSuccess(context, msg, null);
                }
            }
        });

        pageContext.getListener().dispatch(message);
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
