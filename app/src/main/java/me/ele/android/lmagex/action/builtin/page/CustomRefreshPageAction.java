/*
 * Refreshes the root page, unless the mist controller is building the page, in which case the
 * whole action goes to a MistExpressionAction. A JSONObject param controls the loading indicator,
 * scroll-to-top suppression and a custom request key. Any other param leaves the defaults: no
 * loading, scrolling allowed and an empty key.
 */
package me.ele.android.lmagex.action.builtin.page;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.action.card.MistExpressionAction;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.loader.PageViewCallbacks;

public class CustomRefreshPageAction extends AsyncAction<Object> {
    private static final String ACTION_NAME = "customRefreshPage";

    @Override
    protected void execute(PageContext2 pageContext, Object param, Map<String, Object> cardData, ActionCallback callback) {
        // During a mist build the expression action gets the same arguments and callback, so this
        // class reports nothing itself.
        if (pageContext.getMistController() != null && pageContext.getMistController().isBuildPage()) {
            new MistExpressionAction(ACTION_NAME).invoke(pageContext, param, cardData, callback);
            return;
        }
        // 参数解析
        boolean needLoading = false;
        String cacheKey = "";
        boolean isShallow = false;
        String loadingType = null;
        if (param instanceof JSONObject) {
            JSONObject paramMap = (JSONObject) param;
            needLoading = paramMap.getBooleanValue("needLoading");
            cacheKey = paramMap.getString("customRequestKey");
            isShallow = paramMap.getBooleanValue("forbidScrollToTop");
            loadingType = paramMap.getString("loadingType");
        }
        // 页面刷新
        if (needLoading && TextUtils.equals(loadingType, "progressHud")) {
            PageViewCallbacks loaderAdapter = LMagexInitializer.getService(PageViewCallbacks.class);
            if (loaderAdapter == null) {
                if (callback != null) {
                    callback.onError(pageContext, "NOT_FOUND_ADAPTER", null);
                }
                return;
            }
            loaderAdapter.onDataLoaded(pageContext, (Map) null);
            needLoading = false;
        }
        pageContext.getRootPage().refreshWithTrigger(needLoading, isShallow, cacheKey);
        if (callback != null) {
            callback.onComplete(pageContext, null, null);
        }
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }
}
