/*
 * Handles sendNAFlowerTime by saving the booking time window chosen in a Mist node into the
 * CacheManager singleton. The callback form of invoke reads start and end millisecond strings and
 * an isSendNow flag from the data. Choosing to send now clears the stored booking times instead of
 * saving any. The callback is never called, and every early exit simply returns.
 */
package me.ele.newretail.mist.action;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.pack.action.BaseNodeAction;
import me.ele.newretail.submit.cache.CacheManager;

public class RetailTimeSelectAction extends BaseNodeAction {


    @Override
    public void invoke(NodeEvent nodeEvent, String action, Object data, NodeActionCallback nodeActionCallback) {
        Context context = nodeEvent.context.context;
        // Work goes ahead only when the node's context is an Activity that is neither destroyed
        // nor finishing.
        if (context == null ||
                !(context instanceof Activity) ||
                ((Activity) context).isDestroyed() ||
                ((Activity) context).isFinishing()) {
            return;
        }
        if (data == null) {
            return;
        }
        try {
            // The converted value is cast to JSONObject; data that is not an object fails the cast
            // and ends up in the catch below.
            JSONObject jsonObject = (JSONObject) JsonUtils2.toJsonValue(data);
            String startBookTimeMills = JsonUtils2.getString(jsonObject, "startBookTimeMills");
            String endBookTimeMills = JsonUtils2.getString(jsonObject, "endBookTimeMills");
            boolean isSendNow = JsonUtils2.getBoolean(jsonObject, "isSendNow");
            // Sending now takes precedence: stored times are cleared, and any start or end values
            // in the same data are ignored.
            if(isSendNow){
                CacheManager.getInstance().clearBookingTimes();
                return;
            }
            // Each bound is written only when it is non-empty, so a missing bound keeps whatever
            // value was cached before.
            if(StringUtils2.isNotEmpty(startBookTimeMills)){
                CacheManager.getInstance().setBookingBeginTime(startBookTimeMills);
                //记录选择时间时的时间点
                CacheManager.getInstance().setBrowsingBookingTime(System.currentTimeMillis() + "");
            }

            if(StringUtils2.isNotEmpty(endBookTimeMills)){
                CacheManager.getInstance().setBookingEndTime(endBookTimeMills);
            }

        } catch (Exception e) {
            // Errors are only logged, and nothing is rolled back.
            Logger2.error("RetailTimeSelectAction", "invoke data error：" + e);
            return;
        }
    }


    @Override
    public String name() {
        return "sendNAFlowerTime";
    }
}
