/*
 * Hides the page loading indicator. The page layout callback gets the first chance; the registered
 * PageViewCallbacks service is used only when the layout is absent or its hideLoading returns
 * false.
 */
package me.ele.android.lmagex.action.builtin.page;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.android.lmagex.loader.PageViewCallbacks;

public class HideLoadingAction extends AsyncAction<Object> {
    private static final String ACTION_NAME = "hideLoading";

    @Override
    protected void execute(PageContext2 pageContext, Object param, Map<String, Object> cardData, ActionCallback callback) {
        PageCallback pageCallback = pageContext.getLayout();
        // A true result from hideLoading means the layout handled it, so the action completes here
        // without touching the service.
        if (pageCallback != null && pageCallback.hideLoading(pageContext)) {
            if (callback != null) {
                callback.onComplete(pageContext, null, null);
            }
            return;
        }

        PageViewCallbacks magexAdapter = LMagexInitializer.getService(PageViewCallbacks.class);
        // With no layout handling it and no registered service, the action ends with
        // "NOT_FOUND_ADAPTER".
        if (magexAdapter == null) {
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_ADAPTER", null);
            }
            return;
        }
        magexAdapter.onViewDestroyed(pageContext);

    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }

}
