/*
 * Asynchronously queries the ding state of the global navigation bar toolbar and relays the answer
 * to the callback. It works only when the page's Android context is an EMagexActivity. The toolbar
 * manager is reached through that activity's delegate and its EMagex toolbar, and the data is
 * passed to queryDingState as a JSONObject.
 */
package me.ele.android.emagex.action;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.emagex.container.EMagexActivity;
import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.globalnavibar.toolbar.GNBToolbarManager;

public class GnbDisplayDingTipsAction extends AsyncAction<Object> {

    private static final String ACTION_NAME = "gnbDisplayDingTips";

    @Override
    protected void execute(final PageContext2 context, Object data, Map<String, Object> lifecycleOwner,
                           final Action3.ActionCallback callback) {
        final Context contextWrapper = context.getContext();
        // Any other host context gives no way to reach a GNB toolbar, so the action fails at once.
        if (!(contextWrapper instanceof EMagexActivity)) {
            callback.onError(context, "Not Found GNBToobar", null);
            return;
        }

        JSONObject args = (JSONObject) data;

        final GNBToolbarManager toolbarManager = ((EMagexActivityDelegate) ((EMagexActivity) contextWrapper).getActivityDelegate())
                .getEMagexToolbar().getGnbToolbarManager();
        toolbarManager.queryDingState(args, new GNBToolbarManager.ResultCallback() {
            @Override
            public void result(JSONObject result) {
                // The whole result goes to onComplete when its success flag is true, and to
                // onError otherwise, including when the flag is absent.
                if (result.getBooleanValue("success")) {
                    callback.onComplete(context, result, null);
                } else {
                    callback.onError(context, result, null);
                }
            }
        });
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }
}
