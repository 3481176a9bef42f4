/*
 * Turns a retailTrack event's JSON into one tracking record and sends it. The id names the record.
 * A type of "timing" makes a timing record with a numeric value, and any other type makes a plain
 * event. Tags are merged with the submit performance tracker's parameters and converted to a
 * string map, and extras are attached as fields. Missing data or an empty id sends nothing, and
 * any exception is logged under checkout_track_error.
 */
package me.ele.newretail.submit.biz.track;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscBaseEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.common.track.Track;
import me.ele.newretail.submit.SubmitPerfTracker;
import me.ele.newretail.submit.tracking.JsonMapUtils;

public class RetailTrackEventHandler extends AlscBaseEventHandler {
    public RetailTrackEventHandler(@NonNull CheckoutPage checkoutPage) {
        super(checkoutPage);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String s, BaseModel2 baseModel2, JSONObject jsonObject) {
        try {
            Logger2.infoAlt("checkout_track", "track data: %s", jsonObject);
            if (jsonObject == null) {
                return;
            }
            String requestId = null;
            if (jsonObject.containsKey("id")) {
                requestId = jsonObject.getString("id");
            }

            if (StringUtils2.isEmpty(requestId)) {
                return;
            }

            String type = null;
            if (jsonObject.containsKey("type")) {
                type = jsonObject.getString("type");
            }

            // Defaults to 1 when value is absent, while a present null reads as 0. For example,
            // {"id":"a","type":"timing"} sends a timing for "a" with value 1.
            int value = 1;
            if (jsonObject.containsKey("value")) {
                value = jsonObject.getIntValue("value");
            }

            JSONObject tags = null;

            if (jsonObject.containsKey("tags")) {
                tags = jsonObject.getJSONObject("tags");
                if (tags != null) {
                    // Tracker parameters overwrite event tags that have the same key. An event
                    // with no tags key gets no tracker parameters at all.
                    tags.putAll(SubmitPerfTracker.getInstance().getParams());
                }
            }

            JSONObject fields = null;
            if (jsonObject.containsKey("extras")) {
                fields = jsonObject.getJSONObject("extras");
            }

            Track.TrackBuilder builder;
            // Calling equalsIgnoreCase on the literal accepts a null type, which falls through to
            // a plain event.
            if ("timing".equalsIgnoreCase(type)) {
                builder = Track.timing(requestId, value);
            } else {
                builder = Track.event(requestId);
            }

            if (tags != null) {
                builder.putTags(JsonMapUtils.mapToStringMap(tags));
            }

            if (fields != null) {
                builder.putFields(fields);
            }
            builder.send();
        } catch (Exception e) {
            Logger2.infoAlt("checkout_track_error", e.getMessage());
        }
    }

    @Override
    protected String getEventName() {
        return "retailTrack";
    }
}
