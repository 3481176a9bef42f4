/*
 * Toggles a loading dialog across two runs. Without "loadingView" in params it shows a cancelable
 * dialog and returns it under that key. A later run that receives the dialog back dismisses it and
 * removes the key.
 */
package me.ele.lxaas.actions;

import com.alibaba.fastjson.JSONObject;

import me.ele.design.loading.LoadingDialog2;
import me.ele.lxaas.flow.FlowContext;
import me.ele.lxaas.log.XaasLogger;
import me.ele.lxaas.plugin.BasePlugin;

/**
 * function: 显示Loading弹窗<br>
 * 再次执行loading方法，则销毁刚才显示的弹窗
 *
 */
public class LoadingAction extends BasePlugin {
    public static final String NAME = "loading";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void execute(String action, JSONObject params) {
        if (params.containsKey("loadingView")) {
            Object loadingView = params.get("loadingView");
            // Dismissal happens only when the stored object is a dialog still on screen; one the
            // user already cancelled is left alone.
            if (loadingView instanceof LoadingDialog2) {
                LoadingDialog2 dialog = (LoadingDialog2) loadingView;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    params.remove("loadingView");
                }
            }
            // Succeeds even when the value is not a showing LoadingDialog2, so the flow continues.
            onSuccess(new FlowContext(null));
        } else {
            // Built on the current activity from getAppContext, since a dialog needs an activity
            // window.
            LoadingDialog2 dialog = LoadingDialog2.createBuilder(getAppContext()).build();
            dialog.setCancelable(true);
            dialog.show();

            onSuccess(FlowContext.builder().putParam("loadingView", dialog).build());
        }
        XaasLogger.trackPlugin(true, this, "");
    }
}
