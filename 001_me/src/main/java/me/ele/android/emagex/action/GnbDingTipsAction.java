/*
 * Handles the "gnbDisplayDingTips" action by asking the global navigation toolbar manager of the
 * hosting EMagex activity to fetch ding state with the caller's JSON params. The fetched result is
 * relayed to the action callback as success or failure, according to its boolean "success" field.
 */
package me.ele.android.emagex.action;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.emagex.container.EMagexActivity;
import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AbstractActionHandler;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.globalnavibar.toolbar.GNBToolbarManager;

public class GnbDingTipsAction extends AbstractActionHandler<Object> {

    private static final String dingTipsAction = "gnbDisplayDingTips";


    @Override
    protected void execute(final PageContext2 pageHost, Object param, Map<String, Object> property, final ActionHandler.ActionCallback callback) {
        Context context = pageHost.getContext();

        // Only an EMagexActivity context exposes the delegate and toolbar chain used below, so any
        // other host fails at once with a fixed message.
        if (context instanceof EMagexActivity) {
            // The param must be a fastjson JSONObject, or this cast throws before any callback
            // runs.
            JSONObject params = (JSONObject) param;
            ((EMagexActivityDelegate) ((EMagexActivity) context).getActivityDelegate()).getEMagexToolbar().getGnbToolbarManager().fetchDingState(params, new GNBToolbarManager.ResultCallback() {
                @Override
                public void result(JSONObject result) {
                    // getBooleanValue yields false for a missing key, so a result without
                    // "success" counts as a failure; either way the whole result object is handed
                    // on.
                    boolean success = result.getBooleanValue("success");
                    if (success) {
                        callback.onSuccess(pageHost, result, null);
                    } else {
                        callback.onFail(pageHost, result, null);
                    }
                }
            });
        } else {
            callback.onFail(pageHost, "Not Found GNBToobar", null);
        }
    }

    @Override
    public String getName() {
        return dingTipsAction;
    }
}
