/*
 * Handles the orderDetailCopyOrderId event. It puts the order id from the event data on the system
 * clipboard as plain text, shows a confirmation toast and records a click for tracking.
 */
package me.ele.orderdetail.event;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.mist.action.model.MistParams;
import me.ele.naivetoast.NaiveToast;

public class CopyOrderEventHandler extends OrderDetailEventHandler {

    private static final String EVENT_NAME = "orderDetailCopyOrderId";

    @Override
    public void onEvent(Context context, MistParams params, JSONObject data) {
        super.onEvent(context, params, data);
        if (EVENT_NAME.equalsIgnoreCase(params.getName()) && data != null) {
            String orderId = data.getString("orderId");
            // A missing or empty orderId skips the copy, the toast and the tracking together.
            if (StringUtils2.isNotEmpty(orderId)) {
                ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The first argument is only the clip's label; the text that gets copied is
                // orderId.
                ClipData clip = ClipData.newPlainText("eleme-order-id", orderId);
                clipboardManager.setPrimaryClip(clip);
                NaiveToast.makeText(context, "复制成功", 1500).show();
                // The SPM provider supplies the c and d segments, copyorder and 1, for the tracked
                // button-copyorder click.
                UTTrackerUtil.trackClick("button-copyorder", new UTTrackerUtil.SpmProvider() {

                    @Override
                    public String getSpmc() {
                        return "copyorder";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        }
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
}
