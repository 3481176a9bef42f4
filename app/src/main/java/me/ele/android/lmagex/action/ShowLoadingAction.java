/*
 * Gives the page config's PageLifecycleCallback first chance to handle the request through
 * showLoading, succeeding there if it returns true. Otherwise it falls back to the ViewProvider
 * service from LMagexManager, calling its onError with a null string, and fails with
 * NOT_FOUND_ADAPTER when no provider is registered.
 */
package me.ele.android.lmagex.action;

import java.util.Map;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.ViewProvider;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.lifecycle2.PageLifecycleCallback;

public class ShowLoadingAction implements Handler2<Object> {

    private static final String NAME = "showLoading";

    @Override
    public Object handle(PageContext2 pageContext, Object data, Map<String, Object> extras, Callback2 callback) {

        PageLifecycleCallback pageCallback = pageContext.getPageConfig();
        // A null config and a false return both fall through to the provider path.
        if (pageCallback != null && pageCallback.showLoading(pageContext, null)) {
            if (callback != null) {
                callback.onSuccess(pageContext, null, null);
            }
            return null;
        }


        // The service lookup happens on every call rather than being cached.
        ViewProvider viewProvider = LMagexManager.getService(ViewProvider.class);
        if (viewProvider != null) {
            viewProvider.onError(pageContext, (String) null);
        } else {
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_ADAPTER", null);
            }
            return null;
        }

        // Reached only after the provider has been called.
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
