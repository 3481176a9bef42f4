/*
 * Handles the "deleteCard" bridge call: it checks that params is a JSONObject carrying an "index",
 * asks the page renderer to act on the body card at that index, and reports the outcome through
 * the optional callback.
 */
package me.ele.android.lmagex.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.error.GenericException;
import me.ele.android.lmagex.model.PageRegion;

public class DeleteCardAction implements Handler2<Object> {

    private static final String NAME = "deleteCard";

    @Override
    public Object handle(PageContext2 pageContext, Object params, Map<String, Object> env, Callback2 callback) {
        // Non-JSON params and a missing "index" both end in ERROR_PARAMS without reaching the
        // renderer.
        if (!(params instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }
        JSONObject jsonObject = (JSONObject) params;
        if (!jsonObject.containsKey("index")) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }
        int index = jsonObject.getIntValue("index");
        // Animation defaults to true when the key is absent, so only an explicit false turns it
        // off.
        boolean animated = jsonObject.containsKey("animated") ? jsonObject.getBooleanValue("animated") : true;
        try {
            pageContext.getPageRendererImpl().updateCardAt(PageRegion.BODY, index, animated);
        } catch (GenericException e) {
            if (callback != null) {
                Map<String, Object> data = Collections.singletonMap("throwable", e);
                callback.onError(pageContext, "NOT_FOUND_CARD", data);
            }
        }
        if (callback != null) {
            callback.onSuccess(pageContext, null, null);
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
