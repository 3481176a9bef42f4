/*
 * Refreshes the given page context through refresh2 with an optional needLoading flag, then
 * reports success.
 */
package me.ele.android.lmagex.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;

public class RefreshTabAction implements Handler2<Object> {

    private static final String NAME = "refreshTab";

    @Override
    public Object handle(PageContext2 pageContext, Object data, Map<String, Object> extras, Callback2 callback) {
        // Without a root context the action returns early and the callback gets neither success
        // nor error.
        if (pageContext.getRootContext() == null) {
            return null;
        }

        boolean needLoading = false;
        // needLoading stays false for a null or non-object payload or a missing key.
        if (data instanceof JSONObject) {
            JSONObject jd = ((JSONObject) data);
            needLoading = jd.getBooleanValue("needLoading");
        }

        pageContext.refresh2(needLoading);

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
