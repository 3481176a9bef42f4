/*
 * Hides the loading view on request. The page config's lifecycle callback gets the first chance,
 * and the globally registered ViewProvider service is used when that callback is absent or
 * declines.
 */
package me.ele.android.lmagex.action;

import java.util.Map;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.ViewProvider;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.lifecycle2.PageLifecycleCallback;

public class HideLoadingAction implements Handler2<Object> {
    private static final String NAME = "hideLoading";

    @Override
    public Object handle(PageContext2 pageContext, Object params, Map<String, Object> env, Callback2 callback) {
        PageLifecycleCallback lifecycleCallback = pageContext.getPageConfig();
        // A true return from hideLoading means the page handled it itself, so success is reported
        // and the provider is skipped.
        if (lifecycleCallback != null && lifecycleCallback.hideLoading(pageContext)) {
            if (callback != null) {
                callback.onSuccess(pageContext, null, null);
            }
            return null;
        }
        ViewProvider viewProvider = LMagexManager.getService(ViewProvider.class);
        if (viewProvider == null) {
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_ADAPTER", null);
            }
            return null;
        }
        // This fallback recycles through the provider and invokes no callback afterwards.
        viewProvider.onRecycle(pageContext);
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
