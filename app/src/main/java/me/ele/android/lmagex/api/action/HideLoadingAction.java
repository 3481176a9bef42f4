package me.ele.android.lmagex.api.action;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.LoadMoreProvider;
import me.ele.android.lmagex.bridge.AsyncHandler;
import me.ele.android.lmagex.bridge.ActionHandler.ActionCallback;
import me.ele.android.lmagex.callback3.PageCallback;

/**
 * 隐藏 loading
 */
public class HideLoadingAction extends AsyncHandler<Object> {
    private static final String TAG = "hideLoading";

    @Override
    protected void doInvoke(PageContext2 host, Object params, Map<String, Object> extra, ActionCallback callback) {
        PageCallback lifecycleListener = host.getTracker();
        // The page tracker gets the first chance. If it reports the loading hidden, the provider
        // is not called.
        if (lifecycleListener != null && lifecycleListener.hideLoading(host)) {
            if (callback != null) {
                callback.onSuccess(host, null, null);
            }
            return;
        }
        // Fallback: a LoadMoreProvider must be registered, else NOT_FOUND_ADAPTER.
        LoadMoreProvider loadMoreProvider = LMagexInitializer.getService(LoadMoreProvider.class);
        if (loadMoreProvider == null) {
            if (callback != null) {
                callback.onError(host, "NOT_FOUND_ADAPTER", null);
            }
            return;
        }
        // 调用外层接口
        loadMoreProvider.hideLoading(host);
    }

    @Override
    public String getName() {
        return "hideLoading";
    }
}
