/*
 * Handles stopPullToRefresh by calling the host's onPause and reporting success; the payload and
 * extras are ignored, so it never reports an error.
 */
package me.ele.android.lmagex.api.action;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.ActionHandler;
import me.ele.android.lmagex.bridge.AsyncHandler;

public class StopPullToRefreshAction extends AsyncHandler<Object> {
    private static final String actionName = "stopPullToRefresh";

    @Override
    protected void doInvoke(PageContext2 host, Object data, Map<String, Object> extras, ActionHandler.ActionCallback callback) {
        host.onPause();
        if (callback != null) {
            callback.onSuccess(host, null, null);
        }
    }

    @Override
    public String getName() {
        return actionName;
    }
}
