/*
 * Plugin registered under "toast" that shows the event's "toast" text as a floating toast for 2500
 * ms. Success is reported right away, before the toast appears.
 */
package me.ele.android.wmxcart.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.wmxaas.plugin.BasePlugin;
import me.ele.android.wmxaas.log.Logger2;
import me.ele.android.wmxaas.model.Result2;
import me.ele.base.utils.MainHandler;
import me.ele.component.widget.FloatingToast;

/**
 * A toast tip.
 */
public class ToastAction extends BasePlugin {

    public static final String TOAST_TYPE = "toast";

    @Override
    public void execute(String event, JSONObject eventData) {
        final String toast = eventData.getString("toast");
        if (!TextUtils.isEmpty(toast)) {
            // The toast is posted to the main handler 500 ms after execute returns.
            MainHandler.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new FloatingToast(getContext()).setDuration(2500).setMessage(toast).show();
                }
            }, 500);
        }
        // This runs even when the text is empty and no toast is scheduled.
        onSuccess(new Result2(null));
        Logger2.reportStatus(1, "", "");
    }

    @Override
    public String getName() {
        return TOAST_TYPE;
    }
}
