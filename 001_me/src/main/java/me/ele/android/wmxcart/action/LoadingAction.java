/*
 * Shows or hides a LoadingDialog through one action. A call without loadingView shows a new dialog
 * and returns it under loadingView, and a later call passing that object back dismisses it. The
 * caller holds the dialog between the two calls.
 */
package me.ele.android.wmxcart.action;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.wmxaas.log.Logger2;
import me.ele.android.wmxaas.plugin.BasePlugin;
import me.ele.android.wmxaas.model.Result2;
import me.ele.base.ui.LoadingDialog;

public class LoadingAction extends BasePlugin {

    public static final String ACTION_NAME = "loading";

    @Override
    public void execute(String action, JSONObject args) {
        // alpha is read but not applied to the dialog
        if (args.containsKey("alpha")) {
            args.getFloatValue("alpha");
        }

        // A passed-in loadingView means the dialog shown earlier should be closed
        if (args.containsKey("loadingView")) {
            Object value = args.get("loadingView");

            // A loadingView of any other type is ignored but still reported as success, so a stale
            // or wrong value does not fail the call.
            if (value instanceof LoadingDialog) {
                LoadingDialog dialog = (LoadingDialog) value;
                dialog.dismiss();
            }

            onSuccess(new Result2(null));
        } else {
            LoadingDialog dialog = new LoadingDialog(getAppContext());
            dialog.show();
            onSuccess(Result2.newBuilder().putData("loadingView", dialog).build());
        }
        Logger2.report(1, "", "");
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }
}
