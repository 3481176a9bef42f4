package me.ele.android.lmagex.api.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.LoadMoreProvider;
import me.ele.android.lmagex.bridge.AsyncHandler;
import me.ele.android.lmagex.bridge.ActionHandler.ActionCallback;

/**
 * 自定义请求数据
 */
public class CustomRefreshPageAction extends AsyncHandler<Object> {
    private static final String TAG = "customRefreshPage";

    /**
     * Reloads the parent page. Without JSONObject params it reloads with no loading, with
     * scroll-to-top allowed and an empty request key.
     */
    @Override
    protected void doInvoke(PageContext2 host, Object params, Map<String, Object> extra, ActionCallback callback) {
        boolean needLoading = false;
        String customRequestKey = "";
        boolean forbidScrollToTop = false;
        String loadingType0 = null;
        if (params instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) params;
            int loading = jsonObject.getBooleanValue("needLoading") ? 1 : 0;
            // A missing key yields null here, not the empty default.
            customRequestKey = jsonObject.getString("customRequestKey");
            int forbidScrollToTop_ = jsonObject.getBooleanValue("forbidScrollToTop") ? 1 : 0;
            loadingType0 = jsonObject.getString("loadingType");
            needLoading = (loading == 1) ? true : false;
            forbidScrollToTop = (forbidScrollToTop_ == 1) ? true : false;
        }
        final String loadingType = loadingType0;
        // For "progressHud" the provider shows the loading and needLoading is cleared, so the
        // reload itself is asked for no loading.
        if (needLoading && TextUtils.equals(loadingType, "progressHud")) {
            LoadMoreProvider loadMoreProvider = LMagexInitializer.getService(LoadMoreProvider.class);
            // With no provider registered, the call fails with NOT_FOUND_ADAPTER and the page is
            // not reloaded.
            if (loadMoreProvider == null) {
                if (callback != null) {
                    callback.onError(host, "NOT_FOUND_ADAPTER", null);
                }
                return;
            }
            needLoading = false;
            loadMoreProvider.showLoading(host, (Map) null);
        }

        PageContext2 pageHost = host.getParent2();
        pageHost.loadPageWithReason(needLoading, forbidScrollToTop, customRequestKey);
        if (callback != null) {
            callback.onSuccess(host, null, null);
        }
    }

    @Override
    public String getName() {
        return "customRefreshPage";
    }
}
