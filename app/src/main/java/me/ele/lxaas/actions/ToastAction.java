/*
 * Shows params "toast" as a toast half a second later and reports success immediately, so the flow
 * does not wait for the toast.
 */
package me.ele.lxaas.actions;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.MainHandler2;
import me.ele.lxaas.flow.FlowContext;
import me.ele.lxaas.log.XaasLogger;
import me.ele.lxaas.plugin.BasePlugin;
import me.ele.naivetoast.NaiveToast;

/**
 * function: 延迟显示Toast提示
 */
public class ToastAction extends BasePlugin {

    public static final String NAME = "toast";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void execute(String action, JSONObject params) {
        String toast = params.getString("toast");
        if (!TextUtils.isEmpty(toast)) {
            // Null or empty text shows nothing but still succeeds; the 500 ms delayed post runs on
            // the UI handler after the plugin has already finished.
            MainHandler2.UiHandler.postDelayed(() -> showToast(toast), 500);
        }
        onSuccess(new FlowContext(null));
        XaasLogger.trackPlugin(true, this, "");
    }

    private void showToast(String msg) {
        NaiveToast.showText(getContext(), msg);
    }
}
