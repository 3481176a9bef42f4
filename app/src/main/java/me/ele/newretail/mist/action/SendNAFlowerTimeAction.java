/*
 * Stores a booking time window taken from the action payload in the shared CacheManager singleton.
 * When "isSendNow" is true it resets the caches. Otherwise it stores the start time, the current
 * time as the browsing time, and the end time, all as strings. It does nothing unless the context
 * is an Activity that is not finishing or destroyed and data is non-null. The callback is never
 * called.
 */
package me.ele.newretail.mist.action;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.pack.nodeaction.CallbackNodeAction;
import me.ele.newretail.submit.cache.CacheManager;

public class SendNAFlowerTimeAction extends CallbackNodeAction {
    @Override
    public void invoke(NodeEvent event, String action, Object data, NodeActionCallback callback) {
        Context context = event.context.context;
        if (context == null || !(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        if (data == null) {
            return;
        }

        try {
            // The cast fails if the converted payload is not a JSONObject; the catch below handles
            // that.
            JSONObject dataStr = (JSONObject) JsonUtils2.toJSON(data);
            String startBookTimeMills = JsonUtils2.getString(dataStr, "startBookTimeMills");
            String endBookTimeMills = JsonUtils2.getString(dataStr, "endBookTimeMills");

            boolean isBookNow = JsonUtils2.getBoolean(dataStr, "isSendNow");
            // Sending now drops any stored booking window instead of writing a new one.
            if (isBookNow) {
                CacheManager.getInstance().resetCaches();
            } else {
                if (StringUtils2.isNotEmpty(startBookTimeMills)) {
                    CacheManager.getInstance().setBookingBeginTime(startBookTimeMills);
                    // The browsing time is recorded only with a start time, as the current epoch
                    // milliseconds in decimal text.
                    CacheManager.getInstance().setBrowsingBookingTime("" + System.currentTimeMillis());
                }
                if (StringUtils2.isNotEmpty(endBookTimeMills)) {
                    // Start and end are checked separately, so a payload with only one of them
                    // updates only that value.
                    CacheManager.getInstance().setBookingEndTime(endBookTimeMills);
                }
            }
        } catch (Exception e) {
            // Errors are logged only, and any cache writes made before the failure stay in place.
            NrLog.error("RetailTimeSelectAction", "invoke data error：" + e);
        }
    }

    @Override
    public String name() {
        return "sendNAFlowerTime";
    }
}
