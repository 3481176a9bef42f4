/*
 * Converts a JSONObject param into a Bundle with BundleJsonUtil and merges it into the page's
 * arguments Bundle. The sent entries join the existing page parameters, and the handler then
 * reports success.
 */
package me.ele.android.lmagex.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.utils.BundleJsonUtil;

public class AddPageParamsHandler implements Handler2<Object> {
    private static final String NAME = "addPageParams";

    @Override
    public Object handle(PageContext2 pageContext, Object params, Map<String, Object> extra, Callback2 callback) {
        // Null or non-JSONObject params stop here with ERROR_PARAMS, before the arguments are
        // touched.
        if (!(params instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }
        JSONObject jsonObject = (JSONObject) params;
        jsonObject.keySet();
        // Bundle.putAll overwrites existing keys, so a repeated key takes the newly sent value
        // while other arguments stay.
        pageContext.getArguments().putAll(BundleJsonUtil.jsonToBundle(jsonObject));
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
