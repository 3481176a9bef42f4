/*
 * Ignores its params entirely, calls onPause on the page context and then reports completion, so
 * any payload, even null, succeeds.
 */
package me.ele.android.lmagex.bridge.action;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.action.Action3.ActionCallback;

public class StopPullToRefreshAction extends AsyncAction<Object> {

    private static final String actionName = "stopPullToRefresh";

    @Override
    protected void execute(PageContext2 pageContext, Object params, Map<String, Object> properties, ActionCallback callback) {

        pageContext.onPause();

        if (callback != null) {
            callback.onComplete(pageContext, null, null);
        }
    }

    @Override
    public String getName() {
        return actionName;
    }
}
