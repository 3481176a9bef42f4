/*
 * Copies every entry of a JSONObject param into the page context's global data through
 * putGlobalAll, then reports success. Null or non-JSONObject params get ERROR_PARAMS and nothing
 * is written.
 */
package me.ele.android.lmagex.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;

public class AddGlobalDataHandler implements Handler2<Object> {
    private static final String NAME = "addGlobalData";

    /**
     * Returns null on both paths, so the outcome reaches the caller only through the optional
     * callback.
     */
    @Override
    public Object handle(PageContext2 pageContext, Object params, Map<String, Object> extra, Callback2 callback) {
        if (!(params instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }
        pageContext.putGlobalAll((JSONObject) params);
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
