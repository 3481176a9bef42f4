/*
 * Handles "showLoading". The page's tracker gets the first chance, and if its showLoading returns
 * true the action is done. Otherwise the registered LoadMoreProvider shows the loading state,
 * using the action's parameters.
 */
package me.ele.android.lmagex.api.action;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler.ActionCallback;
import me.ele.android.lmagex.action.BaseAction;
import me.ele.android.lmagex.api.LoadMoreProvider;
import me.ele.android.lmagex.callback3.PageCallback;

/**
 * 显示加载状态
 */
public class ShowLoadingAction extends BaseAction<Object> {

    private static final String ACTION_NAME = "showLoading";

    @Override
    protected void perform(PageContext2 pageHost, Object obj, Map<String, Object> params, ActionCallback callback) {

        PageCallback lifecycleListener = pageHost.getTracker();
        // A tracker that returns false, or no tracker at all, falls through to the provider.
        if (lifecycleListener != null && lifecycleListener.showLoading(pageHost, null)) {
            if (callback != null) {
                callback.onSuccess(pageHost, null, null);
            }
            return;
        }

        LoadMoreProvider loadMoreProvider = LMagexInitializer.getService(LoadMoreProvider.class);
        if (loadMoreProvider == null) {
            if (callback != null) {
                callback.onError(pageHost, "NOT_FOUND_ADAPTER", null);
            }
            return;
        }

        // obj must be null or a Map, such as a fastjson JSONObject, or this cast throws.
        loadMoreProvider.showLoading(pageHost, (Map) obj);
        if (callback != null) {
            callback.onSuccess(pageHost, null, null);
        }
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }

}
