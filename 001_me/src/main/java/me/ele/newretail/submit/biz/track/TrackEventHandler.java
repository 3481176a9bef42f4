/*
 * Turns "retailTrack" events from the checkout page into tracking events. data.id names the event;
 * type "timing" in any case makes a timing event carrying value, and any other type makes a count
 * event. Tags get the common performance tags merged in and are sent as strings, while extras are
 * sent as params. Errors are reported remotely instead of thrown.
 */
package me.ele.newretail.submit.biz.track;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.submit.SubmitPerformanceTracker;
import me.ele.newretail.submit.checkout.MapUtils2;

public class TrackEventHandler extends AlscTradeEventHandler {
    public TrackEventHandler(@NonNull CheckoutPage checkoutPage) {
        super(checkoutPage);
    }

    @Override
    protected String getEventName() {
        return "retailTrack";
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost host, View view, String eventType, BaseModel2 model, JSONObject data) {
        try {
            // Logged before the null check, so even null data shows up in the remote log.
            NrLog.remoteInfo("checkout_track", "track data: %s", data);
            if (data == null) return;
            String id = null;
            if (data.containsKey("id")) {
                id = data.getString("id");
            }
            // Without a non-empty id nothing is tracked.
            if (StringUtils2.isEmpty(id)) return;
            String type = null;
            if (data.containsKey("type")) {
                type = data.getString("type");
            }
            // Defaults to 1 when absent, and only timing events use it:
            // {"id":"x","type":"timing","value":350} gives a timing event of 350.
            int value = 1;
            if (data.containsKey("value")) {
                value = data.getIntValue("value");
            }
            JSONObject tags = null;
            if (data.containsKey("tags")) {
                tags = data.getJSONObject("tags");
                if (tags != null) {
                    // putAll lets the common tags override event tags that share a key.
                    tags.putAll(SubmitPerformanceTracker.getInstance().getCommonTags());
                }
            }
            JSONObject extras = null;
            if (data.containsKey("extras")) {
                extras = data.getJSONObject("extras");
            }

            Tracking.TrackEvent event;
            if ("timing".equalsIgnoreCase(type)) {
                event = Tracking.newTimingEvent(id, value);
            } else {
                event = Tracking.newCountEvent(id);
            }
            if (tags != null) {
                // Tag values pass through MapUtils2.toStringMap before being attached.
                event.putStringParams(MapUtils2.toStringMap(tags));
            }
            if (extras != null) {
                event.putParams(extras);
            }
            event.track();
        } catch (Exception e) {
            // Only the exception message is reported, under a separate log tag.
            NrLog.remoteInfo("checkout_track_error", e.getMessage());
        }
    }
}
