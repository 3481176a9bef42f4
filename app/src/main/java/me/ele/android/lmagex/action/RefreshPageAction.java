/*
 * Asks the parent context to refresh with two flags read from an optional JSONObject payload, then
 * reports success at once.
 */
package me.ele.android.lmagex.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;

public class RefreshPageAction implements Handler2<Object> {

    private static final String NAME = "refreshPage";

    @Override
    public Object handle(PageContext2 pageContext, Object data, Map<String, Object> extras, Callback2 callback) {
        // Both flags start false, and getBooleanValue yields false for absent keys, so a null
        // payload, a non-object payload or an empty object all give a plain refresh.
        boolean needLoading = false;
        boolean forbidScrollToTop = false;
        if (data instanceof JSONObject) {
            JSONObject jd = ((JSONObject) data);
            needLoading = jd.getBooleanValue("needLoading");
            forbidScrollToTop = jd.getBooleanValue("forbidScrollToTop");
        }

        // The refresh goes to the parent context, not to the context passed in.
        pageContext.getParentContext().refreshWithOptions(needLoading, forbidScrollToTop);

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
