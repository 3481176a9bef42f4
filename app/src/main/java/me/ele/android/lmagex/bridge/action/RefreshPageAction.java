/*
 * Reloads the root page, optionally with a loading indicator and without scrolling back to the
 * top, then reports completion to the callback. A progressHud loading request is handed to the
 * registered PageViewCallbacks service instead.
 */
package me.ele.android.lmagex.bridge.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.loader.PageViewCallbacks;

public class RefreshPageAction extends AsyncAction<Object> {

    private static final String ACTION_NAME = "refreshPage";

    @Override
    protected void execute(PageContext2 pageContext2, Object o, Map<String, Object> ext, ActionCallback callback) {
        // A non-JSONObject argument, null included, keeps these defaults.
        boolean needLoading = false;
        boolean forbidScrollToTop = false;
        String loadingType = null;
        if (o instanceof JSONObject) {
            JSONObject json = (JSONObject) o;
            needLoading = json.getBooleanValue("needLoading");
            forbidScrollToTop = json.getBooleanValue("forbidScrollToTop");
            loadingType = json.getString("loadingType");
        }
        // The service is notified through onDataLoaded with null data, and needLoading is cleared
        // so refreshWithFlags runs without its own loading. Without a registered service the call
        // fails with NOT_FOUND_ADAPTER and nothing refreshes.
        if (needLoading && TextUtils.equals(loadingType, "progressHud")) {
            PageViewCallbacks pageViewCallbackAdapter = LMagexInitializer.getService(PageViewCallbacks.class);
            if (pageViewCallbackAdapter != null) {
                pageViewCallbackAdapter.onDataLoaded(pageContext2, (Map) null);
                needLoading = false;
            } else {
                if (callback != null) {
                    callback.onError(pageContext2, "NOT_FOUND_ADAPTER", null);
                }
                return;
            }
        }
        // Always the root page, even when invoked from a nested page.
        pageContext2.getRootPage().refreshWithFlags(needLoading, forbidScrollToTop);
        if (callback != null) {
            callback.onComplete(pageContext2, null, null);
        }
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }

}
